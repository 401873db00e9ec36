/*
 * Supplies Hadoop's file-based input format with a reader that yields Fastq records keyed by byte
 * offset.
 */
package bravenor.fastq.preprocessing.input;

import bravenor.fastq.preprocessing.mapreduce.objects.Fastq;

import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.mapreduce.InputSplit;
import org.apache.hadoop.mapreduce.RecordReader;
import org.apache.hadoop.mapreduce.TaskAttemptContext;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;

public class FastqInputFormat extends FileInputFormat<LongWritable, Fastq> {

	@Override
	public RecordReader<LongWritable, Fastq> createRecordReader(InputSplit inputSplit, TaskAttemptContext taskAttemptContext) {

		// A fresh reader is made per split; it gets the split only later, in initialize.
		return new FastqRecordReader();
	}

}
