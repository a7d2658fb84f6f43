package com.ericsson.mlne.im.fa.ethernet.switches.ipmulticast;

import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.utils.ValidationFailedException;

import java.util.Map;
import java.util.Set;
import java.util.zip.DataFormatException;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.OrderedMap;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxIdRange;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.MoAttributeList;

/**
 * Save callback for the VLAN snooping table. It checks new rows, splits inner-tag ranges into
 * single-tag rows before saving, and runs the license step only when IGMP or MLD snooping is
 * enabled.
 */
public class VlanSnoopingConfigCallback extends FormSaveCallback {
    
    private final String PROTOCOL = "Protocol";
    private final String VLAN_ID = "VlanId";
    private final String VLAN_INNER_TAG = "VlanInnerTag";
    private final String VLAN_SNOOPING_CONFIG_TABLE = "VlanSnoopingConfigTable";
    private final String MOID_IGMP_MLD_SNOOPING = "com.ericsson.mlne.im.fa.ethernet.switches.ipmulticast.IGMP_MLD_Snooping";
    
    private final String ERROR_TITLE = "VLAN Snooping Configuration";
    private final String VLAN_ID_NOT_EXISTED = "The VLAN id doesn't exist, please choose an existing one.";
    private final String VLAN_INNER_ID_ERROR = "The VLAN inner tag can only be 0 under customer mode.";
    private final String VLAN_INNER_TAG_RANGE_ERROR = "VLAN Inner Tag id range is empty.";
    private final String DUPLICATED_WITH_EXISTING_ONE = "The combination of VLAN id, VLAN inner tag and protocol is already existed.";
    private final String IMMEDIATE_LEAVE_PORTS_IS_NOT_INCLUDED = "The selected immediate leave ports are not included in current VLAN id.\r\n"+
                                                                  "Please choose another existed ports.";
    private final String INNER_TAG_NUMBER_EXCEED = "The valid VLAN inner tag number range is: untagged(0), 1-4094.";
    
    private final String OID_SEPARATOR = ".";
    
    private final int MAX_INNER_TAG_NUMBER = 4094;
    
    /**
     * This is set at the start of validate(). validateNewAddedRows() and every helper it calls
     * read this field, so validate() must assign it before any of them run.
     */
    private MoAttributeList imsAttrList = null;
    
    // check license for add/modify case.
    private boolean checkLicense;
    
    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
        // Validation stops at the first failed rule. Only that one message is shown, and it is
        // shown only if the exception carries a non-null message.
        boolean isValidateSuccessful = true;
        
        imsAttrList = this.getImsAttributeList(list);
        
        try {
            this.validateNewAddedRows();
        } catch (ValidationFailedException e) {
            isValidateSuccessful = false;
            if (e.getErrorMsg() != null) {
                appContext.showErrorDialog(e.getErrorBoxTitle(), e.getErrorMsg());
            }
        }
        
        return isValidateSuccessful;
    }
    
    /**
     * Gets the IMS attribute list.
     * 
     * @param list the list
     * @return the IMS attribute list
     */
    private MoAttributeList getImsAttributeList(MoAttributeList[] list) {
        // Matches on the MOID class name and returns the first list that matches. Returns null
        // when no list belongs to the snooping object.
        for (MoAttributeList attrList : list) {
            if (attrList.getMOID().getClassname().equals(MOID_IGMP_MLD_SNOOPING)) {
                return attrList;
            }
        }
        return null;
    }
    
    @Override
    public void preSave(ApplicationContext appContext, MoAttributeList[] list) {
        MoAttributeList configImsVlanList = this.getImsAttributeList(list);
        if (configImsVlanList != null) {
            // Ranges are split into single-tag rows before the license step, so what is saved is
            // always one row per inner tag.
            saveIdRangeBySingleIds(configImsVlanList);
        }
        // verify license for "IGMP/MLD Snooping" feature, if both not checked, then do not verify license.
        MoAttributeList moList = null;
        // Stops at the first list that has either EnableIGMP or EnableMLD set to true. If neither
        // is true anywhere, the license is not checked.
        for (int i = 0; i < list.length; i++) {
            moList = list[i];
            Attribute attr = moList.getAttribute("EnableIGMP");
            if (attr != null && attr.getBooleanValue()) {
                checkLicense = true;
                break;
            }
            attr = moList.getAttribute("EnableMLD");
            if (attr != null && attr.getBooleanValue()) {
                checkLicense = true;
                break;
            }
        }
        
        if (checkLicense) {
            super.preSave(appContext, list);
        }
    }
    
    /**
     * Replaces each added row whose VLAN Inner Tag is given as a range, e.g. 1-10,
     * with one row per single id, e.g. 1, 2, 3, ..., 10.
     * 
     * @param list The attribute list.
     */
    private void saveIdRangeBySingleIds(MoAttributeList list) {
        Attribute imsVlanConfigTableAttr = list.getAttribute(VLAN_SNOOPING_CONFIG_TABLE);
        if (imsVlanConfigTableAttr != null) {
            AxxMBTableModel imsVlanConfTable = (AxxMBTableModel)imsVlanConfigTableAttr.getValue();
            Map<?, ?> addedRows = imsVlanConfTable.getAddedRows();
            // For each added row, the parsed tag set drives the copies. For example, an inner tag
            // of "1-3" produces three copies of the row with tags 1, 2 and 3. All other columns
            // are taken from the original row.
            for (Object row : addedRows.keySet()) {
                Map<?, ?> rowMap = (Map<?, ?>) row;
                AxxIdRange addedVlanInnerTag = (AxxIdRange)rowMap.get(VLAN_INNER_TAG);
                Set<Integer> vlanInnerTags = null;
                try {
                    vlanInnerTags = addedVlanInnerTag.getIds();
                } catch (DataFormatException e) {
                }
                // Clear the data overhead even if the the inputted VlanInnerTag is wrong.
                imsVlanConfTable.clearAllDataOverhead((Map<Object, Object>) rowMap);
                // Each copy is built from the row map after its overhead has been cleared. The
                // single-id AxxIdRange replaces the original range value in the copy.
                for (Integer cTag : vlanInnerTags) {
                    OrderedMap<String, Object> newRow = new OrderedMap<String, Object>((Map<String, Object>) rowMap);
                    // Replace fixed VLAN inner tag range with single ids
                    newRow.put(VLAN_INNER_TAG, new AxxIdRange(cTag.toString()));
                    imsVlanConfTable.add(newRow);
                }
            }
        }
    }
    
    @Override
    public void postSave(ApplicationContext appContext, MoAttributeList[] list) {
        if (this.checkLicense) {
            // Only EnableIGMP=true on the snooping MOID is passed on. This happens whichever of
            // the two flags turned the license check on.
            MoAttributeList igmpAttributes = new MoAttributeList(this.getImsAttributeList(list).getMOID());
            igmpAttributes.add(new Attribute("EnableIGMP", true));
            super.postSave(appContext, new MoAttributeList[]{igmpAttributes});
        }
    };
    
    /**
     * Validates the new added rows, including these steps:
     * <li> Validate new added VLAN ids;
     * <li> Validate new added VLAN Inner Tags;
     * <li> Check new added VLAN ids and VLAN Inner Tags against existing rows;
     * <li> Validate new added Immediate Leave Ports.
     * 
     * @throws ValidationFailedException When there is validation error.
     */
    private void validateNewAddedRows() throws ValidationFailedException {
        AxxMBTableModel imsVlanConfTable = (AxxMBTableModel)imsAttrList.getAttribute(VLAN_SNOOPING_CONFIG_TABLE).getValue();
        Map<?, ?> addedRows = imsVlanConfTable.getAddedRows();
        
        // Checks run in a fixed order for each added row: VLAN id, inner tag, duplicates, then
        // immediate leave ports. The first failure is thrown.
        for (Object row : addedRows.keySet()) {
            // Get Protocol, VlanId, VlanInnerTag and ImmediateLeavePorts
            Map<?, ?> rowMap = (Map<?, ?>) row;
            int addedVlanId = (Integer) rowMap.get(VLAN_ID);
            this.validateVlanId(addedVlanId);
            AxxIdRange addedVlanInnerTag = (AxxIdRange)rowMap.get(VLAN_INNER_TAG);
            this.validateVlanInnerTag(addedVlanInnerTag);
            AxxEnum addedAddressType = (AxxEnum) rowMap.get(PROTOCOL);
            // Returns nothing. It throws as soon as one tag in the range clashes with a saved row.
            this.isDuplicateWithExistingItems(addedAddressType.value(), addedVlanId, addedVlanInnerTag);
            
            // This call checks every added row, not just the current one, so the port check is
            // repeated once for each added row.
            this.validateImmediateLeavePorts();
        }
    }

    /**
     * Validates the new added VLAN id:
     * Validate whether the new added VLAN id is existed in VLAN management or not.
     * If not, throws out a message "The VLAN id doesn't exist, please choose an existing one."
     * 
     * @param vlanId The VLAN ID.
     * @throws ValidationFailedException When there is validation error.
     */
    private void validateVlanId(int vlanId) throws ValidationFailedException {
        SnmpResource res = MLNEUtil.getSnmpResource();
        // Column 0 of the static VLAN index table is parsed as an int VLAN id. The search is
        // linear and stops at the first match.
        SnmpTable vlanTableIndex = res.getAdapter().getIndexTable("dot1qVlanStaticEntry", null);
        
        boolean isExistedVlan = false;
        for (int i = 0; i < vlanTableIndex.getRowCount(); i++) {
            int existedVlanId = Integer.parseInt(vlanTableIndex.getValueAt(i, 0).toString());
            if (vlanId == existedVlanId) {
                isExistedVlan = true;
                break;
            }
        }
        
        if (!isExistedVlan) {
            throw new ValidationFailedException(ERROR_TITLE, VLAN_ID_NOT_EXISTED);
        }
    }
    
    /**
     * Validates the new added VLAN Inner Tag:
     * The inputted range must be parsable.
     * If in the customer mode, the VLAN Inner Tag can only be 0 (untagged).
     * No tag may be greater than 4094.
     * 
     * @param vlanInnerTag The vlan Inner Tag.
     * @throws ValidationFailedException When there is validation error.
     */
    private void validateVlanInnerTag(AxxIdRange vlanInnerTag) throws ValidationFailedException {
        MOID ethSwitchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", "EthernetSwitch", imsAttrList.getResourceId());

        // A range that cannot be parsed is reported with the parser's own message added after a
        // fixed prefix.
        Set<Integer> vlanInnerTags = null;
        try {
            vlanInnerTags = vlanInnerTag.getIds();
        } catch (DataFormatException e) {
            throw new ValidationFailedException(ERROR_TITLE, "For inputted VLAN Inner Tag: " + e.getMessage());
        }
        
        Integer[] tags = vlanInnerTags.toArray(new Integer[0]);
        
        AxxEnum bridgeMode = null;
        try {
            // If the bridge mode cannot be read, the failure is ignored and the customer-mode
            // check is skipped.
            bridgeMode = (AxxEnum) MgtUtil.getInstance().getAttribute(ethSwitchMoid, "BridgeConfigAndStatus.BridgeMode");
        } catch (Exception e) {
        }
        if (bridgeMode != null) {
            // Mode value 2 is the mode the error message calls customer mode. In that mode the set
            // must hold exactly one tag, and that tag must be 0. For example, "0" passes, while
            // "0-1" and "5" fail.
            if (bridgeMode.value() == 2 && !(tags.length == 1 && tags[0] == 0)) {
                throw new ValidationFailedException(ERROR_TITLE, VLAN_INNER_ID_ERROR);
            }
        }
        
        for (Integer innerTag : tags) {
            // Only the upper bound of 4094 is checked here.
            if (innerTag > MAX_INNER_TAG_NUMBER) {
                throw new ValidationFailedException(ERROR_TITLE, INNER_TAG_NUMBER_EXCEED);
            }
        }
    }

    /**
     * Check whether the new added network item is duplicate with previous items.
     * The new added item is composed by Address Type, VLAN id and VLAN inner tag
     * 
     * @param addressType The Address Type.
     * @param vlanId The new added VLAN id.
     * @param vlanInnerTagIdRange The range list of VLAN inner tags.
     * 
     * @throws ValidationFailedException When there is validation error.
     */
    private void isDuplicateWithExistingItems(int addressType, int vlanId, AxxIdRange vlanInnerTagIdRange) throws ValidationFailedException {
        String addedOid = null;
        
        Set<Integer> vlanInnerTags = null;
        try {
            vlanInnerTags = vlanInnerTagIdRange.getIds();
        } catch (DataFormatException e) {
            throw new ValidationFailedException(ERROR_TITLE, e.getMessage());
        }
        
        AxxMBTableModel imsVlanConfTable = (AxxMBTableModel)imsAttrList.getAttribute(VLAN_SNOOPING_CONFIG_TABLE).getValue();
        Map<?, ?>[] existedRows = imsVlanConfTable.getRows();
        for (Integer vlanInnerTag : vlanInnerTags) {
            // Builds the index in the form "addressType.vlanId.innerTag". For example, type 1,
            // VLAN 10 and tag 0 give "1.10.0". This is compared with the index part of each saved
            // row's Id MOID.
            addedOid = constructOidFrom(addressType, vlanId, vlanInnerTag);
            // Check the new added item with existed items.
            for (Map<?, ?> row : existedRows) {
                // Added and deleted rows are excluded in validating.
                if (!imsVlanConfTable.isRowAdded(row) && !imsVlanConfTable.isRowDeleted(row)) {
                    MOID rowMoid = (MOID) row.get("Id");
                    String oid = MOIDUtil.getIndexPart(rowMoid);
                    if (addedOid.equals(oid)) {
                        throw new ValidationFailedException(ERROR_TITLE, DUPLICATED_WITH_EXISTING_ONE);
                    }
                }
            }
            
        }
    }
    
    /**
     * Combine Address Type, VLAN Id and VLAN Inner Tag as added OID.
     * 
     * @param addressType The Address Type.
     * @param vlanId The vlan Id.
     * @param vlanInnerTag The vlan Inner Tag.
     * @return the OID.
     */
    private String constructOidFrom(int addressType, int vlanId, int vlanInnerTag) {
        StringBuilder sb = new StringBuilder();
        
        sb.append(addressType);
        sb.append(OID_SEPARATOR);
        sb.append(vlanId);
        sb.append(OID_SEPARATOR);
        sb.append(vlanInnerTag);
        
        return sb.toString();
    }
    
    /**
     * Validates the new added Immediate Leave Ports:
     * If the selected immediate leave ports are not a subset of the 
     * existed vlan member ports, throws out a message: "The selected immediate leave ports are not included 
     * in current VLAN id.\r\nPlease choose another existed ports.".
     * 
     * @throws ValidationFailedException When there is validation error.
     */
    private void validateImmediateLeavePorts() throws ValidationFailedException {
        AxxMBTableModel imsVlanConfTable = (AxxMBTableModel)imsAttrList.getAttribute(VLAN_SNOOPING_CONFIG_TABLE).getValue();
        Map<?, ?> addedRows = imsVlanConfTable.getAddedRows();
        
        SnmpResource resource = MLNEUtil.getSnmpResource();
        for (Object row : addedRows.keySet()) {
            Map<?, ?> rowMap = (Map<?, ?>) row;
            
            // Get added VlanId and ImmediateLeavePorts.
            int addedVlanId = (Integer) rowMap.get(VLAN_ID);
            AxxBitInteger addedImmediateLeavePorts = (AxxBitInteger)rowMap.get("ImmediateLeavePorts");
            
            // Get VlanId existed member ports.
            MOID currentVlans = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.CurrentVLANs",
                                         "dot1qVlanStaticEntry:" + addedVlanId,
                                         resource.getRID());
            AxxBitInteger memberPorts = (AxxBitInteger)resource.getAttribute(currentVlans, "ListOfMemberPorts");
            
            // Check the added immediate leave ports whether be a subset of existed vlan member ports or not.
            for (int pos = 0; pos < 32; pos++) {
                // Check whether the added port is a member port or not.
                if (addedImmediateLeavePorts.isBitposSet(pos)) {
                    if (!memberPorts.isBitposSet(pos)) {
                        throw new ValidationFailedException(ERROR_TITLE, IMMEDIATE_LEAVE_PORTS_IS_NOT_INCLUDED);
                    }
                }
            }
        }
    }
}
