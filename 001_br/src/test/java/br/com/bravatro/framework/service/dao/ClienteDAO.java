/*
 * Thin DAO on HibernateBaseDAO in which each method forwards to one inherited operation. The tests
 * use it to drive persistence, lookups, paged and criteria queries, bulk updates, row locks and a
 * raw JDBC path through the base class.
 */
package br.com.bravatro.framework.service.dao;

import br.com.bravatro.framework.service.dao.exceptions.DAOException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.hibernate.criterion.Restrictions;

/** A DAO of the tests, as an application writes one on HibernateBaseDAO. */
public class ClienteDAO extends HibernateBaseDAO {

	public void incluir(Cliente cliente) throws DAOException {
		persist(cliente);
	}

	public void alterar(Cliente cliente) throws DAOException {
		update(cliente);
	}

	public void excluir(Cliente cliente) throws DAOException {
		delete(cliente);
	}

	public Cliente buscar(Long id) throws DAOException {
		return (Cliente) findById(Cliente.class, id);
	}

	public Cliente buscarParaAlterar(Long id) throws DAOException {
		return (Cliente) findByIdForUpdate(Cliente.class, id);
	}

	public List buscarPorExemplo(Cliente exemplo) throws DAOException {
		return findByExample(Cliente.class, exemplo);
	}

	public List consultar(String hql, int primeiro, int maximo) throws DAOException {
		// primeiro is the zero-based first row and maximo the page size. With (1, 1) in id order,
		// the test gets the second client.
		return executeQuery(hql, Integer.valueOf(primeiro), Integer.valueOf(maximo));
	}

	public List consultar(String hql) throws DAOException {
		return executeQuery(hql);
	}

	public List porCidade(String cidade) throws DAOException {
		// Criteria query with an equality test on the cidade property; list runs it at once.
		return createCriteria(Cliente.class).add(Restrictions.eq("cidade", cidade)).list();
	}

	public Integer executar(String hql) throws DAOException {
		// Returns how many rows the HQL statement changed.
		return executeUpdate(hql);
	}

	public void travar(Cliente cliente) throws DAOException {
		lockForUpdate(cliente);
	}

	/** Runs SQL on the session's connection and closes it as DAO code does. */
	public long contarPorJDBC(String sql) throws Exception {
		Connection conn = null;
		Statement st = null;
		try {
			// The connection comes from the Hibernate session; the test expects that closing it
			// here leaves the session usable.
			conn = getJDBCConnection();
			st = conn.createStatement();
			ResultSet rs = st.executeQuery(sql);
			rs.next();
			return rs.getLong(1);
		} catch (java.sql.SQLException e) {
			// SQL failures become the DAO exception chosen by vendor error code or SQLState.
			throw DAOExceptionBuilder.build(e);
		} finally {
			// The statement is closed before the connection, and both closes run even when the
			// query fails.
			closeStatement(st);
			closeConnection(conn);
		}
	}
}
