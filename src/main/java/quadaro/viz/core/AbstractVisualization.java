package quadaro.viz.core;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Base of a visualization of fixed size; subclasses give init, processing and draw.
 */
public abstract class AbstractVisualization implements IVisualization {

	private int width;

	private int height;

	private Color background;

	public AbstractVisualization(int width, int height, Color background) {
		this.width = width;
		this.height = height;
		this.background = background;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	/**
	 * Fills the whole area with the background colour.
	 */
	protected void clear(Graphics2D g2d) {
		g2d.setColor(background);
		g2d.fillRect(0, 0, width, height);
	}

}
