package quadaro.tools;

import java.io.File;
import java.io.FileFilter;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

public class TextFiles implements ITool{

	/**
	 * Uses the same wildcard-to-regex conversion as in Csv; the whole name must match.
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
	 * listFiles returns files in no fixed order and returns null when the folder is not a
	 * directory; that is reported and gives an empty list.
	 */
	private List<String> list(String inputFolder, String mask) {

		File dir = new File(inputFolder);

		File[] files = dir.listFiles(new WildCardFileFilter(mask));

		List <String> results = new Vector<String>();

		if (files == null) {
			System.out.println(inputFolder + " is not a folder");
			return results;
		}
		
		Map<String, Boolean[]> samples = new HashMap<String, Boolean[]>();
		
	
		for (File file : files) {
			
			results.add(file.getName());
			
		}
		
		samples.clear();
		
		return results;

	}

	
	@Override
	public void run(String[] args) {
		
		// With no arguments the usage is printed.
		if (args.length == 0) {
			System.out.println("txt -listdir <input_folder> <filter>");
		} else if (args[0].equals("-listdir")) {

			if (args.length == 3) {
				String inputFolder = args[1];
				String filter = args[2];

				List <String> samples = list(inputFolder, filter);
				// Sorts by plain string order, so "file10" comes before "file2".
				Collections.sort(samples);
				for (String sample : samples){
					
					System.out.println(sample);
					
				}
				
				System.out.println("\n\nTotal: "+samples.size() + " files");								
				
			} else {
				System.out.println("txt -listdir <input_folder> <filter>");
			}
		}

	}
		
	
}
