/*
 * Shows an image, or a caller-drawn area of a given width and height, zoomed and scrolled inside a
 * panel with scroll bars and an optional toolbar. The zoom lives in the spinner as an integer
 * percent. A spinner change reaches setScale, which calls updateSrcRect to work out which part of
 * the image is visible (srcRect) and where it lands on screen (destRect), then repaints. Scroll
 * bars and mouse dragging move srcRect's origin. Subclasses hook in through beforeDrawing,
 * afterDrawing, afterScroll and, when no Image is set, drawImage(Graphics, Rectangle), and use
 * mapSrcToDest and mapDestToSrc to convert between image and panel pixels.
 */
package quadaro.viz.core.swing;

import quadaro.viz.core.helpers.FilterHelper;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JSpinner;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ZoomPanel extends JPanel implements ChangeListener, ComponentListener {

	private static final long serialVersionUID = 1L;

	protected JPanel container;

	protected JPanel panelImage;

	private JScrollBar vertical;

	private JScrollBar horizontal;

	private JSpinner spinner;

	protected JToolBar toolbar;

	/**
	 * Part of the image, in image pixels, that is currently visible; x and y follow the scroll
	 * bars.
	 */
	private Rectangle srcRect = new Rectangle();

	/**
	 * Panel-pixel rectangle the visible part is drawn into; updateSrcRect replaces it with a new
	 * object on each recompute.
	 */
	private Rectangle destRect = new Rectangle();

	/**
	 * Full image size in image pixels; stays 0 with the no-argument constructor until setImage or
	 * setImageSize is called.
	 */
	private int width, height;

	/**
	 * 1 means 100 percent; the spinner value is divided by 100 to get it.
	 */
	private float scale = 1;

	/**
	 * True between mouse press and release; dragging only pans while it is set.
	 */
	boolean moving = false;

	/**
	 * Last mouse position in panel pixels, so each drag event moves by the distance since the
	 * previous one.
	 */
	int oldX = 0;

	int oldY = 0;

	private Image image;

	private Action zoomIn;

	private Action zoomOut;

	private Action zoomFit;

	/**
	 * Read once in createControls, which the constructors run while this is still false, so the
	 * toolbar appears only through setToolbarVisible or createToolbar.
	 */
	private boolean toolbarVisible = false;

	private boolean bilinearInterpolation = true;

	/**
	 * orginalSize runs before createControls, so panelImage is still null and updateSrcRect does
	 * nothing; srcRect keeps the whole image until the first resize event.
	 */
	public ZoomPanel(Image image) {
		this.image = image;
		this.width = image.getWidth(null);
		this.height = image.getHeight(null);

		srcRect.setBounds(0, 0, width, height);

		orginalSize();
		createControls();
	}

	/**
	 * With no Image, painting goes to the drawImage(Graphics, Rectangle) hook, which subclasses
	 * fill in.
	 */
	public ZoomPanel(int width, int height) {
		this.image = null;
		this.width = width;
		this.height = height;

		srcRect.setBounds(0, 0, width, height);

		orginalSize();
		createControls();
	}

	public ZoomPanel() {
		createControls();
	}

	/**
	 * srcRect is reset to the full size before updateSrcRect, so the old scroll offset and zoom
	 * centring start fresh.
	 */
	public void setImageSize(final int width, final int height) {
		this.image = null;
		this.width = width;
		this.height = height;

		srcRect.setBounds(0, 0, width, height);
		updateSrcRect();
		update();
	}
	
	public void setImage(final Image image) {
		this.image = image;
		this.width = image.getWidth(null);
		this.height = image.getHeight(null);

		srcRect.setBounds(0, 0, width, height);
		updateSrcRect();
		update();
	}

	private void createControls() {
		setLayout(new BorderLayout());

		spinner = new JSpinner();
		// Setting 10000 first makes the preferred size wide enough for five digits; the maximum
		// size is pinned to that so the toolbar does not stretch the spinner, and only then is 100
		// percent set.
		spinner.setValue(10000);
		spinner.setMaximumSize(spinner.getPreferredSize());
		spinner.setValue(100);

		zoomIn = new ZoomInAction();
		zoomOut = new ZoomOutAction();
		zoomFit = new ZoomFitAction();

		container = new JPanel(new BorderLayout());

		// Both update and paint go straight to drawImage, so the panel's own background painting
		// is skipped and drawImage clears the area itself.
		panelImage = new JPanel() {
			private static final long serialVersionUID = 1L;

			@Override
			public void update(Graphics g) {
				paint(g);
				g.dispose();
			}

			@Override
			public void paint(Graphics g) {
				drawImage(g);
				g.dispose();
			}
		};

		// Resizing the image area, not the outer panel, triggers a recompute, because the visible
		// span depends on panelImage's size.
		panelImage.addComponentListener(this);
		container.add(panelImage, BorderLayout.CENTER);

		panelImage.addMouseMotionListener(new MouseAdapter() {

			public void mouseDragged(MouseEvent e) {
				if (moving) {

					// Screen-pixel drag distance divided by scale gives image pixels, and
					// subtracting it makes the image follow the mouse; at scale 2, dragging 10
					// pixels right lowers the scroll value by 5.
					int newX = horizontal.getValue() - (int) ((e.getX() - oldX) / scale);
					int newY = vertical.getValue() - (int) ((e.getY() - oldY) / scale);

					// A value outside the bar's range is skipped rather than clamped, so that axis
					// stays where it was for this event.
					if (newX >= horizontal.getMinimum() && newX <= horizontal.getMaximum()) {
						horizontal.setValue(newX);
					}
					if (newY >= vertical.getMinimum() && newY <= vertical.getMaximum()) {
						vertical.setValue(newY);
					}

					oldX = e.getX();
					oldY = e.getY();
				}
			};

		});

		panelImage.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				moving = true;
				panelImage.setCursor(new Cursor(Cursor.MOVE_CURSOR));
				oldX = e.getX();
				oldY = e.getY();
			};

			public void mouseReleased(MouseEvent e) {
				moving = false;
				panelImage.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}

		});

		// create scroll bars
		horizontal = new JScrollBar(JScrollBar.HORIZONTAL);
		container.add(horizontal, BorderLayout.SOUTH);
		vertical = new JScrollBar(JScrollBar.VERTICAL);
		container.add(vertical, BorderLayout.EAST);
		add(container, BorderLayout.CENTER);

		if (toolbarVisible) {
			createToolbar();
		}

		// Listeners are attached last, so setting the spinner to 100 and building the bars does
		// not fire stateChanged on half-built state.
		spinner.addChangeListener(this);
		horizontal.getModel().addChangeListener(this);
		vertical.getModel().addChangeListener(this);
	}

	@Override
	public void componentShown(ComponentEvent e) {

	}

	@Override
	public void componentResized(ComponentEvent e) {
		updateSrcRect();
		panelImage.repaint();
	}

	@Override
	public void componentMoved(ComponentEvent e) {

	}

	@Override
	public void componentHidden(ComponentEvent e) {

	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// updateSrcRect's own setValues calls also arrive here and copy the same value back into
		// srcRect.
		if (e.getSource() == vertical.getModel()) {
			srcRect.y = vertical.getValue();
			afterScroll();
			update();
		}
		if (e.getSource() == horizontal.getModel()) {
			srcRect.x = horizontal.getValue();
			afterScroll();
			update();
		}
		if (e.getSource() == spinner) {
			// The spinner holds an Integer percent, so 150 becomes a scale of 1.5.
			setScale(((Integer) spinner.getValue()).intValue() / 100f);
		}
	}

	/**
	 * The null check builds the toolbar only once, so setToolbarVisible can call this on every
	 * toggle.
	 */
	protected void createToolbar() {
		if (toolbar == null) {

			toolbar = new JToolBar();
			toolbar.add(new JLabel(" Zoom: "));
			toolbar.add(getSpinner());
			toolbar.add(new JLabel(" % "));
			toolbar.add(new JToolBar.Separator());
			toolbar.add(getZoomIn());
			toolbar.add(getZoomOut());
			toolbar.add(getZoomFit());
			toolbar.add(new SaveAction());

			add(toolbar, BorderLayout.NORTH);

		}
	}

	public JToolBar getToolBar() {
		return toolbar;
	}

	private void drawImage(Graphics g) {

		g.setColor(panelImage.getBackground());
		g.fillRect(0, 0, panelImage.getWidth(), panelImage.getHeight());

		beforeDrawing(g);

		if (image != null) {

			// The destination size comes from srcRect times scale rather than from destRect's
			// size, which is the whole panel once the image is cropped.
			g.drawImage(image, destRect.x, destRect.y, destRect.x + (int) (srcRect.width * scale), destRect.y
					+ (int) (srcRect.height * scale), srcRect.x, srcRect.y, srcRect.x + srcRect.width, srcRect.y
					+ srcRect.height, null);
		} else {
			drawImage(g, destRect);
		}

		afterDrawing(g);
	}

	protected void afterDrawing(Graphics g) {
	}

	protected void beforeDrawing(Graphics g) {
	}

	protected void afterScroll() {
	};

	protected void drawImage(Graphics g, Rectangle destination) {
	}

	/**
	 * Zoom steps in percent used by zoomIn and zoomOut.
	 */
	int factors[] = { 1, 2, 3, 4, 5, 6, 8, 10, 12, 15, 20, 25, 30, 40, 50, 60, 80, 90, 100, 120, 150, 200, 250, 300,
			400, 500, 600, 800, 1000, 1200, 1500, 2000 };

	/**
	 * Returns i where factors[i] <= zoom < factors[i + 1]; 130 gives 19 (the 120 step), and 2000
	 * or more gives the last index.
	 */
	private int findIndex(int zoom) {
		for (int i = 0; i < factors.length - 1; i++) {
			if (zoom >= factors[i] && zoom < factors[i + 1]) {
				return i;
			}
		}
		return factors.length - 1;
	}

	/**
	 * 130 percent finds index 19 and moves to 150; from 2000 upward it adds 500, so 2000 becomes
	 * 2500.
	 */
	public void zoomIn() {
		int percent = Math.round(scale * 100);
		int i = findIndex(percent);
		if (i < factors.length - 1) {
			spinner.setValue(factors[i + 1]);
		} else {
			spinner.setValue(percent + 500);
		}
	}

	public void zoomOut() {
		int percent = Math.round(scale * 100);
		// 100 percent is index 18, so one step down gives factors[17], which is 90.
		int i = findIndex(percent);
		// Above 2000 percent zoom drops by 500; otherwise it steps down one factor, and near the
		// bottom it goes to 1 percent.
		if (percent > 2000) {
			spinner.setValue(percent - 500);
		} else if (i > 1) {
			spinner.setValue(factors[i - 1]);
		} else {
			spinner.setValue(1);
		}
	}

	public void zoomFit() {
		// Leaves a 5-pixel margin on each side; a 610 by 410 panel and a 400 by 200 image give 1.5
		// and 2.0, and the smaller, 150 percent, is applied through the spinner.
		float scalex = (float) (panelImage.getWidth() - 10) / width;
		float scaley = (float) (panelImage.getHeight() - 10) / height;

		float scale = scalex < scaley ? scalex : scaley;
		spinner.setValue((int) (scale * 100));
	}

	public void orginalSize() {
		scale = 1;
		updateSrcRect();
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
		updateSrcRect();

		update();
	}

	/**
	 * Takes a rectangle in image pixels and reports whether it overlaps the visible part.
	 */
	public boolean isVisible(Rectangle rectangle) {
		return !srcRect.intersection(rectangle).isEmpty();
	}

	/**
	 * For each axis, when the scaled image is larger than the panel, the visible span is panel
	 * size over scale plus one pixel for the partly shown edge, and the origin shifts by half the
	 * change in span so zooming keeps the centre. Example: width 1000, scale 2, panel 400 wide
	 * gives a span of 201, and from a full span of 1000 the origin moves by 399, showing 399 to
	 * 600.
	 */
	private void updateSrcRect() {

		if (panelImage != null) {

			if (width * scale > panelImage.getWidth()) {
				int old = srcRect.width;
				srcRect.width = (int) (panelImage.getWidth() / scale) + 1;

				// scroll
				srcRect.x = srcRect.x + (int) ((old - srcRect.width) / 2.0);

				if (srcRect.x < 0) {
					srcRect.x = 0;
				}
				if (srcRect.width + srcRect.x > width) {
					srcRect.x = srcRect.x - (srcRect.width + srcRect.x - width);
					srcRect.width = width - srcRect.x;
				}
				horizontal.setValues(srcRect.x, 10, 0, width - srcRect.width + 10 + 1);
				horizontal.setEnabled(true);
			} else {
				// The whole axis fits, so it is shown from 0 and its scroll bar gets an empty
				// range and is disabled.
				srcRect.width = width;
				srcRect.x = 0;

				horizontal.setValues(0, 0, 0, 0);
				horizontal.setEnabled(false);
			}

			if (height * scale > panelImage.getHeight()) {
				int old = srcRect.height;
				srcRect.height = (int) (panelImage.getHeight() / scale) + 1;

				// scroll
				srcRect.y = srcRect.y + (int) ((old - srcRect.height) / 2.0);

				if (srcRect.y < 0) {
					srcRect.y = 0;
				}
				if (srcRect.height + srcRect.y > height) {
					srcRect.y = srcRect.y - (srcRect.height + srcRect.y - height);
					srcRect.height = height - srcRect.y;
				}
				vertical.setValues(srcRect.y, 10, 0, height - srcRect.height + 10 + 1);
				vertical.setEnabled(true);
			} else {
				srcRect.height = height;
				srcRect.y = 0;

				vertical.setValues(0, 0, 0, 0);
				vertical.setEnabled(false);
			}

			int tempWidth;
			int left;
			// When an axis is scrolled or cropped the image fills the panel from its edge;
			// otherwise it is centred, so a 200-pixel image at scale 1 in a 400-pixel panel gets
			// left 100.
			if (srcRect.x > 0 || srcRect.width < width) {
				tempWidth = panelImage.getWidth();
				left = 0;
			} else {
				tempWidth = Math.round(width * scale);
				left = Math.round(panelImage.getWidth() / 2f - (srcRect.width * scale) / 2f);
			}

			int tempHeight;
			int top;
			if (srcRect.y > 0 || srcRect.height < height) {
				tempHeight = panelImage.getHeight();
				top = 0;
			} else {
				tempHeight = Math.round(height * scale);
				top = Math.round(panelImage.getHeight() / 2f - (srcRect.height * scale) / 2f);
			}

			destRect = new Rectangle(left, top, tempWidth, tempHeight);

			// Called after every recompute, not only after scrolling, so subclasses see each
			// change of geometry.
			afterScroll();

		}
	}

	//
	// mapSrcToDest
	//

	public Point mapSrcToDest(int x, int y) {
		return mapSrcToDest(new Point(x, y));
	}

	/**
	 * Subtracts the visible origin, scales, then adds the drawing offset; at scale 2 with
	 * srcRect.x 100 and destRect.x 0, image x 150 maps to panel x 100.
	 */
	public Rectangle mapSrcToDest(Rectangle source) {
		int x = (int) ((source.x - srcRect.x) * scale) + destRect.x;
		int y = (int) ((source.y - srcRect.y) * scale) + destRect.y;
		int width = (int) (source.width * scale);
		int height = (int) (source.height * scale);

		return new Rectangle(x, y, width, height);

	}

	public Point mapSrcToDest(Point point) {
		int x = (int) ((point.x - srcRect.x) * scale) + destRect.x;
		int y = (int) ((point.y - srcRect.y) * scale) + destRect.y;

		return new Point(x, y);
	}

	//
	// mapDestToSrc
	//

	public Point mapDestToSrc(int x, int y) {
		return mapDestToSrc(new Point(x, y));
	}

	/**
	 * At scale 2 with srcRect.x 100 and destRect.x 0, panel x 101 gives floor(50.5) plus 100,
	 * which is 150.
	 */
	public Point mapDestToSrc(Point point) {
		// Inverse of mapSrcToDest, rounded down, so a point left of or above the image stays outside.
		int x = (int) Math.floor((point.x - destRect.x) / scale) + srcRect.x;
		int y = (int) Math.floor((point.y - destRect.y) / scale) + srcRect.y;

		return new Point(x, y);
	}

	/**
	 * True only when the point lands on an image pixel, so clicks in the margins around a centred
	 * image return false.
	 */
	public boolean isInputValid(Point point) {
		Point temp = mapDestToSrc(point);
		if (temp.x < 0 || temp.x >= width || temp.y < 0 || temp.y >= height) {
			return false;
		}
		return true;
	}

	/**
	 * Returns the live rectangle, so changing it changes what is drawn.
	 */
	public Rectangle getSrcRect() {
		return srcRect;
	}

	/**
	 * updateSrcRect replaces destRect, so a rectangle held from an earlier call no longer tracks
	 * the view.
	 */
	public Rectangle getDestRect() {
		return destRect;
	}

	public boolean isBilinearInterpolation() {
		return bilinearInterpolation;
	}

	public void setBilinearInterpolation(boolean bilinearInterpolation) {
		this.bilinearInterpolation = bilinearInterpolation;

		update();
	}

	/**
	 * Does nothing until createControls has built panelImage.
	 */
	public void update() {
		if (panelImage != null) {
			panelImage.repaint();
		}
	}

	public Action getZoomIn() {
		return zoomIn;
	}

	public Action getZoomOut() {
		return zoomOut;
	}

	public JSpinner getSpinner() {
		return spinner;
	}

	public Action getZoomFit() {
		return zoomFit;
	}

	public boolean isToolbarVisible() {
		return toolbarVisible;
	}

	/**
	 * The toolbar is built on first use, so even hiding it creates it before setting visibility.
	 */
	public void setToolbarVisible(boolean toolbarVisible) {
		this.toolbarVisible = toolbarVisible;

		createToolbar();

		toolbar.setVisible(toolbarVisible);
	}

	//
	// Actions
	//

	class ZoomInAction extends AbstractAction {

		private static final long serialVersionUID = 1L;

		public ZoomInAction() {
			// The name is the text the toolbar shows for this action.
			super("ZoomIn");
		}

		public void actionPerformed(ActionEvent e) {
			zoomIn();
		}
	}

	class ZoomOutAction extends AbstractAction {

		private static final long serialVersionUID = 1L;

		public ZoomOutAction() {
			super("ZoomOut");
		}

		public void actionPerformed(ActionEvent e) {
			zoomOut();
		}
	}

	class ZoomFitAction extends AbstractAction {

		private static final long serialVersionUID = 1L;

		public ZoomFitAction() {
			super("ZoomFit");
		}

		public void actionPerformed(ActionEvent e) {
			zoomFit();
		}
	}

	class SaveAction extends AbstractAction {

		private static final long serialVersionUID = 1L;

		public SaveAction() {
			super("Save Image");
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			JFileChooser chooser = new JFileChooser();

			chooser.addChoosableFileFilter(FilterHelper.createFilter("Image", "png"));

			chooser.setMultiSelectionEnabled(false);
			int answer = chooser.showSaveDialog(ZoomPanel.this);

			// A file picked before Cancel is still selected, so only Save writes it.
			File file = chooser.getSelectedFile();
			if (answer == JFileChooser.APPROVE_OPTION && file != null) {
				try {
					// The whole Image, not the zoomed view, is drawn into an RGB buffer, so any
					// transparency is dropped before writing PNG.
					BufferedImage bi = new BufferedImage(image.getWidth(null), image.getHeight(null),
							BufferedImage.TYPE_INT_RGB);
					Graphics g = bi.createGraphics();
					g.drawImage(image, 0, 0, null);
					g.finalize();
					ImageIO.write(bi, "PNG", file);
				} catch (Exception e) {
					System.out.println(e);
					JOptionPane.showMessageDialog(ZoomPanel.this, "The image could not be saved: " + e);
				}
			}

		}
	}

}
