/*
 * A listener that does nothing: it creates no row, ignores replacements and attributes, and allows
 * every deletion.
 */
package no.dravivio.client.gui.table;

import java.util.Map;

public class AxxTableRowAdapter implements AxxTableRowListener {
   
  public Map createRow(Map originalRow) throws Exception {
    return null;
  }

  public void rowReplaced(Map oldRow, Map newRow) throws Exception {
    
  }

  public boolean rowDeleted(Map row) throws Exception {
    return true;
  }

  public void setAttributes(Map row, Map attributes) throws Exception {
    
  }

}
