/*
 * Chart contract: init, then processing, then draw onto a surface of getWidth by getHeight pixels.
 */
package quadaro.viz.core;

import java.awt.Graphics2D;

public interface IVisualization {

	public void init();

	public void processing();

	public void draw(Graphics2D g2d);

	public int getWidth();

	public int getHeight();

}
