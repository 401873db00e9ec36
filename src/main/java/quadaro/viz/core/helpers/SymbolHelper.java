/*
 * Draws point markers in the graphics' current color; the overload that takes a color sets it
 * first and leaves it set afterwards.
 */
package quadaro.viz.core.helpers;

import java.awt.Color;
import java.awt.Graphics2D;

public class SymbolHelper {

	public final static int CIRCLE = 0;

	public final static int RECTANGLE = 1;

	public final static int CROSS = 2;

	public static void drawSymbol(Graphics2D g2d, int left, int top, int size, int type) {

		switch (type) {
		// Circle and rectangle are centered on (left, top): size 10 at (50, 50) covers x 45 to 54.
		// An odd size such as 5 uses an offset of 2.
		case CIRCLE:
			g2d.fillOval(left - size / 2, top - size / 2, size, size);
			break;

		case RECTANGLE:
			g2d.fillRect(left - size / 2, top - size / 2, size, size);
			break;

		// The cross's two diagonals span the box from (left, top) to (left + size, top + size),
		// and any unknown type draws nothing.
		case CROSS:
			g2d.drawLine(left, top, left + size, top + size);
			g2d.drawLine(left, top + size, left + size, top);

		default:
			break;
		}

	}

	public static void drawSymbol(Graphics2D g2d, int left, int top, int size, int type, Color color) {

		g2d.setColor(color);
		drawSymbol(g2d, left, top, size, type);

	}

}
