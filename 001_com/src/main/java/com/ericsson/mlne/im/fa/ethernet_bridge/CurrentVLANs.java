/*
 * Management bean for one VLAN row. Its getters read raw values through defaultGetObject or the
 * resource, and the port bitmaps get dynamic constraints looked up by the container id. The
 * layer-3 interface link comes from reading the VLAN's L3 enable and ifIndex objects over SNMP.
 * That ifIndex is then resolved to a description and a name in the cached interface tables. The
 * bean also serves one attribute group, whose helper is rebuilt from a query of switch port beans
 * each time its fields or title are requested. A multi-attribute set writes the
 * unregistered-multicast port list on its own, ahead of the rest.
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
import java.util.List;
import java.util.Map;

import no.dravivio.client.util.GUIAttRef;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxBitIntegerConstraint;
import no.dravivio.common.val.AxxEnum;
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

public class CurrentVLANs extends DefaultDynamicMBean implements
        IAttributeGroupProvider {
	// Start of added AttributeGroups code
	IAttributeGroupHelper switchPortStatusGroup = null;
	protected static Logger log = Logger.getLogger();
	/**
	 * The only attribute group id that getFieldInfo, getTitle and initStatusGroup act on; any
	 * other id gives null or leaves the helper unchanged.
	 */
	private static final String SWITCH_PORT_GROUP = "SWITCH_PORT_GROUP";
	/**
	 * Column names read from the cached interface tables by getIfDescr and getIfName.
	 */
	private static final String IF_DESCR = "ifDescr";
	private static final String IF_NAME = "ifName";
	/**
	 * SNMP object names; the VLAN index is appended after a dot to form the instance oid, e.g.
	 * index 10 gives xfVlanL3IfEnable.10.
	 */
	private static final String VLAN_L3_IF_ENABLE = "xfVlanL3IfEnable";
	private static final String VLAN_L3_IF_INDEX = "xfVlanL3IfIndex";


	// End of added AttributeGroups code

  private static final long serialVersionUID = -2228197909484799206L;

    public CurrentVLANs(MBeanInfo mbeanInfo) {
        super(mbeanInfo);
    }

    /**
     * Returns the VLAN id taken from the index part of this MBean's MOID.
     *
     * @return the VLAN id.
     */
    public Long getVlanId(){
    	MOID row = getId();
    	// The first index component of the MOID is parsed; Long.parseLong throws
    	// NumberFormatException if it is not a plain number.
    	Long value = Long.parseLong(MOIDUtil.getIndexPart(row,1,1));
		return value;
    }
    
    public String getVlanIdRange(){
    	return this.getAttribute("VlanId").toString();
    }
    
    public AxxBitInteger getListOfMemberPorts(){
    	Object bitObject = defaultGetObject("ListOfMemberPorts");
        
        // A failed read comes back as an AttributesOperationException object rather than being
        // thrown, so it is replaced by an empty bitmap with no bits set.
        AxxBitInteger bitInteger = (bitObject instanceof AttributesOperationException)?new AxxBitInteger(0):(AxxBitInteger)bitObject;

    	AxxValueConstraint con= ConstraintRepositoryImpl.getInstance(getContainerId()).getConstraint("PORTS_MEMBER_FACTORY");
    	// Set bits are applied to the constraint before that constraint is attached to the bitmap.
    	unchecked(bitInteger, (AxxBitIntegerConstraint)con);
    	bitInteger.setDynamicConstraint(con);
    	return bitInteger;
    }
     
    /**
     * Linear search of the cached ifTable's index table, where column 0 holds the instance as a
     * string. The position of the matching row is used to read ifDescr from the data table, so
     * both tables must list rows in the same order. Returns null for a null ifIndex or when no row
     * matches.
     */
    private String getIfDescr(Integer ifIndex){
    	String ifDescr = null;
		if(ifIndex!=null){
			SnmpTable  ifDescrTable = IfTableAndIfxTableManager.getInstance().getIfTable(); // IfTable


	        SnmpTable ifDescrIndTable = ifDescrTable.getIndexTable();
	        for(int i=0; i<ifDescrIndTable.getRowCount(); i++)	{
	        	Integer instance = Integer.valueOf((String) ifDescrIndTable.getValueAt(i,0));
	        	if(ifIndex.equals(instance)){
		        	ifDescr =(String) ifDescrTable.getValueAt(i,IF_DESCR);
			       	return ifDescr;
	        	}
	        }
		}
		return ifDescr;
    }
    
    /**
     * Same search as getIfDescr but over the cached ifXTable, returning ifName; null when ifIndex
     * is null or not found.
     */
    private String getIfName(Integer ifIndex){
    	String ifName = null;
		if(ifIndex!=null){
	      	SnmpTable  ifNameTable = IfTableAndIfxTableManager.getInstance().getIfXTable();// IfXTable
	    	
	        SnmpTable ifNameIndTable = ifNameTable.getIndexTable();
	        for(int i=0; i<ifNameIndTable.getRowCount(); i++)	{
	        	Integer instance = Integer.valueOf((String) ifNameIndTable.getValueAt(i,0));
	        	if(ifIndex.equals(instance)){
		        	ifName =(String) ifNameTable.getValueAt(i,IF_NAME);
			       	return ifName;
	        	}
	        }
		}
		return ifName;
    }
    
    /**
     * Builds the label for the VLAN's layer-3 interface. It is empty when the L3 interface is
     * disabled or when any SNMP read or cast fails, and otherwise holds ifDescr and ifName joined
     * by a space.
     */
    private String L3IfName(String index){
    	// xfVlanL3IfEnable
    	
    	SnmpAdapter adapter= ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();

    	String l3IfName = "";
    	Integer ifIndex = null;
    	String oid = VLAN_L3_IF_ENABLE+"."+index;
      	try{	
          	// The cast unboxes to boolean, so a null result throws and is swallowed by the catch
          	// below, giving an empty name.
          	boolean l3IfEnable = (Boolean) adapter.getAttribute(oid, null);
          	
          	if(l3IfEnable){
        		oid =VLAN_L3_IF_INDEX+"."+index;
        		ifIndex = (Integer) adapter.getAttribute(oid, null);
        		// A null or zero ifIndex is treated as not yet available and is read again.
        		if(ifIndex == null || ifIndex == 0)
        		{
        			//Try twice
        			boolean fetchOk=false;
        			int numRetries = 0;
        			// At most two further reads, each preceded by a pause of at least 1001 ms. For
        			// example, if the first retry returns 0 and the second returns 1005, the loop
        			// ends with ifIndex 1005 after about two seconds. If both retries fail, the
        			// loop still ends and ifIndex keeps the last value read.
        			while(!fetchOk && numRetries<2 ){		
        				Util.sleepAtLeast(1001);
            			ifIndex = (Integer) adapter.getAttribute(oid, null);
            			numRetries++;
            			if(ifIndex==null || ifIndex ==0)
            				continue;
            			fetchOk =true;
        			}
        			
        		}
          		l3IfName = getIfDescr(ifIndex)+" "+ getIfName(ifIndex);
          	}
       	}
       	catch(Exception e){
       		// ignored, an empty name is returned
       	}
    	return l3IfName;
    }
	
	/**
	 * Builds the MOID of the matching L3 VLAN bean, whose instance is the L3 ifIndex text. For
	 * example, ifIndex 1005 gives "L3 VLAN:1005", and a null read leaves nothing after the colon.
	 * Unlike L3IfName, a failing SNMP read here is not caught.
	 */
	private MOID getL3VlanMoid(String index){
    	String vlanFactoryId = "com.ericsson.mlne.im.fa.ethernet.L3VlanStatusAndConfig";
		SnmpAdapter adapter= ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
		String IfIndex = "";
    	String oid = VLAN_L3_IF_INDEX+"."+index;
    	Integer l3VlanIfIndex = (Integer) adapter.getAttribute(oid, null);
    	
    	if(l3VlanIfIndex!= null)
    		IfIndex = l3VlanIfIndex.toString();
    	MOID l3VlanMoid = new MOID(vlanFactoryId,"L3 VLAN:"+IfIndex,moid.getResourceId());
    	return l3VlanMoid;
	}

    /**
     * Returns a link to the L3 VLAN bean labelled with the interface name; the ifIndex object is
     * read over SNMP in getL3VlanMoid and again inside L3IfName.
     */
    public GUIAttRef getL3IfName(){

    	String index = MOIDUtil.getIndexPart(moid);
    	
    	MOID l3IfMoid = this.getL3VlanMoid(index);
    	
    	String l3IfName = this.L3IfName(index);

    	// LinkName carries the text shown for the link; it is empty when L3IfName found no enabled
    	// interface.
    	GUIAttRef interfaceGuiAttRef = new GUIAttRef(new AttRef(l3IfMoid));
    	interfaceGuiAttRef.add("LinkName",l3IfName);
        return interfaceGuiAttRef;
    }

    public AxxBitInteger getStaticUntaggedPorts()    {
    	AxxBitInteger bitInteger = (AxxBitInteger) defaultGetObject("StaticUntaggedPorts");
    	AxxValueConstraint con =ConstraintRepositoryImpl.getInstance(getContainerId()).getConstraint("UNTAGGED_PORTS_FACTORY");
    	bitInteger.setDynamicConstraint(con);
    	return bitInteger;
    }
    public AxxBitInteger getPortToForwardUnregisterMulticast(){

    	AxxBitInteger bitInteger =  null;

    	// Any failure to read this attribute yields a fresh empty bitmap, so the constraint can
    	// still be attached.
    	try {
    	    bitInteger = (AxxBitInteger) defaultGetObject("PortToForwardUnregisterMulticast");
    	} catch (Exception ex) {
    	        bitInteger = new AxxBitInteger();
    	}
    	    
    	AxxValueConstraint con =ConstraintRepositoryImpl.getInstance(getContainerId()).getConstraint("PORTS_MEMBER_FACTORY");
    	bitInteger.setDynamicConstraint(con);
     	return bitInteger;
    }
    public AxxBitInteger getForbiddenEgressPorts(){
    	AxxBitInteger bitInteger = (AxxBitInteger) defaultGetObject("ForbiddenEgressPorts");
    	AxxValueConstraint con= ConstraintRepositoryImpl.getInstance(getContainerId()).getConstraint("PORTS_MEMBER_FACTORY");
    	bitInteger.setDynamicConstraint(con);
     	return bitInteger;
    }

    @Override
    public AttributeList setAttributes(AttributeList attributes)
            throws MBeanException, OperationException {
        /*
         * PortToForwardUnregisterMulticast is taken out of the list and set on its own
         * before the remaining attributes are set.
         */
        Attribute portToForwardUnregisteredMulticast = attributes.getAttribute("PortToForwardUnregisterMulticast");
        // Removing it keeps super.setAttributes from writing it a second time.
        if (portToForwardUnregisteredMulticast != null) {
            attributes.removeAttribute("PortToForwardUnregisterMulticast");
            super.setAttribute(portToForwardUnregisteredMulticast);
        }
        
        return super.setAttributes(attributes);
    }
    /**
     * Unregistered Multicast
     */
    public AxxEnum getUnregisteredMulticast(){

    	// Get the corresponding enum value from the resource.
        Integer bitInteger = (Integer)resource.getAttribute(moid,"UnregisteredMulticast",true);

        // If this is null, the table entry was not found.
        AxxEnum result = null;
        if (bitInteger != null)
        {
        	result = new AxxEnum(bitInteger.intValue(), "UNREGISTERED_MULTICAST");
        }
        return result;
     }
    
    /**
     * This method returns the MOID of the element that provides the 
     * AttributeGroup
     * @return MOID
     */
    public MOID getProvider()
    {
    	return this.moid;
    }
    
	/**
	 * This method gets triggered when an AttributeGroup is selected.
	 * AttributeGroup id's which are statically defined in the MBean will be
	 * handled here.
	 * @param id The id of the AttributeGroup that has been selected.
	 */
	public List<FieldInfo> getFieldInfo(String id)    
	{
		// The helper is rebuilt on every call, so the returned fields reflect a fresh query of
		// switch port beans.
		initStatusGroup(id);
		if (id.equals(SWITCH_PORT_GROUP)) {
			return switchPortStatusGroup.getFieldInfo();
		} 
		else {
			return null;
		}
	}

	/**
	 * Method for initializing the IAttributeGroupHelper for the AttributeGroups
	 * @param id
	 */
	public synchronized void initStatusGroup(String id) {

		if (id.equals(SWITCH_PORT_GROUP)) {
			// The query is formed from the EthernetSwitchPort class name and this bean's resource
			// id, with no instance part.
			MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort", null, resource.getRID());
			MOIDList m = context.getManagementServer().queryMBeans(searchMoid);
			switchPortStatusGroup = new SwitchPortStatusOverviewGroup(id, m, getContext());
		}
	}
	
	/**
	 * This method will set up the title of the selected AttributeGroup.
	 * AttributeGroup id's which are statically defined in the MBean will be
	 * handled here.
	 * @param id The id of the AttributeGroup that has been selected.
	 * @return String The title of the AttributeGroup
	 */
	public String getTitle(String id) {
		initStatusGroup(id);
		if (id.equals(SWITCH_PORT_GROUP)) {
			return switchPortStatusGroup.getTitle();
		} else {
			return null;
		}
	}
 
    
	/**
	 * Calls PortUtil.setEnabled with true for each set bit, examining only bits 0 to 31; any
	 * higher bits of the bitmap are not looked at.
	 */
	private void unchecked(AxxBitInteger bit,AxxBitIntegerConstraint con){
    int i;
	for(i=0; i<32;i++){    
	        if(bit.isBitposSet(i)){
	            con = PortUtil.setEnabled(con, i, true);
	        }
	    }   
	}
	
	/**
     * Returns an empty map; this MBean has no license attributes.
     */
    public Map<String, ArrayList<String>> retrieveLicenseAttributes() {
        return new HashMap<String, ArrayList<String>>();
    }
    
    public String getHelpContext() {
    	// A help context is returned only when the node type includes CN; other node types get
    	// null.
    	if ((MLNEUtil.getType().contains(MLNE.NodeType.CN))) {
    		return "MLCN510_R2";
    	}    	return null;
    }

}
