/*
 * Opens a status form for a selected managed object by first resolving its MMU, then the radio
 * link hop above that MMU's terminal. The resolved object is turned into a command string that the
 * shared CommandManager runs in the application context. When a hop is found, the form addresses
 * the hop, and the management server supplies and updates the hop's form bean. Without a hop, the
 * form addresses the MMU itself. Network elements whose class is the POD class get the fixed POD
 * overview form instead of the requested file.
 */
package no.dravivio.client.appl.rl;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxString;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.ReflectionException;

/**
 * Finds the MMU of the selected managed object and the radio link hop
 * it belongs to. If a hop is found, its form bean gets the MMU as
 * selected moid before the form is opened.
 */
public class OpenAlarmsAndStatusAction extends AxxAction {
	private static final long serialVersionUID = 7495389456631970773L;
	private static final String ATTR_SELECTED_MOID = "SelectedMoid";
	/**
	 * Used in place of the requested file in both branches whenever isPOD holds for the selected
	 * object's resource.
	 */
	private static final String POD_FILE_STR = "form://../res/forms/POD/NE_Overview.form";
	
	
	public OpenAlarmsAndStatusAction() {
		super("OpenAlarmsAndStatus", "", "");		
	}

	@Override
	public AxxResult execute(AxxParam param) {
		RLHopParam p = (RLHopParam)param;
		
		String moidStr = p.moid.value();
				
		MOID pmoid = MOID.createMOID(moidStr);
		
		String file = p.file.value();
		String beanClass = p.beanClass.value();
		String help_id = p.help_id.value();
		
        // Only the exact string "true" gives Browser.Run; null or any other value gives
        // Viewer.Open.
        String cmdBase = "true".equals(p.openNewWindow.value()) ? "Browser.Run" : "Viewer.Open";

		ServiceLocator locator = ServiceLocator.getInstance();
		ManagementServer managementServer = (ManagementServer) locator.lookup("ManagementServer", true);
		
		// Objects of other classes are taken to be the MMU themselves; MLCS and PDH objects are
		// replaced by an MMU found below them.
		MOID MMUmoid = pmoid;
		if (pmoid.getClassname().equals("com.ericsson.mlcs.im.MLCS")) {
			MMUmoid = RelationSearchUtil.getChild(pmoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 3);
		}
		
		if (pmoid.getClassname().equals("com.ericsson.mlcn.im.app.rl.pdh.PDH")) {
			IMUtil imUtil = IMUtil.getInstance();
			// A PDH has no MMU of its own here, so the search starts from the network element
			// reached through an eqroot MOID on the PDH's resource.
			MOID neMoid = imUtil.getNe(new MOID(null, "eqroot", pmoid.getResourceId()));
			MMUmoid = RelationSearchUtil.getChild(neMoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 3);
		}		
		
		MOID termMoid = RelationSearchUtil.getTerminal(MMUmoid);
		MOID hopMoid = null;
		if (termMoid != null) {
			hopMoid = RelationSearchUtil.getParent(termMoid, "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop", 2);
		}
						
		String cmd = null;
		
		if (hopMoid != null) {
			OID oid = hopMoid.getObjectId();
			RID rid = hopMoid.getResourceId();
			
			// The form bean shares the hop's object and resource ids but carries the caller's bean
			// class.
			MOID formMoid = new MOID(beanClass, oid.toString(), rid);		
			
			// Reflection and MBean failures are caught and ignored, so the form still opens, just
			// without SelectedMoid set.
			try {
				MBeanInfo info = managementServer.getMBeanInfo(formMoid);
				MBeanAttributeInfo[] attributes = info.getAttributes();
				for (int i = 0; i < attributes.length; i++) {
					if (attributes[i].getName().equals(ATTR_SELECTED_MOID)) {
						// The attribute is written on the first MBean the query returns for the
						// form MOID.
						MOIDList l = managementServer.queryMBeans(formMoid);		
						managementServer.setAttribute(l.get(0), new Attribute(ATTR_SELECTED_MOID, MMUmoid));
					}
				}
			} catch (ReflectionException e) {
			} catch (MBeanException e) {
			}
			
			// POD network elements open the POD overview form
			if (isPOD(pmoid.getResourceId())) {
				cmd = cmdBase + "(address:'" + POD_FILE_STR + "?\\'moid=MOID[" + 
					"com.ericsson.pod.im.POD" + "," +
					"dummy" + "," + rid.toString() + "]\\',help_id=" + 
					help_id + "')";			
			} else {
				// With beanClass B, oid o, rid r, help_id h and no new window, the command is
				// Viewer.Open(address:'file?\'moid=MOID[B,o,r]\',help_id=h').
				cmd = cmdBase + "(address:'" + file + "?\\'moid=MOID[" + 
					beanClass + "," + oid.toString() + "," + rid.toString() + "]\\',help_id=" + 
					help_id + "')";
			} 
			// No return here; control falls to the final return, which also yields OK.
			CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());

		} else if (file != null && MMUmoid != null) {
			// Without a hop, the form addresses the MMU's own ids and no form bean attribute is
			// set.
			OID oid = MMUmoid.getObjectId();
			RID rid = MMUmoid.getResourceId();
			
			// POD network elements open the POD overview form
			if (isPOD(pmoid.getResourceId())) {
				cmd = cmdBase + "(address:'" + POD_FILE_STR + "?\\'moid=MOID[" + 
					"com.ericsson.pod.im.POD" + "," +
					"dummy" + "," + rid.toString() + "]\\',help_id=" + 
					help_id + "')";			
			} else {
				cmd = cmdBase + "(address:'" + file + "?\\'moid=MOID[" + 
					beanClass + "," + oid.toString() + "," + rid.toString() + "]\\',help_id=" + 
					help_id + "')";
			}  
			CommandManager.getInstance().execute(cmd, ApplicationManager.getInstance().getContext());
			return OK;
		}
		// Reached also when no hop is found and either no file is given or no MMU is found, in
		// which case no command runs.
		return OK;
	}
	
	/**
	 * Tells whether the network element of the given resource is a POD.
	 */
	private boolean isPOD(RID resourceId) {
		// Stays false when no network element is found for the resource.
		boolean result = false;
		IMUtil imUtil = IMUtil.getInstance();
		MOID neMoid = imUtil.getNe(new MOID(null, "eqroot", resourceId)); 		
		if (neMoid != null && neMoid.getClassname().equals("com.ericsson.pod.im.POD")) {
			result = true;
		}
		return result;
	}
	
	/**
	 * Each field is a string; moid must parse as a MOID, and openNewWindow is compared with
	 * "true".
	 */
	public static class RLHopParam extends AxxParam {
		public AxxString moid = AxxString.create(null, null, "Managed Object Id"); 
		public AxxString file = AxxString.create(null, null, "File"); 
		public AxxString beanClass = AxxString.create(null, null, "Bean class"); 
		public AxxString help_id = AxxString.create(null, null, "Bean class"); 
        public AxxString openNewWindow = AxxString.create(null, null, "Open in new window");
	}
}
