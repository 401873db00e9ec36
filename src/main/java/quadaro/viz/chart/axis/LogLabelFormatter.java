/*
 * Writes a value in Java's float form: 100 becomes "100.0".
 */
package quadaro.viz.chart.axis;

public class LogLabelFormatter implements ILabelFormatter {

	public LogLabelFormatter() {
	
	}

	@Override
	public String getLabel(float value) {
		return value+"";
	}

}
