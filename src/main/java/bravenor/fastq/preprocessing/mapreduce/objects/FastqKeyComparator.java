package bravenor.fastq.preprocessing.mapreduce.objects;

import org.apache.hadoop.io.WritableComparator;

/**
 * FastqKey.compareTo always gives 0, so sorting and grouping rest on this comparator alone.
 */
public class FastqKeyComparator extends WritableComparator {

	public FastqKeyComparator() {
		super(FastqKey.class);
	}

	@Override
	public int compare(byte[] b1, int s1, int l1, byte[] b2, int s2, int l2) {

		// Compares the serialized keys (length, file id, packed sequence) byte by byte, so equal
		// reads group together and different reads don't.
		return compareBytes(b1, s1, l1, b2, s2, l2);

	}

}
