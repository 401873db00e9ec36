/*
 * Configures a Hadoop job that reads FASTQ input and counts reads per file code and truncated mean
 * quality, using the mapper, combiner and reducer set in the constructor, and writes tab-separated
 * counts. The caller sets input, output and localOut, calls init to register the paths, runs the
 * job, and then calls after. after merges the output files into one local table whose header
 * matches the id, quality and frequency columns that the mean-quality report reads.
 */
package bravenor.fastq.preprocessing.mapreduce.sequenceQuality;

import bravenor.fastq.preprocessing.input.FastqInputFormat;
import bravenor.fastq.preprocessing.mapreduce.objects.CombinedKey;

import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FSDataInputStream;
import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;

public class SequenceQualJob extends Job {

	/**
	 * Output directory of the job. after lists it again, so it must name the directory the job
	 * wrote to.
	 */
	private String output;

	private String input;

	/**
	 * Local file path that after writes the merged table to.
	 */
	private String localOut;

	public SequenceQualJob(Configuration conf, String name) throws IOException {
		super(conf, name);

		setJarByClass(SequenceQualJob.class);

		setMapperClass(SequenceQualMapper.class);
		setCombinerClass(SequenceQualCombiner.class);
		setReducerClass(SequenceQualReducer.class);

		setInputFormatClass(FastqInputFormat.class);
		setMapOutputKeyClass(CombinedKey.class);
		setMapOutputValueClass(IntWritable.class);

		setOutputKeyClass(Text.class);
		setOutputValueClass(IntWritable.class);

	}

	public void setOutput(String outputDir) {
		this.output = outputDir;
	}

	public String getOutput() {
		return output;
	}

	public void setInput(String inputDir) {
		this.input = inputDir;
	}

	public void setLocalOut(String localOut) {
		this.localOut = localOut;
	}

	public String getLocalOut() {
		return localOut;
	}

	public String getInput() {
		return input;
	}

	/**
	 * Call this after setInput and setOutput, because both paths are built from those fields. An
	 * IOException from addInputPath is printed, and the output path is still set.
	 */
	public void init() {
		try {
			FileInputFormat.addInputPath(this, new Path(input));
		} catch (IOException e) {
			e.printStackTrace();
		}
		FileOutputFormat.setOutputPath(this, new Path(output));
	}

	/**
	 * Call once the job has finished. It concatenates every non-directory entry of the output
	 * directory, in listStatus order, under one header line. Errors after the local file is opened
	 * are printed and passed on as an IOException.
	 */
	public void after() throws IOException {

		System.out.println("Write sequence file");
		FileOutputStream fos = new FileOutputStream(localOut);

		// A fresh Configuration is used, so the output is listed on that configuration's default
		// file system rather than through this job's configuration.
		Configuration conf = new Configuration();
		try {
			FileSystem fileSystem = FileSystem.get(conf);

			FileStatus[] files = fileSystem.listStatus(new Path(output));

			String header = "id\tquality\tfrequency\n";
			fos.write(header.getBytes());
			for (FileStatus file : files) {
				if (!file.isDir()) {
					FSDataInputStream is = fileSystem.open(file.getPath());
					byte[] readData = new byte[1024];

					int bytesRead = is.read(readData);
					while (bytesRead != -1) {
						fos.write(readData, 0, bytesRead);
						bytesRead = is.read(readData);
					}

					is.close();
				}
			}

			System.out.println("Write sequence file done");

		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException(e);
		} finally {
			fos.close();
		}
	}

}
