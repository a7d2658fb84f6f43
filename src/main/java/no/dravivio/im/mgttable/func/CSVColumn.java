/*
 * Looks up the table MBean at moid and joins, with commas, the value of the attribute named by
 * params[0] from each row, using the label for enum values; a null moid gives "".
 */
package no.dravivio.im.mgttable.func;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.mgttable.ColumnFunction;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;

/**
 * Comma separated values of one column (first parameter) over all rows of a table
 */
public class CSVColumn implements ColumnFunction {

  public Object execute(ManagementServer server, MOID moid, Object orgValue, String[] params, int row) throws Exception {
    if (moid == null) {
      return "";
    }
    StringBuffer value = new StringBuffer();
    String col = params[0];

    AxxMBTableMBean table = (AxxMBTableMBean) MBeanProxy.createInstance(moid, server);
    MOID[] rows = table.getRows();
    for (int i = 0; i < rows.length; i++) {
      MOID rowMoid = rows[i];
      Object v = server.getAttribute(rowMoid, col);
      value.append((v instanceof AxxEnum?((AxxEnum)v).getLabel():v.toString() ) + ",");
    }
    // The trailing comma becomes a space, so values a and b give "a,b "; with no rows the buffer
    // stays empty.
    if (rows.length > 0) {
      value.setCharAt(value.length() - 1, ' ');
    }

    return value.toString();
  }

  public String getValueType() {
    return "java.lang.String";
  }

}
