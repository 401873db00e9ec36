package quadaro.tools.files;

import quadaro.io.reader.CsvTableReader;
import quadaro.io.reader.ITableReader;

public class FileTester {

	public static void main(String[] args) {
		
		String path = "C:\\Documents and Settings\\analyst\\My Documents\\Raw Data\\Hapmap 6.0\\gada\\results";
		String input = "CEU_NA06991.HapMap180.CN5.CNCHP.txt";

		ITableReader reader = new CsvTableReader(path + "\\"+input, '\t');
			// i counts only rows that parsed, so it is not the file row number. If rows 1–2 parse
			// and rows 3 and 4 fail, 3 is printed twice.
			int i = 1;
		// prints the counter whenever a Log2Ratio value cannot be read as a number
		while (reader.next()) {
			try {
				reader.getDouble("Log2Ratio");
				i++;
			} catch (Exception e) {
				System.out.println(i);
			}
		}
		
		reader.close();
	}
}
