/*
 * Shows a legend in a white 1024 by 768 window: init builds a five-entry key at (100, 100) with
 * padding 10, and each draw clears the canvas before drawing it. processing does nothing.
 */
package quadaro.viz.chart.legend;

import quadaro.viz.core.AbstractVisualization;
import quadaro.viz.core.SwingVisualization;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.IOException;

public class LegendDemo extends AbstractVisualization {

	private Legend legend;

	public LegendDemo() {
		super(1024, 768, Color.WHITE);
	}

	public void init() {

		legend = new Legend(100, 100);
		legend.setLabels(new String[] { "Exact Match", "> 75%", "> 50%", "> 25%", "> 0%" });
		legend.setPadding(10);
	}

	public void processing() {

	}

	public void draw(Graphics2D g2d) {
		clear(g2d);
		legend.draw(g2d);
	}

	public static void main(String[] args) throws IOException {

		new SwingVisualization(new LegendDemo()).start();
	}

}
