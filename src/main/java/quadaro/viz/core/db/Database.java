/*
 * Holds Oracle connection settings and at most one JDBC connection. connect builds an
 * OracleDataSource for the thin driver from host, SID, port and credentials, then opens a
 * connection. disconnect closes that connection and clears the field, so isConnected reports false
 * afterwards. isConnected only checks that a connection object is held, not that the server still
 * answers. getDataSource returns null until connect has run.
 */
package quadaro.viz.core.db;

import java.sql.Connection;
import java.util.Properties;

import javax.sql.DataSource;

import oracle.jdbc.pool.OracleDataSource;

public class Database {

	private Connection connection;

	private String host;

	private String sid;

	private int port;

	private String user;

	private String password;

	private OracleDataSource ods;

	public Database(String host, String sid, int port, String user, String password) {

		this.host = host;
		this.sid = sid;
		this.port = port;
		this.user = user;
		this.password = password;

	}

	public void connect() throws Exception {

		// create ods
		Properties p = new Properties();
		p.put("v$session.program", "Conan - Java Client");

		ods = new OracleDataSource();
		ods.setConnectionProperties(p);
		ods.setServerName(host);
		ods.setDatabaseName(sid);
		ods.setPortNumber(port);
		ods.setDriverType("thin");
		ods.setUser(user);
		ods.setPassword(password);

		// open connection
		connection = ods.getConnection();

	}

	public void disconnect() throws Exception {

		if (connection != null) {
			connection.close();
			connection = null;
		}

	}

	public Connection getConnection() {
		return connection;
	}

	public boolean isConnected() {
		if (connection != null) {
			return true;
		} else {
			return false;
		}
	}

	public DataSource getDataSource() {
		return ods;
	}

}
