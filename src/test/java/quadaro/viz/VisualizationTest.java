/*
 * Saves demo visualizations as PNG and SVG, draws charts onto off-screen images, and drives a
 * ZoomPanel and a SwingVisualization window on the Swing event thread. The checks are on pixel
 * colours, SVG text, the values an axis asks labels for, scroll ranges and scale factors. Pixel
 * checks mask off alpha before comparing against the palette and background colours. The window
 * test is skipped when no display is available, and the helpers find components by type and button
 * text, run code on the event thread, and work a file dialog from outside it.
 */
package quadaro.viz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import quadaro.viz.chart.BarChart;
import quadaro.viz.chart.Chart;
import quadaro.viz.chart.LineChart;
import quadaro.viz.chart.axis.ILabelFormatter;
import quadaro.viz.chart.legend.LegendDemo;
import quadaro.viz.core.PngVisualization;
import quadaro.viz.core.SvgVisualization;
import quadaro.viz.core.SwingVisualization;
import quadaro.viz.core.swing.ZoomPanel;
import quadaro.viz.genome.Demo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VisualizationTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Colour 0 of the palette, the symbol of the first legend row. */
	static final int RED = 0xE30013;

	/** The background of a Component, which a Grid fills. */
	static final int GREY = 0xEBEBEB;

	static boolean contains(BufferedImage image, int rgb) {
		// Scans column by column and stops at the first pixel whose RGB, with the alpha byte
		// masked off by 0xFFFFFF, equals the colour; an empty image gives false.
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				if ((image.getRGB(x, y) & 0xFFFFFF) == rgb) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void pngAndSvgSaveDrawTheVisualization() throws Exception {

		File png = tmp.newFile("legend.png");
		// newFile creates the file empty, so true from save together with a readable image shows
		// it was written.
		assertTrue(new PngVisualization(new LegendDemo()).save(png.getPath()));
		BufferedImage image = ImageIO.read(png);
		// Saved PNGs are expected at 1024 by 768, the same width the fit check of the window test
		// scales.
		assertEquals(1024, image.getWidth());
		assertEquals(768, image.getHeight());
		// the symbol of "Exact Match", centred at (100 + 10 + 7, 100 + 10 + 7 + 20)
		assertEquals(RED, image.getRGB(117, 137) & 0xFFFFFF);

		File svg = tmp.newFile("legend.svg");
		assertTrue(new SvgVisualization(new LegendDemo()).save(svg.getPath()));
		String text = new String(Files.readAllBytes(svg.toPath()));
		// The SVG is checked as text; "> 0%" has to appear escaped as &gt;.
		assertTrue(text.contains("<svg") && text.contains("Exact Match") && text.contains("&gt; 0%"));

		// genome demo: the grid and the axis labels
		File demo = tmp.newFile("demo.png");
		new PngVisualization(new Demo()).save(demo.getPath());
		// The test expects pixel (500, 700) of the genome demo to show the grid's grey.
		assertEquals(GREY, ImageIO.read(demo).getRGB(500, 700) & 0xFFFFFF);
		// its positions are given in bases, so 100000 is 100 kb
		File demoSvg = tmp.newFile("demo.svg");
		new SvgVisualization(new Demo()).save(demoSvg.getPath());
		assertTrue(new String(Files.readAllBytes(demoSvg.toPath())).contains("100.0 kb"));
	}

	/**
	 * Collects the values an axis asks labels for.
	 */
	static List<Float> ticks(Chart chart) {
		// final, so that the anonymous formatter can add to it.
		final List<Float> ticks = new ArrayList<Float>();
		chart.setLabelFormatterYAxis(new ILabelFormatter() {
			public String getLabel(float value) {
				ticks.add(value);
				// An empty label means only the recorded values matter.
				return "";
			}
		});
		// Drawing onto a throwaway 500 by 300 image is what makes the axis ask for its labels.
		chart.draw((Graphics2D) new BufferedImage(500, 300, BufferedImage.TYPE_INT_RGB).getGraphics());
		return ticks;
	}

	@Test(timeout = 10000)
	public void axisTicksRunToTheEndOfTheData() {
		// 0 to 1 in ten steps of 0.1 ends on a tick at 1
		LineChart line = new LineChart(0, 0, 500, 300);
		line.setYPoints(new float[][] { { 0, 1 } });
		line.setXPoints(new float[] { 0, 1 });
		line.setLabels("L");
		line.setMaxY(1);
		List<Float> ticks = ticks(line);
		assertEquals(11, ticks.size());
		// The tolerance allows for the float sum of ten steps of 0.1 landing just off 1.
		assertEquals(1f, ticks.get(10), 1e-6f);

		// bars of fractional values: the axis reaches their sum 0.7 plus 5%
		BarChart bars = new BarChart(0, 0, 500, 300);
		bars.setData(new float[] { 0.3f, 0.4f });
		bars.setLabels("B");
		ticks = ticks(bars);
		// 0.7 * 1.05 = 0.735; the 1e-4 tolerance allows for float rounding.
		assertEquals(0.735f, ticks.get(ticks.size() - 1), 1e-4f);
	}

	/**
	 * Zooming out at the left and top edge must leave the same scroll range as zooming out in the
	 * middle, so the right and bottom edges can still be reached.
	 */
	@Test
	public void zoomingOutAtTheEdgeKeepsTheFarEdgeReachable() throws Exception {
		// Content of 1000 by 800 in a 300 by 200 view, so both scroll bars have a range.
		final ZoomPanel zoom = new ZoomPanel(1000, 800);
		final int[] range = new int[4];
		onEdt(new Runnable() {
			public void run() {
				// The panel is never shown, so its size and layout are set by hand before any
				// scroll bar is read.
				zoom.setSize(300, 200);
				zoom.doLayout();
				JScrollBar horizontal = find(zoom, JScrollBar.class, null);
				horizontal.getParent().doLayout();
				// This relies on the order of the scroll bars among their parent's children.
				JScrollBar vertical = (JScrollBar) horizontal.getParent().getComponent(2);
				zoom.setScale(1f);
				zoom.setScale(0.5f);
				// First case: zoom out from the default scroll position and record both maxima.
				range[0] = horizontal.getMaximum();
				range[1] = vertical.getMaximum();
				zoom.setScale(1f);
				// Second case: at scale 1, scroll to the top left corner, then zoom out the same
				// way.
				horizontal.setValue(0);
				vertical.setValue(0);
				zoom.setScale(0.5f);
				range[2] = horizontal.getMaximum();
				range[3] = vertical.getMaximum();
			}
		});
		assertEquals(range[0], range[2]);
		assertEquals(range[1], range[3]);
	}

	/**
	 * A series of zeros leaves the y range empty; its axis once looped for ever.
	 */
	@Test(timeout = 10000)
	public void lineChartOfZerosIsDrawn() {
		BufferedImage image = new BufferedImage(500, 300, BufferedImage.TYPE_INT_RGB);
		LineChart chart = new LineChart(0, 0, 500, 300);
		chart.setYPoints(new float[][] { { 0, 0, 0 } });
		chart.setXPoints(new float[] { 0, 1, 2 });
		chart.setLabels("N");
		chart.draw((Graphics2D) image.getGraphics());
		// The timeout guards the drawing; the first series colour must appear on the image.
		assertTrue(contains(image, RED));
	}

	/**
	 * Depth-first search that returns the first match, looking inside a nested container before
	 * its later siblings. When text is given, the match is cast to AbstractButton to compare its
	 * text, so text fits button types only.
	 */
	static <T> T find(Container container, Class<T> type, String text) {
		for (Component child : container.getComponents()) {
			if (type.isInstance(child)
					&& (text == null || text.equals(((AbstractButton) child).getText()))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static void onEdt(Runnable runnable) throws Exception {
		// Blocks until the runnable has run on the event thread; an exception thrown there comes
		// back wrapped in InvocationTargetException and fails the test.
		SwingUtilities.invokeAndWait(runnable);
	}

	/**
	 * Presses a toolbar button, then picks the given file in its file dialog and presses Save, or
	 * Cancel.
	 */
	static void saveThrough(final AbstractButton button, final File file, final boolean save) throws Exception {
		// invokeLater rather than onEdt, so this thread can go on to find the file dialog while
		// the click is still waiting for it to close.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
		final AtomicReference<JFileChooser> chooser = new AtomicReference<JFileChooser>();
		// Polls up to 100 times at 100 ms, checking the showing windows on the event thread; if no
		// chooser shows, chooser.get() stays null and the next step fails.
		for (int i = 0; i < 100 && chooser.get() == null; i++) {
			Thread.sleep(100);
			onEdt(new Runnable() {
				public void run() {
					for (Window window : Window.getWindows()) {
						if (window.isShowing() && find(window, JFileChooser.class, null) != null) {
							chooser.set(find(window, JFileChooser.class, null));
						}
					}
				}
			});
		}
		onEdt(new Runnable() {
			public void run() {
				chooser.get().setSelectedFile(file);
				if (save) {
					chooser.get().approveSelection();
				} else {
					chooser.get().cancelSelection();
				}
			}
		});
		// Waits until the file has content: up to ten seconds after Save, but only two after
		// Cancel, where no file is expected.
		for (int i = 0; i < (save ? 100 : 20) && file.length() == 0; i++) {
			Thread.sleep(100);
		}
		// the action writes the file on the event thread; this returns once it is written
		onEdt(new Runnable() {
			public void run() {
			}
		});
	}

	@Test
	public void swingWindowDrawsZoomsSavesAndUpdates() throws Exception {

		// Needs a real display; the test is skipped when headless.
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());

		// The semaphore gets one permit per draw and the counter one per processing call, so the
		// test can wait for a paint and count the processing runs.
		final Semaphore drawn = new Semaphore(0);
		final AtomicInteger processed = new AtomicInteger();
		final SwingVisualization frame = new SwingVisualization(new LegendDemo() {
			public void processing() {
				processed.incrementAndGet();
			}

			public void draw(Graphics2D g2d) {
				super.draw(g2d);
				drawn.release();
			}
		});
		try {
			frame.start();
			// Waits up to 30 seconds for the first paint; processing must have run exactly once by
			// then.
			assertTrue(drawn.tryAcquire(30, TimeUnit.SECONDS));
			assertEquals(1, processed.get());

			final ZoomPanel zoom = find(frame.getContentPane(), ZoomPanel.class, null);
			// printAll on the event thread renders the panel into an image of its own size, so
			// what it shows can be checked.
			final BufferedImage shot = new BufferedImage(zoom.getWidth(), zoom.getHeight(), BufferedImage.TYPE_INT_RGB);
			onEdt(new Runnable() {
				public void run() {
					zoom.printAll(shot.getGraphics());
				}
			});
			assertTrue("the legend shows in the zoom panel", contains(shot, RED));

			onEdt(new Runnable() {
				public void run() {
					// The zoom actions are called directly with a null event.
					zoom.getZoomIn().actionPerformed(null);
				}
			});
			// The expected scales are 1.2 after zooming in and 1.0 after zooming out again.
			assertEquals(1.2f, zoom.getScale(), 0.001f);
			onEdt(new Runnable() {
				public void run() {
					zoom.getZoomOut().actionPerformed(null);
				}
			});
			assertEquals(1.0f, zoom.getScale(), 0.001f);
			onEdt(new Runnable() {
				public void run() {
					zoom.getZoomFit().actionPerformed(null);
				}
			});
			// Fit must shrink the scale until the 1024-wide image fits the panel's width.
			assertTrue(zoom.getScale() < 1.0f && zoom.getScale() * 1024 <= zoom.getWidth());

			File png = new File(tmp.getRoot(), "window.png");
			// Toolbar buttons are found by their text.
			saveThrough(find(zoom.getToolBar(), AbstractButton.class, "Save Image"), png, true);
			assertTrue(contains(ImageIO.read(png), RED));

			File svg = new File(tmp.getRoot(), "window.svg");
			saveThrough(find(zoom.getToolBar(), AbstractButton.class, "Save as SVG"), svg, true);
			assertTrue(new String(Files.readAllBytes(svg.toPath())).contains("Exact Match"));

			// a file picked before Cancel is not written
			File cancelled = new File(tmp.getRoot(), "cancelled.svg");
			saveThrough(find(zoom.getToolBar(), AbstractButton.class, "Save as SVG"), cancelled, false);
			assertFalse(cancelled.exists());

			// Update runs processing and drawing again, not init
			final AbstractButton update = find(frame.getContentPane(), AbstractButton.class, "Update");
			assertNotNull(update);
			// Drops permits from earlier repaints, so the next acquire waits for the draw that
			// Update causes.
			drawn.drainPermits();
			onEdt(new Runnable() {
				public void run() {
					update.doClick();
				}
			});
			assertTrue(drawn.tryAcquire(30, TimeUnit.SECONDS));
			// The processing count rises from 1 to 2.
			assertEquals(2, processed.get());
		} finally {
			// Disposed on the event thread in finally, so the window is closed even when an
			// assertion fails.
			onEdt(new Runnable() {
				public void run() {
					frame.dispose();
				}
			});
		}
	}

}
