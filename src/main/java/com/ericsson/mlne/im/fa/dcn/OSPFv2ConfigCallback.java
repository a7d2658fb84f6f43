/*
 * Validates and saves edits to the OSPFv2 network table, where each row is identified by its
 * network address and subnet mask. validate first calls skipValidation, which finds the OSPFv2
 * attribute list, stores it in the shared field ospfAreaAttributeList, and drops the table
 * attribute when nothing was edited or added. It then runs the superclass checks and three per-row
 * checks on the edited rows: address format, mask shape, and whether the address fits inside its
 * mask. The checkDuplicateRecord override compares the address-plus-mask key of each edited row
 * with the other edited rows and the unedited table rows, then checkAddedRow compares added rows
 * with existing managed objects. preSave handles each edited row whose pair really changed: it
 * either moves the area settings onto a row that already has the new pair, or adds a replacement
 * row and deletes the old one.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlcraft.common.util.Util;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.TableRef;

/**
 * Update callback for editing OSPFv2 Areas
 */
public class OSPFv2ConfigCallback extends OSPFConfigCallback {


	//  Common messages
	private final static String ERROR_MSG_NETADDRESS = "Network Address must be a valid IP Address.";
	/**
	 * Shown by checkAddedRow when an added row's address and mask already belong to an existing
	 * managed object.
	 */
	private final static String ERROR_MSG_DUPLICATE_RECORD_WITH_MIB =
	"OSPF Area must have unique combination of Network Address and Subnet Mask.\nAdding an existing record is not allowed.";
	private final static String ERROR_MSG_ROUTE_MASK = "Subnet Mask must have a valid net mask.";
	private final static String ERROR_MSG_NETADDRESS_AND_ROUTEMASK = "The combination of Network Address and Subnet Mask must be valid.";
	private static Logger log = Logger.getLogger();
	
    /**
     * skipValidation must run first because it sets ospfAreaAttributeList, which every later check
     * reads. Each check stops at the first failing row and shows one dialog, so the user sees only
     * the first error found.
     */
    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {

        if (skipValidation(list))
            return true;

        if (!super.validate(appContext, list))
            return false;

    	if (!checkIPaddress(appContext, ospfAreaAttributeList, "NetAddress")) {
    		appContext.showErrorDialog(getTitle(), ERROR_MSG_NETADDRESS);
    		return false;
    	}
        //  check Route Mask
        if (!checkRouteMask(appContext, ospfAreaAttributeList)) {
        	appContext.showErrorDialog(getTitle(), ERROR_MSG_ROUTE_MASK);
    		return false;
        }
        //  check Network Address and Route Mask
        if (!checkNeAddressAndRouteMask(appContext, ospfAreaAttributeList)) {
    		appContext.showErrorDialog(getTitle(), ERROR_MSG_NETADDRESS_AND_ROUTEMASK);
    		return false;
        }
        return true;
    }
    
    /*
     * A valid net mask has only leading ones in its binary form, so "01" must not occur.
     */
    private boolean checkRouteMask(ApplicationContext appContext,
    		MoAttributeList eqRoot) {

    	Object[] rows = getTableEditedRows(eqRoot, getOspfConfigTableName());
    	for (Object row : rows) {
    		Map<?, ?> m = (Map<?, ?>) ((Entry<?, ?>) row).getKey();
    		String subnetMask = m.get("SubnetMask").toString();
    		if (!IPAddress.validate(subnetMask))
    			return false;
			String[] tmpArray = subnetMask.split("\\.");
			StringBuffer binarySubnetmask = new StringBuffer();
			for (String tmp : tmpArray) {
				// toBinaryString drops leading zeros, so octet 8 gives "1000" and is padded to
				// "00001000". This keeps every octet at exactly eight bits, so a "01" found across
				// an octet boundary is real.
				String binaryString = Long.toBinaryString(Integer.valueOf(tmp));
				if (binaryString.length() < 8) {
					StringBuffer zeroString = new StringBuffer();				
					for (int i = 0; i < 8 - binaryString.length(); i++) {
						zeroString.append("0");
					}
					binaryString = zeroString + binaryString;
				}
				binarySubnetmask.append(binaryString);
	    		if (Integer.valueOf(tmp) < 0 || Integer.valueOf(tmp) > 255)
	    			return false;
			}
			// A contiguous mask is ones followed only by zeros, so the pattern "01" can appear
			// only when a zero is followed by a one. An all-zero mask also passes.
			if (binarySubnetmask.toString().contains("01"))
				return false;
    	}

		return true;
	}

    private String convertIP2HexString(String ipAddress) {
		String[] ipArray = ipAddress.split("\\.");
		StringBuilder result = new StringBuilder();
		for (String tmp : ipArray) {
			String hextmp = Integer.toHexString((Integer.valueOf(tmp)));
			if (hextmp.length() < 2)
				hextmp = "0" + hextmp;		
			result.append(hextmp);	
		}		
		return result.toString();
	}
	private boolean checkNeAddressAndRouteMask(ApplicationContext appContext,
    		MoAttributeList eqRoot) {

    	Object[] rows = getTableEditedRows(eqRoot, getOspfConfigTableName());
    	for (Object row : rows) {
    		Map<?, ?> m = (Map<?, ?>) ((Entry<?, ?>) row).getKey();
    		String subnetMask = m.get("SubnetMask").toString();
    		String ipNetAddress = m.get("NetAddress").toString();

    		// The hex text is parsed as a long because a mask such as ffffff00 equals 4294967040,
    		// which is larger than Integer.MAX_VALUE.
    		long ipOld = Long.valueOf(convertIP2HexString(ipNetAddress), 16);  
    		long netAdd = ipOld & Long.valueOf(convertIP2HexString(subnetMask), 16);  
			if (ipOld != netAdd)
				return false;
    	}

		return true;
	}
    
    /**
     * attributeID selects which column of each edited row is checked. A blank value is rejected
     * before IPAddress.validate is called.
     */
    private boolean checkIPaddress(ApplicationContext appContext,
    		MoAttributeList eqRoot, String attributeID) {

    	Object[] rows = getTableEditedRows(eqRoot, getOspfConfigTableName());
    	for (Object row : rows) {
    		Map<?, ?> m = (Map<?, ?>) ((Entry<?, ?>) row).getKey();
    		String ipAddress = m.get(attributeID).toString() + "";
    		
    		if ("".equals(ipAddress.trim()))
    			return false;
    		if (!IPAddress.validate(ipAddress))
    			return false;
    	}

		return true;
	}

	/**
     * Overridden since check for duplicates depends on the combined value
     * attribute parameters (NetworkAddress + SubnetMask).
     */
    @Override
    protected boolean checkDuplicateRecord(ApplicationContext appContext, MoAttributeList eqRoot) {
        // Each row's Id is removed from the map of non-deleted rows for every edited row, so an
        // edited row is never compared with its own stored entry.
        Map<MOID, Map<String, Object>> tableDetails = Collections.synchronizedMap(getTableDetails(eqRoot.getMOID(),
                getOspfConfigTableName(), eqRoot));
        Object[] editedRows = getTableEditedRows(eqRoot, getOspfConfigTableName());
        String[] attrs = {"NetAddress", "SubnetMask"};
        List<String> editedDatas = new ArrayList<String>();
        for (Object editedRow : editedRows) {
            Map<?, ?> m = (Map<?, ?>) ((Entry<?, ?>) editedRow).getKey();
            MOID moid = (MOID) m.get("Id");
            tableDetails.remove(moid);
        }
                
        List<String> records = new ArrayList<String>();
        Iterator<MOID> iterator = tableDetails.keySet().iterator();
        while (iterator.hasNext()) {
            StringBuffer recordKey = new StringBuffer();
            MOID key = iterator.next();
            Map<String, Object> record = tableDetails.get(key);
            for (String attr : attrs) {
                recordKey.append(record.get(attr).toString());
            }
            records.add(recordKey.toString());
        }

        for (Object row : editedRows) {
            Map<?, ?> m = (Map<?, ?>) ((Entry<?, ?>) row).getKey();
            IPAddress subnetMask = (IPAddress) m.get("SubnetMask");
            IPAddress netAddress = (IPAddress) m.get("NetAddress");
            try {
                //the editedKey should be transferred to decimal format
                String editedKey = null;
                // If either address cannot be resolved, the whole check returns true at once and
                // the remaining rows are not compared. Rejecting a bad address is left to the
                // format checks.
                try{
                	editedKey = InetAddress.getByName(netAddress.toString()).getHostAddress() 
					+ InetAddress.getByName(subnetMask.toString()).getHostAddress();
                } catch(Exception e){
                	//this situation is covered by other cases, when the ip address is wrong, 
                	//the invalid address should be allowed until it has correct value in IPAddress format.
                	return true;
                }
                // An edited key is first compared with the keys of earlier edited rows, then with
                // the keys of the unedited rows.
                if (editedDatas.contains(editedKey)) {
                    appContext.showErrorDialog(getTitle(),
                            "OSPF Area must have unique combination of Network Address and Subnet Mask.");
                    return false;
                }
                else {
                    editedDatas.add(editedKey);
                    if (records.contains(editedKey)) {
                        appContext.showErrorDialog(getTitle(),
                                "OSPF Area must have unique combination of Network Address and Subnet Mask.");
                        return false;
                    }

                }
            } catch (Exception e) {
            	// Any other failure is logged, and the row counts as passing.
            	log.error("Exception when checkDuplicateRecord", e);
            }
        }

        // Duplicates among added rows are checked only after all edited rows pass.
        if (!checkAddedRow(appContext, eqRoot))
            return false;
        
        return true; 
    }

    @Override
    protected boolean checkAddedRow(ApplicationContext appContext, MoAttributeList eqRoot) {
        // The keys of the added-rows map are the row maps themselves. Each row is looked up with
        // haveSameOSPFRecord, and any match rejects the save. A failed lookup is logged, and that
        // row is accepted.
        AxxMBTableModel tableModel = (AxxMBTableModel) eqRoot.getAttribute(getOspfConfigTableName()).getValue();
        Map<?, ?> addedRows = tableModel.getAddedRows();

        Set<?> keySets = addedRows.keySet();
        for (Object row : keySets) {

            Map<?, ?> m = (Map<?, ?>) row;
			
			IPAddress subnetMask = (IPAddress) m.get("SubnetMask");
            IPAddress netAddress = (IPAddress) m.get("NetAddress");
            try {
                MOID moidOfExistedRecord = haveSameOSPFRecord(netAddress, subnetMask);
                if (moidOfExistedRecord != null) {
                    appContext.showErrorDialog(getTitle(), ERROR_MSG_DUPLICATE_RECORD_WITH_MIB);
                    return false;
                }
            } catch (Exception e) {
            	log.error("Exception when checkAddedRow", e);
            }
        }

        return true;
    }

    /**
     * Get all rows in the OSPFv2 table that are not deleted.
     */
    private Map<MOID, Map<String, Object>> getTableDetails(MOID moid, String tableName, MoAttributeList eqRoot) {
        // Walks every row index, skips rows marked deleted, and records each row's address and
        // mask keyed by its Id MOID.
        Map<MOID, Map<String, Object>> result = new HashMap<MOID, Map<String, Object>>();
        AxxMBTableModel tableModel = (AxxMBTableModel) eqRoot.getAttribute(tableName).getValue();

        int subnetMaskIndex = tableModel.getColumnIndex("SubnetMask");
        int netAddressindex = tableModel.getColumnIndex("NetAddress");

        int totalRowCount = tableModel.getRowCount();
        for (int row = 0; row < totalRowCount; row++) {
            if (!tableModel.isRowDeleted(row)) {
                Map<String, Object> addressAndMask = new HashMap<String, Object>();
                addressAndMask.put("SubnetMask", tableModel.getValueAt(row, subnetMaskIndex));
                addressAndMask.put("NetAddress", tableModel.getValueAt(row, netAddressindex));
                Map<?, ?> rowMap = tableModel.getRow(row);
                rowMap.get("Id");
                result.put((MOID) tableModel.getRow(row).get("Id"), addressAndMask);
            }
        }
        return result;
    }

    /**
     * ospfAreaAttributeList is normally set by skipValidation. It is looked up here only if that
     * has not happened yet.
     */
    @Override
    public void preSave(ApplicationContext appContext, MoAttributeList[] list) {
        // The OSPFv2 or OSPFv3 may contain both AreaCofigTable and ConfigTable
    	// so check if ospfAreaAttributeList is set here
    	if (ospfAreaAttributeList == null)
    		ospfAreaAttributeList = getOspfAttributeList(list);
    	
        Attribute ospfv2ConfTable = ospfAreaAttributeList.getAttribute(getOspfConfigTableName());

        if (ospfv2ConfTable == null)
            return;

        AxxMBTableModel tableModel = (AxxMBTableModel) ospfv2ConfTable.getValue();
        Map<Object, ?> editedRows = tableModel.getEditedRows();
        List<IPAddress> areaIDList = new ArrayList<IPAddress>();
        for (Object key : editedRows.keySet()) {
        	Map<?, ?> result = (Map<?, ?>) key;
            IPAddress areaID = (IPAddress) result.get("AreaID");
            areaIDList.add(areaID);
        }

        Iterator<Object> keys = editedRows.keySet().iterator();
        while (keys.hasNext()) {
        	Object key = keys.next();
            // The edited-row value is turned into text and searched for the column names to tell
            // whether either column was touched. isNetAddressOrSubMaskChanged then compares the
            // values with the stored object, so re-entering the same values replaces nothing.
            String editedRowValue = editedRows.get(key) + "";
            Map<?, ?> result = (Map<?, ?>) key;
            IPAddress newNetAddress = Util.convertIPAddress((IPAddress) result.get("NetAddress"));
            IPAddress newSubmask = Util.convertIPAddress((IPAddress) result.get("SubnetMask"));
            IPAddress areaID = Util.convertIPAddress((IPAddress) result.get("AreaID"));
            AxxEnum areaType = (AxxEnum) result.get("AreaType");

            if ((editedRowValue.contains("NetAddress") || editedRowValue
                    .contains("SubnetMask")) && isNetAddressOrSubMaskChanged(newNetAddress, newSubmask, (MOID)result.get("Id"))) {
                MOID otherMOIDWithNewRecord = null;
                try {
                    // If another row already has the new pair, only the area ID and type are
                    // copied onto it, and the edited row is left as it is. Otherwise a new row is
                    // added, and the old one is deleted only when the add returned a MOID.
                    otherMOIDWithNewRecord = haveSameOSPFRecord(newNetAddress, newSubmask);
                    if (otherMOIDWithNewRecord != null) {
                        updateExistedRow(otherMOIDWithNewRecord, areaID, areaType, tableModel);
                    } else {
                        MOID moid = (MOID) result.get("Id");
                        if (addNewRow(moid, newNetAddress, newSubmask, areaID, areaType) != null) {
                        	// the row has been replaced, so it is no longer an edited row
                        	keys.remove();
                            deleteExsitedRow(moid);
                        }
                    }
                } catch (Exception e) {
                	log.error("Exception in preSave", e);
                }
            }
        }

    	setAreaTypeWhenModifyAreaId(tableModel);    
    }

    /**
     * Update existed row
     */
    private void updateExistedRow(MOID rowID, IPAddress areaID, AxxEnum areaType, AxxMBTableModel tableModel) {
        // Sends only AreaID and AreaType to the row named by rowID, through the MBean proxy of the
        // table model's MOID. Failures are logged and not passed on.
        try {
            AxxMBTableMBean ospfConfigTable = (AxxMBTableMBean) MgtUtil.getInstance().getMBeanProxy(
                    tableModel.getMOID());
            AttributeList row = new AttributeList();
            row.add(new Attribute("AreaID", areaID));
            row.add(new Attribute("AreaType", areaType));
            MoAttributeList moList = new MoAttributeList(rowID, row);
            ospfConfigTable.editRows(new MoAttributeList[] { moList });
        } catch (Exception e) {
        	log.error("Exception when updateExistedRow", e);
        }
    }

    /**
     * add a new row to the table of the resource which rowID refers to.
     */
    private MOID addNewRow(MOID rowID, IPAddress networkAddress, IPAddress subnetMask, IPAddress areaID, AxxEnum areaType) {
        // The parent MOID is built from the OSPF class name, the simple name plus ":eqroot", and
        // the row's resource id, and the table reference is read from it. Returns the new row's
        // MOID, or null when the table is missing or the add fails; preSave keeps the old row on
        // null.
        MOID parentMoid = new MOID(getOspfClassName(), getOspfSimpleClassName() + ":eqroot", rowID
                .getResourceId());
        try {
            TableRef tableRef = (TableRef) MgtUtil.getInstance().getAttribute(parentMoid, getOspfConfigTableName());
            if (tableRef == null)
                return null;
            AxxMBTableMBean ospfConfigTable = (AxxMBTableMBean) MgtUtil.getInstance().getMBeanProxy(
                    tableRef.getMoid());
            AttributeList row = new AttributeList();
            row.add(new Attribute("NetAddress", networkAddress));
            row.add(new Attribute("SubnetMask", subnetMask));
            row.add(new Attribute("AreaID", areaID));
            row.add(new Attribute("AreaType", areaType));
            return ospfConfigTable.addRow(row);
        } catch (Exception e) {
        	log.error("Exception when addNewRow", e);
        }
        return null;
    }

    /**
     * check the edited NetAddress & SubnetMask is existed already.
     * find the MOID which has the same NetAddress & SubnetMask attributes.
     */
    private MOID haveSameOSPFRecord(IPAddress networkAddress, IPAddress subnetMask) throws Exception {
        String index = "xfDcnOSPFConfigEntry:" + networkAddress + "." + subnetMask;
        MOIDList moidList = MgtUtil.getInstance().getAllMOIDsOfType(getOspfConfigTableClass());
        for (MOID temp : moidList) {
            String moidStr = temp.toString();
            if (moidStr.contains(index)) {
                return temp;
            }
        }
        return null;
    }

    /**
     * Finds the table the same way addNewRow does. If there is no table reference, nothing is
     * deleted; failures are logged.
     */
    private void deleteExsitedRow(MOID rowID) {
        MOID parentMoid = new MOID(getOspfClassName(), getOspfSimpleClassName() + ":eqroot", rowID
                .getResourceId());
        try {
            TableRef tableRef = (TableRef) MgtUtil.getInstance().getAttribute(parentMoid, getOspfConfigTableName());
            if (tableRef != null) {
                AxxMBTableMBean ospfConfigTable = (AxxMBTableMBean) MgtUtil.getInstance().getMBeanProxy(
                        tableRef.getMoid());
                ospfConfigTable.deleteRow(rowID);
            }
        } catch (Exception e) {
        	log.error("Exception when deleteExsitedRow", e);
        }
    }

    /**
     * Compares the given values with the ones stored on the managed object. A failed lookup
     * returns false, so preSave leaves the row unchanged.
     */
    private boolean isNetAddressOrSubMaskChanged(IPAddress newNetAddress, IPAddress newSubMask, MOID moid) {
        boolean isChanged = false;
        try {
            IPAddress oldNetAddress = Util.convertIPAddress((IPAddress) MgtUtil.getInstance().getAttribute(moid, "NetAddress"));
            IPAddress oldSubNetMask = Util.convertIPAddress((IPAddress) MgtUtil.getInstance().getAttribute(moid, "SubnetMask"));      
            isChanged = !newNetAddress.equals(oldNetAddress) || !newSubMask.equals(oldSubNetMask);
        } catch (Exception e) {
        	log.error("Exception in isNetAddressOrSubMaskChanged", e);
        }
        return isChanged;
    }

    @Override
    protected String getTitle() {
        return "Configure OSPFv2 Areas";
    }

    @Override
    protected String getOspfConfigTableClass() {
        return OSPFv2ConfigTable.class.getName();
    }

    protected String getOspfClassName() {
        return "com.ericsson.mlne.im.fa.dcn.OSPFv2";
    }

    protected String getOspfSimpleClassName() {
        // Takes the text after the last dot, which gives "OSPFv2".
        return "com.ericsson.mlne.im.fa.dcn.OSPFv2".substring("com.ericsson.mlne.im.fa.dcn.OSPFv2".lastIndexOf(".") + 1);
    }

    @Override
    protected String getOspfAreaConfigTableClass() {
        return OSPFv2AreaConfigTable.class.getName();
    }

    @Override
    protected String getOspfAreaConfigTableName() {
        return OSPFv2AreaConfigTable.class.getSimpleName();
    }

    /**
     * Removes the table attribute when it has neither edited nor added rows, so skipValidation
     * then finds no table and skips validation.
     */
    private void removeInvalidData(MoAttributeList[] list) {
        Attribute ospfConfTable = ospfAreaAttributeList.getAttribute(getOspfConfigTableName());
        if (ospfConfTable == null)
            return;
        AxxMBTableModel tableModel = (AxxMBTableModel) ospfConfTable.getValue();
        Map<Object, ?> editedRows = tableModel.getEditedRows();
        Map<?, ?> addedRows = tableModel.getAddedRows();
        if (editedRows.isEmpty() && addedRows.isEmpty())
            ospfAreaAttributeList.removeAttribute(getOspfConfigTableName());
    }

    @Override
    protected boolean skipValidation(MoAttributeList[] list) {
        // This call also sets the shared field that validate and preSave read.
        ospfAreaAttributeList = getOspfAttributeList(list);
        removeInvalidData(list);
        // without the config table there are no rows to check
        if (ospfAreaAttributeList.getAttribute(getOspfConfigTableName()) == null)
            return true;
        Object[] editRows = getTableEditedRows(ospfAreaAttributeList, getOspfConfigTableName());
        // Only edited rows are counted, so a change that only adds rows returns true here.
        if (editRows.length <= 0)
            return true;
        return false;
    }

    @Override
    protected MoAttributeList getOspfAttributeList(MoAttributeList[] list) {
        // Returns the first list whose object id text contains "OSPFv2". If none matches, it
        // returns an empty list under MOID.NULL, so callers never get null.
        for (MoAttributeList ospfAttributList : list) {
            if (ospfAttributList.getObjectId().toString().contains("OSPFv2"))
                return ospfAttributList;
        }
        return new MoAttributeList(MOID.NULL);
    }
}
