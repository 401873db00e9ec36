/*
 * Gives each series index a color from a fixed table, cycling once indices pass its end.
 */
package quadaro.viz.core.helpers;

import java.awt.Color;

public class ColorHelper {

	private static Color[] colors = { new Color(227, 0, 19), new Color(2, 85, 153), new Color(84, 20, 106),
			new Color(248, 116, 15), new Color(80, 62, 38), new Color(255, 188, 3), new Color(68, 135, 32),
			new Color(31, 119, 180), new Color(255, 127, 14), new Color(44, 160, 44), new Color(214, 39, 40),
			new Color(148, 103, 189), new Color(140, 86, 75), new Color(227, 119, 194), new Color(127, 127, 127),
			new Color(188, 189, 34), new Color(23, 190, 207), new Color(249, 61, 159), new Color(110, 14, 155),
			new Color(155, 165, 121), new Color(23, 113, 85), new Color(136, 33, 70), new Color(2, 19, 80),
			new Color(255, 255, 221), new Color(23, 4, 237), new Color(255, 0, 0), new Color(255, 255, 0) };


	/**
	 * The index wraps by modulo over the 27 entries, so getColor(29) returns the same third entry
	 * as getColor(2). A negative index gives a negative remainder and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static Color getColor(int i) {
		return colors[i % colors.length];
	}

}
