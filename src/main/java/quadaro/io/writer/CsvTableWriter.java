package quadaro.io.writer;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes a separated text table, comma-separated unless told otherwise. The header line is written
 * once, by the first setColumns; a value holding the separator is put in double quotes.
 */
public class CsvTableWriter implements ITableWriter {

	private Writer out;

	private char separator;

	private Map<String, Integer> indices = new HashMap<String, Integer>();

	private String[] row = new String[0];

	private boolean header = false;

	public CsvTableWriter(String filename) {
		this(filename, ',');
	}

	public CsvTableWriter(String filename, char separator) {
		this(filename, separator, false);
	}

	public CsvTableWriter(String filename, char separator, boolean append) {

		this.separator = separator;

		try {
			out = new BufferedWriter(new FileWriter(filename, append));
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void setColumns(String[] columns) {

		indices.clear();
		for (int i = 0; i < columns.length; i++) {
			indices.put(columns[i], i);
		}
		row = new String[columns.length];

		if (!header) {
			write(columns);
			header = true;
		}

	}

	/**
	 * Throws IllegalArgumentException for a column that was not set.
	 */
	@Override
	public void setString(String column, String value) {

		Integer index = indices.get(column);
		if (index == null) {
			throw new IllegalArgumentException("Unknown column " + column);
		}

		row[index] = value;
	}

	@Override
	public void setString(int index, String value) {
		row[index] = value;
	}

	@Override
	public void setRow(String[] row) {
		this.row = row;
	}

	@Override
	public void next() {
		write(row);
		row = new String[indices.size()];
	}

	/**
	 * A null value is written as an empty field.
	 */
	private void write(String[] values) {

		if (out == null) {
			return;
		}

		StringBuilder line = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				line.append(separator);
			}
			String value = values[i] == null ? "" : values[i];
			line.append(value.indexOf(separator) >= 0 ? "\"" + value + "\"" : value);
		}
		line.append("\n");

		try {
			out.write(line.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void close() {
		try {
			if (out != null) {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
