/*
 * Writes a copy of a CSV table without its START_CYTOBAND and END_CYTOBAND columns, with the input
 * and output chosen in file dialogs.
 */
package quadaro.tools.files;

import quadaro.io.csv.CsvColumnDeleter;

import javax.swing.JFileChooser;

public class ColumnDeleter {

	public static void main(String[] args) {

		String input = "C:\\Documents and Settings\\analyst\\My Documents\\Raw Data\\Hapmap 500k\\penncnv\\penncnv_hapmap500k.txt";
		String output = "C:\\Documents and Settings\\analyst\\My Documents\\Raw Data\\Hapmap 500k\\penncnv\\output.csv";

		// Cancelling either dialog keeps the matching hard-coded path.
		JFileChooser fc = new JFileChooser();
		if (fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION)
			input = fc.getSelectedFile().getAbsolutePath();

		fc = new JFileChooser();
		if (fc.showSaveDialog(null) == JFileChooser.APPROVE_OPTION)
			output = fc.getSelectedFile().getAbsolutePath();

		CsvColumnDeleter sorter = new CsvColumnDeleter();
		// Only the two named columns are passed; the rest are kept.
		sorter.sort(input, output, new String[] {"START_CYTOBAND", "END_CYTOBAND"});
		
	}

}
