/*
 * Callback turning the current ResultSet row and its row number into one object.
 */
package quadaro.viz.core.helpers;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface IRowMapper {

	public Object mapRow(ResultSet rs, int rowNum) throws SQLException;

}
