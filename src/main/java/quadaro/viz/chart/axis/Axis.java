/*
 * Draws a chart axis with Java2D: a base line, optional arrowheads, a tick and a text label at
 * each interval step, and an optional title. An IAxisProvider supplies the range, interval, title
 * and the value mapping used to place ticks, while this class's own label formatter turns each
 * tick value into text. The style field is a bit set of the constants below and is read anew on
 * every draw call. The provider must be set before drawing.
 */
package quadaro.viz.chart.axis;

import quadaro.viz.components.Component;
import quadaro.viz.core.helpers.FontHelper;
import quadaro.viz.core.helpers.MathHelper;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

public class Axis extends Component{

	/**
	 * Style flags are distinct powers of two, so they combine with | and are tested with &; any
	 * set without VERTICAL is drawn horizontally.
	 */
	public final static int ARROW_BEGIN = 1;

	public final static int ARROW_END = 2;

	public final static int HORIZONTAL = 4;

	public final static int VERTICAL = 8;

	public final static int INVERSE = 16;

	public final static int FLIP_LABELS = 32;

	private int style = HORIZONTAL | ARROW_END;

	/**
	 * Tick labels come from this formatter, not from the provider's getLabelFormatter().
	 */
	private ILabelFormatter labelFormatter = new SimpleLabelFormatter();

	private IAxisProvider axisProvider;

	private Font intervalFont = FontHelper.NORMAL_FONT;

	private Color textColor = Color.BLACK;

	public Axis(int left, int top, int width, int height) {
		super(left, top, width, height);
	}

	@Override
	public void draw(Graphics2D g2d) {

		if ((style & Axis.VERTICAL) == Axis.VERTICAL) {
			drawVertical(g2d);
		} else {
			drawHorizontal(g2d);
		}

	}

	private void drawHorizontal(Graphics2D g2d) {

		// Length of ticks and arrowheads in pixels; each arrow arm reaches height / 2 = 4 pixels
		// across and along the line.
		int height = 8;

		g2d.setStroke(Component.STROKE);
		g2d.setColor(foreground);

		// The axis line lies along top, from left to left + width.
		g2d.drawLine(left, top, left + width, top);

		// ARROW_BEGIN points left at the start of the line, ARROW_END right at its far end.
		if ((style & Axis.ARROW_BEGIN) == Axis.ARROW_BEGIN) {
			g2d.drawLine(left, top, left + height / 2, top - height / 2);
			g2d.drawLine(left, top, left + height / 2, top + height / 2);
		}

		if ((style & Axis.ARROW_END) == Axis.ARROW_END) {
			g2d.drawLine(left + width, top, left + width - height / 2, top - height / 2);
			g2d.drawLine(left + width, top, left + width - height / 2, top + height / 2);
		}

		float value = axisProvider.getMin();
		int step = 0;

		// The range ends are taken in mapped space, so a non-linear mapping such as a log scale
		// places each tick by its mapped value.
		float min = axisProvider.mapValue(axisProvider.getMin());
		float max = axisProvider.mapValue(axisProvider.getMax());

		// Ticks run from min in steps of getInterval() while they stay at or below max. Each tick
		// is min plus a whole number of steps, and the count allows for float rounding, so a range
		// of 0 to 1 by 0.1 ends on its tick at 1. The interval must be positive, or this loop
		// never ends.
		while (step <= (axisProvider.getMax() - axisProvider.getMin()) / axisProvider.getInterval() + 0.001f) {

			float mappedValue = axisProvider.mapValue(value);

			int x = MathHelper.map(mappedValue, min, max, 0, width);

			// INVERSE measures the offset from the right edge, so the minimum sits at left +
			// width.
			if ((style & Axis.INVERSE) == Axis.INVERSE) {
				x = left + width - x;
			} else {
				x = left + x;
			}

			// FLIP_LABELS puts ticks and labels below the line; otherwise both sit above it.
			if ((style & Axis.FLIP_LABELS) == Axis.FLIP_LABELS) {
				g2d.setColor(foreground);
				g2d.drawLine(x, top, x, top + height / 2);
			} else {
				g2d.setColor(foreground);
				g2d.drawLine(x, top, x, top - height / 2);
			}

			g2d.setColor(textColor);
			g2d.setFont(intervalFont);

			String label = formatLabel(value);

			// The label is centred on its tick: a label 30 pixels wide starts at x - 15.
			int labelLeft = g2d.getFontMetrics().stringWidth(label);
			int labelTop = g2d.getFontMetrics().getHeight();

			if ((style & Axis.FLIP_LABELS) == Axis.FLIP_LABELS) {
				g2d.drawString(label, x - labelLeft / 2, top + height + labelTop / 2);
			} else {
				g2d.drawString(label, x - labelLeft / 2, top - height);
			}

			// Each value is rebuilt from min rather than summed, so float error does not grow from
			// step to step.
			value = axisProvider.getMin() + ++step * axisProvider.getInterval();
		}

		// The title is centred on the axis, 25 pixels beyond the tick length on the same side as
		// the labels.
		if (axisProvider.getTitle() != null) {

			if ((style & Axis.FLIP_LABELS) == Axis.FLIP_LABELS) {
				g2d.setColor(textColor);
				g2d.setFont(font);
				int titleLeft = g2d.getFontMetrics().stringWidth(axisProvider.getTitle());
				g2d.drawString(axisProvider.getTitle(), left + width / 2 - titleLeft / 2, top + height + 25);
			} else {

				g2d.setColor(textColor);
				g2d.setFont(font);
				int titleLeft = g2d.getFontMetrics().stringWidth(axisProvider.getTitle());
				g2d.drawString(axisProvider.getTitle(), left + width / 2 - titleLeft / 2, top - height - 25);
			}
		}

	}

	/**
	 * Returns the same text the tick labels use, from the current label formatter.
	 */
	public String formatLabel(float value) {
		return labelFormatter.getLabel(value);
	}

	private void drawVertical(Graphics2D g2d) {

		// This local tick length hides the field, so the axis length below is written this.height.
		int height = 8;

		g2d.setStroke(Component.STROKE);
		g2d.setColor(foreground);

		g2d.drawLine(left, top, left, top + this.height);

		// ARROW_BEGIN marks the bottom end of the line and ARROW_END the top.
		if ((style & Axis.ARROW_BEGIN) == Axis.ARROW_BEGIN) {
			g2d.drawLine(left, top + this.height, left - height / 2, top + this.height - height / 2);
			g2d.drawLine(left, top + this.height, left + height / 2, top + this.height - height / 2);
		}

		if ((style & Axis.ARROW_END) == Axis.ARROW_END) {
			g2d.drawLine(left, top, left - height / 2, top + height / 2);
			g2d.drawLine(left, top, left + height / 2, top + height / 2);
		}

		float value = axisProvider.getMin();
		int step = 0;

		float min = axisProvider.mapValue(axisProvider.getMin());
		float max = axisProvider.mapValue(axisProvider.getMax());

		while (step <= (axisProvider.getMax() - axisProvider.getMin()) / axisProvider.getInterval() + 0.001f) {

			float mappedValue = axisProvider.mapValue(value);

			int y = MathHelper.map(mappedValue, min, max, 0, this.height);

			// Without INVERSE the minimum sits at top; INVERSE puts it at the bottom, top +
			// this.height.
			if ((style & Axis.INVERSE) == Axis.INVERSE) {
				y = top + this.height - y;
			} else {
				y = top + y;
			}

			g2d.setColor(foreground);
			g2d.drawLine(left, y, left - height / 2, y);

			g2d.setColor(textColor);
			g2d.setFont(intervalFont);

			String label = formatLabel(value);

			int labelLeft = g2d.getFontMetrics().stringWidth(label);
			int labelTop = g2d.getFontMetrics().getHeight();

			// Labels end 8 pixels left of the line, right-aligned, with the baseline lowered a
			// quarter of the font height to sit near the tick.
			g2d.drawString(label, left - labelLeft - height, y + labelTop / 4);

			value = axisProvider.getMin() + ++step * axisProvider.getInterval();
		}

		if (axisProvider.getTitle() != null) {
			g2d.setColor(textColor);
			g2d.setFont(font);
			int titleLeft = g2d.getFontMetrics().stringWidth(axisProvider.getTitle());
			// Under the -90 degree rotation a point (x', y') lands on screen at (y', -x'), so the
			// title reads upward at x = left - 25, centred on the axis height; rotating back
			// restores the transform for later drawing.
			g2d.rotate(-Math.PI / 2);
			g2d.drawString(axisProvider.getTitle(), -(top + this.height / 2 + titleLeft / 2), left - 25);
			g2d.rotate(Math.PI / 2);
		}

	}

	public int getStyle() {
		return style;
	}

	public IAxisProvider getAxisProvider() {
		return axisProvider;
	}

	/**
	 * Needed before draw, which reads the provider with no null check.
	 */
	public void setAxisProvider(IAxisProvider AxisProvider) {
		this.axisProvider = AxisProvider;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public ILabelFormatter getLabelFormatter() {
		return labelFormatter;
	}

	public void setLabelFormatter(ILabelFormatter labelFormatter) {
		this.labelFormatter = labelFormatter;
	}

	public void setIntervalFont(Font intervalFont) {
		this.intervalFont = intervalFont;
	}

	public Font getIntervalFont() {
		return intervalFont;
	}

	public void setTextColor(Color textColor) {
		this.textColor = textColor;
	}

	public Color getTextColor() {
		return textColor;
	}

}
