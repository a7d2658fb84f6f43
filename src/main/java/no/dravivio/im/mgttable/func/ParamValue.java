/*
 * Picks the parameter at the row index, so params {"a","b"} give "a" for row 0 and "b" for row 1,
 * and "NA" for row 2 or for null or empty params.
 */
package no.dravivio.im.mgttable.func;

import no.dravivio.im.mgttable.ColumnFunction;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;

/**
 * <code>ParamValue</code> return the value found at the row index in parameters
 */
public class ParamValue implements ColumnFunction {

  public Object execute(ManagementServer server, MOID moid, Object orgValue, String[] params, int row) throws Exception {
    String res = "NA";
    if (params != null && params.length > 0 && row < params.length) {
      res = params[row];
    }
    return res;
  }

  public String getValueType() {
    return "java.lang.String";
  }
}
