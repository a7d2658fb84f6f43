/*
 * Checks and adjusts a syslog security-events form around a save. validate stores the context and
 * attribute lists in fields. It then checks the IPv4 and IPv6 remote receiver tables for bad
 * addresses and repeated IP:port pairs. It also asks for confirmation when the form's
 * GlobalSettings value differs from the one cached in the desktop context, and any failure stops
 * the save. preSave uses the flag that validate sets to unmark either the individual event edits
 * or the select-all edits, and postSave reads GlobalSettings back into the cache, so validate has
 * to run before preSave.
 */
package com.ericsson.mlne.im.fa.security.syslog;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlne.utils.CallbackUtility;
import com.ericsson.mlne.utils.IPAddressConvertUtil;
import com.ericsson.mlne.utils.ValidationFailedException;

import java.net.InetAddress;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.Filter;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.im.common.IPv4v6Address;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;

public class SyslogConfigCallback implements IFormCallback {
    /**
     * preSave unmarks objects that are instances of this type, but leaves out those that are also
     * instances of AUDIT_LOG_EVENTS.
     */
    private final static String EVENTS = "com.ericsson.mlne.im.fa.security.syslog.Events";

    /**
     * Key of the cached GlobalSettings value in the desktop application context;
     * SyslogConfigHandler writes the same literal key when the form opens.
     */
    private final static String SELECTED_ALL_EVENTS = "SelectedAllEvents";

    private final static String GLOBAL_SETTINGS = "GlobalSettings";

    private final static String AUDIT_LOG_EVENTS = "com.ericsson.mlne.im.fa.security.syslog.AuditLogEvents";

    private final static String PORT = "Port";

    private final static String IP = "IP";

    /**
     * Captured when the callback is built; validateSelectAllEvents reads the cached value from it,
     * while postSave writes through Desktop.getInstance() again.
     */
    private ApplicationContext globalAc = Desktop.getInstance().getApplicationContext();

    private ApplicationContext appCtx = null;

    /**
     * The %s is filled with "select" or "unselect", depending on the new value of GlobalSettings.
     */
    private String selectedAllWarning = "You are about to %s all the security events, all the other events selection change will be ignored.\r\n"
            + "Do you want to continue?";

    private MoAttributeList[] list = null;

    /**
     * Written by validateSelectAllEvents and read by preSave, so preSave acts on the result of the
     * most recent validate call.
     */
    private boolean isSelectAllChanged = false;

    @Override
    public boolean validate(ApplicationContext appCtx, MoAttributeList[] list) {
        // appCtx and list are stored in fields because the private validators and
        // setAttributesEditedStatusIn read them from there rather than as parameters.
        boolean result = false;
        this.appCtx = appCtx;
        this.list = list;
        try {
            // The receiver tables are checked first, so a table error is reported before any
            // select-all warning dialog appears.
            validateSyslogServerTable();
            validateSelectAllEvents();
            result = true;
        } catch (ValidationFailedException e) {
            // A null message comes from the user cancelling the select-all warning; validate then
            // returns false without showing an error dialog.
            if (e.getErrorMsg() != null) {
                appCtx.showErrorDialog("Configure Syslog for Security Events", e.getErrorMsg());
            }
        }
        return result;
    }

    @Override
    public void preSave(ApplicationContext appCtx, MoAttributeList[] list) {
        ManagementServer mgtService = MgtUtil.getInstance().getMgtService();
        // When select-all changed, every event object except the audit-log one has all its
        // attributes unmarked, which matches the warning that other selection changes are ignored.
        if (isSelectAllChanged) {
            for (MoAttributeList moList : list) {
                if (mgtService.isInstanceOf(moList.getMOID(), EVENTS)
                        && !mgtService.isInstanceOf(moList.getMOID(), AUDIT_LOG_EVENTS)) {
                    setAttributesEditedStatusIn(moList, false);
                }
            }
        } else {
            // When select-all did not change, every attribute of the first audit-log events object
            // in the list is unmarked, so only the individual event edits stay marked.
            MoAttributeList allEventList = getSelectAllEventsMoidList(list);
            if (allEventList != null) {
                setAttributesEditedStatusIn(allEventList, false);
            }
        }
    }

    @Override
    public void postSave(ApplicationContext appCtx, MoAttributeList[] list) {
        // Read GlobalSettings back and store it, so the 'select all' checkbox shows the current value
        // the next time the security events view is opened
        MOID securityEventsMoid = getSecurityEventsMoid(list);
        // getSecurityEventsMoid supplies the resource id; with no events object in the list,
        // nothing is read and the cache keeps its old value.
        if (securityEventsMoid != null) {
            // The instance name is the last segment of the type name plus ".syslogConfig", which
            // gives "AuditLogEvents.syslogConfig" on the same resource.
            MOID auditLogEventsMoid = new MOID(AUDIT_LOG_EVENTS,
                    AUDIT_LOG_EVENTS.substring(AUDIT_LOG_EVENTS.lastIndexOf('.') + 1) + ".syslogConfig",
                    securityEventsMoid.getResourceId());
            try {
                // The filter names only GlobalSettings, so the returned map is expected to hold
                // just that key.
                Map<String, Object> attrs = MgtUtil.getInstance().getAttributes(auditLogEventsMoid,
                        new Filter(0, new String[] { GLOBAL_SETTINGS }));
                // The stored value is what the next validateSelectAllEvents compares the form
                // against.
                Desktop.getInstance().getApplicationContext().add(SELECTED_ALL_EVENTS,
                        (Boolean) attrs.get(GLOBAL_SETTINGS));
            } catch (Exception e) {
            }
        }
    }

    private void validateSyslogServerTable() throws ValidationFailedException {
        AttributeList syslogMoList = CallbackUtility.getAttributeListOfCurrentForm(appCtx, list,
                "com.ericsson.mlne.im.fa.security.syslog.SyslogConfig");
        // Each attribute's value is the table model itself; the IPv4 table is checked before the
        // IPv6 table, and the first failure stops the checks.
        validateSyslogServerTable((AxxMBTableModel) syslogMoList.getAttribute("IPv4RemoteSecuritySyslogServerTable").getValue());
        validateSyslogServerTable((AxxMBTableModel) syslogMoList.getAttribute("IPv6RemoteSecuritySyslogServerTable").getValue());
    }

    private void validateSyslogServerTable(AxxMBTableModel syslogTable) throws ValidationFailedException {
        // Only edited and added rows have their addresses parsed, while the duplicate check covers
        // every row that is not deleted.
        validateSyslogServerIp(syslogTable.getEditedRows());
        validateSyslogServerIp(syslogTable.getAddedRows());
        checkDuplicateIpAndPortCombination(syslogTable);
    }

    private void validateSyslogServerIp(Map<?, ?> rows) throws ValidationFailedException {
        // The keys of these maps are the row maps themselves, so each key is cast and read for its
        // IP cell.
        for (Object key : rows.keySet()) {
            Map<?, ?> ipAndPort = (Map<?, ?>) key;
            // Appending "" turns the cell into a string; a missing cell becomes the text "null"
            // before it is converted.
            IPv4v6Address ip = IPAddressConvertUtil.convertToIPv4v6Address((ipAndPort.get(IP)) + "");
            if (ip == null) {
                throw new ValidationFailedException("The IP address of Remote Syslog Receiver must be a valid IP address.");
            }
            InetAddress inetIpAddr = ip.getIPInetAddress();
            if (inetIpAddr == null || !IPv4v6Address.validate(ip.toString())) {
                throw new ValidationFailedException("The IP address of Remote Syslog Receiver must be a valid IP address.");
            } else if (ip.toString().equals("0.0.0.0") || ip.toString().equals("::")) {
                throw new ValidationFailedException("The IP address of Remote Syslog Receiver must be a valid IP address.");
            }
        }
    }

    private void checkDuplicateIpAndPortCombination(AxxMBTableModel syslogTable) throws ValidationFailedException {
        String ipAndPortFormat = "%s:%s";
        Map<?, ?>[] allRows = syslogTable.getRows();
        Set<String> checker = new HashSet<String>();
        for (Map<?, ?> row : allRows) {
            if (!syslogTable.isRowDeleted(row) && !checker.add(String.format(ipAndPortFormat, row.get(IP), row.get(PORT)))) {
                throw new ValidationFailedException("The combination of IP address and Port for Remote Syslog Receiver must be unique.");
            }
        }
    }

    private void validateSelectAllEvents() throws ValidationFailedException {
        Attribute globalSetting = CallbackUtility.getAttributeListOfCurrentForm(appCtx, list,
                "com.ericsson.mlne.im.fa.security.syslog.AuditLogEvents").getAttribute(GLOBAL_SETTINGS);
        if (globalSetting != null) {
            // The cached value is unboxed here; it is stored by SyslogConfigHandler when the form
            // is installed and refreshed by postSave.
            boolean currentValue = (Boolean) globalAc.get(SELECTED_ALL_EVENTS);
            boolean modifiedValue = globalSetting.getBooleanValue();
            // For example, if the cached value is true and the form holds false, the flag becomes
            // true and the dialog reads "unselect".
            isSelectAllChanged = (currentValue != modifiedValue);
            if (isSelectAllChanged) {
                String warningMsg = String.format(selectedAllWarning, modifiedValue ? "select" : "unselect");
                int goAhead = appCtx.showWarningDialog(warningMsg, ApplicationContext.TYPE_OK_CANCEL);
                // Any answer other than 0 cancels; the null message makes validate return false
                // without an error dialog.
                if (goAhead != 0) {
                    throw new ValidationFailedException(null);
                }
            }
        }
    }

    /**
     * Returns the MOID of the first list entry that is an Events instance, or null when there is
     * none.
     */
    private MOID getSecurityEventsMoid(MoAttributeList[] list) {
        ManagementServer mgtService = MgtUtil.getInstance().getMgtService();
        for (MoAttributeList moList : list) {
            if (mgtService.isInstanceOf(moList.getMOID(), EVENTS)) {
                return moList.getMOID();
            }
        }

        return null;
    }

    private MoAttributeList getSelectAllEventsMoidList(MoAttributeList[] list) {
        ManagementServer mgtService = MgtUtil.getInstance().getMgtService();
        for (MoAttributeList moList : list) {
            if (mgtService.isInstanceOf(moList.getMOID(), AUDIT_LOG_EVENTS)) {
                return moList;
            }
        }

        return null;
    }

    private void setAttributesEditedStatusIn(MoAttributeList list, boolean isEdited) {
        // Edited marks live on the form nodes, reached by casting the desktop window to
        // MLCraftFormViewer.
        AxxFormModel formModel = ((MLCraftFormViewer) appCtx.getDesktopWindow()).getModel();
        AttributeList attrList = list.getAttributeList();
        for (Attribute attr : attrList) {
            // For each attribute, only the first node whose MOID matches this list is changed;
            // nodes with the same attribute name that belong to other objects are left alone.
            AxxFormNode[] nodes = formModel.getNodes(attr.getName());
            for (AxxFormNode node : nodes) {
                if (list.getMOID().equals(node.getMOID())) {
                    node.setEdited(isEdited);
                    break;
                }
            }
        }
    }
}
