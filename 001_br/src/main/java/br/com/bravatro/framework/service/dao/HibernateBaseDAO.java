package br.com.bravatro.framework.service.dao;

import br.com.bravatro.framework.foundation.hibernate.SessionUtil;
import br.com.bravatro.framework.service.dao.exceptions.DAOException;

import java.io.Serializable;
import java.sql.Connection;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Example;

/**
 * Implementacao base do acesso a dados via Hibernate.
 */
public abstract class HibernateBaseDAO extends BaseJDBCDAO {

	private static final Log logger = LogFactory.getLog(HibernateBaseDAO.class);
    /**
     * Construtor padrao.
     */
    public HibernateBaseDAO() {
        super();
    }
	
    /**
     * Retorna sessao corrente hibernate...
     * @return - Session
     * @throws DAOException
     */
    private Session getCurrentSession() throws DAOException {
		// A runtime failure here is logged as fatal and rethrown as a plain DAOException, not
		// mapped through DAOExceptionBuilder.
		Session result = null;
		try {
			 result = SessionUtil.getInstance().getSessionFactory().getCurrentSession();
		} catch (RuntimeException ex) {
			logger.fatal("Erro ao obter sessão hibernate!!! Verificar a configuração no arquivo hibernate.cfg.xml e do DataSource!!!", ex);
			throw new DAOException(ex);
		}
		return result;
    }

   
    /**
     * Retorna Conexao JDBC da sessao (com flush)
     * @return - Connection
     * @throws DAOException
     */
    protected Connection getJDBCConnection() throws DAOException {
		// Flushes by default, so pending session changes are in the database before SQL runs on
		// the returned connection.
		return this.getJDBCConnection(true);
    }

    /**
     * Retorna Conexao JDBC de de acordo com a opcao de flush
     * @param flush - indica se deve ocorrer flush
     * @return - Connection
     * @throws DAOException
     */
    protected Connection getJDBCConnection(boolean flush) throws DAOException {
    	// Flushing writes queued persist, update and delete operations first. Pass false only when
    	// the JDBC work should not see them yet.
    	if (flush) {
    		this.flush();
    	}
		// The connection comes from the current session and is handed out inside a
		// JDBCConnectionWrapper.
		return new JDBCConnectionWrapper(this.getCurrentSession().connection());
    }
    
    
    
    /**
     * Persiste o objeto.
     * @param transientInstance - objeto a ser persistido
     * @throws DAOException
     */
    protected void persist(Object transientInstance) throws DAOException {
        if (logger.isDebugEnabled()) {
            logger.debug("persisting Object instance");
        }
        try {
			// The immediate flush makes SQL and constraint errors surface inside this try, where
			// they are mapped by DAOExceptionBuilder, instead of at a later flush or commit.
			this.getCurrentSession().persist(transientInstance);
			this.flush();
	        if (logger.isDebugEnabled()) {
	            logger.debug("persist successful");
	        }
        } catch (RuntimeException ex) {
            logger.error("persist failed", ex);
            throw DAOExceptionBuilder.build(ex);
        }
    }

    /**
     * Atualiza o objeto
     * @param instance - objeto a ser atualizado
     * @throws DAOException
     */
    protected void update(Object instance) throws DAOException {
        if (logger.isDebugEnabled()) {
            logger.debug("updating Object instance");
        }
        try {
	        // Flushed at once for the same reason as persist.
	        this.getCurrentSession().update(instance);
	        this.flush();
	        if (logger.isDebugEnabled()) {
	            logger.debug("update successful");
	        }
        } catch (RuntimeException ex) {
            logger.error("update failed", ex);
            throw DAOExceptionBuilder.build(ex);
        }
    }
    
    /**
     * Remove o objeto
     * @param persistentInstance - objeto a ser removido
     * @throws DAOException
     */
    protected void delete(Object persistentInstance) throws DAOException {
        if (logger.isDebugEnabled()) {
            logger.debug("deleting Object instance");
        }
        try {
        	// Flushed at once for the same reason as persist.
        	this.getCurrentSession().delete(persistentInstance);
	        this.flush();
	        if (logger.isDebugEnabled()) {
	            logger.debug("delete successful");
	        }
        } catch (RuntimeException ex) {
            logger.error("delete failed", ex);
            throw DAOExceptionBuilder.build(ex);
        }
    }

    
    /**
     * Persiste o objeto (nao realiza o flush)
     * @param transientInstance - objeto a ser persistido
     * @throws DAOException
     */
    protected void persistBatch(Object transientInstance) throws DAOException {
        if (logger.isDebugEnabled()) {
            logger.debug("adding persisting Object instance to batch");
        }
        try {
            // No flush: the insert stays queued in the session until flush() or commit, and
            // database errors for it surface there, not in this call.
            this.getCurrentSession().persist(transientInstance);
            if (logger.isDebugEnabled()) {
                logger.debug("persist successful");
            }
        } catch (RuntimeException ex) {
            logger.error("persist failed", ex);
            throw DAOExceptionBuilder.build(ex);
        }
    }

    /**
     * Atualiza o objeto (nao realiza o flush)
     * @param instance - objeto a ser atualizado
     * @throws DAOException
     */
    protected void updateBatch(Object instance) throws DAOException {
        if (logger.isDebugEnabled()) {
            logger.debug("adding updating Object instance to batch");
        }
        try {
            // No flush: the update stays queued until flush() or commit, and its database errors
            // surface there.
            this.getCurrentSession().update(instance);
            if (logger.isDebugEnabled()) {
                logger.debug("update successful");
            }
        } catch (RuntimeException ex) {
            logger.error("update failed", ex);
            throw DAOExceptionBuilder.build(ex);
        }
    }
    
    /**
     * Remove o objeto (nao realiza o flush)
     * @param persistentInstance - objeto a ser removido
     * @throws DAOException
     */
    protected void deleteBatch(Object persistentInstance) throws DAOException {
        if (logger.isDebugEnabled()) {
            logger.debug("adding deleting Object instance to batch");
        }
        try {
        	// No flush: the delete stays queued until flush() or commit, and its database errors
        	// surface there.
        	this.getCurrentSession().delete(persistentInstance);
            if (logger.isDebugEnabled()) {
                logger.debug("delete successful");
            }
        } catch (RuntimeException ex) {
            logger.error("delete failed", ex);
            throw DAOExceptionBuilder.build(ex);
        }
    }

    /**
     * Realiza uma atualizacao em lote atraves do uso de HQL.
     *  
     * @param hql - string hql
     * @return - numero de registros atualizados.
     * @throws DAOException
     */
    protected Integer executeUpdate(final String hql) throws DAOException {
        Integer result = null;
        try {
            Query query = this.getCurrentSession().createQuery(hql);
            // Bulk HQL runs directly against the database. Entities already loaded in the session
            // do not reflect its changes.
            result = new Integer(query.executeUpdate());
            // Pushes any other pending session changes before returning the row count.
            this.flush(); 
        } catch (RuntimeException ex) {
            logger.error(new StringBuffer("executeQuery failed:").append(hql), ex);
            throw DAOExceptionBuilder.build(ex);
        }
        return result;
    }

    /**
     * Realiza uma atualizacao em lote atraves do uso de HQL (nao realiza o flush).
     *  
     * @param hql - string hql
     * @return - numero de registros atualizados.
     * @throws DAOException
     */
    protected Integer executeUpdateBatch(final String hql) throws DAOException {
        Integer result = null;
        try {
            Query query = this.getCurrentSession().createQuery(hql);
            // Same as executeUpdate but without the flush; other pending session changes stay
            // queued.
            result = new Integer(query.executeUpdate());
        } catch (RuntimeException ex) {
            logger.error(new StringBuffer("executeQuery failed:").append(hql), ex);
            throw DAOExceptionBuilder.build(ex);
        }
        return result;
    }
    
    /**
     * Recupera um objeto pelo ID 
     * @param  objClass - classe do objeto a ser recuperado
     * @param id - ID do objeto
     * @return - objeto identificado
     * @throws DAOException
     */
    protected Object findById(Class objClass, Serializable id) throws DAOException {
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuffer("getting Object instance with objClass: ").append(objClass.getName()).append("and id: ").append(id));
            }
        try {
            // Looked up by entity name from objClass.getName(). A missing row gives null, not an
            // exception, so callers must check for null.
            Object instance = this.getCurrentSession().get(objClass.getName(), id);
            if (instance == null) {
                if (logger.isDebugEnabled()) {
                    logger.debug("get successful, no instance found");
                }
            } else {
                if (logger.isDebugEnabled()) {
                    logger.debug("get successful, instance found");
                }
            }
            return instance;
        } catch (RuntimeException ex) {
            logger.error("get failed", ex);
            throw DAOExceptionBuilder.build(ex);
        }
    }

    /**
     * Realiza select for update.
     * 
     * @param objClass - classe do objeto a ser recuperado
     * @param id - ID do objeto
     * @return - objeto identificado
     * @throws DAOException
     */
    protected Object findByIdForUpdate(Class objClass, Serializable id) throws DAOException {
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuffer("getting Object instance with objClass: ").append(objClass.getName()).append("and id: ").append(id));
            }
        try {
            // LockMode.UPGRADE reads the row with a select for update and waits while another
            // transaction holds its lock.
            Object instance = this.getCurrentSession().get(objClass.getName(), id, LockMode.UPGRADE);
            if (instance == null) {
                if (logger.isDebugEnabled()) {
                    logger.debug("get successful, no instance found");
                }
            } else {
                if (logger.isDebugEnabled()) {
                    logger.debug("get successful, instance found");
                }
            }
            return instance;
        } catch (RuntimeException ex) {
            logger.error("get failed", ex);
            throw DAOExceptionBuilder.build(ex);
        }
    }

    /**
     * Realiza select for update no wait.
     * 
     * @param objClass - classe do objeto a ser recuperado
     * @param id - ID do objeto
     * @return - objeto identificado
     * @throws DAOException
     */
    protected Object findByIdForUpdateNoWait(Class objClass, Serializable id) throws DAOException {
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuffer("getting Object instance with objClass: ").append(objClass.getName()).append("and id: ").append(id));
            }
        try {
            // UPGRADE_NOWAIT fails at once instead of waiting when the row is already locked. That
            // failure goes through DAOExceptionBuilder and becomes CannotAcquireLockException only
            // if its code is configured.
            Object instance = this.getCurrentSession().get(objClass.getName(), id, LockMode.UPGRADE_NOWAIT);
            if (instance == null) {
                if (logger.isDebugEnabled()) {
                    logger.debug("get successful, no instance found");
                }
            } else {
                if (logger.isDebugEnabled()) {
                    logger.debug("get successful, instance found");
                }
            }
            return instance;
        } catch (RuntimeException ex) {
            logger.error("get failed", ex);
            throw DAOExceptionBuilder.build(ex);
        }
    }

    /**
     * Procura atraves de um objeto exemplo.
     * 
     * @param objClass - classe do objeto a ser recuperado
     * @param instance - objeto exemplo
     * @return lista de objetos identificados
     * @throws DAOException
     */
    protected List findByExample(Class objClass, Object instance) throws DAOException {
        if (logger.isDebugEnabled()) {
            logger.debug("finding Object instance by example");
        }
        try {
            // Example skips null properties and the identifier by default, so only the non-null
            // fields of instance restrict the result.
            List results = this.getCurrentSession().createCriteria(objClass.getName()).add(Example.create(instance)).list();
            if (logger.isDebugEnabled()) {
                logger.debug(new StringBuffer("find by example successful, result size: ").append(results.size()));
            }
            return results;
        } catch (RuntimeException ex) {
            logger.error("find by example failed", ex);
            throw DAOExceptionBuilder.build(ex);
        }
    }

    /**
     * Executa um comando hql
     * @param hql - comando a ser executado.
     * @return lista de registros correspondentes...
     * @throws DAOException
     */
    protected List executeQuery(String hql) throws DAOException {
        // Null bounds mean no paging: every matching row is returned.
        return this.executeQuery(hql, null, null);
    }
 
    /**
     * Executa um comando HQL na sessao corrente.
     * 
     * @param hql - comando hql
     * @param firstResult - primeiro registro
     * @param maxResults - quantidade maxima de registros
     * @return - lista de resultados
     * @throws DAOException
     */
    protected List executeQuery(final String hql, final Integer firstResult, final Integer maxResults) throws DAOException {
    	List results = null;
    	try {
    		Query query = this.getCurrentSession().createQuery(hql);
    		// firstResult is zero-based; e.g. firstResult 20 with maxResults 10 returns rows 21 to
    		// 30 of the query.
    		if (firstResult != null) {
    			query.setFirstResult(firstResult.intValue());
    		}
    		if (maxResults != null) {
    			query.setMaxResults(maxResults.intValue());
    		}
    		results = query.list();
    	} catch (RuntimeException ex) {
    		logger.error(new StringBuffer("executeQuery failed:").append(hql), ex);
    		throw DAOExceptionBuilder.build(ex);
    	}
    	return results;
    }
    
    /**
     * Retorna um Query (nao executa o comando HQL).
     * 
     * @param hql - comando hql
     * @return - Query
     * @throws DAOException
     */
    protected Query getQuery(final String hql) throws DAOException {
        // Only builds the Query. Errors raised later when the caller executes it are not mapped to
        // DAOException here.
        return this.getQuery(hql, null, null);
    }

    /**
     * Retorna um Query a partir de um comando HQL (nao executa o comando HQL)
     * 
     * @param hql - comando hql
     * @param firstResult - primeiro registro
     * @param maxResults - quantidade maxima de registros
     * @return - Query
     * @throws DAOException
     */
    protected Query getQuery(final String hql, final Integer firstResult, final Integer maxResults) throws DAOException {
    	Query result = null;
    	try {
    		result = this.getCurrentSession().createQuery(hql);
    		if (firstResult != null) {
    			result.setFirstResult(firstResult.intValue());
    		}
    		if (maxResults != null) {
    			result.setMaxResults(maxResults.intValue());
    		}
    	} catch (RuntimeException ex) {
    		logger.error(new StringBuffer("executeQuery failed:").append(hql), ex);
    		throw DAOExceptionBuilder.build(ex);
    	}
    	return result;
    }
    
    /**
     * Realiza um lock (update) no objeto.
     * @param instance - objeto a ser lockado
     * @throws DAOException
     */
    protected void lockForUpdate(Object instance) throws DAOException {
        if (logger.isDebugEnabled()) {
            logger.debug("lockForUpdate Object instance");
        }
        try {
	        // Takes a database row lock for the current transaction, waiting while another
	        // transaction holds it.
	        this.getCurrentSession().lock(instance, LockMode.UPGRADE);
	        if (logger.isDebugEnabled()) {
	            logger.debug("lockForUpdate successful");
	        }
        } catch (RuntimeException ex) {
            logger.error("lockForUpdate failed", ex);
            throw DAOExceptionBuilder.build(ex);
        }
    }

    /**
     * Realiza um lock (update no wait) no objeto.
     * @param instance - objeto a ser lockado
     * @throws DAOException
     */
    protected void lockForUpdateNoWait(Object instance) throws DAOException {
        if (logger.isDebugEnabled()) {
            logger.debug("lockForUpdateNoWait Object instance");
        }
        try {
	        // Fails immediately instead of waiting if the row is already locked.
	        this.getCurrentSession().lock(instance, LockMode.UPGRADE_NOWAIT);
	        if (logger.isDebugEnabled()) {
	            logger.debug("lockForUpdateNoWait successful");
	        }
        } catch (RuntimeException ex) {
            logger.error("lockForUpdateNoWait failed", ex);
            throw DAOExceptionBuilder.build(ex);
        }
    }

    /**
     * Desbloqueia objeto.
     * @param instance - objeto a ser  desbloqueado.
     * @throws DAOException
     */
    protected void releaseLock(Object instance) throws DAOException {
        if (logger.isDebugEnabled()) {
            logger.debug("releaseLock Object instance");
        }
        try {
	        // LockMode.NONE issues no lock SQL. Row locks already taken by the transaction are
	        // kept until it ends.
	        this.getCurrentSession().lock(instance, LockMode.NONE);
	        if (logger.isDebugEnabled()) {
	            logger.debug("releaseLock successful");
	        }
        } catch (RuntimeException ex) {
            logger.error("releaseLock failed", ex);
            throw DAOExceptionBuilder.build(ex);
        }
    }


    /**
     * Força execução de flush.
     * @throws DAOException
     */
    public void flush() throws DAOException{
        if (logger.isDebugEnabled()) {
            logger.debug("flush");
        }
        try {
	        // Public so callers of the batch methods can choose when queued statements run; their
	        // database errors surface here.
	        this.getCurrentSession().flush();
	        if (logger.isDebugEnabled()) {
	            logger.debug("flush successful");
	        }
        } catch (RuntimeException ex) {
            logger.error("flush failed", ex);
            throw DAOExceptionBuilder.build(ex);
        }
    }

    /**
     * Força execução de clear.
     * @throws DAOException
     */
    public void clear() throws DAOException{
        if (logger.isDebugEnabled()) {
            logger.debug("clear");
        }
        try {
	        // Detaches every entity in the session and discards unflushed changes. Call flush()
	        // first if queued changes must be kept.
	        this.getCurrentSession().clear();
	        if (logger.isDebugEnabled()) {
	            logger.debug("clear successful");
	        }
        } catch (RuntimeException ex) {
            logger.error("clear failed", ex);
            throw DAOExceptionBuilder.build(ex);
        }
    }

    
    /**
     * Cria um Criteria.
     * @param persistentClass - classe que será utilizada no criteria.
     * @return Criteria
     * @throws DAOException
     */
    protected Criteria createCriteria(Class persistentClass) throws DAOException {
        // No try/catch here: only a failure to get the session becomes DAOException. Errors when
        // the Criteria runs reach the caller unmapped.
        return this.getCurrentSession().createCriteria(persistentClass);
    }

    /**
     * Cria um Criteria a partir de um alias
     * @param persistentClass - classe que será utilizada no criteria.
     * @param alias
     * @return Criteria
     * @throws DAOException
     */
    protected Criteria createCriteria(Class persistentClass, String alias) throws DAOException {
        return this.getCurrentSession().createCriteria(persistentClass, alias);
    }

    /**
     * Cria um criteria
     * @param entityName - nome da classe que será utilizada no criteria.
     * @return Criteria
     * @throws DAOException
     */
    protected Criteria createCriteria(String entityName) throws DAOException {
        return this.getCurrentSession().createCriteria(entityName);
    }
    
    /**
     * Cria um criteria a partir de um alias.
     * @param entityName
     * @param alias
     * @return Criteria
     * @throws DAOException
     */
    protected Criteria createCriteria(String entityName, String alias) throws DAOException {
        return this.getCurrentSession().createCriteria(entityName, alias);
    }
    
	
	
}
