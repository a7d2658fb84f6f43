/*
 * Copies the rows selected in the free list into the panel's "B1" column.
 */
package no.dravivio.client.appl.xc.cmd;

import no.dravivio.client.appl.xc.IXcPanel;
import no.dravivio.client.appl.xc.XcClientConstants;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.common.lang.TranslationManager;

/**
 * Action that sets B1 in the XCList.
 *
 */
public class SetB1Action extends AbstractSetAction implements XcClientConstants {
  public static final String SETB1 = "SetB1";
  
  /**
   * Constructor.
   *
   */
  public SetB1Action() {
    // No icon or accelerator is given. The description is looked up as a plain translated string
    // with no arguments.
    super(
      SETB1,
      "$XcClient.SETB1",
      null,
      TranslationManager.getInstance().getString("$XcClient.SETB1_DESCR"),
      null,
      "$XcClient.SETB1_MNEMONIC"
      );
  }

  /**
   * @see no.dravivio.client.gui.action.AxxAction#execute(AxxParam)
   */
  public AxxResult execute(AxxParam param) {
    IXcPanel panel = (IXcPanel)appContext.get(IXcPanel.class);
    // The panel gets the selected rows as a Map array in the order the free list reports them. The
    // array is empty if nothing is selected.
    panel.setColumn("B1", getSelectedTPs(appContext));
    
    return AxxResult.OK;
  }    
}
