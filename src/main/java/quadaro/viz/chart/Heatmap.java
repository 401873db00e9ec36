/*
 * Paints a grid of colored cells: each row of yPoints is a horizontal band centred on category
 * position row+1, and xPoints give the cell edges along x. Values are colored from a 255-step hue
 * ramp scaled between the padded data minimum and maximum. These are kept in this class's own minY
 * and maxY, which are separate from the chart's y axis range of 0.5..rows+0.5. setYPoints also
 * fills the legend with eight sample values and a palette that maps each sample to its ramp color.
 */
package quadaro.viz.chart;

import quadaro.viz.chart.axis.IAxisProvider;
import quadaro.viz.chart.axis.ILabelFormatter;
import quadaro.viz.core.helpers.ColorPalette;
import quadaro.viz.core.helpers.MathHelper;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Implementation of a heatmap
 */
public class Heatmap extends Chart {

	private float[][] yPoints;

	private float[] xPoints;

	private float maxY = Float.MIN_VALUE;

	private float minY = Float.MAX_VALUE;

	private Color[] colors;

	public Heatmap(int left, int top, int width, int height) {
		super(left, top, width, height);
		colors = generateColors(255);
	}

	public void setYPoints(float[]... yPoints) {
		this.yPoints = yPoints;
		maxY = Float.MIN_VALUE;
		minY = Float.MAX_VALUE;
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

		// Pads the color range 5% above the maximum and, for a positive minimum, 5% below it, then
		// clamps negatives to 0: values 10..100 give 9.5..105.
		maxY = (float) (maxY + maxY * 0.05);

		if (minY > 0) {
			minY = (float) (minY - minY * 0.05);
		}

		if (minY < 0) {
			minY = 0;
		}

		setIntervalY(1);
		setMinY(0.5f);
		// Rows sit at 1..n, so the range 0.5..n+0.5 gives each band a full unit.
		setMaxY(yPoints.length + 0.5f);

		// legend shows evenly spaced sample values of the color scale
		final float[] values = new float[8];
		String[] labels = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			values[i] = MathHelper.mapF(i, 0, values.length - 1, minY, maxY);
			labels[i] = values[i] + "";
		}
		legend.setLabels(labels);
		legend.setPadding(0);
		legend.setColorPalette(new ColorPalette() {
			@Override
			public Color getColor(int i) {
				int color = MathHelper.map(values[i], minY, maxY, 0, 254);
				return colors[color];
			}
		});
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

	public void setLabels(final String... labels) {
		setLabelFormatterYAxis(new ILabelFormatter() {

			@Override
			public String getLabel(float value) {
				int index = (int) value;
				if (index > 0 && index <= yPoints.length) {
					return labels[index - 1];
				} else {
					return "";
				}
			}

		});

	}

	@Override
	protected void drawData(Graphics2D g2d, Rectangle rectangle, IAxisProvider xProvider, IAxisProvider yProvider,
			ColorPalette colorPalette) {

		g2d.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

		for (int j = 0; j < yPoints.length; j++) {

			// Cell i spans xPoints[i] to xPoints[i+1] and takes the color of yPoints[j][i]. A row
			// of n values therefore draws n-1 cells, and its last value only ends the row; xPoints
			// must be at least as long as each row.
			for (int i = 0; i < yPoints[j].length - 1; i++) {
				int xStart = mapX(xProvider, rectangle, xPoints[i]);
				int yStart = mapY(yProvider, rectangle, (j + 1) + 0.5f);
				int yEnd = mapY(yProvider, rectangle, (j + 1) - 0.5f);

				int color = mapColor(yProvider, yPoints[j][i], 0, 254);
				g2d.setColor(colors[color]);

				int xEnd = mapX(xProvider, rectangle, xPoints[i + 1]);
				g2d.fillRect(xStart, yStart, xEnd - xStart, yEnd - yStart);
			}
		}
	}

	protected int mapColor(IAxisProvider provider, float value, int min, int max) {
		return MathHelper.map(value, minY, maxY, min, max);
	}

	public Color[] generateColors(int n) {
		Color[] cols = new Color[n];
		for (int i = 0; i < n; i++) {
			cols[i] = Color.getHSBColor(MathHelper.mapF(i, 0, n - 1, 0, 0.85f), 0.85f, 1.0f);
		}
		return cols;
	}

}
