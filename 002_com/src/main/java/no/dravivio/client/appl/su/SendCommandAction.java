/*
 * Sets true on the SoftwareUpgrade command attribute named in the parameter, for the managed
 * object given by its ID string. Sessions with the guest feature enabled are not authorized.
 */
package no.dravivio.client.appl.su;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MOID;

public class SendCommandAction extends AxxAction {
    private final static long serialVersionUID = 6008273830884203788L;
    
	public SendCommandAction() {
		super("SendCommand", "", "");                
	}

    /**
     * @see AxxAction#execute(AxxParam)
     */
    @Override
    public AxxResult execute(AxxParam param) {
    	SendCommandParam p = (SendCommandParam)param;                          
        String moidStr = p.moid.value();
        MOID moid = MOID.createMOID (moidStr);    
        String command = p.command.value();      

        try {
        	// The attribute path is "SoftwareUpgrade.<command>"; a failure is printed and the
        	// action returns ERROR.
        	MgtUtil.getInstance().setAttribute(moid, "SoftwareUpgrade."+ command + "", true);
        } catch(Exception e) {
        	e.printStackTrace();
        	return ERROR;
        }
        return OK;
    }

	   /**
	    * Returns false when the feature named by the translated $GUEST_USER_FEATURE key is
	    * enabled.
	    */
	   public boolean isAuthorized(AxxParam param) {
	        String viewUserFeature = TranslationManager.getInstance().getString("$GUEST_USER_FEATURE");      
	        return !MgtUtil.getInstance().isFeatureEnabled(viewUserFeature);
	   }
	   
	/**
	 * moid is parsed by MOID.createMOID and command becomes the attribute suffix, so "Start" sets
	 * SoftwareUpgrade.Start.
	 */
	public static class SendCommandParam extends AxxParam {
		public AxxString moid = AxxString.create(null, null,"Managed Object Id");
		public AxxString command = AxxString.create(null, null, "Software Upgrade Command");    
	}

}
