/*
 * Reads a tab-separated table twice. The first pass builds a two-level map from chromosome to
 * position to name, taken from the named columns, and the second pass looks each row up in it.
 * Both levels are keyed on the raw strings read, and a repeated chromosome-position pair keeps the
 * last name.
 */
package quadaro.tools;

import quadaro.io.reader.CsvTableReader;

import java.util.HashMap;
import java.util.Map;

public class Snps implements ITool {

	private void findSnpName(String input, String columnChromosome, String columnPosition, String columnName, String output) {
		
		CsvTableReader reader = new CsvTableReader(input, '\t');
		
		Map<String, Map<String, String>> snps = new HashMap<>();

		while (reader.next()) {
			
			String chromosome = reader.getString(columnChromosome);
			String position = reader.getString(columnPosition);
			String name = reader.getString(columnName);

			Map<String, String> dataChromosome = snps.get(chromosome);
			
			if (dataChromosome == null) {
				dataChromosome = new HashMap<>();
				snps.put(chromosome, dataChromosome);
			}
			
			dataChromosome.put(position, name);		
			
		}
		
		reader.close();
		

		CsvTableReader readerB = new CsvTableReader(input, '\t');
		
		while (readerB.next()) {
			
			String chromosome = readerB.getString(columnChromosome);
			String position = readerB.getString(columnPosition);
			String s = snps.get(chromosome).get(position);
			
		}
		readerB.close();				
	}
	
	@Override
	public void run(String[] args) {

	}
}
