/*
 * Save-time check for a form that edits the WRED profile table. validate first locates the table
 * model among the submitted attribute lists. It then checks added, deleted and edited rows in that
 * order and stops at the first failing row. Added and edited rows need a valid, unique name and
 * thresholds, drop probability and gain in range; deleted and edited rows must not be in use, and
 * deleted rows must not be read-only. A failure is shown in an error dialog and the save is
 * refused, and the inherited validate runs only when every check passes.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlne.im.fa.ethernet_bridge.utils.EthernetQoSUtil;
import com.ericsson.mlne.utils.ValidationFailedException;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.common.val.AxxString;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MoAttributeList;

public class CreateWredProfileCallback extends FormSaveCallback implements IMC {
    /**
     * Storage type value marking a default profile, which validateDeletingRows refuses to delete.
     */
    private static int STORAGE_TYPE_READ_ONLY = 5;
    private ApplicationContext appCtx;
    private AxxMBTableModel wredProfileTabModel = null;
    /**
     * Chooses between byte-based and percentage thresholds in validateThreshold; it is refreshed
     * on each validate call.
     */
    private boolean isNewQoSMibSupported = false;
    
    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
        try{
            // Must run first, since the row checks read the table model and MIB flag it stores.
            initCallbackParams(appContext, list);
            validateWredProfileTable();
        } catch (ValidationFailedException e) {
            // The exception's message is the text shown; a null message shows no dialog, but the
            // save is still refused.
            this.showErrorMsg(e.getErrorMsg());
            return false;
        }
        
        if (!super.validate(appContext, list)) {
            return false;
        }
        return true;
    }
    
    private void initCallbackParams(ApplicationContext appContext, MoAttributeList[] list){
        this.appCtx = appContext;
        this.isNewQoSMibSupported = EthernetQoSUtil.isNewQoSMibSupported();
        for (int i = 0; i < list.length; i++) {
            // Only the list whose MOID class is SwitchConfigureQoS supplies the table model, taken
            // from its first attribute; if several match, the last one wins.
            if ("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchConfigureQoS".equals(list[i].getMOID().getClassname())) {
                MoAttributeList swtichConfigureQosAttrList = list[i];
                /* get WRED profile table model*/
                this.wredProfileTabModel =  (AxxMBTableModel)swtichConfigureQosAttrList.getAttribute(0).getValue();
            }
        }
    }
    private void validateWredProfileTable() throws ValidationFailedException {
        this.validateAddingRows();
        this.validateDeletingRows();
        this.validateEditingRows();
    }

    /**
     * For adding rows:
     * perform name uniqueness check and validate all threshold values are in ranges
     * @throws ValidationFailedException 
     */
    private void validateAddingRows() throws ValidationFailedException{             
        /* validate new added rows */
        Object[] addedRows = this.wredProfileTabModel.getAddedRows().entrySet().toArray();
        for(int i = 0; i < addedRows.length; i++) {
            // The row map is the key of each entry in the added-rows map.
            Map<?, ?> addedRow = (Map<?, ?>)((Map.Entry<?,?>)addedRows[i]).getKey();
            AxxString profileName = (AxxString) addedRow.get("WredProfileName");
            AxxStepInteger pMark = (AxxStepInteger) addedRow.get("WredProfilePMark");
            AxxStepInteger gain =  (AxxStepInteger) addedRow.get("WredProfileGain");
            this.validateName(profileName);
            this.validateThreshold(profileName, addedRow);
            this.validatePMark(profileName, pMark);
            this.validateGain(profileName, gain);
        }
    }

    private void validateName(AxxString name) throws ValidationFailedException {
        // Allowed characters are ASCII letters, digits, hyphen, dot, underscore and space.
        Pattern profileNamePattern = Pattern.compile("^[0-9a-zA-Z\\-\\.\\_ ]+$");
        Matcher matcher = profileNamePattern.matcher(name.toString());
        if(!matcher.matches())
            throw new ValidationFailedException("The WRED Profile Name '"+name.toString()+"' contains invalid characters.");
        // The lower bound uses the trimmed length, so a name of only spaces passes the pattern but
        // is rejected here. The upper bound counts the untrimmed text, e.g. 81 characters fail.
        if(name.toString().trim().length() < 1 || name.toString().length() > 80) 
            throw new ValidationFailedException("The WRED Profile Name '"+name.toString()+"' length must in range of (1 ~ 80).");
        ArrayList<String> existingProfileNames = this.getExistingWredProfileNames();
        // Differing first and last positions mean the name appears at least twice among the
        // non-deleted rows; e.g. names [a, b, a] give 0 and 2 for a. A name seen once, or not at
        // all, gives equal positions and passes.
        if(existingProfileNames.indexOf(name.value()) != existingProfileNames.lastIndexOf(name.value())){
            throw new ValidationFailedException("The WRED Profile Name '"+name.toString()+"' must be unique.");
        }
    }
    /**
     * Collects the names of all rows in the model except those found among the deleted-rows map's
     * values; returns an empty list when no model is set.
     */
    private ArrayList<String> getExistingWredProfileNames(){
        ArrayList<String> existingProfileNames = new ArrayList<String>();
        if(this.wredProfileTabModel!=null){
            Map<?,?>[] allRows = this.wredProfileTabModel.getRows();
            Map<?,?> deletedRows = this.wredProfileTabModel.getDeletedRows();
            for(int i=0;i<allRows.length;i++){
                //ignore deleting rows
                if(!deletedRows.containsValue(allRows[i])){
                    AxxString profilename = (AxxString)allRows[i].get("WredProfileName");
                    existingProfileNames.add(profilename.value());
                }
            }
        }
        return existingProfileNames;
    }
    private void validateThreshold(AxxString profileName, Map<?,?> currentRow) throws ValidationFailedException {
        // With the newer QoS MIB the thresholds are read under the Bytes attribute names and
        // checked against a different range, so both depend on this flag.
        if(this.isNewQoSMibSupported){
            AxxStepInteger profileThresholdLow = (AxxStepInteger)currentRow.get("WredProfileThresholdLowBytes");
            AxxStepInteger profileThresholdHigh = (AxxStepInteger)currentRow.get("WredProfileThresholdHighBytes");
            this.validateThresholdBytesVal(profileName, profileThresholdLow, profileThresholdHigh);
        }else{
            AxxStepInteger profileThresholdLow = (AxxStepInteger)currentRow.get("WredProfileThresholdLow");
            AxxStepInteger profileThresholdHigh = (AxxStepInteger)currentRow.get("WredProfileThresholdHigh");
            this.validateThresholdIntVal(profileName, profileThresholdLow, profileThresholdHigh);
        }
    }
    
    /**
     * Both thresholds must be within 1 to 256 inclusive, counted in 64kB units as the messages
     * state, and low may equal high. For example, low 10 with high 10 passes, and low 20 with high
     * 10 fails.
     */
    private void validateThresholdBytesVal(AxxString profileName, AxxStepInteger thresholdLow, AxxStepInteger thresholdHigh) throws ValidationFailedException{
        /* validate threshold range [1-256]*/
        if(thresholdLow.value()< 1 || thresholdLow.value() > 256) 
            throw new ValidationFailedException("The WRED Profile '"+profileName.toString()+"' Lower Limit Threshold range must be in (1 ~ 256) x 64kB.");
        if(thresholdHigh.value()< 1 || thresholdHigh.value() > 256) 
            throw new ValidationFailedException("The WRED Profile '"+profileName.toString()+"' Upper Limit Threshold range must be in (1 ~ 256) x 64kB.");
        if(thresholdLow.value()>thresholdHigh.value()) 
            throw new ValidationFailedException("The WRED Profile '"+profileName.toString()+"' Lower Limit Threshold can not be larger than its Upper Limit Threshold.");
    }
    
    /**
     * Same ordering rule as the byte check, but with the range 0 to 100 inclusive.
     */
    private void validateThresholdIntVal(AxxString profileName, AxxStepInteger thresholdLow, AxxStepInteger thresholdHigh) throws ValidationFailedException{
        
        /* validate threshold range [0-100]*/
        if(thresholdLow.value()< 0 || thresholdLow.value() > 100) 
            throw new ValidationFailedException("The WRED Profile '"+profileName.toString()+"' Lower limit threshold range must be in 0 ~ 100.");
        if(thresholdHigh.value()< 0 || thresholdHigh.value() > 100) 
            throw new ValidationFailedException("The WRED Profile '"+profileName.toString()+"' Upper limit threshold range must be in 0 ~ 100.");
        if(thresholdLow.value()>thresholdHigh.value()) 
            throw new ValidationFailedException("The WRED Profile '"+profileName.toString()+"' Lower Limit Threshold can not be larger than its Upper Limit Threshold.");
    }
    private void validatePMark(AxxString profileName, AxxStepInteger pMark) throws ValidationFailedException{
        /*validate the range 0~100*/
        if(pMark.value()< 0 || pMark.value() > 100) 
            throw new ValidationFailedException("The WRED Profile '"+profileName.toString()+"' maximum probability of dropping packets range must be in 0 ~ 100.");
    }
    private void validateGain(AxxString profileName, AxxStepInteger gain) throws ValidationFailedException{
        /*validate the range 0~15*/
        if(gain.value()< 0 || gain.value() > 15) 
            throw new ValidationFailedException("The WRED Profile '"+profileName.toString()+"' gain range must be in 0 ~ 15.");
    }
    
    /**
     * For deleting rows:
     * add validation to prevent delete a default profile;
     * add validation to prevent deleting a profile that is in use.
     * @throws ValidationFailedException 
     */
    private void validateDeletingRows() throws ValidationFailedException {  
        Object[] deletedRows = this.wredProfileTabModel.getDeletedRows().entrySet().toArray();
        for(int i = 0; i< deletedRows.length; i++) {
            Map<?, ?> deletedRow = (Map<?, ?>)((Map.Entry<?,?>)deletedRows[i]).getKey();
            int storageType = (Integer) deletedRow.get("WredProfileStorageType");
            AxxString profileName = (AxxString) deletedRow.get("WredProfileName");
            AxxInteger profileId = (AxxInteger) deletedRow.get("WredProfileId");
            Integer profileCurrentUsers = (Integer) deletedRow.get("WredProfileCurrentUsers");
            // The read-only check runs before the in-use check, so its message is the one shown
            // when both apply.
            this.valiteDefaultProfile(storageType, profileName);
            this.validateInUseProfileIsModified(profileId, profileCurrentUsers, profileName);
        }
    }
    private void valiteDefaultProfile(int storageType, AxxString profileName) throws ValidationFailedException{
        if(storageType == CreateWredProfileCallback.STORAGE_TYPE_READ_ONLY){
            throw new ValidationFailedException("The WRED Profile '"+profileName.toString()+"' is a default profile and is not allowed to delete.");
        }
    }
    /**
     * Rejects a profile whose id is referenced by any queue using WRED drop, or whose
     * current-users count is above zero; either condition alone is enough. The queue table is
     * fetched over SNMP on each call, so once per deleted or edited row.
     */
    private void validateInUseProfileIsModified(AxxInteger profileId, Integer profileCurrentUsers, AxxString profileName) throws ValidationFailedException{
        for(int wredProInUse : this.getWredProfListInUse()){
            if(wredProInUse==profileId.value()){
                throw new ValidationFailedException("The WRED Profile '"+profileName.toString()+"' is in use, not allowed to delete or edit.");
            }
        }
        if(profileCurrentUsers>0) throw new ValidationFailedException("The WRED Profile '"+profileName.toString()+"' is in use, not allowed to delete or edit.");
    }
    private ArrayList<Integer> getWredProfListInUse(){
        // Drop type value that marks a queue as using WRED; only the profile ids of such queues
        // count as in use.
        final int DROP_TYPE_WRED = 2;
        ArrayList<Integer> wredProfList = new ArrayList<Integer>();
        SnmpResource snmpRes = (SnmpResource) SnmpUtil.getSnmpResource();
        SnmpAdapter snmpAdapter =   snmpRes.getAdapter();
        SnmpTable qParamsSnmpTable = snmpAdapter.getTable("xfEthernetQueueParamsEntry", 
                new String[] {"xfEthernetQueueDropType", "xfEthernetQueueWredProfile"}, 999, null);
        for( int i=0; i<qParamsSnmpTable.getRowCount(); i++)
        {
            // Column 0 is the drop type and column 1 the profile id, in the order of the requested
            // column names.
            if( (Integer) qParamsSnmpTable.getValueAt( i, 0) ==DROP_TYPE_WRED)
            {
                wredProfList.add((Integer) qParamsSnmpTable.getValueAt( i, 1));
            }
        }
        return wredProfList;
    }
    /**
     * For editing rows:
     * validate all profile parameters
     * add validation to prevent editing profile been using
     * @throws ValidationFailedException
     */
    private void validateEditingRows() throws ValidationFailedException {    
        // Edited rows get the same field checks as added rows plus the in-use check, so a profile
        // in use cannot be edited.
        Object[] editedRows = this.wredProfileTabModel.getEditedRows().entrySet().toArray();
        for(int i = 0; i < editedRows.length; i++){
            Map<?, ?> editedRow = (Map<?, ?>)((Map.Entry<?,?>)editedRows[i]).getKey();
            AxxString profileName = (AxxString) editedRow.get("WredProfileName");
            AxxStepInteger pMark = (AxxStepInteger) editedRow.get("WredProfilePMark");
            AxxStepInteger gain =  (AxxStepInteger) editedRow.get("WredProfileGain");
            AxxInteger profileId = (AxxInteger) editedRow.get("WredProfileId");
            Integer profileCurrentUsers = (Integer) editedRow.get("WredProfileCurrentUsers");
            this.validateName(profileName);
            this.validateThreshold(profileName, editedRow);
            this.validatePMark(profileName, pMark);
            this.validateGain(profileName, gain);
            this.validateInUseProfileIsModified(profileId, profileCurrentUsers, profileName);
        }
    }
    private void showErrorMsg(String errorMsg){
        // Null messages are ignored, so no empty dialog appears.
        if(null == errorMsg) return;
        this.appCtx.showErrorDialog("Create WRED Profile Error", errorMsg);
    }
}
