package quadaro.viz.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.apache.batik.svggen.SVGGraphics2DIOException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;

public class SvgVisualization {

	private IVisualization viz;

	public SvgVisualization(IVisualization viz) {
		this.viz = viz;
	}

	/**
	 * Write failures are printed, and the result is then false.
	 */
	public boolean save(String filename) throws IOException {

		File file = new File(filename);

		// Get a DOMImplementation and create an XML document
		DOMImplementation domImpl = GenericDOMImplementation.getDOMImplementation();
		String svgNS = "http://www.w3.org/2000/svg";
		// Batik renders into this DOM, whose root is an svg element in the SVG namespace.
		Document document = domImpl.createDocument(svgNS, "svg", null);

		// Instantiate the SVG generator
		SVGGraphics2D svgGenerator = new SVGGraphics2D(document);

		viz.init();

		viz.processing();

		viz.draw(svgGenerator);

		// Finally, stream out the SVG to the file using
		// UTF-8 encoding.
		boolean useCSS = true; // we want to use CSS style attributes
		Writer out = null;
		try {
			// Prints the target path to standard output before writing.
			System.out.println(file.getAbsolutePath());
			OutputStream outStream = new FileOutputStream(file);
			out = new OutputStreamWriter(outStream, "UTF-8");
			svgGenerator.stream(out, useCSS);
		} catch (SVGGraphics2DIOException svgException) {
			svgException.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				out.close();
			}
		}

		return true;

	}

}
