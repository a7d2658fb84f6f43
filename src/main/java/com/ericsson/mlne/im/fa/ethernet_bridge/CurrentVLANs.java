/*
 * Presents one VLAN row as a managed bean for the VLAN table. The VLAN id comes from the row's
 * MOID index. The port bit-string getters read the stored value and attach a port constraint from
 * the container's constraint repository. The L3 interface link is built from two SNMP reads keyed
 * by the VLAN index, and the resulting ifIndex is looked up in the cached interface tables. The
 * bean also serves the switch port status attribute group, which is rebuilt from a fresh MBean
 * query on every title or field request.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.cache.IfTableAndIfxTableManager;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.fa.ethernet.status.SwitchPortStatusOverviewGroup;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.fa.ethernet.PortUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import no.dravivio.client.util.GUIAttRef;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxBitIntegerConstraint;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributesOperationException;
import no.dravivio.mgt.DefaultDynamicMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.notification.NotificationListener;

public class CurrentVLANs extends DefaultDynamicMBean implements IAttributeGroupProvider, NotificationListener{

	private static final String SWITCH_PORT_GROUP = "SWITCH_PORT_GROUP";
	/**
	 * Holds the group built by the latest initStatusGroup call for SWITCH_PORT_GROUP; it stays
	 * null until then and is only read right after such a call.
	 */
	IAttributeGroupHelper switchPortStatusGroup = null;
	
	protected static Logger log = Logger.getLogger();
	
	private static final String IF_DESCR = "ifDescr";
	private static final String IF_NAME = "ifName";	
	private static final String VLAN_L3_IF_ENABLE = "xfVlanL3IfEnable";
	private static final String VLAN_L3_IF_INDEX = "xfVlanL3IfIndex";
	
	private static final long serialVersionUID = -2228197909484799206L;


	public CurrentVLANs(MBeanInfo info) {
		super(info);
	}
	
	public AxxInteger getVlanId(){
		MOID row = this.getId();
		// The first index part of the row MOID is taken as the VLAN number, e.g. an index part of
		// 10 gives 10; Long.parseLong throws NumberFormatException if that part is not numeric.
		AxxInteger value = new AxxInteger(Long.parseLong(MOIDUtil.getIndexPart(row, 1,1)));
			        
		        return value;
		}	
	
	public String getVlanIdRange() {
		return this.getAttribute("VlanId").toString();
	}
	
	public AxxBitInteger getListOfMemberPorts(){		
		Object bitObject = this.defaultGetObject("ListOfMemberPorts");
		 
		// The default getter can hand back an AttributesOperationException object instead of a
		// value; that case is treated as no member ports, a bit string of 0.
		AxxBitInteger bitInteger = (bitObject instanceof AttributesOperationException ? new AxxBitInteger(0): (AxxBitInteger) bitObject);
		AxxValueConstraint con = ConstraintRepositoryImpl.getInstance(getContainerId()).getConstraint("PORTS_MEMBER_FACTORY");
		// Each set bit among positions 0 to 31 is passed to PortUtil.setEnabled with true before
		// the constraint is attached to the value.
		this.unchecked(bitInteger, (AxxBitIntegerConstraint)con);
		bitInteger.setDynamicConstraint(con);	
		return bitInteger;
	}
	
	
	/**
	 * This method is used to fetch the interface description.
	 * 
	 * @param ifIndex
	 * @return IfDecr
	 */
	private String getIfDescr(Integer ifIndex) {
		String ifDescr = null;
		if (ifIndex != null) {
			SnmpTable ifDescrTable = IfTableAndIfxTableManager.getInstance()
					.getIfTable();
			SnmpTable ifDescrIndTable = ifDescrTable.getIndexTable();

			// Row i of the index table is paired with row i of ifTable, and the scan stops at the
			// first equal ifIndex, e.g. index rows "3","5" and ifIndex 5 read ifDescr from row 1;
			// a null or unmatched ifIndex gives null.
			for (int i = 0; i < ifDescrIndTable.getRowCount(); i++) {
				// Index cells are read as strings; Integer.valueOf throws NumberFormatException on
				// a non-numeric cell.
				Integer instance = Integer
						.valueOf((String) ifDescrIndTable.getValueAt(i, 0));
				if (ifIndex.equals(instance)) {
					ifDescr = (String) ifDescrTable.getValueAt(i, IF_DESCR);
					return ifDescr;
				}

			}
		}
		return ifDescr;
	}
	
	/**
	 * This method is used to fetch the inetrface name
	 * 
	 * @param ifIndex
	 * @return ifName
	 */
	private String getIfName(Integer ifIndex){
		String ifName = null;
		if(ifIndex != null){
			SnmpTable ifNameTable = IfTableAndIfxTableManager.getInstance().getIfXTable();
			SnmpTable ifNameIndTable = ifNameTable.getIndexTable();
			
			// Same positional scan as getIfDescr, but against the ifXTable and its ifName column.
			for (int i = 0; i < ifNameIndTable.getRowCount(); i++) {
				Integer instance = Integer.valueOf((String) ifNameIndTable.getValueAt(i, 0));
				if(ifIndex.equals(instance)){
					ifName = (String)ifNameTable.getValueAt(i, IF_NAME);
					return ifName;
				}
			}
		}
		return ifName;
	}
	
	/**
	 * Fetch the L3 interface name
	 * 
	 * @param index
	 * @return L3IfName
	 */
	private String L3IfName(String index){
		SnmpAdapter adapter = ((SnmpResource)SnmpUtil.getSnmpResource()).getAdapter();
		String l3IfName = "";
		// The column name plus the VLAN index forms the instance OID, e.g. index 10 gives
		// xfVlanL3IfEnable.10.
		String oid = VLAN_L3_IF_ENABLE + "."+ index;
		
		try{
			// A null reply fails on unboxing; that and any other exception fall to the catch
			// below, leaving the empty name.
			boolean l3IfEnable = (Boolean) adapter.getAttribute(oid,null);
			if(l3IfEnable){
				oid = VLAN_L3_IF_INDEX + "." + index;
				Integer ifIndex = (Integer) adapter.getAttribute(oid,null);
				// A null or 0 ifIndex is read again up to two more times, each after sleeping at
				// least 1001 ms, so this call can block for over two seconds.
				if((ifIndex == null)||(ifIndex == 0)){
					boolean fetchOk = false;
					int numRetries = 0;
					while((!fetchOk)&&(numRetries <2)){
						Util.sleepAtLeast(1001);
						ifIndex = (Integer) adapter.getAttribute(oid,null);
						numRetries++;
						if((ifIndex!=null)&&(ifIndex != 0)){
							fetchOk = true;
						}
					}					
				}
				// The description and name are joined by a space; for a null ifIndex both lookups
				// return null, which string concatenation renders as "null".
				l3IfName = getIfDescr(ifIndex)+" "+getIfName(ifIndex);
			}
		}
		catch (Exception e) {
			// intentionally left blank
		}
		return l3IfName;
	}
	
	/**
	 * Fetching the MOID of L3 interface.
	 * 
	 * @param index
	 * @return l3VlanMoid
	 */
	private MOID getL3VlanMoid(String index){
		SnmpAdapter adapter = ((SnmpResource)SnmpUtil.getSnmpResource()).getAdapter();
		String IfIndex = "";
		String oid = VLAN_L3_IF_INDEX + "."+ index;
		
			// This read is outside any try, so an exception from the adapter propagates to
			// getL3IfName.
			Integer l3VlanIfIndex = (Integer) adapter.getAttribute(oid,null);
			if(l3VlanIfIndex!=null){
				IfIndex = l3VlanIfIndex.toString();
			}
		// With no ifIndex the object id is just "L3 VLAN:" with nothing after it; the MOID uses
		// this row's resource id.
		MOID l3VlanMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.L3VlanStatusAndConfig", "L3 VLAN:"+IfIndex, moid.getResourceId());
		return l3VlanMoid;
	}
	
	
	/**
	 * Fetching the GUI AttRef of L3 interface.
	 * 
	 * @return
	 */
	public GUIAttRef getL3IfName(){	
		
		// The whole MOID index is used as the SNMP instance for both calls below, so
		// xfVlanL3IfIndex is read once for the link target and again for the name.
		String index = MOIDUtil.getIndexPart(moid);
		MOID l3IfMoid = getL3VlanMoid(index);
		String l3IfName = L3IfName(index);
		GUIAttRef interfaceGuiAttRef = new GUIAttRef(new AttRef(l3IfMoid));
		// The link points at the L3 VLAN MOID, while LinkName carries the displayed text, which is
		// empty when L3 is disabled or a read failed.
		interfaceGuiAttRef.add("LinkName", l3IfName);
		return interfaceGuiAttRef;
	}
	
	public AxxBitInteger getStaticUntaggedPorts(){

		// Unlike getListOfMemberPorts there is no fallback here: the stored value is cast as it
		// is, and no bits are marked in the constraint.
		AxxBitInteger bitInteger = (AxxBitInteger) this.defaultGetObject("StaticUntaggedPorts");
	
		AxxValueConstraint con = ConstraintRepositoryImpl.getInstance(getContainerId()).getConstraint("UNTAGGED_PORTS_FACTORY");
		bitInteger.setDynamicConstraint(con);
		
		return bitInteger;
	}
	
	public AxxBitInteger getPortToForwardUnregisterMulticast(){
		AxxBitInteger bitInteger = null;
		// Any failure reading or casting the value yields an empty bit string, so a constraint is
		// still attached.
		try {
			bitInteger = (AxxBitInteger) this.defaultGetObject("PortToForwardUnregisterMulticast");
		} catch(Exception ex) {
			bitInteger = new AxxBitInteger();
		}
		
		AxxValueConstraint con = ConstraintRepositoryImpl.getInstance(getContainerId()).getConstraint("PORTS_MEMBER_FACTORY");
		bitInteger.setDynamicConstraint(con);
		
		return bitInteger;
	}
	
	public AxxBitInteger getForbiddenEgressPorts(){

		AxxBitInteger bitInteger = (AxxBitInteger) this.defaultGetObject("ForbiddenEgressPorts");
			
		AxxValueConstraint con = ConstraintRepositoryImpl.getInstance(getContainerId()).getConstraint("PORTS_MEMBER_FACTORY");
		bitInteger.setDynamicConstraint(con);
		
		return bitInteger;
	}
	
	@Override
	public AttributeList setAttributes(AttributeList attributes)throws MBeanException, OperationException {
		
		Attribute portToForwardUnregisteredMulticast = 
				attributes.getAttribute("PortToForwardUnregisterMulticast");
		// The port to forward bit string is taken out of the list and set on its own,
		// before the remaining attributes are set.
		if (portToForwardUnregisteredMulticast != null){
			// The attribute is removed from the caller's own list, so that list no longer holds it
			// after this call.
			attributes.removeAttribute("PortToForwardUnregisterMulticast");
			super.setAttribute(portToForwardUnregisteredMulticast);
		}

		// Only the result for the remaining attributes is returned; the outcome of the separate
		// set above is not included.
		return super.setAttributes(attributes);		
	}
	
	public AxxEnum getUnregisteredMulticast() {
		
		// A null reply yields a null enum; otherwise the raw integer is wrapped with the
		// UNREGISTERED_MULTICAST enum type.
		Integer bitInteger = (Integer) resource.getAttribute(this.moid, "UnregisteredMulticast", true);
		AxxEnum result = null;
		
		if(bitInteger != null)
		{
			result = new AxxEnum(bitInteger.intValue(), "UNREGISTERED_MULTICAST");
		}
		
		return result;
	}
	

	public MOID getProvider() {
		return moid;
	}

	
	public List<FieldInfo> getFieldInfo(String id) {
		// The group is rebuilt with a fresh query on every call before its fields are read; any id
		// other than SWITCH_PORT_GROUP returns null.
		initStatusGroup(id);
		if(id.equals(SWITCH_PORT_GROUP)){
			return switchPortStatusGroup.getFieldInfo();
		}
		return null;
	}
	
	/**
	 * Synchronized so two callers do not build and assign the group at the same time; the query
	 * matches EthernetSwitchPort MBeans of any object id on this resource.
	 */
	public synchronized void initStatusGroup(String id) {
		
		if(id.equals(SWITCH_PORT_GROUP)){
			MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort", null, resource.getRID());
			MOIDList m = context.getManagementServer().queryMBeans(searchMoid);
			switchPortStatusGroup = new SwitchPortStatusOverviewGroup(id, m, getContext());
		}
	}
	
	public String getTitle(String id){
		// Rebuilds the group just as getFieldInfo does before reading its title.
		initStatusGroup(id);
		if(id.equals(SWITCH_PORT_GROUP)){
			return switchPortStatusGroup.getTitle();
		}
		return null;
	
	}
	
	private void unchecked(AxxBitInteger bit, AxxBitIntegerConstraint con){
		  // Only positions 0 to 31 are checked; higher bits are ignored.
		  for(int i=0;i<32;i++){
			  if(bit.isBitposSet(i)){				  
				  con = PortUtil.setEnabled(con, i, true);
			  }		  
		  }
	}

	public Map<String, ArrayList<String>> retrieveLicenseAttributes() {

		// A new empty map on every call, so no attribute is tied to a license.
		return new HashMap<String, ArrayList<String>>();   
	}
	
	public String getHelpContext() {
		// A help context exists only on nodes whose type includes CN; other nodes get null.
		if (MLNEUtil.getType().contains(MLNE.NodeType.CN)) {
			return "MLCN510_R2";
		}
		return null;
	}
	
	/**
	 * MappedPorts in vlan property table
	 * 
	 * @return
	 */
	public String getMappedPorts() {
		String ports = "";
		// Ports are joined in the set's iteration order with ", ", e.g. a set yielding 1/1 then
		// 1/2 gives "1/1, 1/2"; a null set gives an empty string.
		Set<String> indexSet = VLANUtility.getMappedPorts(this.getVlanId().longValue());
		if (indexSet != null) {
			StringBuilder builder = new StringBuilder();
			Iterator<String> iter = indexSet.iterator();
			while (iter.hasNext()) {
				builder.append(iter.next());
				if (iter.hasNext()) {
					builder.append(", ");
				}
			}

			ports = builder.toString();
		}

		return ports;
	}
	
}
