package quadaro.tools;

import java.util.HashMap;
import java.util.Map;

/**
 * Looks up cytobands of probe sets in an Affymetrix annotation CSV, read as PennCnv reads it.
 */
public class Affymetrix implements ITool {

	@Override
	public void run(String[] args) {

		if (args.length >= 3 && args[0].equals("-cytoband")) {

			Map<String, String> snps = new HashMap<String, String>();
			PennCnv.loadAnnotations(args[1], snps);

			// A probe set id that the annotation lacks prints "null".
			for (int i = 2; i < args.length; i++) {
				System.out.println(args[i] + "\t" + snps.get(args[i]));
			}
		} else {
			System.out.println("affy -cytoband <annotation_csv> <probe_set_id> ...");
		}
	}

}
