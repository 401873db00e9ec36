/*
 * First stage of the duplicate count: parses FASTQ input into Fastq records, keys each read by
 * file id and packed sequence, and writes (FastqKey, count) pairs as sequence files that
 * DuplSumJob reads. Set the input and output, then call init before submitting.
 */
package bravenor.fastq.preprocessing.mapreduce.sequenceDuplicates;

import bravenor.fastq.preprocessing.input.FastqInputFormat;
import bravenor.fastq.preprocessing.mapreduce.objects.FastqKey;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;
import org.apache.hadoop.mapreduce.lib.output.SequenceFileOutputFormat;

public class SequenceDuplJob extends Job {

	private String output;
	private String input;

	public SequenceDuplJob(Configuration conf, String jobName)
			throws IOException {

		super(conf, jobName);

		setJarByClass(SequenceDuplJob.class);

		setInputFormatClass(FastqInputFormat.class);

		setOutputFormatClass(SequenceFileOutputFormat.class);

		setMapperClass(SequenceDuplMapper.class);
		// One class can serve as both combiner and reducer because the map output and the final
		// output both use FastqKey and IntWritable.
		setCombinerClass(SequenceDuplReducer.class);
		setReducerClass(SequenceDuplReducer.class);

		setMapOutputKeyClass(FastqKey.class);
		setMapOutputValueClass(IntWritable.class);

		setOutputKeyClass(FastqKey.class);
		setOutputValueClass(IntWritable.class);

	}

	public void setOutput(String output) {
		this.output = output;
	}

	public String getOutput() {
		return output;
	}

	public void setInput(String input) {
		this.input = input;
	}

	public String getInput() {
		return input;
	}

	public void init() {

		// An input path error is printed, not thrown, and the output path is still set.
		try {
			FileInputFormat.addInputPath(this, new Path(input));
		} catch (IOException e) {
			e.printStackTrace();
		}

		FileOutputFormat.setOutputPath(this, new Path(output));

	}
}
