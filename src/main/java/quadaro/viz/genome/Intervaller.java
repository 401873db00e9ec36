/*
 * Declares an empty public class with no fields or methods.
 */
package quadaro.viz.genome;

public class Intervaller {

}
