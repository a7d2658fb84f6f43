/*
 * Opens the software-upgrade form that fits the node's current upgrade state. execute reads the
 * State attribute behind the managed object's SoftwareUpgrade reference. It picks the start form
 * for state 0 when the viewer is not already showing it, the progress form for states 1 to 5, and
 * otherwise keeps the file passed in. It then builds a Viewer.Open or Browser.Run command carrying
 * the object's MOID and runs it through the CommandManager.
 */
package no.dravivio.client.appl.su;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.IMC;

import java.util.Map;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

public class SelectUpgradeViewAction extends AxxAction implements IMC {
    private final static long serialVersionUID = -8252107771803803381L;
    private final static Logger log = Logger.getLogger();

    private static String FORM_PROTOCOL = "form://";
    private static String START_UPGRADE_FORM_PATH = "../res/forms/common/SoftwareUpgrade/SU_LCN_start.form";
    private static String PROGRESS_UPGRADE_FORM_PATH = "../res/forms/common/SoftwareUpgrade/LcnUpgradeProgress.form";
    
    public SelectUpgradeViewAction() {
        super("SelectUpgradeView", "", "");                
    }

    /**
     * @see AxxAction#execute(AxxParam)
     */
    @Override
    public AxxResult execute(AxxParam param) {
    	SelectUpgradeParam p = (SelectUpgradeParam)param;                          
        String moidStr = p.moid.value();
        MOID moid = MOID.createMOID (moidStr);    
        String file = p.file.value();      
        String beanClass = p.beanClass.value();
        // Choose view command.
        String cmdBase  = "true".equals(p.openNewWindow.value()) ? "Browser.Run" : "Viewer.Open";

        // Stays null if the attribute reads below throw, and the action then returns null.
        AxxEnum state = null;
        try {
        	AttRef softwareUpgradeAttRef = (AttRef) MgtUtil.getInstance ().getMgtService ().getAttribute (moid, "SoftwareUpgrade");
        	// State is read twice through the same reference; the second read, after a null check
        	// on the attribute, gives the value the switch uses.
        	state = softwareUpgradeAttRef == null ? null : (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(softwareUpgradeAttRef.getMoid(),"State");

        	MOID suMOID = null;
			Object value = MgtUtil.getInstance().getMgtService().getAttribute(moid,"SoftwareUpgrade");
			if (value == null) {
				log.error("Could not find MOID SoftwareUpgrade");
				return null;
			} else {
				if (value != null && (value instanceof AttRef)) {
					suMOID = ((AttRef) value).getMoid();
					state = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(suMOID, "State");
				}
			}		
        } catch (MBeanException e) {
            log.error(e);
            return null;
        } catch (OperationException e) {
            log.error(e);
            return null;
        }

        switch(state.value()) {	// State value
        	case 0: {				// IDLE
			        // The viewer is looked up by the unqualified class name, so
			        // "x.y.MLCraftFormViewer" gives the key "MLCraftFormViewer". If the viewer
			        // already shows the start form, file keeps the parameter's value.
			        Map<?, ?> map = ApplicationManager.getInstance().getApplications();
			        String fullAppName = MLCraftFormViewer.class.getName();
			        String shortAppName = fullAppName.substring(fullAppName.lastIndexOf(".")+1, fullAppName.length());
			        MLCraftFormViewer view = (MLCraftFormViewer) map.get(shortAppName);
        			String currentPath = view.getAddress().getPath();
			        if(!currentPath.equals(START_UPGRADE_FORM_PATH)) {
						file = FORM_PROTOCOL + START_UPGRADE_FORM_PATH ;
			        }
			        break;
		        }
        	// States 1 to 5 switch to the progress form; any other value leaves file as given.
        	case 1:
        	case 2:
        	case 3:
        	case 4:
        	case 5:		// Upgrade in progress
        	{
				file = FORM_PROTOCOL + PROGRESS_UPGRADE_FORM_PATH;
			    break;
        	}
        }
        
        if (file != null) {          
        	String cmd = null;
            // The bean class from the parameter is replaced by the MOID's class, so only the MOID
            // decides the class named in the command.
            beanClass = moid.getClassname();
            OID oid = moid.getObjectId();
            RID rid = moid.getResourceId();               
            cmd =  cmdBase +
                    "(address:'" + file + 
                    "?moid=\\'MOID[" + beanClass + "," + oid.toString() + "," + 
                    rid.toString() + "]\\'" +
                    ",help_id=" + "help_id" +
                    "')";   
            CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());
        }
        return OK;
    }
	public boolean isAuthorized(AxxParam param) {
		SelectUpgradeParam p = (SelectUpgradeParam)param;
		// The three listed bean classes are always authorized; any other class is refused when the
		// guest feature is enabled.
		if(!"com.ericsson.mlcn.im.MLCN".equals(p.beanClass.getValue()) && !"com.ericsson.pod.im.POD".equals(p.beanClass.getValue()) && !"com.ericsson.mlcs.im.MLCS".equals(p.beanClass.getValue())) {
	        String viewUserFeature = TranslationManager.getInstance().getString("$GUEST_USER_FEATURE");      
	        return !MgtUtil.getInstance().isFeatureEnabled(viewUserFeature);
		} else {
			return true;		
		}
	}

	public static class SelectUpgradeParam extends AxxParam {
		public AxxString moid = AxxString.create(null, null,"Managed Object Id");
		public AxxString file = AxxString.create(null, null, "File");
		public AxxString beanClass = AxxString.create(null, null, "Bean class");
		public AxxString help_id = AxxString.create(null, null, "Bean class");
		public AxxString openNewWindow = AxxString.create(null, null, "Open in new window");
		
	}

}
