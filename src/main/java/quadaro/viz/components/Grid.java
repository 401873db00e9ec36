package quadaro.viz.components;

import quadaro.viz.core.helpers.MathHelper;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Fills its box with the background, optionally outlines it, and draws vertical lines from min to
 * max every interval.
 */
public class Grid extends Component {

	/**
	 * Shared by every Grid, so changing it recolours all grids drawn afterwards.
	 */
	public static Color STEP_COLOR = new Color(255, 255, 255);

	// max, min and step of X-Axis scale
	private float max = 100;

	private float min = 0;

	private float interval = 10;

	private boolean border = false;

	public Grid(int left, int top, int width, int height) {
		super(left, top, width, height);
	}

	@Override
	public void draw(Graphics2D g2d) {

		g2d.setStroke(STROKE);

		// fill background
		g2d.setColor(background);
		g2d.fillRect(left, top, width, height);

		// draw border
		if (border) {
			g2d.setColor(foreground);
			g2d.drawRect(left, top, width, height);
		}

		// draw grid
		// Lines are min plus whole steps, counted with room for float rounding, as on the axis.
		for (int step = 0; step <= (max - min) / interval + 0.001f; step++) {
			float value = min + step * interval;
			
			// get x position on chart
			int x = MathHelper.map(value, min, max, left, left + width);

			// draw line
			g2d.setColor(STEP_COLOR);
			// With min 0, max 100 and interval 10 there are 11 lines, the first at x = left and
			// the last at x = left + width.
			g2d.drawLine(x, top, x, top + height);

		}
	}

	public float getMax() {
		return max;
	}

	public void setMax(float max) {
		this.max = max;
	}

	public float getMin() {
		return min;
	}

	public void setMin(float min) {
		this.min = min;
	}

	public float getInterval() {
		return interval;
	}

	/**
	 * Must be positive, because draw only stops once the running value passes max.
	 */
	public void setInterval(float step) {
		this.interval = step;
	}

	public boolean isBorder() {
		return border;
	}

	public void setBorder(boolean border) {
		this.border = border;
	}

}
