/*
 * Compares two serialized keys byte by byte, without deserializing them.
 */
package bravenor.fastq.preprocessing.mapreduce.objects;

import org.apache.hadoop.io.WritableComparator;

public class BaseKeyComparator extends WritableComparator {

	public BaseKeyComparator() {
		super(BaseKey.class);
	}

	@Override
	public int compare(byte[] b1, int s1, int l1, byte[] b2, int s2, int l2) {

		int s = 0;

		// stay inside both serialized keys
		while (s < l1 && s < l2 && b1[s1 + s] == b2[s2 + s]) {
			s++;
		}

		// The first differing byte decides, compared as signed Java bytes; if one key is a prefix
		// of the other, they count as equal.
		if (s < l1 && s < l2 && b1[s1 + s] != b2[s2 + s]) {
			return (b1[s1 + s] > b2[s2 + s] ? 1 : -1);
		} else {
			return 0;
		}

	}

}
