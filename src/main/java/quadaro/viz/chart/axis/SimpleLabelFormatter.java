/*
 * Writes a value in Java's float form: 0.5 gives "0.5".
 */
package quadaro.viz.chart.axis;

public class SimpleLabelFormatter implements ILabelFormatter {

	public SimpleLabelFormatter() {
	
	}

	@Override
	public String getLabel(float value) {
		return value+"";
	}

}
