/*
 * Shows a visualization in a maximized window, with a zoomable image beside a parameter form. The
 * chart is drawn into one shared off-screen image that the zoom panel displays. Work runs through
 * TaskManager as ordered task lists: start queues init, processing and drawing, while each
 * parameter change queues only processing and drawing. DrawingTask replaces the image when the
 * chart's size changes. The toolbar's Save as SVG action writes the chart's current state to a
 * chosen file.
 */
package quadaro.viz.core;

import quadaro.ui.ParameterListener;
import quadaro.ui.ParameterPanel;
import quadaro.ui.tasks.Task;
import quadaro.ui.tasks.TaskManager;
import quadaro.viz.core.helpers.FilterHelper;
import quadaro.viz.core.swing.ZoomPanel;

import java.awt.BorderLayout;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.UIManager;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.apache.batik.svggen.SVGGraphics2DIOException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;

public class SwingVisualization extends JFrame {

	private static final long serialVersionUID = 1L;

	private ZoomPanel zoomPanel;

	private TaskManager taskManager;

	/**
	 * Shared drawing target: DrawingTask swaps it for a new one when the chart size changes, and
	 * the zoom panel must be pointed at the same instance.
	 */
	private Image image;

	private IVisualization viz;

	public SwingVisualization(IVisualization viz) {

		this.viz = viz;

		// set theme
		try {
			// A failure to set the system look and feel is only printed, and the frame keeps the
			// default look.
			UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// task manager for execute processing
		taskManager = new TaskManager(this);

		setTitle("Visualization");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setSize(1024, 768);

		// create image
		image = new BufferedImage(viz.getWidth(), viz.getHeight(), BufferedImage.TYPE_3BYTE_BGR);

		setLayout(new BorderLayout());
		zoomPanel = new ZoomPanel(image);
		zoomPanel.setToolbarVisible(true);
		zoomPanel.getToolBar().add(new SaveAsSvgAction());

		// paint backround
		Graphics2D g2d = (Graphics2D) image.getGraphics();
		// Pre-fills the image with the zoom panel's background so the area looks empty until the
		// first drawing task paints the chart.
		g2d.setColor(zoomPanel.getBackground());
		g2d.fillRect(0, 0, viz.getWidth(), viz.getHeight());
		g2d.dispose();

		JPanel parameters = builParametersForm();

		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, zoomPanel, parameters);
		splitPane.setOneTouchExpandable(true);
		// The zoom panel takes 90% of any extra width when the frame resizes, and the divider is
		// asked to start at three quarters.
		splitPane.setResizeWeight(0.9);
		splitPane.setDividerLocation(0.75);

		add(splitPane, BorderLayout.CENTER);
	}

	public void start() {

		setVisible(true);
		setExtendedState(JFrame.MAXIMIZED_BOTH);
		// The window is shown and maximized first, then the three tasks are queued in the order
		// init, processing, drawing.
		taskManager.executeIndeterminate("Updating...", new Task[] { new InitTask(), new ProcessingTask(), new DrawingTask() });

	}

	/**
	 * Draws the chart over whatever the image already holds, without clearing it first, and
	 * disposes its own graphics context afterwards.
	 */
	public void drawImage(Image image) {

		Graphics2D g2d = (Graphics2D) image.getGraphics();
		viz.draw(g2d);
		g2d.dispose();

	}

	protected JPanel builParametersForm() {

		ParameterPanel panel = new ParameterPanel(viz);
		panel.addParameterListener(new ParameterListener() {

			@Override
			public void changed() {
				// A parameter edit reruns processing and drawing only, so init is not repeated.
				taskManager.executeIndeterminate("Updating...", new Task[] { new ProcessingTask(), new DrawingTask() });
			}
		});

		return panel;

	}

	class InitTask extends Task {

		public InitTask() {
			super("Init...", true);
		}

		@Override
		protected void work() {

			viz.init();

		}
	}

	class ProcessingTask extends Task {

		public ProcessingTask() {
			super("Loading data...", true);
		}

		@Override
		protected void work() {

			viz.processing();
		}
	}

	class DrawingTask extends Task {

		public DrawingTask() {
			super("Drawing data...", true);
		}

		@Override
		protected void work() {

			// Compares the held image with the chart's current size. For example, a chart growing
			// from 800x600 to 1000x600 gets a fresh 1000x600 buffer, and the zoom panel is pointed
			// at it before drawing.
			if (image.getWidth(null) != viz.getWidth() || image.getHeight(null) != viz.getHeight()) {
				// update panel too
				image = new BufferedImage(viz.getWidth(), viz.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
				zoomPanel.setImage(image);
			}

			drawImage(image);

			// Repaints after drawing so the panel shows the updated buffer.
			zoomPanel.repaint();

		}
	}

	/**
	 * Exports the chart's current state to SVG without running init or processing. A write or
	 * close failure is printed and is not reported to the caller.
	 */
	class SaveAsSvgTask extends Task {

		private File file;

		public SaveAsSvgTask(File file) {
			super("Save as SVG...", true);
			this.file = file;
		}

		@Override
		protected void work() {

			// Get a DOMImplementation and create an XML document
			DOMImplementation domImpl = GenericDOMImplementation.getDOMImplementation();
			String svgNS = "http://www.w3.org/2000/svg";
			Document document = domImpl.createDocument(svgNS, "svg", null);

			// Instantiate the SVG generator
			SVGGraphics2D svgGenerator = new SVGGraphics2D(document);

			// Render the visualization into the SVG generator.
			viz.draw(svgGenerator);

			// Finally, stream out the SVG to the file using
			// UTF-8 encoding.
			boolean useCSS = true; // we want to use CSS style attributes
			Writer out = null;
			try {
				System.out.println(file.getAbsolutePath());
				OutputStream outStream = new FileOutputStream(file);
				out = new OutputStreamWriter(outStream, "UTF-8");
				svgGenerator.stream(out, useCSS);
			} catch (SVGGraphics2DIOException svgException) {
				svgException.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Closing is guarded on its own so that a failure there is printed as well and the
				// task still ends normally.
				try {
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	}

	class SaveAsSvgAction extends AbstractAction {

		private static final long serialVersionUID = 1L;

		public SaveAsSvgAction() {
			super("Save as SVG");

		}

		@Override
		public void actionPerformed(ActionEvent e) {
			JFileChooser chooser = new JFileChooser();
			// Adds an "Image (*svg)" filter, while the chooser's default all-files filter stays
			// available.
			chooser.addChoosableFileFilter(FilterHelper.createFilter("Image", "svg"));
			chooser.setMultiSelectionEnabled(false);
			int answer = chooser.showSaveDialog(zoomPanel);

			File file = chooser.getSelectedFile();
			// A file picked before Cancel is still selected, so the task starts only after Save.
			if (answer == JFileChooser.APPROVE_OPTION && file != null) {
				SaveAsSvgTask task = new SaveAsSvgTask(file);
				taskManager.executeIndeterminate("Export Image...", new Task[] { task });

			}
		}

	}

}
