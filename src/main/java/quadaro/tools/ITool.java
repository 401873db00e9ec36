/*
 * Contract for a command-line tool that receives its arguments through run.
 */
package quadaro.tools;

public interface ITool {

	public void run(String[] args);
	
	
}
