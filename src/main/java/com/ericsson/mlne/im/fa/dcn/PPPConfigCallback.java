/*
 * Validates the PPP interface table of a DCN form before it is saved, acting as that form's
 * callback. validate finds the table attribute and runs a fixed sequence of checks over its rows.
 * It turns the first ValidationFailedException into an error dialog and a false result. The checks
 * read cell values from the AxxMBTableModel and from the per-row edit maps it keeps; the per-row
 * checks skip deleted rows and act only on new rows or rows with edits. Two checks ask the user
 * through OK/Cancel warnings, and any result other than 0 fails validation. The address-conflict
 * checks compare rows of different ML-PPP bundles, reading far-end addresses through the SNMP
 * resource.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlne.utils.IPUtil;
import com.ericsson.mlne.utils.Ipv4PppValidator;
import com.ericsson.mlne.utils.PppIpv6AddressValidator;
import com.ericsson.mlne.utils.ValidationFailedException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.im.common.IPAddress;
import no.dravivio.im.common.IPv4v6Address;
import no.dravivio.im.common.IPv6Address;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

public class PPPConfigCallback implements IFormCallback {

    /**
     * Supplies the translated dialog titles and error texts, looked up by $MLCraftCommon keys.
     */
    private TranslationManager tm = TranslationManager.getInstance();

    public static final String IPV6_PPP_INTERFACE_ADDRESS_NAME = "PPP Interface IPv6 Address";
    /**
     * Attribute of the DCN attribute list whose value is the AxxMBTableModel that every check
     * reads.
     */
    private static final String PPP_INTERFACE_TABLE_NAME = "PPPInterfaceTable";

    /**
     * Compared with a row's AdminStatus through compareTo; a result of 0 makes
     * validateAdminStatusAndIp apply its rule even when AdminStatus itself was not edited.
     */
    private static final AxxEnum ADMIN_STATUS_UP = new AxxEnum("IF_ADMIN_STATUS");

    /*
     * (non-Javadoc)
     * 
     * @see no.dravivio.client.gui.forms.IFormCallback#postSave(no.dravivio.client.gui.ApplicationContext,
     * no.dravivio.mgt.MoAttributeList[])
     */
    public void postSave(ApplicationContext appContext, MoAttributeList[] aList) {

    }

    /*
     * (non-Javadoc)
     * 
     * @see no.dravivio.client.gui.forms.IFormCallback#preSave(no.dravivio.client.gui.ApplicationContext,
     * no.dravivio.mgt.MoAttributeList[])
     */
    public void preSave(ApplicationContext appContext, MoAttributeList[] aList) {

    }

    /*
     * (non-Javadoc)
     * 
     * @see no.dravivio.client.gui.forms.IFormCallback#validate(no.dravivio.client.gui.ApplicationContext,
     * no.dravivio.mgt.MoAttributeList[])
     */
    public boolean validate(ApplicationContext appContext, MoAttributeList[] aList) {
        // The exception's message goes to showErrorMsg, which shows nothing when it is null, and
        // returning false blocks the save.
        try {
            // Validate the table attribute
            validatePppAttributes(appContext, aList);
        } catch (ValidationFailedException e) {
            // Validation failed, report back
            showErrorMsg(appContext, tm.getString("$MLCraftCommon.CONFIGURE_PPP_TITLE"), e.getErrorMsg());
            return false;
        }

        return true;
    }

    private void validatePppAttributes(ApplicationContext appContext, MoAttributeList[] aList) throws ValidationFailedException {

        AxxMBTableModel tableModel = null;
        MoAttributeList pppAttrs = null;

        // If several lists carry the DCN class name, the last one wins; aList is expected to hold
        // one, since pppAttrs is dereferenced below.
        for (MoAttributeList moAttrList : aList) {
            if ("com.ericsson.mlne.im.fa.dcn.DCN".equals(moAttrList.getMOID().getClassname())) {
                pppAttrs = moAttrList;
            }
        }

        Attribute att = pppAttrs.getAttribute(PPP_INTERFACE_TABLE_NAME);

        // Without the table attribute there is nothing to check and validation passes.
        if (att != null) {
            tableModel = (AxxMBTableModel) att.getValue();

            // Checks run in this order and stop at the first exception, so a cancelled MRU warning
            // means no address check runs at all.
            validateMRUSize(appContext, tableModel);

            validateIPv4Address(appContext, tableModel);

            if (IPUtil.isIPv6Supported()) {
                validateIPv6Address(appContext, tableModel);
            }

            validateAdminStatusAndIp(appContext, tableModel);

            validateIfIPMixed(appContext, tableModel);
        }
    }

    /**
     * Rejects an edited IPv4 address, committed together with an admin status change or while the admin
     * status matches ADMIN_STATUS_UP, when the numbered flag does not match the address type
     * (numbered with 0.0.0.0, or unnumbered with a non-zero address).
     */
    private void validateAdminStatusAndIp(ApplicationContext appContext, AxxMBTableModel tableModel) throws ValidationFailedException {
        int indexAdminStatus = tableModel.getColumnIndex("AdminStatus");
        int indexIPAddress = tableModel.getColumnIndex("IPAddress_IPv4");
        int indexNumbered = tableModel.getColumnIndex("IsNumbered");

        for (int row = 0; row < tableModel.getRowCount(); row++) {
            if (!tableModel.isRowDeleted(row) && tableModel.isRowEdited(row)) {

                Map<?, ?> editedColumns = getEditColumns(tableModel, row);
                Boolean isNumbered = (Boolean) tableModel.getValueAt(row, indexNumbered);
                IPAddress ip = (IPAddress) tableModel.getValueAt(row, indexIPAddress);
                AxxEnum adminStatus = (AxxEnum) tableModel.getValueAt(row, indexAdminStatus);

                if (editedColumns != null && editedColumns.containsKey("IPAddress_IPv4")
                        && (editedColumns.containsKey("AdminStatus") || 0 == ADMIN_STATUS_UP.compareTo(adminStatus))) {

                    if ((ip.toString().matches("(0{1,3}\\.){3}0{1,3}") && isNumbered)
                            || (!ip.toString().matches("(0{1,3}\\.){3}0{1,3}") && !isNumbered)) {
                        throw new ValidationFailedException(tm.getString("$MLCraftCommon.CONFIGURE_PPP_TITLE"),
                                tm.getString("$MLCraftCommon.PPP_SWITCH_IP_TYPE_ERROR"));
                    }
                }
            }
        }

    }

    /**
     * Warns about each edited, non-deleted row that has an IPv6 address but an MRU below 1280;
     * without an MRUSize column nothing is checked.
     */
    private void validateMRUSize(ApplicationContext appContext, AxxMBTableModel tableModel) throws ValidationFailedException {
        final int columnIndex = tableModel.getColumnIndex("MRUSize");
        final int indexIPv6 = tableModel.getColumnIndex("IPAddress_IPv6");
        if (columnIndex != -1) {
            for (int row = 0; row < tableModel.getRowCount(); row++) {
                if (!tableModel.isRowDeleted(row) && tableModel.isRowEdited(row)) {

                    final AxxInteger mruSize = (AxxInteger) tableModel.getValueAt(row, columnIndex);
                    // Rows on a node without IPv6 support, or with an empty or unspecified IPv6
                    // address, may keep any MRU; e.g. MRU 1500 passes, while MRU 576 with address
                    // 2001:db8::1 raises the warning.
                    if (IPUtil.isIPv6Supported() && !isIPv6AddressEmpty(indexIPv6, tableModel, row)) {
                        final int minMruSizeForSupportIpv6 = 1280;
                        if (mruSize.longValue() < minMruSizeForSupportIpv6) {
                            String warningMsg = "IPv6 requires to have an MRU size of at least 1280 bytes. "
                                + "\r\nIPv6 address(es) of the interface will be lost. "
                                + "\r\nYou may lose contact with the Network Element. "
                                + "\r\nDo you want to continue?";
                    
                            final int choice = appContext.showWarningDialog(
                                    warningMsg,                                   
                                    tm.getString("$MLCraftCommon.CONFIGURE_PPP_TITLE"),
                                    ApplicationContext.TYPE_OK_CANCEL);
                            // A dialog result of 0 accepts this row and moves on to the next; any
                            // other result aborts validation with an exception constructed from
                            // null.
                            if (choice == 0) {
                                continue;
                            }

                            throw new ValidationFailedException(null);
                        }
                    }
                }
            }

        }
    }

    /**
     * A missing IPv6 column counts as no address; otherwise the cell is normalised by
     * IPUtil.formatInputIPv6Address and counts as empty only when it prints as the unspecified
     * address ::.
     */
    private boolean isIPv6AddressEmpty(final int indexIPv6, final AxxMBTableModel tableModel, final int row) {
        if (indexIPv6 == -1) {
            return true;
        }
        final IPv6Address ipv6EthnetAddress = IPUtil.formatInputIPv6Address(
                (IPv6Address) tableModel.getValueAt(row, indexIPv6));
        if (ipv6EthnetAddress.toString().equals("::")) {
            return true;
        }
        return false;
    }

    /**
     * Validates each non-deleted row that is new or whose edit map holds a non-default IPv4 value,
     * then checks it against addresses of other ML-PPP bundles; both the IPv4 and Name columns
     * must exist.
     */
    private void validateIPv4Address(ApplicationContext appContext, AxxMBTableModel tableModel) throws ValidationFailedException {
        final int indexIP = tableModel.getColumnIndex("IPAddress_IPv4");
        final int indexPPPName = tableModel.getColumnIndex("Name");

        if ((indexIP != -1) && (indexPPPName != -1)) {

            // Built once before the loop, this list of IPv4 bundle member rows is shared by every
            // conflict check in this pass.
            List<Map> activeMlpppList = getActiveMlpppRows(tableModel, true);
            for (int row = 0; row < tableModel.getRowCount(); row++) {
                if (!tableModel.isRowDeleted(row)) {
                    final Map<?, ?> editedColumns = getEditColumns(tableModel, row);

                    IPAddress editedIPAddress = editedColumns == null ? null : (IPAddress) editedColumns.get("IPAddress_IPv4");

                    // An edit back to the default new IPAddress() is not validated unless the row
                    // is new.
                    if ((editedIPAddress != null && !editedIPAddress.equals(new IPAddress())) || tableModel.isRowAdded(row)) {
                        // Only if the IP address has been edited or the row is new
                        Ipv4PppValidator.validate(editedIPAddress, "PPP Interface " + tableModel.getValueAt(row, indexPPPName).toString());
                        validateIfIpAddrConflictsWithOtherMlppp(tableModel, row, activeMlpppList, true);
                    }
                }
            }
        }

    }

    private void validateIfIPMixed(ApplicationContext appContext, AxxMBTableModel tableModel) throws ValidationFailedException {
        TypesOfIPv4AddrCollection typesOfIPv4Addr = new TypesOfIPv4AddrCollection(tableModel);
        if (typesOfIPv4Addr.hasZeroIP() && typesOfIPv4Addr.hasNonZeroIP() && isIPv4AddrEdited(tableModel)) {
            int result = appContext.showWarningDialog(tm.getString("$MLCraftCommon.PPP_IPADDRESS_MIXTURE_WARNING"),
                    tm.getString("$MLCraftCommon.CONFIGURE_PPP_TITLE"), ApplicationContext.TYPE_OK_CANCEL);

            // Any result other than 0 fails validation with a null message text.
            if (result != 0) {
                throw new ValidationFailedException(tm.getString("$MLCraftCommon.CONFIGURE_PPP_TITLE"), null);
            }
        }
    }

    /**
     * Looks through the edit maps of all edited rows and returns true as soon as any of them holds
     * an IPv4 address entry; values that are not HashMaps never match.
     */
    private boolean isIPv4AddrEdited(AxxMBTableModel tableModel) {
        Iterator<?> iterator = tableModel.getEditedRows().values().iterator();
        Map<?, ?> map = null;
        while (iterator.hasNext()) {
            Object ob = iterator.next();
            if (ob instanceof HashMap) {
                map = (HashMap<?, ?>) ob;
            }
            if (map != null && map.containsKey("IPAddress_IPv4")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Records whether the non-deleted rows hold at least one all-zero IPv4 address and at least
     * one other; both flags stay false when the IPv4 column is missing or every row is deleted.
     */
    private class TypesOfIPv4AddrCollection {
        private boolean hasZeroIP;
        private boolean hasNonZeroIP;

        public TypesOfIPv4AddrCollection(AxxMBTableModel tableModel) {

            final int indexIP = tableModel.getColumnIndex("IPAddress_IPv4");
            if (indexIP != -1) {
                for (int row = 0; row < tableModel.getRowCount(); row++) {
                    if (!tableModel.isRowDeleted(row)) {
                        IPAddress neIPAddress = (IPAddress) tableModel.getValueAt(row, indexIP);

                        if (checkEmptyIP(neIPAddress.toString())) {
                            this.hasZeroIP = true;
                        } else {
                            hasNonZeroIP = true;
                        }
                    }
                }
            }
        }

        public boolean hasZeroIP() {
            return hasZeroIP;
        }

        public boolean hasNonZeroIP() {
            return hasNonZeroIP;
        }
    }

    private static boolean checkEmptyIP(String ip) {
        try {
            if (ip == null || ip.isEmpty()) {
                return false;
            }

            String[] parts = ip.split("\\.");
            if (parts.length != 4) {
                return false;
            }

            for (String s : parts) {
                int i = Integer.parseInt(s);
                if ((i < 0) || (i > 255)) {
                    return false;
                }
                if (i > 0) {
                    return false;
                }
            }
        } catch (NumberFormatException nfe) {
            return false;
        }

        return true;
    }

    /**
     * Validates each non-deleted row that is new or has an IPv6 edit, skipping the default IPv6
     * address, then checks it against addresses of other ML-PPP bundles; both the IPv6 and Name
     * columns must exist.
     */
    private void validateIPv6Address(ApplicationContext appContext, AxxMBTableModel tableModel) throws ValidationFailedException {
        final int indexIPv6 = tableModel.getColumnIndex("IPAddress_IPv6");
        final int indexPPPName = tableModel.getColumnIndex("Name");

        if ((indexIPv6 != -1) && (indexPPPName != -1)) {

            List<Map> activeMlpppList = getActiveMlpppRows(tableModel, false);
            for (int row = 0; row < tableModel.getRowCount(); row++) {
                if (!tableModel.isRowDeleted(row)) {
                    final Map<?, ?> editedColumns = getEditColumns(tableModel, row);

                    IPv6Address pppIPv6Address = editedColumns == null ? null : (IPv6Address) editedColumns.get("IPAddress_IPv6");

                    if ((pppIPv6Address != null) || tableModel.isRowAdded(row)) {
                        // Only if the IPv6 address has been edited or the row is new
                        final String ipv6PPPAddressStr = pppIPv6Address == null ? "" : pppIPv6Address.toString();
                        IPv6Address defaultIpv6Address = new IPv6Address();
                        IPv6Address ipv6PPPAddress = ipv6PPPAddressStr.equals("") ? defaultIpv6Address : new IPv6Address(ipv6PPPAddressStr);
                        String pppName = tableModel.getValueAt(row, indexPPPName).toString();
                        if (!IPv6Address.isDefaultIPv6Address(ipv6PPPAddress)) {
                            PppIpv6AddressValidator.validate(ipv6PPPAddress, "PPP interface " + pppName);
                            validateIfIpAddrConflictsWithOtherMlppp(tableModel, row, activeMlpppList, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Edit maps are keyed by the row object from getRow, not by the index; null means no column
     * edits are recorded, and callers treat that as an unedited row.
     */
    private Map<?, ?> getEditColumns(AxxMBTableModel tableModel, int row) {
        final Object editedObjs = tableModel.getEditedRows().get(tableModel.getRow(row));
        Map<?, ?> editedColumns = null;
        if (editedObjs instanceof HashMap) {
            editedColumns = (HashMap<?, ?>) editedObjs;
        }
        return editedColumns;
    }

    /**
     * A null context fails the JUnit assertion; a null message returns without any dialog.
     */
    private void showErrorMsg(ApplicationContext appContext, String title, String errorMessage) {
        Assert.assertNotNull("Application Context can not be null", appContext);
        if (null == errorMessage) {
            return;
        }
        appContext.showErrorDialog(title, errorMessage);
    }

    /**
     * Collects the row maps that isMlpppExisted counts as ML-PPP bundle members for the given IP
     * family; the conflict checks compare edited rows against these maps.
     */
    private List<Map> getActiveMlpppRows(AxxMBTableModel tableModel, boolean isIpv4) {
        List<Map> activeMlpppRows = new ArrayList<Map>();
        final int rowCount = tableModel.getRowCount();
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            if (isMlpppExisted(tableModel, rowIndex, isIpv4)) {
                activeMlpppRows.add(tableModel.getRow(rowIndex));
            }
        }
        return activeMlpppRows;
    }

    /**
     * Runs only when the edited row is itself a bundle member; every member row not judged to be
     * in the same bundle must hold a different address, and the first equal one throws.
     */
    private void validateIfIpAddrConflictsWithOtherMlppp(AxxMBTableModel tableModel, final int editRowIndex, List<Map> activeMlpppList,
            boolean isIpv4) throws ValidationFailedException {
        if (isMlpppExisted(tableModel, editRowIndex, isIpv4)) {
            final Map<?, ?> editedRow = tableModel.getRow(editRowIndex);
            for (final Map<?, ?> activeMlppp : activeMlpppList) {
                if (!isInTheSameMlpppBundle(editedRow, activeMlppp, isIpv4)) {
                    CheckingIfIpAddressConflictsWithOtherMlppp(activeMlppp, editedRow, isIpv4);
                }
            }
        }
    }

    private void CheckingIfIpAddressConflictsWithOtherMlppp(Map<?, ?> activeMlpppRow, Map<?, ?> editedRow, boolean isIpv4)
            throws ValidationFailedException {
        if ((editedRow != null) && (activeMlpppRow != null)) {
            // Both rows are read in the same family's column, and each value is turned into an
            // IPv4v6Address from its string form before the comparison.
            String ipAddrAttriburtName = isIpv4 ? "IPAddress_IPv4" : "IPAddress_IPv6";
            IPv4v6Address editedAddr = new IPv4v6Address(editedRow.get(ipAddrAttriburtName).toString());
            IPv4v6Address activeIpAddr = new IPv4v6Address(activeMlpppRow.get(ipAddrAttriburtName).toString());

            if (activeIpAddr.equals(editedAddr)) {
                String errMsg = "The edited IP address( " + editedAddr.toString() + " ) on interface: "
                        + (String) editedRow.get("Name")
                        + "\r\n"
                        + "conflicts with the IP address( " + activeIpAddr.toString()
                        + " ) of other ML(6)-PPP bundle"
                        + "\r\n"
                        + "on interface: " + (String) activeMlpppRow.get("Name") + ".";
                throw new ValidationFailedException(tm.getString("$MLCraftCommon.CONFIGURE_PPP_TITLE"), errMsg);
            }
        }
    }

    /**
     * Two rows share a bundle when they are the same map, or when their bundle names for the
     * family match and their far-end addresses are equal; e.g. two rows in bundle ml1 with the
     * same remote address skip the conflict check, while the same name with different remote
     * addresses counts as separate bundles.
     */
    private boolean isInTheSameMlpppBundle(final Map<?, ?> editedRow, final Map<?, ?> activeMlpppRow, boolean isIpv4) {
        // The edited row is also in the active list, so this case keeps it from conflicting with
        // itself.
        if (editedRow.equals(activeMlpppRow)) {
            return true;
        }
        String MOID_ATTR_NAME = "Id";
        MOID editedRowMoid = (MOID) editedRow.get(MOID_ATTR_NAME);
        MOID activeMlpppRowMoid = (MOID) activeMlpppRow.get(MOID_ATTR_NAME);

        String editedRowMlpppName = isIpv4 ? (String) editedRow.get("IPv4_MLPPP") : (String) editedRow.get("IPv6_MLPPP");
        String activeRowMlpppName = isIpv4 ? (String) activeMlpppRow.get("IPv4_MLPPP") : (String) activeMlpppRow.get("IPv6_MLPPP");

        if (editedRowMlpppName.equals(activeRowMlpppName)) {
            // The far-end address is requested from the SNMP resource for the PPP MOID built from
            // each row's Id.
            SnmpResource snmpResource = (SnmpResource) SnmpUtil.getSnmpResource();
            String farEndIpAttrName = isIpv4 ? "RemoteIPAddress" : "RemoteIPAddressIPv6";
            IPv4v6Address editedRowFarEndIp = new IPv4v6Address(snmpResource.getAttribute(MLPPPUtil.constructPPPMoid(editedRowMoid),
                    farEndIpAttrName).toString());
            IPv4v6Address activeRowFarEndIp = new IPv4v6Address(snmpResource.getAttribute(MLPPPUtil.constructPPPMoid(activeMlpppRowMoid),
                    farEndIpAttrName).toString());
            if (editedRowFarEndIp.equals(activeRowFarEndIp)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * With IPv6 support, membership means the family's MLPPP cell is editable; without it, the
     * family's MLPPP cell must hold a name other than "-".
     */
    private boolean isMlpppExisted(AxxMBTableModel tableModel, final int rowIndex, boolean isIpv4) {
        final int mlpppColumnIndex = isIpv4 ? tableModel.getColumnIndex("IPv4_MLPPP") : tableModel.getColumnIndex("IPv6_MLPPP");
        if (IPUtil.isIPv6Supported()) {
            return tableModel.isCellEditable(rowIndex, mlpppColumnIndex);
        } else {
            final String mlpppName = (String) tableModel.getValueAt(rowIndex, mlpppColumnIndex);
            return !"-".equals(mlpppName);
        }
    }
}
