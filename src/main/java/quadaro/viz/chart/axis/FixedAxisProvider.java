/*
 * Keeps the inherited title, range and identity mapping, but uses a set tick spacing instead of
 * ten equal steps.
 */
package quadaro.viz.chart.axis;

public class FixedAxisProvider extends SimpleAxisProvider {

	private float interval = 1;

	public FixedAxisProvider(String title, float min, float max, float interval) {
		super(title, min, max);
		this.interval = interval;
	}

	/**
	 * Must stay positive, as Axis steps by it.
	 */
	public void setInterval(float interval) {
		this.interval = interval;
	}

	@Override
	public float getInterval() {
		return interval;
	}
}
