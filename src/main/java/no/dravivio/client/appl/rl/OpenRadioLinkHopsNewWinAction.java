/*
 * Opens the radio link hops form in a new browser window for the Radio_Link_Hops object under the
 * current equipment. getRadioLinkHopsMoid caches that MOID in rlhMoid, and execute places it in
 * the Browser.Run address.
 */
package no.dravivio.client.appl.rl;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

/**
 * Opens the radio link hops form in a new window.
 * 
 */
public class OpenRadioLinkHopsNewWinAction extends AxxAction implements IMC, MLCraftConstants {
	private static final long serialVersionUID = -3268830290181247985L;
	private MOID rlhMoid = null;

	public OpenRadioLinkHopsNewWinAction() {
		super("OpenRadioLinkHopsNewWin", "", "");
	}

	public AxxResult execute(AxxParam p) {

		String cmd = "Browser.Run(address:'form://../res/forms/RadioLinkHops.form"
				+ "?moid=\\'" + getRadioLinkHopsMoid() + "\\',"
				+ "help_id=MLTN.CONFIGURE_RADIO_LINKS" + ")";

		CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());
		return OK;

	}

	public MOID getRadioLinkHopsMoid() {

		try {
			// The cached MOID is reused while its Moc attribute reads non-null; an
			// OperationException or MBeanException clears it so that the child search below runs
			// again.
			if (rlhMoid != null
					&& MgtUtil.getInstance().getMgtService().getAttribute(rlhMoid, "Moc") != null){
				return rlhMoid;
			}
		} catch (OperationException e1) {
			rlhMoid = null;
		} catch (MBeanException e1) {
			rlhMoid = null;
		}

		MOID mlneMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");

		try {
			// A null Moc without an exception leaves rlhMoid set, so the search is skipped and the
			// cached MOID is returned.
			if(rlhMoid == null) {
			rlhMoid = RelationSearchUtil.getChild(mlneMoid, "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hops");
			}
		} catch (Exception e) {
			Logger.getLogger().warn(e);
		}
		// If the search throws, a warning is logged and null is returned.
		return rlhMoid;

	}
}
