/*
 * Implements the save hooks of a form that edits EPL service tables, working on the
 * MoAttributeList array the form passes in. validate picks the service table matching the form's
 * ConfigVariant and checks each row. For rows without an Id, it already writes interface usage or
 * port role changes to the MIB before the save. For the priority-mapping variants it range-checks
 * the nested mapping and traffic-class tables. preSave adjusts rows in place, writes
 * NrOf64kSegments = 1 for edited buffer sizes, and computes the checkLicense flag, which postSave
 * on the same instance reads to decide whether an extra RowStatus entry is appended before
 * EplUtil's cached data is cleared.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.common.SnmpToMbeanExceptionMsgHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.ConvUtil;
import no.dravivio.client.util.GUIAttRef;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.ValidationException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;

public class ConfigureEplCallback extends FormSaveCallback {
	/**
	 * Variant codes compared with the EplService ConfigVariant attribute in validate; every value
	 * from LAYER2_PROTOCOL_GUI upward is treated alike.
	 */
	private static int ORIGINAL_GUI = 1;
	private static int PRIO_MAPPING_ONE_ROW_GUI = 2;
	private static int PRIO_MAPPING_GUI = 3;
	private static int QOS_GUI = 4;
	private static int LAYER2_PROTOCOL_GUI = 5;
	/**
	 * Row key holding a row's MOID; validateAddedEplRow treats a non-null value as a row that
	 * already exists, and only rows without it get the new-row checks.
	 */
	private final String TABLE_ID = "Id";
	protected static Logger log = Logger.getLogger(ConfigureEplCallback.class);
	/**
	 * Reset and computed in preSave, then read in postSave, so the two calls must run on the same
	 * instance in that order.
	 */
	private boolean checkLicense;
	private TranslationManager tm = TranslationManager.getInstance();
	protected static MgtUtil mgtUtil = MgtUtil.getInstance();

	/** 
	 * isImprovedL1Supported is used to sign if Improved L1 Creation is supported 
	 */
	protected static boolean isImprovedL1Supported = false;
	
	public ConfigureEplCallback() {
		// The flag is static, so each new callback overwrites the value seen by all instances with
		// the current EthernetUtil answer.
		isImprovedL1Supported = EthernetUtil.isImprovedL1Supported();
	}
	
	/**
	 * Check if need license check 
	 * @param list the MoAttributeList 
	 */
	private void checkNeedLicenseChecking(MoAttributeList list, MOID tableMoid, String tableClassName ) {

		/* Check for added rows */
		Attribute tableAttr = list.getAttribute(getClassName(tableClassName));
		// The table is found under its short class name; if the MO carries no such attribute or it
		// is not a table model, nothing changes.
		if( tableAttr != null && tableAttr.getValue() instanceof AxxMBTableModel) {
			// A null MBean (lookup failed, see getTableMBeanFromMIB) stops the check, so a MIB
			// read failure never sets the flag.
			AxxMBTableMBean tableMBean = getTableMBeanFromMIB(tableMoid, getClassName(tableClassName));
			AxxMBTableModel serviceTable = (AxxMBTableModel) tableAttr.getValue();

			// Only sets checkLicense to true, never back to false: it needs at least one added
			// row, an NPU outside the unsupported list, and more than zero EPL rows left after
			// deletions, e.g. 3 rows with 3 deleted leaves 0 and sets nothing.
			if(tableMBean != null && serviceTable.getAddedRows().entrySet().toArray().length > 0){
				if (isSupportEthSwitchingLicense()
						&& !isLeft1RowOrNone(EplUtil.getInstance().getEplTableRowsize(), serviceTable.getDeletedRows().size())) {
					this.checkLicense = true;
				}
			}
		}else{
			return;
		}
	}
	
	
	/**
	 * When EPL Services are added to the table, a license check is
	 * requested if the NPU supports the ETH SWITCHING LICENSE and
	 * rows remain in the table.
	 */
	@Override
	public void preSave(ApplicationContext appContext, MoAttributeList[] list){
		// Cleared first so a flag from an earlier save cannot reach postSave.
		checkLicense = false;
		Attribute attr = null;
		/* 
		 * The preSave can be both create and edit case.
		 * In edit case check if zero row is left after removed and  if so skip setting check license.
		 * If BufferSize of a traffic class is changed, NrOf64kSegments is reset to 1.
		 */
		for(int i =0; i < list.length; i++) {
			// Only EplService MOs are handled; the table MBeans are always looked up under the
			// first MO's MOID, whichever index matched.
			if(list[i].getMOID().getClassname().equals("com.ericsson.mlne.im.fa.ethernet.EplService")) {
				checkNeedLicenseChecking(list[i], list[0].getMOID(),"com.ericsson.mlne.im.fa.ethernet.TableOfAllEplServices44FP");
				checkNeedLicenseChecking(list[i], list[0].getMOID(),"com.ericsson.mlne.im.fa.ethernet.TableOfAllEplServicesQoS");
				attr = list[i].getAttribute(getClassName("com.ericsson.mlne.im.fa.ethernet.TableOfAllEplServicesL1"));
				if (attr!= null){
					checkNeedLicenseChecking(list[i], list[0].getMOID(), "com.ericsson.mlne.im.fa.ethernet.TableOfAllEplServicesL1");
					MgtUtil mgtUtil = MgtUtil.getInstance();
					Map<?, ?> rows[] = ((AxxMBTableModel)attr.getValue()).getRows();
					for (int j=0; j < rows.length; j++) {
						Map<?, ?> row = rows[j];
						AxxMBTableModel trafficClassTable = null;
						// The traffic-class cell is either a GUIAttRef holding the model being
						// edited, or a TableRef from which a fresh model is built on the stored
						// MOID; any other type leaves the table null and the row is skipped.
						Object o = row.get(getClassName("com.ericsson.mlne.im.fa.ethernet.TrafficClass"));
						if (o.getClass().equals(GUIAttRef.class)) {
							GUIAttRef guiAttr = (GUIAttRef) o;
							trafficClassTable = (AxxMBTableModel) guiAttr.get(getClassName("com.ericsson.mlne.im.fa.ethernet.TrafficClass"));
						} else if (o.getClass().equals(TableRef.class)) {
							TableRef tableRef = (TableRef) o;
							trafficClassTable = new AxxMBTableModel(tableRef.getMoid(), null);
						}
						if (trafficClassTable != null) {
							Map<?, ?> subRows[] = trafficClassTable.getRows();                   
							for (int k=0; k < subRows.length; k++) {
								Map<?, ?> subRow = subRows[k];
								// A sub-row counts as edited when its text appears inside the text
								// of the edited-rows entry set.
								if (trafficClassTable.getEditedRows().entrySet().toString().contains(subRow.toString())) {
									// Both arrays come from the same map, so index n pairs an
									// entry with its value because both views iterate the map in
									// the same order.
									Object[] entrySet =  trafficClassTable.getEditedRows().entrySet().toArray();
									Object[] changedValues = trafficClassTable.getEditedRows().values().toArray();
									for (int n = 0; n < entrySet.length; n++) {
										// Only this sub-row's own edited entry, when its value text
										// mentions BufferSize, triggers the write of
										// NrOf64kSegments = 1 to the sub-row's MOID.
										if (((Map.Entry<?, ?>) entrySet[n]).getKey().equals(subRow) && changedValues[n].toString().contains("BufferSize")){
											// If user modifies buffer size, the NrOf64kSegments is reset to 1.
											HashMap<String, Integer> tempRow = new HashMap<String, Integer>();
											// The write goes straight to the MIB for the sub-row's
											// MOID, ahead of the form's own save; failures are
											// only logged and the save continues.
											tempRow.put("NrOf64kSegments", 1);
											MOID moid = (MOID) subRow.get(TABLE_ID);
											try {
												mgtUtil.getMgtService().setAttributes(moid, ConvUtil.toAttributeList(tempRow));
											} catch (OperationException e) {
												log.error("failed to add instance:" + e.toString());
											} catch (MBeanException e) {
												log.error("failed to add instance:" + e.toString());
											}
										}
									}
								}
							}
						}
					}
				}
				attr = list[i].getAttribute(getClassName("com.ericsson.mlne.im.fa.ethernet.TableOfAllEplServices"));
				if(attr !=null) {
					AxxMBTableModel table = (AxxMBTableModel)attr.getValue();
					AxxMBTableMBean tableMBean = getTableMBeanFromMIB(list[0].getMOID(), getClassName("com.ericsson.mlne.im.fa.ethernet.TableOfAllEplServices"));
					// Each added row in the original table has its WanHoldOffTime divided by 100
					// in place with integer division, e.g. 250 becomes 2, and marks the save for a
					// license check.
					Object[] addedRows = table.getAddedRows().entrySet().toArray();
					for(int j=0; j < addedRows.length; j++) {
						Map m = (Map)((Map.Entry)(addedRows[j])).getKey();
						AxxInteger t = (AxxInteger)m.get("WanHoldOffTime");
						int v = t.value();
						v = v / 100;
						t.setValue(v);
						checkLicense = true;
					}
					
					// Runs after the table checks above for this MO, so it can also clear a flag
					// they set: it clears when MIB rows minus deleted rows is below 1, or when the
					// NPU is in the unsupported list.
					if (tableMBean != null && (isLeft1RowOrNone(tableMBean.getRows().length, table.getDeletedRows().size()) || !isSupportEthSwitchingLicense())) {
						checkLicense = false;
					}
					
				}
			}
		}
		
		// The in-place edits above are made before the base class handles the list.
		super.preSave(appContext, list);
	} 
	 
	@Override
	public void postSave(ApplicationContext appContext, MoAttributeList moList[]) {
		/*
		 * Unless the NE is a CN210 Release 1, a RowStatus entry for the first MO
		 * is appended so that the license gets checked.
		 */
		MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
		// isCN210Release1 is false for any NE class other than MLCN, so only that class can skip
		// the license entry.
		if (this.checkLicense && !isCN210Release1(neMoid)) {
			AttributeList licensedData = new AttributeList();
			licensedData.add(new Attribute("RowStatus", 4));
			// The list is copied into an array one longer, and the extra slot gets the first MO's
			// MOID with RowStatus 4, e.g. two MOs become three; moList must hold at least one
			// element here.
			MoAttributeList[] newMoList = new MoAttributeList[moList.length+1];
			for (int i = 0 ; i < moList.length ; i++) {
				newMoList[i] = moList[i];
			}
			newMoList[moList.length] = new MoAttributeList(moList[0].getMOID(), licensedData);
			super.postSave(appContext, newMoList);
		} else if (moList != null) {
			super.postSave(appContext, moList);
		}
		
		// Cached EPL data is cleared on both paths, so the next use of EplUtil starts fresh.
		EplUtil.getInstance().clearEplData();
	}
	
	/**
	 * Returns the text after the last dot, e.g. "a.b.TrafficClass" gives "TrafficClass"; with no
	 * dot, lastIndexOf gives -1 and the whole string is returned.
	 */
	private String getClassName(String inClass) {
		return inClass.substring(inClass.lastIndexOf('.') + 1);
	}
	
	private void ShowError(ApplicationContext appContext, String inString) {
		TranslationManager tm = TranslationManager.getInstance();
		// Both title and message go through the translation manager; the title is always the EPL
		// configuration title.
		appContext.showErrorDialog(tm.getString("$ETHERNET.EPL_CONFIG_TITLE"), tm.getString(inString));
	}

    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list){
    	// Stays ORIGINAL_GUI when the list has no EplService MO; with several, the last one's
    	// variant and MOID win.
    	Integer guiVariant = ORIGINAL_GUI; 
	AxxMBTableModel serviceTable = null;
	Boolean warned = false;
	MOID moid=null;

	for(int i=0; i < list.length; i++) {
            if(list[i].getMOID().getClassname().equals("com.ericsson.mlne.im.fa.ethernet.EplService")) {
                moid = list[i].getMOID();
            	guiVariant = (Integer)list[i].getAttribute("ConfigVariant").getValue();
                
                    // Variants of 5 and above pick the 44FP table; none of the following branches
                    // match them, so it is kept. Variant 4 picks QoS, 2 and 3 pick L1, and 1 picks
                    // the original table.
                    if (guiVariant >= LAYER2_PROTOCOL_GUI) {
                       	serviceTable = (AxxMBTableModel) list[i].getAttribute(getClassName("com.ericsson.mlne.im.fa.ethernet.TableOfAllEplServices44FP")).getValue();
                    }

                    if (guiVariant == QOS_GUI) {
                       	serviceTable = (AxxMBTableModel) list[i].getAttribute(getClassName("com.ericsson.mlne.im.fa.ethernet.TableOfAllEplServicesQoS")).getValue();
                    } else if (guiVariant == PRIO_MAPPING_ONE_ROW_GUI || guiVariant == PRIO_MAPPING_GUI) {
                       	serviceTable = (AxxMBTableModel) list[i].getAttribute(getClassName("com.ericsson.mlne.im.fa.ethernet.TableOfAllEplServicesL1")).getValue();
                    } else if (guiVariant == ORIGINAL_GUI) {
                       	serviceTable = (AxxMBTableModel) list[i].getAttribute(getClassName("com.ericsson.mlne.im.fa.ethernet.TableOfAllEplServices")).getValue();
                    }
            }
        }

    	// Null when no EplService MO was found or the variant matches no branch, e.g. 0; a generic
    	// dialog is shown and validation fails.
    	if (serviceTable == null) {
	    	appContext.showErrorDialog("Validation error!");
		return false;
    	}
    	Map<?, ?> rows[] = serviceTable.getRows();
    	    		
	for (int k=0; k < rows.length; k++) {
		try {
			// Throws ValidationException for bad new rows; its message is shown and validation
			// stops at the first failing row.
			validateAddedEplRow(appContext, rows[k]);
		} catch (ValidationException e) {
			appContext.showErrorDialog(tm.getString("$ETHERNET.EPL_CONFIG_TITLE"), e.getMessage());
			return false;
		}
		
 		// The nested-table checks apply only to the two priority-mapping variants.
 		if (guiVariant == PRIO_MAPPING_ONE_ROW_GUI || guiVariant == PRIO_MAPPING_GUI) {
			AxxMBTableModel priorityMappingTable = null;
			AxxMBTableModel trafficClassMappingTable = null;
			AxxMBTableModel trafficClassTable = null;
		
			GUIMOID guimoid = (GUIMOID)rows[k].get(TABLE_ID);
			// A row without an Id returns true at once, so later rows and the base-class
			// validation are not reached.
			if (guimoid == null) {
				return true;
			}
				Integer trustedPort = ((AxxEnum)rows[k].get("TrustedPort")).value();
				Integer mappingType = ((AxxEnum)rows[k].get("MappingType")).value();
			Object o = rows[k].get(getClassName("com.ericsson.mlne.im.fa.ethernet.PriorityMapping"));
		
			// Each nested table below is resolved the same way: a GUIAttRef gives the model being
			// edited, otherwise the cell is cast to TableRef and a fresh model is built on its
			// MOID.
			if (o.getClass().equals(GUIAttRef.class)) {
				GUIAttRef guiAttr = (GUIAttRef) o;
				priorityMappingTable = (AxxMBTableModel) guiAttr.get(getClassName("com.ericsson.mlne.im.fa.ethernet.PriorityMapping"));
			} else {
				TableRef tableRef = (TableRef) o;
				priorityMappingTable = new AxxMBTableModel(tableRef.getMoid(), null);
			}

			o = rows[k].get(getClassName("com.ericsson.mlne.im.fa.ethernet.TrafficClassMapping"));
		
			if (o.getClass().equals(GUIAttRef.class)) {
				GUIAttRef guiAttr = (GUIAttRef) o;
				trafficClassMappingTable = (AxxMBTableModel) guiAttr.get(getClassName("com.ericsson.mlne.im.fa.ethernet.TrafficClassMapping"));
			} else {
				TableRef tableRef = (TableRef) o;
				trafficClassMappingTable = new AxxMBTableModel(tableRef.getMoid(), null);
			}

			o = rows[k].get(getClassName("com.ericsson.mlne.im.fa.ethernet.TrafficClass"));
		
			if (o.getClass().equals(GUIAttRef.class)) {
				GUIAttRef guiAttr = (GUIAttRef) o;
				trafficClassTable = (AxxMBTableModel) guiAttr.get(getClassName("com.ericsson.mlne.im.fa.ethernet.TrafficClass"));
			} else {
				TableRef tableRef = (TableRef) o;
				trafficClassTable = new AxxMBTableModel(tableRef.getMoid(), null);
			}

			// Edits to priority mapping are rejected when TrustedPort is 1; every row's
			// NetworkPriority must then lie in 0-7.
			if (priorityMappingTable != null) {
		    	// 1 = Not Trusted
		    	if (trustedPort == 1 && !priorityMappingTable.getEditedRows().isEmpty()) {
	    			ShowError(appContext, "Priority Mapping cannot be edited when Trusted Port is Not Trusted.");
	    			return false;
	    		}
	    		
	    		Map<?, ?> subRows[] = priorityMappingTable.getRows();
	    		for (int j=0; j < subRows.length; j++) {
	    			Map<?, ?> subRow = subRows[j];
	    	    	Integer val = ((Integer)subRow.get("NetworkPriority")).intValue();
	    	    	if (val < 0 || val > 7) {
		    			ShowError(appContext, "Network Priority in Priority Mapping table must be in interval 0-7");
		    			return false;
		    		}
	    		}
	    	}

		// Edits to traffic class mapping are rejected unless MappingType is 3; every row's
		// TrafficClass must lie in 0-7.
		if (trafficClassMappingTable != null) {
	    	// 3 = User Defined
	    	if (mappingType != 3 && !trafficClassMappingTable.getEditedRows().isEmpty()) {
	    		ShowError(appContext, "Traffic Class Mapping cannot be edited when Mapping Type is not User Defined.");
	    		return false;
	    	}
	    		
	    	Map<?, ?> subRows[] = trafficClassMappingTable.getRows();
	    	for (int j=0; j < subRows.length; j++) {
	    		Map<?, ?> subRow = subRows[j];
		    	Integer val = ((Integer)subRow.get("TrafficClass")).intValue();
		    	if (val < 0 || val > 7) {
	    			ShowError(appContext, "Traffic Class in Traffic Class Mapping table must be in interval 0-7");
	    			return false;
	    		}
	    	}
	   	}
		    
	    if (trafficClassTable != null) {
	    	int sum = 0;
	    	Map<?, ?> subRows[] = trafficClassTable.getRows();
			// Decided by EplUtil's NPU class name; the MOID argument is not used.
			boolean isNPU3 = this.isNPU3(list[0].getMOID());
	    	for (int j=0; j < subRows.length; j++) {
	    		Map<?, ?> subRow = subRows[j];
		    	Integer val = ((Integer)subRow.get("PacketAgingTime")).intValue();
		    	if (val < 0 || val > 100) {
		    	    ShowError(appContext, "Packet Aging Time in Traffic Class table must be in interval 0-100");
		    	    return false;
		    	}
		    	// Warns at most once per validate call, and only for an edited sub-row whose aging
		    	// time is 0; any dialog result other than 0 aborts validation.
		    	if(trafficClassTable.getEditedRows().entrySet().toString().contains(subRow.toString()) && val == 0 && !warned) {
		    		warned = true;
		    	    int res = appContext.showWarningDialog("Setting Packet Aging Time to 0 will disable aging function.", "Warning", ApplicationContext.TYPE_OK_CANCEL);
		    	    
		    	    if (res != 0)
		    	    	return false;
		    	}

	    		// Per-row segment limits are 1-248, or 1-64 on NPU3; the sum is checked only off
	    		// NPU3, e.g. four rows of 64 give 256 and fail the 255 limit.
	    		val = ((Integer)subRow.get("NrOf64kSegments")).intValue();
		    	if (!isNPU3){
		    		if(val < 1 || val > 248) {
		    			ShowError(appContext, "Number of 64Kb Segments in Traffic Class table must be in interval 1-248");
		    			return false;
		    		}
		    	}else{
		    		if(val < 1 || val > 64) {
		    			ShowError(appContext, "Number of 64Kb Segments in Traffic Class table must be in interval 1-64");
		    			return false;
		    		}
		    	}
		    	sum += val;
	    	}

		    if (!isNPU3 && sum > 255) {
	    		ShowError(appContext, "Total Number of 64Kb Segments in Traffic Class table must not exceed 255");
		    	return false;
	    	}
		}
	}

	}
	
	// The base-class validation runs only after every row has passed.
	return super.validate(appContext, list);
    }
    
    
	/**
	 * @param appContext The application context.
     * @param row The added row to validate.
     * 
     */
	protected void validateAddedEplRow(ApplicationContext appContext, Map<?, ?> row) {
		// Only rows without an Id, that is rows not yet in the MIB, get these checks.
		if(row.get(TABLE_ID) != null) {
			return;
		}
		
		RID rid = MLNEUtil.getMoid().getResourceId();
		Integer lanIndex = getAvaliableInterfaceForRow(row.get("IndexInterface1"));
		Integer wanIndex = getAvaliableInterfaceForRow(row.get("IndexInterface2"));
		
		// A missing interface cell ends the check without error; a value of 0 or less means no
		// interface was chosen and throws.
		if (lanIndex == null || wanIndex == null) {
				return;
			}
		if (lanIndex <= 0){
				String msgId = isImprovedL1Supported ? "$ETHERNET.EPL_ERROR_NO_IF1" : "$ETHERNET.EPL_ERROR_NO_LAN";
				throw new ValidationException(tm.getString(msgId));					
			}

		if (wanIndex <= 0){
				String msgId = isImprovedL1Supported ? "$ETHERNET.EPL_ERROR_NO_IF2" : "$ETHERNET.EPL_ERROR_NO_WAN";
				throw new ValidationException(tm.getString(msgId));
			}

		// Interface changes are written to the MIB here, before the duplicate checks below, so
		// they have already happened when a duplicate is reported.
		if (EthernetUtil.isImprovedL1Supported() == true)	{
			try {
				connectInterfaceToL1(lanIndex, rid, appContext);
				connectInterfaceToL1(wanIndex, rid, appContext);
			} catch (Exception e) {
				// On the improved-L1 path, the exception message is first passed through
				// SnmpToMbeanExceptionMsgHandler; on the other path it is used as is.
				Throwable updated = SnmpToMbeanExceptionMsgHandler.getInstance().changeExceptionMsg(e);
				throw new ValidationException(updated.getMessage());
			}
		} 
		else {
			try {
				connectLanToL1(lanIndex, rid, appContext);
				connectWanToL1(wanIndex, rid);															

			} catch (Exception e) {
				throw new ValidationException(e.getMessage());
		}
		}
		
		// The match is by substring, so an entry only has to contain the index digits, e.g. 3
		// matches an entry whose text is "13".
		if (isInterfaceDuplicatedInEPL(lanIndex)){
			throw new ValidationException(tm.getString("$ETHERNET.EPL_ERROR_DUPLICATE_LAN"));							
		}

		if (isInterfaceDuplicatedInEPL(wanIndex)){
			throw new ValidationException(tm.getString("$ETHERNET.EPL_ERROR_DUPLICATE_WAN"));
	}
	}

	/**
	 * Long and Integer values are narrowed with intValue; any other non-null value is cast to
	 * AxxEnum, and null gives null.
	 */
	private Integer getAvaliableInterfaceForRow(Object row_if1_value) {
		Integer interfaceIndex = null;
		if (row_if1_value != null) {
			if (row_if1_value.getClass().equals(Long.class)) {
				interfaceIndex = ((Number) row_if1_value).intValue();
			} else if (row_if1_value.getClass().equals(Integer.class)) {
				interfaceIndex = ((Number) row_if1_value).intValue();
			} else {
				interfaceIndex = ((AxxEnum) row_if1_value).value();
	}
		}
		return interfaceIndex;
	}
	
	private void connectInterfaceToL1(Integer idx, RID resourceId, ApplicationContext appContext) throws Exception {
		// The usage value from EplUtil's cached map, keyed "xfEthernetIfUsage." plus the index,
		// names the switch port MOID; PortRole 6 is written only when the port has a
		// config-and-status MOID.
		Integer usage = (Integer) EplUtil.getInstance().getEthernetIfUsageData().get("xfEthernetIfUsage." + idx);
		MOID switchPortMOID = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort", "Switch Port:" + usage,resourceId);
		MOID switchStatusAndConfig = ((AttRef)MgtUtil.getInstance().getAttribute(switchPortMOID, "SwitchPortsConfigAndStatus")).getMoid();
		if (switchStatusAndConfig != null) {
			MgtUtil.getInstance().setAttribute(switchStatusAndConfig, "PortRole", new AxxEnum(6));
		}
	}
	
	/**
	 * Compares EplUtil's cached NPU class name with the NPU3 class; the MOID argument is ignored.
	 */
	private boolean isNPU3(MOID moid){
		String npuClassName;
		npuClassName = EplUtil.getInstance().getNpuClassName();
		return "com.ericsson.mlne.im.barebone.npu.NPU3".equals(npuClassName);
	}
	
	private void connectLanToL1(int interfaceIndex, RID rid, ApplicationContext appContext) throws Exception {
		MOID interfaceMOID = new MOID("com.ericsson.mlne.im.fa.ethernet.LanInterface", "LAN:" + interfaceIndex,rid);
		// Writes PullDownInterfaceUsage 0x0202 only when the cached usage is known and differs
		// from it, after checkResource passes, so a repeat call on a converted interface changes
		// nothing.
		MOID interfaceStatusAndConfig = ((AttRef) MgtUtil.getInstance().getAttribute(interfaceMOID, "LanStatusAndConfig")).getMoid();
		if (interfaceStatusAndConfig != null) {
			Integer usage = (Integer) EplUtil.getInstance().getEthernetIfUsageData().get("xfEthernetIfUsage." + interfaceIndex);
			 if ( usage != null && usage != 0x0202)
			 {
				 checkResource(interfaceMOID, appContext, interfaceStatusAndConfig);
				 MgtUtil.getInstance().setAttribute(interfaceStatusAndConfig, "PullDownInterfaceUsage", new AxxEnum(0x0202));
			 }
	    		}
				}
	private void checkResource(MOID interfaceMOID,
			ApplicationContext appContext, MOID interfaceStatusAndConfig)
			throws OperationException, MBeanException {
		// Throws if the LAN interface's parent ETU has AdminStatus 2, naming the unit by its
		// MocMoi; with no ETU parent, only EplUtil's resource check runs.
		MOID etuMoid = RelationSearchUtil.getParent(interfaceMOID, "com.ericsson.mlne.im.app.etu.physical.ETU");
		if (etuMoid != null) {
			AxxEnum etu3AdminStatus = (AxxEnum)mgtUtil.getMgtService().getAttribute(etuMoid, "AdminStatus");
			String etu3MocMoi = (String)mgtUtil.getMgtService().getAttribute(etuMoid, "MocMoi");
			if(etu3AdminStatus.value() == 2){
				Object[] objectArray = new Object[1];
				objectArray[0] = etu3MocMoi;
				throw new ValidationException(tm.getFormattedString("$ETHERNET.LAN_INTERFACE_CAN_NOT_BE_CONFIGURED", objectArray));
			}
		}
		
		EplUtil.getInstance().checkEPLResources(interfaceMOID);
	}

	private boolean connectWanToL1(int interfaceIndex, RID rid) throws Exception {
		MOID interfaceMOID = new MOID("com.ericsson.mlne.im.fa.ethernet.WanInterface", "WAN:" + interfaceIndex,rid);
		// Same conversion as connectLanToL1 but without the resource check; always returns true,
		// and failures surface only as exceptions.
		MOID interfaceStatusAndConfig = ((AttRef)MgtUtil.getInstance().getAttribute(interfaceMOID, "WanStatusAndConfig")).getMoid();
		if (interfaceStatusAndConfig != null) {
			Integer usage = (Integer)EplUtil.getInstance().getEthernetIfUsageData().get("xfEthernetIfUsage." + interfaceIndex);
			 if ( usage != null && usage != 0x0202)
			 {
				MgtUtil.getInstance().setAttribute(interfaceStatusAndConfig, "PullDownInterfaceUsage", new AxxEnum(0x0202));
			 }
		} 
		
		return true;
	}

	private boolean isInterfaceDuplicatedInEPL(int interfaceIndex) {
			List<?> eplIndexList = EplUtil.getInstance().getEplIndexList();
			for (Object eplIndex : eplIndexList){
			if (eplIndex.toString().contains(String.valueOf(interfaceIndex))){
				return true;
	    	}
	    }
		return false;
	}
	
	/*
     * Get Npu3BStatusAndConfig Mo for npu3_b moc module.
     * 
     * @param etuMoid subslot moid
     * 
     * @return moid the Npu3BStatusAndConfig moid for meeting the conditions, return null by default 
     */
	protected MOID getNpu3BStatusAndConfigMoid(MOID etuMoid) {
    	MOID npu3BStatusAndConfigMoid;
    	MOID workingNPU;
    	
    	try {
    		// Returns null when there is no working NPU, when the attribute is not an AttRef, or
    		// when a MIB error occurs, which is logged.
    		workingNPU = RelationSearchUtil.getWorkingNPU(etuMoid);
    		
    		if(workingNPU == null) {
    			return null;
    		}
    		
    		Object oNpu3BStatusAndConfigMoid = mgtUtil.getMgtService().getAttribute(workingNPU, "Npu3BStatusAndConfig");
    		
    		if((oNpu3BStatusAndConfigMoid instanceof AttRef)) {
    			npu3BStatusAndConfigMoid = ((AttRef)oNpu3BStatusAndConfigMoid).getMoid();
    		} else {
    			return null;
    		}
    	} catch (MBeanException e) {
    		log.error(e);
    		return null;
    	} catch (OperationException e) {
    		log.error(e);
    		return null;
    	}
    	return npu3BStatusAndConfigMoid;
    }
    
    private boolean isCN210Release1(MOID m) {
    	boolean item = false;
    	// Only an MLCN NE reads IsCN210_1_0; any exception, including unboxing a null attribute,
    	// is logged and gives false.
    	if (m.getClassname().toString().equals("com.ericsson.mlcn.im.MLCN")) {
    		try {
    			item = (Boolean)MgtUtil.getInstance().getAttribute(m, "IsCN210_1_0");
    		} catch (Exception e) {
    			log.error(e);
    			return false;
    		}
    	}
		return item;
    }
    
    private boolean isSupportEthSwitchingLicense() {
        String npuClassName = EplUtil.getInstance().getNpuClassName();
    	// True for every NPU class except the five listed.
    	return !npuClassName.equals("com.ericsson.mlne.im.barebone.npu.NPU1_C") 
    	    && !npuClassName.equals("com.ericsson.mlne.im.barebone.npu.NPU1_D")
    	    && !npuClassName.equals("com.ericsson.mlne.im.barebone.npu.NPU_1002")
    	    && !npuClassName.equals("com.ericsson.mlne.im.barebone.npu.NPU_1003")
    	    && !npuClassName.equals("com.ericsson.mlne.im.barebone.npu.PNM_1001");
    }
    
    /**
     * Get AxxMBTableMBean item from MIB
     * 
     * @param moid  MOID to attribute
     * @param tableName Table name
     * @return reference to table
     */
    private AxxMBTableMBean getTableMBeanFromMIB(MOID moid, String tableName) {
        try {
            // Any failure, such as a missing or non-TableRef attribute, is logged and gives null,
            // which callers treat as no license check.
            TableRef ref = (TableRef) MgtUtil.getInstance().getAttribute(moid, tableName);
            return (AxxMBTableMBean) MBeanProxy.createInstance(ref.getMoid(), MgtUtil.getInstance().getMgtService());
        } catch (Exception e) {
            log.error(e);
            return null;
        }
    }
    
    /**
     * Check whether left row of the table is 1 or none
     * @param mibRows the row number get from mib
     * @param deletedRows the row number to be deleted
     * @return true if getting left row is less than 1
     */
    private boolean isLeft1RowOrNone(int mibRows, int deletedRows) {
    	// Example: 3 MIB rows with 3 deleted gives 0, so true; with 2 deleted gives 1, so false.
    	return (mibRows - deletedRows) < 1;
    }
}
