/*
 * Loads the device's UDP listening endpoints over SNMP into a table model, one map per endpoint
 * holding a local address and port. The newer endpoint table is tried first, and the older UDP
 * table is used instead when the newer one yields no rows. The isNewUdpListenersTableSupported
 * flag, the shared row map and the shared row index carry state from the fetch through the per-row
 * loaders. Each finished map is then added to the model.
 */
package com.ericsson.mlne.im.fa.dcn.model;

import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlne.im.constants.RadixEnum;
import com.ericsson.mlne.im.fa.dcn.constants.IPv4v6AddrTypeEnum;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.Logger;
import no.dravivio.il.cyberons.cybvc.IPv6Address_InetAddressIPv6ValueConverter;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.common.IPAddress;
import no.dravivio.im.common.IPv4v6Address;
import no.dravivio.im.common.IPv6Address;

import org.snmp4j.smi.OctetString;

public class UDPListenersTableModule extends AxxMBTableModel {

    private static final long serialVersionUID = 245003180658442333L;

    private SnmpResource snmpResource = (SnmpResource) SnmpUtil.getSnmpResource();
    private SnmpAdapter snmpAdapter = snmpResource.getAdapter();
    private SnmpTable snmpUdpListenersTable;
    private LinkedHashMap<String, Object> currentUdpListenerTableRow;
    private ArrayList<LinkedHashMap<String, Object>> allUdpListenerRows;
    private int currentRowIdx;
    /**
     * Cleared only by getUdpListenersTable on fallback; the row loop reads it to choose a loader.
     */
    private boolean isNewUdpListenersTableSupported = true;

    @Override
    public void load(DesktopWindow app) throws Exception {

        // The three steps depend on the fields each one fills, so their order matters. An
        // exception at any point is logged and swallowed, leaving the model without any rows from
        // this load.
        try {
            getUdpListenersTable();
            loadAllRowsFromSnmpUdpListenersTable();
            addAllRowsToTableModel();
        } catch (Exception ex) {
            Logger.getLogger().error("Exception when load UDPListenersTableModule", ex);
        }
    }

    /**
     * get table from the device by using the SnmpAdapter and load to the SnmpTable field
     */
    private void getUdpListenersTable() {
        // Requests the address type, address and port columns of the newer endpoint table.
        snmpUdpListenersTable = snmpAdapter.getTable("udpEndpointTable", new String[] { "udpEndpointLocalAddressType",
                "udpEndpointLocalAddress", "udpEndpointLocalPort" }, -1, null);
        int rowCount;

        /**
         * if no rows found from the udp endpoint table then use the old udp table columns such as udpLocalAddress,udpLocalPort
         */
        rowCount = snmpUdpListenersTable.getRowCount();
        // The fallback is decided by row count, so a device whose newer table exists but is empty
        // also switches to the older table.
        if (rowCount == 0) {
            snmpUdpListenersTable = snmpAdapter.getTable("udpTable", new String[] { "udpLocalAddress", "udpLocalPort" }, -1, null);
            isNewUdpListenersTableSupported = false;
        }
    }

    private void loadAllRowsFromSnmpUdpListenersTable() {
        allUdpListenerRows = new ArrayList<LinkedHashMap<String, Object>>();
        for (int rowIdx = 0; rowIdx < snmpUdpListenersTable.getRowCount(); rowIdx++) {
            // A new map per row is needed because the list keeps a reference to each map.
            currentUdpListenerTableRow = new LinkedHashMap<String, Object>();
            currentRowIdx = rowIdx;
            if (isNewUdpListenersTableSupported) {
                loadFromNewUdpListenersTable();
            } else {
                loadFromOldUdpListenersTable();
            }
            allUdpListenerRows.add(currentUdpListenerTableRow);
        }
    }

    /**
     * Fetch each cells from new udp listener table and map to the corresponding MO attribute
     */
    private void loadFromNewUdpListenersTable() {
        Integer localAddrType = (Integer) snmpUdpListenersTable.getValueAt(currentRowIdx, "udpEndpointLocalAddressType");
        String localAddr = (String) snmpUdpListenersTable.getValueAt(currentRowIdx, "udpEndpointLocalAddress");
        // An address type that isIPv4Addr accepts is converted as IPv4; every other type goes
        // through the IPv6 converter.
        currentUdpListenerTableRow.put(
                "LocalIPAddress",
                new IPv4v6Address(
                        IPv4v6AddrTypeEnum.isIPv4Addr(localAddrType) ? convertHexStrToIPv4Addr(localAddr).toString() : convertHexStrToIPv6Addr(
                                localAddr).toString(), true));
        // The port is a Long on this path and an Integer on the older-table path.
        Long localPort = (Long) snmpUdpListenersTable.getValueAt(currentRowIdx, "udpEndpointLocalPort");
        currentUdpListenerTableRow.put("LocalPort", localPort);
    }

    /**
     * Fetch each cells from old udp listener table and map to the corresponding MO attribute
     */
    private void loadFromOldUdpListenersTable() {
        String localAddr = (String) snmpUdpListenersTable.getValueAt(currentRowIdx, "udpLocalAddress");
        // The older table's address is wrapped as-is, because the older table has no type column
        // to steer a conversion.
        currentUdpListenerTableRow.put("LocalIPAddress", new IPv4v6Address(localAddr, true));
        Integer localPort = (Integer) snmpUdpListenersTable.getValueAt(currentRowIdx, "udpLocalPort");
        currentUdpListenerTableRow.put("LocalPort", localPort);
    }

    /**
     * A colon in the input selects per-part numeric parsing; otherwise each character is read as
     * one octet.
     */
    private IPAddress convertHexStrToIPv4Addr(String hexString) {
        StringBuilder ipv4AddressBuilder = new StringBuilder();
        String[] hexStrArr = hexString.split(":");
        if (hexStrArr.length > 1) {
            covertIPAddrFromHexStrArrIntoStrBuilder(hexStrArr, ipv4AddressBuilder);
        } else {
            convertIPAddrFromAsciiCodeIntoStrBuilder(hexStrArr[0], ipv4AddressBuilder);
        }
        // Removes the dot appended after the final octet. An empty input would make the end index
        // -1, and that throws.
        return new IPAddress(ipv4AddressBuilder.substring(0, ipv4AddressBuilder.length() - 1));
    }

    private void covertIPAddrFromHexStrArrIntoStrBuilder(String[] hexStrArr, StringBuilder ipAddrBuilder) {
        for (String ip : hexStrArr) {
            // With radix 16, "7f" parses to 127, so "7f:00:00:01" builds "127.0.0.1.".
            BigInteger decimalValue = new BigInteger(ip, RadixEnum.Hex.getIntValue());
            ipAddrBuilder.append(decimalValue.toString());
            ipAddrBuilder.append(".");
        }
    }

    private void convertIPAddrFromAsciiCodeIntoStrBuilder(String asciiCode, StringBuilder ipv4AddrBuilder) {
        for (int i = 0; i < asciiCode.length(); i++) {
            // A character with code 192 appends "192."; the char widens to its int code here.
            int asciiCodeInt = asciiCode.charAt(i);
            ipv4AddrBuilder.append(asciiCodeInt);
            ipv4AddrBuilder.append(".");
        }
    }

    private IPv6Address convertHexStrToIPv6Addr(String hexString) {
        String[] hexStrArr = hexString.split(":");
        OctetString octetStr = new OctetString();
        for (String ip : hexStrArr) {
            BigInteger decimalValue = new BigInteger(ip, RadixEnum.Hex.getIntValue());
            // Only the low eight bits survive byteValue, giving one byte per input part.
            octetStr.append(decimalValue.byteValue());
        }
        return (IPv6Address) new IPv6Address_InetAddressIPv6ValueConverter().convertToJava(null, octetStr);
    }

    /**
     * add all the rows to table model object to set to the AxxMBTableModel
     */
    private void addAllRowsToTableModel() {
        for (LinkedHashMap<String, Object> row : allUdpListenerRows) {
            // Each map is added under this model's own MOID.
            add(row, this.getMOID());
        }
    }
}
