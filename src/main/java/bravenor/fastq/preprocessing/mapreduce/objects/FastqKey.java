/*
 * Map output key holding a file id, a base count and a packed sequence, so equal reads from one
 * file reach one reducer. The hash and text form decode the packed bytes through a lazily created
 * BitConverter, and raw sorting uses the FastqKeyComparator registered on class load.
 */
package bravenor.fastq.preprocessing.mapreduce.objects;

import bravenor.fastq.preprocessing.util.BitConverter;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

import org.apache.hadoop.io.WritableComparable;
import org.apache.hadoop.io.WritableComparator;

public class FastqKey implements WritableComparable<FastqKey> {

	short length;
	short filename;
	byte[] sequence;

	/**
	 * Created on first use by toString or hashCode and kept for later calls.
	 */
	BitConverter conv;

	static { // register this comparator
		WritableComparator.define(FastqKey.class, new FastqKeyComparator());
	}

	public int getLength() {
		return length;
	}

	public void setLength(short length) {
		this.length = length;
	}

	public short getFilename() {
		return filename;
	}

	public void setFilename(short fileName) {
		this.filename = fileName;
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
		filename = in.readShort();

		// Same half-byte-per-base sizing as Fastq: a 7-base read needs 4 bytes.
		int size = (int) Math.ceil(length * 4 / 8f);

		sequence = new byte[size];

		in.readFully(sequence);

	}

	@Override
	public void write(DataOutput out) throws IOException {

		out.writeShort(length);
		out.writeShort(filename);
		out.write(sequence);

	}

	@Override
	public String toString() {

		if (conv == null) {
			conv = new BitConverter();
		}

		return filename + "\t" + conv.decodeDNA(sequence);

	}

	@Override
	public int compareTo(FastqKey obj) {
		return 0;
	}

	/**
	 * Arrays.copyOf pads with zeros or cuts to exactly four bytes, so only the first four packed
	 * bytes, at most eight bases, feed the hash.
	 */
	@Override
	public int hashCode() {

		if (conv == null) {
			conv = new BitConverter();
		}

		// Reads of six bases or fewer pack into fewer than four bytes, so zeros fill the rest.
		return filename ^ length ^ conv.get4BytesInt(Arrays.copyOf(sequence, 4));
	}

}
