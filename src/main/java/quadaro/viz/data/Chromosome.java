/*
 * Holds fixed chromosome names and a table of chromosome lengths for lookup by name. A static
 * initializer fills the length table and creates three centromere maps before any static method
 * runs. getLength reads the table, and getChromosomes returns every name in order. Only the
 * numbered chromosomes 1 to 22 have lengths; the X and Y names appear as constants and in the name
 * list but not in the table.
 */
package quadaro.viz.data;

import java.util.HashMap;
import java.util.Map;

public class Chromosome {

	/**
	 * Each name constant is the same string used as a key in lengths, so it can be passed straight
	 * to getLength.
	 */
	public static final String CHR_1 = "1";

	public static final String CHR_2 = "2";

	public static final String CHR_3 = "3";

	public static final String CHR_4 = "4";

	public static final String CHR_5 = "5";

	public static final String CHR_6 = "6";

	public static final String CHR_7 = "7";

	public static final String CHR_8 = "8";

	public static final String CHR_9 = "9";

	public static final String CHR_10 = "10";

	public static final String CHR_11 = "11";

	public static final String CHR_12 = "12";

	public static final String CHR_13 = "13";

	public static final String CHR_14 = "14";

	public static final String CHR_15 = "15";

	public static final String CHR_16 = "16";

	public static final String CHR_17 = "17";

	public static final String CHR_18 = "18";

	public static final String CHR_19 = "19";

	public static final String CHR_20 = "20";

	public static final String CHR_21 = "21";

	public static final String CHR_22 = "22";

	public static final String CHR_X = "X";

	public static final String CHR_Y = "Y";

	/**
	 * Keys are "1" to "22"; values are lengths in bases, all small enough to fit in an int.
	 */
	private static Map<String, Integer> lengths = new HashMap<String, Integer>();
	static {
		lengths.put("1", 247199719);
		lengths.put("2", 242751149);
		lengths.put("3", 199446827);
		lengths.put("4", 191263063);
		lengths.put("5", 180837866);
		lengths.put("6", 170896993);
		lengths.put("7", 158821424);
		lengths.put("8", 146274826);
		lengths.put("9", 140442298);
		lengths.put("10", 135374737);
		lengths.put("11", 134452384);
		lengths.put("12", 132289534);
		lengths.put("13", 114127980);
		lengths.put("14", 106360585);
		lengths.put("15", 100338915);
		lengths.put("16", 88822254);
		lengths.put("17", 78654742);
		lengths.put("18", 76117153);
		lengths.put("19", 63806651);
		lengths.put("20", 62435965);
		lengths.put("21", 46944323);
		lengths.put("22", 49528953);

		// These maps are declared further down, and assigning them here still works because those
		// declarations carry no initializer that would run afterwards and replace them.
		centromereStart = new HashMap<String, Integer>();
		centromereEnd = new HashMap<String, Integer>();
		centromereMiddle = new HashMap<String, Integer>();
	}

	/**
	 * Throws a NullPointerException when the name has no entry, for example "X", "Y" or null,
	 * because the null from the map cannot be unboxed to int.
	 */
	public static int getLength(String name) {
		return lengths.get(name);
	}

	private static Map<String, Integer> centromereStart;

	private static Map<String, Integer> centromereEnd;

	private static Map<String, Integer> centromereMiddle;

	/**
	 * Returns all chromosomes
	 *
	 * @return the chromosomes
	 */
	public static String[] getChromosomes() {
		// Builds a new 24-element array on every call, so a caller that changes it does not affect
		// other callers; the order is 1 to 22, then X, then Y.
		return new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16",
				"17", "18", "19", "20", "21", "22", "X", "Y" };
	}
}
