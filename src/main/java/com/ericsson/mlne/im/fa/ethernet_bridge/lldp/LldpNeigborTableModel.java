/*
 * Builds the LLDP neighbour table that the client shows by reading remote-system rows over SNMP
 * and turning each one into a row of display columns. `load` fetches the remote entries and gives
 * each row a managed-object id that carries the SNMP index. The helpers parse that index to find
 * three things: the local interface, a destination-MAC enum, and the matching rows of the
 * management-address table. The interface name comes from the cached ifTable and ifXTable. Methods
 * that fail to parse or look up a value return a default instead of throwing, so one bad row does
 * not stop the load.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.lldp;

import com.ericsson.mlcraft.common.cache.IfTableAndIfxTableManager;
import com.ericsson.mlcraft.common.util.SnmpUtil;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.GUIAttRef;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.common.IPv6Address;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

/**
 * Each row's MOID index part is a dot-separated SNMP instance, and the positional constants below
 * pick fields out of it.
 */
public class LldpNeigborTableModel extends AxxMBTableModel {

	private static final long serialVersionUID = 628640753293616559L;
	/**
	 * Field positions in the neighbour row index: field 1 is the local ifIndex and field 2 is the
	 * destination-MAC value.
	 */
	private static final int IF_INDEX_POS = 1;
	private static final int DEST_MAC_ADDR_POS = 2;
	private static final int IP_ADDR_TYPE_POS = 0;
	private static final int IPV4_START_POS = 4;
	private static final int IPV6_START_POS = 5;
	/**
	 * Compared with the first dotted field of a management-address instance to tell IPv4 entries
	 * from IPv6 entries.
	 */
	private static final String IPV4_ADDRESS_TYPE = "1";
	private static final String IPV6_ADDRESS_TYPE = "2";

	private static final String IF_DESCR = "ifDescr";
	private static final String IF_NAME = "ifName";
	
	private static final String LLDP_REM_MAN_ADDR_TABLE = "LldpRemManAddrTable";
	
	@Override
	public void load(DesktopWindow app) throws Exception {
		SnmpAdapter snmpAdapter = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
		// The column order requested here fixes the positions 0 to 5 that `getNeigborRow` reads,
		// so both must change together.
		SnmpTable table = snmpAdapter.getTable("lldpV2RemEntry", new String[] {"lldpV2RemChassisId", "lldpV2RemChassisIdSubtype", "lldpV2RemPortId", "lldpV2RemPortIdSubtype", "lldpV2RemSysName", "lldpV2RemSysDesc"}, -1, null);
		// Row i of the index table holds the instance string of data row i.
		SnmpTable indexTable = table.getIndexTable();

		for (int i = 0; i < table.getRowCount(); i++) {
			
			String instance = indexTable.getRow(i).get(0)+"";
			// Rows whose instance begins with "0.0" get no table row.
			if (!instance.startsWith("0.0")){
				MOID rowMOID = creatRowMOID(instance);
				add(getNeigborRow(table.getRow(i), rowMOID), rowMOID);
			}
		}
	}

	/**
	 * Registers the row object with the management service and returns the MOID it gives back. If
	 * creation fails, it falls back to the locally built MOID so the row is still added.
	 */
	private MOID creatRowMOID(Object instance) {
		MOID moid =  new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.lldp.LldpNeigborTable", "lldpV2RemEntry"+":"+instance, getMOID().getResourceId());
		try{
		return MgtUtil.getInstance().getMgtService().create(moid, null, null);
		}catch (OperationException | MBeanException e){
			return moid;
		}
	}

	/**
	 * The insertion-ordered map fixes the column order of the row. Besides the six SNMP values, it
	 * adds the interface link, the MAC enum and both management addresses, all derived from the
	 * row MOID.
	 */
	private Map<String, Object> getNeigborRow(List<Object> row, MOID moid) throws Exception {
		LinkedHashMap<String, Object> colums = new LinkedHashMap<String, Object>();
		
		colums.put("LldpRemInterface", getLldpRemInterface(moid));
		colums.put("LldpRemChassisId", row.get(0));
		colums.put("LldpRemChassisIdSubtype", row.get(1));
		colums.put("LldpRemPortId", row.get(2));
		colums.put("LldpRemPortIdSubtype", row.get(3));
		colums.put("LldpRemSystemName", row.get(4));
		colums.put("LldpRemSystemDesc", row.get(5));
		colums.put("LldpRemDestMacAddress", getLldpRemDestMacAddressValue(moid));
		colums.put("LldpRemManagementAddressIPv4", getLldpRemManagementAddressIPv4(moid));
		colums.put("LldpRemManagementAddressIPv6", getLldpRemManagementAddressIPv6(moid));
		return colums;
	}
	
	/**
	 * Falls back to enum value 0 when the index has no third field or that field is not an
	 * integer.
	 */
	private AxxEnum getLldpRemDestMacAddressValue(MOID moid){
		AxxEnum destMacAddress = new AxxEnum(0, "LLDP_DEST_MAC_ADDRESS");
		try {
			String[] indexParts = MOIDUtil.getIndexPart(moid).split("\\.");
			Integer val = Integer.valueOf(indexParts[DEST_MAC_ADDR_POS]);
			destMacAddress = new AxxEnum(val, "LLDP_DEST_MAC_ADDRESS");
		} catch (Exception e) {

		}
		return destMacAddress;
	}
	
	/**
	 * Chooses the WAN interface class only when the trimmed ifDescr is exactly "WAN"; every other
	 * description, including an empty one from a failed lookup, maps to the LAN class. The trim
	 * removes the trailing space that `getIfDescr` adds.
	 */
	private MOID constructMoid(MOID moid) {
		Integer ifIndex = getIfIndex(moid);
		String ifDescr = getIfDescr(ifIndex).trim();
		return new MOID(ifDescr.equals("WAN") ? "com.ericsson.mlne.im.fa.ethernet.WanInterface" : "com.ericsson.mlne.im.fa.ethernet.LanInterface", ifDescr + ":" + ifIndex, moid.getResourceId());
	}
	
	/**
	 * The link label is ifDescr followed by ifName, for example "LAN " plus "eth1" gives "LAN
	 * eth1".
	 */
	private GUIAttRef getLldpRemInterface(MOID moid) {
		GUIAttRef lldpRemInterface = new GUIAttRef(new AttRef(constructMoid(moid)));
		lldpRemInterface.add("LinkName", getMocMoi(moid));
		return lldpRemInterface;

	}
	
	// getting the entry of LldpRemManAddrTable for Ipv4
	private String getLldpRemManagementAddressIPv4(MOID moid) {
		return getLldpRemManagementAddress(moid, IPV4_ADDRESS_TYPE, IPV4_START_POS);
	}
	
	// getting the entry of LldpRemManAddrTable for Ipv6
	private String getLldpRemManagementAddressIPv6(MOID moid) {
		return getLldpRemManagementAddress(moid, IPV6_ADDRESS_TYPE, IPV6_START_POS);
	}

	/**
	 * Scans the management-address table reached from this row's MOID. It takes the first row
	 * whose index contains the neighbour index and whose remaining instance starts with the
	 * requested type. It returns "" when the table cannot be obtained or nothing matches.
	 */
	private String getLldpRemManagementAddress(MOID moid, String ipType, int ipStartPos){

		AxxMBTableMBean table;
		try {
			table = getLldpRemManAddrTableMB(moid);
		} catch (Exception e1) {
			return "";
		}
		if (null != table) {
			String index1 = MOIDUtil.getIndexPart(moid);
			String[] cols = new String[]{"Id"};
			AxxIterator<?> iter = table.getRowIterator(cols);
			while (iter.hasNext()){
				Object[] o = iter.next_n(1);
				if (o.length > 0 && o[0] instanceof no.dravivio.mgt.MoAttributeList){
					MOID m = ((MoAttributeList)o[0]).getMOID();
					String index2 = MOIDUtil.getIndexPart(m);
					// A matching index is the neighbour index, one separator, then the address
					// instance, so the substring skips the neighbour index length plus 1.
					if (index2.contains(index1)){
						String addressInstance = index2.substring(index1.length()+1);
						if (ipType.equals(IPV4_ADDRESS_TYPE) && addressInstance.startsWith(ipType)){
							return getAddress(addressInstance, ipType, ipStartPos);
						} else if (ipType.equals(IPV6_ADDRESS_TYPE) && addressInstance.startsWith(ipType)){
							String ipAddress = getAddress(addressInstance, ipType, ipStartPos);
							// IPv6 instances are dotted decimal octets at this point, so they are
							// converted before being returned.
							return getIPv6Address(ipAddress);
						}
					}
				}
			}
		}
		return "";
	}
	
	private String getIPv6Address(String ipAddress){
		IPv6Address ipV6Address = new IPv6Address(ipAddress);
		if (!ipV6Address.isValidAddress()){
			// convert dotted decimal octets to colon separated hex groups
			String[] list = ipAddress.split("\\.");
			StringBuilder hexStr = new StringBuilder();
			for (int i=1; i<=list.length; i++){
				hexStr.append(String.format("%02x", Integer.parseInt(list[i-1])));
				// A colon goes after every even-numbered octet except the last one.
				if(((i&1)==0)&&(i!=list.length)){
					hexStr.append(":");
				}
			}
			try {
				Inet6Address inet6Address = (Inet6Address)InetAddress.getByName(hexStr.toString());
				ipV6Address = new IPv6Address(inet6Address);
			} catch (Exception e){
				// If conversion fails, the result is whatever an empty `IPv6Address` prints.
				ipV6Address = new IPv6Address();
			}
		}
		return ipV6Address.toString();
	}
	
	/**
	 * Reads the table reference stored on the row object and wraps it in an MBean proxy. If the
	 * proxy class cannot be loaded, it logs the error and returns null, which the caller treats as
	 * no address.
	 */
	private AxxMBTableMBean getLldpRemManAddrTableMB (MOID moid) throws Exception{
		TableRef tableRef = (TableRef) MgtUtil.getInstance().getAttribute(moid, LLDP_REM_MAN_ADDR_TABLE);
		AxxMBTableMBean table = null;
		try {
			table = (AxxMBTableMBean)MBeanProxy.createInstance(tableRef.getMoid(), MgtUtil.getInstance().getMgtService());
		} catch(ClassNotFoundException e){
			Logger.getLogger().error(e);
		}
		return table;
	}
	
	/**
	 * Returns the text after `ipStartPos` only when the first dotted field equals `ipType`. It
	 * returns "" for an empty instance, a type mismatch, or an offset beyond the string.
	 */
	private String getAddress(String lldpV2RemManAddrInstance, String ipType, int ipStartPos){
		String ipAddress = "";
		if (!lldpV2RemManAddrInstance.equals("")){
			try {
				String[] instanceParts = lldpV2RemManAddrInstance.split("\\.");
				if (instanceParts[IP_ADDR_TYPE_POS].equals(ipType)){
					ipAddress = lldpV2RemManAddrInstance.substring(ipStartPos);
				}
			} catch (Exception e){

			}
		}
		return ipAddress;
	}

	/**
	 * Reads the second dotted field of the row index. It returns null when that field is missing
	 * or not numeric, which makes both lookups below return "".
	 */
	private Integer getIfIndex(MOID moid) {
		Integer ifIndex = null;
		try {
			String[] indexParts = MOIDUtil.getIndexPart(moid).split("\\.");
			ifIndex = Integer.valueOf(indexParts[IF_INDEX_POS]);
		} catch (Exception e) {

		}
		return ifIndex;
	}

	private String getMocMoi(MOID moid) {
		Integer ifIndex = getIfIndex(moid);
		return getIfDescr(ifIndex) + "" + getIfName(ifIndex);
	}

	/**
	 * Linear search of the cached ifXTable index column for the ifIndex. It returns that row's
	 * ifName, or "" when there is no match.
	 */
	private String getIfName(Integer ifIndex) {
		String ifName = "";
		if (ifIndex != null) {
			SnmpTable ifNameTable = IfTableAndIfxTableManager.getInstance().getIfXTable();
			SnmpTable ifNameIndTable = ifNameTable.getIndexTable();
			for (int i = 0; i < ifNameIndTable.getRowCount(); i++) {
				Integer instance = Integer.valueOf((String) ifNameIndTable.getValueAt(i, 0));
				if (ifIndex.equals(instance)) {
					ifName = (String) ifNameTable.getValueAt(i, IF_NAME);
					return ifName;
				}
			}
			return ifName;

		}
		return ifName;
	}

	/**
	 * Linear search of the cached ifTable. The trailing space added to a found ifDescr separates
	 * it from ifName in the link label.
	 */
	private String getIfDescr(Integer ifIndex) {
		String ifDescr = "";
		if (ifIndex != null) {
			SnmpTable ifDescrTable = IfTableAndIfxTableManager.getInstance().getIfTable();
			SnmpTable ifDescrIndTable = ifDescrTable.getIndexTable();
			for (int i = 0; i < ifDescrIndTable.getRowCount(); i++) {
				Integer instance = Integer.valueOf((String) ifDescrIndTable.getValueAt(i, 0));
				if (ifIndex.equals(instance)) {
					ifDescr = (String) ifDescrTable.getValueAt(i, IF_DESCR) + " ";
					return ifDescr;
				}
			}
			return ifDescr;

		}
		return ifDescr;
	}
}
