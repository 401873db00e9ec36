package bravenor.fastq.preprocessing.mapreduce.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import bravenor.fastq.preprocessing.util.BitConverter;

import org.apache.hadoop.io.DataOutputBuffer;
import org.apache.hadoop.io.WritableComparator;
import org.junit.Test;

/**
 * FastqKey.compareTo always gives 0, so the duplication levels rest on the comparator that
 * FastqKey registers: equal reads of one file group together, other reads don't.
 */
public class FastqKeyComparatorTest {

	private static byte[] key(int file, String sequence) throws Exception {
		FastqKey key = new FastqKey();
		key.setFilename((short) file);
		key.setLength((short) sequence.length());
		key.setSequence(new BitConverter().encodeDNA(sequence));
		DataOutputBuffer out = new DataOutputBuffer();
		key.write(out);
		byte[] bytes = new byte[out.getLength()];
		System.arraycopy(out.getData(), 0, bytes, 0, bytes.length);
		return bytes;
	}

	private static int compare(byte[] a, byte[] b) {
		return WritableComparator.get(FastqKey.class).compare(a, 0, a.length, b, 0, b.length);
	}

	@Test
	public void equalReadsGroupAndOthersDont() throws Exception {

		assertEquals(0, compare(key(1, "ACGTNACGTA"), key(1, "ACGTNACGTA")));
		// one base differs
		assertNotEquals(0, compare(key(1, "ACGTNACGTA"), key(1, "ACGTNACGTC")));
		// same read in another file
		assertNotEquals(0, compare(key(1, "ACGTNACGTA"), key(2, "ACGTNACGTA")));
		// a prefix of the other read
		assertNotEquals(0, compare(key(1, "ACGTNACGT"), key(1, "ACGTNACGTA")));
		// the order is consistent both ways
		assertEquals(-Integer.signum(compare(key(1, "TTTT"), key(1, "AAAA"))),
				Integer.signum(compare(key(1, "AAAA"), key(1, "TTTT"))));
	}

}
