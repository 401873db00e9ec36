package quadaro.io.csv;

import quadaro.io.reader.CsvTableReader;
import quadaro.io.writer.CsvTableWriter;
import quadaro.io.writer.ITableWriter;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * Sorts a tab-separated table by several columns in turn and writes it comma-separated.
 */
public class CsvSorter {

	/**
	 * Type 0 compares a column as numbers, any other type as text; e.g. {2, 0} orders by a text
	 * column, then by a number column.
	 */
	public void sort(String input, String output, String[] columns, final int[] types) {

		CsvTableReader reader = new CsvTableReader(input, '\t');

		final int[] indices = new int[columns.length];
		for (int i = 0; i < columns.length; i++) {
			indices[i] = Arrays.asList(reader.getColumns()).indexOf(columns[i]);
		}

		List<String[]> rows = new Vector<String[]>();
		while (reader.next()) {
			rows.add(reader.getRow());
		}
		reader.close();

		Collections.sort(rows, new Comparator<String[]>() {

			@Override
			public int compare(String[] a, String[] b) {
				for (int i = 0; i < indices.length; i++) {
					int result = types[i] == 0 ? Double.compare(Double.parseDouble(a[indices[i]]),
							Double.parseDouble(b[indices[i]])) : a[indices[i]].compareTo(b[indices[i]]);
					if (result != 0) {
						return result;
					}
				}
				return 0;
			}
		});

		ITableWriter writer = new CsvTableWriter(output);
		writer.setColumns(reader.getColumns());
		for (String[] row : rows) {
			writer.setRow(row);
			writer.next();
		}
		writer.close();
	}

}
