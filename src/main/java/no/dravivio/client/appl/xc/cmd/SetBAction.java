/*
 * Copies the rows selected in the free list into the panel's "B" column.
 */
package no.dravivio.client.appl.xc.cmd;

import no.dravivio.client.appl.xc.IXcPanel;
import no.dravivio.client.appl.xc.XcClientConstants;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.common.lang.TranslationManager;

/**
 * Action that sets B in the XCList.
 *
 */
public class SetBAction extends AbstractSetAction implements XcClientConstants {
  private static final long serialVersionUID = -50638252531510363L;
  public static final String SETB = "SetB";

  /**
   * Constructor.
   *
   */
  public SetBAction() {
    // Unlike B1 and B2, this action has an icon. Its description is formatted with the column name
    // "B" as the argument.
    super(
      SETB,
      "$XcClient.SETB",
      "CreateXCb.gif",
      TranslationManager.getInstance().getFormattedString("$XcClient.SETB_DESCR", new Object[] {"B"}),
      null,
      "$XcClient.SETB_MNEMONIC"
      );  
  }

  /**
   * @see no.dravivio.client.gui.action.AxxAction#execute(AxxParam)
   */
  public AxxResult execute(AxxParam param) {
    IXcPanel panel = (IXcPanel)appContext.get(IXcPanel.class);
    // The panel gets the selected rows as a Map array in the order the free list reports them. The
    // array is empty if nothing is selected.
    panel.setColumn("B", getSelectedTPs(appContext));
        
    return AxxResult.OK;
  }
}
