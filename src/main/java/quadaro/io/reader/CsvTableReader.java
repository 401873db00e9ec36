package quadaro.io.reader;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Reads a separated text table whose column names stand in one line before the rows. A field in
 * double quotes is read without its quotes, and a separator inside it does not split it.
 */
public class CsvTableReader implements ITableReader {

	private BufferedReader in;

	private char separator;

	private String[] columns = new String[0];

	private Map<String, Integer> indices = new HashMap<String, Integer>();

	private String[] row = new String[0];

	public CsvTableReader(String filename, char separator) {
		this(filename, separator, 0);
	}

	/**
	 * Skips n lines before the line of column names. A file that can't be opened is printed and
	 * read as an empty table.
	 */
	public CsvTableReader(String filename, char separator, int n) {

		this.separator = separator;

		try {
			in = new BufferedReader(new FileReader(filename));

			for (int i = 0; i < n; i++) {
				in.readLine();
			}

			String line = in.readLine();
			if (line != null) {
				columns = split(line);
				for (int i = 0; i < columns.length; i++) {
					indices.put(columns[i], i);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private String[] split(String line) {

		List<String> fields = new Vector<String>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;

		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c == '"') {
				quoted = !quoted;
			} else if (c == separator && !quoted) {
				fields.add(field.toString());
				field.setLength(0);
			} else {
				field.append(c);
			}
		}
		fields.add(field.toString());

		return fields.toArray(new String[fields.size()]);
	}

	@Override
	public boolean next() {

		if (in == null) {
			return false;
		}

		try {
			String line = in.readLine();
			if (line == null) {
				return false;
			}
			row = split(line);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public String[] getColumns() {
		return columns;
	}

	/**
	 * Throws IllegalArgumentException for a column that the file lacks.
	 */
	@Override
	public String getString(String column) {

		Integer index = indices.get(column);
		if (index == null) {
			throw new IllegalArgumentException("Unknown column " + column);
		}

		return getString(index);
	}

	/**
	 * A field missing at the end of a short row reads as "".
	 */
	@Override
	public String getString(int index) {
		return index < row.length ? row[index] : "";
	}

	/**
	 * Throws NumberFormatException when the value is no number.
	 */
	@Override
	public double getDouble(String column) {
		return Double.parseDouble(getString(column));
	}

	@Override
	public String[] getRow() {
		return row;
	}

	@Override
	public void close() {
		try {
			if (in != null) {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
