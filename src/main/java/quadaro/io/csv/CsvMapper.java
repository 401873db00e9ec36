package quadaro.io.csv;

import quadaro.io.reader.CsvTableReader;
import quadaro.io.writer.CsvTableWriter;
import quadaro.io.writer.ITableWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Replaces the values of one column of a tab-separated table through a tab-separated mapping
 * table, and writes the result comma-separated.
 */
public class CsvMapper {

	/**
	 * Each value of column is replaced by the toColumn value of the mapping row whose fromColumn
	 * equals it; a value with no mapping stays as it is.
	 */
	public void map(String input, String output, String mappingFile, String column, String fromColumn, String toColumn) {

		Map<String, String> mapping = new HashMap<String, String>();

		CsvTableReader mappingReader = new CsvTableReader(mappingFile, '\t');
		while (mappingReader.next()) {
			mapping.put(mappingReader.getString(fromColumn), mappingReader.getString(toColumn));
		}
		mappingReader.close();

		CsvTableReader reader = new CsvTableReader(input, '\t');
		ITableWriter writer = new CsvTableWriter(output);
		writer.setColumns(reader.getColumns());

		while (reader.next()) {
			writer.setRow(reader.getRow());
			String value = reader.getString(column);
			if (mapping.containsKey(value)) {
				writer.setString(column, mapping.get(value));
			}
			writer.next();
		}

		writer.close();
		reader.close();
	}

}
