/*
 * Sums the counts for one file id and length, and writes the file name and length, tab-separated,
 * with the total.
 */
package bravenor.fastq.preprocessing.mapreduce.lengthDistribution;

import bravenor.fastq.preprocessing.mapreduce.objects.LengthKey;

import java.io.IOException;

import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Reducer;

public class LengthDistReducer extends
		Reducer<LengthKey, IntWritable, Text, IntWritable> {

	private Text text = new Text();

	public void reduce(LengthKey key, Iterable<IntWritable> values,
			Context context) throws IOException, InterruptedException {

		int sum = 0;

		text.set(context.getConfiguration().get("" + key.getFilename())
				+ "\t" + key.getLength());

		// Values may already be partial sums from the combiner, so each value is added rather than
		// counted as one.
		for (IntWritable value : values) {
			sum += value.get();
		}

		context.write(text, new IntWritable(sum));

	}
}
