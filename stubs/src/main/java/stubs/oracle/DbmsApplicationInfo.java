/*
 * Stand-in for Oracle's DBMS_APPLICATION_INFO package, which H2 (standing in for Oracle) lacks.
 * An init script binds it as an H2 alias:
 *   CREATE SCHEMA IF NOT EXISTS DBMS_APPLICATION_INFO;
 *   CREATE ALIAS IF NOT EXISTS DBMS_APPLICATION_INFO.SET_MODULE FOR 'stubs.oracle.DbmsApplicationInfo.setModule';
 * Like Oracle, it records module and action for the calling session: SQL on the same session
 * reads them back as the session variables @MODULE_NAME and @ACTION_NAME.
 */
package stubs.oracle;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public final class DbmsApplicationInfo {

	private DbmsApplicationInfo() {
	}

	public static void setModule(Connection session, String moduleName, String actionName) throws SQLException {
		PreparedStatement st = session.prepareStatement("SELECT SET(@MODULE_NAME, ?), SET(@ACTION_NAME, ?)");
		try {
			st.setString(1, moduleName);
			st.setString(2, actionName);
			st.executeQuery().close();
		} finally {
			st.close();
		}
	}
}
