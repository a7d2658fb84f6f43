package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeSet;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.GUIAttRef;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

public class ConfigureDscpMappingCallback extends FormSaveCallback {

    private static Logger log = Logger.getLogger();

    private static MgtUtil mgtUtil = MgtUtil.getInstance();

    private static final String ATTR_DSCP_MAPPING_TABLE = "DscpToPcpProfileList";
    private static final String ATTR_DSCP_MAPPING = "DscpToPcpMappingTable";
    private static final String ATTR_BRIDGE_CONFIG_AND_STATUS = "BridgeConfigAndStatus";
    private static final String ATTR_NEXT_DSCP_LIST_INDEX = "NextDscpListIndex";

    private ApplicationContext appContext = null;

    private static final int NAME_MAX_LENGTH = 32;

    /**
     * Delete the DSCP mappings referred by the DscpToPcpProfileListMBean
     * MOIDs given as an argument using the DscpToPcpProfileListMBean.
     * deleteAllDscpToPcpMappings operation.
     */
    private void deleteAllReferencedDscpMappings(Object[] rowsToDelete) {

        for (int i = 0; i < rowsToDelete.length; i++) {
            // Each entry's key is the row map; the value of the entry is not used here.
            Map m = (Map) ((Entry) rowsToDelete[i]).getKey();
            MOID moid = (MOID) m.get("Id");

            try {

                DscpToPcpProfileListMBean tableMBean = (DscpToPcpProfileListMBean) MBeanProxy
                        .createInstance(moid,
                                MgtUtil.getInstance().getMgtService());

                // A null proxy is skipped silently.
                if (tableMBean != null) {
                    // Call created tableMBean to delete all its DSCP to PCP mappings
                    tableMBean.deleteAllDscpToPcpMappings();
                }

            } catch (Exception e) {
                // A failure for one profile is logged and the loop goes on with the rest, so one
                // bad MOID does not stop the other deletions.
                Logger.getLogger().warn(e);
            }
        } // for (int i ...
    } // deleteAllReferencedDscpMappings

    /**
     * This called before saving to MLNE
     */
    public void preSave(ApplicationContext appContext,
            MoAttributeList[] moAttributes) {

        super.preSave(appContext, moAttributes);

        for (int j = 0; j < moAttributes.length; j++) {
            Attribute attribute = moAttributes[j]
                    .getAttribute(ATTR_DSCP_MAPPING_TABLE);
            if (attribute != null) {
                AxxMBTableModel table = (AxxMBTableModel) attribute.getValue();

                // Delete all the related DscpToPcpMapping table rows.
                Object[] deletedRows = table.getDeletedRows().entrySet()
                        .toArray();
                // Runs before super.preSave would be too late to matter only if the base class
                // saves; here the referenced mapping rows are removed first, for each deleted
                // profile, so no mappings are left pointing at a removed profile.
                this.deleteAllReferencedDscpMappings(deletedRows);

                // Get next index for added DSCP profiles
                Object[] addedRows = table.getAddedRows().entrySet().toArray();
                for (int i = 0; i < addedRows.length; i++) {

                    // Get the moid for bridge
                    MOID switchMoid = new MOID(
                            "com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch",
                            "LAN:*", moAttributes[j].getMOID().getResourceId());
                    // This query runs once per added row, even though its result depends only on
                    // the outer object.
                    MOIDList switches = mgtUtil.getMgtService().queryMBeans(
                            switchMoid);

                    // Get next dscp list index
                    if (switches.size() == 1) {

                        // Get next dscp list index
                        Integer nextIndex = null;
                        try {
                            // retrieve value first
                            nextIndex = (Integer) mgtUtil
                                    .getMgtService()
                                    .getAttribute(
                                            switches.get(0),
                                            ATTR_BRIDGE_CONFIG_AND_STATUS + "."
                                                    + ATTR_NEXT_DSCP_LIST_INDEX);
                        } catch (MBeanException e) {
                            // Just log
                            log.error(e);
                        } catch (OperationException e) {
                            // Just log
                            log.error(e);
                        }

                        Map m = (Map) ((Entry) addedRows[i]).getKey();
                        // Update the value
                        AxxInteger rowId = (AxxInteger) m.get("RowId");
                        // nextIndex stays null when the attribute read fails; setValue then gets
                        // null, so the row id is not assigned from the switch. Every added row in
                        // this loop reads NextDscpListIndex again (it is not cached), and the switch
                        // hands each number out once, so rows added in one save get different values.
                        rowId.setValue(nextIndex);

                    }

                } // for

            } // if
        } // for (int j ..

    } // preSave

    /**
     * Validates the DSCP mapping profiles and their mapping tables before
     * saving to MLNE.
     */
    public boolean validate(ApplicationContext appContext,
            MoAttributeList[] moAttributes) {

        // Kept in a field so the private check methods can show their error dialogs.
        this.appContext = appContext;

        for (int j = 0; j < moAttributes.length; j++) {

            // Get the DSCP mapping table
            Attribute attribute = moAttributes[j]
                    .getAttribute(ATTR_DSCP_MAPPING_TABLE);
            // Attribute lists without a profile table are skipped and do not end the loop.
            if (attribute == null) {
                continue;
            }
            AxxMBTableModel MasterTableModel = (AxxMBTableModel) attribute
                    .getValue();

            // Check if the DSCP Mapping table(s) of all profiles to be removed
            // are in use by any Mac interface.
            if (!validateDscpMapInUse(MasterTableModel)) {
                return false;
            }

            if (!validateNoDuplicateDscpMapNames(MasterTableModel)) {
                return false;
            }

            Map[] MasterRows = MasterTableModel.getRows();

            for (Map masterRow : MasterRows) {

                // Only edited rows get the name and detail checks; unchanged rows are still
                // counted by the duplicate name check above.
                if (!MasterTableModel.isRowEdited(masterRow)) {
                    // No need to validate row
                    continue;
                }

                AxxString name = (AxxString) masterRow.get("Name");
                String dscpProfileName = name.toString();

                // Length is measured before trimming, so a name of 32 characters with padding
                // still passes, while 33 characters fail.
                if (dscpProfileName.length() > NAME_MAX_LENGTH) {
                    // indicate error, the name is too long
                    TranslationManager tm = TranslationManager.getInstance();
                    appContext
                            .showErrorDialog(tm
                                    .getFormattedString(
                                            "$ETHERNET.LANG_ERROR_DSCP_PROFILE_NAME_OUT_OF_RANGE",
                                            new Object[] { new Integer(
                                                    NAME_MAX_LENGTH) }));
                    return false;
                }

                // The trimmed length check alone catches empty and blank names; a name of only
                // spaces fails here.
                if (dscpProfileName.trim() == ""
                        || dscpProfileName.trim().length() == 0) {
                    TranslationManager tm = TranslationManager.getInstance();
                    appContext
                            .showErrorDialog(tm
                                    .getString("The DSCP Mapping Profile's name cannot be empty."));
                    return false;
                }

                // Get the dscp mapping table, and check new entries
                Object detailTableCellValue = masterRow
                        .get(ATTR_DSCP_MAPPING);
                // A cell that is not a GUIAttRef has no detail table to check, so the row passes.
                if (detailTableCellValue instanceof GUIAttRef) {

                    // Get the detail dscp mapping table
                    GUIAttRef detailTablePrototype = (GUIAttRef) detailTableCellValue;
                    AxxMBTableModel detailTableModel = (AxxMBTableModel) detailTablePrototype
                            .get(ATTR_DSCP_MAPPING);

                    if (detailTableModel != null) {

                        Object[] addedRows = detailTableModel.getAddedRows()
                                .entrySet().toArray();
                        Object[] editedRows = detailTableModel.getEditedRows()
                                .entrySet().toArray();

                        // Validate the dscp and pcp of each row
                        if (!ValidateDscpValues(addedRows)) {
                            return false;
                        }
                        if (!ValidatePcpValues(addedRows)) {
                            return false;
                        }
                        if (!ValidatePcpValues(editedRows)) {
                            return false;
                        }

                        // If any duplicates exist, return false
                        if (!validateNoDuplicateDscpMappings(detailTableModel)) {
                            return false;
                        }
                    } else {
                        log
                                .error("ERROR in validation of 'Configure DSCP Mappings' - table is null");
                    }

                } // if
            } // for (Map masterRow ...

            // Only the first DSCP mapping table found is validated
            break;

        } // for (int j ...

        // Also send to super to make all validation
        if (!super.validate(appContext, moAttributes)) {
            return false;
        }

        return true;

    } // validate

    /**
     * Accepts DSCP values 0 to 63, the range of a six-bit field; the first bad row shows an error
     * and stops the check.
     */
    private boolean ValidateDscpValues(Object[] rows) {

        // Check if table row values are correct, and within limits
        for (int i = 0; i < rows.length; i++) {
            Map m = (Map) ((Entry) rows[i]).getKey();
            AxxInteger dscp = (AxxInteger) m.get("Dscp");
            int dscpValue = dscp.value();
            if ((dscpValue < 0)
                    || (dscpValue > 63)) {
                // indicate error, the Dscp is not valid
                TranslationManager tm = TranslationManager.getInstance();
                appContext
                        .showErrorDialog(tm
                                .getString("$ETHERNET.ERROR_INVALID_DSCP_VALUE"));
                return false;
            }
        }
        return true;

    } // ValidateDscpValues

    /**
     * Accepts PCP values 0 to 7, the range of a three-bit priority field.
     */
    private boolean ValidatePcpValues(Object[] rows) {

        // Check if table row values are correct, and within limits
        for (int i = 0; i < rows.length; i++) {
            Map m = (Map) ((Entry) rows[i]).getKey();

            AxxInteger pcp = (AxxInteger) m.get("Pcp");
            int pcpValue = pcp.value();
            if ((pcpValue < 0)
                    || (pcpValue > 7)) {
                // indicate error, the Pcp is not valid
                TranslationManager tm = TranslationManager.getInstance();
                appContext
                        .showErrorDialog(tm
                                .getString("$ETHERNET.ERROR_INVALID_PCP_VALUE"));
                return false;
            }

        }
        return true;

    } // ValidatePcpValues

    /*
     * Checks that no two rows of the given mapping table use the same DSCP
     * value. Shows an error dialog and returns false if a duplicate is found.
     */
    private boolean validateNoDuplicateDscpMappings(AxxMBTableModel table) {

        Map[] rows = table.getRows();
        TreeSet<String> existingMappings = new TreeSet<String>();

        // Make sure no rows are duplicates
        for (Map row : rows) {
            AxxInteger dscp = (AxxInteger) row.get("Dscp");

            // The value is stored as a decimal string, so for example 46 and 46 collide while 4
            // and 46 do not.
            String dscpStr = Integer.toString(dscp.value(), 10);

            // add returns false when the value is already in the set, which marks the second row
            // with that DSCP.
            if (!existingMappings.add(dscpStr)) {
                // Duplicate is found
                TranslationManager tm = TranslationManager.getInstance();
                appContext
                        .showErrorDialog(tm
                                .getString("$ETHERNET.ERROR_DUPLICATE_DSCP_VALUE"));
                return false;
            }
        }
        return true;

    } // validateNoDuplicateDscpMappings

    /*
     * Checks that no two rows of the given profile table use the same name.
     * Shows an error dialog and returns false if a duplicate is found.
     */
    private boolean validateNoDuplicateDscpMapNames(AxxMBTableModel table) {

        Map[] rows = table.getRows();
        TreeSet<String> existingMappings = new TreeSet<String>();

        // Make sure no rows are duplicates
        for (Map row : rows) {

            AxxString name = (AxxString) row.get("Name");
            String mapName = name.toString();

            // Names are compared exactly, with case and spaces kept, so "Voice" and "voice " count
            // as different names.
            if (!existingMappings.add(mapName)) {
                // Duplicate is found
                TranslationManager tm = TranslationManager.getInstance();
                appContext
                        .showErrorDialog(tm
                                .getString("$ETHERNET.ERROR_DUPLICATE_DSCP_MAP_NAME"));
                return false;
            }
        }
        return true;

    } // validateNoDuplicateDscpMapNames

    /*
     * Checks whether any DSCP Mapping profile which is about to be removed is
     * still in use. If so an error dialog is shown and false is returned, else
     * true is returned.
     * 
     * @params <table> the DSCP mapping profile table
     */
    private boolean validateDscpMapInUse(AxxMBTableModel table) {
        /* Get the deleted rows */
        Object[] deletedRows = table.getDeletedRows().entrySet().toArray();
        /*
         * Iterate over list and check the list if it is used by any Eth iface
         */
        for (int i = 0; i < deletedRows.length; i++) {

            Map m = (Map) ((Entry) deletedRows[i]).getKey();
            AxxString name = (AxxString) m.get("Name");
            // A missing Users value would fail the cast to Integer below.
            Object o = m.get("Users");
            int references = 0;

            /*
             * The user count may be either a Long or an Integer.
             */
            if (o instanceof Long) {
                references = ((Long) o).intValue();
            } else {
                references = ((Integer) o).intValue();
            }

            /* This list is used in this Eth Iface, so dont remove */
            if (references > 0) {
                TranslationManager tm = TranslationManager.getInstance();
                appContext
                        .showErrorDialog(tm
                                .getFormattedString(
                                        "$ETHERNET.ERROR_MAC_DSCP_MAPPING_DELETE_WHEN_IN_USE",
                                        new Object[] { name.toString(), references }));
                return false;
            }
        }
        return true;
    } // validateDscpMapInUse

}
