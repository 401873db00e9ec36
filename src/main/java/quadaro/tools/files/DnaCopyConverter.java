/*
 * Converts every *.out segmentation file in one folder into a single thirteen-column CSV table.
 * Each file is read space-separated, its name without ".out" becomes the sample id, and each
 * segment becomes one row whose size is computed from its positions and whose state comes from the
 * sign of its segment mean. Columns the input lacks get constants.
 */
package quadaro.tools.files;

import quadaro.io.reader.CsvTableReader;
import quadaro.io.reader.ITableReader;
import quadaro.io.writer.CsvTableWriter;
import quadaro.io.writer.ITableWriter;

import java.io.File;

public class DnaCopyConverter {

	public static void main(String[] args) {

		String path = "C:\\Documents and Settings\\analyst\\My Documents\\Raw Data\\Hapmap 500k\\dnacopy";
		String input = "*.out";
		String output = "output.csv";

		File dir = new File(path);
		File[] files = dir.listFiles(new WildCardFileFilter(input));

		ITableWriter writer = new CsvTableWriter(path + "\\"+output);

		writer.setColumns(new String[] { "HMM_ID", "PROB_ID", "CHROMOSOME",
				"STATE", "START_MARKER", "END_MARKER", "START_POS", "END_POS",
				"START_CYTOBAND", "END_CYTOBAND", "SIZE_KB", "NUM_OF_MARKERS",
				"AVG_MARKER_DIST_KB" });

		for (File file : files) {

			// Every ".out" in the name is removed, e.g. "NA1.out" becomes "NA1".
			String sample = file.getName().replace(".out", "");

			// Values are then fetched by header name: chrom, loc.start, loc.end, num.mark and
			// seg.mean.
			ITableReader reader = new CsvTableReader(file.getAbsolutePath(), ' ', 1);

			while (reader.next()) {

				String chr = reader.getString("chrom");
				String start = reader.getString("loc.start");
				String end = reader.getString("loc.end");
				// Size in kb is end minus start over 1000, e.g. (2000 - 1500) / 1000 = 0.5. Both
				// values must parse as int, or NumberFormatException ends the run.
				String size = (Integer
						.parseInt(end)
						- Integer.parseInt(start)) / 1000.0 + "";
				String nrOfMarkers = reader.getString("num.mark");

				// a negative segment mean is treated as a deletion
				String state = reader.getDouble("seg.mean") < 0 ? "D" : "A";
				String startMarker = "-1";
				String endMarker = "-1";

				writer.setString("HMM_ID", "40");
				writer.setString("PROB_ID", sample);
				writer.setString("CHROMOSOME", chr);
				writer.setString("STATE", state);
				writer.setString("START_MARKER", startMarker);
				writer.setString("END_MARKER", endMarker);

				writer.setString("START_POS", start);
				writer.setString("END_POS", end);

				writer.setString("START_CYTOBAND", "???");
				writer.setString("END_CYTOBAND", "???");
				writer.setString("SIZE_KB", size.replace(",", "."));
				writer.setString("NUM_OF_MARKERS", nrOfMarkers);
				writer.setString("AVG_MARKER_DIST_KB", "0");

				writer.next();
			}

			// Each input reader is closed after its own file, while the writer stays open for the
			// next.
			reader.close();
		}

		writer.close();
	}

}
