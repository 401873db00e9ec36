package bravenor.fastq.preprocessing.input;

import bravenor.fastq.preprocessing.mapreduce.objects.Fastq;
import bravenor.fastq.preprocessing.util.BitConverter;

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

/**
 * Reads four-line FASTQ records. The key is the byte offset of the header line, and the sequence
 * and quality are packed by BitConverter.
 */
public class FastqRecordReader extends RecordReader<LongWritable, Fastq> {

	private long start;
	private long pos;
	private long end;

	private LineReader in;
	private LineReader inTmp;
	private LongWritable key = null;

	private Fastq value = null;

	private Text help;
	private Text line;
	private Text lineTmp;

	private BitConverter bitConv;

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
			// Starting one byte early means a record header that begins exactly at the split start
			// is still found. For example, with a split at 1000, reading from 999 yields just the
			// newline, so startTmp becomes 1 and reading resumes at 1000.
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

			// The first line began before the split start, so it belongs to the previous split and
			// is always skipped. A quality line can also begin with "@". Only a line that starts
			// with "@" and has a "+" line two lines later is taken as a record header. The search
			// stops at end of file.
			do {

				startTmp += temp;

				temp = in.readLine(line);

				inTmp.readLine(lineTmp);

			} while (temp > 0 && !(line.toString().startsWith("@") && lineTmp.toString().startsWith("+")));

			fileIn.seek(start + startTmp);
			inTmp.close();

		} else {
			fileIn2.close();
		}

		in = new LineReader(fileIn);
		pos = start + startTmp;

	}

	@Override
	public boolean nextKeyValue() throws IOException {

		int newSize = 0;

		if (key == null) {
			key = new LongWritable();
		}

		if (value == null) {
			value = new Fastq();
		}

		if (help == null) {
			help = new Text();
		}

		if (bitConv == null) {
			bitConv = new BitConverter();
		}

		key.set(pos);

		// Records are read only while the header starts before end. The last record may run into
		// the next split, which skips it while searching for a header.
		if (pos < end) {

			try {

				// id
				newSize = in.readLine(help);
				pos += newSize;

				// seq
				newSize = in.readLine(help);
				pos += newSize;
				String seq = help.toString();
				value.setSequence(bitConv.encodeDNA(seq));
				value.setLength((short) seq.length());

				// id2
				newSize = in.readLine(help);
				pos += newSize;

				// quality
				newSize = in.readLine(help);
				pos += newSize;
				seq = help.toString();
				value.setQuality(bitConv.encodeQuality(seq));

			} catch (Exception e) {

				e.printStackTrace();
				throw new IOException(e);
			}

		}

		// Returns false when the split is done or at end of file. Here newSize holds only the size
		// of the last line read, and a read error is thrown. The same Fastq object is refilled on
		// each call, so callers that keep it must copy it.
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
	public Fastq getCurrentValue() {
		return value;
	}

	@Override
	public float getProgress() {
		if (start + startTmp >= end) {
			return 0.0f;
		} else {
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
