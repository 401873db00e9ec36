package quadaro.viz.chart.axis;

public class SimpleAxisProvider implements IAxisProvider {

	private String title;
	private float min;
	private float max;


	private ILabelFormatter formatter;

	public SimpleAxisProvider(String title, float min, float max) {
		this.title = title;
		this.min = min;
		this.max = max;
		formatter = new SimpleLabelFormatter();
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
		return value;
	}

	@Override
	public float getInterval() {
		
		// Ten equal steps: min 0 and max 50 give 5, for ticks 0 to 50. A range too small to split,
		// such as [0, 0] for a series of zeros, gives one step past it, so one tick is drawn.
		float interval = (getMax() - getMin()) / 10;

		return interval > 0 ? interval : Float.POSITIVE_INFINITY;
	}

	@Override
	public ILabelFormatter getLabelFormatter() {
		return formatter;
	}

}
