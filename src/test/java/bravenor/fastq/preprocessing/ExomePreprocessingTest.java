package bravenor.fastq.preprocessing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import org.apache.hadoop.util.ToolRunner;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testutil.ChildJvm;

/**
 * Runs the pipeline steps in-process, one invocation per step, on two FASTQ files with Sanger
 * qualities. The expected tables were worked out by hand from the reads below.
 */
public class ExomePreprocessingTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static final String R1 = "ACGTACGTACGTACGTACGTACGTACGTACGTAC";

	static final String R3 = "GGGGCCCCAAAATTTTNNGGGGCCCCAAAATTTTGGGGCCCC";

	// a.fq: r1, r2 and r4 are one 34-base read (qualities 40, 20, 40), r3 has 42 bases, two of
	// them N, quality 10.
	static final String A = fastq("r1", R1, 'I') + fastq("r2", R1, '5') + fastq("r3", R3, '+') + fastq("r4", R1, 'I');

	// b.fq: 60 T of quality 31, and one 30-base C read twice with quality 40; no N.
	static final String B = fastq("s1", repeat('T', 60), '@') + fastq("s2", repeat('C', 30), 'I')
			+ fastq("s3", repeat('C', 30), 'I');

	static File base;

	static String fastq(String id, String seq, char quality) {
		return "@" + id + "\n" + seq + "\n+\n" + repeat(quality, seq.length()) + "\n";
	}

	static String repeat(char c, int n) {
		char[] chars = new char[n];
		Arrays.fill(chars, c);
		return new String(chars);
	}

	static int run(String... args) throws Exception {
		return ToolRunner.run(new ExomePreprocessing(), args);
	}

	static String[] args(String step, String input, String hdfs, String local, String... flags) {
		List<String> args = new ArrayList<String>(Arrays.asList("--step", step, "--input", input, "--outputHDFS", hdfs,
				"--outputLocal", local, "--encoding", "0"));
		args.addAll(Arrays.asList(flags));
		return args.toArray(new String[args.size()]);
	}

	static Set<String> lines(File file) throws Exception {
		return new HashSet<String>(Files.readAllLines(file.toPath()));
	}

	@BeforeClass
	public static void runJobSteps() throws Exception {

		base = tmp.getRoot();
		File in = tmp.newFolder("in");
		tmp.newFolder("out");
		Files.write(new File(in, "a.fq").toPath(), A.getBytes());
		Files.write(new File(in, "b.fq").toPath(), B.getBytes());

		String input = in.getPath(), hdfs = base + "/hdfs", out = base + "/out";
		assertEquals(0, run(args("baseJob", input, hdfs, out, "--baseJob", "true")));
		assertEquals(0, run(args("duplJob", input, hdfs, out, "--duplJob", "true")));
		assertEquals(0, run(args("lengthJob", input, hdfs, out, "--lengthJob", "true")));
		assertEquals(0, run(args("seqJob", input, hdfs, out, "--seqJob", "true")));
	}

	@Test
	public void baseJobGivesMeanQualityBaseCountsAndGcPerPosition() throws Exception {

		List<String> rows = Files.readAllLines(new File(base, "out/baseQual.txt").toPath());
		assertEquals("id\tposition\tquality\ta\tc\tg\tt\tn\tgc", rows.get(0));
		// one row per position: 42 of a.fq, 60 of b.fq
		assertEquals(1 + 42 + 60, rows.size());

		// position 0 of a.fq: A, A, G, A with qualities 40, 20, 10, 40
		assertTrue(rows.contains("a.fq\t0\t27.5\t3\t0\t1\t0\t0\t25.00"));
		// position 16: the N of r3 counts, but not in GC
		assertTrue(rows.contains("a.fq\t16\t27.5\t3\t0\t0\t0\t1\t0.00"));
		// past the 34-base reads only r3 is left: its quality alone
		assertTrue(rows.contains("a.fq\t34\t10.0\t0\t0\t1\t0\t0\t100.00"));
		assertTrue(rows.contains("a.fq\t41\t10.0\t0\t1\t0\t0\t0\t100.00"));
		// b.fq: C, C, T with qualities 40, 40, 31, then only the 60-base read
		assertTrue(rows.contains("b.fq\t0\t37.0\t0\t2\t0\t1\t0\t66.67"));
		assertTrue(rows.contains("b.fq\t59\t31.0\t0\t0\t0\t1\t0\t0.00"));
	}

	@Test
	public void duplJobCountsReadsPerDuplicationLevel() throws Exception {
		// a.fq: one read three times, one once; b.fq: one read twice, one once
		assertEquals(new HashSet<String>(Arrays.asList("id\tduplicate\tfrequency", "a.fq\t1\t1", "a.fq\t3\t3",
				"b.fq\t1\t1", "b.fq\t2\t2")), lines(new File(base, "out/seqDupl.txt")));
	}

	@Test
	public void lengthJobCountsReadsPerLength() throws Exception {
		assertEquals(new HashSet<String>(Arrays.asList("id\tlength\tfrequency", "a.fq\t34\t3", "a.fq\t42\t1",
				"b.fq\t30\t2", "b.fq\t60\t1")), lines(new File(base, "out/lengthDist.txt")));
	}

	@Test
	public void seqJobCountsReadsPerMeanQuality() throws Exception {
		assertEquals(new HashSet<String>(Arrays.asList("id\tquality\tfrequency", "a.fq\t10\t1", "a.fq\t20\t1",
				"a.fq\t40\t2", "b.fq\t31\t1", "b.fq\t40\t2")), lines(new File(base, "out/seqQual.txt")));
	}

	/**
	 * A four-base read packs into two bytes, an empty read has no quality, and a no-call '.' is
	 * an N.
	 */
	@Test
	public void shortEmptyAndNoCallReadsAreCounted() throws Exception {

		File in = tmp.newFolder("short");
		File out = tmp.newFolder("outShort");
		Files.write(new File(in, "c.fq").toPath(),
				(fastq("t1", "GGGG", 'I') + fastq("t2", "", 'I') + fastq("t3", "GGGG", '5') + fastq("t4", "G.GG", '5'))
						.getBytes());

		String hdfs = base + "/hdfsShort";
		assertEquals(0, run(args("duplJob", in.getPath(), hdfs, out.getPath(), "--duplJob", "true")));
		assertEquals(0, run(args("seqJob", in.getPath(), hdfs, out.getPath(), "--seqJob", "true")));
		assertEquals(0, run(args("baseJob", in.getPath(), hdfs, out.getPath(), "--baseJob", "true")));

		// GGGG twice, the empty read and GNGG once each; the empty read has no mean quality
		assertEquals(new HashSet<String>(Arrays.asList("id\tduplicate\tfrequency", "c.fq\t1\t2", "c.fq\t2\t2")),
				lines(new File(out, "seqDupl.txt")));
		assertEquals(new HashSet<String>(Arrays.asList("id\tquality\tfrequency", "c.fq\t20\t2", "c.fq\t40\t1")),
				lines(new File(out, "seqQual.txt")));
		// position 1: G, G and the N of t4, with qualities 40, 20, 20
		assertTrue(lines(new File(out, "baseQual.txt")).contains("c.fq\t1\t26.666666666666668\t0\t0\t2\t0\t1\t100.00"));
	}

	/**
	 * b.fq holds no N, so its N chart is a series of zeros; it once made the report hang.
	 */
	@Test(timeout = 30000)
	public void exportWritesOnePdfPerInputFile() throws Exception {

		String out = base + "/out";
		assertEquals(0, run("--step", "export", "--outputLocal", out, "--baseJob", "true", "--duplJob", "true",
				"--lengthJob", "true", "--seqJob", "true"));

		for (String id : new String[] { "a.fq", "b.fq" }) {
			byte[] pdf = Files.readAllBytes(new File(out, id + ".pdf").toPath());
			assertTrue(new String(pdf, 0, 5).equals("%PDF-"));
		}
	}

	@Test
	public void decompressUnpacksGzAndLaterStepsReadTheCopy() throws Exception {

		File gz = tmp.newFolder("gz");
		File out = tmp.newFolder("outGz");
		for (String[] file : new String[][] { { "a.fq.gz", A }, { "b.fq.gz", B } }) {
			OutputStream os = new GZIPOutputStream(new FileOutputStream(new File(gz, file[0])));
			os.write(file[1].getBytes());
			os.close();
		}

		String hdfs = base + "/hdfsGz";
		assertEquals(0, run(args("decompress", gz.getPath(), hdfs, out.getPath())));

		List<String> unpacked = new ArrayList<String>();
		for (File part : new File(hdfs, "inputDecompressed").listFiles()) {
			if (part.getName().startsWith("part-")) {
				unpacked.addAll(Files.readAllLines(part.toPath()));
			}
		}
		List<String> plain = new ArrayList<String>(Arrays.asList((A + B).split("\n")));
		Collections.sort(unpacked);
		Collections.sort(plain);
		assertEquals(plain, unpacked);

		// a later invocation on the .gz folder reads the unpacked copy, one id per part file
		assertEquals(0, run(args("lengthJob", gz.getPath(), hdfs, out.getPath(), "--lengthJob", "true")));
		List<String> counts = new ArrayList<String>();
		for (String row : Files.readAllLines(new File(out, "lengthDist.txt").toPath())) {
			String[] fields = row.split("\t");
			assertTrue(row, fields[0].equals("id") || fields[0].startsWith("part-m-"));
			counts.add(fields[1] + "\t" + fields[2]);
		}
		Collections.sort(counts);
		assertEquals(Arrays.asList("30\t2", "34\t3", "42\t1", "60\t1", "length\tfrequency"), counts);
	}

	@Test
	public void withoutStepUsageIsPrintedAndStatusIsOne() throws Exception {
		ChildJvm result = ChildJvm.run(base, ExomePreprocessing.class.getName());
		assertEquals(1, result.exit);
		assertTrue(result.output, result.output.contains("usage: hadoop jar exome.jar"));
		assertTrue(result.output, result.output.contains("Missing required option: step"));
	}

}
