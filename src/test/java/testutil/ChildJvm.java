package testutil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs a main class in a new JVM with the test class path, in a given working directory, as a user
 * starts the programs whose file paths are fixed in the code.
 */
public class ChildJvm {

	public final int exit;

	public final String output;

	private ChildJvm(int exit, String output) {
		this.exit = exit;
		this.output = output;
	}

	public static ChildJvm run(File dir, String mainClass, String... args) throws Exception {

		List<String> command = new ArrayList<String>();
		command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add(mainClass);
		command.addAll(Arrays.asList(args));

		Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes());

		return new ChildJvm(process.waitFor(), output);
	}

}
