package bravenor.fastq.preprocessing.util;

import java.io.File;

public class FileUtil {

	/**
	 * Joins a folder and a file name with the platform's separator, e.g. "out" and "a.pdf" give
	 * "out/a.pdf".
	 */
	public static String path(String folder, String name) {
		return new File(folder, name).getPath();
	}

}
