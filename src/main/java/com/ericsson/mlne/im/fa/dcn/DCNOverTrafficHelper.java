/*
 * Static helpers for DCN-over-E1 traffic settings: they pick the units under the chassis that can
 * carry E1 interfaces, build drop-down constraints listing unused E1s, push an N/A value into
 * added table rows through business-rule events, and cache the E1 and PPP interface indices read
 * over SNMP for DCN rows 1 and 2. The cache in dcnAssignedE1AndPPPIndex is filled by the first
 * getAssignedE1 or getPPPIndex call and kept until clearDcnTableData sets it back to null. Most
 * lookups log and swallow exceptions, so callers get null, false or a partly filled result instead
 * of an error.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;
import no.dravivio.mgt.rule.event.AttributeStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IBusinessRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class DCNOverTrafficHelper implements MLCraftConstants, IMC{
	
	//define constant id
	public static final Integer DEFAULT_INDEX = 0;
	public static final String SELECTE_E1 = "<Select Interface>"; 
	public static final String UNKNOW_ID = "Unknown Id"; 
	public static final String NA_VALUE_ID = "N/A"; 
	public static final String NA_VALUE = "N/A"; 
	/**
	 * Display labels for framing codes, used as the values of framingAttrToValueMap.
	 */
	public static final String DSX1_E1_UNFRAMED = "Unframed"; 
	public static final String DSX1_E1 = "Basic Frame";  		
	public static final String DSX1_E1_CRC = "CRC-4 Multiframe";  		
	public static final String DSX1_E1_MF = "Basic Frame no TS";  		
	public static final String DSX1_E1_CRCMF = "CRC-4 Multiframe no TS";
	
	private static final String ATTR_ASSIGNED_E1 = "AssignedE1";
	private static final String PPP_INDEX = "PPPIndex";
	/**
	 * Cache keyed by DCN row number 1 or 2; each inner map holds the AssignedE1 and PPPIndex
	 * values, and null means not loaded yet.
	 */
	public static HashMap<Integer, HashMap<String, Integer>> dcnAssignedE1AndPPPIndex = null;
	
	/**
     * Attr To Value map.
     */
	public static final Map<Integer, String> framingAttrToValueMap = new HashMap<Integer, String>();
   
    /**
     * constructor method.
     */
    public DCNOverTrafficHelper() {
        // The static map is filled only when an instance is constructed, so it stays empty until
        // then; each further construction puts the same five entries again and leaves the content
        // unchanged.
        framingAttrToValueMap.put(9, DSX1_E1_UNFRAMED);
        framingAttrToValueMap.put(4, DSX1_E1);
        framingAttrToValueMap.put(5, DSX1_E1_CRC);
        framingAttrToValueMap.put(6, DSX1_E1_MF);
        framingAttrToValueMap.put(7, DSX1_E1_CRCMF);
    }
	
	public static String getMocMoi(MOID moid) {
		String ret = null;
		try {
			// Returns null if the attribute read throws.
			ret = (String) MgtUtil.getInstance().getAttribute(moid, "MocMoi");
		} catch (Exception e) {
			Logger.getLogger().warn(e);
		}
		return ret;
	}

	private static boolean isE1Used(MOID moid) {
		boolean flag = false;
		try {
			// Usage is found in two hops, X1_Usage reference then its UsedInService flag; a null
			// reference or null flag throws inside the try, so any failed lookup counts the E1 as
			// unused.
			AttRef x1Usage = (AttRef) MgtUtil.getInstance().getAttribute(moid,
					"X1_Usage");
			flag = (Boolean) MgtUtil.getInstance().getAttribute(
					x1Usage.getMoid(), "UsedInService");
		} catch (Exception e) {
			Logger.getLogger().warn(e);
		}
		return flag;
	}

	/**
	 * get Sncp Moid .
	 * @param moid
	 * 
	 * @return getSNCPMoid
	 */
	private static MOID getSNCPMoid(MOID moid) {
		try {
			// Null when the E1 has no SNCP partner or the read fails.
			MOID sncpProtectedInterface = (MOID) MgtUtil.getInstance()
					.getAttribute(moid, "SncpProtectionInterface");
			return sncpProtectedInterface;
		} catch (Exception e) {
			Logger.getLogger().warn(e);
		}
		return null;
	}
	
	/**
	 * Collects the units that may carry E1 interfaces, keyed by unit index.
	 * @return unitWithE1Map
	 */
	public synchronized static Map<Integer,MOID> getUnitWithE1Map()
	{
		Map<Integer,MOID> unitWithE1Map  = new HashMap<Integer, MOID>();
		
		RelationService relationService = MgtUtil.getInstance().getRelationService();

		MOID ne = (MOID)Env.getInstance().getObject("EQUIPMENT.MOID"); 
		RelationResult[] relData = null;
		String[] toClassFilter = { "com.ericsson.mlne.im.common.physical.Module" };
		
		try {
			RelationResult[] chassisRelationResult = null;
			// The chassis is taken from the NE at depth 1, and modules are then searched to depth
			// 2 below the first chassis returned.
			chassisRelationResult = relationService.getReferencedMBeans("*","parent",ne,"child",new String[] {"com.ericsson.mlne.im.barebone.chassis.Chassis"},1);
			
			relData = relationService.getReferencedMBeans("AXXRelation","parent",chassisRelationResult[0].getMOID(),"child",toClassFilter,2);
		}catch (RelationNotFoundException e) {
			Logger.getLogger().error("Unable to fetch modules", e);
		}
		// relData stays null when the relation lookup threw, giving an empty map.
		if (relData == null) {
			return unitWithE1Map;
		}
		ManagementServer mgtService = MgtUtil.getInstance().getMgtService();
		for (int i = 0; i < relData.length; i++) {
			MOID unitMoid = relData[i].getMOID();
			// Power, fan, ETU, SAU, AAU and unsupported units are never offered as E1 carriers.
			if(mgtService.isInstanceOf(unitMoid, "com.ericsson.mlne.im.barebone.power.PFU") || mgtService.isInstanceOf(unitMoid, "com.ericsson.mlne.im.barebone.fan.FAU_External")
					|| mgtService.isInstanceOf(unitMoid, "com.ericsson.mlne.im.app.etu.physical.ETU")|| mgtService.isInstanceOf(unitMoid, "com.ericsson.mlne.im.app.sau.physical.SAU")
					|| mgtService.isInstanceOf(unitMoid, "com.ericsson.mlne.im.app.aau.physical.AAU") || mgtService.isInstanceOf(unitMoid, "com.ericsson.mlne.im.common.physical.Unsupported")) {
				continue;
			}
			try {
				if (!isNpu(unitMoid)) 
				{	  		
					// A non-NPU unit in the upper position is dropped when it is protected, so a
					// protected pair appears once through its low-position unit.
					if (!isLowPosition(unitMoid)) 
					{
						Boolean isProtected = (Boolean) MgtUtil.getInstance().getAttribute(unitMoid, "IsProtected");
						if (isProtected) // if it is protected, skip upper slot
							continue;
					}

				} else {
					// if npu, select the working one
					Boolean isWorkingNPU = (Boolean) MgtUtil.getInstance()
							.getAttribute(unitMoid, "IsWorkingNPU");
					// Of the NPU units, only the working one is kept.
					if (!isWorkingNPU) {
						continue;
					}
				}
			} catch (Exception e) {
				// The unit is still added after a failed read, because the put follows the try
				// block.
				Logger.getLogger().warn(e);
			}
			// Keyed by unit index, so a later unit with the same index replaces an earlier one.
			unitWithE1Map.put(Util.getIndex(unitMoid), unitMoid);
		}
		return unitWithE1Map;
	}
	
	private static boolean isNpu(MOID moid) {
		if (moid == null) {
			return false;
		}
		// NPU detection relies only on the class name containing NPU in any case.
		return moid.getClassname().toUpperCase().contains("NPU");
	}
	
	/**
	 * Used to create the constraints from the E1 interfaces under the selected unit that are not used.
	 */
	public static AxxEnumConstraint getE1UnderUnitConstraint(MOID unitMoid)
	{
		// X1 interfaces are searched up to depth 9 below the unit.
		MOIDList e1MoidList = RelationSearchUtil.getChildren(unitMoid,
				"com.ericsson.mlne.im.common.interfaces.X1", 9);
		AxxEnumConstraint selectedE1Constraint = new AxxEnumConstraint(
				getMocMoi(unitMoid));
		// Index 0 is reserved for the placeholder entry, so a real interface index of 0 would
		// overwrite it.
		selectedE1Constraint.addValue(DEFAULT_INDEX, SELECTE_E1,
				"Please select an E1 interface from drop down list.");
		try {
			for (MOID e1Moid : e1MoidList) {
				MOID sncpMOID = getSNCPMoid(e1Moid);
				// An unused SNCP partner is listed in place of the E1 itself; if the partner is
				// used or absent, the E1 is listed only when it is unused. Example: E1 A protected
				// by unused B lists B, while A protected by used C lists A if A is unused.
				if (sncpMOID != null && !isE1Used(sncpMOID)) {
						selectedE1Constraint.addValue(Util
								.getIndex(sncpMOID), getMocMoi(sncpMOID),
								sncpMOID.toString());
					continue;
				}
				if (!isE1Used(e1Moid)) {
						String e1MocMoi = getMocMoi(e1Moid);
						selectedE1Constraint.addValue(
								Util.getIndex(e1Moid), e1MocMoi, e1Moid
										.toString());
				}
			}
		} catch (Exception e) {
			// An exception ends the loop, and the constraint keeps the entries added before it.
			Logger.getLogger().warn(e);
		}
		return selectedE1Constraint;
	}
	
	/**
	 * Used to display the NA_VALUE.
	 */
	public static  void showNAValue(IContextProvider callback, String destinationAttr, Object userData, IBusinessRule rule)
	{
		// The callback must be an AxxMBTableModel or the cast throws.
		AxxMBTableModel dedicatedE1Model = (AxxMBTableModel)callback;
		Object[] addedRowsArray = dedicatedE1Model.getAddedRows().entrySet().toArray(); 
		for (int i = 0; i < addedRowsArray.length; i++)
		{

			// The keys of the added-rows map are the row maps that the events address.
			Map<?,?> row = (Map<?,?>)((Map.Entry<?,?>)addedRowsArray[i]).getKey();
			// A fresh constraint with the single N/A entry at index 0 is built for each row.
			AxxEnumConstraint defalutConstraint = new AxxEnumConstraint(NA_VALUE);
			defalutConstraint.addValue(DEFAULT_INDEX, NA_VALUE, "");
			AxxEnum defaultValue = new AxxEnum(DEFAULT_INDEX, defalutConstraint);
			AttributeValueChangeEvent changeEvent = new AttributeValueChangeEvent(row, destinationAttr, null, defaultValue);
			changeEvent.setUserData(userData);
			AttributeStateChangeEvent stateChangeEvent = new AttributeStateChangeEvent(row, destinationAttr, null, false);
			stateChangeEvent.setUserData(userData);
			// For every added row the N/A value change is fired first, then a state change
			// carrying false for the same attribute.
			rule.firePropertyChange(changeEvent); 
			rule.firePropertyChange(stateChangeEvent);
		}
	}
	
	/**
	 * Sets the default value of the given column in the first added row.
	 */
	public static void setDefaultValue(AxxMBTableModel tableModel, String columnName, Object value)
	{
	    // Only the first added row found from the top is updated; later added rows keep their
	    // value.
	    for (int i = 0; i < tableModel.getRowCount(); i++)
	    {
	        if (tableModel.isRowAdded(i))
	        {
	            tableModel.setValueAt(value, i, tableModel.getColumnIndex(columnName));
	            break;
	        }
	    }
	}
	
	/**
	 * Shows whether the unit is in the low position.
	 */    
	protected static boolean isLowPosition(MOID moid) {
		// The numeric suffix after the last colon of the object id is the SNMP index; a
		// non-numeric suffix throws NumberFormatException.
		String index = moid.getObjectId().getId();
		index = index.substring(index.lastIndexOf(":") + 1);
		long idx = Long.parseLong(index);
		long prefix = StaticSnmpIdxHelper.instance().getPrefix(idx);
		boolean isLow = true;
		// Prefix 7 decides by slot parity, so slot 2 is low and slot 3 is not; prefix 6 is low,
		// prefix 5 is high, and any other prefix counts as low.
		if (prefix == 7) {
			isLow = (StaticSnmpIdxHelper.instance().getSlotNo(idx) % 2 == 0);
		} else if (prefix == 6) {
			isLow = true;
		} else if (prefix == 5) {
			isLow = false;
		}
		return isLow;
	}
	
	public static Integer getAssignedE1(int tableIndex){
		// The cache is loaded on first use.
		if(dcnAssignedE1AndPPPIndex==null){
			prepareDcnAssignedE1AndPPPIndex();
		}
		HashMap<?,?> e1AndPppIndex = dcnAssignedE1AndPPPIndex.get(tableIndex);
		if(e1AndPppIndex != null){
			return (Integer) e1AndPppIndex.get(ATTR_ASSIGNED_E1);
		}
		// Any table index other than 1 or 2 yields 0; a row whose SNMP value was absent yields
		// null.
		return 0;
	}
	
	/**
	 * Get PPP index according to the given table index.
	 * @param tableIndex
	 * @return PPPIndex
	 */
	public static Integer getPPPIndex(int tableIndex){
		if(dcnAssignedE1AndPPPIndex==null){
			prepareDcnAssignedE1AndPPPIndex();
		}
		HashMap<String, Integer> e1AndPppIndex = dcnAssignedE1AndPPPIndex.get(tableIndex);
		if(e1AndPppIndex != null){
			// Returns null when the PPPIndex entry for the row was not returned by SNMP.
			return e1AndPppIndex.get(PPP_INDEX);
		}
		return 0;
	}
	
	public static void prepareDcnAssignedE1AndPPPIndex(){
		// The null check makes repeated calls no-ops until clearDcnTableData runs; the method is
		// not synchronized.
		if(dcnAssignedE1AndPPPIndex==null){
			dcnAssignedE1AndPPPIndex = new HashMap<Integer, HashMap<String,Integer>>();

			// The adapter comes from the first SnmpResource held by the MBean container.
			SnmpAdapter adapter = getSnmpResource().getAdapter();
			List<String> oidList = new ArrayList<String>();

			oidList.add("xfDcnE1IfIndexOrZero.1");
			oidList.add("xfDcnE1IfIndexOrZero.2");
			oidList.add("xfDcnE1PppIfIndexOrZero.1");
			oidList.add("xfDcnE1PppIfIndexOrZero.2");
			// All four OIDs are read in one request; the .1 and .2 suffixes select DCN row 1 and
			// 2.
			Map<String, ?> attrList = adapter.getAttributes(oidList, null);
			HashMap<String, Integer> tempMap = new HashMap<String, Integer>();
			
			// Values are cast to Integer; an OID missing from the reply stores null in the row
			// map.
			Integer x1Idx = (Integer)attrList.get("xfDcnE1IfIndexOrZero.1");
			Integer pppIndex = (Integer)attrList.get("xfDcnE1PppIfIndexOrZero.1");
			tempMap.put(PPP_INDEX, pppIndex);
			tempMap.put(ATTR_ASSIGNED_E1, x1Idx);
			dcnAssignedE1AndPPPIndex.put(1, tempMap);
			
			x1Idx = (Integer)attrList.get("xfDcnE1IfIndexOrZero.2");
			pppIndex = (Integer)attrList.get("xfDcnE1PppIfIndexOrZero.2");
			HashMap<String, Integer> tempMap2 = new HashMap<String, Integer>();
			tempMap2.put(PPP_INDEX, pppIndex);
			tempMap2.put(ATTR_ASSIGNED_E1, x1Idx);
			dcnAssignedE1AndPPPIndex.put(2, tempMap2);
		}
	}
	
	private static SnmpResource getSnmpResource(){
		MBeanContainer c = (MBeanContainer)ServiceLocator.getInstance().lookup("MBeanContainer", false);
		// Resources are scanned in collection order and the first SnmpResource wins; null is
		// returned when there is none.
		Collection<ManagedResource> resources = c.getMResources();
		
		if(resources!=null){
			Iterator<ManagedResource> iterator = resources.iterator();
			while(iterator.hasNext()){
				ManagedResource resource = iterator.next();
				if(resource instanceof SnmpResource){
					return (SnmpResource)resource;
				}
			}
		}
		return null;
	}
	
	public static void clearDcnTableData(){
		// Dropping the cache forces the next getter call to read the values over SNMP again.
		dcnAssignedE1AndPPPIndex = null;
	}
}
