package no.dravivio.client.appl.su;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MOID;

/**
 * Action to send a software upgrade command. The command is set as an attribute.
 */
public class SendCommandAction extends AxxAction {

	private static final long serialVersionUID = 6008273830884203788L;
	
	public SendCommandAction() {
		super("SendCommand", "", "");
	}

	@Override
	public AxxResult execute(AxxParam param) {
		SendCommandParam p = (SendCommandParam) param;
		
		String moidStr = p.moid.value();
		MOID moid = MOID.createMOID(moidStr);
		
		String command = p.command.value();
		
		try {
			// The attribute name is "SoftwareUpgrade." followed by the command, for example
			// "SoftwareUpgrade.Start", and it is always set to true. A failure is logged and
			// reported as ERROR.
			MgtUtil.getInstance().setAttribute(moid, "SoftwareUpgrade." + command +"", true);
		} catch (Exception e) {
		    Logger.getLogger().warn(e);
		    return ERROR;
		}
		
		return OK;
	}

	/**
	 * The action is refused while the guest-user feature is enabled, the same rule as in
	 * BrowseFtpUpgradeAction.
	 */
	public boolean isAuthorized(AxxParam param) {
        String viewUserFeature = TranslationManager.getInstance().getString("$GUEST_USER_FEATURE");
        
        return !MgtUtil.getInstance().isFeatureEnabled(viewUserFeature);
    }
	
	/**
	 * Parameters to SendCommand.
	 */
    public static class SendCommandParam extends AxxParam {
        /**
         * Parameter containing the MO ID.
         */
        public AxxString moid = AxxString.create(null, null, "Managed Object Id");
        
        /**
         * Parameter containing software upgrade command
         */
        public AxxString command = AxxString.create(null, null, "Software Upgrade Command");
    }
}
