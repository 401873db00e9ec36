/*
 * Key pairing a file id with a read length, written as two shorts and sorted ascending by file id,
 * then by length.
 */
package bravenor.fastq.preprocessing.mapreduce.objects;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.apache.hadoop.io.WritableComparable;

public class LengthKey implements WritableComparable<LengthKey> {

	private short filename;
	private short length;

	public void setFilename(short filename) {
		this.filename = filename;
	}

	public short getFilename() {
		return filename;
	}

	public void setLength(short length) {
		this.length = length;
	}

	public short getLength() {
		return length;
	}

	@Override
	public void readFields(DataInput in) throws IOException {

		filename = in.readShort();
		length = in.readShort();

	}

	@Override
	public void write(DataOutput out) throws IOException {
		out.writeShort(filename);
		out.writeShort(length);
	}

	@Override
	public int compareTo(LengthKey obj) {
		// Example: (1, 100) against (1, 76) returns 1, and against (3, 50) returns -1.
		if (filename == obj.filename) {
			if (length == obj.length)
				return 0;
			else {
				return (length > obj.length ? 1 : -1);
			}
		} else {
			return (filename > obj.filename ? 1 : -1);
		}
	}

	@Override
	public int hashCode() {

		// Both shorts XOR into the hash, so (1, 2) and (2, 1) share the value 3.
		return filename ^ length;
	}
}
