/*
 * Supplies an axis with its range, title, tick spacing and value mapping.
 */
package quadaro.viz.chart.axis;

public interface IAxisProvider {

	public float getMax();

	public float getMin();

	public String getTitle();

	public float mapValue(float value);
	
	public float getInterval();
	
	public ILabelFormatter getLabelFormatter();

}
