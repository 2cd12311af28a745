package br.com.bravatro.framework.foundation.database;

import br.com.bravatro.framework.service.dao.HibernateBaseDAO;

import java.sql.CallableStatement;
import java.sql.Connection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Esta classe de DAO (data access object) implementa a interface AppRegister.
 * Realiza o registro de uma aplicacao quando ela se conecta com a base de dados.
 * Utiliza a API DBMS_APPLICATION_INFO do Oracle para registrar a aplicacao.
 * 
 */
class OracleDBAppRegisterDAO extends HibernateBaseDAO 
implements AppRegister {
	/**
	 * Messages are logged under the HibernateBaseDAO category, not this class.
	 */
	private static final Log logger = LogFactory.getLog (HibernateBaseDAO.class);
	
	/**
	 * Oracle SET_MODULE sets the module and action names of the current database session, which
	 * lets connections be monitored.
	 */
	private static final String SQL = "{call DBMS_APPLICATION_INFO.SET_MODULE(?, ?)}";

	public OracleDBAppRegisterDAO () {}
		
	/**
	 * Registra uma aplicacao quando ela se conecta com a base de dados.
	 * 
	 * @param moduleName		o nome do modulo ou pagina da aplicacao
	 * @param actionName		o nome da acao que esta sendo tratada
	 * 
	 */
	public void register (String moduleName, String actionName) {
		Connection conn = null;
	    CallableStatement st = null;
	    try {
        	conn = getJDBCConnection();
            st = conn.prepareCall(SQL);
            st.setString(1, moduleName);
            st.setString(2, actionName);
            st.execute();
        } catch (Exception e) {
        	logger.warn(new StringBuffer("Não foi possível registrar o módulo da aplicação na base Oracle. A monitoração das conexões JDBC nesta aplicação pode ser prejudicada.").
	        		append(" Commando: ").
	        			append(SQL).append(" ").
	        			append(moduleName).append(" ").
	        			append(actionName).toString(), e);
        } finally {
            // Closing in finally releases the statement, then its connection, whether the call
            // succeeded or failed.
            closeStatement (st);
            closeConnection (conn);
        }
	}
}
