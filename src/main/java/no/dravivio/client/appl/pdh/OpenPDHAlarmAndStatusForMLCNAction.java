/*
 * Opens an alarm-and-status view for a selected managed object when its network element root is of
 * the MLCN class, addressing the view at the master near-end MMU instead of at the selected
 * object. execute resolves the element root through IMUtil, getMasterMMUOnNearEndForCN picks the
 * MMU, and the resulting Viewer.Open or Browser.Run command is handed to CommandManager.
 * getAttribute wraps attribute reads so that a failed read yields null. PDHParam carries the
 * string inputs.
 */
package no.dravivio.client.appl.pdh;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.Util;

import java.util.Iterator;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxString;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * This is an alarm and status action class.
 * 
 */
public class OpenPDHAlarmAndStatusForMLCNAction extends AxxAction {
	private static final long serialVersionUID = -2848477358872729792L;

	public OpenPDHAlarmAndStatusForMLCNAction() {
		super("OpenPDHAlarmAndStatusForMLCN", "", "");
	}

	public AxxResult execute(AxxParam param) {
		PDHParam p = (PDHParam) param;

		String moidStr = p.moid.value();
		MOID moid = MOID.createMOID(moidStr);
		String file = p.file.value();
		String helpId = p.helpId.value();
		// Only the exact string "true" opens a new browser window; null, "TRUE" or any other value
		// uses the viewer.
		String cmdBase = "true".equals(p.openNewWindow.value()) ? "Browser.Run" : "Viewer.Open";
		String cmd;

		// The root is looked up from an eqroot MOID built with no class name and the selected
		// object's resource id, so only that resource id matters here.
		MOID eqroot = IMUtil.getInstance().getNe(new MOID(null, "eqroot", moid.getResourceId()));
		if (eqroot != null && eqroot.getClassname().equals("com.ericsson.mlcn.im.MLCN")) {

			MOID masterMMUOnNearEndMoid = getMasterMMUOnNearEndForCN(eqroot);
			// Each \\' becomes \' in the command, quoting the master MMU moid and the
			// moidForAddressLabel pair; the selected moid is still passed for the address label.
			// If no master MMU is found, string concatenation writes the text null in its place.
			cmd = cmdBase + "(address:'" + file + "?\\'moid=" + masterMMUOnNearEndMoid + "\\',help_id=" + helpId
					+ ",isAddressLabelFromMgtTree=" + p.isAddressLabelFromMgtTree.value() + ",\\'moidForAddressLabel="
					+ moid + "\\')";
			CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());
			return OK;
		}
		// Any other element class, or a missing root, cancels without running a command.
		return CANCEL;

	}

	/**
	 * Reads an attribute of the given managed object.
	 * 
	 * @param moid
	 *            the managed object
	 * @param attribute
	 *            name of the attribute
	 * @return the attribute value, or null if it could not be read
	 */
	private static Object getAttribute(MOID moid, String attribute) {
		Object result = null;
		try {

			result = MgtUtil.getInstance().getAttribute(moid, attribute);

		} catch (Exception e) {
			Logger.getLogger().error(e);
		}
		return result;
	}
	
    /**
     * The search runs only for an MLCN root and otherwise returns null. It first collects
     * MMU2_X_Near_End children; when there are none and the chassis type is 27 or 31, it returns
     * the first ML6651 or ML6366 MMU respectively, with no slot check. Otherwise it falls back to
     * MMU_CN_710 and then MMU2_CN children, removes duplicates and picks the first whose
     * SlotPosition is 2. Example: MMUs in slots 1 and 2 return the slot 2 MMU; a lone slot 1 MMU
     * gives null.
     */
    public static MOID getMasterMMUOnNearEndForCN(MOID eqroot){
	        MOID moid = null;
	        if (eqroot !=null && eqroot.getClassname().equals("com.ericsson.mlcn.im.MLCN")){
	            
	            MOIDList mmuMoids = RelationSearchUtil.getChildren(eqroot,"com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Near_End");
	            try {
	                if ((Util.getChassisType().value() == 27) 
	                        && mmuMoids.isEmpty()){
	                    
	                    mmuMoids = RelationSearchUtil.getChildren(eqroot,"com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_ML6651");
	                    mmuMoids.removeDuplicates();
	                    if (!mmuMoids.isEmpty()){
	                        return mmuMoids.get(0);
	                    }
	                    
	                }else if ((Util.getChassisType().value() == 31) 
	                        && mmuMoids.isEmpty()){
	                    
	                    mmuMoids = RelationSearchUtil.getChildren(eqroot,"com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_ML6366");
	                    mmuMoids.removeDuplicates(); 
	                    if (!mmuMoids.isEmpty()){
	                        return mmuMoids.get(0);
	                    }
	                }
	            }catch (Exception e) { }
	            
	            if (mmuMoids.isEmpty()) {
	            	mmuMoids = RelationSearchUtil.getChildren(eqroot,"com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710");
	            }
	            if (mmuMoids.isEmpty()) {
	            	mmuMoids = RelationSearchUtil.getChildren(eqroot,"com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN");
	            }
	            mmuMoids.removeDuplicates();
	            
	            // A candidate is the master only when its SlotPosition equals the Integer 2; a
	            // null or unreadable position never matches.
	            Integer masterSlotPosition = new Integer(2);
	            for ( Iterator it = mmuMoids.iterator(); it.hasNext(); ){
	                MOID mmumoid = (MOID)it.next();
	                Integer slotPos = (Integer)getAttribute(mmumoid,"SlotPosition");
	                if(masterSlotPosition.equals(slotPos)){
	                    moid = mmumoid;
	                    break;
	                }
	            }    
	            
	        }
	        return moid;
	    }

	public static class PDHParam extends AxxParam {
		public AxxString moid = AxxString.create(null, null, "Managed Object Id");
		public AxxString file = AxxString.create(null, null, "File");
		public AxxString helpId = AxxString.create(null, null, "Bean class");
		public AxxString openNewWindow = AxxString.create(null, null, "Open in new window");
		public AxxString isAddressLabelFromMgtTree = AxxString.create("true", null, "Opened from Management Tree");
	}

}
