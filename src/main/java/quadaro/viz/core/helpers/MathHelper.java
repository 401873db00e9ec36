/*
 * Numeric helpers for placing chart values in pixel space.
 */
package quadaro.viz.core.helpers;

public class MathHelper {

	final static float PI = 3.1415927f;

	final static float DEG_TO_RAD = 0.017453292f;

	final static float RAD_TO_DEG = 57.2957764f;

	/**
	 * Linear mapping clamped to [x1, x2]: value 25 over 0..100 onto 10..210 gives 10 + 200 * 0.25
	 * = 60, and the cast truncates toward zero. When min equals max, every value takes an early
	 * return, so no division by zero occurs.
	 */
	public static int map(float value, float min, float max, float x1, float x2) {
		if (value <= min) {
			return (int) x1;
		}
		if (value >= max) {
			return (int) x2;
		}
		return (int) (x1 + (x2 - x1) * ((value - min) / (max - min)));
	}

	/**
	 * Same clamped mapping, without truncating the result.
	 */
	public static float mapF(float value, float min, float max, float x1, float x2) {
		if (value <= min) {
			return x1;
		}
		if (value >= max) {
			return x2;
		}
		return x1 + (x2 - x1) * ((value - min) / (max - min));
	}

	public static double distance(double x1, double y1, double x2, double y2) {
		double distance = Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
		return distance;
	}

	/**
	 * Flips a y measured from the top into one measured from the bottom: y = 30 in height 200
	 * gives 170.
	 */
	public static int invert(int y, int height) {
		return height - y;
	}

	/**
	 * Multiplies by pi over 180, so radians(180) gives about 3.1415927.
	 */
	public static final float radians(float degrees) {
		return degrees * DEG_TO_RAD;
	}

	public static final float sq(float a) {
		return a * a;
	}

}
