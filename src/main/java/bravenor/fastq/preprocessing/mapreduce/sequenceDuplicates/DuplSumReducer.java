/*
 * Sums the counts for one file id and duplication level, and labels the line with the file name
 * stored in the configuration under that id.
 */
package bravenor.fastq.preprocessing.mapreduce.sequenceDuplicates;

import bravenor.fastq.preprocessing.mapreduce.objects.CombinedKey;

import java.io.IOException;

import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Reducer;

public class DuplSumReducer extends
		Reducer<CombinedKey, IntWritable, Text, IntWritable> {

	Text text = new Text();

	@Override
	public void reduce(CombinedKey key, Iterable<IntWritable> values,
			Context context) throws IOException, InterruptedException {

		int sum = 0;

		// A missing id entry yields null, which string concatenation prints as the text "null".
		text.set(context.getConfiguration()
				.get("" + key.getFilename())
				+ "\t" + key.getValue());

		for (IntWritable v : values) {
			sum += v.get();
		}

		context.write(text, new IntWritable(sum));

	}

}
