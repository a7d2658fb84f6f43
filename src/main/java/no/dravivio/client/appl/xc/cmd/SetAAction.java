/*
 * Copies the rows selected in the free list into the panel's "A" column.
 */
package no.dravivio.client.appl.xc.cmd;

import no.dravivio.client.appl.xc.IXcPanel;
import no.dravivio.client.appl.xc.XcClientConstants;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.common.lang.TranslationManager;

/**
 * Action that sets A in the XCList.
 *
 */
public class SetAAction extends AbstractSetAction implements XcClientConstants {
  private static final long serialVersionUID = 504769150061226916L;
  public static final String SETA = "SetA";
  /**
   * Constructor.
   *
   */
  public SetAAction() {
    // Unlike A1 and A2, this action has an icon. Its description is formatted with the column name
    // "A" as the argument.
    super(
      SETA,
      "$XcClient.SETA",
      "CreateXCa.gif",
      TranslationManager.getInstance().getFormattedString("$XcClient.SETA_DESCR", new Object[] {"A"}),
      null,
      "$XcClient.SETA_MNEMONIC"
      );  
  }

  /**
   * @see no.dravivio.client.gui.action.AxxAction#execute(AxxParam)
   */
  public AxxResult execute(AxxParam param) {
    IXcPanel panel = (IXcPanel)appContext.get(IXcPanel.class);
    // The panel gets the selected rows as a Map array in the order the free list reports them. The
    // array is empty if nothing is selected.
    panel.setColumn("A", getSelectedTPs(appContext));
        
    return AxxResult.OK;
  }
}
