/*
 * Copies the rows selected in the free list into the panel's "AProt" column.
 */
package no.dravivio.client.appl.xc.cmd;

import no.dravivio.client.appl.xc.IXcPanel;
import no.dravivio.client.appl.xc.XcClientConstants;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.common.lang.TranslationManager;

/**
 * Action that sets AP in the XCList.
 *
 */
public class SetAPAction extends AbstractSetAction implements XcClientConstants {
  private static final long serialVersionUID = 1006704896709156942L;
  /**
   * The action id is "SetProtectionA", not the class's short name, so any lookup by id must use
   * this string.
   */
  public static final String SETAP = "SetProtectionA";
  
  /**
   * Constructor.
   *
   */
  public SetAPAction() {
    // The mnemonic key is shared with SetPAction. SetBPAction uses its own key.
    super(
      SETAP,
      "$XcClient.SETAPROT",
      "CreateXCap.gif",
      TranslationManager.getInstance().getFormattedString("$XcClient.SETAPROT_DESCR", new Object[] {"AProt"}),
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
    panel.setColumn("AProt", getSelectedTPs(appContext));
    
    return AxxResult.OK;
  }
}
