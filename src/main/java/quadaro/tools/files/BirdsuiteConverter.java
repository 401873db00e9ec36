/*
 * Reads one tab-separated call file and writes each of its rows as one row of a thirteen-column
 * CSV table. Sample names lose ".CEL", the integer copy number becomes a one-letter state, and
 * columns the input does not supply are filled with constants. The writer and reader are closed
 * once, after the last row.
 */
package quadaro.tools.files;

import quadaro.io.reader.CsvTableReader;
import quadaro.io.reader.ITableReader;
import quadaro.io.writer.CsvTableWriter;
import quadaro.io.writer.ITableWriter;

public class BirdsuiteConverter {

	public static void main(String[] args) {
		
		String path = "C:\\Documents and Settings\\analyst\\My Documents\\Raw Data\\Hapmap 6.0\\birdsuite";
		String input = "test.birdseye_calls";
		String output = "output.csv";
		
		ITableWriter writer = new CsvTableWriter(path + "\\"+output);
		// Input values are then fetched by header name, so the file needs sample, chr,
		// copy_number, start, end, size and num_probes columns.
		ITableReader reader = new CsvTableReader(path + "\\"+input, '\t');

		writer.setColumns(new String[] { "HMM_ID", "PROB_ID", "CHROMOSOME",
				"STATE", "START_MARKER", "END_MARKER", "START_POS", "END_POS",
				"START_CYTOBAND", "END_CYTOBAND", "SIZE_KB", "NUM_OF_MARKERS",
				"AVG_MARKER_DIST_KB" });

		// Every input row gets its thirteen values set, then one writer.next() call.
		while (reader.next()) {

			writer.setString("HMM_ID", "30");
			writer.setString("PROB_ID", reader.getString("sample").replace(".CEL", ""));
			writer.setString("CHROMOSOME", reader.getString("chr"));

			// Copy number above 2 gives "A", 2 or lower gives "D": 3 gives A, 2 and 1 give D; a
			// non-integer value throws NumberFormatException and ends the run.
			int stateInt = Integer.parseInt(reader.getString("copy_number"));
			String state = stateInt > 2 ? "A" : "D";
			
			writer.setString("STATE", state);
			writer.setString("START_MARKER", "-1");
			writer.setString("END_MARKER", "-1");
			writer.setString("START_POS", reader.getString("start"));
			writer.setString("END_POS", reader.getString("end"));
			writer.setString("START_CYTOBAND", "???");
			writer.setString("END_CYTOBAND", "???");
			writer.setString("SIZE_KB", reader.getString("size"));
			writer.setString("NUM_OF_MARKERS", reader.getString("num_probes"));
			writer.setString("AVG_MARKER_DIST_KB", "0");

			writer.next();

		}

		writer.close();
		reader.close();

	}
}
