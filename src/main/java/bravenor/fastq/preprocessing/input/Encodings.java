/*
 * Maps the numeric --encoding option to a quality offset value, with 0 for unknown codes.
 */
package bravenor.fastq.preprocessing.input;

public class Encodings {

	public static final int SANGER = 33;
	public static final int ILLUMINA = 64;
	public static final int SOLEXA = 64;

	/**
	 * 0 gives 33, 1 and 2 both give 64, and anything else gives 0.
	 */
	public static int getEncoding(int value) {

		switch (value) {
		case 0:
			return Encodings.SANGER;
		case 1:
			return Encodings.ILLUMINA;
		case 2:
			return Encodings.SOLEXA;
		default:
			return 0;
		}

	}

}
