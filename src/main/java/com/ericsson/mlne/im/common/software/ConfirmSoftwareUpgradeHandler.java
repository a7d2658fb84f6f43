/*
 * Form handler run when a software upgrade confirmation form is installed. It reads the equipment
 * MOID from Env, follows its SoftwareUpgrade reference and reads SwGlobalState. State 6 with a
 * RAU-only upgrade shows the RAUWarning node. State 0, with all three SoftwareUpgradeUtil checks
 * false, opens a chassis overview form chosen by the equipment's class name. Failures end the
 * handler early, and uninstalling does nothing.
 */
package com.ericsson.mlne.im.common.software;

import com.ericsson.mlne.im.common.software.upgrade.SoftwareUpgradeUtil;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;

public class ConfirmSoftwareUpgradeHandler implements IFormHandler {

    /** Logger instance for this class */
	private static final Logger log = Logger.getLogger();
    /**
     * FORM_PROTOCOL is prefixed to one of the two relative form paths to build the Viewer.Open
     * address.
     */
    private static String FORM_PROTOCOL = "form://";
    private static String NE_CHASSIS_FORM = "../res/forms/mltn_ne_chassis.form";
    private static String CN_CHASSIS_FORM = "../res/forms/MLCN/NE_Overview.form";
    

    /**
     *{@inheritDoc}
     */
    public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
        // The equipment is not taken from appContext; it comes from the global Env key
        // EQUIPMENT.MOID.
        MOID moid = (MOID)Env.getInstance().getObject("EQUIPMENT.MOID");
        AxxEnum state = null;
        MOID suMoid = null;
        
        try {           
            Object value = MgtUtil.getInstance().getMgtService().getAttribute(moid, "SoftwareUpgrade");
            if(value == null){
                log.error("Could not find MOID SoftwareUpgrade");
                return;
            }
            
            // A value that is not an AttRef is ignored and the form is left unchanged.
            if(value !=null && value instanceof AttRef){
                suMoid =((AttRef)value).getMoid();
                try{
                    state = (AxxEnum)MgtUtil.getInstance().getMgtService().
                                        getAttribute(suMoid, "SwGlobalState");
                    
                    // One retry after ten seconds, blocking the calling thread. If the state is
                    // still null, the state.value() call below throws and the outer catch logs it.
                    if (state == null) {
                        Thread.sleep(10000);
                        state = (AxxEnum)MgtUtil.getInstance().getMgtService().
                                        getAttribute(suMoid, "SwGlobalState");
                    }
                }
                catch(Exception stateException){
                    // Failures reading the state end the handler without logging.
                    return;
                }
                
                if(state.value()==6&& SoftwareUpgradeUtil.isOnlyRauUpgrade(suMoid)){
                   form.getModel().getNode("RAUWarning").setProperty("visible", Boolean.TRUE);
                }
                
                // All three checks run on the equipment MOID, not on suMoid. The navigation
                // happens only when each returns false.
                if(state.value()==0&& !SoftwareUpgradeUtil.checkReleaseStatus(moid) 
                        && !SoftwareUpgradeUtil.checkLmUpgradeOperStatus(moid) && !SoftwareUpgradeUtil.checkLoadModuleStatus(moid)){

                    if("com.ericsson.mlcn.im.MLCN".equals(moid.getClassname())){
                        String cmd = "Viewer.Open(address:'" +
                                            FORM_PROTOCOL+
                                            CN_CHASSIS_FORM+
                                            "?moid=\\'MOID[" +
                                            moid.getClassname() +"," +
                                            moid.getObjectId().toString() + "," +
                                            moid.getResourceId().toString() + "]\\',help_id=" +
                                            "help_id" + 
                                            "')";
                        // Runs in the application manager's context rather than the appContext
                        // passed in.
                        CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());
                        return;
                    }
                    else{
                    
                        String cmd = "Viewer.Open(address:'" +
                                            FORM_PROTOCOL+
                                            NE_CHASSIS_FORM+
                                            "?moid=\\'MOID[" +
                                            moid.getClassname() +"," +
                                            moid.getObjectId().toString() + "," +
                                            moid.getResourceId().toString() + "]\\',help_id=" +
                                            "help_id" + 
                                            "')";
                    
                        CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());
                        return;
                    }
                }
            }
        }catch (Exception e) 
        {
            // Covers lookup errors and the null state after the retry; the form is left as it was.
            log.error(e);
            return;
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
    }

}
