/*
 * Validates a switch port's provider bridge settings before a save, then in preSave sends newly
 * added CVLAN ranges to the device through a separate range-configure object. validate finds the
 * SwitchPortConfig_UNI MOID and reads whether ranges are supported and the maximum CVLAN count. It
 * collects the CVLAN registration table and the SVLANs present in the device's SNMP VLAN static
 * table, then runs its checks in a fixed order, stopping at the first failure with an error
 * dialog. The isCVlanRangeSupported field is set only in validate and is read by getCVlanIds and
 * preSave, so it stays false in preSave unless validate has run. In preSave, each added range row
 * is written field by field, started with a command, polled until done and then removed from the
 * model; an added single id is written back into CVlanID.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.MOIDHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.RID;

/**
 * form callback for the provider bridge settings of a switch port
 */
@SuppressWarnings("unchecked")
public class SwitchPortProviderBridgeSettingsCallback extends FormSaveCallback
{
	/**
	 * Attribute name of the CVLAN table, looked up by getCVlanTable in validate and by
	 * getAttribute in preSave.
	 */
	private static final String CVLAN_ID_REGISTRATION_TABLE = "CVlanIDRegistrationTable";
	/**
	 * getValidSVLANs reads this SNMP table and uses only its index column, taking each row index
	 * as an existing SVLAN id.
	 */
	private static final String VLAN_TABLE_OID = "dot1qVlanStaticEntry";
	private static final String VLAN_OID = "dot1qVlanStaticName";
	/**
	 * Limit on distinct SVLAN ids across the CVLAN table rows; validate counts them in a set, so
	 * repeated SVLANs count once.
	 */
	private static final int MAX_SVLAN_PER_PORT = 512;
	/**
	 * Chooses whether rows are read from the CVlanIDRange text or from the CVlanID integer; it
	 * keeps its previous value if the device read in validate throws.
	 */
	private boolean isCVlanRangeSupported;
	
	/**
	 * Upper bound used by isCVlanIdsValid; the lower bound is 0 or 1, depending on
	 * isCurrentConstraintValid.
	 */
	private final static int MAX_CVLAN_ID = 4094;

	@Override
	public boolean validate(ApplicationContext appContext,
							MoAttributeList[] list) {
		
		AxxMBTableModel cvlanTable = null;
		HashSet<Integer> validSVLANs = null;
		MgtUtil mgtUtil = MgtUtil.getInstance();
		MOID moid = null;
		
		int maxSupportedCVlans = 0;
		
		// Keeps the last entry whose class name is exactly SwitchPortConfig_UNI; moid stays null
		// if there is none.
		for( int i=0; i<list.length; i++ )
		{
			if ( list[i].getMOID().getClassname().equals("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortConfig_UNI") )
				moid = list[i].getMOID();
		}
		
		// Failures are only logged, and maxSupportedCVlans then stays 0, so any id list that
		// contains a non-zero id fails the count check.
		try {
			isCVlanRangeSupported = (Boolean) MgtUtil.getInstance().getAttribute(moid, "ConfPbCvidRangeSupp");
			maxSupportedCVlans = Integer.parseInt(MgtUtil.getInstance().getAttribute(moid, "MaximumNumberOfCVLAN").toString());
	     } catch (Exception e) {
		  Logger.getLogger().warn(e);
		}
		
		// isInstanceOf also matches subclasses; the table and the SVLAN set come from the last
		// matching entry.
		for ( int i=0 ; i<list.length; i++ )
		{
			if ( mgtUtil.getMgtService().isInstanceOf(list[i].getMOID(), "com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortConfig_UNI") )
			{
				cvlanTable = getCVlanTable(list[i], CVLAN_ID_REGISTRATION_TABLE);
				validSVLANs = getValidSVLANs(list[i].getMOID());
			}		
		}
	
		TranslationManager tm = TranslationManager.getInstance();
		
		
		// The default SVLAN comes from the EthernetSwitchPort entry and must appear among the
		// device's VLAN static rows.
		AxxInteger defaultSVlanID = getDefaultSVlanID(list); 
		
		if(! isSVlanIDexisted(validSVLANs, defaultSVlanID)){
			appContext.showErrorDialog(tm.getString("$ETHERNET.PROVIDER_BRIDGE_SETTINGS"), 
					tm.getFormattedString(
							"$ETHERNET.PROVIDER_BRIDGE_NO_SUCH_SVLAN", new Integer[] {new Integer(defaultSVlanID.value())}));
			return false;
		}
		
		// Deleted rows are skipped, so the range, count and uniqueness checks below see only rows
		// that will remain.
		ArrayList<VlanId> ids = getCVlanIds(cvlanTable);
		
		// Only when ranges are supported can a VlanId be a range, so the range checks are limited
		// to that case.
		if (isCVlanRangeSupported) {
			// check CVlanRange status
			try{
				MOID moidCVlanIdRangeConfigure = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.CVlanIdRangeConfigure",
								"com.ericsson.mlne.im.fa.ethernet_bridge.CVlanIdRangeConfigure.0", moid.getResourceId());
				// Any status other than 2 is reported as a range configuration still running; an
				// exception while reading it is swallowed and the check passes.
				if(getCVlanIDRangeConfigureStatus(moidCVlanIdRangeConfigure) != 2){
					appContext.showErrorDialog(tm.getString("$ETHERNET.PROVIDER_BRIDGE_SETTINGS"), 
							tm.getString("$ETHERNET.PROVIDER_BRIDGE_CVLAN_RANGE_CONFIGURATION_IS_RUNNING"));
					return false;
				}
			}catch(Exception e){
			}
			// check global CVlan range
			if(!isCVlanIdRangesValid(ids)){									
					appContext.showErrorDialog(tm.getString("$ETHERNET.PROVIDER_BRIDGE_SETTINGS"), 
							tm.getString("$ETHERNET.PROVIDER_BRIDGE_INVALID_CVLAN_RANGE"));
					return false;		
			}
		}
		
		// check number of CVlans
		if(!isNumberOfCVlansValid(ids, maxSupportedCVlans)){
			appContext.showErrorDialog(tm.getString("$ETHERNET.PROVIDER_BRIDGE_SETTINGS"), 
					tm.getString("$ETHERNET.PROVIDER_BRIDGE_NR_OF_CVLANS_EXCEEDS_MAXIMUM"));
			return false;		
		}
		// check cvlan values
		if(!isCVlanIdsValid(appContext, tm, ids, isCurrentConstraintValid(moid))){
			return false;
		}
		
		//check unique SVlans and validSVlan
		HashSet<Integer> svlanIds = new HashSet<Integer>();
		// Iterates every row, deleted ones included, so the SVLAN limit and existence checks also
		// cover rows being deleted.
		for (Map<?, ?> row : cvlanTable.getRows())
		{			
			AxxInteger svlanId = (AxxInteger) row.get("SVlanID");
			svlanIds.add(new Integer(svlanId.value()));
			// Checked after each insert, so the error fires as soon as the 513th distinct SVLAN is
			// seen.
			if (svlanIds.size() > MAX_SVLAN_PER_PORT)
			{
				appContext.showErrorDialog(tm.getString("$ETHERNET.PROVIDER_BRIDGE_SETTINGS"), 
						tm.getFormattedString("$ETHERNET.PROVIDER_BRIDGE_TO_MANY_UNIQUE_SVLANS", new Integer[] {new Integer(MAX_SVLAN_PER_PORT)}));
				return false;
			}
			if (!validSVLANs.contains(svlanId.value()))
			{
				appContext.showErrorDialog(tm.getString("$ETHERNET.PROVIDER_BRIDGE_SETTINGS"), 
						tm.getFormattedString("$ETHERNET.PROVIDER_BRIDGE_NO_SUCH_SVLAN", new Integer[] {new Integer(svlanId.value())}));
				return false;
			}
			
			// prompt appropriate messages to the user if a row is deleted and it is used
			if(cvlanTable.isRowDeleted(row) ) { 								
				//'Checking is CVlan defined'					
				Boolean unTaggedPEP = (Boolean) row.get("UntaggedPEP");
				Boolean unTaggedCEP = (Boolean) row.get("UntaggedCEP");
				AxxInteger cvlanId = (AxxInteger) row.get("CVlanID");
				
				// Only deleted rows with both untagged flags set need confirmation; answer 0
				// resets the CE PVID on the device right away, before the save, and any other
				// answer cancels.
				if( unTaggedPEP.booleanValue() && unTaggedCEP.booleanValue()){
					int warningRetValue = appContext.showWarningDialog(tm.getFormattedString(
							"$ETHERNET.PROVIDER_BRIDGE_CVLAN_IS_DEFINED", new Integer[] {new Integer(cvlanId.value())}),
							tm.getString("$ETHERNET.PROVIDER_BRIDGE_SETTINGS"), ApplicationContext.TYPE_YES_NO);
					//'user do not confirm to delete the selected cvlan'
			     	if (warningRetValue != 0){ 
			     		return false;
			     	}else {
			     		// restore the PVID for untagged frames from CE to its default value (zero)
			     		restorePVID2Default(moid);
			     	} 	
				}																																								
			}								
		} 
			
		// Base validation runs only after every local check has passed.
		if (!super.validate(appContext, list))
			return false;

		return true;
	}



	private boolean isSVlanIDexisted(HashSet<Integer> validSVLANs,
			AxxInteger axxInteger) {
		return validSVLANs.contains(axxInteger.value());
	}



	/**
	 * Returns DefaultSVLANID from the first EthernetSwitchPort entry, or null when the list has
	 * none.
	 */
	private AxxInteger getDefaultSVlanID(MoAttributeList[] list) {
		for(int i=0 ; i<list.length; i++){
			if( list[i].getMOID().getClassname().equals("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort")){
				return (AxxInteger)(list[i].getAttribute("DefaultSVLANID").getValue());
			}
		}
		return null;
	}



	/**
	 * When a cvlan record entry is deletable
	 * we should restore the PVID @ to its default value (zero)
	 * @param moid the moid of SwitchPortConfig_UNI
	 */
	private void restorePVID2Default(MOID moid) {
		// Acts only on a SwitchPortConfig_UNI MOID; a failed write is logged and not rethrown, so
		// validation goes on.
		if(moid != null && moid.getClassname().equals("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortConfig_UNI")){
			try {
				MgtUtil.getInstance().setAttribute(moid, "PVidForUntaggedFramesCEUNI", 0);
			} catch (Exception e) {
				Logger.getLogger().error("Failed to set 0 to xfBridgePortPbCepPvid");
			}
		} 
		return;
	}



	/**
	 * @param moid
	 * @return false if the maximum number of CVLANs is 1024 or cannot be read
	 */
	public boolean isCurrentConstraintValid(MOID moid) {
		// A maximum of exactly 1024, or any read or parse failure, makes this false, which raises
		// the minimum CVLAN id in isCVlanIdsValid from 0 to 1.
		boolean currentConstraintValid = true;
		try {
			if(Integer.parseInt(MgtUtil.getInstance().getAttribute(moid, "MaximumNumberOfCVLAN").toString()) == 1024){
				currentConstraintValid = false;
			}
		} catch (Exception se) {
			currentConstraintValid = false;
		}
		return currentConstraintValid;
	}



	private HashSet<Integer> getValidSVLANs(MOID vlanConfigAndStatusMOID)
	{
		HashSet<Integer> validSVLANs = new HashSet<Integer>();
		SnmpAdapter adapter = getAdapter(vlanConfigAndStatusMOID.getResourceId());
		SnmpTable table = adapter.getTable(VLAN_TABLE_OID, new String[] {VLAN_OID}, 0, null);
		
		// A table with no columns gives an empty set, and the default SVLAN check in validate then
		// fails.
		if (table.getColumnCount() != 0) {
			List<?> sVlanIDList = table.getIndexTable().getColumn(0);
			for (int i = 0;  i < sVlanIDList.size(); i++)
			{
				// Each index value is converted through its string form, e.g. an index of "100"
				// adds 100.
				validSVLANs.add(new Integer(sVlanIDList.get(i).toString()));
			}			
		}
		return validSVLANs;
	}
	
	/**
	 * Finds the MBeanContainer, fetches the managed resource for the id and returns its SNMP
	 * adapter; returns null if the resource is not an SnmpResource or the lookup throws, which is
	 * logged.
	 */
	private SnmpAdapter getAdapter(RID resourceId ) {
		ServiceLocator locator = ServiceLocator.getInstance();
		MBeanContainer cont = (MBeanContainer)locator.lookup( "MBeanContainer", true );
		SnmpAdapter adapter = null;
		try {
			ManagedResource res = cont.getMResource( resourceId );
			if( res instanceof SnmpResource ){
				SnmpResource snmpRes = (SnmpResource)res;
				adapter = snmpRes.getAdapter();
			}
		} catch (Exception e) {
			Logger.getLogger().error(e);
		} 
		return adapter;
	}
	
	@Override
	public void preSave(ApplicationContext appContext, MoAttributeList[] moList) {
		// The base preSave runs before any CVLAN handling.
		super.preSave(appContext, moList);
		
		for(MoAttributeList list: moList) {

			// The MOID always comes from the first entry, whatever entry is being iterated; its
			// resource id and index string give the range MOID and the bridge port.
			MOID moid = moList[0].getMOID();
			
			Attribute table = list.getAttribute(CVLAN_ID_REGISTRATION_TABLE);
			// Returns from the whole method at the first entry without the table, so later entries
			// are not processed.
			if (table == null) return;
				
			AxxMBTableModel model = (AxxMBTableModel) table.getValue();

			// Only added rows are handled here; edited rows are left as they are.
			Object[] added = model.getAddedRows().entrySet().toArray();

			for (int row = 0; row < added.length; row++) {

		            Map<Object, Object> m = (Map) ((Map.Entry) added[row]).getKey();
		                        
					VlanId id = null;

					if (isCVlanRangeSupported) {
						String cVlanIdRange = m.get("CVlanIDRange").toString();
						id = VLANUtility.getVlanId(cVlanIdRange);

					} else {
						int vlanId = Integer
								.parseInt(m.get("CVlanID").toString());

						id = new VlanId(Integer.valueOf(vlanId), null);
					}
					
					// A range is not stored as a single table row but sent to the
					// CVlanIdRangeConfigure object.
					if (id.isRange()) {
						try
						{
							MOID moidCVlanIdRangeConfigure = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.CVlanIdRangeConfigure",
				                 "com.ericsson.mlne.im.fa.ethernet_bridge.CVlanIdRangeConfigure.0", moid.getResourceId());
							// The bridge port number is parsed from the index string of the port
							// MOID.
							int bridgeport = Integer.parseInt(MOIDHelper.Instance().getIdxString(moid));
							int svlanId = Integer.parseInt(m.get("SVlanID").toString());
							int status = getCVlanIDRangeConfigureStatus(moidCVlanIdRangeConfigure);
							// While the status is 1 nothing is written, and the row stays in the
							// model unchanged.
							if(status != 1){
								
								// The range parameters are all written before Command, because
								// setting Command to 2 starts the operation.
								MgtUtil.getInstance().setAttribute(moidCVlanIdRangeConfigure, "BridgePort", new AxxInteger(bridgeport));
								MgtUtil.getInstance().setAttribute(moidCVlanIdRangeConfigure, "CVlanIdStart", new AxxInteger(id.start.intValue()));
								MgtUtil.getInstance().setAttribute(moidCVlanIdRangeConfigure, "CVlanIdEnd", new AxxInteger(id.end.intValue()));
								MgtUtil.getInstance().setAttribute(moidCVlanIdRangeConfigure, "SVlanId", new AxxInteger(svlanId));
								
								MgtUtil.getInstance().setAttribute(moidCVlanIdRangeConfigure, "Command", 2);
								// wait until the range configuration command has completed
								int command;
								// Busy-polls with no delay or timeout until Command reads 1; an
								// exception while reading leaves the loop through the catch below.
								do{
									command = getCVlanIDRangeConfigureCommand(moidCVlanIdRangeConfigure);									
								}while(command != 1);
										
								// Once the command completes, the row's pending data is cleared
								// and the row is removed from the model, then the open form viewer
								// is refreshed.
								model.clearAllDataOverhead(m);
								model.removeRow(m);
								
								MLCraftFormViewer view = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
						    	view.refresh();		    	
							}
							
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
																			
					} else {

						// A single id parsed from CVlanIDRange text is stored as CVlanID, so the
						// row carries an integer id.
						m.put("CVlanID", id.start);
					}
			}
		}
	}
	
	/**
	 * Reads the Status enum as an int; exceptions reach the caller, which handles them.
	 */
	private int getCVlanIDRangeConfigureStatus(MOID moid) throws Exception {
			return ((AxxEnum) MgtUtil.getInstance().getAttribute(moid,
							"Status")).value();
	}
	
	/**
	 * Reads the Command enum as an int; preSave polls this until it reads 1.
	 */
	private int getCVlanIDRangeConfigureCommand(MOID moid) throws Exception {
		return ((AxxEnum) MgtUtil.getInstance().getAttribute(moid,
						"Command")).value();
}

	
	/**
	 * Returns the first matching table that has added, edited or deleted rows; otherwise the last
	 * non-null matching table, or null if there is none.
	 */
	private AxxMBTableModel getCVlanTable(MoAttributeList mal, String name) {
		AxxMBTableModel model = null;
		for (int i = 0; i < mal.size(); i++) {
			if (mal.get(i).getName().equals(name)
					&& mal.get(i).getValue()!=null) {
				model = (AxxMBTableModel) mal.get(i).getValue();
				if(model.getAddedRows().size() > 0 || model.getEditedRows().size() > 0 || model.getDeletedRows().size() > 0){
					return model;
				}
			}
		}
		return model;
	}
	
	private ArrayList<VlanId> getCVlanIds(AxxMBTableModel model) {
		
		ArrayList<VlanId> ids = new ArrayList<VlanId>();
		
		
		for (Map<?, ?> row : model.getRows()) {
			if (model.isRowDeleted(row)) {
				continue;
			}

			VlanId id = null;
			if (isCVlanRangeSupported) {
				String cVlanIdRange = row.get("CVlanIDRange").toString();
				id = VLANUtility.getVlanId(cVlanIdRange);
			} else {
				int vlanId = Integer.parseInt(row.get("CVlanID").toString());
				
				id = new VlanId(Integer.valueOf(vlanId), null);
			}
			ids.add(id);
		}
		return ids;
	}
	
	/**
	 * Each id must be marked valid and have start not above end, a single id being compared with
	 * itself; at most one range is allowed overall, so "10-20" and "30-40" fail at the second
	 * range.
	 */
	private boolean isCVlanIdRangesValid(ArrayList<VlanId> ids){
		int rangeCounter = 0;
		//Check each cvlan id and range
		for (VlanId id : ids) {
			
			if(id.isValid && isCVlanIdRangeValid(id.start, (id.end == null) ? id.start : id.end)){
				if(id.isRange()){
					rangeCounter++;
					if(rangeCounter > 1){
						//Only one range is allowed for all CVlans
						return false;
					}
				}
			}
			else{
				return false;
			}

		}
		
		return true;

	}
	
	private boolean isCVlanIdRangeValid(int rangeStart, int rangeEnd){
		if(rangeStart > rangeEnd){
			return false;
		}
		
		return true;
	}
	
	/**
	 * Ranges are expanded so that every member is checked; uniqueness is tested before bounds, so
	 * a duplicate is reported first. For example, id 0 with a false constraint gives minVal 1 and
	 * is rejected as out of range.
	 */
	private boolean isCVlanIdsValid( ApplicationContext appContext, TranslationManager tm, ArrayList<VlanId> ids, boolean isCurrentConstraintValid){
		 HashSet<Integer> vlanIds = new HashSet<Integer>();		
		 int minVal;
	
		 if(isCurrentConstraintValid){
			 //'when 0 is used as cvlan'
			 minVal = 0;
		 }else{
			 minVal = 1;
		 }
		 
		for (VlanId id : ids) {
			if (id.isRange()) {
				// Cvlanids in the range should be unique
				for (int i = id.start; i <= id.end.intValue(); i++) {

					if (!vlanIds.add(new Integer(i))) {

						appContext.showErrorDialog(tm
								.getString("$ETHERNET.PROVIDER_BRIDGE_SETTINGS"),
								tm.getFormattedString("$ETHERNET.PROVIDER_BRIDGE_NOT_UNIQUE_CVLAN_ID",
														new Integer[] { new Integer(i) }));

						return false;
					}

					
					if(i < minVal || i > MAX_CVLAN_ID){
						 appContext.showErrorDialog(tm.getString("$ETHERNET.PROVIDER_BRIDGE_SETTINGS"),
														tm.getFormattedString(
																"$ETHERNET.PROVIDER_BRIDGE_CVLAN_ID_NOT_IN_RANGE",
																new Integer[] {
																		new Integer(minVal),
																		new Integer(MAX_CVLAN_ID) }));
						return false; 
					}
				}
			} else {
				// CVlanid must be unique
				if (!vlanIds.add(new Integer(id.start.intValue()))) {
					appContext.showErrorDialog(tm
							.getString("$ETHERNET.PROVIDER_BRIDGE_SETTINGS"),
							tm.getFormattedString("$ETHERNET.PROVIDER_BRIDGE_NOT_UNIQUE_CVLAN_ID",
									new Integer[] { new Integer(id.start.intValue()) }));
					return false;
				}

				if (id.start.intValue() < minVal
						|| id.start.intValue() > MAX_CVLAN_ID) {
					appContext.showErrorDialog(tm.getString("$ETHERNET.PROVIDER_BRIDGE_SETTINGS"),
														tm.getFormattedString(
																"$ETHERNET.PROVIDER_BRIDGE_CVLAN_ID_NOT_IN_RANGE",
																new Integer[] {
																		new Integer(minVal),
																		new Integer(MAX_CVLAN_ID) }));
					return false;
				}
			}
		}
		
		
		 
      	return true;
	}

	/**
	 * A range counts end - start + 1; one is subtracted once if any id starts at 0. For {0, 5,
	 * 10-19} the count is 1+1+10 = 12, minus 1 gives 11, which is then compared with the device
	 * maximum.
	 */
	private boolean isNumberOfCVlansValid(ArrayList<VlanId> ids, int maxSupportedCVlans){
		
		int count = 0;
		boolean isIdZeroUsed = false;
		
		for (VlanId id : ids) {
			if (id.isRange()) {
				count = count + id.end.intValue() - id.start.intValue() + 1;
			}else{
				count++;
			}
			if(id.start.intValue() == 0){
				isIdZeroUsed = true;
			}
		}
		
		if (isIdZeroUsed){
			count--;
		}
			
		return (count <= maxSupportedCVlans);
	}
	
}
