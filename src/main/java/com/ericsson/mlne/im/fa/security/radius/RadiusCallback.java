/*
 * Checks edits to the RADIUS server table on a form before saving; it is also the base for the
 * generic-address variant. validate finds the table model, then walks every row: deleted rows are
 * refused while a connection test runs, added or edited rows get key and address checks, and every
 * non-deleted row's address and priority must be unique. A failed check throws an exception whose
 * message goes to an error dialog, and validate returns false. If all checks pass, one OK/Cancel
 * warning is shown when an existing row's server address changed.
 */
package com.ericsson.mlne.im.fa.security.radius;

import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.Util;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxColorEnum;
import no.dravivio.common.val.AxxString;
import no.dravivio.common.val.PasswordString;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MoAttributeList;

public class RadiusCallback extends FormSaveCallback {
    /**
     * Name of the attribute that holds the server table model; subclasses replace it in their
     * constructors.
     */
    protected String tableMbean = "RadiusServerTable";
    protected String RADIUS_SERVER_TABLE = "RadiusServerTable";
    protected String GENERIC_RADIUS_SERVER_TABLE = "GenericRadiusServerTable";
    protected String MSG_TITLE = "RADIUS";
    protected final String GENERIC_ADDRESS_SUPPORTED = "GenericAddressSupported";

    /**
     * Upper bound on the key's string length; a key of exactly 64 characters passes.
     */
    protected int MAX_KEY_LENGTH = 64;
    private ApplicationContext context = null;

    private final String ZERO_IP = "0.0.0.0";
    /**
     * Any IPv4 text ending in this suffix counts as broadcast, for example 10.1.2.255.
     */
    private final String BROADCAST_IP_END = ".255";
    private final String MULTICAST_IP = "multicast address";

    private final String KEY_MAX_LENGTH_ERROR = "Max key length is %s.";
    protected final String IP_ERROR = "%s has invalid value.";
    private final String IP_LIMIT_MSG = "Cannot use %s as %s.";
    private final String IP_UNIQUE = "Server IP address must be unique.";

    private final String PRIORITY_UNIQUE = "Priority must be unique.";
    private final String UNIQUE_VALUE_OCCUPIED = "%s %s is now being used by another server.";
    private final String EMPTY_KEY = "Key must be not empty.";
    private final String DELETE_TESTING_SERVER_MSG = "Cannot delete a server when test connection is in progress.";
    private final String SERVER_IP_CHANGED_WARNING = "Change the IP address for %s server will reset the related statistics data." + System.getProperty("line.separator") + "Do you want to continue?";

    /**
     * The TestStatus value that blocks deleting a row.
     */
    private final int TEST_IN_PROGRESS = 1;

    protected final int ALLOW_ZERO_IP = 0x01;
    protected final int ALLOW_BROADCAST_IP = 0x02;
    protected final int ALLOW_MULTICAST_IP = 0x04;
    protected final int ONLY_V6 = 0x08;

    private Logger log = Logger.getLogger();
    /**
     * Rebuilt on each validate call from the addresses and priorities of non-deleted rows.
     */
    private Set<Object> uniqueCheckSet;
    private AxxMBTableModel tableModel;

    /**
     * Declared final, so subclasses can change its behaviour only through the protected methods it
     * calls.
     */
    public final boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
        context = appContext;
        // Kept in a field because checkKeyValue reads the per-cell edit state from it.
        tableModel = getTableModel(list);
        if (tableModel == null) {
            log.error("Table model is null!", new Throwable());
            return false;
        }

        final int oldipColumnIndex = tableModel.getColumnIndex("OldAddress");
        final int ipColumnIndex = tableModel.getColumnIndex(getServerAddress());
        final int priorityColumnIndex = tableModel.getColumnIndex("Priority");
        final int oldPriorityColumnIndex = tableModel.getColumnIndex("OldPriority");

        // A fresh set on each call, so values from an earlier validation never count as
        // duplicates.
        uniqueCheckSet = new HashSet<Object>();
        int rowCount = tableModel.getRowCount();
        // Arrays indexed by row; entries stay null for deleted or unchanged rows, and
        // checkOccupied skips nulls.
        Object[] oldPriorities = new Object[rowCount];
        Object[] newPriorities = new Object[rowCount];
        Object[] oldIPs = new Object[rowCount];
        Object[] newIPs = new Object[rowCount];

        try {
            for (int row = 0; row < rowCount; row++) {

                if (tableModel.isRowDeleted(row)) {
                    checkDeleteRow(tableModel.getRow(row), row);
                } else {
                    if ((tableModel.isRowEdited(row)) || (tableModel.isRowAdded(row))) { // no need for preExisting
                        // rows
                        checkEditedRow(tableModel.getRow(row), row);

                        // Priorities are stored as strings for checkOccupied, while the uniqueness
                        // check below uses the raw cell value.
                        newPriorities[row] = tableModel.getValueAt(row, priorityColumnIndex).toString();
                        oldPriorities[row] = tableModel.getValueAt(row, oldPriorityColumnIndex).toString();
                        oldIPs[row] = tableModel.getValueAt(row, oldipColumnIndex).toString();
                        newIPs[row] = tableModel.getValueAt(row, ipColumnIndex).toString();
                    }
                    // Uniqueness also covers unchanged rows; for example two non-deleted rows with
                    // priority 1 fail with the priority message.
                    checkUniqueValue(tableModel.getValueAt(row, ipColumnIndex).toString(), IP_UNIQUE);
                    checkUniqueValue(tableModel.getValueAt(row, priorityColumnIndex), PRIORITY_UNIQUE);
                }
            }
            checkOccupied(oldPriorities, newPriorities, "Priority");
            checkOccupied(oldIPs, newIPs, "Server IP address");
        } catch (Exception e) {
            // An exception with a null message, such as the one checkKeyValue throws for a key
            // that is not a PasswordString, returns false without a dialog.
            if (e.getMessage() != null) {
                context.showErrorDialog(MSG_TITLE, e.getMessage());
            }
            return false;
        }

        // Runs only after every check has passed; pressing OK stops the scan, so one confirmation
        // covers all changed rows.
        for (int i = 0; i < rowCount; i++) {
            if (!tableModel.isRowDeleted(i)
                    && tableModel.isRowEdited(i)
                    && !tableModel.isRowAdded(i)
                    && isServerIpChanged(tableModel.getRow(i), i)) {
                int result = context.showWarningDialog(String.format(SERVER_IP_CHANGED_WARNING, MSG_TITLE), ApplicationContext.TYPE_OK_CANCEL);
                if (result != 0) {
                    return false;
                } else {
                    break;
                }
            }
        }

        return true;
    }

    /**
     * Reads the attribute named by tableMbean from the first list that carries
     * GenericAddressSupported; returns null if no list carries it.
     */
    protected AxxMBTableModel getTableModel(MoAttributeList[] list) {
        Attribute attr = null;
        for (MoAttributeList attList : list) {
            attr = attList.getAttribute(GENERIC_ADDRESS_SUPPORTED);
            if (attr != null) {
                return (AxxMBTableModel) attList.getAttribute(tableMbean).getValue();
            }
        }
        return null;
    }

    protected boolean isServerIpChanged(Map<?, ?> map, int row) {
        if (!map.get("Address").equals(map.get("OldAddress"))) {
            return true;
        }
        return false;
    }

    /**
     * Only an AxxColorEnum status equal to TEST_IN_PROGRESS blocks deletion; a missing status or a
     * status of another type lets it through.
     */
    private void checkDeleteRow(Map<?, ?> map, int row) throws Exception {
        final Object status = map.get("TestStatus");
        if (status instanceof AxxColorEnum) {
            final AxxColorEnum testStatus = ((AxxColorEnum) status);
            if (testStatus.value() == TEST_IN_PROGRESS) {
                throw new Exception(DELETE_TESTING_SERVER_MSG);
            }
        }
    }

    protected void checkEditedRow(Map<?, ?> map, int row) throws Exception {
        checkKeyValue(map.get("Key"), row);
        // No allow flags are passed, so zero, broadcast and multicast addresses are all refused.
        checkIpValue(map.get(getServerAddress()), "Server IP Address", 0);
    }

    protected String getServerAddress() {
        return "Address";
    }

    /**
     * Accepts only a PasswordString whose value is non-empty and at most MAX_KEY_LENGTH
     * characters.
     */
    protected void checkKeyValue(Object key, int row) throws Exception {

        // key is only checked for new rows or when it has been edited
        if (tableModel.isCellEdited(row, tableModel.getColumnIndex("Key"))
                || tableModel.isRowAdded(row)) {

            if (!(key instanceof PasswordString)) {
                throw new Exception();
            }
            final PasswordString password = (PasswordString) key;
            if ((password.getValue() == null) || "".equals(password.getValue())) {
                throw new Exception(EMPTY_KEY);
            } else if (password.getValue().toString().length() > MAX_KEY_LENGTH) {
                throw new Exception(String.format(KEY_MAX_LENGTH_ERROR, MAX_KEY_LENGTH));
            }
        }
    }

    /**
     * Chooses a check by the value's runtime type; a value of any other type, or null, is not
     * checked.
     */
    protected void checkIpValue(Object address, String attName, int allowRules) throws Exception {
        if (address instanceof IPAddress) {
            checkIpValue((IPAddress) address, attName, allowRules);
        } else if (address instanceof AxxString) {
            checkIpValue((AxxString) address, attName, allowRules);
        }
    }

    /**
     * Checks an IPv4 address using its dotted text form.
     */
    private void checkIpValue(IPAddress address, String attName, int allowRules) throws Exception {
        if (!IPAddress.validate(address.toString())) {
            throw new Exception(String.format(IP_ERROR, attName));
        }

        // Each flag test masks allowRules with the flag and compares the result with the flag, so
        // only that flag's bit matters.
        if (ZERO_IP.equals(address.toString()) && ((allowRules & ALLOW_ZERO_IP)) != ALLOW_ZERO_IP) {
            throw new Exception(String.format(IP_LIMIT_MSG, ZERO_IP, attName));
        }

        if (address.toString().endsWith(BROADCAST_IP_END) && (allowRules & ALLOW_BROADCAST_IP) != ALLOW_BROADCAST_IP) {
            throw new Exception(String.format(IP_LIMIT_MSG, address.toString(), attName));
        }
        // First octet of multicast address is 224-239, so limiting bit pattern is 11110000
        int addressHead = Integer.valueOf(address.toString().substring(0, address.toString().indexOf(".")));

        // For example, a first octet of 230 is 0xE6, which masks to 0xE0 and is refused; 240 masks
        // to 0xF0 and passes.
        if (((addressHead & 0xF0) == 0xE0) && (allowRules & ALLOW_MULTICAST_IP) != ALLOW_MULTICAST_IP) {
            throw new Exception(String.format(IP_LIMIT_MSG, MULTICAST_IP + " " + address.toString(), attName));
        }
    }

    /**
     * Checks an address held as text, as generic addresses are: the text must contain a colon or a
     * dot before it is resolved.
     */
    private void checkIpValue(AxxString address, String attName, int allowRules) throws Exception {
        InetAddress ip = null;
        if ((address.getValue() == null)
                || "".equals(address.value())
                || ((address.value().indexOf(':') == -1) && (address.value().indexOf('.') == -1))) {
            throw new Exception(String.format(IP_ERROR, attName));
        }

        // The unspecified IPv6 address is refused unless zero addresses are allowed; trimming is
        // done only for this comparison.
        if (((allowRules & ALLOW_ZERO_IP)) != ALLOW_ZERO_IP && "::".equals(address.value().trim())) {
            throw new Exception(String.format(IP_LIMIT_MSG, "::", attName));
        }

        try {
            // InetAddress.getByName may perform a name lookup for text that is not a literal
            // address; a failure is reported as an invalid value, with the cause kept.
            ip = InetAddress.getByName((String) address.getValue());
        } catch (UnknownHostException e) {
            throw new Exception(String.format(IP_ERROR, attName), e);
        }
        if (ip.isMulticastAddress() && (allowRules & ALLOW_MULTICAST_IP) != ALLOW_MULTICAST_IP) {
            throw new Exception(String.format(IP_LIMIT_MSG, MULTICAST_IP + " " + address.toString(), attName));
        }

        if (address.value().indexOf(':') == -1 && !(ip instanceof Inet6Address) && (allowRules & ONLY_V6) == ONLY_V6) {
            throw new Exception("Only IP v6 address is allowed for " + attName);
        }
    }

    private void checkUniqueValue(Object value, String errorMsg) throws Exception {
        // Set.add returns false when the value is already present, which marks a duplicate.
        if (!uniqueCheckSet.add(value)) {
            throw new Exception(errorMsg);
        }
    }

    public void preSave(ApplicationContext appContext, MoAttributeList[] list) { }

    /**
     * Waits at least 100 ms after a save; an InterruptedException is caught and ignored.
     */
    public void postSave(ApplicationContext appContext, MoAttributeList[] list) {
        try {
            Util.sleepAtLeast(100L);
        } catch (InterruptedException e) { }
    }

    /**
     * Rejects a changed row whose new value was the old value of some edited or added row; for
     * example, old priorities [1,2] and new [2,1] fail at row 0, so values cannot be swapped in a
     * single save.
     */
    private void checkOccupied(Object[] oldValues, Object[] newValues, String attrName) throws Exception {
        List<Object> oldList = Arrays.asList(oldValues);

        for (int i = 0; i < newValues.length; i++) {
			if (oldValues[i] != null && newValues[i] != null && !oldValues[i].equals(newValues[i]) && oldList.contains(newValues[i])) {
				throw new Exception(String.format(UNIQUE_VALUE_OCCUPIED, attrName, newValues[i]));
			}
		}
	}
}
