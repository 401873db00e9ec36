/*
 * Cuts each FASTQ read into buckets of BUCKET_SIZE positions and emits one bucket at a time. Each
 * bucket holds the decoded quality and base characters and is keyed by a numeric file id and a
 * bucket index.
 */
package bravenor.fastq.preprocessing.mapreduce.baseQuality;

import bravenor.fastq.preprocessing.mapreduce.objects.BaseBucket;
import bravenor.fastq.preprocessing.mapreduce.objects.BaseKey;
import bravenor.fastq.preprocessing.mapreduce.objects.Fastq;
import bravenor.fastq.preprocessing.util.BitConverter;

import java.io.IOException;

import org.apache.hadoop.mapreduce.Mapper;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

public class BaseQualMapper extends
		Mapper<Object, Fastq, BaseKey, BaseBucket> {

	private BaseBucket baseArray = new BaseBucket();
	private BaseKey keyOut = new BaseKey();
	private BitConverter conv = new BitConverter();

	public void map(Object key, Fastq value, Context context)
			throws IOException, InterruptedException {

		FileSplit fileSplit = (FileSplit) context.getInputSplit();
		
		String qual = conv.decodeQuality(value.getQuality());
		String seq = conv.decodeDNA(value.getSequence());

		// The file id is looked up in the job configuration under the split's file name,
		// defaulting to 0.
		keyOut.setFilename((short) context.getConfiguration().getInt(
				fileSplit.getPath().getName(), 0));
		
		int bucket = 0;
		// Positions count from 1 so that i % BUCKET_SIZE is 0 at each full bucket. A read of 2.5 ×
		// BUCKET_SIZE bases fills buckets 0 and 1 and half of bucket 2. The qual string must be at
		// least as long as seq.
		for (int i = 1; i <= seq.length(); i++) {
			baseArray.add((byte) qual.charAt(i-1), (byte) seq.charAt(i-1));
			if (i % BaseBucket.BUCKET_SIZE == 0) {
				keyOut.setBucket(bucket);
				context.write(keyOut, baseArray);

				bucket++;
				baseArray.reset();
			}
		}

		// Emits the partial last bucket; the shared BaseBucket is reset after every write so one
		// object serves all buckets.
		if (baseArray.getN() > 0) {
			keyOut.setBucket(bucket);
			context.write(keyOut, baseArray);
			baseArray.reset();
		}

	}

}
