/*
 * Opens a traffic interface summary form for the active MMU. execute parses the moid, replaces it
 * with the MOID that VarResolverUtil gives for the active MMU, and runs a viewer command carrying
 * that MOID's full text and the help id.
 */
package no.dravivio.client.appl.rl;

import com.ericsson.mlcraft.common.util.VarResolverUtil;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MOID;

/**
 * Action for opening TrafficIfSummary_oid for a specific resource
 */
public class OpenTrafficIfSummaryAction extends AxxAction {

	private static final long serialVersionUID = -3454268279226397803L;

	public OpenTrafficIfSummaryAction() {
		super("OpenTrafficIfSummary", "", "");
	}

	@Override
	public AxxResult execute(AxxParam param) {
		OpenTrafficIfSummaryParam p = (OpenTrafficIfSummaryParam) param;
		String moidStr = p.moid.value();
		MOID moid = MOID.createMOID(moidStr);

		// Only the exact text "true" picks Browser.Run. Null or any other value gives Viewer.Open.
		String cmdBase = "true".equals(p.openNewWindow.value()) ? "Browser.Run" : "Viewer.Open";

		String file = p.file.value();
		String help_id = p.help_id.value();
		
		// Find active MMU
		moid = VarResolverUtil.getActiveMmuMoid(moid);
		
		// Build a command
		String cmd = cmdBase + "(address:'" + file + "?\\'moid=" + moid.toString() + "\\'" + ",help_id=" + help_id + "')";

		// Execute
		CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());

		// With file F, MMU MOID text M and help id H, the command is
		// Viewer.Open(address:'F?\'moid=M\',help_id=H'). OK is returned whatever the command does.
		return OK;
	}

	public static class OpenTrafficIfSummaryParam extends AxxParam {
		public AxxString moid = AxxString.create(null, null, "Managed Object Id");
		public AxxString file = AxxString.create(null, null, "File");
		public AxxString help_id = AxxString.create(null, null, "Bean class");
		public AxxString openNewWindow = AxxString.create(null, null, "Open in new window");
	}
}
