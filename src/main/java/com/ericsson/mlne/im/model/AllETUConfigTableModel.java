/*
 * Fills a table with one row per ETU unit found on the node. It scans the physical-entity SNMP
 * table for descriptors that match one of four ETU names, and turns each match into a MOID. That
 * unit's general attributes, plus its profile attributes when the node reports profile support,
 * are copied into an ordered map keyed by column name. The helpers pass the current MOID and row
 * through the etuMOID and etuRow fields, so they must run in the order the loop calls them.
 */
package com.ericsson.mlne.im.model;

import com.ericsson.mlcraft.common.util.SnmpUtil;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.OrderedMap;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

public class AllETUConfigTableModel extends AxxMBTableModel {


    private static Logger log = Logger.getLogger();

    private static final String ETU1001_NAME = "ETU 1001";

    private static final String ETU2_NAME = "ETU2";

    private static final String ETU2_B_NAME = "ETU2 B";

    private static final String ETU3_NAME = "ETU3";

    private static final String[] ETU_GENERAL_COLUMN_NAMES = { "MocMoi", "AdminStatus", "OperStatus",
            "NotificationsEnabled" };

    private static final String[] ETU_PROFILE_COLUMN_NAMES = { "EtuProfile", "EtuProfileStatus" };

    private static final String ENT_PHYSICAL_ENTRY_NAME = "entPhysicalEntry";

    private static final String ENT_PHYSICAL_DESCR_NAME = "entPhysicalDescr";

    /**
     * Both are resolved when the model is constructed.
     */
    private ManagementServer managementServer = MgtUtil.getInstance().getMgtService();

    private SnmpAdapter snmpAdapter = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();

    /**
     * Stays false unless the node query succeeds. It decides whether profile columns are fetched
     * for every row.
     */
    private boolean isETUProfileSupported = false;

    private OrderedMap<String, Object> etuRow;

    /**
     * Rebuilt from scratch on each load, so repeated loads do not duplicate entries in this list.
     */
    ArrayList<OrderedMap> allEtuRows;

    private MOID etuMOID;

    @Override
    public void load(final DesktopWindow app) throws Exception {

        checkIfETUProfileSupported();
        loadAllETURows();
        // Each row is added under the model's own MOID; the ETU's MOID travels inside the row
        // under the key Id.
        for (OrderedMap etuRow : allEtuRows) {
            add(etuRow, getMOID());
        }

        if (app != null) {
            SwingUtilities.invokeLater(new StatusRunnable(app, 0));
        }
        // Cleared on the loading thread. invokeLater runs in queue order, so the business rules
        // and the final status run after the initial status update.
        inProgress = false;
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                evaluateBusinessRules();
                if (app != null) {
                    app.setStatusProgress(100);
                    app.setStatusText("$READY");
                }
            }
        });

    }

    private void checkIfETUProfileSupported() {
        try {
            // A failed query is only logged and leaves the flag at its previous value. It is false
            // on the first load.
            isETUProfileSupported = (Boolean) managementServer.getAttribute(getEQRootMOID(), "IsETUProfileSupported");
        } catch (OperationException e) {
            log.error("OperationException when isETUProfileSupportedBySBL" + e);
        } catch (MBeanException e) {
            log.error("MBeanException when isETUProfileSupportedBySBL" + e);
        }
    }

    private MOID getEQRootMOID() {
        return MgtUtil.getInstance().getNe(getMOID());
    }

    private void loadAllETURows() {
        allEtuRows = new ArrayList<OrderedMap>();
        SnmpTable snmpTable = getEntPhysicalSnmpTable();
        for (int i = 0; i < snmpTable.getRowCount(); i++) {
            // Reset before each entity because createEtuMOID returns the field unchanged when no
            // name matches. An unknown descriptor therefore yields MOID.NULL and is skipped.
            etuMOID = MOID.NULL;
            // Column 0 is entPhysicalDescr, the only column requested; the index table supplies
            // the entity's physical index as a string.
            String physicalDescr = (String) snmpTable.getValueAt(i, 0);
            String physicalIdx = (String) snmpTable.getIndexTable().getValueAt(i, 0);
            etuMOID = createEtuMOID(physicalDescr, physicalIdx);

            if (!etuMOID.isNull()) {
                loadEtuColumnsAndValues();
                // The row is added even if attribute reads failed, in which case it can lack some
                // or all columns.
                allEtuRows.add(etuRow);
            }
        }
    }

    private SnmpTable getEntPhysicalSnmpTable() {
        return snmpAdapter.getTable(ENT_PHYSICAL_ENTRY_NAME, new String[] { ENT_PHYSICAL_DESCR_NAME }, -1, null);
    }

    /**
     * Names match case-insensitively. For example, descriptor etu2 at index 7 gives instance
     * ETU2:7 of the ETU2 class on the model's resource. The class name also depends on the
     * descriptor.
     */
    private MOID createEtuMOID(String physicalDescr, String physicalIdx) {
        if (physicalDescr.equalsIgnoreCase(ETU1001_NAME)) {
            etuMOID = new MOID("com.ericsson.mlne.im.app.etu.physical.ETU1001", ETU1001_NAME + ":" + physicalIdx,
                    getMOID().getResourceId());
        }

        if (physicalDescr.equalsIgnoreCase(ETU2_NAME)) {
            etuMOID = new MOID("com.ericsson.mlne.im.app.etu.physical.ETU2", ETU2_NAME + ":" + physicalIdx,
                    getMOID().getResourceId());
        } else if (physicalDescr.equalsIgnoreCase(ETU2_B_NAME)) {
            etuMOID = new MOID("com.ericsson.mlne.im.app.etu.physical.ETU2_B", ETU2_B_NAME + ":" + physicalIdx,
                    getMOID().getResourceId());
        } else if (physicalDescr.equalsIgnoreCase(ETU3_NAME)) {
            etuMOID = new MOID("com.ericsson.mlne.im.app.etu.physical.ETU3", ETU3_NAME + ":" + physicalIdx,
                    getMOID().getResourceId());
        }
        return etuMOID;
    }

    private void loadEtuColumnsAndValues() {
        // A fresh map is made for each ETU, so rows already held in allEtuRows are not changed.
        etuRow = new OrderedMap<String, Object>();
        loadGeneralColumnsAndValues();
        checkAndLoadProfileColumns();
    }

    private void loadGeneralColumnsAndValues() {
        try {
            AttributeList etuAttributeList = managementServer.getAttributes(etuMOID, ETU_GENERAL_COLUMN_NAMES);
            // Id is stored only after the general read succeeds, so a failed read leaves the row
            // without Id.
            etuRow.put("Id", etuMOID);
            putColumnAndValueIntoRow(etuAttributeList);
        } catch (OperationException e) {
            log.error("OperationException when loadGeneralColumnsAndValues", e);
        } catch (MBeanException e) {
            log.error("MBeanException when loadGeneralColumnsAndValues", e);
        }
    }

    private void putColumnAndValueIntoRow(AttributeList etuAttributeList) {
        for (Attribute etuGeneralColumnAttr : etuAttributeList) {
            // Columns are stored in the order the list returns them. A repeated name replaces the
            // earlier value.
            etuRow.put(etuGeneralColumnAttr.getName(), etuGeneralColumnAttr.getValue());
        }
    }

    private void checkAndLoadProfileColumns() {
        // When profiles are unsupported, the row holds only Id and the general columns.
        if (isETUProfileSupported) {
            loadProfileColumnsAndValues();
        }
    }

    private void loadProfileColumnsAndValues() {
        try {
            // Uses the etuMOID field, which loadAllETURows set for the entity currently being
            // processed.
            AttributeList etuAttributeList = managementServer.getAttributes(etuMOID, ETU_PROFILE_COLUMN_NAMES);
            putColumnAndValueIntoRow(etuAttributeList);
        } catch (OperationException e) {
            log.error("OperationException when loadProfileColumnsAndValues", e);
        } catch (MBeanException e) {
            log.error("MBeanException when loadProfileColumnsAndValues", e);
        }
    }

}
