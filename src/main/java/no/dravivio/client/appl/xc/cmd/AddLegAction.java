/*
 * Adds the free-list rows that are selected as legs. execute hands them to the panel's "Leg"
 * column.
 */
package no.dravivio.client.appl.xc.cmd;

import no.dravivio.client.appl.xc.IXcPanel;
import no.dravivio.client.appl.xc.XcClientConstants;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.common.lang.TranslationManager;

/**
 * Adds a leg to the broadcasting connection table.
 * 
 */
public class AddLegAction extends AbstractSetAction implements XcClientConstants {
  public static final String ADD_LEG = "AddLeg";
  
  /**
   * Constructor.
   *
   */
  public AddLegAction() {
    // The description is formatted with "B" as its argument, the same argument SetBAction uses. No
    // accelerator is set.
    super(ADD_LEG,
          "$XcClient.ADDLEG",
          "AddSubRow.png",
          TranslationManager.getInstance().getFormattedString("$XcClient.ADDLEG_DESCR", new Object[]{"B"}),
          null,
          "$XcClient.ADDLEG_MNEMONIC");  
  }

  /**
   * @see no.dravivio.client.gui.action.AxxAction#execute(AxxParam)
   */
  public AxxResult execute(AxxParam param) {
    // The panel is fetched from the application context on each run, so the action works on
    // whatever panel is registered at that moment.
    IXcPanel panel = (IXcPanel)appContext.get(IXcPanel.class);
    panel.setColumn("Leg", getSelectedTPs(appContext));      
    
    return AxxResult.OK;
	}
}
