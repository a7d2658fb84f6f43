package no.dravivio.im.mgttable.func;

import no.dravivio.im.mgttable.ColumnFunction;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;

/**
 * StringFunction - Simple Function to return first string in parameters or empty string.
 */
public class StringFunction implements ColumnFunction {

  public Object execute(ManagementServer server, MOID moid, Object value, String[] params, int row) throws Exception {
    String s = "";
    // params must not be null; an empty array gives an empty string.
    if (params.length > 0) {
      s = params[0];
    }
    return s;
  }

  public String getValueType() {
    return "java.lang.String";
  }

}
