/*
 * Holds up to twenty paired quality and base bytes for Hadoop transfer; add fills the slots in
 * order and reset empties them.
 */
package bravenor.fastq.preprocessing.mapreduce.objects;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.apache.hadoop.io.Writable;

public class BaseBucket implements Writable {

	/**
	 * Count of filled slots; write and readFields only touch indexes below it.
	 */
	private short n = 0;

	private byte[] baseQuality = new byte[BUCKET_SIZE];

	private byte[] base = new byte[BUCKET_SIZE];

	public final static int BUCKET_SIZE = 20;

	public byte getBaseQuality(int position) {
		return baseQuality[position];
	}

	public byte getBase(int position) {
		return base[position];
	}

	public void setBaseQuality(byte[] baseQuality) {
		this.baseQuality = baseQuality;
	}

	public byte[] getBase() {
		return base;
	}

	public void setBase(byte[] base) {
		this.base = base;
	}

	public short getN() {
		return n;
	}

	public void setN(short n) {
		this.n = n;
	}

	public static int getBucketSize() {
		return BUCKET_SIZE;
	}

	public void reset() {
		n = 0;
	}

	/**
	 * Stores at slot n, then advances n; a twenty-first call without reset throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void add(byte baseQuality, byte base) {
		this.baseQuality[n] = baseQuality;
		this.base[n] = base;
		n++;
	}

	/**
	 * Reads into the existing arrays, so a count above their length throws; the layout is the
	 * short count followed by quality and base byte pairs.
	 */
	@Override
	public void readFields(DataInput in) throws IOException {
		n = in.readShort();
		for (int i = 0; i < n; i++) {

			baseQuality[i] = in.readByte();
			base[i] = in.readByte();

		}
	}

	@Override
	public void write(DataOutput out) throws IOException {
		out.writeShort(n);
		for (int i = 0; i < n; i++) {

			out.writeByte(baseQuality[i]);
			out.writeByte(base[i]);

		}
	}

}
