/*
 * Each test writes input under the fixed Windows-style path a converter reads, runs the program's
 * main in a child JVM whose working directory is the temporary folder, and compares the lines it
 * writes. Backslashes aren't separators here, so a prefix with a file name appended is one long
 * file name in that folder, while a forward slash makes a real subfolder with that long name.
 * Programs that print are checked through their captured output.
 */
package quadaro.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testutil.ChildJvm;

/**
 * The converter programs read and write the paths written in their code. On this machine such a
 * Windows path is one file name in the working directory, so each runs in a child JVM whose working
 * directory holds its input under that name.
 */
public class ConverterProgramsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The CNV header expected from the Birdsuite, Cokgen and DnaCopy converters; their rows have
	 * -1 for both markers and ??? for both cytobands.
	 */
	static final String HEADER = "HMM_ID,PROB_ID,CHROMOSOME,STATE,START_MARKER,END_MARKER,START_POS,END_POS,START_CYTOBAND,END_CYTOBAND,SIZE_KB,NUM_OF_MARKERS,AVG_MARKER_DIST_KB";

	/**
	 * The trailing backslash makes everything after this prefix part of one file name.
	 */
	static final String RAW = "C:\\Documents and Settings\\analyst\\My Documents\\Raw Data\\";

	/**
	 * Prefix of the PennCnv input and output names.
	 */
	static final String PENN = "C:\\Documents and Settings\\someuser\\My Documents\\Daten\\Scripts\\CNV\\Kora F3 - PennCNV\\";

	private void file(String name, String content) throws Exception {
		File file = new File(tmp.getRoot(), name);
		// mkdirs creates the parent only for names with a forward slash, such as
		// data/affy500k.na30.csv; for the others the parent is the temporary folder itself.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes());
	}

	private List<String> lines(String name) throws Exception {
		return Files.readAllLines(new File(tmp.getRoot(), name).toPath());
	}

	private String run(Class<?> program) throws Exception {
		// A non-zero exit fails the test, with the child's output as the message; that output is
		// returned for programs that print.
		ChildJvm result = ChildJvm.run(tmp.getRoot(), program.getName());
		assertEquals(result.output, 0, result.exit);
		return result.output;
	}

	@Test
	public void birdsuiteConverter() throws Exception {
		String path = RAW + "Hapmap 6.0\\birdsuite\\";
		// The expected rows show copy number 3 becoming state A and 2 becoming D, with .CEL cut
		// from the sample name.
		file(path + "test.birdseye_calls", "sample\tchr\tstart\tend\tconfidence\tcopy_number\tsize\tnum_probes\n"
				+ "NA12239.CEL\t1\t1000\t2000\t0.9\t3\t1.0\t12\nNA12240.CEL\t2\t3000\t5000\t0.8\t2\t2.0\t8\n");
		run(quadaro.tools.files.BirdsuiteConverter.class);
		assertEquals(Arrays.asList(HEADER, "30,NA12239,1,A,-1,-1,1000,2000,???,???,1.0,12,0",
				"30,NA12240,2,D,-1,-1,3000,5000,???,???,2.0,8,0"), lines(path + "output.csv"));
	}

	@Test
	public void cokgenConverter() throws Exception {
		String path = RAW + "Hapmap 6.0\\cokgen\\results\\merged";
		// The SIZE column uses a decimal comma, so 0,1 must come out as 0.1; GAIN gives A, and the
		// file name with .txt becomes the PROB_ID.
		file(path + "/NA1.txt", "TYPE\tCHR\tSTART\tEND\tSIZE\tMARKERS\nGAIN\t1\t100\t200\t0,1\t5\n");
		run(quadaro.tools.files.CokgenConverter.class);
		assertEquals(Arrays.asList(HEADER, "20,NA1.txt,1,A,-1,-1,100,200,???,???,0.1,5,0"),
				lines(path + "\\output.csv"));
	}

	@Test
	public void dnaCopyConverterSkipsTheFirstLineAndGivesSizesInKb() throws Exception {
		String path = RAW + "Hapmap 500k\\dnacopy";
		// The title line is skipped. Sizes are (2000 - 1500) / 1000 = 0.5 and (900 - 100) / 1000 =
		// 0.8 kb, a negative seg.mean gives D and 0 gives A, and the sample name is the file name
		// without .out.
		file(path + "/NA12239.out", "title line\nID chrom loc.start loc.end num.mark seg.mean\n"
				+ "S1 1 1500 2000 10 -0.5\nS1 2 100 900 4 0\n");
		run(quadaro.tools.files.DnaCopyConverter.class);
		assertEquals(Arrays.asList(HEADER, "40,NA12239,1,D,-1,-1,1500,2000,???,???,0.5,10,0",
				"40,NA12239,2,A,-1,-1,100,900,???,???,0.8,4,0"), lines(path + "\\output.csv"));
	}

	@Test
	public void csvMergerJoinsTheMatchingFiles() throws Exception {
		String path = RAW + "Hapmap 6.0\\cokgen\\";
		file(path + "/x_NA12239.CEL.txt", "a\tb\n1\t2\n");
		file(path + "/y_NA12239.CEL.txt", "a\tb\n3\t4\n");
		// other.txt lacks the shared NA12239.CEL part, so its 9,9 row must not appear; the order
		// of the merged rows isn't fixed, hence the sort.
		file(path + "/other.txt", "a\tb\n9\t9\n");
		run(quadaro.tools.files.CsvMerger.class);
		List<String> rows = lines(path + "output.csv");
		assertEquals("a,b", rows.get(0));
		assertEquals(Arrays.asList("1,2", "3,4"), Arrays.asList(rows.get(1), rows.get(2)).stream().sorted().toList());
		assertEquals(3, rows.size());
	}

	@Test
	public void fileTesterPrintsTheCounterAtEachValueThatIsNoNumber() throws Exception {
		file(RAW + "Hapmap 6.0\\gada\\results\\CEU_NA06991.HapMap180.CN5.CNCHP.txt",
				"ProbeSet\tLog2Ratio\nA\t0.1\nB\tx\nC\t0.2\nD\t\n");
		// Two Log2Ratio values aren't numbers, x and an empty field, and one line is expected for
		// each.
		assertEquals("2\n3\n", run(quadaro.tools.files.FileTester.class));
	}

	@Test
	public void pennCnvWritesSampleIdsAndCytobands() throws Exception {
		file(PENN + "input\\mapping.txt", "IBK_ID\tKORA_ID\nIBK1\t4711\n");
		// The annotation is read from a real data subfolder, with quoted fields.
		file("data/affy500k.na30.csv", "\"Probe Set ID\",\"Chromosome\",\"Cytoband\"\n\"SNP_A-1780419\",\"6\",\"p22.3\"\n"
				+ "\"SNP_A-1984209\",\"10\",\"q24.33\"\n");
		// The expected rows show the length 1,001 read as 1001, state5 becoming A and state2
		// becoming D. IBK9, which has no mapping, becomes null after the prefix, and SNP_A-5,
		// which isn't in the annotation, leaves END_CYTOBAND empty; the trailing blank line gives
		// no row.
		file(PENN + "input\\cnvs-1644.txt", "IBK1\tchr6:1000-2000 numsnp=5 length=1,001 state5,cn=3 "
				+ "startsnp=SNP_A-1780419 endsnp=SNP_A-1984209\n"
				+ "IBK9\tchr10:300-900 numsnp=2 length=601 state2,cn=1 startsnp=SNP_A-1984209 endsnp=SNP_A-5\n\n");
		// The second input goes to its own output; chrX becomes X, and markers not in the
		// annotation leave both cytobands empty.
		file(PENN + "input\\cnvs-1644-agre.txt", "IBK1\tchrX:10-20 numsnp=7 length=11 state1,cn=0 "
				+ "startsnp=SNP_A-1 endsnp=SNP_A-2\n");
		run(PennCnv.class);
		String header = "SAMPLE_ID\tCHROMOSOME\tSTART_POS\tEND_POS\tSTART_MARKER\tEND_MARKER\tSTART_CYTOBAND\tEND_CYTOBAND\tSTATE\tLENGTH\tNUM_OF_MARKERS";
		assertEquals(Arrays.asList(header,
				"M00180_4711\t6\t1000\t2000\tSNP_A-1780419\tSNP_A-1984209\tp22.3\tq24.33\tA\t1001\t5",
				"M00180_null\t10\t300\t900\tSNP_A-1984209\tSNP_A-5\tq24.33\t\tD\t601\t2"),
				lines(PENN + "output\\kora_f3_cnvs_penncnv.txt"));
		assertEquals(Arrays.asList(header, "M00180_4711\tX\t10\t20\tSNP_A-1\tSNP_A-2\t\t\tD\t11\t7"),
				lines(PENN + "output\\kora_f3_cnvs_penncnv_agre.txt"));
	}

	@Test
	public void cytobandCalculatorFindsTheBandOfAPosition() throws Exception {
		file("data/ucsc/cytoband.txt", "chr1\t0\t2300000\tp36.33\tgneg\nchr8\t117700000\t119200000\tq24.12\tgneg\n"
				+ "chr8\t119200000\t122500000\tq24.13\tgpos75\n");
		// The program prints the band of the position fixed in its code, and of the three rows
		// only q24.13 may be printed.
		assertEquals("q24.13\n", run(CytobandCalculator.class));
	}

	@Test
	public void bitConverterMainRoundTripsAQualityString() throws Exception {
		// Only the first printed line, the round-tripped quality string, is checked.
		assertTrue(run(bravenor.fastq.preprocessing.util.BitConverter.class).startsWith("QQQQ\n"));
	}

}
