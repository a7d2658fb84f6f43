/*
 * Validates edits to one clock port's unicast master table before saving, comparing them with the
 * unicast master rows read over SNMP for all ports. validate resets the error buffers and reads
 * the port index and encapsulation type from the form's MOID. It then loads the MIB rows and runs
 * the row-count and name checks, followed by either the IP address and gateway checks or the MAC
 * check. Each check files messages in errorsMap, under the row's name or under NEW_ADDED_ROW_KEY
 * for rows without an Id. Any entry makes validate show one combined dialog and return false, and
 * the parent validate is then not called.
 */
package com.ericsson.mlne.im.fa.ptp.callback;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.StringUtils;
import com.ericsson.mlne.im.fa.ptp.PtpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.StringUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxString;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.im.common.IPAddress;
import no.dravivio.im.common.MacAddress;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.MoAttributeList;

public class PtpUnicastMasterConfigCallback extends FormSaveCallback implements IMC {

    private static final TranslationManager tm = TranslationManager.getInstance();

    /**
     * Static, so it is shared by all instances; each validate replaces it with a new builder, and
     * formatErrorsMessage fills it.
     */
    private static StringBuilder errorMsgs = null;
    private AxxMBTableModel unicastMasterTableModel = null;

    private static final String PTPUNICASTMASTERTABLE = StringUtil.chopString("com.ericsson.mlne.im.fa.ptp.PtpUnicastMasterTable");

    /**
     * DEFAULT_IPADDRESS marks an unset master address and DEFAULT_GATEWAY an unset gateway; the
     * checks below compare cells against both.
     */
    private static final IPAddress DEFAULT_IPADDRESS = new IPAddress("0.0.0.0");

    private static final IPAddress DEFAULT_GATEWAY = new IPAddress("0.0.0.0");

    private static final MacAddress DEFAULT_MACADDRESS = new MacAddress("00:00:00:00:00:00");;

    private static final String OID_PTP_UNICAST_MASTER_TABLE = SnmpUtil.lookupOIDviaName("com.ericsson.mlne.im.fa.ptp.PtpUnicastConfigTable",
            "PtpUnicastMasterTable");

    /**
     * Error heading used for rows that have no Id yet, that is, rows added in the form.
     */
    private static final String NEW_ADDED_ROW_KEY = "Added Unicast Master";

    /**
     * Encapsulation type of the current port: 1 selects the IP address and gateway checks, and any
     * other value selects the MAC check.
     */
    private int protocolType = 1;

    private MOID unicastConfigMoid = null;

    /**
     * Static like errorMsgs; fetched again from the SNMP resource on each validate.
     */
    private static SnmpAdapter adapter = null;

    private SnmpTable unicastMasters = null;

    /**
     * Instance lists that are cleared and refilled on each load.
     */
    private List<List<?>> otherUnicastMastersRows = new ArrayList<List<?>>();

    /**
     * Every MIB row of every port, including the current one; used to find which port owns a
     * duplicated name.
     */
    private List<List<?>> allExistedMastersRows = new ArrayList<List<?>>();

    /**
     * One message buffer per error heading; cleared at the start of each validate.
     */
    private Map<String, StringBuilder> errorsMap = new HashMap<String, StringBuilder>();

    // Existed rows amount in MIB, not in GUI
    private int hasExistedRowsInMIB = 0;

    /**
     * Compared against hasExistedRowsInMIB, which counts the rows of all ports, not just this one.
     */
    private final static int MAX_ROWS_IN_MIB = 20;

    /**
     * Index part of the form's MOID, such as "3"; the MIB rows for that port have indexes starting
     * with "3.".
     */
    private String currentClockPortIdx = null;

    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
        errorMsgs = new StringBuilder();
        errorsMap.clear();
        adapter = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
        unicastMasterTableModel = ((AxxMBTableModel) (list[0]).getAttribute(PTPUNICASTMASTERTABLE).getValue());
        // The port index and protocol must be set before loadUnicastMasterTable, which splits the
        // MIB rows by this port index.
        unicastConfigMoid = list[0].getMOID();
        currentClockPortIdx = MOIDUtil.getIndexPart(unicastConfigMoid);
        protocolType = PtpUtil.getClockPortEncapsulationType(MOIDUtil.getIndexPart(unicastConfigMoid));
        // Loading comes before the checks because every check compares the form rows with the MIB
        // rows loaded here.
        loadUnicastMasterTable();
        tableCellsCheck(list);
        // All checks finish before this test, so a single dialog lists every failing row.
        if (errorsMap.size() > 0) {
            appContext.showErrorDialog(formatErrorsMessage(errorsMap));
            return false;
        }
        return super.validate(appContext, list);
    }

    /**
     * Writes each heading followed by a colon and a newline, then its accumulated messages;
     * HashMap iteration leaves the heading order unspecified.
     */
    private String formatErrorsMessage(Map<String, StringBuilder> errorsMap2) {
        for (Map.Entry<String, StringBuilder> entry : errorsMap2.entrySet()) {
            appendErrorMsgs(entry.getKey() + ":" + "\n");
            appendErrorMsgs(entry.getValue() + "\n");
        }
        return errorMsgs.toString();
    }

    /**
     * DEFINITION OF PtpUnicastMasterTable
     * {Name | IPAddress | Gateway | MacAddress | Protocol}
     * */
    private void loadUnicastMasterTable() {
        // Columns come back in the requested order, so row positions 0 to 4 hold Name, IPAddress,
        // Gateway, MacAddress and Protocol.
        unicastMasters = adapter.getTable(OID_PTP_UNICAST_MASTER_TABLE,
            SnmpUtil.lookupOIDviaNames("com.ericsson.mlne.im.fa.ptp.PtpUnicastMasterTable", new String[] { "Name", "IPAddress",
                    "Gateway", "MacAddress", "Protocol" }), Integer.MAX_VALUE,
            null);
        otherUnicastMastersRows.clear();
        allExistedMastersRows.clear();
        final SnmpTable idxTable = unicastMasters.getIndexTable();
        if (idxTable.getColumnCount() > 0) {
            final List idxList = idxTable.getColumn(0);
            for (int idxNo = 0; idxNo < idxList.size(); idxNo++) {
                final String idx = (String) idxList.get(idxNo);
                final List<Object> row = unicastMasters.getRow(idxNo);
                // Appending the index as the last element lets later checks take the owning port
                // as the text before the first dot, e.g. "5.1" gives port "5".
                row.add(row.size(), idx);
                // With port index "3", a row indexed "3.2" stays out of the other-ports list while
                // "30.1" goes in, because the dot is part of the prefix.
                if (!idx.startsWith(MOIDUtil.getIndexPart(unicastConfigMoid) + ".")) {
                    // update existed other ports' unicast masters
                    otherUnicastMastersRows.add(row);
                }
                // update all the existed unicastMasters in MIB
                allExistedMastersRows.add(row);
            }
        }
        hasExistedRowsInMIB = idxTable.getRowCount();
    }

    private void validateMaxRows() {
        final int deletedRows = unicastMasterTableModel.getDeletedRows().size();
        final int addedRows = unicastMasterTableModel.getAddedRows().size();
        // Example: 18 rows in the MIB, with 1 deleted and 4 added, gives 21; that is above 20, so
        // one error is filed under the added-row heading.
        if (hasExistedRowsInMIB - deletedRows + addedRows > MAX_ROWS_IN_MIB) {
            appendError(NEW_ADDED_ROW_KEY, "$PTP.PTP_UNICASTMASTER_ERROR_MAX_ROWS");
        }
    }

    /**
     * Basic function to verify the table cells
     * */
    private void tableCellsCheck(MoAttributeList[] list) {
        // The name check runs for both protocols; after it, only the columns that belong to the
        // port's protocol are kept in the model.
        validateMaxRows();
        // Ensure the Name is not empty or duplicated
        validateName();

        // Validate IPAddress and Gateway
        if (protocolType == 1) {
            // Remove the Mac Address column
            unicastMasterTableModel.removeColumn("MacAddress");
            // Validate IPAddress and Gateway
            validateIPAddress();
            validateGateway();
        } else {
            // For any protocol other than 1, the address and gateway columns are dropped and only
            // MAC addresses are checked.
            unicastMasterTableModel.removeColumn("IPAddress");
            unicastMasterTableModel.removeColumn("Gateway");
            // Ensure the MacAddress is not zero and is not duplicated
            validateMACAddress();
        }
    }

    /**
     * get the non-deleted rows for the current clock port
     * */
    private List<Map<?, ?>> getRowsList4CurrentPort() {
        // Unlike getRowsToCheck, this also keeps unmodified rows, so it covers every row that
        // remains on the port.
        final Map<?, ?>[] rows = unicastMasterTableModel.getRows();
        final List<Map<?, ?>> rowsToCheck = new ArrayList<Map<?, ?>>();
        for (final Map<?, ?> row : rows) {
            if (!unicastMasterTableModel.isRowDeleted(row)) {
                rowsToCheck.add(row);
            }
        }
        return rowsToCheck;
    }

    /**
     * Basic function to verify the name
     * */
    private void validateName() {
        // Names already taken come from other ports' MIB rows plus this port's unmodified rows;
        // this port's edited rows are not included.
        final List<String> uniqueList = new ArrayList<String>();
        // First table rows list from other ports
        for (final List<?> row : otherUnicastMastersRows) {
            uniqueList.add(String.valueOf((row.get(0))));
        }
        // Second unmodified rows list in current clock port
        final List<Map<?, ?>> unmodifiedRows = getUnmodifiedRows();
        for (final Map<?, ?> row : unmodifiedRows) {
            uniqueList.add(cellValueToString(row.get("Name")));
        }
        // Third the added rows in current clock port
        final Map addedRows = unicastMasterTableModel.getAddedRows();
        final List<Map<?, ?>> rowsToCheck = new ArrayList<Map<?, ?>>();
        // With no added rows, validateName files nothing, so a name changed in an edited row gets
        // no name check here.
        if (addedRows.size() == 0) {
            return;
        }
        // Just only care one row added which the first row
        rowsToCheck.add((Map<?, ?>) addedRows.keySet().iterator().next());
        // Only the first key yielded by the added-rows map's iterator is checked; any further
        // added rows get no name check.
        for (final Map<?, ?> row : rowsToCheck) {
            final String errorKey = NEW_ADDED_ROW_KEY;
            final String name = cellValueToString(row.get("Name"));
            // An empty name is reported, but the duplicate test below still runs for the same row.
            if (com.ericsson.mlcraft.common.util.StringUtils.isEmpty(name)) {
                appendError(errorKey, "$PTP.PTP_UNICASTMASTER_ERROR_EMPTY_NAME");
            }
            if (!uniqueList.contains(name)) {
                uniqueList.add(name);
            } else {
                // The owner is looked up among all MIB rows, this port's included; the first row
                // with a matching name supplies the port index for the message.
                for (final List<?> _row : allExistedMastersRows) {
                    String portIdxOfExistedMasterName = "";
                    final String existedName = _row.get(0).toString();
                    if (name.equals(existedName)) {
                        portIdxOfExistedMasterName = _row.get(_row.size() - 1).toString().split("\\.")[0];
                        appendErrorWithParams(errorKey, "$PTP.PTP_UNICASTMASTER_ERROR_DUPLICATED_NAME", existedName, portIdxOfExistedMasterName);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Messages for the same heading are concatenated, so a row with several problems appears once
     * with all of its lines.
     */
    private void updateError(String errorKey, String errMsg) {
        if (errorsMap.containsKey(errorKey)) {
            errorsMap.get(errorKey).append(errMsg);
        } else {
            final StringBuilder _error = new StringBuilder();
            _error.append(errMsg);
            errorsMap.put(errorKey, _error);
        }
    }

    private void appendErrorMsgs(String oneFailedReason) {
        if (!com.ericsson.mlcraft.common.util.StringUtils.isEmpty(oneFailedReason)) {
            errorMsgs.append(oneFailedReason);
        }
    }

    private void appendError(String errKey, final String langProperty) {
        updateError(errKey, tm.getString(langProperty) + "\n");
    }

    /**
     * Formats the language string with the given arguments, such as the clashing name and its port
     * index.
     */
    private void appendErrorWithParams(String errKey, final String langProperty, Object... objects) {
        updateError(errKey, tm.getFormattedString(langProperty, objects) + "\n");
    }

    /**
     * Basic function to verify the IPAddress
     * */
    private void validateIPAddress() {
        // Other same protocol masters list
        final List<IPAddress> uniqueList = new ArrayList<IPAddress>();
        // First table rows list from other ports
        for (final List<?> row : otherUnicastMastersRows) {
            // Only other-port rows whose Protocol column is 1 take part, so an address held by a
            // MAC-based master elsewhere does not count as a clash.
            if (((Integer) row.get(4)).intValue() == 1) {
                uniqueList.add(new IPAddress(String.valueOf(row.get(1))));
            }
        }
        // Second unmodified rows list in current clock port
        final List<Map<?, ?>> unmodifiedRows = getUnmodifiedRows();
        for (final Map<?, ?> row : unmodifiedRows) {
            uniqueList.add(cellValueToIPAddress(row.get("IPAddress")));
        }
        // Third rows need to be validate(ADD or EDIT) in current clock port
        final List<Map<?, ?>> rowsToCheck = getRowsToCheck();
        // Each accepted address joins the list, so when two added or edited rows share an address,
        // the later one is flagged.
        for (final Map<?, ?> row : rowsToCheck) {
            final IPAddress ipAddress = cellValueToIPAddress(row.get("IPAddress"));
            // Rows without an Id are grouped under the added-row heading; the others are grouped
            // under their own name.
            String errKey = row.get("Id") == null ? NEW_ADDED_ROW_KEY : row.get("Name").toString();
            if (DEFAULT_IPADDRESS.equals(ipAddress)) {
                appendError(errKey, "$PTP.PTP_UNICASTMASTER_ERROR_NODEFAULT_IPADDRESS");
            } else {
                if (!uniqueList.contains(ipAddress)) {
                    uniqueList.add(ipAddress);
                } else {
                    // After the duplicate message, each holder of the address gets its own
                    // indented line: other ports' Protocol 1 rows first, then this port's other
                    // non-deleted rows.
                    appendErrorWithParams(errKey, "$PTP.PTP_UNICASTMASTER_ERROR_DUPLICATED_IPADDRESS", ipAddress.toString());
                    // find out which masters of other ports use it
                    for (final List<?> _row : otherUnicastMastersRows) {
                        if (((Integer) _row.get(4)).intValue() == 1) {
                            String portIdxOfExistedMasterName = "";
                            final IPAddress _IPAddr = new IPAddress(_row.get(1).toString());
                            if (ipAddress.equals(_IPAddr)) {
                                final String _name = _row.get(0).toString();
                                portIdxOfExistedMasterName = _row.get(_row.size() - 1).toString().split("\\.")[0];
                                updateError(errKey, "    " + tm.getFormattedString("$PTP.PTP_UNICASTMASTER_ERROR_DUPLICATED_IPADDRESS_BELONGING", new String[] { _name, portIdxOfExistedMasterName }) + "\n");
                            }
                        }
                    }
                    // find out who belong to current port
                    final List<Map<?, ?>> _rowsToCheck2 = getRowsList4CurrentPort();
                    for (final Map<?, ?> _row2 : _rowsToCheck2) {
                        // Skipping the row itself by equals keeps it from being listed as its own
                        // duplicate.
                        if (!row.equals(_row2)) {
                            final String _name2 = cellValueToString(_row2.get("Name"));
                            final IPAddress _IPAddr = cellValueToIPAddress(_row2.get("IPAddress"));
                            if (ipAddress.equals(_IPAddr)) {
                                updateError(errKey, "    " + tm.getFormattedString("$PTP.PTP_UNICASTMASTER_ERROR_DUPLICATED_IPADDRESS_BELONGING", new String[] { _name2, currentClockPortIdx }) + "\n");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Basic function to verify the Gateway
     * */
    private void validateGateway() {
        final List<IPAddress> uniqueList = new ArrayList<IPAddress>();
        // First table rows list from other ports
        for (final List<?> row : otherUnicastMastersRows) {
            if (((Integer) row.get(4)).intValue() == 1) {
                uniqueList.add(new IPAddress(String.valueOf(row.get(2))));
            }
        }
        // Second all non-deleted rows in current clock port
        final List<Map<?, ?>> rowsToCheck = getRowsList4CurrentPort();
        // Unlike the IP check, every non-deleted row of the port is checked here, not only added
        // or edited ones.
        for (final Map<?, ?> row : rowsToCheck) {
            final IPAddress ipAddress = cellValueToIPAddress(row.get("IPAddress"));
            final IPAddress gateway = cellValueToIPAddress(row.get("Gateway"));
            String errKey = row.get("Id") == null ? NEW_ADDED_ROW_KEY : row.get("Name").toString();
            if (DEFAULT_IPADDRESS.equals(ipAddress)) {
                // No need to validate when not provided the IPaddress
                continue;
            }
            if (PtpUtil.ifPortMasterSameSubnet(ipAddress, MOIDUtil.getIndexPart(unicastConfigMoid)) && !gateway.equals(DEFAULT_GATEWAY)) {
                // When Master in the same subnet with local port, the Gateway is not required:
                appendError(errKey, "$PTP.PTP_UNICASTMASTER_ERROR_NOT_NEEDED_GATEWAY");
            } else if (!PtpUtil.ifPortMasterSameSubnet(ipAddress, MOIDUtil.getIndexPart(unicastConfigMoid))) {
                // When Master and local port are not in the same subnet, the Gateway is required
                if (gateway.equals(DEFAULT_GATEWAY)) {
                    appendError(errKey, "$PTP.PTP_UNICASTMASTER_ERROR_NEED_GATEWAY");
                } else {
                    // the gateway is in the same network with at least one IP address of the Ethernet port
                    if (!PtpUtil.ifPortMasterSameSubnet(gateway, MOIDUtil.getIndexPart(unicastConfigMoid))) {
                        appendError(errKey, "$PTP.PTP_UNICASTMASTER_ERROR_GATEWAY_NOT_SAMENET");
                    }
                }
            }
        }
    }

    /**
     * Basic function to verify the MacAddress
     * */
    private void validateMACAddress() {
        // Other same protocol masters list
        final List<MacAddress> uniqueList = new ArrayList<MacAddress>();
        // First table rows list from other ports
        for (final List<?> row : otherUnicastMastersRows) {
            // Other ports' rows with Protocol 2 seed the list of known MAC addresses.
            if (((Integer) row.get(4)).intValue() == 2) {
                uniqueList.add(new MacAddress(String.valueOf(row.get(3))));
            }
        }
        // Second unmodified rows list in current clock port
        final List<Map<?, ?>> unmodifiedRows = getUnmodifiedRows();
        for (final Map<?, ?> row : unmodifiedRows) {
            uniqueList.add(cellValueToMACAddress(row.get("MacAddress")));
        }
        // Third rows need to be validate(ADD or EDIT) in current clock port
        final List<Map<?, ?>> rowsToCheck = getRowsToCheck();
        for (final Map<?, ?> row : rowsToCheck) {
            final MacAddress macAddress = cellValueToMACAddress(row.get("MacAddress"));
            // Three cases: a new non-zero MAC is accepted, a known non-zero MAC is a duplicate,
            // and the all-zero MAC is invalid.
            if (!uniqueList.contains(macAddress) && !macAddress.equals(DEFAULT_MACADDRESS)) {
                uniqueList.add(macAddress);
            } else if (uniqueList.contains(macAddress) && !macAddress.equals(DEFAULT_MACADDRESS)) {
                final String errKey = generateErrorKey(row);
                // first other ports masters
                for (final List<?> _row : otherUnicastMastersRows) {
                    final String existedName = _row.get(0).toString();
                    final MacAddress _MACAddr = new MacAddress(_row.get(3).toString());
                    if (macAddress.equals(_MACAddr)) {
                        String portIdxOfExistedMasterName = _row.get(_row.size() - 1).toString().split("\\.")[0];
                        appendErrorWithParams(errKey, "$PTP.PTP_UNICASTMASTER_ERROR_DUPLICATED_MACADDRESS", existedName, portIdxOfExistedMasterName);
                    }
                }
                // second current port
                final List<Map<?, ?>> _rowsToCheck2 = getRowsList4CurrentPort();
                for (final Map<?, ?> _row2 : _rowsToCheck2) {
                    if (!row.equals(_row2)) {
                        final String existedName = cellValueToString(_row2.get("Name"));
                        final MacAddress _macAddr = cellValueToMACAddress(_row2.get("MacAddress"));
                        if (macAddress.equals(_macAddr)) {
                            appendErrorWithParams(errKey, "$PTP.PTP_UNICASTMASTER_ERROR_DUPLICATED_MACADDRESS", existedName, currentClockPortIdx);
                        }
                    }
                }
            } else if (macAddress.equals(DEFAULT_MACADDRESS)) {
                final String errKey = generateErrorKey(row);
                appendError(errKey, "$PTP.PTP_UNICASTMASTER_ERROR_INVALID_MACADDRESS");
            }
        }
    }

    /**
     * Same key rule as the IP and gateway checks: no Id means the added-row heading, otherwise the
     * row's Name.
     */
    private String generateErrorKey(Map<?, ?> row) {
        final String errKey = row.get("Id") == null ? NEW_ADDED_ROW_KEY : row.get("Name").toString();
        return errKey;
    }

    /**
     * get the added or edited rows, not deleted, for the current clock port
     * */
    private List<Map<?, ?>> getRowsToCheck() {
        // Added or edited rows that are not deleted; among non-deleted rows, these are exactly the
        // ones getUnmodifiedRows leaves out.
        final List<Map<?, ?>> rowsToCheck = new ArrayList<Map<?, ?>>();
        for (final Map<?, ?> row : unicastMasterTableModel.getRows()) {
            if ((unicastMasterTableModel.isRowEdited(row) || unicastMasterTableModel.isRowAdded(row)) && !unicastMasterTableModel.isRowDeleted(row)) {
                rowsToCheck.add(row);
            }
        }
        return rowsToCheck;
    }

    /**
     * get unEdited rows for the current clock port
     * */
    private List<Map<?, ?>> getUnmodifiedRows() {
        final List<Map<?, ?>> unmodifiedRows = new ArrayList<Map<?, ?>>();
        for (final Map<?, ?> row : unicastMasterTableModel.getRows()) {
            if (!unicastMasterTableModel.isRowEdited(row) && !unicastMasterTableModel.isRowAdded(row) && !unicastMasterTableModel.isRowDeleted(row)) {
                unmodifiedRows.add(row);
            }
        }
        return unmodifiedRows;
    }

    /**
     * Convert cell value to string
     * */
    private String cellValueToString(Object val) {
        // AxxString values are turned into text; any other value is cast to String, so a cell of
        // another type throws ClassCastException.
        return val instanceof AxxString ? ((AxxString) val).toString() : (String) val;
    }

    /**
     * Convert cell value to IPAddress
     * */
    private IPAddress cellValueToIPAddress(Object val) {
        // A cell that is not an IPAddress becomes a newly constructed IPAddress, so later equals
        // calls always get a non-null object.
        return val instanceof IPAddress ? (IPAddress) val : new IPAddress();
    }

    /**
     * Convert cell value to MacAddress
     * */
    private MacAddress cellValueToMACAddress(Object val) {
        // Likewise, a cell that is not a MacAddress becomes a newly constructed MacAddress rather
        // than null.
        return val instanceof MacAddress ? (MacAddress) val : new MacAddress();
    }
}
