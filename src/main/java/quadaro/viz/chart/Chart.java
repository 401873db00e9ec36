/*
 * Base for the charts: it lays out a plot area, axes, grid and legend inside the component bounds
 * and leaves series drawing to subclasses through drawData. Subclasses set axis ranges, intervals
 * and label formatters through the setters. draw reads these each time, builds fresh axis
 * providers and hands the same providers to drawData, so data, ticks and grid share one scale.
 * mapX and mapY turn data values into pixels within the plot rectangle.
 */
package quadaro.viz.chart;

import quadaro.viz.chart.axis.Axis;
import quadaro.viz.chart.axis.FixedAxisProvider;
import quadaro.viz.chart.axis.IAxisProvider;
import quadaro.viz.chart.axis.ILabelFormatter;
import quadaro.viz.chart.axis.SimpleAxisProvider;
import quadaro.viz.chart.legend.Legend;
import quadaro.viz.components.Component;
import quadaro.viz.components.Grid;
import quadaro.viz.core.helpers.ColorPalette;
import quadaro.viz.core.helpers.MathHelper;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public abstract class Chart extends Component {

	public static final Font SMALL_FONT = new Font("Arial", Font.PLAIN, 8);

	public static final Font NORMAL_FONT = new Font("Arial", Font.PLAIN, 10);

	protected Legend legend;

	/* Data */
	private ColorPalette colorPalette = new ColorPalette();

	/* Axis */
	private String labelXAxis = "";

	private String labelYAxis = "";

	private ILabelFormatter labelFormatterXAxis;

	private ILabelFormatter labelFormatterYAxis;

	private float minX = 0;

	private float maxX = 100;

	private float minY = 0;

	private float maxY = 100;

	private float intervalX = 5;

	private float intervalY = 5;

	/**
	 * Auto mode stays on until an interval is set; setIntervalX and setIntervalY switch it off and
	 * nothing here switches it back on.
	 */
	private boolean intervalXModeAuto = true;

	private boolean intervalYModeAuto = true;

	public static final Font NORMAL_BOLD_FONT = new Font("Arial", Font.BOLD, 10);

	public Chart(int left, int top, int width, int height) {
		super(left, top, width, height);

		legend = new Legend(0, 0);
		legend.setColorPalette(colorPalette);
		legend.setTitle("");
		legend.setFont(SMALL_FONT);
		legend.setSymbolSize(7);
		legend.setTitleFont(NORMAL_BOLD_FONT);
		legend.setBackground(Color.WHITE);
		legend.setForeground(Color.WHITE);

		// Default formatters truncate toward zero, so 3.7 is labelled 3 and -3.7 is labelled -3.
		labelFormatterXAxis = new ILabelFormatter() {

			@Override
			public String getLabel(float value) {
				return "" + (int) value;
			}

		};
		labelFormatterYAxis = new ILabelFormatter() {

			@Override
			public String getLabel(float value) {
				return "" + (int) value;
			}

		};
	}

	@Override
	public void draw(Graphics2D g2d) {

		// Fixed margins: 60 px left for the y labels, 15 on top, 50 below for the x labels, and 15
		// + 70 + 15 on the right for gap, legend and gap. A 500x300 chart gets a 340x235 plot at
		// (60, 15) and its legend at x 415.
		int left = 60;
		int top = 15;
		int sizeLegend = 70;
		int height = this.height - top - 50;
		int width = this.width - (left + 15 + sizeLegend + 15); // gap, legend,
																// gap

		Grid grid = new Grid(left, top, width, height);

		Axis yAxis = new Axis(left, top, width, height);
		yAxis.setStyle(Axis.VERTICAL | Axis.INVERSE | Axis.FLIP_LABELS);

		Axis xAxis = new Axis(left, top + height, width, height);
		xAxis.setStyle(Axis.HORIZONTAL | Axis.FLIP_LABELS);

		IAxisProvider yProvider = null;
		// A fixed provider uses the explicitly set interval; otherwise SimpleAxisProvider is built
		// from the range alone.
		if (intervalYModeAuto) {
			yProvider = new SimpleAxisProvider(labelYAxis, minY, maxY);
		} else {
			yProvider = new FixedAxisProvider(labelYAxis, minY, maxY, intervalY);
		}

		yAxis.setFont(NORMAL_BOLD_FONT);
		yAxis.setIntervalFont(SMALL_FONT);
		yAxis.setAxisProvider(yProvider);
		yAxis.setLabelFormatter(labelFormatterYAxis);

		IAxisProvider xProvider = null;
		if (intervalXModeAuto) {
			xProvider = new SimpleAxisProvider(labelXAxis, minX, maxX);
		} else {
			xProvider = new FixedAxisProvider(labelXAxis, minX, maxX, intervalX);
		}

		xAxis.setFont(NORMAL_BOLD_FONT);
		xAxis.setIntervalFont(SMALL_FONT);
		xAxis.setAxisProvider(xProvider);
		xAxis.setLabelFormatter(labelFormatterXAxis);

		// The grid follows only the x provider's range and interval.
		grid.setMin(xProvider.getMin());
		grid.setMax(xProvider.getMax());
		grid.setInterval(xProvider.getInterval());

		// Paint order: grid first, then the axes, then the data over them, and the legend last so
		// nothing covers it. The legend's size is calculated before it is placed beside the plot
		// and drawn.
		grid.draw(g2d);
		yAxis.draw(g2d);
		xAxis.draw(g2d);
		drawData(g2d, new Rectangle(left, top, width, height), xProvider, yProvider, colorPalette);
		legend.calcSize(g2d);
		legend.setLeft(width + left + 15);
		legend.setTop(top);
		legend.draw(g2d);
	}

	protected abstract void drawData(Graphics2D g2d, Rectangle rectangle, IAxisProvider xProvider,
			IAxisProvider yProvider, ColorPalette colorPalette);

	/* getter & setter */
	
	public void setColorPalette(ColorPalette colorPalette) {
		// The legend gets the same palette, so its swatches match the series colors.
		this.colorPalette = colorPalette;
		this.legend.setColorPalette(colorPalette);
	}
	
	public void setLabelXAxis(String labelXAxis) {
		this.labelXAxis = labelXAxis;
	}

	public void setLabelYAxis(String labelYAxis) {
		this.labelYAxis = labelYAxis;
	}

	public void setLabelFormatterXAxis(ILabelFormatter labelFormatterXAxis) {
		this.labelFormatterXAxis = labelFormatterXAxis;
	}

	public void setLabelFormatterYAxis(ILabelFormatter labelFormatterYAxis) {
		this.labelFormatterYAxis = labelFormatterYAxis;
	}

	public float getMinX() {
		return minX;
	}

	public void setMinX(float minX) {
		this.minX = minX;
	}

	public float getMaxX() {
		return maxX;
	}

	public void setMaxX(float maxX) {
		this.maxX = maxX;
	}

	public float getMinY() {
		return minY;
	}

	public void setMinY(float minY) {
		this.minY = minY;
	}

	public float getMaxY() {
		return maxY;
	}

	public void setMaxY(float maxY) {
		this.maxY = maxY;
	}

	public void setIntervalX(float intervalX) {
		this.intervalXModeAuto = false;
		this.intervalX = intervalX;
	}

	public float getIntervalX() {
		return intervalX;
	}

	public void setIntervalY(float intervalY) {
		this.intervalYModeAuto = false;
		this.intervalY = intervalY;
	}

	public float getIntervalY() {
		return intervalY;
	}

	/**
	 * Passes the value and both axis ends through the provider's mapValue and hands them to
	 * MathHelper.map, with the pixel span rect.x to rect.x + rect.width as the target.
	 */
	protected int mapX(IAxisProvider provider, Rectangle rect, float value) {
		return MathHelper.map(provider.mapValue(value), provider.mapValue(provider.getMin()),
				provider.mapValue(provider.getMax()), rect.x, rect.x + rect.width);
	}

	/**
	 * Works like mapX, but maps onto 0..rect.height, applies MathHelper.invert with rect.height,
	 * then adds rect.y to get a screen row inside the plot.
	 */
	protected int mapY(IAxisProvider provider, Rectangle rect, float value) {
		return rect.y + MathHelper.invert(MathHelper.map(provider.mapValue(value), provider.mapValue(provider.getMin()),
				provider.mapValue(provider.getMax()), 0, rect.height), rect.height);
	}
}
