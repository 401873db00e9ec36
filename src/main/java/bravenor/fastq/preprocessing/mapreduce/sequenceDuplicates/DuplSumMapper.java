/*
 * Turns each (sequence key, count) record into a key of file id and that count, keeping the count
 * as the value so reducers sum reads per duplication level.
 */
package bravenor.fastq.preprocessing.mapreduce.sequenceDuplicates;

import bravenor.fastq.preprocessing.mapreduce.objects.CombinedKey;
import bravenor.fastq.preprocessing.mapreduce.objects.FastqKey;

import java.io.IOException;

import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.mapreduce.Mapper;

public class DuplSumMapper extends
		Mapper<FastqKey, IntWritable, CombinedKey, IntWritable> {

	CombinedKey keyOut = new CombinedKey();

	@Override
	public void map(FastqKey key, IntWritable value, Context context)
			throws IOException, InterruptedException {

		keyOut.setFilename(key.getFilename());
		// Example: a sequence seen 3 times becomes key (file, 3) with value 3.
		keyOut.setValue(value.get());

		context.write(keyOut, value);

	}
}
