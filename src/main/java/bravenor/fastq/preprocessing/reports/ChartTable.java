/*
 * Loads a table from an ITableReader into rows of float columns, grouped by one id column and
 * sorted within each group by another column. Ids are kept in the order they are first seen. load
 * must run once before any getter. The getters then return one column per id as float arrays,
 * either as raw values or as a share of that column plus other columns.
 */
package bravenor.fastq.preprocessing.reports;

import quadaro.io.reader.ITableReader;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ChartTable {

	private ITableReader reader;

	public class Row implements Comparable<Row> {

		/**
		 * Column values by name. getValue unboxes the entry, so asking for a column the row lacks
		 * throws a NullPointerException.
		 */
		private Map<String, Float> values = new HashMap<String, Float>();

		private String sortKey;

		public void setValue(String key, float value) {
			values.put(key, value);
		}

		public float getValue(String key) {
			return values.get(key);
		}

		public void setSortKey(String sortKey) {
			this.sortKey = sortKey;
		}

		public String getSortKey() {
			return sortKey;
		}

		@Override
		public int compareTo(Row o) {

			if (values.get(sortKey) == o.values.get(sortKey)) {
				return 0;
			}

			return Float.compare(values.get(sortKey), o.values.get(sortKey));
		}
	}

	Map<String, List<Row>> groupedRows = new LinkedHashMap<String, List<Row>>();

	List<String> ids = new Vector<String>();

	public ChartTable(ITableReader reader) {
		this.reader = reader;

	}

	public void load(String groupBy, String sortBy) {

		while (reader.next()) {
			Row row = new Row();
			row.setSortKey(sortBy);
			for (String key : reader.getColumns()) {
				if (!key.equalsIgnoreCase(groupBy)) {
					String temp = reader.getString(key);
					// Empty cells are stored as 0, so the getters can read any loaded column of
					// any row.
					if (temp.isEmpty()) {
						row.setValue(key, 0);
					} else {
						row.setValue(key, (float) reader.getDouble(key));
					}
				}

			}
			String id = reader.getString(groupBy);

			List<Row> rows = groupedRows.get(id);
			if (rows == null) {
				rows = new Vector<Row>();
				groupedRows.put(id, rows);
				// ids records each group once, in first-seen order. That order is used by
				// getValues(key), getPercentageValues(key, ...) and getIds.
				ids.add(id);
			}
			rows.add(row);
		}

		reader.close();

		for (List<Row> rows : groupedRows.values()) {
			Collections.sort(rows);
		}

	}

	public float[] getValues(String id, String key) {
		// A null id selects the first group read. With no rows loaded, ids.get(0) throws.
		if (id == null) {
			id = ids.get(0);
		}

		List<Row> rows = groupedRows.get(id);
		float[] result = new float[rows.size()];
		for (int i = 0; i < rows.size(); i++) {
			Row row = rows.get(i);
			result[i] = row.getValue(key);
		}

		return result;
	}

	/**
	 * Returns one array per id in ids order. The arrays can differ in length when groups have
	 * different row counts.
	 */
	public float[][] getValues(String key) {
		float[][] result = new float[ids.size()][];
		for (int j = 0; j < result.length; j++) {
			String id = ids.get(j);

			List<Row> rows = groupedRows.get(id);
			result[j] = new float[rows.size()];
			for (int i = 0; i < rows.size(); i++) {
				Row row = rows.get(i);
				result[j][i] = row.getValue(key);
			}
		}

		return result;
	}

	public float[][] getPercentageValues(String key, String... sumKeys) {
		float[][] result = new float[ids.size()][];

		for (int j = 0; j < result.length; j++) {
			List<Row> rows = groupedRows.get(ids.get(j));
			result[j] = new float[rows.size()];

			for (int i = 0; i < rows.size(); i++) {
				Row row = rows.get(i);
				float sum = row.getValue(key);
				for (String sumKey : sumKeys) {
					sum += row.getValue(sumKey);
				}
				// Divides the column by itself plus every sumKey column. For example, a=30 with c,
				// g, t and n summing to 70 gives 30/100 = 0.3. A row where all of these are 0
				// gives NaN.
				result[j][i] = row.getValue(key) / sum;
			}
		}

		return result;

	}

	public float[] getPercentageValues(String id, String key, String... sumKeys) {

		if (id == null) {
			id = ids.get(0);
		}

		List<Row> rows = groupedRows.get(id);
		float[] result = new float[rows.size()];

		for (int i = 0; i < rows.size(); i++) {
			Row row = rows.get(i);
			float sum = row.getValue(key);
			for (String sumKey : sumKeys) {
				sum += row.getValue(sumKey);
			}
			result[i] = row.getValue(key) / sum;
		}

		return result;

	}

	public String[] getIds() {
		String result[] = new String[groupedRows.values().size()];

		for (int j = 0; j < ids.size(); j++) {
			result[j] = ids.get(j);
		}

		return result;

	}
}
