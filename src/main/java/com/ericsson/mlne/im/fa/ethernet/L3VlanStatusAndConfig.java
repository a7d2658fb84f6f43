/*
 * Applies status and configuration writes for an L3 VLAN, and links it to its interface and to its
 * DCN Ethernet configuration rows. setAttributes splits AdminStatus out of the batch and sends it
 * to the matching L3VlanInterface bean, which is found by a wildcard query on the instance part of
 * this object's id. The two reference getters take the VLAN id from the end of this object's id
 * and check it against an index table. That table is built from the SNMP DCN Ethernet config
 * table, keeping only rows that have an IP address.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.common.util.SnmpUtil;

import java.util.List;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class L3VlanStatusAndConfig extends EthInterfaceStatusAndConfig {
	private static final long serialVersionUID = 5549730963148331910L;
	
	private static final String DCN_ETH_CFG_ENTRY = "xfDcnEthernetConfigEntry";
	
	/**
	 * Separates the fields of a MOID id; it is used both to split this object's id and to build
	 * the reference ids.
	 */
	protected static final char MOID_IDX_SEPERATOR = ':';
	
	public L3VlanStatusAndConfig(MBeanInfo info) {
		super(info);
	}
	
	@Override
	public AttributeList setAttributes(AttributeList attributes) throws MBeanException, OperationException {
		AxxEnum adminStatusValue = null;
		MOID l3VlanInterfaceMoid = null;
		
		Object adminStatus = attributes.getAttribute("AdminStatus");
		if (adminStatus != null) {
			l3VlanInterfaceMoid = getL3VlanInterfaceMoid();
			adminStatusValue = (AxxEnum) ((Attribute) adminStatus).getValue();
			attributes.remove(adminStatus);
			
			// Disabling is applied to the interface before the remaining attributes
			if (adminStatusValue.value() == 2) {
				setAttribute(l3VlanInterfaceMoid, new Attribute("AdminStatus", adminStatusValue));
			}
		}
		
		AttributeList result = super.setAttributes(attributes);
		
		// Enabling is applied to the interface after the remaining attributes
		if (adminStatus != null && adminStatusValue.value() == 1) {
			setAttribute(l3VlanInterfaceMoid, new Attribute("AdminStatus", adminStatusValue));
		}
		
		return result;
	}
	
	/**
	 * Takes the second ':'-separated field of this object's id (for example "X:5" gives "5") and
	 * queries for L3VlanInterface beans whose id matches "*:5". It returns the first match, or
	 * null when nothing matches.
	 */
	private MOID getL3VlanInterfaceMoid() {
		String instance = moid.getObjectId().getId().split(":")[1];
        MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.L3VlanInterface", "*" + MOID_IDX_SEPERATOR + instance, null);
        
        MOIDList l3VlanInterfaces = context.getManagementServer().queryMBeans(searchMoid);
        if (!l3VlanInterfaces.isEmpty()) {
       	    return l3VlanInterfaces.get(0);
        } else {
        	return null;
        }
	}
	
	/**
	 * The VLAN id is the text after the last ':' (for example "...:7" gives "7"). The entry id
	 * becomes "xfDcnEthernetConfigEntry:7" when 7 is listed in the index table, or
	 * "xfDcnEthernetConfigEntry:" when it is not.
	 */
	public AttRef getSiteLAN() {
		String moidStr = moid.getObjectId().getId();
		String l3VlanId = moidStr.substring(moidStr.lastIndexOf(MOID_IDX_SEPERATOR) + 1);
		
		return new AttRef(new MOID("com.ericsson.mlne.im.EthernetConfigTable", 
				DCN_ETH_CFG_ENTRY + MOID_IDX_SEPERATOR + getIndex(DCN_ETH_CFG_ENTRY, l3VlanId), moid.getResourceId()));
	}
	
	/**
	 * Builds the same entry id as getSiteLAN, but refers to the IPv4 configuration class instead
	 * of the config table class.
	 */
	public AttRef getEthernetIPv4ConfigEntry() {
		String moidStr = moid.getObjectId().getId();
		String l3VlanId = moidStr.substring(moidStr.lastIndexOf(MOID_IDX_SEPERATOR) + 1);
		
		return new AttRef(new MOID("com.ericsson.mlne.im.EthernetIPv4Configuration",
				DCN_ETH_CFG_ENTRY + MOID_IDX_SEPERATOR + getIndex(DCN_ETH_CFG_ENTRY, l3VlanId), moid.getResourceId()));
	}
	
	/**
	 * Reads the ifIndex, IP address and mask columns, passing 999 as the row count.
	 * buildIndexTable relies on this column order, because it treats column 1 as the address.
	 */
	private SnmpTable getDcnEthernetConfigTable() {
		return getSnmpTable(
				DCN_ETH_CFG_ENTRY,
				new String[] {
						"ifIndex",
						"xfDcnEthernetConfigIpAddr",
						"xfDcnEthernetConfigMask"
		}, 999, null);
	}
	
	private SnmpTable getSnmpTable(String tableOid, String[] columnOids, int rows, Object context) {
		SnmpAdapter snmpAdapter = getSnmpResource().getAdapter();
		return snmpAdapter.getTable(tableOid, columnOids, rows, context);
	}
	
	private SnmpResource getSnmpResource() {
		return (SnmpResource) SnmpUtil.getSnmpResource();
	}
	
    /**
     * Only swaps the argument order for getIfIndex.
     */
    private String getIndex(String tableName, String Id) {
    	return getIfIndex(Id, tableName);
    }
    
    /**
     * Scans column 0 of the index table linearly. It returns the searched id itself on a match, or
     * an empty string when no row matches. Only DCN_ETH_CFG_ENTRY produces a table here.
     */
    private String getIfIndex(String ifIndex, String tableName) {
		SnmpTable indexTable = getIndexTable(tableName);
		int noOfRows = indexTable.getRowCount();
		String retIndex = "";
		for (int j = 0; j < noOfRows; j++) {
			String instanceIdx = (String) indexTable.getValueAt(j, 0);
			if (ifIndex.equals(instanceIdx)) {
				retIndex = ifIndex;
				break;
			}
		}
		return retIndex;
	}
    
    private SnmpTable getIndexTable(String tableName) {
		SnmpTable indexTable = null;
		if (tableName.equals(DCN_ETH_CFG_ENTRY)) {
			SnmpTable configTable = getDcnEthernetConfigTable();
			indexTable = buildIndexTable(configTable);
		}
		return indexTable;
	}
    
    private SnmpTable buildIndexTable(SnmpTable table) {
		int noOfRows = table.getRowCount();
		int index = 0;
		SnmpTable result = new SnmpTable();
		SnmpTable sourceIndexTable = table.getIndexTable();
		result.addColumn("instance");
		for (int i = 0; i < noOfRows; i++) {
			List<Object> dataRow = table.getRow(i);
			if (dataRow.get(1).equals(""))
				continue;
			List<Object> indexRow = sourceIndexTable.getRow(i);
			result.setValueAt(index++, "instance", indexRow.get(0));
		}
		return result;
	}
}
