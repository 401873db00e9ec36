/*
 * Compact read record holding a base count plus packed sequence and quality bytes, serialized as
 * the short length followed by both arrays.
 */
package bravenor.fastq.preprocessing.mapreduce.objects;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.apache.hadoop.io.Writable;

public class Fastq implements Writable {

	short length;
	byte[] sequence;
	byte[] quality;

	public short getLength() {
		return length;
	}

	public void setLength(short length) {
		this.length = length;
	}

	public byte[] getQuality() {
		return quality;
	}

	public void setQuality(byte[] quality) {
		this.quality = quality;
	}

	public byte[] getSequence() {
		return sequence;
	}

	public void setSequence(byte[] sequence) {
		this.sequence = sequence;
	}

	@Override
	public void readFields(DataInput in) throws IOException {

		length = in.readShort();

		// Four bits per base gives half a byte each, rounded up: length 101 gives 51 bytes for
		// each array.
		int size = (int) Math.ceil(length * 4 / 8f);

		sequence = new byte[size];
		quality = new byte[size];

		in.readFully(sequence);
		in.readFully(quality);

	}

	@Override
	public void write(DataOutput out) throws IOException {
		out.writeShort(length);
		// Both arrays are expected to match the size readFields derives from length.
		out.write(sequence);
		out.write(quality);

	}

}
