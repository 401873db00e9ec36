package quadaro.tools;

import quadaro.tools.files.CokgenConverter;

/**
 * Converts cokgen result files into the 13-column CNV table, as CokgenConverter does.
 */
public class Cokgen implements ITool {

	@Override
	public void run(String[] args) {

		if (args.length == 4 && args[0].equals("-convert")) {
			CokgenConverter.convert(args[1], args[2], args[3]);
		} else {
			System.out.println("cokgen -convert <input_folder> <filter> <output>");
		}
	}

}
