/*
 * Builds Swing file-chooser filters from a label and a list of extensions.
 */
package quadaro.viz.core.helpers;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FilterHelper {

	public static FileFilter createFilter(final String name, final String... extension) {
		return new FileFilter() {

			@Override
			public boolean accept(File f) {
				// Directories always pass so the user can browse into them.
				if (f.isDirectory()) {
					return true;
				}
				boolean result = false;
				for (String ext : extension) {
					// A file passes when its lower-cased name ends with any extension as given, so
					// extensions need to be passed in lower case.
					result = result || f.getName().toLowerCase().endsWith(ext);
				}
				return result;
			}

			@Override
			public String getDescription() {
				// Each extension gets a leading star and they are joined by commas:
				// createFilter("Image", "svg", "png") gives "Image (*svg, *png)".
				String description = "";
				for (int i = 0; i < extension.length; i++) {
					description += "*" + extension[i];
					if (i < extension.length - 1) {
						description += ", ";
					}
				}
				return name + " (" + description + ")";
			}
		};
	}
}
