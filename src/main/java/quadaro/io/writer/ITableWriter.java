package quadaro.io.writer;

/**
 * Writes a table row by row. The columns are set first; next writes the current row and starts an
 * empty one.
 */
public interface ITableWriter {

	public void setColumns(String[] columns);

	public void setString(String column, String value);

	public void setString(int index, String value);

	public void setRow(String[] row);

	public void next();

	public void close();

}
