/*
 * Holds the codes DAOExceptionBuilder matches against: seven lists of vendor error codes read from
 * configuration when the instance is built, and two fixed sets of two-character SQLState class
 * codes. One shared instance lives in a holder class. getInstance creates it again after release()
 * has cleared it, and both methods are synchronized on the class.
 */
package br.com.bravatro.framework.service.dao;

import br.com.bravatro.framework.foundation.config.ConfigException;
import br.com.bravatro.framework.foundation.config.ConfigManager;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Classe para representar os códigos de erros SQL
 */
public class SQLErrorCodes {

    /** Logger */
    private static final Log logger = LogFactory.getLog(SQLErrorCodes.class);
    
    /**
     * Configured vendor codes per category. DAOExceptionBuilder binary-searches them with a
     * String, so each list must be in ascending string order. A list stays null if the constructor
     * fails before reaching it.
     */
    private Object [] badSqlGrammarCodes;
    private Object [] invalidResultSetAccessCodes;
    private Object [] dataAccessResourceFailureCodes;
    private Object [] dataIntegrityViolationCodes;
    private Object [] cannotAcquireLockCodes;
    private Object [] deadlockLoserCodes;
    private Object [] cannotSerializeTransactionCodes;
    
    /**
     * Two-character SQLState prefixes, consulted by DAOExceptionBuilder only after no vendor list
     * matches. For example, state "42000" yields "42", which is in BAD_SQL_CODES.
     */
    private static final Set BAD_SQL_CODES = new HashSet(4);
    private static final Set INTEGRITY_VIOLATION_CODES = new HashSet(4);
    
    static {
        BAD_SQL_CODES.add("07");
        BAD_SQL_CODES.add("42");
        BAD_SQL_CODES.add("65");
        BAD_SQL_CODES.add("S0");

        INTEGRITY_VIOLATION_CODES.add("22");
        INTEGRITY_VIOLATION_CODES.add("23");
        INTEGRITY_VIOLATION_CODES.add("27");
        INTEGRITY_VIOLATION_CODES.add("44");

    }
    
    
    
    /**
     * constructor
     */
    private SQLErrorCodes() {
        // Keys are read in order, and a ConfigException on one skips all later keys, leaving those
        // lists null. The instance is still created, and the error is only logged.
        try {
            ConfigManager cfgManager = ConfigManager.getInstance();
            this.badSqlGrammarCodes = cfgManager.getProperties("sql.error.badSqlGrammarCodes").toArray();
            this.invalidResultSetAccessCodes = cfgManager.getProperties("sql.error.invalidResultSetAccessCodes").toArray();
            this.dataAccessResourceFailureCodes = cfgManager.getProperties("sql.error.dataAccessResourceFailureCodes").toArray();
            this.dataIntegrityViolationCodes = cfgManager.getProperties("sql.error.dataIntegrityViolationCodes").toArray();
            this.cannotAcquireLockCodes = cfgManager.getProperties("sql.error.cannotAcquireLockCodes").toArray();
            this.deadlockLoserCodes = cfgManager.getProperties("sql.error.deadlockLoserCodes").toArray();
            this.cannotSerializeTransactionCodes = cfgManager.getProperties("sql.error.cannotSerializeTransactionCodes").toArray();
            logger.info("SQLErrorCodes criado!!!");
        } catch (ConfigException ex) {
            logger.error("Erro na obtenção dos códigos de erro SQL", ex);
        }
    }
    
    /**
     * holder
     */
    private static class SQLErrorCodesHolder {
        /**
         * Built when the holder is first accessed. It is not final because release() sets it to
         * null and getInstance replaces it.
         */
        private static SQLErrorCodes instance = new SQLErrorCodes();
    }

    /**
     * @return SQLErrorCodes 
     */
    public static synchronized SQLErrorCodes getInstance() {
        // After release() the next call builds a new instance.
        if (SQLErrorCodesHolder.instance == null) {
            // Rebuilding runs the constructor again, so every configuration key is read anew.
            SQLErrorCodesHolder.instance = new SQLErrorCodes();
        }
        return SQLErrorCodesHolder.instance;
    }
    
    /**
     * Libera a instancia.
     */
    public static synchronized void release() {
        // The next getInstance builds a new instance.
        logger.info("release instance.");
        // Callers that still hold the old instance keep using its arrays.
        SQLErrorCodesHolder.instance = null;
    }

    /**
     * @return the badSqlGrammarCodes
     */
    public Object[] getBadSqlGrammarCodes() {
        // Returns the stored array itself, so reordering it changes what later lookups see.
        return this.badSqlGrammarCodes;
    }

    /**
     * @return the invalidResultSetAccessCodes
     */
    public Object[] getInvalidResultSetAccessCodes() {
        return this.invalidResultSetAccessCodes;
    }

    /**
     * @return the dataAccessResourceFailureCodes
     */
    public Object[] getDataAccessResourceFailureCodes() {
        return this.dataAccessResourceFailureCodes;
    }

    /**
     * @return the dataIntegrityViolationCodes
     */
    public Object[] getDataIntegrityViolationCodes() {
        return this.dataIntegrityViolationCodes;
    }

    /**
     * @return the cannotAcquireLockCodes
     */
    public Object[] getCannotAcquireLockCodes() {
        return this.cannotAcquireLockCodes;
    }

    /**
     * @return the deadlockLoserCodes
     */
    public Object[] getDeadlockLoserCodes() {
        return this.deadlockLoserCodes;
    }

    /**
     * @return the cannotSerializeTransactionCodes
     */
    public Object[] getCannotSerializeTransactionCodes() {
        return this.cannotSerializeTransactionCodes;
    }

    /**
     * @return the BAD_SQL_CODES
     */
    public static Set getBadSqlCodes() {
        // Returns the shared static HashSet, so anything a caller adds changes the SQLState
        // fallback for all callers.
        return BAD_SQL_CODES;
    }

    /**
     * @return the INTEGRITY_VIOLATION_CODES
     */
    public static Set getIntegrityViolationCodes() {
        return INTEGRITY_VIOLATION_CODES;
    }
    
}
