/*
 * Appends the rows of every tab-separated file in a folder whose name matches a wildcard into one
 * CSV file. The output header comes from the first file only, and values are copied by column
 * position, so each file must list its columns in the same order.
 */
package quadaro.tools.files;

import quadaro.io.reader.CsvTableReader;
import quadaro.io.reader.ITableReader;
import quadaro.io.writer.CsvTableWriter;
import quadaro.io.writer.ITableWriter;

import java.io.File;

public class CsvMerger {

	public static void main(String[] args) {
		
		String path = "C:\\Documents and Settings\\analyst\\My Documents\\Raw Data\\Hapmap 6.0\\cokgen\\";
		String input = "*NA12239.CEL*";
		String output = path + "output.csv";
		
		File dir = new File(path);
		File[] files = dir.listFiles(new WildCardFileFilter(input));	
		ITableWriter writer = new CsvTableWriter(output);		
		
		// i serves only to detect the first file.
		int i = 0;
		
		for (File file : files) {
						
			ITableReader reader = new CsvTableReader(file.getAbsolutePath(), '\t');
			
			// columns are taken from the first file only
			if (i==0) {
				writer.setColumns(reader.getColumns());
			}
			
			while (reader.next()) {
				// The bound is the current file's column count, not the header's.
				for (int column=0; column < reader.getColumns().length; column++) {
					writer.setString(column, reader.getString(column));
				}
				writer.next();
			}
			
			reader.close();
			
			i++;
		
		}
		
		writer.close();
	}
}
