/*
 * Publishes audit tokens by running a SELECT ... FROM DUAL over a JDBC connection from
 * HibernateBaseDAO. The query embeds the event name, service name, call id, request IP and the
 * database SYSDATE as literals. Start and release use the same query shape and differ only in the
 * first literal. The result is never read. DAO and SQL errors are logged with the statement text,
 * and the statement and connection are closed in every case.
 */
package br.com.bravatro.framework.foundation.audit;

import br.com.bravatro.framework.service.dao.HibernateBaseDAO;
import br.com.bravatro.framework.service.dao.exceptions.DAOException;
import br.com.bravatro.framework.service.to.RequestInfoTO;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TokenPublisherDAO extends HibernateBaseDAO implements TokenPublisher {


	
    private static final Log logger = LogFactory.getLog( TokenPublisherDAO.class );
    

	public TokenPublisherDAO() {
		
	}

	public void publishStart(String serviceName, RequestInfoTO requestInfo) {
		// Only the service name is checked. A null requestInfo throws NullPointerException out of
		// this method.
		if (serviceName == null) {
			logger.error("Não foi possível publicar o token de início, serviceName nulo.");
			return;
		}
		// With service "svc", call id "c1" and ip "h1", the text is SELECT
		// 'GuardAppEvent:Start','GuardAppEventType:svc','GuardAppEventStrValue:c1','GuardAppEventStrValue:h1','GuardAppEventDateValue:'
		// || SYSDATE FROM DUAL.
		StringBuffer sql = new StringBuffer("SELECT 'GuardAppEvent:Start',")
			.append("'GuardAppEventType:").append(escapeLiteral(serviceName)).append("',")
			.append("'GuardAppEventStrValue:").append(escapeLiteral(requestInfo.getCallId())).append("',")
			.append("'GuardAppEventStrValue:").append(escapeLiteral(requestInfo.getIp())).append("',")
			.append("'GuardAppEventDateValue:' || SYSDATE FROM DUAL");
		executeJDBCQuery(sql.toString());
	}
	
	public void publishRelease(String serviceName, RequestInfoTO requestInfo) {
		if (serviceName == null) {
			logger.error("Não foi possível publicar o token de início, serviceName nulo.");
			return;
		}
		StringBuffer sql = new StringBuffer("SELECT 'GuardAppEvent:Release',")
			.append("'GuardAppEventType:").append(escapeLiteral(serviceName)).append("',")
			.append("'GuardAppEventStrValue:").append(escapeLiteral(requestInfo.getCallId())).append("',")
			.append("'GuardAppEventStrValue:").append(escapeLiteral(requestInfo.getIp())).append("',")
			.append("'GuardAppEventDateValue:' || SYSDATE FROM DUAL");
		executeJDBCQuery(sql.toString());
	}
	
	// Values must stay literal in the SQL text, so quotes are doubled instead of binding.
	private static String escapeLiteral(Object value) {
		// String.valueOf turns null into the text "null". Input it's becomes it''s, which the
		// database reads back as it's.
		return String.valueOf(value).replace("'", "''");
	}
	
	private void executeJDBCQuery(String sql){
		Connection conn = null;
		Statement st = null;
		try {
			conn = getJDBCConnection();
			st = conn.createStatement();
			// The returned ResultSet is ignored. Closing the statement in the finally block also
			// closes it under JDBC rules.
			st.executeQuery(sql);
		} catch (DAOException e) {
			logger.error(sql, e);
		} catch (SQLException e) {
			logger.error(sql, e);
		} finally {
			// Runs even when getJDBCConnection or createStatement failed, so these helpers may
			// receive null.
			closeStatement(st);
			closeConnection(conn);
		}
	}

}
