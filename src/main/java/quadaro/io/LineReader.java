/*
 * Reads a text file line by line and hands each line, with its zero-based number, to a callback;
 * parseAsList also collects each callback result, nulls included, in file order. Each call reopens
 * the file and closes it in a finally block, even when the callback throws.
 */
package quadaro.io;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

public class LineReader {

	public interface LineParser {

		public void parse(String line, int number);

	}

	public interface LineObjectParser<T> {

		public T parse(String line, int number);

	}

	private String filename;

	public LineReader(String filename) {
		super();
		this.filename = filename;
	}

	public void parse(LineParser handler) throws IOException {
		BufferedReader in = new BufferedReader(new FileReader(filename));
		String line = null;
		int n = 0;
		try {
			while ((line = in.readLine()) != null) {
				handler.parse(line, n);
				n++;
			}
		} finally {
			in.close();
		}
	}

	public List<Object> parseAsList(LineObjectParser handler)
			throws IOException {
		List<Object> result = new Vector<Object>();
		BufferedReader in = new BufferedReader(new FileReader(filename));
		String line = null;
		int n = 0;
		try {
			while ((line = in.readLine()) != null) {
				Object o = handler.parse(line, n);
				result.add(o);
				n++;
			}
		} finally {
			in.close();
		}
		return result;
	}

}
