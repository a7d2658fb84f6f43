package no.dravivio.im.mgttable.func;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.mgttable.ColumnFunction;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;

/**
 * String form of the original value, or the first parameter (default "NA") when there is none
 */
public class Dynamic implements ColumnFunction {
  private static final String NA = "NA";

  public Object execute(ManagementServer server, MOID moid, Object orgValue, String[] params, int row) throws Exception {
    // The first parameter, when given, replaces "NA" as the text for a missing value.
    String na = (params != null && params.length > 0) ? params[0] : NA;
    if (orgValue instanceof AxxEnum) {
      // Enums are shown by label rather than by toString.
      orgValue = ((AxxEnum)orgValue).getLabel();
    }
    Object res = (orgValue == null ? na : orgValue.toString());
    return res;
  }

  public String getValueType() {
    return "java.lang.String";
  }
  
}
