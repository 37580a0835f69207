// Stand-in for the runtime library's JDBC connection helper (hsh.Java.shjk.JDBC).
package hsh.Java.shjk.JDBC;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class rg_n85970 {
	// a scrollable statement; null when it fails
	public static Statement rg_n86018(Connection connection, Object p) {
		try {
			return connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		} catch (Exception e) {
			return null;
		}
	}
}
