/*
 * Instance wrapper over ColorHelper, so a palette object hands out the same cycling colors.
 */
package quadaro.viz.core.helpers;

import java.awt.Color;

public class ColorPalette {

	public Color getColor(int i) {
		return ColorHelper.getColor(i);
	}

}
