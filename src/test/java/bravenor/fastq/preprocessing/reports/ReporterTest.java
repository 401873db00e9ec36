/*
 * Writes the tab-separated tables the reports read into a temporary folder, runs Reporter.main,
 * Reporter.export or OverviewReport on them, and reads the PDFs back with the iText text
 * extractor. The checks are on page counts and on first-page text, such as the read count and the
 * rounded mean length. The first column of every table is the id, and the tests expect one PDF per
 * id, named after it, in the output folder.
 */
package bravenor.fastq.preprocessing.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The reports read the four tables that the pipeline writes; here they are written by hand.
 */
public class ReporterTest {

	/**
	 * A fresh folder for each test method, so fixed names such as base.txt and out never meet a
	 * file left by another test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String table(String name, String... rows) throws Exception {
		// newFile fails if the name already exists, so each table name can be used only once
		// within a test.
		File file = tmp.newFile(name);
		// The rows are joined with newlines and one more is added at the end, so the last row is
		// complete; the first row is the header.
		Files.write(file.toPath(), (String.join("\n", rows) + "\n").getBytes());
		return file.getPath();
	}

	/**
	 * One row per id and position, holding the quality, the base counts and the GC percent, taken
	 * as written.
	 */
	private String baseTable() throws Exception {
		// p2 has no N at all, so its N chart is a series of zeros
		return table("base.txt", "id\tposition\tquality\ta\tc\tg\tt\tn\tgc", "p1\t0\t30.0\t2\t1\t0\t0\t1\t100.00",
				"p1\t1\t20.0\t0\t2\t1\t1\t0\t75.00", "p2\t0\t40.0\t1\t1\t1\t1\t0\t50.00",
				"p2\t1\t35.0\t2\t0\t0\t2\t0\t0.00");
	}

	@Test(timeout = 30000)
	public void reporterMainWritesOnePdfPerIdWithItsStatistics() throws Exception {

		// Columns are id, duplicate level and frequency; the expected count of 4 for p1 is the sum
		// of its frequencies, not of level times frequency.
		String dupl = table("dupl.txt", "id\tduplicate\tfrequency", "p1\t1\t2", "p1\t2\t2", "p2\t1\t4");
		// p1 has one read of length 30 and three of length 40, which give the mean length shown on
		// page one.
		String length = table("length.txt", "id\tlength\tfrequency", "p1\t30\t1", "p1\t40\t3", "p2\t50\t4");
		String seq = table("seq.txt", "id\tquality\tfrequency", "p1\t20\t1", "p1\t30\t3", "p2\t40\t4");
		File out = tmp.newFolder("out");

		// The argument order is base, duplication, length and sequence quality tables, then the
		// output folder.
		Reporter.main(new String[] { baseTable(), dupl, length, seq, out.getPath() });

		// Only p1 is read page by page: 1 + ceil(7 / 2) = 5 pages.
		PdfReader pdf = new PdfReader(new File(out, "p1.pdf").getPath());
		// statistics page, then seven charts two to a page
		assertEquals(5, pdf.getNumberOfPages());
		String text = PdfTextExtractor.getTextFromPage(pdf, 1);
		// 2 + 2 reads; mean length (30 + 3 * 40) / 4 = 37.5, printed as 38
		assertTrue(text, text.contains("Quality Reports for p1"));
		assertTrue(text, text.contains("Sequences: 4"));
		assertTrue(text, text.contains("Length: 38"));

		// p2 is only checked to exist and to have content.
		assertTrue(new File(out, "p2.pdf").length() > 0);
	}

	@Test(timeout = 30000)
	public void idMissingFromTheDuplicationTableGetsZeroSequences() throws Exception {

		// p2 has no row here.
		String dupl = table("dupl.txt", "id\tduplicate\tfrequency", "p1\t1\t2");
		File out = tmp.newFolder("out");

		// export takes the same paths as main; with null length and sequence quality tables the
		// statistics page must still be written.
		Reporter.export(baseTable(), dupl, null, null, out.getPath());

		String text = PdfTextExtractor.getTextFromPage(new PdfReader(new File(out, "p2.pdf").getPath()), 1);
		// An id missing from the duplication table must show a count of 0 instead of failing.
		assertTrue(text, text.contains("Sequences: 0"));
	}

	@Test(timeout = 30000)
	public void overviewReportDrawsHeatmapsForAllIds() throws Exception {

		File pdf = new File(tmp.getRoot(), "overview.pdf");
		// exportAsPdf returns true once the file is written, and all ids of the base table fit on
		// one page.
		assertTrue(new OverviewReport(baseTable()).exportAsPdf(pdf.getPath()));

		PdfReader reader = new PdfReader(pdf.getPath());
		assertEquals(1, reader.getNumberOfPages());
		String text = PdfTextExtractor.getTextFromPage(reader, 1);
		assertTrue(text, text.contains("p1") && text.contains("p2") && text.contains("Base Position"));
	}

	@Test(timeout = 30000)
	public void laterIdOutOfOrderWithMorePositionsGetsItsOwnStatisticsAndOverviewRow() throws Exception {

		// z1 is listed before a1, as a folder listing may give them, and a1 has one position more
		String base = table("base.txt", "id\tposition\tquality\ta\tc\tg\tt\tn\tgc", "z1\t0\t30.0\t1\t0\t0\t0\t0\t0.00",
				"z1\t1\t30.0\t1\t0\t0\t0\t0\t0.00", "a1\t0\t20.0\t0\t1\t0\t0\t0\t100.00",
				"a1\t1\t20.0\t0\t1\t0\t0\t0\t100.00", "a1\t2\t25.0\t0\t0\t1\t0\t0\t100.00");
		// The duplication and length rows also list z1 first, so a1's statistics must be found by
		// id rather than by position in the file.
		String dupl = table("dupl.txt", "id\tduplicate\tfrequency", "z1\t1\t1", "a1\t1\t2", "a1\t2\t2");
		String length = table("length.txt", "id\tlength\tfrequency", "z1\t2\t1", "a1\t2\t1", "a1\t3\t3");
		File out = tmp.newFolder("out");

		Reporter.export(base, dupl, length, null, out.getPath());

		String text = PdfTextExtractor.getTextFromPage(new PdfReader(new File(out, "a1.pdf").getPath()), 1);
		// 2 + 2 reads; mean length (2 + 3 * 3) / 4 = 2.75, printed as 3
		assertTrue(text, text.contains("Sequences: 4"));
		// 2.75 printed as 3 shows that the mean is rounded, not truncated.
		assertTrue(text, text.contains("Length: 3"));

		File pdf = new File(tmp.getRoot(), "overview.pdf");
		// The overview is built from ids with two and three positions, and only a non-empty PDF is
		// required.
		assertTrue(new OverviewReport(base).exportAsPdf(pdf.getPath()));
		assertTrue(pdf.length() > 0);
	}

}
