/*
 * Sort key of a file id and a bucket number, serialized as a two-byte short then a four-byte int,
 * with a byte-level comparator registered for sorting.
 */
package bravenor.fastq.preprocessing.mapreduce.objects;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.apache.hadoop.io.WritableComparable;
import org.apache.hadoop.io.WritableComparator;

public class BaseKey implements WritableComparable<BaseKey> {

	short filename;
	int bucket;

	static { // register this comparator
		// Registering on class load lets Hadoop sort serialized keys with BaseKeyComparator
		// without deserializing them.
		WritableComparator.define(BaseKey.class, new BaseKeyComparator());
	}

	public short getFilename() {
		return filename;
	}

	public void setFilename(short fileName) {
		this.filename = fileName;
	}

	public int getBucket() {
		return bucket;
	}

	public void setBucket(int bucket) {
		this.bucket = bucket;
	}

	@Override
	public String toString() {

		return filename + "\t" + bucket;

	}

	@Override
	public void readFields(DataInput in) throws IOException {

		filename = in.readShort();
		bucket = in.readInt();

	}

	@Override
	public void write(DataOutput out) throws IOException {
		out.writeShort(filename);
		out.writeInt(bucket);
	}

	/**
	 * Orders by file id, then bucket, descending: a key with file 1 compared against one with file
	 * 2 returns 1, so it sorts later.
	 */
	@Override
	public int compareTo(BaseKey o) {

		if (o.getFilename() == filename) {
			if (o.getBucket() == bucket)
				return 0;
			else
				return (o.getBucket() > bucket ? 1 : -1);
		} else
			return (o.getFilename() > filename ? 1 : -1);

	}

	@Override
	public int hashCode() {

		return filename ^ bucket;
	}

}
