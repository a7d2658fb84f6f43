/*
 * Static helpers for VLAN rows and Ethernet bridge settings. They split a row MOID's index parts
 * into VLAN id, MAC address and receive port, parse VLAN id or range text, and read NE attributes
 * through the SNMP resource. prepareMappedPorts rebuilds the shared static lanMap from a table
 * chosen by the current bridge mode, and getMappedPorts only reads that map, so lookups return
 * null until prepareMappedPorts has run. Bridge mode is read for the resource of the form the
 * MLCraftFormViewer currently shows.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.client.appl.MLCraftFormViewer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.msg.EnvironmentException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.im.common.MacAddress;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;

import org.jfree.util.Log;

public class VLANUtility {
	private static final String DCN_ETHERNET_PORT = "xfDcnEthernetPort";
	private static SnmpTable mappedPortsTable = null;
	/**
	 * Maps the VLAN value's text to the set of port index prefixes registered for it; shared by
	 * all callers and rebuilt only by prepareMappedPorts.
	 */
	private static Map<String,Set<String>> lanMap = new HashMap<String,Set<String>>();
	
	// Builds a MAC address from the decimal index parts 2..7 of the row MOID
	public static MacAddress getMacAddress(MOID row)
	{
		// Index parts 2..7 hold the six MAC octets in decimal, joined by dots, which the split
		// below relies on.
		String macAddress = resolveIndex(2,7,row);
		String[] macs = macAddress.split("\\.");
		
		StringBuffer sb = new StringBuffer();
		
		// Each decimal part becomes two hex digits joined by colons, e.g. "0.26.255.3.4.5" gives
		// "00:1a:ff:03:04:05".
		for( int i=0;i<macs.length;i++){
			
			//convert to hexadecimal
			String hex = Integer.toHexString(Integer.parseInt(macs[i]));
			
			//pad a single hex digit with a leading 0
			hex = "00".substring(0, 2-hex.length())+hex;
			
			sb.append(hex);
			
			//adding ':' for formating
			if(i+1!=macs.length){
				sb.append(":");
			}
		}		
		return new MacAddress(sb.toString());
	}
	
	public static Integer getVlanId(MOID row)
	{
		// The VLAN id is the first index part of the row.
		String vlanId = resolveIndex(1,1,row);
		return Integer.parseInt(vlanId);
	}
	public static VlanId getVlanId(String vlanIdRange)
	{
		VlanId id = new VlanId();
		// "10-20" sets start 10 and end 20, "100" sets only start, and anything else, such as
		// "abc" or a five-digit value, clears isValid; each bound has 1 to 4 digits, so 0..9999.
		Pattern p = Pattern.compile("^(\\d{1,4})-(\\d{1,4})$");
		Matcher m = p.matcher(vlanIdRange);
		if( m.matches())
		{
			id.start = Integer.parseInt(m.group(1));
			id.end = Integer.parseInt(m.group(2));
		}
		else if( vlanIdRange.matches("^\\d{1,4}$"))
		{
			id.start = Integer.parseInt(vlanIdRange);
		}
		else
		{
			id.isValid = false;
		}
		return id;
	}
	
	public static Boolean dcnModeVlan()
	{
		SnmpAdapter adapter = ((SnmpResource)SnmpUtil.getSnmpResource()).getAdapter();
		Integer dcnEthernetPort = (Integer)adapter.getAttribute(DCN_ETHERNET_PORT, null);
		// DCN runs in VLAN mode only when the DCN Ethernet port attribute equals 3.
		return dcnEthernetPort.intValue() == 3;
	}
	
	public static Boolean isDcnOverL3Supported(MOID moid)
	{
		MOID neMOID = MgtUtil.getInstance().getNe(moid);
		Boolean res = false;
		// Any exception from the read, and a null result, both end as FALSE.
		try {
			res = (Boolean)MgtUtil.getInstance().getAttribute(neMOID,"IsDcnOverL3Supported" );
		}catch(Exception e) {};
		return res != null ? res : Boolean.FALSE;
	}
	
	
	public static Integer getReceivePort(MOID row)
	{
		// The receive port is index part 8, right after the six MAC octets.
		String recievePort = resolveIndex(8,8,row);
		return Integer.parseInt(recievePort);
	}
	
	private static String resolveIndex(int start, int stop, MOID row){
		return MOIDUtil.getIndexPart(row, start, stop);
	}

	
	public static void prepareMappedPorts(){
		// Cleared first so mappings from an earlier call or bridge mode do not linger.
		lanMap.clear();
		
		SnmpTable mappedPortsTable = fetchMappedPortsTable();
		
		// With no table (customer bridge mode or a failed fetch) or no columns, the map stays
		// empty.
		if(mappedPortsTable != null && ( mappedPortsTable.getColumnCount() > 0) ){
 
			// Column 0 holds the single requested object, the VLAN value, and the index table
			// gives each row's index text.
			List<?> vlans = mappedPortsTable.getColumn(0);
			List<?> indexes = mappedPortsTable.getIndexTable().getColumn(0);
			
			for(int i=0; i<mappedPortsTable.getRowCount(); i++){
				String vlan = vlans.get(i).toString();
				try{					
					String index = (String) indexes.get(i);
					// Keeps the text before the first dot, e.g. index "5.100" yields port "5".
					index = index.substring(0, index.indexOf("."));
					
					// Rows that share a VLAN are grouped in one set, which drops duplicate ports.
					if( !lanMap.containsKey(vlan) ){
						Set<String> newSet = new HashSet<String>();
						newSet.add(index);
						lanMap.put(vlan, newSet);
					}else{					
						(lanMap.get(vlan)).add(index);
					}
				}catch(NumberFormatException e){
				}
			}
		}	
	}
	
	/**
	 * Mode 1 (customer bridge) returns null without a query, mode 2 reads the QinQ termination
	 * table, and any other mode reads the CVID registration table; an EnvironmentException is
	 * logged and null is returned.
	 */
	public static SnmpTable fetchMappedPortsTable(){		
		SnmpAdapter adapter = ((SnmpResource)SnmpUtil.getSnmpResource()).getAdapter();
		SnmpTable mappedPortsTable = null;
		String table = "xfPbCvidRegistrationEntry";
		String mibObject = "xfPbCvidRegistrationSvid";
		
		AxxEnum switchMode = getEthernetSwitchBridgeMode();		
		
		if( ( switchMode != null) && ( switchMode.value() != 1 ) ){ // not customer bridge
			
			if( switchMode.value() == 2 ){ // Provider mode -> use another MIB tree and table
				table = "xfQinQTerminationEntry";
				mibObject = "xfQinQTerminationPeVlanId";
			}  
			try {
				 mappedPortsTable = adapter.getTable(
						 table,
						 new String[] {
								 mibObject},
						 0,
						 null);    
			}catch (EnvironmentException e){
				Log.info("Failed fetching mapped ports table: " + e.toString());
			}
		}		
		return mappedPortsTable;		
	}
	
	
	/**
	 * Keys are the decimal text of the VLAN, so 100L looks up "100"; returns null when no ports
	 * are mapped.
	 */
	public static Set<String> getMappedPorts(Long vlan){	
		String currentId = vlan.toString();		
		Set<String> indexSet = null;
		
		if(lanMap != null){
			indexSet = lanMap.get(currentId);			
		}		
		return indexSet;
	}
	
	
	public static AxxEnum getEthernetSwitchBridgeMode(){		
		MLCraftFormViewer viewer;
		viewer = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);    	         										
		AxxFormContainer form = viewer.getFormContainer();		
		AxxFormModel model = form.getModel();										
		MOID myMoid = model.getMOID();		
		// Reads the bridge settings object of the same resource as the currently shown form.
		MOID bridgeCfgStatusMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.BridgeConfigAndStatus", "BridgeConfigAndStatusEthernetSwitch", myMoid.getResourceId());
        AxxEnum modeEnum = new AxxEnum(1, "BRIDGE_MODE"); // default value is CUSTOMER_BRIDGE
        ManagedResource resource = SnmpUtil.getSnmpResource();
    	Object bridgeMode =  resource.getAttribute(bridgeCfgStatusMoid,"BridgeMode");        
    	// A non-Integer or null attribute leaves the default mode 1.
    	if( bridgeMode instanceof Integer ){
    		modeEnum.setValue((Integer)bridgeMode);
    	}	     		
		return modeEnum;				
	}	
}
