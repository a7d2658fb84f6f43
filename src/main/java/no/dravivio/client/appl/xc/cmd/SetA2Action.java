/*
 * Copies the rows selected in the free list into the panel's "A2" column.
 */
package no.dravivio.client.appl.xc.cmd;

import no.dravivio.client.appl.xc.IXcPanel;
import no.dravivio.client.appl.xc.XcClientConstants;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.common.lang.TranslationManager;

/**
 * Action that sets A2 in the XCList.
 *
 */
public class SetA2Action extends AbstractSetAction implements XcClientConstants {
  public static final String SETA2 = "SetA2";
  
  /**
   * Constructor.
   *
   */
  public SetA2Action() {
    // No icon or accelerator is given. The description is looked up as a plain translated string
    // with no arguments.
    super(
      SETA2,
      "$XcClient.SETA2",
      null,
      TranslationManager.getInstance().getString("$XcClient.SETA2_DESCR"),
      null,
      "$XcClient.SETA2_MNEMONIC"
      );
  }

  /**
   * @see no.dravivio.client.gui.action.AxxAction#execute(AxxParam)
   */
  public AxxResult execute(AxxParam param) {
    IXcPanel panel = (IXcPanel)appContext.get(IXcPanel.class);
    // The panel gets the selected rows as a Map array in the order the free list reports them. The
    // array is empty if nothing is selected.
    panel.setColumn("A2", getSelectedTPs(appContext));
    
    return AxxResult.OK;
  }    
}
