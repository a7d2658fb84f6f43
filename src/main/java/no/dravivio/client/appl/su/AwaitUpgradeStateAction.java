/*
 * Waits, sleeping on the calling thread, until the node's software upgrade state fits the
 * requested one, by polling the State attribute behind the managed object's SoftwareUpgrade
 * reference. For "started" it first reads UpgradeCommandSent and returns at once when no command
 * was sent, then keeps waiting up to ten polls while the state is 0. For any other state string it
 * allows two polls, and for "aborted" it keeps waiting while the state is not 0. It returns null
 * when the SoftwareUpgrade attribute is absent and OK otherwise, even when the polls run out.
 */
package no.dravivio.client.appl.su;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.Util;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class AwaitUpgradeStateAction extends AxxAction implements IMC {
    private final static long serialVersionUID = -5981551415538587929L;
    private final static Logger log = Logger.getLogger();
    
	public AwaitUpgradeStateAction() {
		super("AwaitUpgradeState", "", "");                		
	}
	
    /**
     * @see AxxAction#execute(AxxParam)
     */
    @Override
    public AxxResult execute(AxxParam param) {
    	AwaitUpgradeStateParam p = (AwaitUpgradeStateParam)param;                          
        String moidStr = p.moid.value();
        MOID moid = MOID.createMOID (moidStr);    

		String state = p.state.value();
		// At 1001 ms per poll, "started" waits at most about 10 s and other states about 2 s
		// before the loop ends and OK is returned.
		int pollInterval = 1001;
		int nrOfPolls;
		if (state.compareTo("started") == 0) {
			boolean upgradeCommandSent = false;
	        try {
	        	MOID suMOID = null;
				Object value = MgtUtil.getInstance().getMgtService().getAttribute(moid,"SoftwareUpgrade");
				if (value == null) {
					log.error("Could not find MOID SoftwareUpgrade");
					return null;
				} else {
					if (value != null && (value instanceof AttRef)) {
						suMOID = ((AttRef) value).getMoid();
						upgradeCommandSent = ((Boolean) MgtUtil.getInstance().getMgtService().getAttribute(suMOID,"UpgradeCommandSent")).booleanValue();
					}
				}
			} catch (MBeanException e) {
				log.error(e);
			} catch (OperationException e) {
				log.error(e);
			}

	        if(upgradeCommandSent == false) {		// No upgrade command sent, nothing to wait for
	        	return OK;	
	        }

	        nrOfPolls = 10;				// Wait for Abort Upgrade command to finish
		} else {
			nrOfPolls = 2;
		}
        
        boolean finished = false;
        // The poll counter advances after a completed poll that slept or after a failed read
		for(int i=0;!finished && i <nrOfPolls;) {
			try {
				AxxEnum currentState = new AxxEnum(0,"SW_UPGRADE_STATE");

				MOID suMOID = null;
				Object value = MgtUtil.getInstance().getMgtService().getAttribute(moid,"SoftwareUpgrade");

				if (value != null) {
				    // AttRef(Sw_Upgrade)
					if (value != null && (value instanceof AttRef)) {
						suMOID = ((AttRef) value).getMoid();
						currentState = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(suMOID, "State");
					}
					// A state string other than "started" or "aborted" matches neither condition,
					// so the first successful read ends the wait.
					if ((state.compareTo("started") == 0 && currentState.value() == 0) || 	// Do not stop when started and state is idle
						(state.compareTo("aborted") == 0 && currentState.value() != 0)) {	// Do not stop when cancelled and state is not idle
						Util.sleepAtLeast(pollInterval);
						i++;
					} else {
						finished = true;
					}
				} else {
					log.error("Could not find MOID SoftwareUpgrade");
					return null;
				}
			} catch (MBeanException e) {
				// A failing attribute read skips the sleep but still counts as a poll, so the
				// number of retries stays bounded.
				log.error(e);
				i++;
			} catch (OperationException e) {
				log.error(e);
				i++;
			} catch (InterruptedException e) {
				log.error(e);
			}
		}
    		
        return OK;
    }

	public boolean isAuthorized(AxxParam param) {
        String viewUserFeature = TranslationManager.getInstance().getString("$GUEST_USER_FEATURE");      
        return !MgtUtil.getInstance().isFeatureEnabled(viewUserFeature);
	}
	
	/**
	 * moid is the managed object ID string, and state is compared literally against "started" and
	 * "aborted".
	 */
	public static class AwaitUpgradeStateParam extends AxxParam {
		public AxxString moid = AxxString.create(null, null,"Managed Object Id");
		public AxxString state = AxxString.create(null, null, "Software Upgrade State");    
	} 
}
