/*
 * Searches the rows of the table MBean at moid for those whose SwType label equals params[0] and
 * returns a version string from them, or "NA" when no row matches.
 */
package no.dravivio.im.mgttable.func;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.mgttable.ColumnFunction;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;

/**
 * Software version of the given software type, either the active one or the one in the other bank
 */
public class SWVersion implements ColumnFunction {

  public Object execute(ManagementServer server, MOID moid, Object orgValue, String[] params, int row) throws Exception {
    Object version = "NA";
    AxxMBTableMBean table = (AxxMBTableMBean) MBeanProxy.createInstance(moid, server);
    MOID[] rows = table.getRows();
    // The loop does not stop at a match, so the last matching row decides the result.
    for (int i = 0; i < rows.length; i++) {
      MOID rowMoid = rows[i];
      AxxEnum swType = (AxxEnum) server.getAttribute(rowMoid, "SwType");
      if (swType.getLabel().equals(params[0])) {
        // With "active" the row's SwVersion is read. Any other value reads the bank not in
        // operation: Bank2ics when OperBank is bank1 and Bank1ics when it is bank2. Other bank
        // labels leave the version unchanged.
        if (params[1].equals("active")) {
          version = server.getAttribute(rowMoid, "SwVersion");
        } else {
          AxxEnum bank = (AxxEnum) server.getAttribute(rowMoid, "OperBank");
          String bankLabel = bank.getLabel();
          if (bankLabel.equals("bank1")) {
            version = server.getAttribute(rowMoid, "Bank2ics");
          } else if (bankLabel.equals("bank2")) {
            version = server.getAttribute(rowMoid, "Bank1ics");
          }
        }
      }
    }

    return version.toString();
  }

  public String getValueType() {
    return "java.lang.String";
  }

}
