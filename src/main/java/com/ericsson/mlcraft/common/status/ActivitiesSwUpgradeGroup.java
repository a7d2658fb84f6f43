/*
 * Builds the Software Upgrade section of the activities view: one status label and, when an
 * upgrade is running, a second "Upgrade Progress" link. addFieldInfo first picks where that link
 * points from the NE's FtpVersion, then asks getSuStatusText, which checks the passive release
 * status of the SU_Status MBean before falling back to the NE's SwGlobalState. Both NE reads use
 * the MOID stored in Env under EQUIPMENT.MOID, while the EEM link built in the constructor uses
 * the first MOID passed in.
 */
package com.ericsson.mlcraft.common.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.common.util.MLTN_EEMLaunchHelper;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

	/**
	 * Displays the Software Upgrade group of the current activities.
	 */
	public class ActivitiesSwUpgradeGroup extends AttributeGroupHelper {

		private static final String NO_SOFTWARE_UPGRADE_IN_PROGRESS = "No Software Upgrade in progress";
		private static final String TITLE_SW_UPGRADE = "Software Upgrade";
		/**
		 * Static, so each new instance overwrites the link used by every instance of the class.
		 */
		private static String SW_EEM_LINK;

		// Passive release operation status values
		private static Integer RELEASE_OPER_STARTED = new Integer(2);
		private static Integer RELEASE_OPER_FINISHED = new Integer(3);
		private static Integer RELEASE_OPER_TESTING = new Integer(4);
		private static Integer RELEASE_OPER_FAILED = new Integer(5);
		private static Integer RELEASE_OPER_TESTING_FROM_MANUAL = new Integer(8);

		/**
		 * Constructor
		 * @param id The attribute group ID
		 * @param moids The MOIDs, the first one is used for the EEM link
		 * @param context The MBeanContext
		 */
		public ActivitiesSwUpgradeGroup(String id, MOIDList moids, MBeanContext context) {
			super(id, null, moids, context);
			// The EEM launch address is the resource's launch base followed by the upgrade view,
			// its help id and the first MOID.
			SW_EEM_LINK = MLTN_EEMLaunchHelper.instance((SnmpResource)context.getResource()).getLaunchBase() + "&launchView=su,help_id=MLTN.TLS_SU&moid=" + moids.get(0).toString();
		}
		
		/**
		 * Check if a software baseline upgrade is running
		 */
		private boolean automaticSoftwareUpgradeInProgress(){
			// read the passive operation status from the SU status MBean
			Integer passiveRelease = -1;
			// The SU status MBean is looked up by wildcard under the context's resource; the first
			// match is read.
			MOIDList m = context.getManagementServer().queryMBeans(new MOID(
			"com.ericsson.mlne.im.barebone.misc.SU_Status", "su_status:*", context.getResource().getRID()));
		
			try {
				passiveRelease = (Integer) context.getManagementServer().getAttribute(
						 m.get(0), "PassiveOperStatus");
			} catch (OperationException e) {
				Logger.getLogger().warn(e);
			} catch (MBeanException e) {
				Logger.getLogger().warn(e);
			}
		
			// If the read failed, passiveRelease stays -1 and matches none of the statuses, so the
			// result is false; statuses 2, 3, 4, 5 and 8 all count as a baseline upgrade.
			return (passiveRelease.equals(RELEASE_OPER_STARTED) ||
					passiveRelease.equals(RELEASE_OPER_FINISHED) ||
					passiveRelease.equals(RELEASE_OPER_FAILED) ||
		                        passiveRelease.equals(RELEASE_OPER_TESTING) ||
		                        passiveRelease.equals(RELEASE_OPER_TESTING_FROM_MANUAL));
		} 
		
		/**
		 * Get the global software upgrade state of the NE
		 */
		private AxxEnum getSuStatus() {
			MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
			AxxEnum suStatus = null;
			try {
				suStatus = (AxxEnum) MgtUtil.getInstance().getAttribute(
						neMoid, "SwGlobalState");
			} catch (Exception ex) {
				// Any read failure falls back to value 0, which the status switch maps to the
				// no-upgrade text.
				suStatus = new AxxEnum(0, "SW_GLOBAL_STATE");
			}
			return suStatus;
		}
		
		private String getSuStatusText(){

			// A baseline upgrade takes precedence over whatever SwGlobalState reports.
			if (automaticSoftwareUpgradeInProgress()) {
	                        return "Software Baseline Upgrade in progress";
	                } 

			// For example SwGlobalState 5 yields the load-module text, 7 the unit text, and 0 or
			// any unlisted value the no-upgrade text.
			switch (getSuStatus().value()) {
				case 4:				
				case 5:
				case 6:
					return "Load Module Upgrade in progress";				
				case 7:
					return "Unit Upgrade in progress";				
				default:
					return NO_SOFTWARE_UPGRADE_IN_PROGRESS;
			}
		}
		
		/*
		 * @see
		 * com.ericsson.mlcraft.im.common.AttributeGroupHelper#addFieldInfo
		 * (java.util.List)
		 */
		protected void addFieldInfo(List<FieldInfo> fieldInfo) {
			LabelOptions upgradeInProgOptions = null;
			
			Object ftpVersion = null;
			int ftpManagerSupported = 0;
			
			MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
			try {
				ftpVersion = MgtUtil.getInstance().getAttribute(
						neMoid, "FtpVersion");
				ftpManagerSupported = ((AxxEnum)ftpVersion).value();
					
			} catch (Exception ex) {
				// A missing attribute or a value that is not an AxxEnum leaves 0, which selects
				// the EEM link.
				ftpManagerSupported = 0;
			}
			
			// FtpVersion 3 or higher opens the Software_Upgrade_Status form for the NE MOID; 2 or
			// lower launches the EEM view through the #EEM: prefix.
			if (ftpManagerSupported > 2) {	
				String beanClass = neMoid.getClassname();
				OID oid = neMoid.getObjectId();
				RID rid = neMoid.getResourceId();
				
				String cmd = "Viewer.Open(address:'form://../res/forms/su/Software_Upgrade_Status.form?moid=\\'" 
					+ "MOID[" + beanClass + "," + oid.toString() 
					+ "," + rid.toString() 
					+ "]\\',help_id="
					+ (String)null
					+ "')";
					
				upgradeInProgOptions = new LabelOptions(false, 0, 1, cmd);
			}
			else {
				upgradeInProgOptions = new LabelOptions(false, 0, 1, "#EEM:"
					+ SW_EEM_LINK);			
			}
				
			LabelOptions labelOptions = new LabelOptions(false, 0, 1, null);

			String suText = getSuStatusText();
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, suText, moids.get(0), labelOptions));

			// The comparison works because getSuStatusText returns that same constant; any other
			// text gets the progress link instead of a spacer.
			if (suText.equals(NO_SOFTWARE_UPGRADE_IN_PROGRESS)) {
				fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			} else {
				fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Upgrade Progress", moids.get(0),
						upgradeInProgOptions));
			}			
		}
	}
