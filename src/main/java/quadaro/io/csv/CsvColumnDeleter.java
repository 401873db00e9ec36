/*
 * The kept header names drive both the output header and, by name lookup, every copied field, so
 * the output columns keep their input order.
 */
package quadaro.io.csv;

import quadaro.io.reader.CsvTableReader;
import quadaro.io.writer.CsvTableWriter;
import quadaro.io.writer.ITableWriter;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Copies a tab-separated table without the given columns and writes it comma-separated.
 */
public class CsvColumnDeleter {

	public void sort(String input, String output, String[] columns) {

		CsvTableReader reader = new CsvTableReader(input, '\t');

		// Copied into a Vector because the list from Arrays.asList is fixed-size and removeAll on
		// it would throw; requested names the file lacks are simply ignored.
		List<String> kept = new Vector<String>(Arrays.asList(reader.getColumns()));
		kept.removeAll(Arrays.asList(columns));

		ITableWriter writer = new CsvTableWriter(output);
		writer.setColumns(kept.toArray(new String[kept.size()]));

		while (reader.next()) {
			for (String column : kept) {
				writer.setString(column, reader.getString(column));
			}
			writer.next();
		}

		writer.close();
		reader.close();
	}

}
