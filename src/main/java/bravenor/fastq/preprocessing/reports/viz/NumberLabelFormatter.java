/*
 * Supplies chart axis labels by formatting each float with the DecimalFormat given at
 * construction, so pattern "0.0" turns 2.5 into "2.5".
 */
package bravenor.fastq.preprocessing.reports.viz;

import quadaro.viz.chart.axis.ILabelFormatter;

import java.text.DecimalFormat;

public class NumberLabelFormatter implements ILabelFormatter {

	private DecimalFormat format;

	public NumberLabelFormatter(DecimalFormat format) {
		this.format = format;
	}

	@Override
	public String getLabel(float value) {
		return format.format(value);
	}

}
