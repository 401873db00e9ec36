/*
 * Draws one polyline per row of yPoints, placing point i of the row at xPoints[i], each series in
 * its own palette color, with legend labels set through setLabels. The setters derive the axis
 * ranges from the data, and drawData reads both arrays, so setYPoints and setXPoints must both be
 * called before drawing.
 */
package quadaro.viz.chart;

import quadaro.viz.chart.axis.IAxisProvider;
import quadaro.viz.core.helpers.ColorPalette;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Implementation of a line chart
 */
public class LineChart extends Chart {

	private float[][] yPoints;

	private float[] xPoints;

	public LineChart(int left, int top, int width, int height) {
		super(left, top, width, height);
	}

	public void setYPoints(float[]... yPoints) {
		this.yPoints = yPoints;
		float maxY = Float.MIN_VALUE;
		float minY = Float.MAX_VALUE;
		for (int i = 0; i < yPoints.length; i++) {
			for (int j = 0; j < yPoints[i].length; j++) {
				if (yPoints[i][j] > maxY) {
					maxY = yPoints[i][j];
				}
				if (yPoints[i][j] < minY) {
					minY = yPoints[i][j];
				}
			}
		}

		// Adds 5% headroom above the maximum and 5% below a positive minimum, and clamps a
		// negative minimum to 0: values 20..80 give an axis from 19 to 84.
		maxY = (float) (maxY + maxY * 0.05);

		if (minY > 0) {
			minY = (float) (minY - minY * 0.05);
		}

		if (minY < 0) {
			minY = 0;
		}

		setMaxY(maxY);
		setMinY(minY);
	}

	public void setXPoints(float[] xPoints) {
		this.xPoints = xPoints;
		float maxX = Float.MIN_VALUE;
		float minX = Float.MAX_VALUE;
		for (int i = 0; i < xPoints.length; i++) {
			if (xPoints[i] > maxX) {
				maxX = xPoints[i];
			}
			if (xPoints[i] < minX) {
				minX = xPoints[i];
			}
		}
		setMaxX(maxX);
		setMinX(minX);
	}

	public void setLabels(String... labels) {
		legend.setLabels(labels);
	}

	@Override
	protected void drawData(Graphics2D g2d, Rectangle rectangle, IAxisProvider xProvider, IAxisProvider yProvider,
			ColorPalette colorPalette) {

		g2d.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

		for (int j = 0; j < yPoints.length; j++) {

			// Each segment ends where the next begins. A series of one value draws nothing, and
			// xPoints must be at least as long as each series.
			int xStart = mapX(xProvider, rectangle, xPoints[0]);
			int yStart = mapY(yProvider, rectangle, yPoints[j][0]);

			g2d.setColor(colorPalette.getColor(j));
			for (int i = 1; i < yPoints[j].length; i++) {
				int xEnd = mapX(xProvider, rectangle, xPoints[i]);
				int yEnd = mapY(yProvider, rectangle, yPoints[j][i]);
				g2d.drawLine(xStart, yStart, xEnd, yEnd);

				xStart = xEnd;
				yStart = yEnd;
			}
		}
	}

}
