// Stand-in for the runtime library's JDBC result set helper (hsh.Java.shjk.JDBC).
package hsh.Java.shjk.JDBC;

import java.sql.ResultSet;
import java.sql.SQLException;

public class rg_n86798 {
	// move to that 1-based row: 1 when it is there, else 0
	public static int rg_n86799(ResultSet rs, int row, Object p1, Object p2) {
		try {
			return rs != null && rs.absolute(row) ? 1 : 0;
		} catch (SQLException e) {
			return 0;
		}
	}

	// that column of the current row; "" for SQL NULL
	public static String rg_n86961(ResultSet rs, String column) {
		try {
			String value = rs.getString(column);
			return value == null ? "" : value;
		} catch (SQLException e) {
			return "";
		}
	}
}
