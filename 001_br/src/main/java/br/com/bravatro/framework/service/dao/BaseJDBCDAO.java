package br.com.bravatro.framework.service.dao;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base dos DAOs que executam JDBC: fecha statements e conexoes sem propagar erros.
 */
public abstract class BaseJDBCDAO extends BaseDAO {

	private static final Log logger = LogFactory.getLog(BaseJDBCDAO.class);

	public BaseJDBCDAO() {
		super();
	}

	/**
	 * Fecha o statement. Um statement nulo e ignorado; um erro ao fechar e apenas logado.
	 * @param st - statement a ser fechado
	 */
	protected void closeStatement(Statement st) {
		if (st != null) {
			try {
				st.close();
			} catch (SQLException ex) {
				logger.warn("Erro ao fechar o statement.", ex);
			}
		}
	}

	/**
	 * Fecha a conexao. Uma conexao nula e ignorada; um erro ao fechar e apenas logado.
	 * @param conn - conexao a ser fechada
	 */
	protected void closeConnection(Connection conn) {
		if (conn != null) {
			try {
				conn.close();
			} catch (SQLException ex) {
				logger.warn("Erro ao fechar a conexao.", ex);
			}
		}
	}
}
