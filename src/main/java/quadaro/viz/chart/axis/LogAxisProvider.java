/*
 * Places ticks by -log10 of the value, with 0 mapped to 0, so 0.01 maps to 2 and 100 to -2. Tick
 * spacing stays linear in the raw value: ten equal steps of the range.
 */
package quadaro.viz.chart.axis;

public class LogAxisProvider implements IAxisProvider {

	private String title;
	private float min;
	private float max;

	private ILabelFormatter formatter;

	public LogAxisProvider(String title, float min, float max) {
		this.title = title;
		this.min = min;
		this.max = max;
		formatter = new LogLabelFormatter();

	}

	public float getMax() {
		return max;
	}

	public float getMin() {
		return min;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public float mapValue(float value) {

		if (value == 0) {
			return 0;
		} else {
			return (float) -Math.log10(value);
		}

	}

	
	public float getInterval() {
		
		// For min 0 and max 1000 this gives 100, so ticks fall at 0, 100, ... 1000.
		float interval = (getMax() - getMin()) / 10;

		return interval;
	}

	@Override
	public ILabelFormatter getLabelFormatter() {
		return formatter;
	}

}
