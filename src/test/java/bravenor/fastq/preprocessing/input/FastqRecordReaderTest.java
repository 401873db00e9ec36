package bravenor.fastq.preprocessing.input;

import static org.junit.Assert.assertEquals;

import bravenor.fastq.preprocessing.util.BitConverter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.TaskAttemptContext;
import org.apache.hadoop.mapreduce.TaskAttemptID;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A split that starts inside a record begins at the next record header, and every record is read
 * by exactly one of two neighbouring splits.
 */
public class FastqRecordReaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// r1's quality line starts with "@" (offset 11), so only the "+" two lines below tells a
	// header; r2 starts at offset 16, r3 at 36.
	static final String FASTQ = "@r1\nACGT\n+\n@@II\n@r2\nGGCCAA\n+\nIIIIII\n@r3\nTTTTTTTTTT\n+\nIIIIIIIIII\n";

	/**
	 * Reads the split [start, end) and returns "offset:sequence" for each record.
	 */
	private List<String> read(File file, long start, long end) throws Exception {

		FastqRecordReader reader = new FastqRecordReader();
		reader.initialize(new FileSplit(new Path(file.getPath()), start, end - start, null),
				new TaskAttemptContext(new Configuration(), new TaskAttemptID()));

		List<String> records = new ArrayList<String>();
		while (reader.nextKeyValue()) {
			records.add(reader.getCurrentKey().get() + ":"
					+ new BitConverter().decodeDNA(reader.getCurrentValue().getSequence()));
		}
		reader.close();

		return records;
	}

	@Test
	public void splitStartingInsideARecordBeginsAtTheNextHeader() throws Exception {

		File file = tmp.newFile("r.fq");
		Files.write(file.toPath(), FASTQ.getBytes());
		long length = FASTQ.length();

		// inside r1's "@@II" quality line: that "@" is no header
		assertEquals(List.of("0:ACGT"), read(file, 0, 12));
		assertEquals(List.of("16:GGCCAA", "36:TTTTTTTTTT"), read(file, 12, length));

		// exactly on r2's header: r2 belongs to the second split
		assertEquals(List.of("0:ACGT"), read(file, 0, 16));
		assertEquals(List.of("16:GGCCAA", "36:TTTTTTTTTT"), read(file, 16, length));

		// one byte after r2's header starts: the first split finishes r2
		assertEquals(List.of("0:ACGT", "16:GGCCAA"), read(file, 0, 17));
		assertEquals(List.of("36:TTTTTTTTTT"), read(file, 17, length));
	}

}
