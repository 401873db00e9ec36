package quadaro.viz.core.db;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.sql.SQLException;

import org.junit.Test;

/**
 * No Oracle server exists here: connect goes through the real thin driver to a port on this
 * machine where nothing listens, and the refusal reaches the caller.
 */
public class DatabaseTest {

	@Test(timeout = 60000)
	public void connectFailsWithoutAServerAndLeavesItDisconnected() throws Exception {

		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();

		Database database = new Database("localhost", "XE", port, "user", "password");
		database.disconnect();

		try {
			database.connect();
			fail("connected without a server");
		} catch (SQLException e) {
			assertNotNull(database.getDataSource());
		}
		assertFalse(database.isConnected());
	}

}
