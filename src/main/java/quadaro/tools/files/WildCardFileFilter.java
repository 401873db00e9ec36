package quadaro.tools.files;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Turns a shell-style wildcard into a regex: '*' becomes ".*" and '?' becomes ".". Other
 * characters keep their regex meaning, and find() matches anywhere in the name, as the filters
 * that Csv and TextFiles hold do.
 */
public class WildCardFileFilter implements FileFilter {

	private String _pattern;

	public WildCardFileFilter(String pattern) {

		_pattern = pattern.replace("*", ".*").replace("?", ".");

	}

	@Override
	public boolean accept(File file) {
		return Pattern.compile(_pattern).matcher(file.getName()).find();
	}
}
