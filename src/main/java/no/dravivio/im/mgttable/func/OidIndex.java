/*
 * Returns the index part of the original value, via MOIDUtil.getIndexPart, when that value is a
 * MOID, and "" for null or any other type.
 */
package no.dravivio.im.mgttable.func;

import no.dravivio.im.mgttable.ColumnFunction;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;

/**
 * <code>OidIndex</code> index part of object
 */
public class OidIndex implements ColumnFunction {

  public Object execute(ManagementServer server, MOID moid, Object orgValue, String[] params, int row) throws Exception {
    String s = null;
    if (orgValue != null && orgValue instanceof MOID) {
      MOID id = (MOID) orgValue;
      s = MOIDUtil.getIndexPart(id);
    } else {
      s = "";
    }

    return s;
  }

  public String getValueType() {
    return "java.lang.String";
  }
}
