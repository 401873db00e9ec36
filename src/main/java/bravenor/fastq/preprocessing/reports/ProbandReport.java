/*
 * Builds the PDF report for one id from up to four tab-separated tables: per-base counts,
 * duplication levels, read lengths and mean quality frequencies. writeDocument calls the section
 * methods in a fixed order. Each section loads its table into a ChartTable grouped by id and
 * sorted by the column used as x, takes this id's rows, and draws 500 by 300 line charts. Each
 * chart is drawn onto the graphics from createGraphic before drawGraphic places it in the
 * document.
 */
package bravenor.fastq.preprocessing.reports;

import bravenor.fastq.preprocessing.reports.viz.NumberLabelFormatter;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;

import quadaro.io.reader.CsvTableReader;
import quadaro.viz.chart.LineChart;

import java.awt.Graphics2D;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Date;

public class ProbandReport extends Report {

	private String baseFile;

	private String dupFile;

	private String lengthFile;

	private String seqFile;

	private String id;

	public ProbandReport(String id, String baseFile, String dupFile, String lengthFile, String seqFile) {
		super("Quality Reports for " + id);
		setDescription("This report was automatically created by Bravenor on " + new Date().toLocaleString() + ".");
		this.baseFile = baseFile;
		this.dupFile = dupFile;
		this.lengthFile = lengthFile;
		this.seqFile = seqFile;
		this.id = id;

	}

	private void drawPerBaseReports(String filename, Document document) {

		CsvTableReader reader = new CsvTableReader(baseFile, '\t');
		ChartTable table = new ChartTable(reader);
		table.load("id", "position");
		// All series come from the same position-sorted rows, so index i of each array refers to
		// the same base position.
		float[] xPoints = table.getValues(id, "position");

		float[] qPoints = table.getValues(id, "quality");
		// Each base is a fraction of all five counts at that position; for example, a=30 of 100
		// gives 0.3.
		float[] aPoints = table.getPercentageValues(id, "a", new String[] { "c", "g", "t", "n" });
		float[] cPoints = table.getPercentageValues(id, "c", new String[] { "a", "g", "t", "n" });
		float[] gPoints = table.getPercentageValues(id, "g", new String[] { "c", "a", "t", "n" });
		float[] tPoints = table.getPercentageValues(id, "t", new String[] { "a", "c", "g", "n" });
		float[] nPoints = table.getPercentageValues(id, "n", new String[] { "a", "c", "g", "t" });
		float[] gcPoints = table.getValues(id, "gc");

		Graphics2D qualityGraphics = createGraphic(500, 300);
		LineChart qualityChart = new LineChart(0, 0, 500, 300);
		qualityChart.setYPoints(new float[][] { qPoints });
		qualityChart.setXPoints(xPoints);
		qualityChart.setLabelXAxis("Base Position");
		qualityChart.setLabelYAxis("Quality");
		qualityChart.setLabels("Quality");
		qualityChart.setMinY(0);
		qualityChart.setIntervalX(5);
		qualityChart.draw(qualityGraphics);
		drawGraphic(document);

		Graphics2D baseGraphics = createGraphic(500, 300);
		LineChart baseChart = new LineChart(0, 0, 500, 300);
		baseChart.setYPoints(aPoints, cPoints, gPoints, tPoints);
		baseChart.setLabelXAxis("Base Position");
		baseChart.setLabelYAxis("");
		// The % in this pattern multiplies by 100, so the fraction 0.3 is labelled 30%.
		baseChart.setLabelFormatterYAxis(new NumberLabelFormatter(new DecimalFormat("#%")));
		baseChart.setLabels("A", "C", "G", "T");
		baseChart.setXPoints(xPoints);
		baseChart.setMinY(0);
		baseChart.setIntervalX(5);
		baseChart.draw(baseGraphics);
		drawGraphic(document);

		Graphics2D nGraphics = createGraphic(500, 300);
		LineChart nChart = new LineChart(0, 0, 500, 300);
		nChart.setYPoints(new float[][] { nPoints });
		nChart.setLabelXAxis("Base Position");
		nChart.setLabelYAxis("");
		nChart.setLabelFormatterYAxis(new NumberLabelFormatter(new DecimalFormat("0.000%")));
		nChart.setLabels("N");
		nChart.setXPoints(xPoints);
		nChart.setMinY(0);
		nChart.setIntervalX(5);
		nChart.draw(nGraphics);
		drawGraphic(document);

		Graphics2D gcGraphics = createGraphic(500, 300);
		LineChart gcChart = new LineChart(0, 0, 500, 300);
		gcChart.setYPoints(new float[][] { gcPoints });
		gcChart.setLabelXAxis("Base Position");
		gcChart.setLabelYAxis("");
		// The quoted percent sign is literal and does not scale, so GC values are labelled as
		// stored; for example, 45 becomes 45%.
		gcChart.setLabelFormatterYAxis(new NumberLabelFormatter(new DecimalFormat("#'%'")));
		gcChart.setLabels("GC");
		gcChart.setXPoints(xPoints);
		gcChart.setMinY(0);
		gcChart.setIntervalX(5);
		gcChart.draw(gcGraphics);
		drawGraphic(document);

	}

	private void drawDuplicateCharts(String filename, Document document) {
		CsvTableReader reader = new CsvTableReader(dupFile, '\t');
		ChartTable table = new ChartTable(reader);
		table.load("id", "duplicate");

		// Ten fixed points hold the first nine levels and a tenth bucket. If id is not in the
		// table, both arrays stay all zero and a flat chart is drawn.
		float[] duplicates = new float[10];
		float[] frequencies = new float[10];

		if (Arrays.asList(table.getIds()).contains(id)) {

			float[] rawDuplicates = table.getValues(id, "duplicate");
			float[] rawFrequencies = table.getValues(id, "frequency");

			duplicates[0] = rawDuplicates[0];
			// The first level is the reference, so it is set to 100 and later levels are
			// percentages of its frequency; for example, raw 200 then 50 gives 25.
			frequencies[0] = 100;

			// levels from the ninth on are collected in the last bucket,
			// all values relative to the first level
			for (int i = 1; i < rawDuplicates.length; i++) {
				if (i < 9) {
					duplicates[i] = rawDuplicates[i];
					frequencies[i] = rawFrequencies[i] / rawFrequencies[0] * 100;
					// Clears the tenth bucket while the first nine levels are copied, so it only
					// collects frequencies from index 9 on.
					frequencies[9] = 0;
				} else {
					duplicates[9] = 10;
					frequencies[9] += rawFrequencies[i];
				}
			}

			// Scales the bucket the same way; for example, raw 2, 2 and 1 from index 9 on with a
			// first level of 200 give 5/200*100 = 2.5.
			frequencies[9] = frequencies[9] / rawFrequencies[0] * 100;

		}

		Graphics2D duplicateGraphics = createGraphic(500, 300);
		LineChart duplicateChart = new LineChart(0, 0, 500, 300);
		duplicateChart.setYPoints(new float[][] { frequencies });
		duplicateChart.setLabelXAxis("Sequence Duplication Level");
		duplicateChart.setLabelYAxis("");
		duplicateChart.setLabelFormatterYAxis(new NumberLabelFormatter(new DecimalFormat("#'%'")));
		duplicateChart.setLabels("Duplication Level");
		duplicateChart.setXPoints(duplicates);
		duplicateChart.setIntervalX(1);
		duplicateChart.setMinY(0);
		duplicateChart.setMaxY(100);
		duplicateChart.draw(duplicateGraphics);
		drawGraphic(document);
	}

	private void drawLengthChart(String filename, Document document) {

		CsvTableReader reader = new CsvTableReader(lengthFile, '\t');
		ChartTable table = new ChartTable(reader);

		table.load("id", "length");
		float[] rawLengths = table.getValues(id, "length");
		float[] rawFrequencies = table.getValues(id, "frequency");

		// Two extra points drop the line to 0 one length below the shortest and one above the
		// longest. Rows are sorted by length, so the first and last index hold those. For example,
		// lengths 36 to 40 give x from 35 to 41.
		float[] xPoints = new float[rawLengths.length + 2];
		float[] yPoints = new float[rawFrequencies.length + 2];

		xPoints[0] = rawLengths[0] - 1;
		yPoints[0] = 0;
		xPoints[rawLengths.length + 1] = rawLengths[rawLengths.length - 1] + 1;
		yPoints[rawFrequencies.length + 1] = 0;

		for (int i = 0; i < rawLengths.length; i++) {
			xPoints[i + 1] = rawLengths[i];
			yPoints[i + 1] = rawFrequencies[i];
		}

		Graphics2D lengthGraphics = createGraphic(500, 300);
		LineChart lengthChart = new LineChart(0, 0, 500, 300);
		lengthChart.setYPoints(new float[][] { yPoints });
		lengthChart.setXPoints(xPoints);
		lengthChart.setLabelXAxis("Length");
		lengthChart.setLabelYAxis("");
		lengthChart.setLabels("Length");
		lengthChart.setMinY(0);
		lengthChart.setIntervalX(1);
		lengthChart.draw(lengthGraphics);
		drawGraphic(document);
	}

	private void drawMeanQualityChart(String filename, Document document) {

		CsvTableReader reader = new CsvTableReader(seqFile, '\t');
		ChartTable table = new ChartTable(reader);

		table.load("id", "quality");
		// x is the quality column and y its frequency, in ascending quality order because load
		// sorted by quality.
		float[] xPoints = table.getValues(id, "quality");
		float[] yPoints = table.getValues(id, "frequency");

		Graphics2D qualityGraphics = createGraphic(500, 300);
		LineChart qualityChart = new LineChart(0, 0, 500, 300);
		qualityChart.setYPoints(new float[][] { yPoints });
		qualityChart.setXPoints(xPoints);
		qualityChart.setLabelXAxis("Quality");
		qualityChart.setLabelYAxis("");
		qualityChart.setLabels("Quality");
		qualityChart.setMinY(0);		
		qualityChart.setIntervalX(5);
		qualityChart.draw(qualityGraphics);
		drawGraphic(document);

	}

	/**
	 * Writes the id, a sequence count and a mean read length as key-value lines. Each figure is
	 * written only when its file is given, and the count is 0 when id is not in the duplication
	 * table.
	 */
	private void writeStatistics(String dupFile, String lengthFile, Document document) {

		writeKeyValue(document, "Proband: ", id);

		if (dupFile != null) {

			CsvTableReader reader = new CsvTableReader(dupFile, '\t');
			ChartTable table = new ChartTable(reader);
			table.load("id", "duplicate");

			int sum = 0;

			if (Arrays.asList(table.getIds()).contains(id)) {
				float[] rawFrequencies = table.getValues(id, "frequency");
				for (int i = 0; i < rawFrequencies.length; i++) {
					// The count is the sum of the frequency column over all duplication levels for
					// this id. The cast drops any fraction of each value.
					sum += (int) rawFrequencies[i];
				}
			}

			writeKeyValue(document, "Sequences: ", new DecimalFormat("###,###,###,###").format(sum));

		}

		if (lengthFile != null) {

			CsvTableReader reader = new CsvTableReader(lengthFile, '\t');
			ChartTable table = new ChartTable(reader);
			table.load("id", "length");

			long sum = 0;
			long nSum = 0;

			if (Arrays.asList(table.getIds()).contains(id)) {
				float[] rawFrequencies = table.getValues(id, "frequency");
				float[] rawLength = table.getValues(id, "length");
				for (int i = 0; i < rawFrequencies.length; i++) {
					// Frequency-weighted mean length; for example, 10 reads of 36 and 30 of 40
					// give (360 + 1200) / 40 = 39. With no rows for id, both sums are 0 and the
					// division gives NaN.
					sum += (long) (rawFrequencies[i] * rawLength[i]);
					nSum += rawFrequencies[i];
				}
			}

			// The pattern has no fraction digits, so the mean is rounded to a whole number; for
			// example, 38.6 prints as 39.
			writeKeyValue(document, "Length: ", new DecimalFormat("###,###,###,###").format((float) sum / (float) nSum));

		}

		writeKeyValue(document, "Format: ", "xxx");

	}

	@Override
	protected void writeDocument(Document document) throws DocumentException {

		super.writeDocument(document);

		// Sections appear in this order: statistics, per-base, duplication, length, mean quality;
		// each is skipped when its file is null. Statistics need the duplication table, and the
		// length figure also needs lengthFile.
		if (dupFile != null) {
			writeStatistics(dupFile, lengthFile, document);
		}

		if (baseFile != null) {
			drawPerBaseReports(baseFile, document);
		}

		if (dupFile != null) {
			drawDuplicateCharts(dupFile, document);
		}

		if (lengthFile != null) {
			drawLengthChart(lengthFile, document);
		}

		if (seqFile != null) {
			drawMeanQualityChart(seqFile, document);
		}

	}

}
