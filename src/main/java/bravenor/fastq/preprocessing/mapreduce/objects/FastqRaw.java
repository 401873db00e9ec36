/*
 * Holds the four text lines of one FASTQ record and serializes them as four modified UTF-8 strings
 * in a fixed order.
 */
package bravenor.fastq.preprocessing.mapreduce.objects;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.apache.hadoop.io.Writable;

public class FastqRaw implements Writable {

	String headerLine;
	String sequenceLine;
	String thirdLine;
	String qualityLine;

	public String getHeaderLine() {
		return headerLine;
	}

	public void setHeaderLine(String headerLine) {
		this.headerLine = headerLine;
	}

	public String getSequenceLine() {
		return sequenceLine;
	}

	public void setSequenceLine(String sequenceLine) {
		this.sequenceLine = sequenceLine;
	}

	public String getThirdLine() {
		return thirdLine;
	}

	public void setThirdLine(String thirdLine) {
		this.thirdLine = thirdLine;
	}

	public String getQualityLine() {
		return qualityLine;
	}

	public void setQualityLine(String qualityLine) {
		this.qualityLine = qualityLine;
	}

	/**
	 * Alias of getQualityLine; both pairs of accessors read and write the same field, as
	 * getSequence and setSequence do for sequenceLine.
	 */
	public String getQuality() {
		return qualityLine;
	}

	public void setQuality(String s) {
		qualityLine = s;
	}

	public String getSequence() {
		return sequenceLine;
	}

	public void setSequence(String s) {
		sequenceLine = s;
	}

	@Override
	public void readFields(DataInput in) throws IOException {

		// Fields are read in the order write emits them: header, sequence, third, quality;
		// changing one side alone garbles every record.
		headerLine = in.readUTF();
		sequenceLine = in.readUTF();
		thirdLine = in.readUTF();
		qualityLine = in.readUTF();

	}

	@Override
	public void write(DataOutput out) throws IOException {

		// writeUTF throws NullPointerException for a null line and UTFDataFormatException when a
		// line encodes to more than 65535 bytes.
		out.writeUTF(headerLine);
		out.writeUTF(sequenceLine);
		out.writeUTF(thirdLine);
		out.writeUTF(qualityLine);

	}

}
