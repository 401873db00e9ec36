/*
 * Asks for a data file, a mapping file and an output file in three dialogs, each keeping its
 * hard-coded path if cancelled, then passes them to CsvMapper with three column names. The default
 * data and mapping paths point at the same file.
 */
package quadaro.tools.files;

import quadaro.io.csv.CsvMapper;

import javax.swing.JFileChooser;

public class IdMapper {

	public static void main(String[] args) {

		String input = "C:\\Documents and Settings\\analyst\\My Documents\\Raw Data\\Hapmap 500k\\penncnv\\penncnv_hapmap500k.txt";
		String inputMapping = "C:\\Documents and Settings\\analyst\\My Documents\\Raw Data\\Hapmap 500k\\penncnv\\penncnv_hapmap500k.txt";
		String output = "C:\\Documents and Settings\\analyst\\My Documents\\Raw Data\\Hapmap 500k\\penncnv\\output.csv";

		JFileChooser fc = new JFileChooser();
		if (fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION)
			input = fc.getSelectedFile().getAbsolutePath();

		fc = new JFileChooser();
		if (fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION)
			inputMapping = fc.getSelectedFile().getAbsolutePath();
		
		fc = new JFileChooser();
		if (fc.showSaveDialog(null) == JFileChooser.APPROVE_OPTION)
			output = fc.getSelectedFile().getAbsolutePath();
		
		CsvMapper joiner = new CsvMapper();
		// Argument order is data path, output path, mapping path, then SAMPLE_ID, IBK_ID and
		// KORA_ID; the output path comes before the mapping path.
		joiner.map(input, output, inputMapping, "SAMPLE_ID", "IBK_ID", "KORA_ID");
	}

}
