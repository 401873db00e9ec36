/*
 * Calls Starter.main in this JVM with System.out redirected into a buffer, so each test sees what
 * a user would. Files the tools write go to a temporary folder and are read back as lines. Covered
 * are the tool list, each csv sub-command, text -listdir, cokgen -convert, affy -cytoband and
 * time, plus the usage lines printed when the arguments don't fit.
 */
package quadaro.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each Starter tool as a user starts it: Starter.main with the tool name and its arguments.
 */
public class StarterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Four rows with unique ids over two chr and two sex values, so chr 1 with sex M gives two
	 * rows for the split.
	 */
	static final String TABLE = "id\tchr\tsex\tval\n1\t1\tM\t10\n2\t2\tF\t20\n3\t1\tF\t30\n4\t1\tM\t40\n";

	private String starter(String... args) {
		// The old stream is put back in finally even if main throws, so later tests aren't left
		// printing into this buffer; autoflush makes sure everything reaches the buffer before it
		// is read.
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			Starter.main(args);
		} finally {
			System.setOut(old);
		}
		return out.toString();
	}

	private String file(String name, String content) throws Exception {
		File file = new File(tmp.getRoot(), name);
		// mkdirs creates the subfolder for names such as m/a.txt.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes());
		return file.getPath();
	}

	private String path(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}

	private List<String> lines(String path) throws Exception {
		return Files.readAllLines(new File(path).toPath());
	}

	@Test
	public void listsToolsAndRejectsAnUnknownOne() {
		String out = starter();
		// Surrounding each name with newlines keeps a name that only appears inside another word
		// from matching.
		for (String tool : new String[] { "cokgen", "csv", "text", "time", "affy" }) {
			assertTrue(out, out.contains("\n" + tool + "\n"));
		}
		assertTrue(starter("nope").startsWith("Unknown Tool."));
	}

	@Test
	public void csvShuffleKeepsHeaderAndRows() throws Exception {
		// The arguments are input, output and separator. Only the sorted row sets are compared,
		// since the order is free, but the header must stay first.
		starter("csv", "-shuffle", file("t.tsv", TABLE), path("shuffled.tsv"), "\t");
		List<String> rows = lines(path("shuffled.tsv"));
		assertEquals("id\tchr\tsex\tval", rows.get(0));
		List<String> expected = new ArrayList<String>(Arrays.asList(TABLE.split("\n")));
		Collections.sort(rows);
		Collections.sort(expected);
		assertEquals(expected, rows);
	}

	@Test
	public void csvMergeAddsTheFileNameAndWritesTheHeaderOnce() throws Exception {
		file("m/a.txt", TABLE);
		file("m/b.txt", "id\tchr\tsex\tval\n9\tX\tM\t90\n");
		file("m/c.dat", "not\ta\ttable\n");
		// The arguments are folder, glob filter and output; c.dat doesn't match. 6 lines is the
		// header, plus the four rows of a.txt and the one row of b.txt, each starting with its
		// file name.
		starter("csv", "-merge", path("m"), "*.txt", path("merged.tsv"));
		List<String> rows = lines(path("merged.tsv"));
		assertEquals("Filename\tid\tchr\tsex\tval", rows.get(0));
		assertEquals(6, rows.size());
		assertTrue(rows.contains("a.txt\t3\t1\tF\t30"));
		assertTrue(rows.contains("b.txt\t9\tX\tM\t90"));
	}

	@Test
	public void csvSplitWritesOneFilePerKey() throws Exception {
		// The output prefix comes first, then the key columns; each file is named prefix_chr_sex,
		// and out_1_M holds ids 1 and 4 in input order below the header.
		starter("csv", "-split", file("t.tsv", TABLE), path("out"), "chr", "sex");
		assertEquals(Arrays.asList("id\tchr\tsex\tval", "1\t1\tM\t10", "4\t1\tM\t40"), lines(path("out_1_M")));
		assertEquals(Arrays.asList("id\tchr\tsex\tval", "3\t1\tF\t30"), lines(path("out_1_F")));
		assertEquals(Arrays.asList("id\tchr\tsex\tval", "2\t2\tF\t20"), lines(path("out_2_F")));
	}

	@Test
	public void csvCompareReportsDifferentAndMissingRows() throws Exception {
		String b = file("b.tsv", "id\tchr\tsex\tval\n1\t1\tM\t10\n2\t2\tF\t21\n5\t1\tF\t30\n");
		// id is the key: row 2 differs only in val, 20 against 21, and id 5 is only in b, so it is
		// reported missing in a. The equal row 1 must give no message.
		String out = starter("csv", "-compare", file("a.tsv", TABLE), b, "id");
		assertTrue(out, out.contains("Different values in 2: '20' and '21'"));
		assertTrue(out, out.contains("5 is missing in " + path("a.tsv")));
		assertTrue(out, !out.contains("Different values in 1"));
	}

	@Test
	public void csvExtractKeepsQuotedFieldsAndReportsAMissingColumn() throws Exception {
		// The columns are written in the order given. The quoted "x,y" stays one quoted field, and
		// zz, which isn't in the input, prints an error and is written as an empty column.
		String out = starter("csv", "-extract", file("c.csv", "a,b,c\n1,\"x,y\",3\n4,5,6\n"), path("e.csv"), "c", "b", "zz");
		assertTrue(out, out.contains("error reading zz"));
		assertEquals(Arrays.asList("c,b,zz", "3,\"x,y\",", "6,5,"), lines(path("e.csv")));
	}

	@Test
	public void csvHeadPrintsTheGivenNumberOfRowsAndCsvAlonePrintsUsage() throws Exception {
		String out = starter("csv", "-head", file("c.csv", "a,b\n1,2\n3,4\n5,6\n"), "2");
		// -head prints the header and the number of rows asked for, each field followed by a tab,
		// then an empty line; csv alone prints the usage, starting with shuffle and then merge.
		assertTrue(out, out.startsWith("a\tb\t\n1\t2\t\n3\t4\t\n\n"));
		assertTrue(starter("csv").startsWith("csv -shuffle <input> <output> <seperator>\ncsv -merge"));
	}

	@Test
	public void textListdirPrintsMatchingFilesSorted() throws Exception {
		file("d/b.txt", "");
		file("d/a.txt", "");
		file("d/c.dat", "");
		// Names are sorted although b.txt was written first, c.dat is filtered out, and the total
		// follows after two empty lines.
		assertTrue(starter("text", "-listdir", path("d"), "*.txt").startsWith("a.txt\nb.txt\n\n\nTotal: 2 files"));
	}

	@Test
	public void cokgenConvertsResultFilesIntoTheCnvTable() throws Exception {
		// The GAIN\t3\t5 row has too few fields, and notes.dat doesn't match the filter, so
		// neither reaches the output. The decimal commas in 0,1 and 1,5 become points, and LOSS
		// gives D.
		file("ck/NA1.txt", "TYPE\tCHR\tSTART\tEND\tSIZE\tMARKERS\nGAIN\t1\t100\t200\t0,1\t5\nLOSS\t2\t300\t400\t1,5\t7\nGAIN\t3\t5\n");
		file("ck/notes.dat", "GAIN\t9\t1\t2\t3\t4\n");
		starter("cokgen", "-convert", path("ck"), "*.txt", path("cnv.csv"));
		assertEquals(Arrays.asList(
				"HMM_ID,PROB_ID,CHROMOSOME,STATE,START_MARKER,END_MARKER,START_POS,END_POS,START_CYTOBAND,END_CYTOBAND,SIZE_KB,NUM_OF_MARKERS,AVG_MARKER_DIST_KB",
				"20,NA1.txt,1,A,-1,-1,100,200,???,???,0.1,5,0", "20,NA1.txt,2,D,-1,-1,300,400,???,???,1.5,7,0"),
				lines(path("cnv.csv")));
	}

	@Test
	public void affyPrintsTheCytobandOfEachProbeSet() throws Exception {
		// Quoted fields that hold commas, such as 22,139,761, must not shift the columns; the
		// probe sets are printed in argument order with their cytobands.
		String csv = file("affy.csv", "\"Probe Set ID\",\"Chromosome\",\"Physical Position\",\"Cytoband\"\n"
				+ "\"SNP_A-1780419\",\"6\",\"22,139,761\",\"p22.3\"\n\"SNP_A-1984209\",\"10\",\"104,659,103\",\"q24.33\"\n");
		assertTrue(starter("affy", "-cytoband", csv, "SNP_A-1984209", "SNP_A-1780419")
				.startsWith("SNP_A-1984209\tq24.33\nSNP_A-1780419\tp22.3\n"));
	}

	@Test
	public void timePrintsTheCurrentDate() {
		// Only the current year is checked, so the test doesn't depend on the time of day.
		assertTrue(starter("time").contains("" + Calendar.getInstance().get(Calendar.YEAR)));
	}

	@Test
	public void newToolsPrintTheirUsageWhenTheArgumentsDontFit() {
		// Each tool prints its own usage line when the arguments don't fit.
		assertTrue(starter("cokgen", "-convert", "x").startsWith("cokgen -convert <input_folder> <filter> <output>\n"));
		assertTrue(starter("affy", "-cytoband", "x").startsWith("affy -cytoband <annotation_csv> <probe_set_id> ...\n"));
		assertTrue(starter("time", "x").startsWith("time\n"));
	}

}
