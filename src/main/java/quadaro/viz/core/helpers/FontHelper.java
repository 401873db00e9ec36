/*
 * Text drawing helpers for charts: three fixed Arial sizes, plus placement relative to an anchor
 * point. The plain variants set their font on the Graphics2D, and it stays set afterwards. The
 * centering variants measure with whatever font is current, so callers set the font first.
 */
package quadaro.viz.core.helpers;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class FontHelper {

	public final static Font BIG_FONT = new Font("Arial", Font.BOLD, 14);

	public final static Font NORMAL_FONT = new Font("Arial", Font.PLAIN, 12);

	public final static Font SMALL_FONT = new Font("Arial", Font.PLAIN, 10);

	public static void drawStringBig(Graphics2D g2d, String text, int x, int y) {
		g2d.setFont(BIG_FONT);
		g2d.drawString(text, x, y);
	}

	public static void drawString(Graphics2D g2d, String text, int x, int y) {
		g2d.setFont(NORMAL_FONT);
		g2d.drawString(text, x, y);
	}

	public static void drawStringSmall(Graphics2D g2d, String text, int x, int y) {
		g2d.setFont(SMALL_FONT);
		g2d.drawString(text, x, y);
	}

	/**
	 * Shifts left by half the measured width, so a 40-pixel-wide string anchored at x = 100 starts
	 * at 60, and y stays the baseline.
	 */
	public static void drawStringCenterH(Graphics2D g2d, String text, int x, int y) {
		int stringLen = (int) g2d.getFontMetrics().getStringBounds(text, g2d).getWidth();
		g2d.drawString(text, x - stringLen / 2, y);
	}

	/**
	 * Also moves the baseline down by half the bounds height, so a 14-pixel-high string anchored
	 * at y = 50 is drawn on baseline 57.
	 */
	public static void drawStringCenterHV(Graphics2D g2d, String text, int x, int y) {
		Rectangle2D rect = g2d.getFontMetrics().getStringBounds(text, g2d);
		int stringLen = (int) rect.getWidth();
		int stringHeight = (int) rect.getHeight();
		g2d.drawString(text, x - stringLen / 2, y + stringHeight / 2);
	}

	public static void drawStringCenterV(Graphics2D g2d, String text, int x, int y) {
		int stringHeight = (int) g2d.getFontMetrics().getStringBounds(text, g2d).getHeight();
		g2d.drawString(text, x, y + stringHeight / 2);
	}

}
