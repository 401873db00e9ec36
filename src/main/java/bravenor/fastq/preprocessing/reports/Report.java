/*
 * Writes a PDF report with iText: exportAsPdf opens an A4 document on the file, keeps its
 * PdfWriter in a field and calls writeDocument, which adds the title and the optional description
 * and can be overridden to add sections, key-value lines and charts. The chart helpers share the
 * writer, template and Graphics2D fields, so createGraphic must run inside writeDocument and
 * before each drawGraphic.
 */
package bravenor.fastq.preprocessing.reports;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.DefaultFontMapper;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import java.awt.Graphics2D;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Report {

	private String title;

	private String description;

	private PdfWriter writer;

	private PdfContentByte cb = null;

	private PdfTemplate tp = null;

	private Graphics2D g2 = null;

	/**
	 * These static fonts are shared by every report; the static block makes the title (14 pt) and
	 * the subtitle (10 pt) bold.
	 */
	public static Font fontTitle = FontFactory.getFont("Arial", 14);

	public static Font fontSubtitle;

	public static Font fontText;

	static {
		fontTitle.setStyle(Font.BOLD);
		fontSubtitle = FontFactory.getFont("Arial", 10);
		fontSubtitle.setStyle(Font.BOLD);
		fontText = FontFactory.getFont("Arial", 10);
	}

	int countGraphics = 0;

	public Report(String title) {
		super();
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public boolean exportAsPdf(String filename) {

		// Margins are 70 points left, right and top, and 56 at the bottom.
		Document document = new Document(PageSize.A4, 70, 70, 70, 56);
		FileOutputStream out = null;

		try {

			out = new FileOutputStream(filename);
			writer = PdfWriter.getInstance(document, out);
			document.open();

			writeDocument(document);

			document.close();
		} catch (FileNotFoundException e) {
			// Errors are printed and reported as false; true means the document was closed.
			e.printStackTrace();
			return false;
		} catch (DocumentException e) {
			e.printStackTrace();
			return false;
		} finally {
			// document.close() closes the file too; this releases it when writing failed.
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return true;

	}

	protected void writeDocument(Document document) throws DocumentException {

		document.add(new Paragraph(title, fontTitle));

		if (description != null) {

			Paragraph p = new Paragraph(description, fontText);
			p.setSpacingBefore(15);
			p.setSpacingAfter(15);

			document.add(p);

		}

	}

	public void writeSection(Document document, String section) {

		Paragraph p = new Paragraph(section, fontSubtitle);
		p.setSpacingBefore(10);

		try {
			document.add(p);
		} catch (DocumentException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Key and value are joined in one paragraph with no separator added, so the caller supplies
	 * any colon or space.
	 */
	public void writeKeyValue(Document document, String section, String value) {

		Paragraph p = new Paragraph();
		p.setSpacingBefore(10);
		p.add(new Phrase(section, fontSubtitle));
		p.add(new Phrase(value, fontText));
		p.setSpacingAfter(0);

		try {
			document.add(p);
		} catch (DocumentException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each call replaces the stored template and Graphics2D, so one graphic must be drawn before
	 * the next is created.
	 */
	protected Graphics2D createGraphic(int width, int height) {

		cb = writer.getDirectContent();
		tp = cb.createTemplate(width, height);
		g2 = tp.createGraphics(width, height, new DefaultFontMapper());

		return g2;

	}

	protected void drawGraphic(int left, int top) {
		g2.dispose();
		cb.addTemplate(tp, left, top);
	}

	protected void drawGraphic(Document document) {

		// Two graphics go on each page: an even count opens a new page and places the graphic at y
		// = 420, an odd count places it at y = 100, so graphics 1 and 2 share a page and graphic 3
		// starts the next.
		if (countGraphics % 2 == 0) {
			document.newPage();
			g2.dispose();
			cb.addTemplate(tp, (int) document.leftMargin(), 420);

		} else {
			g2.dispose();

			cb.addTemplate(tp, (int) document.leftMargin(), 100);

		}

		countGraphics++;

	}

}
