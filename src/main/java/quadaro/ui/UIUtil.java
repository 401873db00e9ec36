/*
 * Opens parentless Swing file choosers, a save dialog for a file name and an open dialog limited
 * to directories, and returns the chosen absolute path, or null when the user does not approve.
 */
package quadaro.ui;

import javax.swing.JFileChooser;

public class UIUtil {

	public static String getFilename() {
		JFileChooser fileChooser = new JFileChooser();
		if (fileChooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
			return fileChooser.getSelectedFile().getAbsolutePath();
		}
		return null;
	}

	public static String getDirectory() {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (fileChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
			return fileChooser.getSelectedFile().getAbsolutePath();
		}
		return null;
	}
}
