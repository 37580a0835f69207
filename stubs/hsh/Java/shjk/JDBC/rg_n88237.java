// Stand-in for the runtime library's MySQL connector (hsh.Java.shjk.JDBC), handing on to MySQL Connector/J.
package hsh.Java.shjk.JDBC;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class rg_n88237 {
	// null when the connection fails
	public static Connection rg_n88238(String host, String database, String user, String password, Object p) {
		try {
			return DriverManager.getConnection("jdbc:mysql://" + host + ":3306/" + database, user, password);
		} catch (SQLException e) {
			return null;
		}
	}
}
