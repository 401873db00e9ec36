/*
 * Emits each read's file id, length and packed sequence as the key, with a count of one for
 * summing downstream.
 */
package bravenor.fastq.preprocessing.mapreduce.sequenceDuplicates;

import bravenor.fastq.preprocessing.mapreduce.objects.Fastq;
import bravenor.fastq.preprocessing.mapreduce.objects.FastqKey;

import java.io.IOException;

import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

public class SequenceDuplMapper extends
		Mapper<Object, Fastq, FastqKey, IntWritable> {

	private FastqKey keyOut = new FastqKey();

	private final static IntWritable one = new IntWritable(1);

	@Override
	public void map(Object key, Fastq value, Context context)
			throws IOException, InterruptedException {

		FileSplit fileSplit = (FileSplit) context.getInputSplit();
		// The configuration maps each input file name to a numeric id; a name with no entry gets
		// 0, and the int is cut to a short.
		keyOut.setFilename((short) context.getConfiguration().getInt(
				fileSplit.getPath().getName(), 0));

		keyOut.setLength(value.getLength());
		keyOut.setSequence(value.getSequence());

		// set fastq key not value!
		context.write(keyOut, one);

	}
}
