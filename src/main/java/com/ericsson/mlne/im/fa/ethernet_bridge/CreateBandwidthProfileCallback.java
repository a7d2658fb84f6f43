/*
 * Validates a bandwidth profile table before the form saves it, showing a translated error dialog
 * and returning false at the first rule broken. Only the first MoAttributeList is read; its
 * BandwidthProfileTable attribute holds a table model whose deleted, added and edited rows are
 * checked in that order. Deleted rows must not be default or in-use profiles, and added and edited
 * rows need a non-empty name of allowed characters. Edited rows also need a name unique among
 * non-deleted rows and legal, consistent CIR, EIR and burst values. The superclass check runs only
 * after all of these pass.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxDoubleStepConstraint;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MoAttributeList;

public class CreateBandwidthProfileCallback extends FormSaveCallback {
    /**
     * Rows whose StorageType equals this value count as default profiles and are refused deletion.
     */
    private static int STORAGE_TYPE_READ_ONLY = 5;
    
    /**
     * Runs through the bandwidth profile table and performs some verifications.
     */
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
        AxxMBTableModel bandwidthTabel = null;
        Attribute bandwidthProfileAttribute = null;
        MoAttributeList attributeList = null;
        
        // Only the first list entry is consulted.
        attributeList = list[0];
        // Takes the text after the last dot of the class name, giving the attribute name
        // BandwidthProfileTable.
        String attrName = "com.ericsson.mlne.im.fa.ethernet_bridge.BandwidthProfileTable".substring("com.ericsson.mlne.im.fa.ethernet_bridge.BandwidthProfileTable".lastIndexOf('.')+1);      
        bandwidthProfileAttribute = attributeList.getAttribute(attrName);
        // If the attribute or its value is missing, all table checks are skipped and only the
        // superclass validation decides.
        if (bandwidthProfileAttribute != null) {
            bandwidthTabel = (AxxMBTableModel) bandwidthProfileAttribute.getValue();
            if (bandwidthTabel != null) {
                // Each deleted row is the key of an entry in the deleted-rows map, hence the
                // getKey cast below.
                final Object[] deletedRows = bandwidthTabel.getDeletedRows().entrySet().toArray();
                // Loop through all deleted rows. 
                // Business rule: We are not allow to delete default profiles.
                for (int j = 0; j < deletedRows.length; j++) {
                    Map<?, ?> subRow = (Map<?, ?>) ((Map.Entry<?, ?>)deletedRows[j]).getKey();
                    int storageType = (Integer) subRow.get("StorageType");
                    AxxString name = (AxxString) subRow.get("Name");
                    // The default-profile test comes first, so a default profile that also has
                    // users reports the default-profile error.
                    if (storageType == STORAGE_TYPE_READ_ONLY) {
                        showError(appContext, "The Bandwidth Profile '" + name + "' is a default profile and is not allowed to delete");
                        return false;
                    }
                    // CurrentUsers above zero means the profile is in use; zero passes.
                    int users = (Integer) subRow.get("CurrentUsers");
                    if (users > 0) {
                        showError(appContext, "It is not allowed to delete a Bandwidth Profile currently in use.");
                        return false;
                    }                             
                }
                
                final Object[] addedRows = bandwidthTabel.getAddedRows().entrySet().toArray();               
                // Names are gathered once, before added and edited rows are checked, from all rows
                // not held in the deleted map.
                ArrayList<String> existingNames = getProfileNames(bandwidthTabel);
                for (int j = 0; j < addedRows.length; j++) {
                    Map<?, ?> subRow = (Map<?, ?>) ((Map.Entry<?, ?>)addedRows[j]).getKey();
                    AxxString name = (AxxString) subRow.get("Name");
                    // Trimming first makes whitespace-only names count as empty, e.g. "   " trims
                    // to length 0 and is rejected.
                    if (name.toString().trim() == "" || name.toString().trim().length() == 0) {
                        showError(appContext, "The Bandwidth Profile Name cannot be empty.");
                        return false;
                    }
                    // Allows only letters, digits, hyphen, dot, underscore and space, at least one
                    // character: "Gold-1.a" passes, "Gold#1" fails.
                    Pattern profileNamePattern = Pattern.compile("^[0-9a-zA-Z\\-\\.\\_ ]+$");
                    Matcher matcher = profileNamePattern.matcher(name.toString());
                    if (!matcher.matches()) {
                        showError(appContext, "The Bandwidth Profile Name'" + name + "' constains invalid characters.");                   
                        return false;
                    }
                }
                
                final Object[] editedrows = bandwidthTabel.getEditedRows().entrySet().toArray();
                for (int j = 0;j < editedrows.length;j++) {
                    Map<?, ?> subRow = (Map<?, ?>) ((Map.Entry<?, ?>)editedrows[j]).getKey();
                    AxxString name = (AxxString) subRow.get("Name");
                    if (name.toString().trim() == "" || name.toString().trim().length() == 0) {
                        showError(appContext, "The Bandwidth Profile Name cannot be empty.");
                        return false;
                    }
                    Pattern profileNamePattern = Pattern.compile("^[0-9a-zA-Z\\-\\.\\_ ]+$");
                    Matcher matcher = profileNamePattern.matcher(name.toString());                    
                    if (!matcher.matches()) {
                        showError(appContext, "The Bandwidth Profile Name'" + name + "' constains invalid characters.");                   
                        return false;
                    }                    
                    // indexOf and lastIndexOf differ only when the name occurs at least twice in
                    // existingNames, e.g. [A, B, A] gives 0 and 2 for A; this uniqueness check
                    // runs for edited rows.
                    if (existingNames.indexOf(name.value()) != existingNames.lastIndexOf(name.value())) {
                        showError(appContext, "The added Bandwidth Profile Name must be unique.");
                        return false;                        
                    }                                       
                    AxxStepDouble cir = (AxxStepDouble) subRow.get("CommittedInformationRate");
                    // Each rate must satisfy its own step constraint, checked through isLegal on
                    // its current double value.
                    if (!((AxxDoubleStepConstraint)cir.getConstraint()).isLegal(cir.doubleValue())) {
                        showError(appContext, "The CIR value is invalid.");
                        return false;
                    }
                    AxxStepDouble eir = (AxxStepDouble) subRow.get("ExcessInformationRate");
                    if (!((AxxDoubleStepConstraint)eir.getConstraint()).isLegal(eir.doubleValue())) {
                        showError(appContext, "The EIR value is invalid.");
                        return false;
                    }                                        
                    
                    AxxEnum cbs = (AxxEnum) subRow.get("CommittedBurstSize");     
                    // A burst size enum value of 0 forces the matching rate to 0: CBS 0 with CIR
                    // 10 is rejected, CBS 0 with CIR 0 passes.
                    if (cbs.value() == 0 && cir.doubleValue() != 0) {
                        showError(appContext, "The CIR value is invalid.\nWhen CBS is 0 then CIR must also be 0.");
                        return false;
                    }
                    
                    AxxEnum ebs = (AxxEnum) subRow.get("ExcessBurstSize");     
                    if (ebs.value() == 0 && eir.doubleValue() != 0) {
                        showError(appContext, "The EIR value is invalid.\nWhen EBS is 0 then EIR must also be 0.");
                        return false;
                    }
                    
                    // The combined rate is bounded by EIR's maximum, e.g. CIR 500 plus EIR 600
                    // against a maximum of 1000 gives 1100 and fails.
                    if (eir.doubleValue() + cir.doubleValue() > eir.getMaxValue()) {
                        showError(appContext, "The sum of CIR and EIR cannot exceed " + cir.getMaxValue() + " Mbps.");
                        return false;
                    }
                }
            }
        }        
        // Reached only when no table rule failed; the superclass result then decides.
        if (!super.validate(appContext, list)) {
            return false;
        }        
        return true;
    }
    
    /**
     * This method returns the bandwidth profile names of all rows that are not deleted.
     * @param tableModel
     * @return A list of names.
     */
    private ArrayList<String> getProfileNames(AxxMBTableModel tableModel) {
        ArrayList<String> names = new ArrayList<String>();
        if (tableModel != null) {
            // A row is kept unless the deleted-rows map holds it as a value; repeated names are
            // all kept so the caller can detect duplicates.
            Map<?, ?>[] allRows = tableModel.getRows();
            Map<?, ?> deletedRows = tableModel.getDeletedRows();

            for (int j = 0; j < allRows.length; j++) {
                if (!deletedRows.containsValue(allRows[j])) {
                    Map<?, ?> row = allRows[j];
                    AxxString name = (AxxString) row.get("Name");
                    names.add(name.value());
                }
            }
        }
        return names;
    }
    
    /**
     * Shows an error message
     * @param appContext
     * @param inString
     */
    private void showError(ApplicationContext appContext, String inString) {
        TranslationManager tm = TranslationManager.getInstance();
        // The message text is used as a translation key; the dialog title is fixed.
        appContext.showErrorDialog("Configure Bandwidth Profile", tm.getString(inString));
    }
}
