/*
 * Turns an exception from data access into a DAOException subtype chosen from the codes of the
 * underlying SQLException. build() returns an existing DAOException unchanged and wraps anything
 * that is not SQL-related in a plain DAOException. Otherwise it takes the SQLException from a
 * Hibernate JDBCException, or uses the exception directly. The vendor error code is looked up in
 * the configured category lists of the SQLErrorCodes singleton, and if none match, the first two
 * characters of the SQLState are checked against its fixed class-code sets.
 */
package br.com.bravatro.framework.service.dao;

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
import java.util.Arrays;

import org.hibernate.JDBCException;

/**
 * Classe para criar DAOException
 */
public class DAOExceptionBuilder {

    
    public static DAOException build(final Exception ex) {
        String errorCode = null;
        
        SQLException sqlEx = null;
        
        // An exception that is already translated passes through, so build can be applied again
        // without wrapping it twice.
        if (ex instanceof DAOException) {
            return (DAOException) ex;
            }
        if (ex instanceof JDBCException) {
            JDBCException jdbcEx = (JDBCException) ex;
            sqlEx = jdbcEx.getSQLException();
            }
        else if (ex instanceof SQLException) {
            sqlEx = (SQLException) ex;
            }
        else {
            return new DAOException(ex);
            }
        
        // For a batch failure the chained exception is used when present, so its codes drive the
        // choice instead of the batch wrapper's.
        if (sqlEx instanceof BatchUpdateException && sqlEx.getNextException() != null) {
            sqlEx = sqlEx.getNextException();
            }
        // The vendor code is compared as a decimal string, so 1 becomes "1" and the configured
        // lists must hold that same form. The lists below are checked in this fixed order and the
        // first match wins.
        errorCode = Integer.toString(sqlEx.getErrorCode());
        SQLErrorCodes codes = SQLErrorCodes.getInstance();
        
        // Arrays.binarySearch needs each configured list sorted in ascending string order, or it
        // can miss a code the list contains.
        if (Arrays.binarySearch(codes.getBadSqlGrammarCodes(), errorCode) >= 0) {
            return new BadSqlGrammarException(sqlEx);
            }
        if (Arrays.binarySearch(codes.getInvalidResultSetAccessCodes(), errorCode) >= 0) {
            return new InvalidResultSetAccessException(sqlEx);
            }
        if (Arrays.binarySearch(codes.getDataAccessResourceFailureCodes(), errorCode) >= 0) {
            return new DataAccessResourceFailureException(sqlEx);
           }
        if (Arrays.binarySearch(codes.getDataIntegrityViolationCodes(), errorCode) >= 0) {
            return new DataIntegrityViolationException(sqlEx);
            }
        if (Arrays.binarySearch(codes.getCannotAcquireLockCodes(), errorCode) >= 0) {
            return new CannotAcquireLockException(sqlEx);
           }
        if (Arrays.binarySearch(codes.getDeadlockLoserCodes(), errorCode) >= 0) {
            return new DeadlockLoserDataAccessException(sqlEx);
            }
        if (Arrays.binarySearch(codes.getCannotSerializeTransactionCodes(), errorCode) >= 0) {
            return new CannotSerializeTransactionException(sqlEx);
            }
        
        // Fallback on the SQLState class: "23505" gives "23", which is in the integrity set, so a
        // DataIntegrityViolationException is returned. A null state or one shorter than two
        // characters skips this step.
        String sqlState = sqlEx.getSQLState();
        if (sqlState != null && sqlState.length() >= 2) {
            String classCode = sqlState.substring(0, 2);
            if (SQLErrorCodes.getBadSqlCodes().contains(classCode)) {
                           return new BadSqlGrammarException(sqlEx);
               }
            if (SQLErrorCodes.getIntegrityViolationCodes().contains(classCode)) {
                           return  new DataIntegrityViolationException(sqlEx);
               }
            }
        return  new DAOException(sqlEx);
         }
}
