/*
 * Copies the rows selected in the free list into the panel's "Protection" column.
 */
package no.dravivio.client.appl.xc.cmd;

import no.dravivio.client.appl.xc.IXcPanel;
import no.dravivio.client.appl.xc.XcClientConstants;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.common.lang.TranslationManager;

/**
 * Action that sets P in the XCList.
 *
 */
public class SetPAction extends AbstractSetAction implements XcClientConstants {
  private static final long serialVersionUID = 1006704896709156942L;
  /**
   * The action id is "SetProtection", not the class's short name, so any lookup by id must use
   * this string.
   */
  public static final String SETP = "SetProtection";

  /**
   * Constructor.
   *
   */
  public SetPAction() {
    // The description is formatted with "Protection", the same name as the target column.
    super(
      SETP,
      "$XcClient.SETPROT",
      "CreateXCp.gif",
      TranslationManager.getInstance().getFormattedString("$XcClient.SETPROT_DESCR", new Object[] {"Protection"}),
      null,
      "$XcClient.SETPROT_MNEMONIC"
      );  
  }

  /**
   * @see no.dravivio.client.gui.action.AxxAction#execute(AxxParam)
   */
  public AxxResult execute(AxxParam param) {
    IXcPanel panel = (IXcPanel)appContext.get(IXcPanel.class);
    // The panel gets the selected rows as a Map array in the order the free list reports them. The
    // array is empty if nothing is selected.
    panel.setColumn("Protection", getSelectedTPs(appContext));
    
    return AxxResult.OK;
  }
}
