package bravenor.fastq.preprocessing.mapreduce.sequenceQuality;

import bravenor.fastq.preprocessing.input.Encodings;
import bravenor.fastq.preprocessing.mapreduce.objects.CombinedKey;
import bravenor.fastq.preprocessing.mapreduce.objects.Fastq;
import bravenor.fastq.preprocessing.util.BitConverter;

import java.io.IOException;

import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

/**
 * Emits a count of one per read that has bases, keyed by the input file's code and the read's
 * truncated mean quality.
 */
public class SequenceQualMapper extends Mapper<Object, Fastq, CombinedKey, IntWritable> {

	private CombinedKey keyOut = new CombinedKey();

	private BitConverter conv = new BitConverter();

	double gcContent = 0d;

	final static IntWritable one = new IntWritable(1);

	@Override
	public void map(Object key, Fastq value, Context context)
			throws IOException, InterruptedException {
		gcContent = 0d;
		String seq = conv.decodeDNA(value.getSequence());
		String qual = conv.decodeQuality(value.getQuality());
		int sum = 0;

		// A read with no bases has no mean quality and is not counted.
		if (qual.length() == 0) {
			return;
		}

		FileSplit fileSplit = (FileSplit) context.getInputSplit();
		// Quality characters are offset by this value, 33 when unset; e.g. 'I' (73) minus 33 gives
		// 40.
		int encoding = context.getConfiguration().getInt("fastq.encoding", Encodings.SANGER);

		for (int i = 0; i < qual.length(); i++) {

			sum += qual.charAt(i) - encoding;

			if (seq.charAt(i) == 'C' || seq.charAt(i) == 'G') {
				gcContent++;
			}

		}

		// The configuration maps each input file name to a short code; a name with no entry
		// becomes 0.
		keyOut.setFilename((short) context.getConfiguration().getInt(fileSplit.getPath().getName(), 0));
		// Integer division truncates: qualities 30 and 31 give 30.
		keyOut.setValue(sum / qual.length());

		context.write(keyOut, one);
	}
}
