/*
 * Loads a tab-separated cytoband table into an in-memory H2 database and answers which band
 * contains a chromosome position. The constructor opens the connection and then creates the table
 * from the file; this order is needed because creating the table uses the connection. findCytoband
 * queries the table, and close releases the connection, after which the in-memory data is gone.
 */
package quadaro.tools;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CytobandCalculator {

	Connection conn = null;
	public static final String TABLE_FILENAME = "data/ucsc/cytoband.txt";

	public CytobandCalculator() {

		try {
			setupDatabase();
			initTables();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	private void setupDatabase() throws ClassNotFoundException, SQLException {

		Class.forName("org.h2.Driver");
		conn = DriverManager.getConnection("jdbc:h2:mem:genepitools");

	}

	public void close() {
		try {
			conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void initTables() {

		StringBuffer sql = new StringBuffer();

		sql.append("CREATE TABLE cytoband(chrom varchar(20), chromStart int, chromEnd int, name varchar(20), gieStain varchar(20)) ");
		sql.append("AS SELECT * FROM CSVREAD('");
		sql.append(TABLE_FILENAME);
		// CSVREAD is given the column names explicitly, and the tab argument sets the field
		// separator.
		sql.append("','#chrom\tchromStart\tchromEnd\tname\tgieStain',NULL,'\t')");
		

		try {
			conn.createStatement().executeUpdate(sql.toString());
			conn.commit();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	public String findCytoband(String chromosome, int position) {

		String result = null;

		StringBuffer sql = new StringBuffer();

		// Both bounds are inclusive through BETWEEN. The chromosome gets a chr prefix, so "8" is
		// matched as chr8. Only the first matching row is used, and null is returned when no row
		// matches or the query fails.
		sql.append("select name from cytoband where chrom=?");
		sql.append(" and ?");
		sql.append(" between chromStart and chromEnd");

		try {
			PreparedStatement statement = conn.prepareStatement(sql.toString());
			statement.setString(1, "chr" + chromosome);
			statement.setInt(2, position);
			ResultSet rs = statement.executeQuery();

			if (rs.next()) {

				result = rs.getString("name");

			}
			rs.close();
			statement.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static void main(String[] args) {

		CytobandCalculator calculator = new CytobandCalculator();	
		String cytoband = calculator.findCytoband("8", 119481632);
		System.out.println(cytoband);
		
		calculator.close();
		
	}

}
