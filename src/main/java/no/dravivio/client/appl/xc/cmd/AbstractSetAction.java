/*
 * Base class for actions that copy the rows selected in the free list into one column of the
 * cross-connection panel.
 */
package no.dravivio.client.appl.xc.cmd;

import java.util.Map;

import no.dravivio.client.appl.xc.XcFreeList;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.action.AxxAction;

/**
 * Action that sets A1/A2/B1/B2 in the XCList.
 *
 */
public abstract class AbstractSetAction extends AxxAction {

  /**
   * Constructor.
   */
  public AbstractSetAction(String id, String name, String iconFileName, String description, String accelerator, char mnemonic) {
    super(id, name, iconFileName, description, accelerator, mnemonic);
  }


  /**
   * Constructor.
   */
  public AbstractSetAction(String id, String name, String iconFileName, String description, String accelerator, String mnemonic) {
    // This constructor matches the other one except that the mnemonic is passed as a String key
    // instead of a char.
    super(id, name, iconFileName, description, accelerator, mnemonic);
  }

  /**
   * Casts each row selected in the XcFreeList held by the context to Map and keeps the order the
   * list reports. An empty selection gives an empty array.
   */
  protected static final Map[] getSelectedTPs(ApplicationContext appContext) {
    XcFreeList table = (XcFreeList)appContext.get(XcFreeList.class);
    Object rows[] = table.getSelectedRows();
    Map[] data = new Map[rows.length];
    for (int i = 0; i < rows.length; i++) {
      data[i] = (Map)rows[i];
    }
    
    return data;
  }  
}
