package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlne.utils.ValidationFailedException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

/**
 * Save callback validating the Queue-Set profile table.
 */
public class CreateQSetProfileCallback extends FormSaveCallback implements IMC {
    /**
     * Storage type value marking a system default profile, which may not be deleted.
     */
    private static final int STORAGE_TYPE_READ_ONLY = 5;
    /**
     * Saved per validation call so showErrorMsg has a context to show dialogs in.
     */
    private ApplicationContext appCtx;
    private AxxMBTableModel qSetProfileTabelModel = null;
    /**
     * Ids accepted so far in this save, rebuilt on each pass over the added rows to catch
     * duplicates among new rows.
     */
    private ArrayList<AxxInteger> addingProfileIds = null;
    private AxxMBTableModel qSetProfileParamTabelModel = null;
    private MOID switchQoSMoid = null;
    private Logger log = Logger.getLogger();       
    
    /**
     * Runs through the Queue-Set profile table and performs some verifications.
     */
    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
        try {
            // Any rule failure ends validation at the first ValidationFailedException; the base
            // callback checks run only when all profile rules pass.
            initCallbackParams(appContext, list);
            validateProfileTable();
        } catch (ValidationFailedException e) {
            showErrorMsg(e.getErrorMsg());
            return false;
        }        
        if (!super.validate(appContext, list)) {
            return false;
        }
        return true;
    }

    /**
     * Init global paramerters.
     * 
     * @param appContext
     * @param list
     */
    private void initCallbackParams(ApplicationContext appContext, MoAttributeList[] list) {
        this.appCtx = appContext;
        // Each list is matched by MOID class name and attribute 0 is taken as the table; if no
        // SwitchConfigureQoS list is present the profile table model stays unset and the
        // validators throw NullPointerException.
        for (int i = 0; i < list.length; i++) {
            String moidClassName = list[i].getMOID().getClassname();
            if ("com.ericsson.mlne.im.fa.ethernet_bridge.QueueSetProfileTable".equals(moidClassName)) {
                MoAttributeList qSetProfileTableAttrList = list[i];
                // Stored but never read by the validators, which all work on the
                // SwitchConfigureQoS table.
                this.qSetProfileParamTabelModel = (AxxMBTableModel) qSetProfileTableAttrList.getAttribute(0).getValue();
            } else if ("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchConfigureQoS".equals(list[i].getMOID().getClassname())) {
                this.switchQoSMoid = list[i].getMOID();
                MoAttributeList swtichConfigureQosAttrList = list[i];
                this.qSetProfileTabelModel = (AxxMBTableModel) swtichConfigureQosAttrList.getAttribute(0).getValue();
            }
        }
    }

    /**
     * Validate the Queue-Set profile table
     * 
     * @throws ValidationFailedException
     */
    private void validateProfileTable() throws ValidationFailedException {
        // Added rows go first because validateProfileId fills addingProfileIds during that pass.
        validateProfileTableAddingRows();
        validateProfileTableDeletingRows();
        validateProfileTableEditingRows();
    }

    /**
     * This method validates: 
     * 1. Profile Name length
     * 2. Profile Name regex 
     * 3. Profile name is unique among the existing profiles
     * 4. Profile Id is unique with existing profiles from switch or adding profiles
     * 
     * @throws ValidationFailedException
     */
    private void validateProfileTableAddingRows() throws ValidationFailedException {  
        this.addingProfileIds = new ArrayList<AxxInteger>();
        Object[] addedRows = qSetProfileTabelModel.getAddedRows().entrySet().toArray();
        for (int i = 0; i < addedRows.length; i++) {
            Map<?, ?> addedRow = (Map<?, ?>) ((Map.Entry<?, ?>) addedRows[i]).getKey();
            AxxString profileName = (AxxString) addedRow.get("QueueSetProfileName");
            AxxInteger profileId = (AxxInteger) addedRow.get("QueueSetProfileId");
            validateProfileName(profileName);
            validateProfileId(profileId);
        }
    }

    /**
     * validate profile name: length, regex, unique
     * 
     * @param profileName
     * @throws ValidationFailedException
     */
    private void validateProfileName(AxxString profileName) throws ValidationFailedException {
        // Trimmed length must be at least 1 while the 80 limit counts spaces, so 81 characters
        // with padding still fails.
        if (profileName.toString().trim().length() < 1 || profileName.toString().length() > 80) {
            throw new ValidationFailedException("The Queue-Set Profile Name '" + profileName.toString() + "' length must in range of (1 ~ 80).");
        }

        Pattern profileNamePattern = Pattern.compile("^[0-9a-zA-Z\\-\\.\\_ ]+$");
        Matcher matcher = profileNamePattern.matcher(profileName.toString());
        if (!matcher.matches()) {
            throw new ValidationFailedException("The Queue-Set Profile Name '" + profileName.toString() + "' constains invalid characters.");
        }

        ArrayList<String> existingProfileNames = getExistingProfileNames();
        // The candidate name is itself among the non-deleted rows, so only a second occurrence
        // trips the check.
        if (existingProfileNames.indexOf(profileName.value()) != existingProfileNames.lastIndexOf(profileName.value())) {
            throw new ValidationFailedException("The Queue-Set Profile Name '" + profileName.toString() + "' must be unique.");
        }
    }

    /**
     * Get the existing profile names for validation test of uniqueness
     * 
     * @return
     */

    private ArrayList<String> getExistingProfileNames() {
        ArrayList<String> existingProfileNames = new ArrayList<String>();
        if (this.qSetProfileTabelModel != null) {
            Map<?, ?>[] allRows = this.qSetProfileTabelModel.getRows();
            Map<?, ?> deletedRows = this.qSetProfileTabelModel.getDeletedRows();
            for (int i = 0; i < allRows.length; i++) {
                // containsValue compares against the deleted map's values, while the deletion loop
                // reads row maps from its keys.
                if (!deletedRows.containsValue(allRows[i])) {
                    AxxString profilename = (AxxString) allRows[i].get("QueueSetProfileName");
                    existingProfileNames.add(profilename.value());
                }
            }
        }
        return existingProfileNames;
    }

    /**
     * Validate: the profile id is unique or not
     * 
     * @param profileId
     * @throws ValidationFailedException
     */
    private void validateProfileId(AxxInteger profileId) throws ValidationFailedException {
        ArrayList<AxxInteger> existingProfileIds = getExistingProfileIds();

        for (Iterator<AxxInteger> iterator = existingProfileIds.iterator(); iterator.hasNext();) {
            AxxInteger existingProfileId = iterator.next();
            // Compares the integer values, unlike the contains check below, which relies on
            // AxxInteger equality.
            if (existingProfileId.value() == profileId.value()) {
                throw new ValidationFailedException("The Queue-Set Profile Id '" + profileId + "' must be unique.");
            }
        }
        if (this.addingProfileIds.contains(profileId))
            throw new ValidationFailedException("The adding Queue-Set Profile Id '" + profileId + "' must be unique.");

        // Recorded only after both checks pass, so a later added row with the same id is rejected.
        this.addingProfileIds.add(profileId);
    }

    /**
     * Get the existing profile Ids for validation test of uniqueness
     * 
     * @return
     */
    private ArrayList<AxxInteger> getExistingProfileIds() {
        ArrayList<AxxInteger> existingProfileIds = new ArrayList<AxxInteger>();
        if (this.qSetProfileTabelModel != null) {
            Map<?, ?>[] allRows = this.qSetProfileTabelModel.getRows();
            Map<?, ?> deletedRows = this.qSetProfileTabelModel.getDeletedRows();
            Map<?, ?> addedRows = this.qSetProfileTabelModel.getAddedRows();

            for (int j = 0; j < allRows.length; j++) {
                // Added rows are excluded by matching each row's text form inside the added map's
                // text, so two rows with identical text are both excluded.
                if (!deletedRows.containsValue(allRows[j]) && !addedRows.toString().contains(allRows[j].toString())) {
                    AxxInteger existId = (AxxInteger) allRows[j].get("QueueSetProfileId");
                    existingProfileIds.add(existId);
                }
            }
        }
        return existingProfileIds;
    }
    
    /**
     * 1. it is not okay to remove the default profile created by the system 
     * 2. it is not okay to modify (remove or edit) a inuse profile by the switch; 
     * 
     * @throws ValidationFailedException
     */
    private void validateProfileTableDeletingRows() throws ValidationFailedException {
        Object[] deletedRows = this.qSetProfileTabelModel.getDeletedRows().entrySet().toArray();
        for (int i = 0; i < deletedRows.length; i++) {                    
            Map<?, ?> deletedRow = (Map<?, ?>) ((Map.Entry<?, ?>) deletedRows[i]).getKey();           
            // Unboxing throws NullPointerException if the row lacks a storage type.
            int storageType = (Integer) deletedRow.get("QueueSetProfileStorageType");                
            AxxString profileName = (AxxString) deletedRow.get("QueueSetProfileName");
            AxxInteger profileId = (AxxInteger) deletedRow.get("QueueSetProfileId");
            Integer profileCurrentUsers = (Integer) deletedRow.get("QueueSetProfileCurrentUsers");                 
            // The default-profile check comes first, so a default profile reports that message
            // before any in-use lookup reaches the device.
            valiteDefaultProfile(storageType, profileName);
            validateInUseProfileIsModified(profileId, profileCurrentUsers, profileName);
        }
    }
    
    /**
     * Validate against the default profiles, which should not be allowed to delete.
     * 
     * @param storageType
     * @param profileName
     * @throws ValidationFailedException
     */
    private void valiteDefaultProfile(int storageType, AxxString profileName) throws ValidationFailedException {
        if (storageType == STORAGE_TYPE_READ_ONLY) {
            throw new ValidationFailedException("The Queue-Set Profile '" + profileName.toString() 
                    + "' is a default profile, not allowed to delete.");
        } 
    }
    
    /**
     * Validate against the profile in use by switch or profiles used by interfaces.
     * 
     * @param profileId
     * @param profileCurrentUsers
     * @param profileName
     * @throws ValidationFailedException
     */
    private void validateInUseProfileIsModified(AxxInteger profileId, Integer profileCurrentUsers, AxxString profileName) throws ValidationFailedException {
        try {
            // Validate: profile currently used by the switch
            int qsetInUse = ((AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(this.switchQoSMoid, "QosQueueSetProfiles")).value();
            if (qsetInUse == profileId.value()) {
                throw new ValidationFailedException("The Queue-Set Profile '" + profileName.toString() 
                        + "' is in use, not allowed to delete or edit.");
            }

            // Validate: profile used by other users
            if (profileCurrentUsers > 0) {
                throw new ValidationFailedException("The Queue-Set Profile '" + profileName.toString() 
                        + "' is in use, not allowed to delete or edit.");
            }      
        } catch (OperationException e) {
            this.log.error(e);
            throw new ValidationFailedException("Exception during commit. Commit failed.");
        } catch (MBeanException e) {
            this.log.error(e);
            throw new ValidationFailedException("Exception during commit. Commit failed.");
        }
    }
    
    /**
     * Validates edited rows:
     * 1. the profile name is subject to the same validations as profile name validation in adding rows;  
     * 2. it is not okay to modify (remove or edit) a inuse profile by the switch or interface
     * 
     * @throws ValidationFailedException
     */
    private void validateProfileTableEditingRows() throws ValidationFailedException {
        Object[] editedRows = this.qSetProfileTabelModel.getEditedRows().entrySet().toArray();        
        for (int i = 0; i < editedRows.length; i++) {            
            Map<?, ?> editedRow = (Map<?, ?>) ((Map.Entry<?, ?>) editedRows[i]).getKey();           
            AxxString profileName = (AxxString) editedRow.get("QueueSetProfileName");
            AxxInteger profileId = (AxxInteger) editedRow.get("QueueSetProfileId");
            Integer profileCurrentUsers = (Integer) editedRow.get("QueueSetProfileCurrentUsers");        
            // An edited name is counted among the existing names, so it collides only with a
            // different row of the same name.
            validateProfileName(profileName);
            validateInUseProfileIsModified(profileId, profileCurrentUsers, profileName);
        }
    }
    
    /**
     * Shows pop-up message.
     */
    private void showErrorMsg(String errorMsg) {
        // A null message shows no dialog, though validate still returns false.
        if (null == errorMsg)
            return;
        this.appCtx.showErrorDialog("Create Queue-Set Profile Error", errorMsg);
    }

}
