/*
 * Draws stacked bars: each row passed to setData is one bar, its values stacked segment by segment
 * in palette colors, with bar i centred on category position i+1. setData sizes the value axis
 * from the largest row sum and fixes the category axis to one step per bar. setLabelsBars installs
 * a formatter that turns those positions into bar names. Both methods branch on the orientation
 * field, so it must be settled before either is called.
 */
package quadaro.viz.chart;

import quadaro.viz.chart.axis.IAxisProvider;
import quadaro.viz.chart.axis.ILabelFormatter;
import quadaro.viz.core.helpers.ColorPalette;
import quadaro.viz.core.helpers.MathHelper;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Implementation of a bar chart
 */
public class BarChart extends Chart {

	public static final int HORIZONTAL = 1;

	public static final int VERTICAL = 2;

	private float[][] data;

	private int type = VERTICAL;

	public BarChart(int left, int top, int width, int height) {
		super(left, top, width, height);
	}

	public void setData(float[]... data) {
		this.data = data;
		float max = Integer.MIN_VALUE;
		for (int i = 0; i < data.length; i++) {
			float sum = 0;
			for (int j = 0; j < data[i].length; j++) {
				sum += data[i][j];

			}
			if (sum > max) {
				max = sum;
			}
		}
		// Adds 5% headroom above the tallest stack: rows {2, 3} and {4} sum to 5 and 4, so the
		// value axis ends at 5.25.
		max = (float) (max + max * 0.05);

		switch (type) {
		case HORIZONTAL:
			setMaxX(max);
			setMinY(0);
			setMaxY(data.length + 1);
			setIntervalY(1);
			break;
		case VERTICAL:
			setMaxY(max);
			setMinX(0);
			// A category range of 0 to bars+1 with interval 1 leaves an empty step at each end;
			// three bars sit at 1, 2 and 3 on a 0..4 axis.
			setMaxX(data.length + 1);
			setIntervalX(1);
			break;
		}
	}

	public void setLabels(final String... labels) {
		legend.setLabels(labels);
	}

	public void setLabelsBars(final String... labelsBars) {
		switch (type) {
		case HORIZONTAL:
			setLabelFormatterYAxis(new ILabelFormatter() {

				@Override
				public String getLabel(float value) {
					int index = (int) value;
					// Axis position 2.0 gives labelsBars[1]; position 0 and positions past the
					// last bar are the padding steps and get an empty label.
					if (index > 0 && index <= data.length) {
						return labelsBars[index - 1];
					} else {
						return "";
					}
				}

			});
			break;
		case VERTICAL:
			setLabelFormatterXAxis(new ILabelFormatter() {

				@Override
				public String getLabel(float value) {
					int index = (int) value;
					if (index > 0 && index <= data.length) {
						return labelsBars[index - 1];
					} else {
						return "";
					}
				}

			});
			break;
		}

	}

	@Override
	protected void drawData(Graphics2D g2d, Rectangle rectangle, IAxisProvider xProvider, IAxisProvider yProvider,
			ColorPalette colorPalette) {

		for (int i = 0; i < data.length; i++) {

			int top = 0;
			switch (type) {
			case HORIZONTAL:
				top = rectangle.x;
				break;

			default:
				break;
			}

			for (int j = 0; j < data[i].length; j++) {
				switch (type) {
				case HORIZONTAL: {
					int barWidth = MathHelper.map(xProvider.mapValue(data[i][j]), xProvider.mapValue(xProvider.getMin()),
							xProvider.mapValue(xProvider.getMax()), 0, rectangle.width);
					if (data[i][j] > 0){
						barWidth = Math.max(barWidth, 1);
					}
					int barTop = mapY(yProvider, rectangle, (i + 1) + 0.35f);
					int barHeight = mapY(yProvider, rectangle, (i + 1) - 0.35f) - barTop;
					g2d.setColor(colorPalette.getColor(j));
					g2d.fillRect(top, barTop, barWidth, barHeight);
					top += barWidth;
					break;
				}
				case VERTICAL: {
					int barHeight = MathHelper.map(yProvider.mapValue(data[i][j]), yProvider.mapValue(0),
							yProvider.mapValue(getMaxY()), 0, rectangle.height);
					
					if (data[i][j] > 0){
						barHeight = Math.max(barHeight, 1);
					}
					
					// top holds the pixel heights already drawn for this bar, so each segment
					// starts above the previous one and the values stack.
					int barTop = MathHelper.invert(top, rectangle.height) + rectangle.y - barHeight;
					
					int barLeft = mapX(xProvider, rectangle, (i + 1) - 0.35f);
					int barWidth =  mapX(xProvider, rectangle, ((i+1) + 0.35f)) - barLeft;
					g2d.setColor(colorPalette.getColor(j));
					g2d.fillRect(barLeft, barTop, barWidth, barHeight);
					top += barHeight;
					break;
				}
				}

			}
		}
	}
}
