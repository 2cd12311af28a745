/*
 * Runs ClienteDAO against a real Hibernate session factory. Each test opens a transaction on the
 * current session and empties the table with a bulk HQL delete, and afterwards the transaction is
 * rolled back so no rows carry over. The tests cover the CRUD and query paths and raw JDBC on the
 * session's connection. They also check how DAOExceptionBuilder picks an exception class: first by
 * vendor error code, then by SQLState class, and otherwise a plain DAOException, after unwrapping
 * Hibernate and batch wrappers.
 */
package br.com.bravatro.framework.service.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.bravatro.framework.foundation.hibernate.SessionUtil;
import br.com.bravatro.framework.service.dao.exceptions.BadSqlGrammarException;
import br.com.bravatro.framework.service.dao.exceptions.CannotAcquireLockException;
import br.com.bravatro.framework.service.dao.exceptions.CannotSerializeTransactionException;
import br.com.bravatro.framework.service.dao.exceptions.DAOException;
import br.com.bravatro.framework.service.dao.exceptions.DataAccessResourceFailureException;
import br.com.bravatro.framework.service.dao.exceptions.DataIntegrityViolationException;
import br.com.bravatro.framework.service.dao.exceptions.DeadlockLoserDataAccessException;
import br.com.bravatro.framework.service.dao.exceptions.InvalidResultSetAccessException;

import java.sql.BatchUpdateException;
import java.sql.SQLException;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.exception.SQLGrammarException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HibernateBaseDAOTest {

	private Session session;
	private ClienteDAO dao = new ClienteDAO();

	@Before
	public void begin() throws Exception {
		// The current session is bound to its context, so the DAO's calls are expected to run in
		// this same session and transaction.
		session = SessionUtil.getInstance().getSessionFactory().getCurrentSession();
		session.beginTransaction();
		// Empties the table inside the transaction so each test starts with no rows.
		dao.executar("delete from Cliente");
	}

	@After
	public void end() {
		// Rolls back only if the transaction is still active, since a failing test may already
		// have ended it; the rollback discards everything the test wrote.
		if (session.getTransaction().isActive()) {
			session.getTransaction().rollback();
		}
	}

	@Test
	public void persistsFindsQueriesUpdatesAndDeletes() throws Exception {
		dao.incluir(new Cliente(1L, "Ana", "Recife"));
		dao.incluir(new Cliente(2L, "Bia", "Recife"));
		dao.incluir(new Cliente(3L, "Caio", "Natal"));

		assertEquals("Ana", dao.buscar(1L).getNome());
		// Query by example leaves out null properties, so only the city filters, which gives the
		// two Recife rows.
		assertEquals(2, dao.buscarPorExemplo(new Cliente(null, null, "Recife")).size());
		assertEquals(1, dao.porCidade("Natal").size());
		// With the first row at 1 and at most 1 row in id order, the first client is skipped and
		// the second is returned.
		List pagina = dao.consultar("from Cliente c order by c.id", 1, 1);
		assertEquals(1, pagina.size());
		assertEquals("Bia", ((Cliente) pagina.get(0)).getNome());

		Cliente caio = dao.buscarParaAlterar(3L);
		// The row is locked and then updated in the same transaction. The bulk update then finds
		// exactly one row in Olinda, so the change was written before that HQL ran.
		dao.travar(caio);
		caio.setCidade("Olinda");
		dao.alterar(caio);
		assertEquals(Integer.valueOf(1), dao.executar("update Cliente set cidade = 'Recife' where cidade = 'Olinda'"));

		dao.excluir(dao.buscar(1L));
		// After a delete, findById gives null instead of throwing.
		assertNull(dao.buscar(1L));
		// Two Recife rows remain: the second client and the third one, moved back by the bulk
		// update.
		assertEquals(2, dao.consultar("from Cliente c where c.cidade = 'Recife'").size());
	}

	@Test
	public void closingTheJdbcConnectionLeavesTheSessionWorking() throws Exception {
		dao.incluir(new Cliente(1L, "Ana", "Recife"));
		// Counting twice shows that a connection can be fetched again after the first one was
		// closed.
		assertEquals(1, dao.contarPorJDBC("SELECT COUNT(*) FROM CLIENTE"));
		assertEquals(1, dao.contarPorJDBC("SELECT COUNT(*) FROM CLIENTE"));
		// Hibernate still loads through the session after its JDBC connection was closed.
		assertEquals("Ana", dao.buscar(1L).getNome());
	}

	@Test
	public void sqlErrorsBecomeTheConfiguredExceptions() throws Exception {
		dao.incluir(new Cliente(1L, "Ana", "Recife"));
		try {
			// A repeated name must map to DataIntegrityViolationException.
			dao.incluir(new Cliente(2L, "Ana", "Natal"));
			fail("nome repetido");
		} catch (DataIntegrityViolationException expected) {
		}
		try {
			dao.contarPorJDBC("SELECT COUNT(*) FROM TABELA_INEXISTENTE");
			fail("tabela inexistente");
		} catch (BadSqlGrammarException expected) {
		}
		try {
			// A column that does not exist: 42122 is not configured, the SQLState class 42 is.
			dao.contarPorJDBC("SELECT COUNT(COLUNA_INEXISTENTE) FROM CLIENTE");
			fail("coluna inexistente");
		} catch (BadSqlGrammarException expected) {
		}
		try {
			// An error from an HQL query must be mapped the same way as one from plain JDBC.
			dao.consultar("from Cliente c where funcao_inexistente(c.nome) = 1");
			fail("funcao inexistente");
		} catch (BadSqlGrammarException expected) {
		}
	}

	@Test
	public void errorCodesPickTheExceptionFamily() {
		// SQLState HY000 maps to nothing, as the plain DAOException case below shows, so in these
		// lines the vendor code (the third argument) alone chooses the class.
		assertTrue(DAOExceptionBuilder.build(new SQLException("x", "HY000", 42001)) instanceof BadSqlGrammarException);
		assertTrue(DAOExceptionBuilder.build(new SQLException("x", "HY000", 90008)) instanceof InvalidResultSetAccessException);
		assertTrue(DAOExceptionBuilder.build(new SQLException("x", "HY000", 90067)) instanceof DataAccessResourceFailureException);
		assertTrue(DAOExceptionBuilder.build(new SQLException("x", "HY000", 23506)) instanceof DataIntegrityViolationException);
		assertTrue(DAOExceptionBuilder.build(new SQLException("x", "HY000", 50200)) instanceof CannotAcquireLockException);
		assertTrue(DAOExceptionBuilder.build(new SQLException("x", "HY000", 40001)) instanceof DeadlockLoserDataAccessException);
		assertTrue(DAOExceptionBuilder.build(new SQLException("x", "HY000", 90131)) instanceof CannotSerializeTransactionException);

		// No code matches: the SQLState class decides, else a plain DAOException.
		assertTrue(DAOExceptionBuilder.build(new SQLException("x", "23502", 1)) instanceof DataIntegrityViolationException);
		// Code 1 matches no mapping. With SQLState 23502 the class 23 picks the integrity
		// exception; with HY000 nothing matches, so the result is a plain DAOException.
		assertEquals(DAOException.class, DAOExceptionBuilder.build(new SQLException("x", "HY000", 1)).getClass());

		// Hibernate's wrapper and a batch's next exception are unwrapped.
		SQLException lock = new SQLException("x", "HY000", 50200);
		// The SQLException under Hibernate's wrapper decides the class.
		assertTrue(DAOExceptionBuilder.build(new SQLGrammarException("x", lock)) instanceof CannotAcquireLockException);
		BatchUpdateException batch = new BatchUpdateException();
		batch.setNextException(lock);
		// For a batch, the chained next exception decides the class.
		assertTrue(DAOExceptionBuilder.build(batch) instanceof CannotAcquireLockException);

		DAOException dao = new DAOException("x");
		// A DAOException passes through as the same object, and any other non-SQL exception
		// becomes a plain DAOException.
		assertSame(dao, DAOExceptionBuilder.build(dao));
		assertEquals(DAOException.class, DAOExceptionBuilder.build(new IllegalStateException()).getClass());
	}
}
