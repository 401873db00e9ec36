package bravenor.fastq.preprocessing.reports;

import bravenor.fastq.preprocessing.util.FileUtil;

import quadaro.io.reader.CsvTableReader;

public class Reporter {

	/**
	 * The ids come from the first non-null input, checked in the order baseFile to seqFile, so at
	 * least one input must be set. Each id becomes output/<id>.pdf, built from all four inputs.
	 */
	public static void export(String baseFile, String dupFile,
			String lengthFile, String seqFile, String output) {

		String[] ids = null;

		if (baseFile != null) {
			CsvTableReader reader = new CsvTableReader(baseFile, '\t');
			ChartTable table = new ChartTable(reader);
			table.load("id", "position");
			ids = table.getIds();

		} else if (dupFile != null) {
			CsvTableReader reader = new CsvTableReader(dupFile, '\t');
			ChartTable table = new ChartTable(reader);
			table.load("id", "duplicate");
			ids = table.getIds();

		} else if (lengthFile != null) {
			CsvTableReader reader = new CsvTableReader(lengthFile, '\t');
			ChartTable table = new ChartTable(reader);
			table.load("id", "length");
			ids = table.getIds();

		} else if (seqFile != null) {
			CsvTableReader reader = new CsvTableReader(seqFile, '\t');
			ChartTable table = new ChartTable(reader);
			table.load("id", "quality");
			ids = table.getIds();

		}

		for (int i = 0; i < ids.length; i++) {

			String id = ids[i];

			String pdfOutput = FileUtil.path(output, id + ".pdf");

			ProbandReport report = new ProbandReport(id, baseFile, dupFile, lengthFile,
					seqFile);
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
			
			String baseFile = args[0];
			String dupFile = args[1];
			String lengthFile = args[2];
			String seqFile = args[3];
			String output = args[4];
			export(baseFile,dupFile,lengthFile,seqFile,output);
		} else {
			System.out.println("usage: Reporter basefile duplfile lengthfile seqfile outputdir");
		}
	}

}
