/*
 * Sorts a CNV table on chromosome, start, end and sample id, with the input and output chosen in
 * file dialogs.
 */
package quadaro.tools.files;

import quadaro.io.csv.CsvSorter;

import javax.swing.JFileChooser;

public class CnvSorter {

	public static void main(String[] args) {

		String input = "C:\\Documents and Settings\\analyst\\My Documents\\Raw Data\\Hapmap 500k\\penncnv\\penncnv_hapmap500k.txt";
		String output = "C:\\Documents and Settings\\analyst\\My Documents\\Raw Data\\Hapmap 500k\\penncnv\\output.csv";

		// A cancelled or closed dialog does not return APPROVE_OPTION, so the hard-coded path
		// stays in use.
		JFileChooser fc = new JFileChooser();
		if (fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION)
			input = fc.getSelectedFile().getAbsolutePath();

		fc = new JFileChooser();
		if (fc.showSaveDialog(null) == JFileChooser.APPROVE_OPTION)
			output = fc.getSelectedFile().getAbsolutePath();

		CsvSorter sorter = new CsvSorter();
		// Key names and ints are paired by position, four of each.
		sorter.sort(input, output, new String[] {"CHROMOSOME","START_POS", "END_POS", "SAMPLE_ID"}, new int[] {2, 0, 0, 2});
		
	}

}
