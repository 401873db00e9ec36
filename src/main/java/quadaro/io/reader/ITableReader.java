package quadaro.io.reader;

/**
 * Reads a table row by row. The column names are known before the first call of next.
 */
public interface ITableReader {

	public boolean next();

	public String[] getColumns();

	public String getString(String column);

	public String getString(int index);

	public double getDouble(String column);

	public String[] getRow();

	public void close();

}
