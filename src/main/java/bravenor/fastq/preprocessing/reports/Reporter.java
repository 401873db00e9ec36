package bravenor.fastq.preprocessing.reports;

import bravenor.fastq.preprocessing.util.FileUtil;

import quadaro.io.reader.CsvTableReader;

public class Reporter {

	/**
	 * The ids come from the first non-null input, checked in the order input1 to input4, so at
	 * least one input must be set. Each id becomes output/<id>.pdf, built from all four inputs.
	 */
	public static void export(String input1, String input2,
			String input3, String input4, String output) {

		String[] ids = null;

		if (input1 != null) {
			CsvTableReader reader = new CsvTableReader(input1, '\t');
			ChartTable table = new ChartTable(reader);
			table.load("id", "position");
			ids = table.getIds();

		} else if (input2 != null) {
			CsvTableReader reader = new CsvTableReader(input2, '\t');
			ChartTable table = new ChartTable(reader);
			table.load("id", "duplicate");
			ids = table.getIds();

		} else if (input3 != null) {
			CsvTableReader reader = new CsvTableReader(input3, '\t');
			ChartTable table = new ChartTable(reader);
			table.load("id", "length");
			ids = table.getIds();

		} else if (input4 != null) {
			CsvTableReader reader = new CsvTableReader(input4, '\t');
			ChartTable table = new ChartTable(reader);
			table.load("id", "quality");
			ids = table.getIds();

		}

		for (int i = 0; i < ids.length; i++) {

			String id = ids[i];

			String pdfOutput = FileUtil.path(output, id + ".pdf");

			ProbandReport report = new ProbandReport(id, input1, input2, input3,
					input4);
			report.exportAsPdf(pdfOutput);

		}

	}

	
	public static void main(String[] args) {
		
		
		// With fewer than two arguments, default file names are used. Otherwise five arguments are
		// read, output directory last; two to four print the usage.
		if (args.length < 2){
			args = new String[]{"heute-basepos.txt","heute-duplicates.txt","lengthDist.txt","seqQual.txt","output"};
		}

		if (args.length > 4) {
			
			String input1 = args[0];
			String input2 = args[1];
			String input3 = args[2];
			String input4 = args[3];
			String output = args[4];
			export(input1,input2,input3,input4,output);
		} else {
			System.out.println("usage: Reporter basefile duplfile lengthfile seqfile outputdir");
		}
	}

}
