/*
 * Command-line entry point that registers tools under command names and passes the remaining
 * arguments to the tool named by the first one. main registers the tools, then run either lists
 * the commands in HashMap order or dispatches to a tool. The elapsed time is printed at the end.
 */
package quadaro.tools;

import java.util.HashMap;
import java.util.Map;

public class Starter {

	private Map<String, ITool> tools;

	public Starter() {

		tools = new HashMap<String, ITool>();

	}

	public void addTool(String command, ITool tool) {

		tools.put(command, tool);

	}

	public void run(String[] args) {

		if (args.length == 0) {

			System.out.println("Tools:");

			for (String command : tools.keySet())
				System.out.println(command);

			return;
		}

		String command = args[0];

		ITool tool = tools.get(command);

		if (tool != null) {

			String[] argsTool = parseArgs(args);

			tool.run(argsTool);

		} else {

			System.out.println("Unknown Tool.\n\n");

		}

	}

	private String[] parseArgs(String[] args) {

		// Drops the command name, so "csv -head f 5" becomes "-head f 5".
		String[] argsTool = new String[args.length - 1];
		for (int i = 1; i < args.length; i++) {
			argsTool[i - 1] = args[i];
		}

		return argsTool;
	}

	public static void main(String[] args) {

		Starter starter = new Starter();

		starter.addTool("cokgen", new Cokgen());
		starter.addTool("csv", new Csv());
		starter.addTool("text", new TextFiles());
		starter.addTool("time", new Time());
		starter.addTool("affy", new Affymetrix());		

		long start = System.currentTimeMillis();

		starter.run(args);

		// Milliseconds are truncated to whole seconds, so 125900 ms prints 2 min 5 sec.
		long elapsed = (System.currentTimeMillis() - start) / 1000;
		System.out.println("\n\n\nElapsed time: " + (elapsed / 60) + " min " + (elapsed % 60) + " sec");

	}
}
