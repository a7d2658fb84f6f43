/*
 * Loads the device's TCP connection list over SNMP into a table model, one map per connection.
 * load first fetches the newer connection table and falls back to the older one when it returns no
 * columns. The isNewTcpConnectionsTableSupported flag records that choice, and the row loop uses
 * it to pick a loader for each row. The loader fills the shared row map from the cells at the
 * shared row index. The newer table's address cells go through hex or character-code conversion
 * before they are wrapped, and every finished map is then added to the model.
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
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.cyberons.cybvc.IPv6Address_InetAddressIPv6ValueConverter;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.common.IPAddress;
import no.dravivio.im.common.IPv4v6Address;
import no.dravivio.im.common.IPv6Address;

import org.snmp4j.smi.OctetString;

public class TCPConnectionsTableModule extends AxxMBTableModel{

    private static final long serialVersionUID = 5367533373915341296L;

    /**
     * The resource and its adapter are fetched when the model is constructed, so every later table
     * request goes through this one adapter.
     */
    private SnmpResource snmpResource = (SnmpResource) SnmpUtil.getSnmpResource();
    private SnmpAdapter snmpAdapter = snmpResource.getAdapter();
    private SnmpTable snmpTcpConnectionTable;
    /**
     * The row being built and its index act as a cursor shared between the row loop and the two
     * loaders, so the loop must set both before it calls a loader.
     */
    private LinkedHashMap<String, Object> currentTcpConnTableRow;
    private ArrayList<LinkedHashMap<String, Object>> allTcpConnRows;
    private int currentRowIdx;
    /**
     * Starts true and is cleared only by getTcpConnectionTable when it falls back; it then decides
     * which loader reads every row.
     */
    private boolean isNewTcpConnectionsTableSupported = true;

    @Override
    public void load(DesktopWindow app) throws Exception {
        // Fetch, convert and publish must run in this order, since each step reads the field the
        // previous one filled. Any exception skips the remaining steps and is only logged, so a
        // failure before the last step adds no rows at all.
        try {
            getTcpConnectionTable();
            loadAllRowsFromSnmpTcpConnectionsTable();
            addAllRowsToTableModel();
        } catch (Exception ex) {
            Logger.getLogger().error("Exception when load TCPConnectionsTableModule", ex);
        }
    }

    /**
     * get table from the device by using the SnmpAdapter and load to the SnmpTable field
     */
    private void getTcpConnectionTable() {
        // Asks for seven named columns of the newer table, which pairs each address with an
        // address-type column.
        snmpTcpConnectionTable = snmpAdapter.getTable("tcpConnectionTable",
                new String[] { "tcpConnectionLocalAddressType", "tcpConnectionLocalAddress", "tcpConnectionLocalPort",
                        "tcpConnectionRemAddressType", "tcpConnectionRemAddress", "tcpConnectionRemPort",
                        "tcpConnectionState" },
                -1, null);
        int columnCount = 0;
        /**
         * if no columns found in the tcp connection table then use the old tcp conn table columns such as tcpConnLocalAddress,
         * tcpConnLocalPort,tcpConnRemAddress,tcpConnRemPort,tcpConnState
         */
        columnCount = snmpTcpConnectionTable.getColumnCount();
        // A column count of zero is taken to mean the device lacks the newer table. The older
        // table has no address-type columns, so its addresses are later used as given.
        if (columnCount == 0) {
            snmpTcpConnectionTable = snmpAdapter.getTable("tcpConnTable",
                    new String[] { "tcpConnLocalAddress", "tcpConnLocalPort", "tcpConnRemAddress", "tcpConnRemPort",
                            "tcpConnState" },
                    -1, null);
            isNewTcpConnectionsTableSupported = false;
        }
    }

    private void loadAllRowsFromSnmpTcpConnectionsTable() {
        allTcpConnRows = new ArrayList<LinkedHashMap<String, Object>>();
        // Reads the row count of whichever table the fetch left in place; an empty table gives an
        // empty list.
        for (int rowIdx = 0; rowIdx < snmpTcpConnectionTable.getRowCount(); rowIdx++) {
            // Each row needs a new map because the map itself is stored in allTcpConnRows; reusing
            // one map would make every list entry the same object.
            currentTcpConnTableRow = new LinkedHashMap<String, Object>();
            currentRowIdx = rowIdx;
            if (isNewTcpConnectionsTableSupported) {
                loadFromNewTcpConnectionsTable();
            } else {
                loadFromOldTcpConnectionsTable();
            }
            allTcpConnRows.add(currentTcpConnTableRow);
        }
    }

    /**
     * Fetch each cells from new tcp conn table and map to the corresponding MO attribute
     */
    private void loadFromNewTcpConnectionsTable() {
        Integer localAddrType = (Integer) snmpTcpConnectionTable.getValueAt(currentRowIdx, "tcpConnectionLocalAddressType");
        String localAddr = (String) snmpTcpConnectionTable.getValueAt(currentRowIdx, "tcpConnectionLocalAddress");
        // The address-type cell picks the parser: a type that IPv4v6AddrTypeEnum.isIPv4Addr
        // accepts goes to the IPv4 converter, and any other type goes to the IPv6 converter. The
        // converted address's text then builds the IPv4v6Address.
        currentTcpConnTableRow.put(
                "LocalIPAddress",
                new IPv4v6Address(
                        IPv4v6AddrTypeEnum.isIPv4Addr(localAddrType) ? convertHexStrToIPv4Addr(localAddr).toString() : convertHexStrToIPv6Addr(
                                localAddr).toString(), true));

        // Ports are read as Long here but as Integer from the older table, so LocalPort and
        // RemotePort hold different types depending on the path.
        Long localPort = (Long) snmpTcpConnectionTable.getValueAt(currentRowIdx, "tcpConnectionLocalPort");
        currentTcpConnTableRow.put("LocalPort", localPort);

        Integer remoteAddrType = (Integer) snmpTcpConnectionTable.getValueAt(currentRowIdx, "tcpConnectionRemAddressType");
        String remoteAddr = (String) snmpTcpConnectionTable.getValueAt(currentRowIdx, "tcpConnectionRemAddress");
        currentTcpConnTableRow.put(
                "RemoteIPAddress",
                new IPv4v6Address(IPv4v6AddrTypeEnum.isIPv4Addr(remoteAddrType) ? convertHexStrToIPv4Addr(remoteAddr).toString()
                        : convertHexStrToIPv6Addr(remoteAddr).toString(), true));

        Long remotePort = (Long) snmpTcpConnectionTable.getValueAt(currentRowIdx, "tcpConnectionRemPort");
        currentTcpConnTableRow.put("RemotePort", remotePort);

        Integer state = (Integer) snmpTcpConnectionTable.getValueAt(currentRowIdx, "tcpConnectionState");
        // A null state cell makes intValue() throw, and load catches that, which ends the whole
        // load.
        currentTcpConnTableRow.put("State", new AxxEnum(state.intValue(), "CONN_STATE"));
    }

    /**
     * Fetch each cells from old tcp conn table and map to the corresponding MO attribute
     */
    private void loadFromOldTcpConnectionsTable() {
        String localAddr = (String) snmpTcpConnectionTable.getValueAt(currentRowIdx, "tcpConnLocalAddress");
        // Older-table addresses are passed straight to IPv4v6Address without any type check or
        // conversion.
        currentTcpConnTableRow.put("LocalIPAddress", new IPv4v6Address(localAddr, true));

        Integer localPort = (Integer) snmpTcpConnectionTable.getValueAt(currentRowIdx, "tcpConnLocalPort");
        currentTcpConnTableRow.put("LocalPort", localPort);

        String remoteAddr = (String) snmpTcpConnectionTable.getValueAt(currentRowIdx, "tcpConnRemAddress");
        currentTcpConnTableRow.put("RemoteIPAddress", new IPv4v6Address(remoteAddr, true));

        Integer remotePort = (Integer) snmpTcpConnectionTable.getValueAt(currentRowIdx, "tcpConnRemPort");
        currentTcpConnTableRow.put("RemotePort", remotePort);

        Integer state = (Integer) snmpTcpConnectionTable.getValueAt(currentRowIdx, "tcpConnState");
        currentTcpConnTableRow.put("State", new AxxEnum(state.intValue(), "CONN_STATE"));
    }

    private IPAddress convertHexStrToIPv4Addr(String hexString) {
        StringBuilder ipv4AddressBuilder = new StringBuilder();
        String[] hexStrArr = hexString.split(":");
        if (hexStrArr.length > 1) {
            covertIPAddrFromHexStrArrIntoStrBuilder(hexStrArr, ipv4AddressBuilder);
        } else {
            convertIPAddrFromAsciiCodeIntoStrBuilder(hexStrArr[0], ipv4AddressBuilder);
        }
        // Drops the trailing dot left by the last octet. An empty input leaves the builder empty,
        // so the substring call throws StringIndexOutOfBoundsException.
        return new IPAddress(ipv4AddressBuilder.substring(0, ipv4AddressBuilder.length() - 1));
    }

    private void covertIPAddrFromHexStrArrIntoStrBuilder(String[] hexStrArr, StringBuilder ipAddrBuilder) {
        for (String ip : hexStrArr) {
            // Each part is parsed in the radix RadixEnum.Hex supplies. A part that is not a valid
            // number in that radix throws NumberFormatException.
            BigInteger decimalValue = new BigInteger(ip, RadixEnum.Hex.getIntValue());
            ipAddrBuilder.append(decimalValue.toString());
            ipAddrBuilder.append(".");
        }
    }

    private void convertIPAddrFromAsciiCodeIntoStrBuilder(String asciiCode, StringBuilder ipv4AddrBuilder) {
        for (int i = 0; i < asciiCode.length(); i++) {
            // Each character's code becomes one decimal octet, so four characters with codes 10,
            // 0, 0 and 1 give "10.0.0.1.".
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
            // byteValue keeps only the low eight bits, so a part worth 254 is stored as byte -2
            // with the same bit pattern. One byte is appended per colon-separated part.
            octetStr.append(decimalValue.byteValue());
        }
        return (IPv6Address) new IPv6Address_InetAddressIPv6ValueConverter().convertToJava(null, octetStr);
    }

    /**
     * add all the rows to table model object to set to the AxxMBTableModel
     */
    private void addAllRowsToTableModel() {
        for (LinkedHashMap<String, Object> row : allTcpConnRows) {
            // Every row is added under the MOID that this model's getMOID() returns.
            add(row, this.getMOID());
        }
    }
}
