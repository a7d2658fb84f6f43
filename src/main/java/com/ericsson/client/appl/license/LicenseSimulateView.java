/*
 * Shows license feature OID tree entries from LicenseSimulatedData in an editable table so their
 * status and degradation can be simulated. appRefresh rebuilds the rows: it first maps product
 * numbers decoded from the feature table index to product names, then adds one row per OID tree
 * row with number, name, MIB object name, status text and degradation text. save writes edited
 * status and degradation back to the OID tree row at the same position and, when the OID cell was
 * edited to a different name with an index, rewrites that row's index and feature OID before
 * firing one change event. Table rows must keep the OID tree table's order for save to update the
 * right entries.
 */
package com.ericsson.client.appl.license;

import com.ericsson.client.appl.AppWindow;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import no.dravivio.client.gui.addressing.Address;
import no.dravivio.common.Env;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.ManagedResource;

public class LicenseSimulateView extends AppWindow {

    private static final String TABLE_BACKGROUND = "Table.background";

    /**
     * Column order matters: save reads the OID name at 2, the status at 3 and the degradation at
     * 4.
     */
    private String[] tableColumns = new String[] { "Number", "Name", "Oids",
            "Status", "Degraded Message" };
    private static final String[] XF_LICENSE_FEATURE_TABLE_COLS = {
            "xfLicenseFeatureProductName", "xfLicenseFeatureQuantity",
            "xfLicenseFeatureSubscribed", "xfLicenseFeatureStatus" };

    private static final String[] XF_LICENSE_FEATURE_OID_TREE_ENTRY_COLS = {
            "xfLicenseFeatureOidTree", "xfLicenseFeatureOidTreeProductNumber",
            "xfLicenseFeatureOidStatus", "xfLicenseFeatureOidDegradation" };

    private DefaultTableModel tableModel;
    private JTable table;
    /**
     * Product number to product name; filled on each refresh but never cleared, so entries from
     * earlier refreshes remain.
     */
    private Map<String, String> licenseFeatureMap = new HashMap<String, String>();
    private static final Insets INSETS_FIVE = new Insets(5, 5, 0, 0);
    /**
     * Editor for the Status column; its three items are exactly the texts save turns back into
     * numbers.
     */
    private JComboBox<String> oidLicenseStatusCombobox = new JComboBox<String>();
    private JCheckBox enableDebug = new JCheckBox("Enable Debug Mode");
    private SnmpTable licenseFeatureTreeOidTable;
    private SnmpTable licenseFeatureTable;

    public void appRefresh() {
        // Removes rows from the back so the remaining indices stay valid during deletion.
        for (int i = tableModel.getRowCount() - 1; i >= 0; i--) {
            tableModel.removeRow(i);
        }

        licenseFeatureTreeOidTable = LicenseSimulatedData.getInstance()
                .getLicenseOidTreeTable();
        licenseFeatureTable = LicenseSimulatedData.getInstance()
                .getLicenseFeatureTable();

        for (int i = 0; i < licenseFeatureTable.getRowCount(); i++) {
            String productNo = EnhanceLicenseUtil
                    .getLicenseFeatureProductNumber(
                            (String) licenseFeatureTable.getIndexTable()
                                    .getColumn(0).get(i)).intern();
            licenseFeatureMap.put(productNo, licenseFeatureTable.getValueAt(i,
                    XF_LICENSE_FEATURE_TABLE_COLS[0]).toString());
        }
        for (int i = 0; i < licenseFeatureTreeOidTable.getRowCount(); i++) {

            String productNumber = licenseFeatureTreeOidTable.getValueAt(i,
                    XF_LICENSE_FEATURE_OID_TREE_ENTRY_COLS[1]).toString();
            String licenseFeatureOid = licenseFeatureTreeOidTable.getValueAt(i,
                    XF_LICENSE_FEATURE_OID_TREE_ENTRY_COLS[0]).toString();
            String temp = licenseFeatureTreeOidTable.getValueAt(i,
                    XF_LICENSE_FEATURE_OID_TREE_ENTRY_COLS[2]).toString();
            // Status code 2 shows as Warning and 3 as Error; any other code, including 1, shows as
            // OK.
            String oidStatus = "OK";
            if (temp.equals("2")) {
                oidStatus = "Warning";
            } else if (temp.equals("3")) {
                oidStatus = "Error";
            }
            String degradedMessage = licenseFeatureTreeOidTable.getValueAt(i,
                    XF_LICENSE_FEATURE_OID_TREE_ENTRY_COLS[3]).toString();
            // MIB name for the current equipment type, with any index appended after a dot; null
            // when the MIB has no matching entry.
            String featurOidName = EnhanceLicenseUtil.getMibObjectNameByOid(
                    licenseFeatureOid, getSnmpResource().getEquipmentType());
            // Null when the OID tree names a product number absent from the feature table.
            String productName = licenseFeatureMap.get(productNumber);
            tableModel.addRow(new Object[] { productNumber, productName,
                    featurOidName, oidStatus, degradedMessage });
        }
        tableModel.fireTableDataChanged();
    }

    @Override
    public void setParams(Env env) {
    }

    @Override
    public Env getParams(Env env) {
        return null;
    }

    @Override
    public void pageWillBecomeInvisible() {
    }

    @Override
    protected boolean isEdited() {
        return false;
    }

    @Override
    protected void save() {

        // Table rows and OID tree rows are matched by position only.
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            String status = tableModel.getValueAt(i, 3).toString();
            String degradedMessage = tableModel.getValueAt(i, 4).toString();
            String featureOid = LicenseSimulatedData.getInstance()
                    .getLicenseOidTreeTable().getValueAt(i,
                            XF_LICENSE_FEATURE_OID_TREE_ENTRY_COLS[0])
                    .toString();
            // MIB name recomputed from the stored OID, compared with the edited cell to detect an
            // OID change.
            String originOid = EnhanceLicenseUtil.getMibObjectNameByOid(
                    featureOid, getSnmpResource().getEquipmentType());
            String currentOid = tableModel.getValueAt(i, 2).toString();
            // Reverse of the refresh mapping: OK to 0, Warning to 2, Error to 3; any other text
            // leaves the stored status unchanged.
            if (status.equals("OK")) {
                LicenseSimulatedData.getInstance().getLicenseOidTreeTable()
                        .setValueAt(i, "xfLicenseFeatureOidStatus", Integer.valueOf(0));
            } else if (status.equals("Warning")) {
                LicenseSimulatedData.getInstance().getLicenseOidTreeTable()
                        .setValueAt(i, "xfLicenseFeatureOidStatus", Integer.valueOf(2));
            } else if (status.equals("Error")) {
                LicenseSimulatedData.getInstance().getLicenseOidTreeTable()
                        .setValueAt(i, "xfLicenseFeatureOidStatus", Integer.valueOf(3));
            }
            LicenseSimulatedData
                    .getInstance()
                    .getLicenseOidTreeTable()
                    .setValueAt(i, "xfLicenseFeatureOidDegradation",
                            degradedMessage);
            // Only an edited name that differs and contains a dot, such as Name.5, changes the
            // OID; the text after the first dot becomes the new index part.
            if (!currentOid.equals(originOid) && currentOid.contains(".")) {

                String indexPart = currentOid.substring(currentOid.indexOf('.')+1);
                String instance = LicenseSimulatedData
                        .getInstance()
                        .getLicenseOidTreeTable().getIndexTable().getValueAt(i, 0).toString();

                // Index layout is a count n, then n OID parts, then one index part, then any
                // further parts. With 3.1.2.3.7.9 and new index 5, the index becomes 3.1.2.3.5.9
                // and the feature OID 1.2.3.5.
                String[] ins = instance.split("\\.");
                //The tree instance: length,instance1,instance2 etc.
                int length = Integer.parseInt(ins[0]);
                StringBuffer sb = new StringBuffer(ins[0]);
                StringBuffer temp = new StringBuffer();
                for (int j = 1; j <= length; j++) {
                    sb.append(".");
                    sb.append(ins[j]);
                    temp.append(ins[j]);
                    if (j < length) {
                        temp.append(".");
                    }
                }
                sb.append(".");
                sb.append(indexPart);
                // Starts past the old index part at position length + 1, so only the parts after
                // it are copied.
                for (int j = length + 2; j < ins.length; j++) {
                    sb.append(".");
                    sb.append(ins[j]);
                }
                LicenseSimulatedData.getInstance()
                .getLicenseOidTreeTable().getIndexTable().setValueAt(i, 0, sb.toString());
                String newFeatureOid = temp+"."+indexPart;
                LicenseSimulatedData
                        .getInstance()
                        .getLicenseOidTreeTable()
                        .setValueAt(i,
                                XF_LICENSE_FEATURE_OID_TREE_ENTRY_COLS[0],
                                newFeatureOid);
            }
        }
        // Fired once, after every row has been written.
        LicenseSimulatedData.getInstance().fireChangedEvent();
    }

    @Override
    public void appHandleAddress(Address address) {
        // Any address change just reloads the table.
        refresh();
    }

    public void initUI() {
        super.initUI(null);
        setLayout(new GridBagLayout());
        appContext.add("filename", "nofile");
        oidLicenseStatusCombobox.addItem("OK");
        oidLicenseStatusCombobox.addItem("Warning");
        oidLicenseStatusCombobox.addItem("Error");
        panel = new JPanel();

        panel.setLayout(new BorderLayout());
        panel.setBackground(UIManager.getColor(TABLE_BACKGROUND));
        // Number and Name are read-only; the OID name, status and degradation cells are editable
        // and read back by save.
        tableModel = new DefaultTableModel(tableColumns, 0) {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isCellEditable(int row, int column) {
                switch (column) {
                    case 0:
                    case 1:
                        return false;
                    case 2:
                    case 3:
                    case 4:
                        return true;
                    default:
                        return false;
                }
            }
        };
        table = new JTable(tableModel);
        TableColumn statusColumn = table.getColumn("Status");
        statusColumn
                .setCellEditor(new DefaultCellEditor(oidLicenseStatusCombobox));

        // Toggling the checkbox reloads the table.
        enableDebug.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent eve) {
                refresh();
            }

        });
        panel.add(enableDebug, BorderLayout.NORTH);
        initScollPanel();
        add(panel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                INSETS_FIVE, 0, 0));
        refresh();
    }

    /**
     * Returns the first SNMP resource found in the MBean container, or null when the container has
     * no resources or none of them is an SNMP resource.
     */
    private SnmpResource getSnmpResource() {
        MBeanContainer c = (MBeanContainer) ServiceLocator.getInstance()
                .lookup("MBeanContainer", false);
        Collection<ManagedResource> resources = c.getMResources();
        if (resources != null) {
            Iterator<ManagedResource> iterator = resources.iterator();
            while (iterator.hasNext()) {
                ManagedResource resource = iterator.next();
                if (resource instanceof SnmpResource) {
                    return (SnmpResource) resource;
                }
            }
        }
        return null;
    }
}
