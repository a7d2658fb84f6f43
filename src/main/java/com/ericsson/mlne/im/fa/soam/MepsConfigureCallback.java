/*
 * Checks an edited MEP table before it is saved and reports the first problem found in an error
 * dialog. validate picks the first entry whose MOID class is Dot1AgCfmMa and takes its MEP table.
 * It looks up the managed resource and keeps it in the resource field, then reads the MA's VLAN
 * type. It then runs a chain of checks in which the first failure stops the rest: unique MEP IDs,
 * a chosen port that no MIP conflicts with, VLAN/port or direction/port uniqueness, a total of at
 * most 150 MEPs, no loopback or linktrace test running on deleted MEPs, and no PM session tied to
 * a deleted MEP. The port and test-status checks read the resource field, so they rely on validate
 * having set it first.
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.RID;

public class MepsConfigureCallback extends FormSaveCallback {
	
	/**
	 * Shared by all instances; it resolves every message key used in the dialogs below.
	 */
	private static TranslationManager tm = TranslationManager.getInstance();
	/**
	 * Set in validate and then read by validatePortUsingInMip and both test-status checks; it
	 * stays null until validate finds an MA entry.
	 */
	private ManagedResource resource = null; 
	/**
	 * Compared with the string form of the loopback or linktrace status attribute that is read
	 * from the device.
	 */
	private static final String IN_PROGRESS = "1";
	/**
	 * Combined with a "table.mep" index from getDeletedMepsIndex to form the attribute name that
	 * is read for each deleted MEP.
	 */
	private static final String LBMSTATUS = "dot1agCfmMepTransmitLbmStatus";
	private static final String LTMSTATUS = "dot1agCfmMepTransmitLtmStatus";
	
	/**
	 * Constructor
	 */
	public MepsConfigureCallback() {
		super();
	}
	

	/**
	 * Returns true without running any check, including super.validate, when no Dot1AgCfmMa entry
	 * or no MEP table is present.
	 */
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {		
		boolean valid = true;
		MOID maMoid = null;
		AxxMBTableModel mepTable = null;		
		// Only the first matching MA entry is used; any later ones are ignored.
		for(int i=0; i<list.length; i++) {
			if( list[i].getMOID().getClassname().equals("com.ericsson.mlne.im.fa.soam.Dot1AgCfmMa") ) {
				maMoid = list[i].getMOID();
				mepTable = (AxxMBTableModel)list[i].getAttribute("Dot1AgCfmMepTable").getValue();
				break;
			}
		}
		
		if ((maMoid != null) && (mepTable != null)) {
			MBeanContainer mc = (MBeanContainer)MgtUtil.getInstance().getServiceLocator().lookup("MBeanContainer", false);
			resource = mc.getMResource(maMoid.getResourceId());
			// A VLAN type of 0 selects the VLAN/port check, and any other value selects the
			// direction/port check, because each of those methods returns true early for the other
			// case.
			int vlanType = ((Integer)resource.getAttribute(maMoid, "MaVlanType")).intValue();
			
			// The && chain short-circuits, so only the first failing check shows its dialog. The
			// order matters: the resource field must already be set for the checks that read it.
			valid = super.validate(appContext, list) && 
				  	validateInvalidMepID(appContext, mepTable) &&
				  	validateInvalidSwichPort(appContext, mepTable, maMoid) &&
		              validateMepWithSameVlanIdAndPort(appContext, mepTable, vlanType) &&
		              validateMepWithSameDirectionAndPort(appContext, mepTable, vlanType) &&
		              validateMepNotReachedMaxCount(appContext, mepTable, resource) &&
		              validateTestStatusOfLoopbackTest(appContext, mepTable) &&
		              validateTestStatusOfLinktraceTest(appContext, mepTable) &&
		              validateContainPmSessions(appContext, mepTable, resource);
		}
		
		return valid;
	}
	
	
	/**
	 * Validate there exist PM session which related to MEPs need be deleted.
	 * 
	 * @param appContext
	 * @param mepTable
	 * @param resource
	 * @return
	 */
	private boolean validateContainPmSessions(ApplicationContext appContext, AxxMBTableModel mepTable, ManagedResource resource) {
		// The rows marked for deletion; if there are none, no device table is read.
		Map<?, ?> deletedRows = mepTable.getDeletedRows();
		if (deletedRows.size() == 0) 
			return true;
		
		SnmpAdapter adapter = ((SnmpResource)resource.getResourceImpl()).getAdapter();
		// If the PM session table is null, no deleted MEP can fail this check.
		SnmpTable pmSessionTable = adapter.getIndexTable("xfServiceOamPmSessionCfgEntry", adapter);

		for(Object o : deletedRows.values()){
			Map<?, ?> row = (Map<?, ?>)o;
			MOID mepMoid = (MOID)row.get("Id");
			String mepIndexPart = MOIDUtil.getIndexPart(mepMoid);
			// A MEP index such as 2010.13.79 splits into its MD, MA and MEP parts.
			String[] mepIndexs = mepIndexPart.split("\\."); // md.ma.mep
			if (pmSessionTable != null) {
				int pmSessioCounts = pmSessionTable.getRowCount();
				for (int i = 0; i < pmSessioCounts; i++) {
					String sessionIndex = pmSessionTable.getValueAt(i, 0).toString();
					// 2010.13.79.256 start with 2010.13.79
					if (sessionIndex.startsWith(mepIndexPart)) {
						String[] sessionIndexs = sessionIndex.split("\\."); //md.ma.mep.session

						// Only the first three components must match exactly; the fourth one, the
						// session number, may be anything.
						if (sessionIndexs[0].equals(mepIndexs[0]) && sessionIndexs[1].equals(mepIndexs[1]) && sessionIndexs[2].equals(mepIndexs[2])) {
							appContext.showErrorDialog(tm.getString("$ETHERNET.SOAM_MEPS_CANNOT_DELETE_WITH_SESSION_RELATED"));
							return false;
						}
					}	

				}
				
			}
		}
		
		return true;
	}	
	
	/**
	 * Validating valid interfaces which assign to MEP.
	 * 
	 * @param appContext
	 * @param mepTable
	 * @param maMoid
	 * @return
	 */
	private boolean validateInvalidSwichPort(ApplicationContext appContext, AxxMBTableModel mepTable, MOID maMoid) {
        // Every row is checked, both existing and added rows, not only the changed ones.
        for(Map<?, ?> row : mepTable.getRows()){
        	AxxEnum mepPort = (AxxEnum)row.get("CfmMepPorts");
        	
        	// A port value of -1 means no port was chosen. The wording of the message depends on
        	// whether automatic switch-port assignment is supported.
        	if (mepPort.value() == -1) {
				if(EthernetUtil.isAutoSwPortAssignmentSupported()){
					appContext.showErrorDialog(tm.getString("$ETHERNET.SOAM_ERROE"), tm.getString("$ETHERNET.SOAM_MEPS_INTERFACE_IS_NONE"));
				}else{
					appContext.showErrorDialog(tm.getString("$ETHERNET.SOAM_ERROE"), tm.getString("$ETHERNET.SOAM_MEPS_PORT_IS_NONE"));
				}
				
				return false;
        	}
        	
    		// A non-empty string returned here means a MIP conflicts with this port. The string is
    		// the ready-made message.
    		String errorMessage = validatePortUsingInMip(maMoid, mepPort.value(), resource);
    		if ((errorMessage != null) && (errorMessage.length() != 0)) {
    			appContext.showErrorDialog(tm.getString("$ETHERNET.SOAM_ERROE"), errorMessage);
    			return false;
    		}
        }
        
	    return true;
	}
	
	
	/**
	 * Validate there exist the same mep id.
	 * 
	 * @param appContext
	 * @param mepTable
	 * @return
	 */
	private boolean validateInvalidMepID(ApplicationContext appContext, AxxMBTableModel mepTable) {
		
		// HashSet.add returns false for an ID it already holds, so the first repeated MEP ID is
		// reported.
		HashSet<Integer> mepIds = new HashSet<Integer>();
        for(Map<?, ?> row : mepTable.getRows()){
        	AxxInteger mepId = (AxxInteger)row.get("CfmMepId");
        	if (!mepIds.add(mepId.value())) {
        		appContext.showErrorDialog(tm.getString("$ETHERNET.SOAM_ERROE"), 
        				tm.getFormattedString("$ETHERNET.SOAM_MEPS_NOT_UNIQUE_MEP_ID", new Integer[] {mepId.value()}));
				return false;        		
        	}
        }
        
        
	    return true;		
	}

	/**
	 * Validate there exist mep with same vlan id and port.<BR>
	 * The function is invalid under VLAN_ON_PORT.<BR>
	 * Under VLAN_ON_PORT, same vlan id with same port share one VLAN.
	 *  
	 * @param appContext
	 * @param mepTable
	 * @param vlanType
	 * @return
	 */
	private boolean validateMepWithSameVlanIdAndPort(ApplicationContext appContext, AxxMBTableModel mepTable, int vlanType){
		// Runs only when the VLAN type is 0; for any other type it always passes.
		if(vlanType != 0){
			return true;
		}

        // Maps each VLAN ID to the ports already seen with it. For example, two rows with VLAN 10
        // on port 3 fail on the second row, while VLAN 10 on ports 3 and 4 pass.
        HashMap<Integer, ArrayList<Integer>> vlanPortMapping = new HashMap<Integer, ArrayList<Integer>>();
        for(Map<?, ?> row : mepTable.getRows()){
        	AxxEnum vlanId = (AxxEnum)row.get("CfmMepPrimaryVid");
        	AxxEnum mepPort = (AxxEnum)row.get("CfmMepPorts");
        	// vlan mep check
        	if (vlanPortMapping.containsKey(vlanId.value())){
        		ArrayList<Integer> ports = vlanPortMapping.get(vlanId.value());
        		if (ports.contains(mepPort.value())){
        			if(EthernetUtil.isAutoSwPortAssignmentSupported()){
        				appContext.showErrorDialog(tm.getString("$ETHERNET.SOAM_ERROE"), tm.getString("$ETHERNET.SOAM_MEPS_NOT_UNIQUE_VLAN_ID_PORT_AUTOSWP"));
        			}else{
        				appContext.showErrorDialog(tm.getString("$ETHERNET.SOAM_ERROE"), tm.getString("$ETHERNET.SOAM_MEPS_NOT_UNIQUE_VLAN_ID_PORT"));
        			}
        			
					return false;
        		}
        		else{
        			vlanPortMapping.get(vlanId.value()).add(mepPort.value());
        		}
        	}
        	else {
        		vlanPortMapping.put(vlanId.value(), new ArrayList<Integer>());
        		vlanPortMapping.get(vlanId.value()).add(mepPort.value());
        	}
        }
        return true;
	}
	
	/**
	 * Validate there exist mep with same direction and port.<BR>
	 * The function is invalid under VLAN_ON_PORT.<BR> 
	 * Under VLAN_ON_PORT, mep with same port has same vlan id share vlan.
	 * 
	 * @param appContext
	 * @param mepTable
	 * @param vlanType
	 * @return
	 */
	private boolean validateMepWithSameDirectionAndPort(ApplicationContext appContext, AxxMBTableModel mepTable, int vlanType) {
		// Runs only when the VLAN type is not 0, which is the opposite case to
		// validateMepWithSameVlanIdAndPort.
		if(vlanType == 0){
			return true;
		}
		
        // Maps each direction value to its ports. A second MEP with the same direction on the same
        // port fails the check.
        HashMap<Integer, ArrayList<Integer>> directionPortMapping = new HashMap<Integer, ArrayList<Integer>>();
        for(Map<?, ?> row : mepTable.getRows()){
        	AxxEnum direction = (AxxEnum)row.get("CfmMepDirection");
        	AxxEnum mepPort = (AxxEnum)row.get("CfmMepPorts");
        	if (directionPortMapping.containsKey(direction.value())){
        		ArrayList<Integer> ports = directionPortMapping.get(direction.value());
        		if (ports.contains(mepPort.value())){
        			if(EthernetUtil.isAutoSwPortAssignmentSupported()){
        				appContext.showErrorDialog(tm.getString("$ETHERNET.SOAM_ERROE"), tm.getString("$ETHERNET.SOAM_MEPS_NOT_UNIQUE_PORT_DIRECTION_AUTOSWP"));
        			}else{
        				appContext.showErrorDialog(tm.getString("$ETHERNET.SOAM_ERROE"), tm.getString("$ETHERNET.SOAM_MEPS_NOT_UNIQUE_PORT_DIRECTION"));
        			}

					return false;        			
        		}
        		else{
        			directionPortMapping.get(direction.value()).add(mepPort.value());
        		}
        	}
        	else {
        		directionPortMapping.put(direction.value(), new ArrayList<Integer>());
        		directionPortMapping.get(direction.value()).add(mepPort.value());
        	}
        }
		
		return true;
	}
	
	/**
	 * for MEP:
	 * an interface that is part of an MD, MA, or MEP cannot be part of a higher MA or MEP
	 * 
	 * @param currentMa
	 * @param port ( 1 ~ 100 for port, above 100 for lag)
	 * @param resource
	 * @return
	 */
	private String validatePortUsingInMip(MOID currentMa, int port, ManagedResource resource) {
		// Stays empty when no conflict is found, so the caller gets an empty string.
		StringBuilder builder = new StringBuilder();
		String portType = null;
		RID rid = currentMa.getResourceId();
		// The MD index is the first dot-separated component of the MA's index part.
		String currentMdIndex = MOIDUtil.getIndexPart(currentMa).split("\\.")[0];
		
		SnmpTable mipsTable = ((SnmpResource)resource).getAdapter().getIndexTable("xfServiceOamMipEntry", null);
		for (int i = 0; i < mipsTable.getRowCount(); i++) {
			String mipIndex = mipsTable.getValueAt(i, 0).toString();
			//0x101.0.254.1
			int lastDotIndex = mipIndex.lastIndexOf('.');
			// The port is the last component of the MIP index, and it must parse as a decimal
			// integer.
			int mipPort = Integer.parseInt(mipIndex.substring(lastDotIndex + 1));
			if (mipPort == port) {
				int shownPort = port;
				// Values above 100 are shown as a LAG number. For example, 103 is shown as "LAG
				// 3", while 7 is shown as "Port 7".
				if (port > 100) {
					portType = "LAG ";
					shownPort = port - 100;
				} else {
					portType = "Port ";
				}
				
				String[] mdIndexStrings = mipIndex.split("\\.");
				// A MIP on the same port in the same MD is always a conflict, whatever its level.
				if (mdIndexStrings[0].equals(currentMdIndex)) {
					builder.append(
							tm.getFormattedString("$ETHERNET.SOAM_MEPS_PORT_IS_USING_IN_MIP",
									new String[] {portType + shownPort ,mdIndexStrings[0] + "/" + mdIndexStrings[1]}));
					break;
				}
				// Builds the MOIDs of the MIP's MD and of the current MD so that both CfmMdLevel
				// values can be read.
				MOID mdMoid = new MOID("com.ericsson.mlne.im.fa.soam.Dot1AgCfmMd", "*:" + mdIndexStrings[0], rid);
				MOID currentMdMoid = new MOID("com.ericsson.mlne.im.fa.soam.Dot1AgCfmMd", "*:" + currentMdIndex, rid);
				int mdLevel = ((Integer)resource.getAttribute(mdMoid, "CfmMdLevel")).intValue();
				int currentMdLevel = ((Integer)resource.getAttribute(currentMdMoid, "CfmMdLevel")).intValue();
				// A MIP in another MD conflicts only when that MD's level is less than or equal to
				// the current MD's level. For example, a MIP at level 3 blocks an MD at level 5,
				// but one at level 6 does not.
				if (mdLevel <= currentMdLevel) {
					builder.append(
							tm.getFormattedString("$ETHERNET.SOAM_MEPS_PORT_IS_USING_IN_MIP",
									new String[] {portType + shownPort ,mdIndexStrings[0] + "/" + mdIndexStrings[1]}));
					// Stops at the first conflict, so the message names only one port and MD/MA.
					break;
				}
			}
		}
		
		return builder.toString();
	}
	
	/**
	 * validate there exist reach max count(150).
	 * 
	 * @param resource
	 * @return
	 */
	private boolean validateMepNotReachedMaxCount(ApplicationContext appContext, AxxMBTableModel mepTable, ManagedResource resource) {

		SnmpTable mepsIndexTable = ((SnmpResource)resource).getAdapter().getIndexTable("dot1agCfmMepEntry", null);
		// The projected total is the rows now in the device's MEP index table, plus the added
		// rows, minus the deleted rows. For example, 148 + 4 − 1 = 151 exceeds the limit.
		int rowCount = mepsIndexTable.getRowCount() + mepTable.getAddedRows().size() - mepTable.getDeletedRows().size();
		// A total of exactly 150 is still accepted.
		if (rowCount > 150) {
			appContext.showErrorDialog(tm.getString("$ETHERNET.SOAM_ERROE"), tm.getString("$ETHERNET.SOAM_MEPS_REACH_MAX_COUNT"));			
			return false;
		}

		return true;
	}	
	
	
	/**
	 * Collects every deleted MEP whose loopback status reads as in progress, then shows them all
	 * in one dialog. It uses the resource field that validate set.
	 */
	public boolean validateTestStatusOfLoopbackTest(ApplicationContext appContext, AxxMBTableModel mepTable) {

		SnmpAdapter adapter = ((SnmpResource)resource).getAdapter();
		Set<String> loopbackSet = new HashSet<String>();
		for (String idx : getDeletedMepsIndex(mepTable)) {												
			String testStatus = adapter.getAttribute(LBMSTATUS+"."+idx, null).toString();										  						  		
			if (testStatus.equals(IN_PROGRESS)) {
				loopbackSet.add("MEP "+idx);
			}										
		}
	        
		if (!loopbackSet.isEmpty()) {			
			appContext.showErrorDialog (tm.getString("$ETHERNET.SOAM_ERROE"), tm.getFormattedString("$ETHERNET.SOAM_TEST_STATUS_IN_PROGRESS", 
					                    new String[] {loopbackSet.toString().replaceAll("[\\[\\]]", "").replaceAll("\\.", "\\/"),"Loopback Test"}));
			return false;
		}

		return true;
	}
		
	/**
	 * Does the same as the loopback check but for the linktrace status; it also relies on the
	 * resource field that validate set.
	 */
	public boolean validateTestStatusOfLinktraceTest(ApplicationContext appContext, AxxMBTableModel mepTable) {
		
		SnmpAdapter adapter = ((SnmpResource)resource).getAdapter();
		Set<String> linktraceSet = new HashSet<String>();
		for (String idx : getDeletedMepsIndex(mepTable)) {
			String testStatus =  adapter.getAttribute(LTMSTATUS+"."+idx,null).toString();							  								  							
			if (testStatus.equals(IN_PROGRESS)) {
				linktraceSet.add("MEP "+idx);
			}																						
		}

		if (!linktraceSet.isEmpty()) {
			appContext.showErrorDialog(tm.getString("$ETHERNET.SOAM_ERROE"), 
					tm.getFormattedString("$ETHERNET.SOAM_TEST_STATUS_IN_PROGRESS", 
							new String[] {linktraceSet.toString().replaceAll("[\\[\\]]", "").replaceAll("\\.", "\\/"),"Linktrace Test"}));
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns "tableIndex.mepId" strings. The table index comes from the table's own MOID, and the
	 * MEP ID comes from each deleted row. The result is empty when nothing is deleted.
	 */
	public Set<String> getDeletedMepsIndex(AxxMBTableModel mepTable) {
		if (!mepTable.hasDeletedRows()){
			return new HashSet<String>();
        }
		
		//start index of individual delete mep for read out of test information
		Set<String> mepIdSet = new HashSet<String>();
		MOID moid = mepTable.getMOID();
		String idx = Util.getIndexAsString(moid.getObjectId());
		// Here the keys of the deleted-rows map are read as row maps, whereas
		// validateContainPmSessions reads the values of the same map.
		for (Object obj : mepTable.getDeletedRows().keySet().toArray()){		
			String mepId = ((Map)obj).get("CfmMepId").toString();
			mepIdSet.add(idx+"."+mepId);
		}
		return mepIdSet;
	}
	
	public void postSave(ApplicationContext appContext, MoAttributeList[] moList) {
		AxxMBTableModel table = new AxxMBTableModel();
		
        Attribute attribute = new Attribute("Dot1AgCfmMepTable", table);
        
        // Appends a new empty Dot1AgCfmMepTable attribute to the first list before the parent's
        // postSave runs, so moList must not be empty.
        moList[0].add(attribute);
        
        super.postSave(appContext, moList);
	}
}
