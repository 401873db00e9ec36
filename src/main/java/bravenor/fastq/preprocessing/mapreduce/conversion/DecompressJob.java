package bravenor.fastq.preprocessing.mapreduce.conversion;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.NullWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;

/**
 * Unpacks the .gz FASTQ files of the input folder into the output folder. The text input reads
 * each .gz through its codec, and with no reducer the part files hold the plain lines. Call init()
 * after setInput and setOutput.
 */
public class DecompressJob extends Job {

	private String output;
	private String input;

	public DecompressJob(Configuration conf, String name) throws IOException {

		super(conf, name);

		setJarByClass(DecompressJob.class);
		setMapperClass(DecompressMapper.class);
		setNumReduceTasks(0);

		setOutputKeyClass(NullWritable.class);
		setOutputValueClass(Text.class);
	}

	public void setOutput(String output) {
		this.output = output;
	}

	public void setInput(String input) {
		this.input = input;
	}

	/**
	 * An IOException from adding the input path is only printed, so the output path is still set.
	 */
	public void init() {
		try {
			FileInputFormat.addInputPath(this, new Path(input));
		} catch (IOException e) {
			e.printStackTrace();
		}
		FileOutputFormat.setOutputPath(this, new Path(output));
	}

}
