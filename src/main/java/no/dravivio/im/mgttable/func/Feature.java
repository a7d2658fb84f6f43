/*
 * Walks the rows of the table MBean at moid, reading Feature and FeatureRelease from each. It
 * lists, comma separated, the features that are installed or not installed, as selected by
 * params[0], using labels for enum values; a null moid gives "".
 */
package no.dravivio.im.mgttable.func;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.im.mgttable.ColumnFunction;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;

/**
 * Comma separated list of installed or uninstalled features, selected by the first parameter
 */
public class Feature implements ColumnFunction {

  public Object execute(ManagementServer server, MOID moid, Object orgValue, String[] params, int row) throws Exception {
    if (moid == null) {
      return "";
    }
    StringBuffer value = new StringBuffer();
    
    String[] cols = { "Feature", "FeatureRelease"};

    AxxMBTableMBean table = (AxxMBTableMBean) MBeanProxy.createInstance(moid, server);
    MOID[] rows = table.getRows();
    for (int i = 0; i < rows.length; i++) {
      MOID rowMoid = rows[i];
      AttributeList attList = server.getAttributes(rowMoid, cols);
      Object installedVal = attList.getValue("FeatureRelease");
      // Installed means FeatureRelease equals 1 as an AxxInteger or Integer; any other type or
      // value counts as not installed.
      boolean isInstalled = false;
      if (installedVal instanceof AxxInteger) {
        isInstalled = ((AxxInteger)installedVal).value() == 1; 
      } else if (installedVal instanceof Integer) {
        isInstalled = ((Integer)installedVal).intValue() == 1; 
      }
      Object feature = attList.getValue("Feature"); 
      // Only "Installed" and "UnInstalled" select features; any other first parameter yields "".
      if (params[0].equals("Installed")) {
        if (isInstalled) {
          value.append((feature instanceof AxxEnum?((AxxEnum)feature).getLabel():feature.toString() ) + ",");
        }
      } else  
      if (params[0].equals("UnInstalled")) {
        if (!isInstalled) {
          value.append((feature instanceof AxxEnum?((AxxEnum)feature).getLabel():feature.toString() ) + ",");
        }
      }
    }
    // The length check is needed because rows can exist with none matching, and setCharAt on an
    // empty buffer would throw.
    if (rows.length > 0 && value.length() > 0) {
      value.setCharAt(value.length() - 1, ' ');
    }

    return value.toString();
  }

  public String getValueType() {
    return "java.lang.String";
  }

}
