/*
 * Draws a demo chart of ten randomly placed horizontal bars over a grid and a labelled axis
 * covering the range 100000 to 300000. init builds the axis and grid once, and draw repaints the
 * grid first, the axis second, and the bars on top with new random positions on every call.
 */
package quadaro.viz.genome;

import quadaro.viz.chart.axis.Axis;
import quadaro.viz.chart.axis.ILabelFormatter;
import quadaro.viz.chart.axis.SimpleAxisProvider;
import quadaro.viz.components.Grid;
import quadaro.viz.core.AbstractVisualization;
import quadaro.viz.core.SwingVisualization;
import quadaro.viz.core.helpers.ColorHelper;
import quadaro.viz.core.helpers.FontHelper;
import quadaro.viz.core.helpers.MathHelper;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.IOException;

public class Demo extends AbstractVisualization {

	private Axis axis;

	private Grid grid;

	public Demo() {
		super(1024, 768, Color.WHITE);
	}

	@Override
	public void init() {

		// The grid below gets the same four arguments, so both share one plotting rectangle.
		this.axis = new Axis(100, 50, 824, 680);
		this.axis.setStyle(Axis.HORIZONTAL | Axis.ARROW_END | Axis.ARROW_BEGIN);
		this.axis.setAxisProvider(
				new SimpleAxisProvider("Chr. 22 (" + axis.formatLabel(100000f) + " - " + axis.formatLabel(300000f) + ")",
						100000f, 300000f));
		this.axis.setLabelFormatter(new ILabelFormatter() {

			@Override
			public String getLabel(float value) {
				// For example, 100000 gives "100.0 kb".
				return (value / 1000) + " kb";
			}
		});

		this.grid = new Grid(100, 50, 824, 680);
		this.grid.setMin(100000f);
		this.grid.setMax(300000f);
		this.grid.setInterval(20000f);
	}

	@Override
	public void processing() {

	}

	@Override
	public void draw(Graphics2D g2d) {

		clear(g2d);

		grid.draw(g2d);
		axis.draw(g2d);

		for (int i = 0; i < 10; i++) {

			// start falls in [100000, 300000), and width in [0, 320000 - start), so a bar's end
			// can pass the axis maximum by up to 20000.
			int start = (int) (Math.random() * 200000 + 100000);
			int x = MathHelper.map(start, 100000f, 300000f, 100f, 824f);
			int width = (int) (Math.random() * (300000 - start + 20000));
			int end = MathHelper.map(start + width, 100000f, 300000f, 100f, 824f);

			// Short bars are widened; for example x 150 and end 250 give a span of 100, which
			// becomes end 450.
			if (end - x <= 200) {
				end += 200;
			}

			g2d.setColor(ColorHelper.getColor(i % 2));
			// Each row sits 10 pixels below the previous one, starting at y 60, and is 8 pixels
			// tall.
			g2d.fillRect(x, 60 + i * 10, end - x, 8);
			g2d.setColor(Color.BLACK);
			FontHelper.drawStringSmall(g2d, "Proband " + i, 5, (60 + i * 10 + 8));

		}

	}

	public static void main(String[] args) throws IOException {
		new SwingVisualization(new Demo()).start();
	}

}
