package quadaro.viz.components;

import quadaro.viz.core.helpers.FontHelper;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;

/**
 * Base of the drawable parts of a chart: a box given by left, top, width and height, with colours
 * and a font.
 */
public abstract class Component {

	public static Stroke STROKE = new BasicStroke(1f);

	protected int left;

	protected int top;

	protected int width;

	protected int height;

	protected Color foreground = Color.BLACK;

	/**
	 * Light grey, so that the white lines of a Grid show on it.
	 */
	protected Color background = new Color(235, 235, 235);

	protected Font font = FontHelper.NORMAL_FONT;

	public Component(int left, int top, int width, int height) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}

	public void setBackground(Color background) {
		this.background = background;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public abstract void draw(Graphics2D g2d);

}
