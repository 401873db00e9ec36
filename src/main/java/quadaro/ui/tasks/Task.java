package quadaro.ui.tasks;

/**
 * A named piece of work that a TaskManager runs off the event thread.
 */
public abstract class Task {

	String name;

	boolean indeterminate;

	public Task(String name, boolean indeterminate) {
		this.name = name;
		this.indeterminate = indeterminate;
	}

	protected abstract void work();

}
