/*
 * Action that opens the DCN over traffic configuration page of the equipment in the viewer. It
 * uses a launch base URL read from the equipment object that Env holds under EQUIPMENT.MOID; any
 * failure is logged and OK is still returned.
 */
package com.ericsson.client.appl.dcn;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;

public class OpenDCNOverTrafficViewAction extends AxxAction {
  /**
   * Cached per action instance; it stays null until a read succeeds, so a failed read is retried
   * on the next execute.
   */
  private String EemLauchbaseUrl = null;
	public OpenDCNOverTrafficViewAction() {
		super("OpenDCNOverTrafficView", "", "");
	}

	private static final long serialVersionUID = -8108662662318613111L;

	@Override
    public AxxResult execute(AxxParam p) {
		MOID mlneMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");					
			
		try {
		  // the launch URL is read once and then cached
		  if (EemLauchbaseUrl == null) {
        // A null attribute is cached as the text null and is not read again.
        EemLauchbaseUrl = MgtUtil.getInstance().getAttribute(mlneMoid, "EemLaunchBaseURL") + "";
		  }
	        String cmd = "Viewer.Open(address:'" + EemLauchbaseUrl + "&launchView=dcnconfig&amp;confpage=dcnOverTraffic," 
	                + "help_id=MLTN.CFG_DCN_OVER_TRAFFIC&moid=" + mlneMoid + "')";
	        
	        CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());
		} catch(Exception e) {
			Logger.getLogger().warn(e);
		}
        return OK;
    }
}
