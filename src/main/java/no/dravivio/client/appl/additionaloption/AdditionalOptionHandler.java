/*
 * Sets up the additional-option form when its handler is installed. The emergency and factory
 * buttons are enabled only when the guest-user feature is off. Either those two buttons or the two
 * matching links are shown, depending on whether an SNMP read of the configuration save command
 * attribute returns a value. Both checks run once, at install time, and uninstalling does nothing.
 */
package no.dravivio.client.appl.additionaloption;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.SystemException;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpUtil;

/**
 * The Class AdditionalOptionHandler is the form handler for the AdditionalOption Application
 */
public class AdditionalOptionHandler implements IFormHandler {
	
	private static Logger logger = Logger.getLogger(AdditionalOptionHandler.class);
	
	/* (non-Javadoc)
	 * @see no.dravivio.client.gui.forms.IFormHandler#installHandler(no.dravivio.client.gui.ApplicationContext, no.dravivio.client.gui.forms.AxxFormContainer)
	 */
	@Override
	public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
		
		AxxFormModel formModel = form.getModel();
	
		boolean isControlUser = isAuthorized();
		formModel.getNode("btnEmergency").setProperty("enabled", isControlUser);
		formModel.getNode("btnFactory").setProperty("enabled", isControlUser);
		setVisible(formModel, isSupportFormEmergency()); 
	}
	
	/**
	 * Buttons and links are always set to opposite visibility, so exactly one pair shows: true
	 * shows btnEmergency and btnFactory and hides both links, and false does the reverse.
	 */
	private void setVisible(AxxFormModel formModel, boolean visible){
		formModel.getNode("btnEmergency").setProperty("visible", visible);
		formModel.getNode("btnFactory").setProperty("visible", visible);
		formModel.getNode("linkEmergency").setProperty("visible", !visible);
		formModel.getNode("linkFactory").setProperty("visible", !visible);
	}
	
	private boolean isSupportFormEmergency(){
		SnmpResource ss = (SnmpResource)  SnmpUtil.getSnmpResource();
		try{
			// Any non-null value counts as support. A SystemException from the read is swallowed
			// and falls through to false, while other exceptions reach installHandler.
			Object val = ss.getAdapter().getAttribute("xfConfigSaveCommand", null);
			return val != null;
		}catch(SystemException e) { }
		
		return false;
	}
	

	/* (non-Javadoc)
	 * @see no.dravivio.client.gui.forms.IFormHandler#uninstallHandler(no.dravivio.client.gui.ApplicationContext, no.dravivio.client.gui.forms.AxxFormContainer)
	 */
	@Override
	public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {		
	}
	
	/**
	 * Checks if is authorized.
	 *
	 * @return true, if is authorized
	 */
	private boolean isAuthorized() {
		// The feature name is looked up through the translation key, and the user counts as
		// authorized exactly when that feature is not enabled.
		String viewUserFeature = TranslationManager.getInstance().getString("$GUEST_USER_FEATURE");
		return !MgtUtil.getInstance().isFeatureEnabled(viewUserFeature);
	}
}
