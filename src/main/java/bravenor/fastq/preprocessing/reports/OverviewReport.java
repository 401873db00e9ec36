/*
 * Builds the overview PDF for every id in one per-base table. It loads the tab-separated file
 * grouped by id and sorted by position. It then draws two 500 by 300 heatmaps with one row per id:
 * mean quality per position and N share per position. Each heatmap is drawn onto the graphics from
 * createGraphic and then placed with drawGraphic at the left margin.
 */
package bravenor.fastq.preprocessing.reports;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;

import quadaro.io.reader.CsvTableReader;
import quadaro.viz.chart.Heatmap;

import java.awt.Graphics2D;
import java.util.Date;

public class OverviewReport extends Report {

	private String filename;

	public OverviewReport(String filename) {
		super("Quality Reports");
		setDescription("This report was automatically created by Bravenor on "
				+ new Date().toLocaleString() + ".");
		this.filename = filename;

	}

	@Override
	protected void writeDocument(Document document) throws DocumentException {

		super.writeDocument(document);

		CsvTableReader reader = new CsvTableReader(filename, '\t');
		ChartTable table = new ChartTable(reader);
		table.load("id", "position");
		// The x axis comes from the id with the most positions and is used for every heatmap row;
		// a shorter row ends early.
		float[] x = table.getValues(null, "position");
		for (float[] positions : table.getValues("position")) {
			if (positions.length > x.length) {
				x = positions;
			}
		}
		float[][] quality = table.getValues("quality");
		// Share of N among all five base counts at each position. For example, n=1 with a, c, g
		// and t summing to 99 gives 0.01.
		float[][] n = table.getPercentageValues("n", new String[] { "a", "c", "g", "t" });
		String[] labels = table.getIds();

		Graphics2D qualityGraphics = createGraphic(500, 300);
		Heatmap qualityHeatmap = new Heatmap(0, 0, 500, 300);
		qualityHeatmap.setYPoints(quality);
		qualityHeatmap.setXPoints(x);
		qualityHeatmap.setLabelXAxis("Base Position");
		qualityHeatmap.setLabels(labels);
		qualityHeatmap.setMinY(0);
		qualityHeatmap.setIntervalX(5);
		qualityHeatmap.draw(qualityGraphics);
		// The quality heatmap is placed above the N heatmap, which goes at 100.
		drawGraphic((int) document.leftMargin(), 420);

		Graphics2D nGraphics = createGraphic(500, 300);
		Heatmap nHeatmap = new Heatmap(0, 0, 500, 300);
		nHeatmap.setYPoints(n);
		nHeatmap.setXPoints(x);
		nHeatmap.setLabelXAxis("Base Position");
		nHeatmap.setLabels(labels);
		nHeatmap.setMinY(0);
		nHeatmap.setIntervalX(5);
		nHeatmap.draw(nGraphics);
		drawGraphic((int) document.leftMargin(), 100);

	}
}
