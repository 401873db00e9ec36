/*
 * Reads four-line FASTQ records from one file split as raw strings, each keyed by the byte offset
 * of its header. For a split not at the start of the file, initialize looks for the first real
 * header with two streams, the second running two lines ahead to check for the "+" line.
 * nextKeyValue then reads whole records while the header starts before the split end, so a record
 * that crosses the end is read here and skipped by the next split's search.
 */
package bravenor.fastq.preprocessing.input;

import bravenor.fastq.preprocessing.mapreduce.objects.FastqRaw;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FSDataInputStream;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.InputSplit;
import org.apache.hadoop.mapreduce.RecordReader;
import org.apache.hadoop.mapreduce.TaskAttemptContext;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;
import org.apache.hadoop.util.LineReader;

public class FastqRecordReaderRaw extends RecordReader<LongWritable, FastqRaw> {

	private long start;
	private long pos;
	private long end;

	private LineReader in;
	private LineReader inTmp;
	private LongWritable key = null;

	private FastqRaw value = null;

	private Text help;
	private Text line;
	private Text lineTmp;

	/**
	 * Bytes skipped before the first accepted header, counted from the decremented start; it also
	 * serves as the baseline for getProgress.
	 */
	private long startTmp;

	@Override
	public void initialize(InputSplit genericSplit, TaskAttemptContext context) throws IOException {

		FileSplit split = (FileSplit) genericSplit;

		Configuration job = context.getConfiguration();

		start = split.getStart();
		end = start + split.getLength();
		Path file = split.getPath();

		FileSystem fs = file.getFileSystem(job);

		FSDataInputStream fileIn = fs.open(split.getPath());

		// second stream reads three lines ahead to locate the start of a record
		FSDataInputStream fileIn2 = fs.open(split.getPath());

		boolean skipFirstLine = false;
		if (start != 0L) {
			skipFirstLine = true;
			// Stepping back one byte means a split that begins exactly on a header still finds it:
			// the skipped first "line" is then only the previous line's newline.
			--start;

			fileIn.seek(start);
			fileIn2.seek(start);

		}

		if (skipFirstLine) {

			if (line == null) {
				line = new Text();
			}

			if (lineTmp == null) {
				lineTmp = new Text();
			}

			startTmp = 0;

			int temp = 0;

			in = new LineReader(fileIn);
			inTmp = new LineReader(fileIn2);

			temp = in.readLine(line);

			for (int i = 0; i < 3; i++) {
				inTmp.readLine(lineTmp);
			}

			// The first line began before the split start and is always skipped. A quality line may
			// begin with "@". A header is accepted only when the line two below it starts with "+".
			// The search stops at end of file.
			do {

				startTmp += temp;

				temp = in.readLine(line);

				inTmp.readLine(lineTmp);

			} while (temp > 0 && !(line.toString().startsWith("@") && lineTmp.toString().startsWith("+")));

			// Rewinds the main stream to the accepted header, since both readers have read past it
			// while searching.
			fileIn.seek(start + startTmp);
			inTmp.close();

		} else {
			fileIn2.close();
		}

		in = new LineReader(fileIn);
		// With a start of 999 after the decrement and 60 skipped bytes, the first key is 1059.
		pos = start + startTmp;

	}

	@Override
	public boolean nextKeyValue() throws IOException {

		int newSize = 0;

		if (key == null) {
			key = new LongWritable();
		}

		if (value == null) {
			value = new FastqRaw();
		}

		if (help == null) {
			help = new Text();
		}

		// The key is taken before reading, so it is the offset of the record's header line.
		key.set(pos);

		// A record whose header starts at or after end is left to the next split; if pos is
		// already past end, newSize stays 0 and false is returned.
		if (pos < end) {

			try {

				// id
				newSize = in.readLine(help);
				pos += newSize;

				String currentLine = help.toString();

				value.setHeaderLine(currentLine);

				// seq
				newSize = in.readLine(help);
				pos += newSize;

				currentLine = help.toString();
				value.setSequence(currentLine);

				// id2
				newSize = in.readLine(help);
				pos += newSize;

				currentLine = help.toString();
				value.setThirdLine(currentLine);

				// quality
				newSize = in.readLine(help);
				pos += newSize;

				currentLine = help.toString();
				value.setQuality(currentLine);

			} catch (Exception e) {

				e.printStackTrace();
				throw new IOException(e);
			}

		}

		// At end of file the last readLine gives 0 and reading stops; the same FastqRaw object is
		// refilled on each call, so callers that keep a record must copy it.
		if (newSize == 0) {
			key = null;
			value = null;
			return false;
		} else {
			return true;
		}
	}

	@Override
	public LongWritable getCurrentKey() {
		return key;
	}

	@Override
	public FastqRaw getCurrentValue() {
		return value;
	}

	@Override
	public float getProgress() {
		if (start + startTmp >= end) {
			return 0.0f;
		} else {
			// E.g. start 999, startTmp 60, end 2000 and pos 1500 give 441 / 941, about 0.47; the
			// min caps the value at 1 because the last record may be read past end.
			return Math.min(1.0f, (float) (pos - start - startTmp) / (end - start - startTmp));
		}
	}

	@Override
	public synchronized void close() throws IOException {
		if (in != null) {
			in.close();
		}
	}
}
