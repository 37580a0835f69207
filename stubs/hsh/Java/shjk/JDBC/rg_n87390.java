// Stand-in for the runtime library's JDBC statement helper (hsh.Java.shjk.JDBC).
package hsh.Java.shjk.JDBC;

import java.sql.ResultSet;
import java.sql.Statement;

public class rg_n87390 {
	// the query's result; null when it fails
	public static ResultSet rg_n87414(Statement statement, String sql, Object p) {
		try {
			return statement.executeQuery(sql);
		} catch (Exception e) {
			return null;
		}
	}
}
