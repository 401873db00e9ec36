/*
 * Merges all buckets for one key into per-position quality sums and A, C, G, T, N counts. It then
 * writes one line per position with the absolute position, mean quality, counts and GC percent,
 * keyed by the file name for the bucket's file id.
 */
package bravenor.fastq.preprocessing.mapreduce.baseQuality;

import bravenor.fastq.preprocessing.input.Encodings;
import bravenor.fastq.preprocessing.mapreduce.objects.BaseBucket;
import bravenor.fastq.preprocessing.mapreduce.objects.BaseKey;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Reducer;

public class BaseQualReducer extends
		Reducer<BaseKey, BaseBucket, Text, Text> {

	private Text textOut = new Text();

	/**
	 * Scratch arrays live across reduce calls, hence the zeroing at the start of each call; no
	 * bucket may hold more than BUCKET_SIZE bases.
	 */
	private double[] qual = new double[BaseBucket.BUCKET_SIZE];
	private int[] baseA = new int[BaseBucket.BUCKET_SIZE];
	private int[] baseC = new int[BaseBucket.BUCKET_SIZE];
	private int[] baseG = new int[BaseBucket.BUCKET_SIZE];
	private int[] baseT = new int[BaseBucket.BUCKET_SIZE];
	private int[] baseN = new int[BaseBucket.BUCKET_SIZE];
	private double gcContent;
	private DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(
			Locale.ENGLISH);
	private DecimalFormat dF = new DecimalFormat("#0.00", otherSymbols);

	private Text keyOut = new Text();

	public void reduce(BaseKey key, Iterable<BaseBucket> values, Context context)
			throws IOException, InterruptedException {
		
		int bucket = key.getBucket();
		int size = 0;
		// The name is read under the id's decimal string, the reverse of the mapper's name-to-id
		// lookup.
		keyOut.set(context.getConfiguration().get("" + key.getFilename()));

		for (int j = 0; j < BaseBucket.BUCKET_SIZE; j++) {
			baseA[j] = 0;
			baseC[j] = 0;
			baseG[j] = 0;
			baseT[j] = 0;
			baseN[j] = 0;

			qual[j] = 0;
		}

		// Qualities are shifted down by this offset, Encodings.SANGER unless fastq.encoding is
		// set.
		int encoding = context.getConfiguration().getInt("fastq.encoding", Encodings.SANGER);
		
		for (BaseBucket value : values) {
			// Reads of different lengths fill the last bucket to different sizes; the largest
			// gives the positions to write.
			if (value.getN() > size) {
				size = value.getN();
			}
			for (int i = 0; i < value.getN(); i++) {
				// Offset-corrected qualities are summed here, then divided by the number of bases
				// seen at that position to give the mean.
				qual[i] += value.getBaseQuality(i) - encoding;
				// Bases other than A, C, G, T and N still add to the quality sum but to no count.
				switch ((char) value.getBase(i)) {
				case 'A':
					baseA[i]++;
					break;
				case 'C':
					baseC[i]++;
					break;
				case 'G':
					baseG[i]++;
					break;
				case 'T':
					baseT[i]++;
					break;
				case 'N':
					baseN[i]++;
					break;
				}
			}
		}
				
		
		// GC percent leaves N out: with A=2, C=3, G=1, T=4 it is 4/10·100, printed as 40.00; with
		// no A, C, G or T it is 0.
		gcContent = 0;
		for (int i = 0; i < size; i++) {
			if (baseA[i] + baseC[i] + baseG[i] + baseT[i] > 0) {
				gcContent = ((double) (baseC[i] + baseG[i]) / (double) (baseA[i]
						+ baseC[i] + baseG[i] + baseT[i])) * 100;
			} else {
				gcContent = 0;
			}
			
			// Position is bucket * BUCKET_SIZE + i, counted from 0. The mean quality divides by
			// all counted bases, N included, and is printed unrounded.
			textOut.set((bucket * BaseBucket.BUCKET_SIZE + i)+ "\t" + (qual[i] / (baseA[i] + baseC[i] + baseG[i] + baseT[i] + baseN[i])) + "\t" + baseA[i] + "\t"
					+ baseC[i] + "\t" + baseG[i] + "\t" + baseT[i] + "\t"
					+ baseN[i] + "\t" + dF.format(gcContent));

			context.write(keyOut, textOut);
		}

	}

}
