/*
 * Builds the IPv4/IPv6 address table straight from an SNMP table without calling the inherited
 * load. load fetches every column of the address table and turns each SNMP row into a map keyed by
 * column id. It then merges rows that share an interface index and adds each remaining map to the
 * model under the model's MOID. The fields hold the fetched table, the row being built, its index
 * and its address family, so the row helpers must run in order for one row at a time. Any
 * exception is logged, and load returns with whatever rows were already added.
 */
package com.ericsson.mlne.im.fa.dcn.model;

import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlne.im.constants.RadixEnum;
import com.ericsson.mlne.im.fa.dcn.constants.IPv4v6AddrTypeEnum;
import com.ericsson.mlne.im.fa.dcn.constants.SnmpIPv4v6AddrTableEnum;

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
import no.dravivio.im.common.IPv6Address;
import no.dravivio.mgt.MOID;

import org.snmp4j.smi.OctetString;

public class NetworkStatusIPv4v6AddrTableModel extends AxxMBTableModel {

    private static final long serialVersionUID = -4676603844655161917L;
    
    /**
     * The SNMP resource and its adapter are fetched once, when the model is created.
     */
    private SnmpResource snmpResource = (SnmpResource)SnmpUtil.getSnmpResource();
    private SnmpAdapter snmpAdapter = snmpResource.getAdapter();
    private SnmpTable   snmpIPv4v6AddrTable;
    private LinkedHashMap<String, Object> currentIPv4v6AddrTableRow;
    private ArrayList<LinkedHashMap> allIPv4v6AddrRows;
    private boolean isIPv4AddrRow   = false;
    private boolean isIPv6AddrRow   = false;
    private int currentRowIdx;

    @Override
    public void load(DesktopWindow app) throws Exception {
        try {
            getSnmpIPv4v6AddrTable();
            loadAllRowsFromSnmpIPv4v6AddrTable();
            collapseAllDuplicateRows();
            addAllRowsToTableModel();
        } catch (Exception e) {
            // Errors are logged and not rethrown, so the caller sees no failure and the table
            // keeps any rows already added.
            Logger.getLogger().error("Exception when load NetworkStatusIPv4v6AddrTableModel", e);
        }
    }
    
    private void getSnmpIPv4v6AddrTable() {
        // Every column listed by the enum is requested; the result backs all the per-row reads
        // below.
        snmpIPv4v6AddrTable = snmpAdapter.getTable(SnmpIPv4v6AddrTableEnum.ADDR_TABLE.getName(), 
                                                    SnmpIPv4v6AddrTableEnum.getAllColumnsName(), -1, null);   
    }
    
    private void loadAllRowsFromSnmpIPv4v6AddrTable() {
        allIPv4v6AddrRows = new ArrayList<LinkedHashMap>();
        for (int rowIdx = 0; rowIdx < snmpIPv4v6AddrTable.getRowCount(); rowIdx++) {
            currentIPv4v6AddrTableRow = new LinkedHashMap<String, Object>();
            // The helpers read and write through currentRowIdx and currentIPv4v6AddrTableRow, so
            // both must be set before they run.
            currentRowIdx = rowIdx;
            loadCommonColumns();
            loadIPv4v6ColumnsByAddrType();
            allIPv4v6AddrRows.add(currentIPv4v6AddrTableRow);
        }
    }
    
    private void loadCommonColumns() {
        Integer ipv4v6IfIdx = (Integer)snmpIPv4v6AddrTable.getValueAt(currentRowIdx, SnmpIPv4v6AddrTableEnum.ADDR_IF_IDX.getName());
        currentIPv4v6AddrTableRow.put("ipv4v6IfIdx", ipv4v6IfIdx);
        // The interface MOID is built from the row's interface index on this model's resource, for
        // example index 3 gives Interface:3.
        MOID ifMoid = new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "Interface:" + ipv4v6IfIdx, getMOID().getResourceId());
        String  moc = (String) snmpResource.getAttribute(ifMoid, "Moc");
        String  moi = (String) snmpResource.getAttribute(ifMoid, "Moi");
        moc = moc == null ? "" : moc;
        moi = moi == null ? "" : moi;
        // A missing Moc or Moi counts as empty, so Moc "X" with no Moi gives "X " with a trailing
        // space, and equal values appear once.
        currentIPv4v6AddrTableRow.put("Name", moc.equals(moi) ? moc : moc + " " + moi);
    }
    
    private void loadIPv4v6ColumnsByAddrType() {
        loadIPv4v6AddrType();
        // Only the columns of the row's family are filled and the rest are put as null, which is
        // how the merge finds free slots. SubnetMask is decoded from the prefix column the same
        // way as an IPv4 address.
        currentIPv4v6AddrTableRow.put("IPAddress", isIPv4AddrRow ? convertHexStrToIPv4Addr((String)snmpIPv4v6AddrTable.getValueAt(currentRowIdx, SnmpIPv4v6AddrTableEnum.ADDR.getName())) : null);
        currentIPv4v6AddrTableRow.put("SubnetMask", isIPv4AddrRow ? convertHexStrToIPv4Addr((String)snmpIPv4v6AddrTable.getValueAt(currentRowIdx, SnmpIPv4v6AddrTableEnum.ADDR_PRFX_PRFX.getName())) : null);
        currentIPv4v6AddrTableRow.put("IPv6Address", isIPv6AddrRow ? convertHexStrToIPv6Addr((String) snmpIPv4v6AddrTable.getValueAt(currentRowIdx, SnmpIPv4v6AddrTableEnum.ADDR.getName())) : null);
        currentIPv4v6AddrTableRow.put("PrefixLength", isIPv6AddrRow ? snmpIPv4v6AddrTable.getValueAt(currentRowIdx, SnmpIPv4v6AddrTableEnum.ADDR_PRFX_LENGTH.getName()) : null);
    }
    
    private void loadIPv4v6AddrType() {
        Integer ipAddrType = (Integer)snmpIPv4v6AddrTable.getValueAt(currentRowIdx, SnmpIPv4v6AddrTableEnum.ADDR_TYPE.getName());
        // Both flags are recomputed for every row, so neither carries over from the previous row.
        isIPv4AddrRow = IPv4v6AddrTypeEnum.isIPv4Addr(ipAddrType);
        isIPv6AddrRow = IPv4v6AddrTypeEnum.isIPv6Addr(ipAddrType);
    }
    
    // The value is either colon-separated hex octets or the raw octets as characters
    private IPAddress convertHexStrToIPv4Addr(String hexString) {
        StringBuilder ipv4AddressBuilder = new StringBuilder();
        String[] hexStrArr = hexString.split(":");
        
        if (hexStrArr.length > 1) {
            covertIPAddrFromHexStrArrIntoStrBuilder(hexStrArr, ipv4AddressBuilder);
        } else {
            convertIPAddrFromAsciiCodeIntoStrBuilder(hexStrArr[0], ipv4AddressBuilder);
        }
        
        // Each helper adds a dot after every octet, so the last character is dropped: parts
        // c0:a8:1:2 give 192.168.1.2.
        return new IPAddress(ipv4AddressBuilder.substring(0, ipv4AddressBuilder.length() - 1));
    }
    
    private void covertIPAddrFromHexStrArrIntoStrBuilder(String[] hexStrArr, StringBuilder ipAddrBuilder) {
        for (String ip : hexStrArr) {
            BigInteger decimalValue = new BigInteger(ip, RadixEnum.Hex.getIntValue());
            ipAddrBuilder.append(decimalValue.toString());
            ipAddrBuilder.append(".");
        }
    }
    
    private void convertIPAddrFromAsciiCodeIntoStrBuilder(String asciiCode, StringBuilder ipv4AddrBuilder) {
        for (int i = 0; i < asciiCode.length(); i++ ) {
            // Each character's code is written as one decimal octet, so a four-character value
            // gives four dotted numbers.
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
            // byteValue keeps the low eight bits of each part, so "ff" becomes the byte -1; the
            // converter then builds the address from these octets.
            octetStr.append(decimalValue.byteValue());
        }
        return (IPv6Address) new IPv6Address_InetAddressIPv6ValueConverter().convertToJava(null, octetStr);
    }
    
    /**
     * Rows sharing an interface index are merged into the first one unless both hold an address of
     * the same family. Its null columns are filled
     * from the later rows, so an IPv4 row and an IPv6 row become one line.
     */
    private void collapseAllDuplicateRows() {
        // This loop's currentRowIdx is local and hides the field of the same name.
        for (int currentRowIdx = 0; currentRowIdx < allIPv4v6AddrRows.size(); currentRowIdx++ ) {
            for (int otherRowIdx = currentRowIdx + 1; otherRowIdx < allIPv4v6AddrRows.size(); otherRowIdx++ ) {
                // Both rows are fetched by index on each pass because removals shift the later
                // entries.
                LinkedHashMap currentRow = allIPv4v6AddrRows.get(currentRowIdx);
                LinkedHashMap otherRow = allIPv4v6AddrRows.get(otherRowIdx);
                // For example, an IPv4 row and an IPv6 row on interface 5 become one row, while
                // two IPv4 rows on interface 5 both stay.
                if (isDuplicatedRow(currentRowIdx, otherRowIdx)
                        && canMergeRows(currentRow, otherRow)) {
                    fillCurrentEmptyColumnWithDuplicatedRowsColumn(currentRow, otherRow, "IPAddress");
                    fillCurrentEmptyColumnWithDuplicatedRowsColumn(currentRow, otherRow, "SubnetMask");
                    fillCurrentEmptyColumnWithDuplicatedRowsColumn(currentRow, otherRow, "IPv6Address");
                    fillCurrentEmptyColumnWithDuplicatedRowsColumn(currentRow, otherRow, "PrefixLength");
                    allIPv4v6AddrRows.remove(otherRowIdx);
                    // the next row has moved into this index
                    otherRowIdx--;
                }
            }
        }
    }
    
    private boolean isDuplicatedRow(int currentRowIdx, int otherRowIdx) {
        // The indexes come back as unboxed ints, so == compares their values.
        return getIPv4v6AddrIfIdx(currentRowIdx) == getIPv4v6AddrIfIdx(otherRowIdx);
    }
    
    private boolean canMergeRows(LinkedHashMap currentRow, LinkedHashMap otherRow) {
        // Only the address columns decide; SubnetMask and PrefixLength are filled along with their
        // address.
        return (otherRow.get("IPAddress") == null || currentRow.get("IPAddress") == null)
                && (otherRow.get("IPv6Address") == null || currentRow.get("IPv6Address") == null);
    }
    
    private int getIPv4v6AddrIfIdx(int rowIdx) {
        return (Integer)(allIPv4v6AddrRows.get(rowIdx).get("ipv4v6IfIdx")) ;
    }
    
    private void fillCurrentEmptyColumnWithDuplicatedRowsColumn(LinkedHashMap currentRow, LinkedHashMap otherRow, String columnName) {
        // Only null columns are filled, so values already in the earlier row win.
        if (currentRow.get(columnName) == null) {
            currentRow.put(columnName, otherRow.get(columnName));
        }
    }
    
    private void addAllRowsToTableModel() {
        for (LinkedHashMap row : allIPv4v6AddrRows) {
            // Each merged row is added under the model's own MOID.
            add(row, getMOID());
        }
    }
}
