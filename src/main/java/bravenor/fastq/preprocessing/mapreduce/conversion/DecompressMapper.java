package bravenor.fastq.preprocessing.mapreduce.conversion;

import java.io.IOException;

import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.NullWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Mapper;

/**
 * Writes each line of the input unchanged and with no key, so the output holds plain text.
 */
public class DecompressMapper extends Mapper<LongWritable, Text, NullWritable, Text> {

	@Override
	public void map(LongWritable key, Text value, Context context) throws IOException, InterruptedException {

		context.write(NullWritable.get(), value);

	}
}
