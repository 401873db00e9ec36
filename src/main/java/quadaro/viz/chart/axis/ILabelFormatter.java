/*
 * Turns a tick value into the text drawn at it.
 */
package quadaro.viz.chart.axis;

public interface ILabelFormatter {

	public String getLabel(float value);

}
