/*
 * Adds up the per-key counts, which may already be partial sums from the combiner. It writes the
 * file code mapped back to a name through the configuration, a tab and the mean quality. For
 * example, counts 1, 1 and 3 for code 2 and quality 30, with "2" set to "s1", give "s1\t30" and 5.
 */
package bravenor.fastq.preprocessing.mapreduce.sequenceQuality;

import bravenor.fastq.preprocessing.mapreduce.objects.CombinedKey;

import java.io.IOException;

import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Reducer;

public class SequenceQualReducer extends
        Reducer<CombinedKey, IntWritable, Text, IntWritable> {

	Text text = new Text();

	@Override
	public void reduce(CombinedKey key, Iterable<IntWritable> values,
			Context context) throws IOException, InterruptedException {

		int sum = 0;
		for (IntWritable value : values) {
			sum += value.get();
		}
		
		text.set(context.getConfiguration().get(key.getFilename() + "") + "\t" + key.getValue());
		context.write(text, new IntWritable(sum));

	}
}
