/*
 * Renders a visualization off screen and writes it to a PNG file. save runs the chart's init and
 * processing, then draws it into a 3-byte BGR image sized by getWidth and getHeight. It copies
 * that image into an int RGB image and writes the copy with ImageIO.
 */
package quadaro.viz.core;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class PngVisualization {

	private IVisualization viz;

	public PngVisualization(IVisualization viz) {
		this.viz = viz;
	}

	public boolean save(String filename) throws IOException {

		File file = new File(filename);

		viz.init();

		viz.processing();

		// create image
		Image image = new BufferedImage(viz.getWidth(), viz.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
		Graphics2D g2d = (Graphics2D) image.getGraphics();

		viz.draw(g2d);

		BufferedImage bi = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);
		Graphics g = bi.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.finalize();

		// Returns true on every normal exit; a write failure surfaces as IOException, not as
		// false.
		ImageIO.write(bi, "PNG", file);

		return true;

	}

}
