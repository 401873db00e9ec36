/*
 * Lets an object fill its own fields from a DataInput stream.
 */
package quadaro.io;

import java.io.DataInput;
import java.io.IOException;

public interface ReadableObject {

	public void read(DataInput dataInput) throws IOException;

}
