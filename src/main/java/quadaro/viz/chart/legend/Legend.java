/*
 * Draws a boxed chart key: a title band at the top, then one row per label with a symbol coloured
 * by the palette's colour for that row index and the label text beside it. Each draw first calls
 * calcSize, which replaces the width and height set in the constructor with values measured from
 * the current fonts. Labels must be set before drawing.
 */
package quadaro.viz.chart.legend;

import quadaro.viz.components.Component;
import quadaro.viz.core.helpers.ColorPalette;
import quadaro.viz.core.helpers.FontHelper;
import quadaro.viz.core.helpers.SymbolHelper;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class Legend extends Component {

	private int symbol = SymbolHelper.RECTANGLE;

	private Color textColor = Color.BLACK;

	private ColorPalette colorPalette = new ColorPalette();

	/**
	 * One row per entry, in order; row i takes palette colour i.
	 */
	private String[] labels;

	private String title = "";

	private int size = 14;

	private int padding = 5;

	private Font titleFont = FontHelper.BIG_FONT;

	public Legend(int left, int top) {
		super(left, top, 100, 100);
	}

	public void setLabels(String[] labels) {
		this.labels = labels;
	}

	public void setSymbol(int symbol) {
		this.symbol = symbol;
	}

	public int getSymbol() {
		return symbol;
	}

	public Color getTextColor() {
		return textColor;
	}

	public void setTextColor(Color textColor) {
		this.textColor = textColor;
	}

	public void setColorPalette(ColorPalette colorPalette) {
		this.colorPalette = colorPalette;
	}

	public ColorPalette getColorPalette() {
		return colorPalette;
	}

	public int getSymbolSize() {
		return size;
	}

	public void setSymbolSize(int size) {
		this.size = size;
	}

	public int getPadding() {
		return padding;
	}

	public void setPadding(int padding) {
		this.padding = padding;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTitleFont(Font titleFont) {
		this.titleFont = titleFont;
	}

	public Font getTitleFont() {
		return titleFont;
	}

	public Rectangle calcSize(Graphics2D g2d) {

		// A 20-pixel title band plus one row of size + padding per label: 5 labels, size 14 and
		// padding 10 give 10 + 5 * 24 + 20 = 150.
		height = padding + labels.length * (size + padding) + 20;

		// Labels must be non-null; with none, the title alone sets the width below.
		int max = Integer.MIN_VALUE;

		for (String label : labels) {

			Rectangle2D rect = g2d.getFontMetrics(font).getStringBounds(label, g2d);
			int stringLen = (int) rect.getWidth();

			max = Math.max(max, stringLen);
		}

		// The title, drawn at the left padding in its own font, must fit as well.
		max = Math.max(max, (int) g2d.getFontMetrics(titleFont).getStringBounds(title, g2d).getWidth() - padding - size);

		// Padding left of the symbol, the symbol, a gap, the widest label, then padding on the
		// right.
		width = max + 3 * padding + size;

		// Returns the size only; the position stays at left and top.
		return new Rectangle(width, height);
	}

	public void draw(Graphics2D g2d) {

		// Called for its side effect of setting width and height before the box is filled.
		calcSize(g2d);

		int halfSize = size / 2;

		g2d.setColor(background);
		g2d.fillRect(left, top, width, height);

		g2d.setStroke(STROKE);
		g2d.setColor(foreground);
		g2d.drawRect(left, top, width, height);

		g2d.setColor(textColor);
		g2d.setFont(titleFont);

		FontHelper.drawStringCenterV(g2d, title, left + padding, top + 15);

		g2d.setFont(font);

		for (int i = 0; i < labels.length; i++) {

			int _left = left + padding + halfSize;
			// Row i's vertical centre, counted below the title band: with padding 10 and size 14,
			// row 0 is at top + 37.
			int _top = top + i * (size + padding) + padding + halfSize + 20;

			g2d.setColor(textColor);
			// The text starts a padding gap past the symbol, at left + 2 * padding + size.
			FontHelper.drawStringCenterV(g2d, labels[i], _left + halfSize + padding, _top);

			drawSymbol(g2d, _left, _top, i);
		}
	}

	/**
	 * Subclasses can override this to draw a different mark per row.
	 */
	protected void drawSymbol(Graphics2D g2d, int left, int top, int i) {
		SymbolHelper.drawSymbol(g2d, left, top, size, symbol, colorPalette.getColor(i));
	}

}
