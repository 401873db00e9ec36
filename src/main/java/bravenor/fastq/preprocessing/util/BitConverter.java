/*
 * Packs DNA bases into bytes at three bits each, two bases per byte, and unpacks them; it also
 * stores quality strings as one byte per character and reads big-endian integers. Codes A to N are
 * 1 to 5, so a zero triplet means no base, and an odd-length sequence fills only the low triplet
 * of its last byte.
 */
package bravenor.fastq.preprocessing.util;

import java.math.BigInteger;

public class BitConverter {

	public static final int A = 1;

	public static final int C = 2;

	public static final int G = 3;

	public static final int T = 4;

	public static final int N = 5;

	public BitConverter() {
	}

	public byte[] encodeDNA(String bitString) {

		// An empty string yields one zero byte, which decodes to an empty string.
		if (bitString.length() == 0) {
			return new byte[1];
		}

		// This is ceil(length / 2) bytes, so 5 bases give 3.
		int size = (int) Math.ceil(bitString.length() * 4 / (float) 8);

		byte[] result = new byte[size];

		for (int i = 0; i < size; i++) {
			result[i] = getByteFromDNA(bitString, i * 2, Math.min(i * 2 + 2,
					bitString.length()));
		}

		return result;
	}

	/**
	 * The last base of a pair goes in bits 0–2 and the first in bits 3–5, so "CG" gives 2<<3 | 3 =
	 * 19. Any other character, such as the no-call '.', is stored as N, so no base is lost.
	 */
	private byte getByteFromDNA(String bitString, int start, int end) {

		int position = 0;

		byte result = 0;

		for (int i = end - start - 1; i >= 0; i--) {

			if (bitString.charAt(i + start) == 'A') {
				result |= (A << position);
			} else if (bitString.charAt(i + start) == 'C') {
				result |= (C << position);
			} else if (bitString.charAt(i + start) == 'G') {
				result |= (G << position);
			} else if (bitString.charAt(i + start) == 'T') {
				result |= (T << position);
			} else {
				result |= (N << position);
			}
			position++;
			position++;
			position++;
		}

		return result;

	}

	public String decodeDNA(byte[] valueArray) {
		StringBuffer buffer = new StringBuffer();
		for (byte value : valueArray) {
			buffer.append(getDNAFromByte(value));
		}
		return buffer.toString();
	}

	public String getDNAFromByte(byte value) {

		StringBuffer buffer = new StringBuffer();

		// Triplets are read from the one at bit 6 down to bit 0, and a zero triplet appends
		// nothing; each code is tested before any code whose bits it contains, so N (101) comes
		// before T and A.
		for (int i = 6; i >= 0; i -= 3) {

			if ((value & (N << i)) == (N << i)) {
				buffer.append("N");
			} else if ((value & (T << i)) == (T << i)) {
				buffer.append("T");
			} else if ((value & (G << i)) == (G << i)) {
				buffer.append("G");
			} else if ((value & (C << i)) == (C << i)) {
				buffer.append("C");
			} else if ((value & (A << i)) == (A << i)) {
				buffer.append("A");
			}

		}

		return buffer.toString();
	}

	public byte[] encodeQuality(String bitString) {
		int size = bitString.length();
		byte[] result = new byte[size];
		for (int i = 0; i < size; i++) {
			// Keeps the low 8 bits of each char.
			result[i] = (byte) bitString.charAt(i);
		}
		return result;
	}

	public String decodeQuality(byte[] bitString) {
		int size = bitString.length;
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < size; i++) {
			buffer.append((char) bitString[i]);
		}
		return buffer.toString();
	}

	public int get4BytesInt(byte[] bytes) {
		// Big-endian, with & 0xFF stopping sign extension: {0, 0, 1, 0} gives 256.
		return ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16)
				| ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
	}

	/**
	 * A first byte of 0x80 or more gives a negative number.
	 */
	public static BigInteger convert(byte[] bytes) {
		return new BigInteger(bytes);
	}

	public static void main(String[] args) {

		BitConverter test = new BitConverter();

		System.out.println(test.decodeQuality(test.encodeQuality("QQQQ")));

	}
}
