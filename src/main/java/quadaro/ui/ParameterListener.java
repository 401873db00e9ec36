package quadaro.ui;

/**
 * Told when the parameters of a visualization have changed.
 */
public interface ParameterListener {

	public void changed();

}
