/*
 * Checks and post-processes a form that edits OSPF area rows, acting as the form's callback.
 * validate finds the OSPF attribute list once and keeps it in a field. It then runs, in order, the
 * Area ID format check, the duplicate hook, the same-Area-ID type check, the zero-area warning and
 * the NSSA check, and stops at the first one that fails. postSave reuses the cached list to clear
 * the entity cache for its resource and the query cache. Protected name getters and hooks let
 * subclasses target other table classes, and setAreaTypeWhenModifyAreaId with its helpers removes
 * area configs left behind when a row's Area ID changes.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.discovery.MLNE_Loader;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCacheIf;
import com.ericsson.mlcraft.common.util.Util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.TableRef;

public class OSPFConfigCallback implements IFormCallback, IMC {
    private static final String WARNING_MSG_ZERO_AREAID = "OSPF Areas with the Area ID 0.0.0.0 will change their Area Type to No Stub after save.\nDo you want to continue?" ;
    private static final String ERROR_MSG_SAME_AREAID = "Area Type must be the same on all edited rows having the same Area ID." ;
    private static final String ERROR_MSG_AREAID = "Incorrect Area ID, please specify a correct dot decimal number." ;
    protected static final String ERROR_MSG_DUPLICATE_RECORD = "OSPF Area must have unique combination of Network Address and Subnet Mask." ;
    /**
     * Area type value 0; in checkZeroID a zero area of this type needs no warning.
     */
    private static final AxxEnum NO_STUB = new AxxEnum(0, "OSPF_AREA_TYPE" );
    /**
     * Set on first use by validate or postSave and reused afterwards.
     */
    protected MoAttributeList ospfAreaAttributeList = null;
    /**
     * Area table proxy kept between calls by isAreaInNSSA.
     */
    private AxxMBTableMBean ospfMBTable = null;
    /**
     * Compared with AreaType values in isModifyAeraWithNSSA; it is the same value as NO_STUB.
     */
    private static int VAL_NO_STUB = 0;
	private static final IPAddress ZERO_IP = new IPAddress("0.0.0.0");

    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
    	// Only the first call resolves the list, so later calls keep the cached one even if a
    	// different array is passed.
    	if (ospfAreaAttributeList == null) {
    		ospfAreaAttributeList = getOspfAttributeList(list);
    	}
    	// without the config table there are no area rows to check
    	if (ospfAreaAttributeList.getAttribute(getOspfConfigTableName()) == null) {
    		return true;
    	}
    	// The format check runs first and its error dialog is shown here; each later check shows
    	// its own dialog before returning false.
    	if (!checkAreaId(appContext, ospfAreaAttributeList, OSPFConfigTable.ATTR_OSPFCONFIGTABLE_AREAID)) {
            appContext.showErrorDialog(getTitle(), ERROR_MSG_AREAID);
            return false;
        }
        if (!checkDuplicateRecord(appContext,ospfAreaAttributeList)) {
            return false;
        }  
        if (!checkRecordWithSameAreaID(appContext, ospfAreaAttributeList, getOspfConfigTableName())) {
            return false;
        }
        if (!checkZeroID(appContext, ospfAreaAttributeList, getOspfConfigTableName())) {
            return false;
        }
        // The negation is reversed here because this helper returns true when it finds an edit to
        // block.
        if (isModifyAeraWithNSSA(appContext)) {
            return false;
        }
        return true;
    }
    
    private boolean checkAreaId(ApplicationContext appContext, MoAttributeList eqRoot, String attributeID) {
        Object[] rows = getTableEditedRows(eqRoot, getOspfConfigTableName());
        for (Object row : rows) {
            // Each entry's key is the row's value map, taken from the edited and added rows that
            // are not deleted.
            Map<?,?> rowMap = (Map<?,?>)((Map.Entry<?,?>)row).getKey();
            String ipAddress = rowMap.get(attributeID).toString() + "";
            // One blank or invalid value fails the whole check, and the first such row ends the
            // loop.
            if("".equals(ipAddress.trim()) || !IPAddress.validate(ipAddress)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hook for subclasses that accepts every table here, so duplicate Network Address and Subnet
     * Mask pairs are rejected only where an override does it.
     */
    protected boolean checkDuplicateRecord(ApplicationContext appContext, MoAttributeList eqRoot) {
        return true;
    }

    @SuppressWarnings("unused")
    protected boolean checkAddedRow(ApplicationContext appContext, MoAttributeList eqRoot) {
        return true;
    }
    
    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected Object[] getTableEditedRows(MoAttributeList eqRoot, String tableName) {
        AxxMBTableModel tableModel = (AxxMBTableModel) eqRoot.getAttribute(tableName).getValue();
        Map editedRows = tableModel.getEditedRows();
        Map<?, ?> addedRows = tableModel.getAddedRows();
        editedRows.putAll(addedRows);
        Map<?, ?> deletedRows = tableModel.getDeletedRows();
        for(Object deletedRowKey : deletedRows.keySet()) {
            editedRows.remove(deletedRowKey);
        }
        // Callers cast each element to a Map.Entry whose key is the row's value map.
        Object[] rows = editedRows.entrySet().toArray();
        return rows;
    }
    
    private boolean checkZeroID(ApplicationContext appContext, MoAttributeList eqRoot, String TableName) {
        AxxMBTableModel tableModel = (AxxMBTableModel) eqRoot.getAttribute(TableName).getValue();
        int idColumnIndex = tableModel.getColumnIndex(OSPFConfigTable.ATTR_OSPFCONFIGTABLE_AREAID);
        int typeColumnIndex = tableModel.getColumnIndex(OSPFConfigTable.ATTR_OSPFCONFIGTABLE_AREATYPE);
        // Scans the rows by index but looks only at edited ones. The first edited all-zero area
        // whose type is not NO_STUB raises a single OK/Cancel warning, and the answer decides the
        // result for the whole table.
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            if (tableModel.isRowEdited(i)) {
                String areaID = tableModel.getValueAt(i, idColumnIndex).toString();
                AxxEnum areaType = (AxxEnum) tableModel.getValueAt(i, typeColumnIndex);
                if (areaID.matches("(0{1,3}\\.){3}0{1,3}") && !areaType.equals(NO_STUB)) {
                    int option = appContext.showWarningDialog(WARNING_MSG_ZERO_AREAID,getTitle(), JOptionPane.OK_CANCEL_OPTION);
                    if (option == JOptionPane.OK_OPTION) {
                        return true;
                    }
                    return false;
                }
            }
        }
        return true;
    }
    
    private boolean checkRecordWithSameAreaID(ApplicationContext appContext, MoAttributeList eqRoot, String TableName) {
        AxxMBTableModel tableModel = (AxxMBTableModel) eqRoot.getAttribute(TableName).getValue();
        int totalRowCount = tableModel.getRowCount();
        int columnIndex = tableModel.getColumnIndex(OSPFConfigTable.ATTR_OSPFCONFIGTABLE_AREAID);
        List<InetAddress> areaIdList = new ArrayList<InetAddress>();
        List<InetAddress> editList = new ArrayList<InetAddress>();
        Map<Integer,InetAddress> editedRowMap = new HashMap<Integer,InetAddress>();
        // areaIdList gathers the area of every non-deleted row, and editList and editedRowMap
        // gather those of edited rows. An ID that cannot be parsed is logged and that row is
        // skipped.
        for (int i = 0; i < totalRowCount; i++) {
            try {
                if (!tableModel.isRowDeleted(i)) {
                    areaIdList.add(InetAddress.getByName(tableModel.getValueAt(i, columnIndex).toString()));
                }
                if (tableModel.isRowEdited(i)) {
                    editList.add(InetAddress.getByName(tableModel.getValueAt(i, columnIndex).toString()));
                    editedRowMap.put(i, InetAddress.getByName(tableModel.getValueAt(i, columnIndex).toString()));
                }
            } catch (UnknownHostException e) {
                Logger.getLogger().warn(e);
            }
        }
        for (InetAddress id : editList) {
            if (areaIdList.indexOf(id) != areaIdList.lastIndexOf(id)) {
                if(getCountOfObjectInList(editList,id) > 1) {
                    if(!checkDuplicatedRowForSameAreaID(tableModel, editedRowMap, id)) {
                        appContext.showErrorDialog(getTitle(),ERROR_MSG_SAME_AREAID);
                        return false;
                    }
                }
            }
        }
        return true;
    }
    
    /**
     * Counts matches with equals, so InetAddress values match by address.
     */
    private int getCountOfObjectInList(List<?> list, Object obj) { 
        int count = 0;
        for(Object tmp : list) {
            if(tmp.equals(obj)) {
                count++;
            }
        }
        return count;
    }
    
    /**
     * Compares the AreaType of every edited row holding columnValue with the first such row found,
     * and returns false on any difference. HashMap order picks which row comes first, which does
     * not change the outcome.
     */
    private boolean checkDuplicatedRowForSameAreaID(AxxMBTableModel tableModel, Map<Integer,InetAddress> rowMap, Object columnValue) {
        Object firstAreaType = null;
        int columnIndex = tableModel.getColumnIndex(OSPFConfigTable.ATTR_OSPFCONFIGTABLE_AREATYPE);
        Iterator<Integer> iterator = rowMap.keySet().iterator();
        while(iterator.hasNext()) {
            Integer rowIndex = iterator.next();
            if(rowMap.get(rowIndex).equals(columnValue)) {
                if (firstAreaType == null) {
                    firstAreaType = tableModel.getValueAt(rowIndex, columnIndex);
                }
                else if (!(firstAreaType.equals(tableModel.getValueAt(rowIndex, columnIndex)))) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void postSave(ApplicationContext appContext, MoAttributeList[] list) {
    	if (ospfAreaAttributeList == null) {
    		ospfAreaAttributeList = getOspfAttributeList(list);
    	}
        // After saving, drops the cached entities for the edited resource and the cached query
        // results.
        clearCache(ospfAreaAttributeList.getMOID());
    }
    
    @Override
    public void preSave(ApplicationContext appContext, MoAttributeList[] list) {
    }
    
    private void clearCache(MOID moid) {
        MLNE_EntityCacheIf cacheIf = MLNE_EntityCache.instance(moid.getResourceId());
        // When no entity cache exists for the resource, only the query cache is cleared.
        if (cacheIf != null) {
            cacheIf.clear();
        }
        MLNE_Loader.clearQueryMBeansCache();
    }

    @SuppressWarnings("unchecked")
    private boolean isModifyAeraWithNSSA(ApplicationContext appContext) {
        Object[] rows = getTableEditedRows(ospfAreaAttributeList, getOspfConfigTableName());
        for(Object row : rows) { 
            Map<?,?> rowMap = (Map)((Map.Entry<?,?>)row).getKey();
            // These literal keys equal ATTR_OSPFCONFIGTABLE_AREAID and
            // ATTR_OSPFCONFIGTABLE_AREATYPE; a row missing either is skipped.
            IPAddress areaId = (IPAddress) rowMap.get("AreaID");
            AxxEnum areaType = (AxxEnum) rowMap.get("AreaType");
            try {
                if ( areaType!=null && areaId!=null && areaType.value() != VAL_NO_STUB
                        && isAreaInNSSA(areaId.toString())) {
                    appContext.showErrorDialog(getTitle(),
                            "It is not possible for\u00ef\u00bf\u00bdMINI-LINK Craft (only possible via CLI) to change from NSSA to No Stub, Stub or Totally stub.");
                    return true;
                }
            } catch(Exception e) {
                Logger.getLogger().error(e);
            }
        }

        return false;
    }

    private boolean isAreaInNSSA(String areaId) throws Exception {
        // The table proxy is fetched again only when it is unset or has no rows.
        if (ospfMBTable == null || ospfMBTable.getRows().length <=0) {
            ospfMBTable = getOSPFAreaTable();
        }
        for (MOID ospfAreaMoid : ospfMBTable.getRows()) {
            AxxEnum importAsExternalVal = (AxxEnum) MgtUtil.getInstance().getAttribute(ospfAreaMoid, "ImportAsExternal");
            String areaIdCurr = (String) MgtUtil.getInstance().getAttribute(ospfAreaMoid, "AreaID");
            // An area matches when its stored AreaID string equals areaId and its ImportAsExternal
            // value is 3.
            if(areaId.equals(areaIdCurr) && importAsExternalVal != null && importAsExternalVal.value() == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the OSPFAreaTable reference from the cached OSPF MOID, so ospfAreaAttributeList must
     * already be set.
     */
    private AxxMBTableMBean getOSPFAreaTable() throws Exception {
        TableRef ospfAreaTable = null;
        ManagementServer server = MgtUtil.getInstance().getMgtService();
        ospfAreaTable = (TableRef) server.getAttribute(ospfAreaAttributeList.getMOID(), "OSPFAreaTable");
        return (AxxMBTableMBean)MBeanProxy.createInstance(ospfAreaTable.getMoid(), server);
    }

    protected String getTitle(){
        return "Configure OSPF Areas";
    }

    /**
     * The simple name is the key under which the form's attribute list holds the table model;
     * subclasses override these getters to use other table classes.
     */
    protected String getOspfConfigTableName() {
        return OSPFConfigTable.class.getSimpleName();
    }
    
    protected String getOspfConfigTableClass() {
        return OSPFConfigTable.class.getName();
    }
    
    protected String getOspfAreaConfigTableClass() {
        return OSPFAreaConfigTable.class.getName();
    }
    
    protected String getOspfAreaConfigTableName() {
        return OSPFAreaConfigTable.class.getSimpleName();
    }

    /**
     * For edited rows whose Area ID changed, deletes the area config left without
     * any record and copies the row's AreaType into its edited values.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected void setAreaTypeWhenModifyAreaId(AxxMBTableModel ospfConfigTableModel) {
        Map editedRows = ospfConfigTableModel.getEditedRows(); 
        List<IPAddress> areaIDList = new ArrayList<IPAddress>();
        // The first pass gathers the new Area IDs of all edited rows, so an old ID still used by
        // another edited row is not treated as orphaned.
        for (Object key : editedRows.keySet()) {
            Map<?, ?> result = (Map<?, ?>) key;
            IPAddress areaID = (IPAddress) result.get("AreaID");
            areaIDList.add(areaID);
        }
        for (Object key : editedRows.keySet()) {
            // The edited values are turned into text and searched for the AreaID name to find rows
            // whose AreaID was edited.
            String editedRowValue = editedRows.get(key) + "";
            try {
                if (editedRowValue.contains(OSPFConfigTable.ATTR_OSPFCONFIGTABLE_AREAID)) {
                    Map<?, ?> result = (Map<?, ?>) key;
                    IPAddress areaID = Util.convertIPAddress((IPAddress) result.get(OSPFConfigTable.ATTR_OSPFCONFIGTABLE_AREAID));
                    MOID moid = (MOID) result.get("Id");
                    // The old ID is read from the server by the row's MOID, and both IDs pass
                    // through Util.convertIPAddress before being compared.
                    IPAddress oldAreaID = Util.convertIPAddress((IPAddress) MgtUtil.getInstance().getAttribute(moid, OSPFConfigTable.ATTR_OSPFCONFIGTABLE_AREAID));
                    // The area config is deleted only when no edited row reuses the old ID, no
                    // other stored record has it, and the ID actually changed.
                    if(!areaIDList.contains(oldAreaID) && isLastRecordOfAreaID(moid, oldAreaID) && !areaID.equals(oldAreaID)) {
                        deleteReferenceAreaConfig(moid);
                    }
                    if(!ZERO_IP.equals(areaID)) {
                        Map<String,Object> editedRow = (Map)editedRows.get(key);
                        AxxEnum areaType = (AxxEnum) result.get("AreaType");
                        editedRow.put("AreaType",areaType);
                        editedRows.put(key, editedRow);
                        ospfConfigTableModel.setEditedRows(editedRows);
                    }
                }
            } catch (Exception e) {
                Logger.getLogger().warn(e);
            }
        }
    }
    
    @SuppressWarnings("unchecked")
    protected void deleteReferenceAreaConfig(MOID moid) {
        ManagementServer ms = MgtUtil.getInstance().getMgtService();
        MOIDList areaConfigList = ms.queryMBeans(new MOID(getOspfAreaConfigTableClass(),null,moid.getResourceId()));
        try {
            // Read from the server, so this is the stored AreaID rather than the edited one.
            IPAddress areaID = (IPAddress) MgtUtil.getInstance().getAttribute(moid, "AreaID");
            for(MOID tmp : areaConfigList) {
                String tmpIndex = tmp.getObjectId().getId();
                tmpIndex = tmpIndex.substring(tmpIndex.lastIndexOf(":") + 1);
                if(tmpIndex.equals(areaID+"")) {
                    TableRef tableRef = (TableRef)MgtUtil.getInstance().getAttribute(moid, getOspfAreaConfigTableName());
                    AxxMBTableMBean tableMBean = (AxxMBTableMBean)MgtUtil.getInstance().getMBeanProxy(tableRef.getMoid());
                    tableMBean.deleteRow(tmp);
                }
            }
        } catch (Exception e) {
            Logger.getLogger().warn(e);
        }
    }
    
    protected Boolean isLastRecordOfAreaID(MOID moid, IPAddress areaID) {
        ManagementServer ms = MgtUtil.getInstance().getMgtService();
        try {
            MOIDList allOSPFConfigList = MgtUtil.getInstance().getAllMOIDsOfType(getOspfConfigTableClass());
            // Leaves out the row itself so that only other records count; any read failure is
            // logged and the answer is true.
            allOSPFConfigList.remove(moid);
            for(MOID tmpAreaCfgId : allOSPFConfigList) {
                String tmpAreaID = ms.getAttribute(tmpAreaCfgId, "AreaID") + "";
                if((areaID+"").equals(tmpAreaID)) {
                    return false;
                }
            }
        } catch (Exception e) {
            Logger.getLogger().warn(e);
        }
        return true;
    }
    
    /**
     * Picks the first list whose object id text contains OSPF; if none does, it returns an empty
     * list on MOID.NULL rather than null.
     */
    protected MoAttributeList getOspfAttributeList(MoAttributeList[] list) {
        for (MoAttributeList ospfAttributList : list) {
            if(ospfAttributList.getObjectId().toString().contains("OSPF")) {
                return ospfAttributList;
            }
        }
        return new MoAttributeList(MOID.NULL);
    }

	/**
	 * Subclass hook; the base class never skips.
	 */
	protected boolean skipValidation(MoAttributeList[] list) {
		return false;
	}
}
