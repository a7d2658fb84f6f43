/*
 * Validates and saves a switch port's QinQ termination table, which maps Ce VLAN IDs or ID ranges
 * to Pe VLAN IDs. validate reads the form's table and scalar attributes and caches the range flag,
 * the many-to-one flag, the table model and the parsed Ce VLAN IDs in instance fields. It then
 * runs a chain of checks, each throwing CheckFailedException with a message shown in an error
 * dialog. preSave reads the table and range flag that only validate assigns, so validate must run
 * first on the same instance. Pe VLAN existence and port membership are read from the device's
 * dot1q static VLAN table through the SNMP adapter of the equipment resource.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.discovery.MLNE_Loader;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.MOIDHelper;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;
import com.ericsson.mlne.im.fa.ethernet.PortUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.il.snmp.SimplifiedCachedSNMPAdapter;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.RID;

/**
 * Save callback for the QinQ form; its fields hold state from the last validate call, which the
 * later save hooks reuse.
 */
public class SwitchPortQinQBridgeSettingsCallback extends FormSaveCallback
{
    /**
     * Refills the static idMap on every construction; put replaces equal keys, so it keeps three
     * entries. The state fields are reset so that many-to-one mode reads as disabled until
     * validate loads the attribute.
     */
    public SwitchPortQinQBridgeSettingsCallback(){
        idMap.put("CeVlanID", "Ce VLAN ID");
        idMap.put("PeVlanID", "Pe VLAN ID");
        idMap.put("DefaultPeVLANID", "Default Pe VLAN ID");
        qinqManyToOneBundlingEnable = null;
        vlanIds = null;
        table = null;
    }

    /**
     * Node id that getTable looks for among the children of the selected group node.
     */
    private static String QINQ_TERMINATION_TABLE = "QinQTerminationTable";
    /**
     * Group node used when ranges are not supported; RANGE_TABLE below is used when they are.
     */
    private static final String ID_TABLE = "VlanRangeNotSupportedGroup";
    private static final String RANGE_TABLE = "VlanRangeSupportedGroup";
    /**
     * Resolved once per instance from the EQUIPMENT.MOID environment object; it selects the
     * managed resource for SNMP reads and keys the scalar MOID.
     */
    private RID rid = ((MOID)Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
    private static TranslationManager tm = TranslationManager.getInstance();
    /**
     * Set at the start of each validate from ConfQinQRangeSupp; when true, rows are read from the
     * CeVlanIDRange text column, otherwise from the CeVlanID integer column.
     */
    private boolean isRangeSupported = false;
    private static Map<String, String> idMap = new HashMap<String, String>();
    /**
     * Cached across instances; getScalarMoid rebuilds it when the calling instance's RID is not
     * the one it was built with.
     */
    private static MOID statusMoid = null;
    /**
     * Upper bound passed to checkCeVlanIdUnique, the highest VLAN ID usable under IEEE 802.1Q.
     */
    private static final int MAX_CEVLANS_ID = 4094;
    /**
     * Value 1 means many-to-one mapping is enabled; see isManyToOneMappingEnabled.
     */
    private AxxEnum qinqManyToOneBundlingEnable;
    /**
     * Parsed Ce VLAN IDs of every row that is not deleted, rebuilt on each validate.
     */
    private ArrayList<VlanId> vlanIds;
    private AxxMBTableModel table;
    /**
     * Ce VLAN ID 0 identifies the many-to-one default row; preSave compares deleted rows against
     * it.
     */
    private static final AxxInteger MANY_TO_ONE_CEVLAN_ID = new AxxInteger(0L);

    public boolean validate(ApplicationContext appContext, MoAttributeList[] list)
    {
        // The range flag must be known before getTable runs, because it decides which group node
        // is searched.
        isRangeSupported = getRangeSupported(list);
        AxxFormModel formModel = ((AxxFormContainer)appContext
                .get(AxxFormContainer.class)).getModel();
        table = getTable(formModel);
        // No table node was found, so validation fails without showing a dialog.
        if (table == null) {
            return false;
        }
        try {
            AxxInteger defaultPeVlanId = null;
            MoAttributeList attrs = list[0];
            // Assumes list[0] carries the scalar attributes.
            qinqManyToOneBundlingEnable = (AxxEnum) attrs.getAttribute("ManyToOneMappingEnable").getValue();
            if(isManyToOneMappingEnabled()){
                // The default Pe VLAN is read only in many-to-one mode; otherwise it stays null
                // and the Pe checks skip it.
                defaultPeVlanId = (AxxInteger)attrs.getAttribute("DefaultPeVLANID").getValue();
            }
            int maxSupportedVlans = list[0].getAttribute("MaxNumberOfQinQVLANs").getIntValue();
            // Built before the checks, because the uniqueness, range and count checks all read
            // vlanIds.
            vlanIds = getAllCeVlanIds();
            // Checks run in a fixed order: Ce uniqueness and bounds, Pe existence, Pe port
            // membership, range configuration, then total count. The first failure stops the rest.
            if(!checkCeVlanIdUnique(MAX_CEVLANS_ID)){
                return false;
            }
            if(!checkPeVlanIdExist(defaultPeVlanId)){
                return false;
            }
            if(!checkVlanPort(defaultPeVlanId)){
                return false;
            }
            if(!checkCeVlanRange(appContext)) {
                return false;
            }
            if(checkNumberOfVlans(maxSupportedVlans)){
                return true;
            }else{
                return false;
            }

        } catch (CheckFailedException e) {
            // Only CheckFailedException is turned into a dialog; its text comes from getMsg.
            appContext.showErrorDialog(
                tm.getString("$ETHERNET.QINQ_ERROR"), e.getMsg());
            return false;
        }
    }

    /**
     * Scans the children of the selected group; if several children match, the last match wins,
     * and null is returned when none match.
     */
    private AxxMBTableModel getTable(AxxFormModel formModel){
        AxxFormNode[] tableNodes = null;
        AxxMBTableModel table = null;
        if(isRangeSupported){
            tableNodes = formModel.getNode(RANGE_TABLE).getChildren();//VlanRangeSupportedGroup
        }else{
            tableNodes = formModel.getNode(ID_TABLE).getChildren();
        }

        String nodeId = null;
        for(AxxFormNode node : tableNodes){
            nodeId = node.getId();
            if(nodeId!=null && nodeId.compareTo(QINQ_TERMINATION_TABLE)==0){
                table = (AxxMBTableModel) node.getValue();
            }
        }
        return table;
    }

    /**
     * Expands each range ID by ID, so a single row 10 followed by range 10-12 yields the duplicate
     * set {10} and the message "The Ce VLAN ID 10 is not unique." Duplicates are reported before
     * bounds, and brackets are stripped from the Set text. A single ID 0 is skipped for uniqueness
     * and flagged out of bounds only when some added row has ID 0.
     */
    private boolean checkCeVlanIdUnique(long maxID) throws CheckFailedException {
        Set<Integer> usedIDs = new HashSet<Integer>();
        Set<Integer> duplicateIDs = new HashSet<Integer>();
        Set<Integer> outofRangeIDs = new HashSet<Integer>();
        // True when any added row, as opposed to a row already in the table, starts at 0.
        boolean hasAddedZero = idZeroAdded();
        if(vlanIds == null){
            return true;
        }else {
            for (VlanId id : vlanIds) {
                if (id.isRange()) {
                    for (int i = id.start; i <= id.end; i++) {
                        // IDs from a range starting at 0 are not entered into the uniqueness sets.
                        if(id.start != 0){
                            if(!usedIDs.add(new Integer(i))){
                                duplicateIDs.add(i);
                            }
                        }
                        // The lower bound is 0 in many-to-one mode and 1 otherwise.
                        if( i < (isManyToOneMappingEnabled() ? 0 : 1)){
                            outofRangeIDs.add(i);
                        }else if(i > maxID){
                            outofRangeIDs.add(i);
                        }
                    }
                } else {
                    if (id.start != 0) {
                        if (!usedIDs.add(new Integer(id.start))) {
                            duplicateIDs.add(id.start);
                        }
                    }
                    if (id.start == 0 && hasAddedZero) {
                        outofRangeIDs.add(id.start);
                    } else if (id.start > maxID) {
                        outofRangeIDs.add(id.start);
                    }
                }
            }
        }
        // Message tiers: one duplicate is named, two to five are listed, and more than five give a
        // generic message.
        if(!duplicateIDs.isEmpty()){
            if (duplicateIDs.size() == 1) {
                throw new CheckFailedException(" The Ce VLAN ID " + duplicateIDs.toString().replaceAll("[\\[\\]]","") + " is not unique.");
            } else if (duplicateIDs.size() <= 5 && duplicateIDs.size() > 1) {
                throw new CheckFailedException(" The Ce VLAN IDs " + duplicateIDs.toString().replaceAll("[\\[\\]]","") + " are not unique.");
            } else if (duplicateIDs.size() > 5) {
                throw new CheckFailedException(" The Ce VLAN IDs are not unique.");
            }
        }else if (!outofRangeIDs.isEmpty()){
            throw new CheckFailedException(" The Ce VLAN ID must be in valid range 1-4094");
        }
        return true;
    }

    /**
     * Checks only added rows plus the default Pe VLAN; each is looked up with hasTheSVlanId.
     * Missing IDs are collected in a set, so one missing ID gives the singular message and several
     * give a plural message listing them.
     */
    private boolean checkPeVlanIdExist(AxxInteger defaultPeVlanId) throws CheckFailedException {
        Set<String> notExistPeVlanId = new HashSet<String>();
        Set<Map<?, ?>> rows = table.getAddedRows().keySet();
        for(Map<?, ?> row : rows){
            String peVlanId = row.get("PeVlanID").toString();
            if(!hasTheSVlanId(peVlanId)){
                notExistPeVlanId.add(peVlanId);
            }
        }
        if(defaultPeVlanId != null && !hasTheSVlanId(defaultPeVlanId.toString())){
            notExistPeVlanId.add(defaultPeVlanId.toString());
        }
        if(!notExistPeVlanId.isEmpty() && notExistPeVlanId.size()  == 1){
            throw new CheckFailedException("The Pe VLAN ID " + notExistPeVlanId.toString().replaceAll("[\\[\\]]","") + " does not exist in VLAN Table.");
        }else if(!notExistPeVlanId.isEmpty() && notExistPeVlanId.size() >= 1){
            throw new CheckFailedException("The Pe VLAN IDs " + notExistPeVlanId.toString().replaceAll("[\\[\\]]","") + " do not exist in VLAN Table.");
        }
        return true;
    }

    /**
     * The port number is the index part of the table's MOID, for example 3. The label comes from
     * PortUtil when automatic switch port assignment is supported; otherwise it is "Port 3". The
     * method throws on the first added row whose Pe VLAN lacks that port.
     */
    private boolean checkVlanPort(AxxInteger defaultPeVlanId) throws CheckFailedException {
        String index = MOIDUtil.getIndexPart(table.getMOID());
        String interfaceLabel = EthernetUtil.isAutoSwPortAssignmentSupported() ? PortUtil.getPortLabel(Integer.valueOf(index)) : "Port " + index;
        Map<?, ?> addedRows = table.getAddedRows();
        Set<Map<?, ?>> rows = (Set<Map<?, ?>>) addedRows.keySet();
        for(Map<?, ?> row : rows){
            Object obj = row.get("PeVlanID");
            if (!hasSamePortMember(obj.toString(), Integer.valueOf(index))){
                throw new CheckFailedException("The Pe VLAN ID " + obj.toString() + " doesn't have member " + interfaceLabel + ".");
            }
        }
        if (defaultPeVlanId != null && !hasSamePortMember(defaultPeVlanId.toString(), Integer.valueOf(index))){
            throw new CheckFailedException("The Pe VLAN ID " + defaultPeVlanId.toString() + " doesn't have member " + interfaceLabel + ".");
        }
        return true;
    }

    /**
     * Reads the egress port bitset of VLAN idx and tests bit position pos; a missing entry counts
     * as not a member.
     */
    private boolean hasSamePortMember(String idx, int pos){
        SnmpAdapter adapter = getAdapter();
        AxxBitInteger memberPorts = (AxxBitInteger) adapter.getAttribute("dot1qVlanStaticEgressPorts."+ idx, null);
        if(memberPorts == null){
            return false;
        }else{
            return memberPorts.isBitposSet(pos);
        }
    }

    /**
     * A VLAN counts as existing when its dot1qVlanStaticName entry returns any non-null value.
     */
    private boolean hasTheSVlanId(String id){
        SnmpAdapter adapter = getAdapter();
        Object obj = adapter.getAttribute("dot1qVlanStaticName."+ id, null);
        if(obj == null){
            return false;
        }
        return true;
    }

    /**
     * Looks up the MBeanContainer on each call, takes the resource for rid, and unwraps the cached
     * adapter to reach the inner SnmpAdapter; the casts require an SnmpResource backed by a
     * SimplifiedCachedSNMPAdapter.
     */
    private SnmpAdapter getAdapter(){
        MBeanContainer mc = (MBeanContainer) MgtUtil.getInstance().getServiceLocator().lookup("MBeanContainer",false);
        ManagedResource mr=mc.getMResource(rid);
        SnmpAdapter adapter = ((SimplifiedCachedSNMPAdapter)((SnmpResource)mr)
                .getAdapter()).getAdapter();

        return adapter;
    }

    /**
     * The text is stored in its own field and super() gets no message, so callers read it with
     * getMsg rather than getMessage.
     */
    private class CheckFailedException extends Exception{

        public CheckFailedException(String msg) {
            super();
            this.msg = msg;
        }

        private static final long serialVersionUID = -76217248826949448L;



        public String getMsg() {
            return msg;
        }

        private String msg = null;
    }

    /**
     * Clears MLNE_Loader's query MBean cache, then hands off to the base postSave.
     */
    public void postSave(ApplicationContext appContext, MoAttributeList[] moList) {
        MLNE_Loader.clearQueryMBeansCache();
        super.postSave(appContext, moList);
    }

    /**
     * Runs the base preSave first, then adjusts the table's deleted and added rows and applies Ce
     * VLAN ranges directly on the device.
     */
    public void preSave(ApplicationContext appContext,
            MoAttributeList[] moList) {
        super.preSave(appContext, moList);

        for (MoAttributeList list : moList) {
           MOID moid = moList[0].getMOID();
           Object[] added = table.getAddedRows().entrySet().toArray();
           Map<String, Object> manyToOneDeletedRow = null;
           Object manyToOneDeletedRowKey = null;
           @SuppressWarnings("unchecked")
           LinkedHashMap<Object,Map<String, Object>> deletedRows = (LinkedHashMap<Object,Map<String, Object>>)table.getDeletedRows();
           //for many to one blade, re-order deleted rows, position default row at last.
           if(deletedRows.size() > 1){
               for(Object key : deletedRows.keySet()){
                   LinkedHashMap<String, Object> deletedRow = (LinkedHashMap<String, Object>) deletedRows.get(key);
                   Object ceVlanId = deletedRow.get("CeVlanID");
                   // Compares the wrapped values, because the row holds its own AxxInteger
                   // instance.
                   if(ceVlanId!=null && (((AxxInteger)ceVlanId).getValue()).equals(MANY_TO_ONE_CEVLAN_ID.getValue())){
                       manyToOneDeletedRowKey = key;
                       manyToOneDeletedRow = new LinkedHashMap<String, Object>(deletedRow);
                       break;
                   }
               }
               // Removing the key and putting it back moves the entry to the end of LinkedHashMap
               // insertion order, so deleted rows with Ce IDs {5, 0, 7} are processed as 5, 7, 0.
               if(manyToOneDeletedRowKey != null){
                   deletedRows.remove(manyToOneDeletedRowKey);
                   deletedRows.put(manyToOneDeletedRowKey,manyToOneDeletedRow);
               }
           }

           if (added.length > 0) {
               //for many to one blade, set ManyToOneMappingEnable and DefaultPeVLANID
               //separately and drop them from the saved attributes
               MoAttributeList attrs = moList[0];
               // Done only when rows were added and the attribute is present. If the separate set
               // fails, the error is logged and both attributes stay in attrs for the normal save.
               if (isManyToOneMappingEnabled() && attrs.getAttribute("DefaultPeVLANID")!=null){
                   try {
                       MoAttributeList manyToOneAttrs = new MoAttributeList(moid);
                       manyToOneAttrs.add(attrs.getAttribute("ManyToOneMappingEnable"));
                       manyToOneAttrs.add(attrs.getAttribute("DefaultPeVLANID"));
                       MgtUtil.getInstance().setAttributes(moid, manyToOneAttrs);
                       attrs.removeAttribute("ManyToOneMappingEnable");
                       attrs.removeAttribute("DefaultPeVLANID");
                   } catch (Exception e) {
                       Logger.getLogger().error(e);
                   }

               }
           }

           // Each added row is parsed the same way as in getAllCeVlanIds.
           for (int row = 0; row < added.length; row++) {
               Map<Object, Object> m = (Map<Object, Object>) ((Map.Entry) added[row]).getKey();
               VlanId id = null;
               if(isRangeSupported){
                   String vlanIdRange = m.get("CeVlanIDRange").toString();
                   id = VLANUtility.getVlanId(vlanIdRange);
               }else{
                   int vlanId = Integer.parseInt(m.get("CeVlanID").toString());
                   id = new VlanId(vlanId, null);
               }

               if (id.isRange()) {
                   try {
                       // A range is applied through the scalar command object only when its
                       // Command status is 1. BridgePort, the start and end IDs and the Pe VLAN
                       // are written, then Command is set to 2. If the status is not 1, the row is
                       // left untouched, and any exception is printed before the loop continues.
                       int status = getVlanRangeStatus(getScalarMoid());
                       AxxInteger peVlanId = (AxxInteger) m.get("PeVlanID");
                       if (freeToRunRangeCommand(status)) {
                         String idx = MOIDHelper.Instance().getIdxString(moid);
                         int port_idx = Integer.parseInt(idx);
                         MgtUtil.getInstance().setAttribute(getScalarMoid(),
                                                     "BridgePort", new AxxInteger(port_idx));
                         MgtUtil.getInstance().setAttribute(getScalarMoid(),
                                                     "CeVlanIdStart", new AxxInteger(id.start.intValue()));
                         MgtUtil.getInstance().setAttribute(getScalarMoid(),
                                                     "CeVlanIdEnd", new AxxInteger(id.end.intValue()));
                         MgtUtil.getInstance().setAttribute(getScalarMoid(),
                                                     "PeVlanId", peVlanId);
                         MgtUtil.getInstance().setAttribute(getScalarMoid(), "Command", 2);
                         // Re-reads the Command status until it returns to 1 before the table and
                         // viewer are updated.
                         do{
                           status = getVlanRangeStatus(getScalarMoid());
                         }while(!freeToRunRangeCommand(status));
                         // Clears the row's data in the table model, then refreshes the form
                         // viewer.
                         table.clearAllDataOverhead(m);
                         MLCraftFormViewer view = (MLCraftFormViewer)ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
                         view.refresh();
                       }

                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               } else {
                   // Writes the parsed Integer back into the row in place of the original CeVlanID
                   // value.
                   m.put("CeVlanID", id.start);
               }
           }
        }
    }

    /**
     * Shared statically across instances; rebuilt only when the calling instance's rid differs
     * from the rid it was built with.
     */
    private MOID getScalarMoid(){
      if(statusMoid == null || !rid.equals(statusMoid.getResourceId())){
        statusMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.CeVlanIdRangeConfigure",
                              "com.ericsson.mlne.im.fa.ethernet_bridge.CeVlanIdRangeConfigure.0",
                              rid);
      }
      return statusMoid;
    }

    /**
     * Reads the flag from every list, but the result is the last list's value; an empty array
     * gives false.
     */
    private boolean getRangeSupported(MoAttributeList[] list){
      boolean isIt = false;
      for (MoAttributeList mal : list) {
        isIt = mal.getAttribute("ConfQinQRangeSupp").getBooleanValue();
      }
      return isIt;
    }

    /**
     * Applies only when ranges are supported. A busy range command (status other than 1) shows its
     * own dialog and returns false without throwing, while a failure to read the status is only
     * logged and the checks continue. The method then requires valid ranges and at most one range
     * in total.
     */
    private boolean checkCeVlanRange(ApplicationContext appContext) throws CheckFailedException{
        if(isRangeSupported){
            try {
                int status = getVlanRangeStatus(getScalarMoid());
                if (!freeToRunRangeCommand(status)) {
                  appContext.showErrorDialog(
                      tm.getString("$ETHERNET.CONFIGURE_QINQ_TITLE"),
                      tm.getString("$ETHERNET.QINQ_RANGE_CONFIGURATION_IS_RUNNING"));
                  return false;
                }
            } catch (Exception e) {
                Logger.getLogger().warn(e);
            }

            if(!isCeVlanIdRangesValid(vlanIds)){
                throw new CheckFailedException(tm.getString("$ETHERNET.QINQ_INVALID_VLAN_RANGE"));
            }else if(!isNumberOfRangesValid(vlanIds)){
                throw new CheckFailedException(tm.getString("$ETHERNET.QINQ_INVALID_NOF_VLAN_RANGES"));
            }
        }
        return true;
    }

    /**
     * Collects existing and added rows alike, skipping those marked deleted, in table order.
     */
    private ArrayList<VlanId> getAllCeVlanIds(){
        ArrayList<VlanId> ids = new ArrayList<VlanId>();
        Map<?, ?>[] m = table.getRows();
        for(Map<?,?> row : m){
            if(table.isRowDeleted(row)){
                continue;
            }
            VlanId id = null;
            if(isRangeSupported){
                String vlanIdRange = row.get("CeVlanIDRange").toString();
                id = VLANUtility.getVlanId(vlanIdRange);
            }else{
                Integer vlanId = Integer.parseInt(row.get("CeVlanID").toString());
                id = new VlanId(vlanId, null);
            }
            ids.add(id);
        }

        return ids;
    }

    /**
     * Collects only the added rows; idZeroAdded uses it to decide how ID 0 is treated.
     */
    private ArrayList<VlanId> getAddedCeVlanIds(){
        ArrayList<VlanId> ids = new ArrayList<VlanId>();
        Object[] added = table.getAddedRows().entrySet().toArray();
        for(int row = 0; row < added.length; row++){
            Map<?, ?> m = (Map<?, ?>) ((Map.Entry) added[row]).getKey();
            VlanId id = null;
            if(isRangeSupported){
                String vlanIdRange = m.get("CeVlanIDRange").toString();
                id = VLANUtility.getVlanId(vlanIdRange);
            }else{
                int vlanId = Integer.parseInt(m.get("CeVlanID").toString());
                id = new VlanId(vlanId, null);
            }
            ids.add(id);
        }

        return ids;
    }

    private boolean idZeroAdded(){
        boolean returnValue = false;
        ArrayList<VlanId> added = getAddedCeVlanIds();
        // Stops at the first added ID whose start is 0.
        for(int i=0; i<added.size() && !returnValue; i++){
            if(added.get(i).start == 0){
                returnValue = true;
            }
        }
        return returnValue;
    }

    /**
     * Equal bounds are valid, so 7-7 passes.
     */
    private boolean isCeVlanIdRangeValid(int rangeStart, int rangeEnd){
        if (rangeStart > rangeEnd){
            return false;
        }
        return true;
    }

    private boolean isCeVlanIdRangesValid(ArrayList<VlanId> ids){
        for (VlanId id : ids) {
            // A single ID has a null end, so its start is used as both bounds; any ID marked not
            // valid fails at once.
            if (!id.isValid || !isCeVlanIdRangeValid(id.start, (id.end == null) ? id.start : id.end)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false as soon as a second range appears; for example, 5, 10-20, 30-40 fails at
     * 30-40.
     */
    private boolean isNumberOfRangesValid(ArrayList<VlanId> ids){
        int rangeCounter = 0;
        for (VlanId id : ids) {
            if (id.isRange()) {
                if(++rangeCounter > 1){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A range adds end - start + 1 and a single ID adds 1 unless it is 0; for example, 10-19, 5
     * and 0 count as 11, which is compared with MaxNumberOfQinQVLANs.
     */
    private boolean checkNumberOfVlans(int maxSupportedVlans) throws CheckFailedException {
        int count = 0;
        if(vlanIds == null){
            return true;
        }else{
        for (VlanId id : vlanIds) {
            if (id.isRange()) {
                count += (id.end - id.start + 1);
            } else {
                if (id.start != 0) {
                    count++;
                }
            }
        }
    }
        if(count > maxSupportedVlans){
            throw new CheckFailedException(tm.getString("$ETHERNET.QINQ_NR_OF_VLANS_EXCEEDS_MAXIMUM"));
        }
        return true;
    }

    /**
     * False until validate has loaded the attribute.
     */
    private boolean isManyToOneMappingEnabled(){
        return qinqManyToOneBundlingEnable!= null && qinqManyToOneBundlingEnable.value()==1;
    }

    /**
     * The Command attribute is read back as the range command status.
     */
    private int getVlanRangeStatus(MOID moid) throws Exception {
       return ((AxxEnum) MgtUtil.getInstance().getAttribute(moid, "Command")).value();
    }

    /**
     * Status 1 is the only value treated as ready for a new range command.
     */
    private boolean freeToRunRangeCommand(int status) {
      return status == 1;
    }
}
