/*
 * Map output key pairing a file id with an int value, written as a short then an int, and sorted
 * ascending by file id and then by value.
 */
package bravenor.fastq.preprocessing.mapreduce.objects;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.apache.hadoop.io.WritableComparable;

public class CombinedKey implements WritableComparable<CombinedKey> {

	private short filename;
	private int value;

	public void setFilename(short filename) {
		this.filename = filename;
	}

	public short getFilename() {
		return filename;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	@Override
	public void readFields(DataInput in) throws IOException {

		filename = in.readShort();
		value = in.readInt();

	}

	@Override
	public void write(DataOutput out) throws IOException {
		out.writeShort(filename);
		out.writeInt(value);
	}

	@Override
	public int compareTo(CombinedKey obj) {
		// Example: (2, 5) against (2, 9) returns -1, and against (1, 9) returns 1, since file id
		// is checked first.
		if (filename == obj.filename) {
			if (value == obj.value)
				return 0;
			else {
				return (value > obj.value ? 1 : -1);
			}
		} else {
			return (filename > obj.filename ? 1 : -1);
		}
	}

	@Override
	public int hashCode() {

		// Equal keys give equal hashes, which default hash partitioning needs to send them to one
		// reducer.
		return filename ^ value;
	}
}
