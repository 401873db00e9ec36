/*
 * Second stage of the duplicate count: reads sequence files of per-sequence counts, regroups them
 * by file id and count, and writes one text line per file and duplication level. Callers set
 * input, output and local paths, call init before submitting, and call after once the job has
 * finished to copy the output files into one local tab-separated file under a header.
 */
package bravenor.fastq.preprocessing.mapreduce.sequenceDuplicates;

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
import org.apache.hadoop.mapreduce.lib.input.SequenceFileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;

public class DuplSumJob extends Job {

	private String output;
	private String input;
	private String localOut;

	public DuplSumJob(Configuration conf, String jobName) throws IOException {

		// Configures classes only; the paths stay unset until init reads the input and output
		// fields.
		super(conf, jobName);

		setJarByClass(DuplSumJob.class);

		setInputFormatClass(SequenceFileInputFormat.class);

		setMapperClass(DuplSumMapper.class);
		setCombinerClass(DuplSumCombiner.class);
		setReducerClass(DuplSumReducer.class);

		setMapOutputKeyClass(CombinedKey.class);
		setMapOutputValueClass(IntWritable.class);

		// No output format is set, so Hadoop's default text output writes the key, a tab and the
		// value on each line.
		setOutputKeyClass(Text.class);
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

	public void setLocalOut(String localOut) {
		this.localOut = localOut;
	}

	public String getLocalOut() {
		return localOut;
	}

	public String getInput() {
		return input;
	}

	public void init() {

		// A failure to add the input path is printed, not thrown, and init goes on to set the
		// output path.
		try {
			FileInputFormat.addInputPath(this, new Path(input));
		} catch (IOException e) {
			e.printStackTrace();
		}

		FileOutputFormat.setOutputPath(this, new Path(output));

	}

	public void after() throws IOException {
		System.out.println("Write duplicates file");
		FileOutputStream fos = new FileOutputStream(localOut);

		// concatenate the job's output files into the local file
		Configuration conf = new Configuration();

		try {

			FileSystem fileSystem;

			// A fresh Configuration resolves the default file system rather than one set on this
			// job's own configuration.
			fileSystem = FileSystem.get(conf);

			FileStatus[] files;

			files = fileSystem.listStatus(new Path(output));

			String header = "id\tduplicate\tfrequency\n";

			fos.write(header.getBytes());

			for (FileStatus file : files) {

				// Directories are skipped; every other file is appended in the order listStatus
				// returns, in chunks of up to 1024 bytes.
				if (!file.isDir()) {

					FSDataInputStream is = fileSystem.open(file.getPath());
					byte[] readData = new byte[1024];

					int count = is.read(readData);

					while (count != -1) {

						fos.write(readData, 0, count);

						count = is.read(readData);

					}

					is.close();

				}
			}

			System.out.println("Write duplicate file done");

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure is printed, then rethrown as IOException, and finally closes the local
			// file in that case too.
			throw new IOException(e);
		} finally {
			fos.close();
		}

	}
}
