/*
 * Configures one Hadoop job that turns FASTQ reads into per-position base-quality statistics.
 * FastqInputFormat feeds reads to BaseQualMapper, which emits BaseKey/BaseBucket pairs, and
 * BaseQualReducer writes one tab-separated Text line per position. Callers set input, output and
 * localOut, then call init before submitting. Once the job has finished, they call after to gather
 * the part files into one local table with a header.
 */
package bravenor.fastq.preprocessing.mapreduce.baseQuality;

import bravenor.fastq.preprocessing.input.FastqInputFormat;
import bravenor.fastq.preprocessing.mapreduce.objects.BaseBucket;
import bravenor.fastq.preprocessing.mapreduce.objects.BaseKey;

import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FSDataInputStream;
import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;

public class BaseQualJob extends Job {

	private String output;
	private String input;
	private String outputFile;
	
	/**
	 * Local path that after writes the merged table to; it must be set before after is called.
	 */
	private String localOut;
	
	public String getLocalOut() {
		return localOut;
	}
	
	public void setLocalOut(String localOut) {
		this.localOut = localOut;
	}
	
	public BaseQualJob(Configuration conf, String name) throws IOException {

		super(conf, name);
		
		setJarByClass(BaseQualJob.class);
		setInputFormatClass(FastqInputFormat.class);
		setMapperClass(BaseQualMapper.class);
		setReducerClass(BaseQualReducer.class);

		setMapOutputKeyClass(BaseKey.class);
		setMapOutputValueClass(BaseBucket.class);

		setOutputKeyClass(Text.class);
		setOutputValueClass(Text.class);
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

	public void setOutputFile(String outputFile) {
		this.outputFile = outputFile;
	}

	public String getOutputFile() {
		return outputFile;
	}

	/**
	 * Input and output must be set first. An IOException from adding the input path is only
	 * printed, so init still sets the output path and returns.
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
	 * Errors while the output is copied are printed and passed on as an IOException; the local file
	 * is closed, and may be left partly written.
	 */
	public void after() throws IOException {
		System.out.println("Write base file");
		// Opened outside the try, so a failure to create the local file throws its own exception
		// unwrapped.
		FileOutputStream fos = new FileOutputStream(localOut);

		// A fresh Configuration is used, so the file system is the default from the loaded config
		// files, not one set only on this job.
		Configuration conf = new Configuration();
		FileSystem fileSystem;

		try {
			fileSystem = FileSystem.get(conf);
			FileStatus[] files = fileSystem.listStatus(new Path(output));
			// Columns match the reducer's line: file name key, position, mean quality, the five
			// base counts and GC percent.
			String header = "id\tposition\tquality\ta\tc\tg\tt\tn\tgc\n";
			fos.write(header.getBytes());

			for (FileStatus file : files) {
				if (file.isDir()) {
					continue;
				}
				FSDataInputStream is = fileSystem.open(file.getPath());

				byte[] readData = new byte[1024];
				// Each part file is copied whole in 1024-byte chunks until read returns -1, in
				// listStatus order; directories are skipped.
				int bytesRead = is.read(readData);

				while (bytesRead != -1) {
					fos.write(readData, 0, bytesRead);
					bytesRead = is.read(readData);
				}
				is.close();
			}
			System.out.println("Write base file done");
		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException(e);
		} finally {
			fos.close();
		}

	}

}
