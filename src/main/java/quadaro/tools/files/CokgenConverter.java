/*
 * Gathers every tab-separated result file in a folder that matches a wildcard into one
 * thirteen-column CSV table. convert reads each file line by line, skips the header and any row
 * without exactly six fields, and uses the file name as the sample id. One writer stays open
 * across all files and is closed at the end. An IOException prints its stack trace and the loop
 * moves on to the next file, keeping rows already written from the failed one.
 */
package quadaro.tools.files;

import quadaro.io.writer.CsvTableWriter;
import quadaro.io.writer.ITableWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class CokgenConverter {

	public static void main(String[] args) {

		String path = "C:\\Documents and Settings\\analyst\\My Documents\\Raw Data\\Hapmap 6.0\\cokgen\\results\\merged";
		String input = "*.txt";
		String output = "output.csv";

		convert(path, input, path + "\\" + output);
	}

	/**
	 * Converts every file of the folder that the filter accepts and writes one table to output.
	 */
	public static void convert(String path, String input, String output) {
		
		File dir = new File(path);
		File[] files = dir.listFiles(new WildCardFileFilter(input));
		
		ITableWriter writer = new CsvTableWriter(output);

		writer.setColumns(new String[] { "HMM_ID", "PROB_ID", "CHROMOSOME",
				"STATE", "START_MARKER", "END_MARKER", "START_POS", "END_POS",
				"START_CYTOBAND", "END_CYTOBAND", "SIZE_KB", "NUM_OF_MARKERS",
				"AVG_MARKER_DIST_KB" });

		for (File file : files) {

			String sample = file.getName();

			try {

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(new FileInputStream(file.getAbsolutePath())));

				String line;
				while ((line = reader.readLine()) != null) {

					// split always returns at least one element, so data[0] exists even for an
					// empty line; the length check then rejects it.
					String[] data = line.split("\t");

					// skip the header line and incomplete rows
					if (!data[0].equals("TYPE") && data.length == 6) {

						String chr = data[1];
						String start = data[2];
						String end = data[3];
						String size = data[4];
						String nrOfMarkers = data[5];

						String state = data[0];
						String startMarker = "-1";
						String endMarker = "-1";

						writer.setString("HMM_ID", "20");
						writer.setString("PROB_ID", sample);
						writer.setString("CHROMOSOME", chr);
						// Only the exact text "GAIN" gives "A"; "LOSS" or any other type gives
						// "D".
						writer.setString("STATE", state.equals("GAIN") ? "A"
								: "D");
						writer.setString("START_MARKER", startMarker);
						writer.setString("END_MARKER", endMarker);

						writer.setString("START_POS", start);
						writer.setString("END_POS", end);

						writer.setString("START_CYTOBAND", "???");
						writer.setString("END_CYTOBAND", "???");
						// A decimal comma becomes a dot, e.g. "12,5" becomes "12.5".
						writer.setString("SIZE_KB", size.replace(",", "."));
						writer.setString("NUM_OF_MARKERS", nrOfMarkers);
						writer.setString("AVG_MARKER_DIST_KB", "0");
						writer.next();
					}
				}

				reader.close();

			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		writer.close();
	}
}
