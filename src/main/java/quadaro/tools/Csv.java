/*
 * Command-line CSV utility: run picks a subcommand from the first argument and calls one method,
 * which streams rows from a CsvTableReader into a CsvTableWriter or onto the console. A reader
 * exposes its header through getColumns before the first next(), and each next() advances to a row
 * that is read with getRow or getString. A writer gets setColumns first, then each output row is
 * filled by setRow or setString and written by next(), and close ends the file.
 */
package quadaro.tools;

import quadaro.io.reader.CsvTableReader;
import quadaro.io.reader.ITableReader;
import quadaro.io.writer.CsvTableWriter;
import quadaro.io.writer.ITableWriter;

import java.io.File;
import java.io.FileFilter;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

public class Csv implements ITool {

	/**
	 * Turns a shell-style wildcard into a regex: '.' is taken literally, '*' becomes ".*" and '?'
	 * becomes ".". The whole name must match, so "*.txt" accepts "a.txt" but not "a_txt.bak".
	 */
	class WildCardFileFilter implements FileFilter {

		private String _pattern;

		public WildCardFileFilter(String pattern) {

			_pattern = pattern.replace(".", "\\.").replace("*", ".*").replace("?", ".");

		}

		@Override
		public boolean accept(File file) {
			return Pattern.compile(_pattern).matcher(file.getName()).matches();
		}
	}

	/**
	 * Loads every row into memory, so the whole input must fit, then writes the rows back in
	 * random order under the same header, using the given separator for both files.
	 */
	public void shuffle(String input, String output, Character seperator) {

		List<String[]> rows = new Vector<String[]>();

		CsvTableReader reader = new CsvTableReader(input, seperator);
		CsvTableWriter writer = new CsvTableWriter(output, seperator, false);

		System.out.println("Reading input file...");
		// The header is copied first, because the writer needs its columns before any row is set.
		writer.setColumns(reader.getColumns());
		while (reader.next()) {
			rows.add(reader.getRow());
		}

		System.out.println("Shuffel...");
		Collections.shuffle(rows);

		System.out.println("Writing output file...");
		for (String[] row : rows) {
			writer.setRow(row);
			writer.next();
		}
		writer.close();
		reader.close();
		System.out.println("Done!\n\n");

	}

	/**
	 * Concatenates the tab-separated files in inputPath whose names match the wildcard into one
	 * tab-separated output, and starts each row with the name of the file it came from. listFiles
	 * returns the files in no fixed order.
	 */
	public void merge(String inputPath, String filter, String output) {

		File dir = new File(inputPath);
		File[] files = dir.listFiles(new WildCardFileFilter(filter));

		ITableWriter writer = new CsvTableWriter(output, '\t', false);

		int count = 0;
		for (File file : files) {
			
			System.out.println("Append file " + file.getName());
			
			ITableReader reader = new CsvTableReader(file.getAbsolutePath(), '\t');
			
			if (count == 0) {
				
				// The header comes only from the first file and is shifted right by one, so input
				// columns a,b give Filename,a,b. Rows of later files are written into this same
				// layout.
				String[] columns = new String[reader.getColumns().length+1];
				columns[0] = "Filename";
				for (int j = 0; j < reader.getColumns().length; j++) {
					columns[j+1] = reader.getColumns()[j];					
				}
				
				writer.setColumns(columns);
			}
			
			while (reader.next()) {
				
				writer.setString(0, file.getName());
				
				// Rows with at most one field, such as blank lines, are dropped. Input field j-1
				// goes to output column j.
				if (reader.getRow().length > 1) {
				
				for (int j = 1; j < reader.getColumns().length+1; j++) {
					
					writer.setString(j, reader.getString(j-1));
									
				}
				writer.next();
				}
				
			}
			reader.close();
			
			if (count >= 4) {
				break;
			}
		}

		writer.close();
	}
	
	/**
	 * Splits one file into several, one per distinct combination of values in the given columns.
	 * The key joins "_" plus each value, so values 1 and M give the key _1_M and, for output
	 * "out", the file out_1_M, which carries the input's header.
	 */
	public void split(String input, String[] columns, Character seperator, String output) {
		
		Map<String, ITableWriter> writers = new HashMap<String, ITableWriter>();
		
		CsvTableReader reader = new CsvTableReader(input, seperator);
		
		while (reader.next()) {
			
			String key = "";					
			for (int i = 0; i < columns.length; i++) {
				String value = reader.getString(columns[i]);
				key += "_" + value;
			}
			
			// Every writer stays open until the whole input has been read, so the number of open
			// files grows with the number of distinct keys.
			ITableWriter writer = writers.get(key);
			
			if (writer == null) {
				
				writer = new CsvTableWriter(output + key, seperator, false);
				writer.setColumns(reader.getColumns());
				writers.put(key, writer);
				
			}			
						
			writer.setRow(reader.getRow());
			writer.next();									
			
		}
		for (ITableWriter writer : writers.values()) {
			writer.close();			
		}
		
		writers.clear();
		reader.close();		
		
	}

	public void head(String input, int lines){
		
		
		
		CsvTableReader reader = new CsvTableReader(input, ',');
		
		for (int i=0; i < reader.getColumns().length; i++ ){
			
			System.out.print(reader.getColumns()[i]+"\t");
			
		}
		System.out.println("");
		
		
		
		int i = 0;
		// Prints the header and then at most `lines` rows of a comma-separated file. next() is
		// called before the count is checked, so one row past the limit is read before the loop
		// stops; a count of 0 prints only the header.
		while (reader.next() && i < lines){
			
			
		
			for (String column : reader.getColumns()){
			
				System.out.print(reader.getString(column)+"\t");
				
			}
			i++;
			System.out.println("");
		}
		
		reader.close();
	}
	
	public void extract (String input, String[] columns, String output){
		
		CsvTableReader reader = new CsvTableReader(input, ',');
		ITableWriter writer = new CsvTableWriter(output, ',');
		
		writer.setColumns(columns);
		
		
		while (reader.next() ){
			
			for (String column : columns){
			
				// A column missing from the input is reported and left unset for that row, and the
				// row is still written.
				try {
					writer.setString(column, reader.getString(column));
				} catch (Exception e) {
					System.out.println("error reading "+column);
				}
				
				
				
			}
			writer.next();
		}
		
		writer.close();
		reader.close();
		
		
	}
	
	
	/**
	 * Indexes file A by the key column, then walks file B and reports B keys absent from A and
	 * field differences. When rows in A share a key, only the last one is kept. Keys found only in
	 * A are not reported.
	 */
	public void compare(String filenameA, String filenameB, String column) {
		
		CsvTableReader reader = new CsvTableReader(filenameA, '\t');
		
		Map<String, String[]> rowsA = new HashMap<String, String[]>();
		
		while (reader.next()) {
			
			String value;
			try {
				value = reader.getString(column);
				rowsA.put(value, reader.getRow());
			} catch (Exception e) {
				System.out.println("error reading "+column);
			}
						
		}
		reader.close();
		
		
		
		CsvTableReader readerB = new CsvTableReader(filenameB, '\t');
		
		while (readerB.next()) {
			
			String value = readerB.getString(column);
			String[] rowB = readerB.getRow();
			String[] rowA = rowsA.get(value);
			
			if (rowA == null) {
				System.out.println(value + " is missing in " + filenameA);				
			} else {
				
				// Fields are compared by index, not by name, so both files need the same column
				// order.
				for (int i = 0; i < rowA.length; i++) {
					
					if (!rowA[i].equals(rowB[i])){
						System.out.println("Different values in " + value + ": '"+rowA[i]+"' and '"+rowB[i] + "'");
					}					
				}				
			}						
		}
		readerB.close();		
	}
	

	@Override
	public void run(String[] args) {

		// Each flag is tested by its own if, so an unrecognised flag prints nothing. -split needs
		// exactly two key columns because it requires five arguments, and -extract needs at least
		// one column.
		if (args.length > 0) {

			if (args[0].equals("-shuffle")) {

				if (args.length == 4) {
					String input = args[1];
					String output = args[2];
					Character seperator = args[3].charAt(0);

					shuffle(input, output, seperator);
				} else {
					System.out.println("csv -shuffle <input> <output> <seperator>");
				}
			}

			if (args[0].equals("-merge")) {

				if (args.length == 4) {
					String input = args[1];
					String filter = args[2];
					String output = args[3];

					merge(input, filter, output);
				} else {
					System.out.println("csv -merge <input> <filter> <output>");
				}
			}

			if (args[0].equals("-split")) {

				if (args.length == 5) {
					String input = args[1];
					String output = args[2];
					
					String[] columns = new String[args.length-3];
					for (int i = 3; i < args.length; i++) {
						columns[i-3] = args[i];
					}

					split(input, columns, '\t', output);
				} else {
					System.out.println("csv -split <input> <output> <column_1> <column_2>");
				}
			}

			if (args[0].equals("-compare")) {

				if (args.length == 4) {
					String fileA = args[1];
					String fileB = args[2];
					String column = args[3];

					compare(fileA, fileB, column);
				} else {
					System.out.println("csv -compare <file_a> <file_b> <key_column>");
				}
			}

			if (args[0].equals("-extract")) {

				if (args.length >= 4) {
					
					String input = args[1];
					String output = args[2];
					String[] columns = new String[args.length-3];
					for (int i = 3; i < args.length; i++) {
						columns[i-3] = args[i];
					}

					extract(input, columns, output);
				} else {
					System.out.println("csv -extract <input> <output> <column1> <column2> ...");
				}
			}
			
			if (args[0].equals("-head")) {

				if (args.length == 3) {
					
					String input = args[1];
					int lines = new Integer(args[2]);
					
					head(input, lines);
					
				} else {
					System.out.println("csv -head <input> <lines>");
				}
			}

		} else {
			
			System.out.println("csv -shuffle <input> <output> <seperator>");
			System.out.println("csv -merge <input> <filter> <output>");
			System.out.println("csv -split <input> <output> <column_1> <column_2>");
			System.out.println("csv -compare <file_a> <file_b> <key_column>");
			System.out.println("csv -extract <input> <output> <column1> <column2> ...");
			System.out.println("csv -head <input> <lines>");
			
			
		}
	}

}
