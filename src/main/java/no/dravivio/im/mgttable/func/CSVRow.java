/*
 * For the table MBean at moid, fetches the attributes named in params from every row and joins all
 * their values into one comma list, using labels for enum values; a null moid gives "".
 */
package no.dravivio.im.mgttable.func;

import java.util.Iterator;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.mgttable.ColumnFunction;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;

/**
 * Comma separated values of the attributes named in the parameters, for all rows of a table
 */
public class CSVRow implements ColumnFunction {

  public Object execute(ManagementServer server, MOID moid, Object orgValue, String[] params, int row) throws Exception {
    if (moid == null) {
      return "";
    }
    StringBuffer value = new StringBuffer();

    AxxMBTableMBean table = (AxxMBTableMBean) MBeanProxy.createInstance(moid, server);
    MOID[] rows = table.getRows();
    for (int i = 0; i < rows.length; i++) {
      MOID rowMoid = rows[i];
      // Values from all rows run together with no row separator, so two rows and params {"X","Y"}
      // give "x1,y1,x2,y2 ", with the trailing comma turned into a space.
      AttributeList atts = server.getAttributes(rowMoid, params);
      Iterator iter = atts.iterator();
      while (iter.hasNext()) {
        Attribute att = (Attribute) iter.next(); 
        Object v = att.getValue(); 
        value.append((v instanceof AxxEnum?((AxxEnum)v).getLabel():v.toString() ) + ",");
      }
    }
    if (rows.length > 0) {
      value.setCharAt(value.length() - 1, ' ');
    }
    return value.toString();
  }  

  public String getValueType() {
    return "java.lang.String";
  }
}
