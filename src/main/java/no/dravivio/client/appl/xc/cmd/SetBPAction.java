/*
 * Copies the rows selected in the free list into the panel's "BProt" column.
 */
package no.dravivio.client.appl.xc.cmd;

import no.dravivio.client.appl.xc.IXcPanel;
import no.dravivio.client.appl.xc.XcClientConstants;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.common.lang.TranslationManager;

/**
 * Action that sets BP in the XCList.
 *
 */
public class SetBPAction extends AbstractSetAction implements XcClientConstants {
  /**
   * The action id is "SetProtectionB", not the class's short name, so any lookup by id must use
   * this string.
   */
  public static final String SETBP = "SetProtectionB";

  /**
   * Constructor.
   */
  public SetBPAction() {
    super(
      SETBP,
      "$XcClient.SETBPROT",
      "CreateXCbp.gif",
      TranslationManager.getInstance().getFormattedString("$XcClient.SETBPROT_DESCR", new Object[] {"BProt"}),
      null,
      "$XcClient.SETBPROT_MNEMONIC"
      );
  }

  /**
   * @see no.dravivio.client.gui.action.AxxAction#execute(AxxParam)
   */
  public AxxResult execute(AxxParam param) {
    IXcPanel panel = (IXcPanel)appContext.get(IXcPanel.class);
    // The panel gets the selected rows as a Map array in the order the free list reports them. The
    // array is empty if nothing is selected.
    panel.setColumn("BProt", getSelectedTPs(appContext));
    
    return AxxResult.OK;
  }
}
