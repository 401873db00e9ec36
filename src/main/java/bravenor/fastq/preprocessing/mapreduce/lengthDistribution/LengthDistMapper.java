/*
 * Emits a count of one per read, keyed by the read's file id and length, so summing by key gives
 * each file's length distribution.
 */
package bravenor.fastq.preprocessing.mapreduce.lengthDistribution;

import bravenor.fastq.preprocessing.mapreduce.objects.Fastq;
import bravenor.fastq.preprocessing.mapreduce.objects.LengthKey;

import java.io.IOException;

import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

public class LengthDistMapper extends
		Mapper<Object, Fastq, LengthKey, IntWritable> {
	private static final IntWritable one = new IntWritable(1);
	private LengthKey keyOut = new LengthKey();

	public void map(Object key, Fastq value, Context context)
			throws IOException, InterruptedException {

		FileSplit fileSplit = (FileSplit) context.getInputSplit();

		// The id is read from the configuration under the split's file name, 0 if absent; keyOut
		// and one are reused on every call.
		keyOut.setFilename((short) context.getConfiguration().getInt(
				fileSplit.getPath().getName(), 0));
		keyOut.setLength(value.getLength());

		context.write(keyOut, one);

	}
}
