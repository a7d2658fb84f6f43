/*
 * Adjusts the clock port table form once when it is installed, then keeps its Detail group in step
 * with the table selection. Installing appends columns to the table node's exclude list depending
 * on G82751 support and device type, relabels the ClockPortDot1dBasePort column in the UI class
 * repository and the table config, and retitles its form node. It then attaches a selection
 * listener to the table element shown in the active form viewer. The listener shows Detail only
 * while exactly one row is selected that is neither marked added nor marked deleted and already
 * has an Id.
 */
package com.ericsson.mlne.im.fa.ptp.handler;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;
import com.ericsson.mlne.im.fa.ptp.PtpClockPortTableModel;

import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.gui.forms.elements.Table;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.TableManager;
import no.dravivio.common.Env;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.mgt.ui.UIAttributeInfo;
import no.dravivio.mgt.ui.UIClassRepository;

public class PtpClockPortsConfigHandler implements IFormHandler, IMC {

    /**
     * Resolved once when the class loads, from the DeviceType attribute of the PTP class; isBC
     * reads the device type through this OID.
     */
    private static final String OID_PTP_DEVICE_TYPE = SnmpUtil.lookupOIDviaName("com.ericsson.mlne.im.fa.ptp.PTP", "DeviceType");

    public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
        final AxxFormModel formModel = form.getModel();
        AxxFormNode portTableNode = formModel.getNode("PtpClockPortTable");
        // Both calls append to the same exclude property, in this order, so when both conditions
        // hold an exclude of "A" becomes "A,ClockPortDot1qVlanTagging,ClockPortDot1dBasePort".
        hideAttributesBelongToG82751(portTableNode);
        hiddenAttrbiutesIfNotBC(portTableNode);
        updateTableConfig();
        changeToConnectedInterface(formModel);

        // The table element is reached through the active form viewer named PtpClockPortTable, so
        // that viewer must already be active when the handler is installed.
        Table portTableEle = (Table) UIUtils.getActiveFormViewer("PtpClockPortTable").getFormContainer().getElement(portTableNode);

        final AxxTable portTableAxx = portTableEle.getTable();
        portTableAxx.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Skips intermediate events while the selection is still changing and reacts only
                // to the final selection.
                if (e.getValueIsAdjusting())
                    return;

                AxxFormNode detailGroupNode = formModel.getNode("Detail");

                if (portTableAxx.getSelectedRowCount() == 1) {
                    int selectedRowIdx = portTableAxx.getSelectedRow();
                    PtpClockPortTableModel mod = (PtpClockPortTableModel) portTableAxx.getModel();
                    // For example, a row just added in the model, or one with no Id yet, keeps
                    // Detail hidden even when it is the only row selected.
                    Boolean isValidRow = !mod.isRowAdded(selectedRowIdx) && !mod.isRowDeleted(selectedRowIdx);
                    isValidRow = isValidRow && mod.getRow(selectedRowIdx).get("Id") != null;
                    // only update the detail group when its visibility actually changes
                    if (!isValidRow.toString().equalsIgnoreCase(String.valueOf(detailGroupNode.getProperty("visible")))) {
                        detailGroupNode.setProperty("visible", isValidRow);
                    }
                } else {
                    // Selecting zero rows or several rows hides Detail. A visible property that
                    // was never set reads as "null" and is therefore set to false.
                    if (!Boolean.FALSE.toString().equalsIgnoreCase(String.valueOf(detailGroupNode.getProperty("visible")))) {
                        detailGroupNode.setProperty("visible", false);
                    }
                }
            }
        });
    }

    /**
     * Edits shared singletons rather than this form. It sets the user label in the MLNE.manual UI
     * class and the column tooltip in the AV-PtpClockPortTable config, and both depend on whether
     * automatic software port assignment is supported.
     */
    private void updateTableConfig() {
        UIClassRepository uiClassRepository = UIClassRepository.getInstance();
        UIAttributeInfo attrInfo = uiClassRepository.get(
            "com.ericsson.mlne.im.fa.ptp.PtpClockPortTable", "MLNE.manual").getAttributes().get("ClockPortDot1dBasePort");
        attrInfo.setUserLabel(MLNEUtil.isAutoSwPortAssignmentSupported() ? "Connected Interface" : "Connected Bridge Port");

        TableManager tableManager = TableManager.getInstance();
        Env ptpClockTableConfig = tableManager.getConfig("AV-PtpClockPortTable");

        List<Env> columnsEnv = ptpClockTableConfig.getEnvList("columnInfo");
        for (Env columnEnv : columnsEnv) {
            if (columnEnv.getString("name").equals("ClockPortDot1dBasePort")) {
                columnEnv.set("tooltip", MLNEUtil.isAutoSwPortAssignmentSupported() ? "$PTPTooltips.PPC_CONNECTED_INTERFACE"
                        : "$PTPTooltips.PPC_Connected_Bridge_Port");
                // The config is written back only when a column with this name is found. The loop
                // stops at the first match, so if the column is missing the table config is left
                // untouched.
                tableManager.setConfig("AV-PtpClockPortTable", ptpClockTableConfig);
                break;
            }
        }
    }

    /**
     * Only the automatic-assignment case is handled; otherwise the node keeps the title and
     * tooltip from its form definition.
     */
    private void changeToConnectedInterface(AxxFormModel formModel) {
        if (MLNEUtil.isAutoSwPortAssignmentSupported()) {
            AxxFormNode connectedInterface = formModel.getNode("ClockPortDot1dBasePort");
            connectedInterface.setProperty("title", "Connected Interface");
            connectedInterface.setProperty("tooltip", "$PTPTooltips.PPC_CONNECTED_INTERFACE");
        }
    }

    private void hideAttributesBelongToG82751(AxxFormNode tableNode) {
        if (!isSupportG82751()) {
            String originExcludeCol = (String) tableNode.getProperty("exclude");
            tableNode.setProperty("exclude", appendColumn(originExcludeCol, "ClockPortDot1qVlanTagging"));
        }
    }

    /**
     * Excludes the ClockPortDot1dBasePort column unless isBC holds, that is, unless the device
     * type read over SNMP is 2.
     */
    private void hiddenAttrbiutesIfNotBC(AxxFormNode tableNode) {
        if (!isBC()) {
            String originExcludeCol = (String) tableNode.getProperty("exclude");
            tableNode.setProperty("exclude", appendColumn(originExcludeCol, "ClockPortDot1dBasePort"));
            originExcludeCol = (String) tableNode.getProperty("exclude");
        }
    }

    /**
     * Prefixes each column with a comma, so "A" plus X and Y gives "A,X,Y", and an empty original
     * gives ",X". The original must be a non-null string, because StringBuilder rejects null.
     */
    private String appendColumn(final String originColumn, final String... columns) {
        StringBuilder builder = new StringBuilder(originColumn);
        for (String col : columns) {
            builder.append(",").append(col);
        }
        return builder.toString();
    }

    private boolean isSupportG82751() {
        return EthernetUtil.getPTPSupportedType().contains(EthernetUtil.PTPSupportedType.G82751_SUPPORT);
    }

    /**
     * Reads the device type afresh on each call; only the value 2 counts as BC.
     */
    private boolean isBC() {
        return (Integer) getAdapter().getAttribute(OID_PTP_DEVICE_TYPE, null) == 2;
    }

    private SnmpAdapter getAdapter() {
        return ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
    }

    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {

    }
}
