package quadaro.tools;

import java.util.Date;

/**
 * Prints the current date and time.
 */
public class Time implements ITool {

	@Override
	public void run(String[] args) {

		if (args.length == 0) {
			System.out.println(new Date());
		} else {
			System.out.println("time");
		}
	}

}
