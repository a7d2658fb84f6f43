/*
 * Validates pending FTP manager table changes before they are saved, walking each attribute list's
 * FTPManagerTable model in three passes: deleted rows, then edited rows, then added rows. The
 * deleted pass records removed IDs and can drop their names from the uniqueness list that the
 * edited pass counts against. Edited rows are checked field by field and also compared with the
 * aliases read from the device over SNMP. Added rows are checked for empty fields and have their
 * user name and password normalized in place. postSave and preSave do nothing.
 */
package com.ericsson.mlne.im.fa.dcn.rules;

import com.ericsson.mlcraft.common.util.FtpUtil;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.UserRoleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.val.AxxColorEnum;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxString;
import no.dravivio.common.val.PasswordString;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.common.IPAddress;
import no.dravivio.im.common.IPv4v6Address;
import no.dravivio.mgt.MoAttributeList;

/**
 * Checks FTP manager table changes before save; on the first failure it shows a dialog and returns
 * false.
 */
public class FTPManagerCallback implements IFormCallback {
    /**
     * Used both as the login name and as the password for rows saved without a user name.
     */
    private static final String ANONYMOUS_STR = "anonymous";
    private static final String FTP_ERRORDIALOG_TITLE = "FTP Manager";
    /**
     * The %s is filled with the conflicting site name, and the result goes to the one-argument
     * error dialog.
     */
    private final String UNIQUE_VALUE_OCCUPIED = "SiteName %s is now being used by another server.";

    @SuppressWarnings("unchecked")
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {

    	// A list whose FTPManagerTable value is null is skipped, so it passes without any check.
    	for (MoAttributeList moAttriList : list) {

            AxxMBTableModel ftpManagerTableModule = (AxxMBTableModel) moAttriList.getAttribute("FTPManagerTable").getValue();

            if (ftpManagerTableModule != null) {

                List<AxxString> siteNameList = new ArrayList<AxxString>();

                // Holds the current SiteName of every row in the column, including edited and
                // added rows, and is what the duplicate count in the edited-row pass searches.
                for (Object i : ftpManagerTableModule.getColumnArray("SiteName")) {
                    siteNameList.add((AxxString) i);

                }

                // IDs deleted here are skipped later during edited-row checks, so a row that was
                // both edited and removed does not block the save.
                List<String> deleteFTPList = new ArrayList<String>();

                Iterator<?> itr = ftpManagerTableModule.getDeletedRows().entrySet().iterator();

                while (itr.hasNext()) {

                    // The row is the key of the deleted-rows map entry, and the entry's value is
                    // not read; each row maps column names to values.
                    HashMap<?, ?> row = (HashMap<?, ?>) (((Map.Entry<?,?>) itr.next()).getKey());
                    String idToDelete = (String) row.get("ID");
                    AxxString siteName = (AxxString) row.get("SiteName");

                    // Rows 1 and 2 are reserved and can't be deleted
                    if (("1").equals(idToDelete) || ("2").equals(idToDelete)) {
                        appContext.showErrorDialog("FTP Manager", "Rows with ID 1 or 2 can't be removed.");
                        return false;
                    }

                    // The admin-reserved block applies only when the feature is supported and the
                    // user lacks write access to SecurityFeature on this table's MOID; in that
                    // case a row with ReservedForAdminUser equal to 1 stops the save.
                    if (FtpUtil.getInstance().isReservedForAdminUserSupported() && !UserRoleUtil.hasWriteAccess(ftpManagerTableModule.getMOID(), "SecurityFeature")) {
                        AxxEnum reservedForAdmin = (AxxEnum) row.get("ReservedForAdminUser");
                        final int YES = 1;
                        if (reservedForAdmin.value() == YES) {
                            appContext.showErrorDialog("FTP Manager", "Rows reserved for admin user can't be removed.");
                            return false;
                        }
                    } else {
                        // Only in this branch is the deleted name dropped from the uniqueness
                        // list, so it can be reused.
                        siteNameList.remove(siteName);
                    }

                    deleteFTPList.add(idToDelete);

                    // A row whose connection test is running cannot be deleted, but it is still
                    // added to deleteFTPList before this check.
                    final int RUNNING = 1;
                    AxxColorEnum testResult = (AxxColorEnum) row.get("TestResult");
                    if (testResult.value() == RUNNING) {
                        final short DIALOG_TITLE_ERROR = (short) 3;
                        appContext.showWarningDialog("FTP can't be deleted when its Test Connection is in process.", FTP_ERRORDIALOG_TITLE,
                                DIALOG_TITLE_ERROR);
                        return false;
                    }
                }

                // Every check in this loop returns at the first failure, so rows after a failing
                // one are not checked.
                Iterator<?> itr1 = ftpManagerTableModule.getEditedRows().entrySet().iterator();

                while (itr1.hasNext()) {

                    HashMap<?, ?> row = (HashMap<?,?>) (((Map.Entry<?,?>) itr1.next()).getKey());
                    AxxString siteName = (AxxString) row.get("SiteName");
                    AxxString ftpAddress = (AxxString) row.get("Address");
                    PasswordString password = (PasswordString) row.get("Password");

                    String tableIndex = (String) row.get("ID");
                    AxxInteger portVal = (AxxInteger) row.get("Port");
                    int port = portVal.value();
                    AxxEnum protocol = (AxxEnum) row.get("Protocol");

                    // Reset for each edited row, so matches are counted per row.
                    short siteNameCheck = 0;

                    if (deleteFTPList.contains(tableIndex)) {
                        continue;
                    }

                    if (siteName.value().trim().isEmpty()) {
                        appContext.showErrorDialog("FTP Manager", "Site Name should not be empty");
                        return false;
                    }
                    if ((password.getValue() != null) && (((String) password.getValue()).length() > 64)) {
                        appContext.showErrorDialog("FTP Manager", "Password's length should not be more than 64");
                        return false;
                    }
                    // The list still holds the edited row's own name, so one match is expected; a
                    // second case-insensitive match is a duplicate.
                    for (AxxString i : siteNameList) {
                        // Example: with names "Main", "backup" and "MAIN" and an edited row named
                        // "main", the first match makes the count 1 and the third makes it 2, so
                        // the save is refused.
                        if (siteName.value().equalsIgnoreCase(i.value())) {
                            siteNameCheck++;
                            if (siteNameCheck >= 2) {
                                appContext.showErrorDialog("FTP Manager", "Site Name must be unique");
                                return false;
                            }
                        }
                    }

                    // Added rows are cloned so merging in edited rows does not change the model's
                    // own added-rows map.
                    Map editedAndAddedRows = getClonedHashMap((HashMap<?, ?>) ftpManagerTableModule.getAddedRows());
                    // The merged map and the device alias table are rebuilt on every edited row,
                    // so each iteration makes a fresh SNMP read; an edited row that shares a key
                    // with an added row replaces it in the merge.
                    editedAndAddedRows.putAll(ftpManagerTableModule.getEditedRows());
                    // Compares the merged UI rows with aliases already on the device; a name
                    // counts as taken only if an ID differs or is missing.
                    String duplicatedSiteName = getDuplicatedSiteName(this.getAliasAndIdMapping(), editedAndAddedRows);
                    if (duplicatedSiteName != null) {
                        appContext.showErrorDialog(String.format(UNIQUE_VALUE_OCCUPIED, duplicatedSiteName));
                        return false;
                    }

                    // For example, protocol 1 with port 2121 passes, protocol 1 with port 22
                    // fails, and any other protocol with port 21 fails.
                    if(!portIsVaild(protocol,port)){
                        // The FTP message is shown for versions below 3 and for protocol 1; SFTP
                        // rules apply otherwise.
                        if(FtpUtil.getInstance().getFtpVersion() < 3){
                            appContext.showErrorDialog("FTP Manager", "FTP Port must be 21 or between 1024 and 65535.");
                        }else if(protocol.value() == 1){
                            appContext.showErrorDialog("FTP Manager", "FTP Port must be 21 or between 1024 and 65535.");
                        }else{
                            appContext.showErrorDialog("FTP Manager", "SFTP Port must be 22 or between 1024 and 65535.");
                        }

                        return false;
                    }
                    // A whitespace-only address is rejected here before the format check below.
                    if (ftpAddress.value().trim().isEmpty()) {
                        appContext.showErrorDialog("FTP Manager", "Address should not be empty");
                        return false;
                    }

                    // checkRemoteFTPAddress shows its own dialog, so only the result is needed
                    // here.
                    if (!checkRemoteFTPAddress(appContext, ftpAddress.value())) {
                        return false;
                    }
                }

                // This loop checks only for empty fields; the comparison with device aliases sees
                // added rows only through the merged map built inside the edited-row loop.
                Iterator<?> itr2 = ftpManagerTableModule.getAddedRows().entrySet().iterator();
                while (itr2.hasNext()) {
                    HashMap<?, ?> row = (HashMap<?, ?>) (((Map.Entry<?, ?>) itr2.next()).getKey());

                    AxxString siteName = (AxxString) row.get("SiteName");
                    AxxString ftpAddress = (AxxString) row.get("Address");
                    PasswordString password = (PasswordString) row.get("Password");
                    AxxString userName = (AxxString) row.get("UserName");

                    if (siteName.value().trim().isEmpty()) {
                        appContext.showErrorDialog("FTP Manager", "Site Name should not be empty");
                        return false;
                    }
                    if (ftpAddress.value().isEmpty()) {
                        appContext.showErrorDialog("FTP Manager", "Address should not be empty");
                        return false;
                    }
                    // A blank user name becomes anonymous login, and the password is forced to
                    // match.
                    if (userName.value().trim().isEmpty()) {
                        // setValue changes the value objects held in the added row's own map.
                        userName.setValue(ANONYMOUS_STR);
                        password.setValue(ANONYMOUS_STR);
                    }
                    else if (ANONYMOUS_STR.equals(userName.value().trim())) {
                        password.setValue(ANONYMOUS_STR);
                    }

                    // A null password is stored as an empty string.
                    if( (String) password.getValue() == null ) {
                        password.setValue("");
                    }
                }
            }
        }

        // Reached only when every table in every list has passed all three passes.
        return true;
    }

    public void postSave(ApplicationContext appContext, MoAttributeList[] list) {
        // not in use
    }

    public void preSave(ApplicationContext appContext, MoAttributeList[] list) {
	    // not in use
    }

    /**
     * Accepts either a valid IPv4 or IPv6 address or a valid hostname; on failure the dialog is
     * shown here and false is returned.
     */
    private boolean checkRemoteFTPAddress(ApplicationContext appContext, String hostName) {
        if(!(IPv4v6Address.validate(hostName) || IPAddress.validateHostname(hostName))) {
            appContext.showErrorDialog("FTP Manager", "FTP Server Address must be a valid IP address or hostname.");
            return false;
        }
        return true;
    }

    /**
     * Maps each device alias to its table index; if two device rows share an alias, HashMap.put
     * keeps the index of the later row.
     */
    private Map<String, Integer> getAliasAndIdMapping() {
        Map<String, Integer> aliasAndId = new HashMap<String, Integer>();
        SnmpTable ftpManagerTable = this.getDcnFTPConfigEntry();
        int size = ftpManagerTable.getRowCount();
        for (int i = 0; i < size; i++) {
            String aliasAsKey = (String) ftpManagerTable.getValueAt(i, "xfDcnFTPConfigAlias");
            Integer idAsValue = (Integer) ftpManagerTable.getValueAt(i, "xfDcnFTPConfigIndex");
            aliasAndId.put(aliasAsKey, idAsValue);
        }
        return aliasAndId;
    }

    /**
     * Returns the first UI site name that equals a device alias but belongs to a different row, or
     * null when none does. Example: the device has "Site1" at index 3; a UI row with ID "3" named
     * "Site1" is the same row and passes, while a UI row with an empty ID named "Site1" returns
     * "Site1".
     */
    private String getDuplicatedSiteName(Map<String, Integer> mapFromMIB, Map<?, ?> mapFromUI) {
        Iterator<?> mibIter = mapFromMIB.entrySet().iterator();
        while (mibIter.hasNext()) {
            @SuppressWarnings("unchecked")
            Map.Entry<String, Integer> mibRow = (Map.Entry<String, Integer>) mibIter.next();
            String siteNameFromMIB = mibRow.getKey();
            // Unboxes the device index so it can be compared with the parsed UI ID.
            int idFromMIB = mibRow.getValue();
            Iterator<?> uiIter = mapFromUI.entrySet().iterator();
            while (uiIter.hasNext()) {
                @SuppressWarnings("rawtypes")
                Map.Entry uiRow = (Map.Entry) uiIter.next();
                @SuppressWarnings("rawtypes")
                String siteNameFromUI = ((AxxString) ((HashMap) uiRow.getKey()).get("SiteName")).toString();
                @SuppressWarnings("rawtypes")
                String idFromUI = (String) ((HashMap) uiRow.getKey()).get("ID");
                // Case-sensitive here, unlike the table check; a blank or missing UI ID means a
                // new row, so any name match is a conflict.
                if (siteNameFromUI.equals(siteNameFromMIB) && (idFromUI == null || idFromUI.isEmpty() || Integer.parseInt(idFromUI) != idFromMIB)) {
                    return siteNameFromUI;
                }
            }
        }
        return null;
    }

    /**
     * Reads only the index and alias columns of the device's FTP configuration table over SNMP.
     */
    private SnmpTable getDcnFTPConfigEntry() {
        SnmpAdapter adapter = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
        SnmpTable table = adapter.getTable("xfDcnFTPConfigEntry", new String[] { "xfDcnFTPConfigIndex", "xfDcnFTPConfigAlias" }, 1, null);
        return table;
    }

    /**
     * Returns a new HashMap with the same entries; HashMap.clone is shallow, so the row-map keys
     * and values are shared with ori and only the map itself is separate, which lets putAll add
     * entries without touching the model's added-rows map.
     */
    private HashMap getClonedHashMap(HashMap ori) {
        HashMap cloned = (HashMap) ori.clone();
        Iterator iter = ori.entrySet().iterator();
        Map.Entry entry = null;
        while (iter.hasNext()) {
            entry = (Map.Entry) iter.next();
            cloned.put(entry.getKey(), entry.getValue());
        }
        return cloned;
    }

    /**
     * Protocol 1 accepts port 21, any other protocol accepts 22; both accept 1024 to 65535.
     */
    private boolean portIsVaild(AxxEnum protocol, int port){
        AxxEnum pro = protocol;
        int portVal = port;
        // Protocol 1 is the FTP case and allows port 21; every other protocol value allows port 22
        // instead.
        if(pro.value() == 1){
            if( portVal == 21 || (portVal >= 1024 && portVal <= 65535)){
                return true;
            }
        }else{
            if(portVal == 22 || (portVal >= 1024 && portVal <= 65535)){
                return true;
            }
        }

        return false;
    }
}
