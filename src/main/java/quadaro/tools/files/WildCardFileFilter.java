package quadaro.tools.files;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Turns a shell-style wildcard into a regex: '.' is taken literally, '*' becomes ".*" and '?'
 * becomes ".". The whole name must match, as in the filters that Csv and TextFiles hold.
 */
public class WildCardFileFilter implements FileFilter {

	private String _pattern;

	public WildCardFileFilter(String pattern) {

		_pattern = pattern.replace(".", "\\.").replace("*", ".*").replace("?", ".");

	}

	@Override
	public boolean accept(File file) {
		return Pattern.compile(_pattern).matcher(file.getName()).matches();
	}
}
