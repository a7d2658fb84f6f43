/*
 * Form callback for the services configuration window that validates edited values before save and
 * rewrites remote syslog rows after save. validate caches whether IPv6 is supported and the
 * MoAttributeList of the services object. It then runs the checks for domain name, DNS servers,
 * DHCP relay, SNMP managers, remote syslog receivers and the configuration-changed timer, in that
 * order. The first ValidationFailedException stops the chain and is shown in an error dialog. The
 * table checks compare rows edited in this window with the unchanged rows from the form's table
 * model. postSave reuses the services attributes cached by validate, so validate must have run
 * first.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.StringUtils;
import com.ericsson.mlne.utils.IPAddressConvertUtil;
import com.ericsson.mlne.utils.IPUtil;
import com.ericsson.mlne.utils.ValidationFailedException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.im.common.IPAddress;
import no.dravivio.im.common.IPv4v6Address;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.TableRef;

public class ConfigureDCNServicesCallback implements IFormCallback, IMC
{
	private static final String ID = "Id";
	
	/**
	 * Upper bound on domain name length, applied both on ML66 and on other nodes.
	 */
	private static final int DOMAIN_LEN = 253 ; 
	private static MgtUtil mgt = MgtUtil.getInstance();

	private static final String REMOTE_SYSLOG_ID = "RemoteSyslogServerTable";
	private static final String REMOTE_SYSLOG_NAME = "Remote Syslog Receiver";
	private static final String REMOTE_SYSLOG_NAME_IPV4 = "Remote Syslog Receiver IPv4";
	
	private static final String IPV6_REMOTE_SYSLOG_ID = "IPv6RemoteSyslogServerTable";
	private static final String REMOTE_SYSLOG_NAME_IPV6 = "Remote Syslog Receiver IPv6";

	private static final String SNMP_MANAGER_TABLE_ID = "SNMPManagerTable";
	private static final String SNMP_MANAGER_NAME = "SNMP Manager";
	
    private static final String TITLE = "Configure Services"; 
    
    private static final String MOID_CLASSNAME = "com.ericsson.mlne.im.fa.dcn.Services";
    private static final String INVALID_IP = " must be a valid IP address." ;
    
    /**
     * Indexes into the two-element counter arrays: position 0 counts IPv4 addresses and position 1
     * counts IPv6 addresses.
     */
    private static final int IPV4_POS = 0 ;
    private static final int IPV6_POS = 1 ;
    /**
     * The limits are checked per family, so three IPv4 and three IPv6 SNMP managers may exist
     * together.
     */
    private static final int MAX_NO_OF_IPV4_SNMP_MANAGERS = 3;
    private static final int MAX_NO_OF_IPV6_SNMP_MANAGERS = 3;
    
	/**
	 * Set by validate to the services object's attribute list; the table helpers and
	 * postSaveSysLog read it.
	 */
	private MoAttributeList servicesAttributes = null;
	
	/**
	 * Refreshed at the start of each validate call; it selects the DNS attribute names and whether
	 * the IPv6 syslog table is checked.
	 */
	private boolean isIPv6Supported = false;
	
    public ConfigureDCNServicesCallback()
    {
    }

    public void preSave(ApplicationContext appContext, MoAttributeList[] list){
    	// no pre save actions
    }
    
    public void postSave(ApplicationContext appContext, MoAttributeList[] list)
    {
    	// The IPv4 syslog table is always rewritten; the IPv6 table is rewritten only when the
    	// node supports IPv6.
    	postSaveSysLog(appContext, REMOTE_SYSLOG_ID);
    	if(IPUtil.isIPv6Supported()) {
    		postSaveSysLog(appContext,IPV6_REMOTE_SYSLOG_ID);
    	}
    }

    public boolean validate(ApplicationContext appContext, MoAttributeList[] moAttributes)
    {
    	isIPv6Supported = IPUtil.isIPv6Supported();
    	// The match uses contains, so the first list whose classname includes the services class
    	// name is taken; if none matches, the field keeps its previous value.
    	for(MoAttributeList moAttribute : moAttributes){
    		if(moAttribute.getClassname().contains(MOID_CLASSNAME)){
    			servicesAttributes = moAttribute;
    			break;
    		}
    	}
		// Only the first failing check is reported, because the exception skips the checks after
		// it.
		try {
			checkDomain(appContext);
			checkDNSserver(moAttributes);
			checkDHCPserver(appContext);
			checkSNMPTrapReceivers(appContext);
			checkRemoteSysLog(appContext);
			checkConfigChangedTimer(moAttributes);
		} catch (ValidationFailedException e) {
					showErrorLog(appContext, e.getErrorMsg());
					return false;
		}
		
    	return true;
    }
    
    /**
	 * Check the length of the domain name, and of the IPv6 domain name where applicable.
	 * @param appContext 
	 * @throws ValidationFailedException 
	 */
    @SuppressWarnings("unused")
	private void checkDomain(ApplicationContext appContext) throws ValidationFailedException{
        // getFormNodeEx returns only an edited node, so an unchanged domain field yields null and
        // checkDomainLen skips it.
        AxxFormNode domainNode = getFormNodeEx(appContext, "DomainName");
        boolean isML66 = MLNEUtil.isML66();
        checkDomainLen(domainNode,isML66);
        // ML66 gets no IPv6 domain check; other nodes also check DomainNameIPv6 when IPv6 is
        // supported.
        if(isIPv6Supported && !isML66) {
        	domainNode = getFormNodeEx(appContext, "DomainNameIPv6");
        	checkDomainLen(domainNode,isML66);
        }
    }
        
    /**
     * 
     * @param domainNode
     * @param isML66
     * @throws ValidationFailedException
     */
	private void checkDomainLen(AxxFormNode domainNode,boolean isML66) throws ValidationFailedException {
        if(domainNode != null){
    		// Concatenation turns a null value into the four-character text null rather than an
    		// empty string.
    		String domainName = domainNode.getValue() +"" ;        
	        // On ML66 an empty domain is allowed and only the 253 upper bound applies; elsewhere
	        // the length must be 1 to 253, so 254 characters fails on both.
	        if(isML66) {
		    	if(domainName.length()>DOMAIN_LEN) {
		    		throw new ValidationFailedException("Max length of Domain Name is " + DOMAIN_LEN + " characters.") ;    		
		    	}
	        } else {
		    	if(StringUtils.isEmpty(domainName) || domainName.length()> DOMAIN_LEN) {
					throw new ValidationFailedException("Domain must be between 1 and " + DOMAIN_LEN + " characters.") ;    		
		    	}
	        }
        } 
	}
	
	/**
	 * Checks if DNS Server has a unique address or if its address is set to 0.0.0.0 or 0:0:0:0:0:0:0:0
	 * @param list
	 * @throws ValidationFailedException
	 */
	private void checkDNSserver(MoAttributeList[] list)throws ValidationFailedException
	{
		MoAttributeList moAttrList = null;
		for(int i=0;i<list.length;i++){
			moAttrList = list[i];
			// Stops at the exact class name; if no list matches, the loop leaves the last list in
			// the array selected.
			if(moAttrList.getClassname().equals(MOID_CLASSNAME)) break;
		}
		
		// Attribute names depend on IPv6 support, so only one family's three DNS servers are
		// checked per call.
		String[] serverNames = getServerNames();
		Attribute[] dnsServers = new Attribute[serverNames.length];
		
		//Checks if DNS Server has a unique address or if its address is set to 0.0.0.0 or 0:0:0:0:0:0:0:0
		Set<String> set = new HashSet<String>();
		for (int i = 0; i < serverNames.length; i++){
			dnsServers[i] = moAttrList.getAttributeList().getAttribute(serverNames[i]);
			
			String s = getDNSServer(dnsServers[i].getValue().toString());
			if (!(s.matches("(0{1,3}\\.){3}0{1,3}")|| s.matches("(0{1,4}\\:){7}0{1,4}") || s.matches("::"))){
				try {
					// Addresses are compared after InetAddress normalises them, so 2001:db8::1 and
					// 2001:0db8:0:0:0:0:0:1 count as duplicates and add returns false on the
					// second; a name that cannot be resolved is logged and skipped, not rejected.
					if(!set.add(InetAddress.getByName(dnsServers[i].getValue().toString()).getHostAddress())){
						IPv4v6Address dnsServerAddress = new IPv4v6Address(dnsServers[i].getValue().toString());
				       	// The placeholder named in the message follows the family of the
				       	// duplicated address.
				       	String defaultIP = dnsServerAddress.IsIPv4Address()?"0.0.0.0":"0:0:0:0:0:0:0:0";
						throw new ValidationFailedException("DNS Server must have a unique IP Address if it is not " + defaultIP);
					}
				} catch (UnknownHostException e) {
					Logger.getLogger().warn(e);
				}
			}
		}
	}
	
	private String[] getServerNames() {
		String[] serverNames1={"IPv6DNSServer1","IPv6DNSServer2","IPv6DNSServer3"};
		String[] serverNames2={"DNSServer1","DNSServer2","DNSServer3"};
		return isIPv6Supported?serverNames1:serverNames2;
	}

	/**
	 * Check that the DHCP relay server address is a valid IP address, hostname or empty.
	 * @param appContext 
	 * @throws ValidationFailedException 
	 */
    @SuppressWarnings("unused")
	private void checkDHCPserver(ApplicationContext appContext) throws ValidationFailedException{
        AxxFormNode dhcpNode = getFormNodeEx(appContext, "DHCPRelayAddress");
        String errMsg = validateDHCP(dhcpNode);
        // validateDHCP returns its initial literal when the value is valid, and identical string
        // literals are the same object, so this reference test sees any error message.
        if(errMsg != "") {
        	throw new ValidationFailedException(errMsg) ;
        }
    }
        
    /**
	 * validate that DHCP server address is a valid IP address and can be empty.
	 * @param dhcpNode
     * @return error message, or an empty string if valid
	 */
	private String validateDHCP(AxxFormNode dhcpNode){
		String errMsg = "";
        // A DHCP field that was not edited yields no node and is accepted.
        if(dhcpNode == null) return errMsg;
		String dhcpAddress= dhcpNode.getValue() + "";
		// An empty value is accepted; a non-empty one must parse as an IPv4 or IPv6 address or as
		// a hostname.
		if((dhcpAddress != null && dhcpAddress.length() != 0)){
		  	if((!IPv4v6Address.validate(dhcpAddress)) && (!IPAddress.validateHostname(dhcpAddress)))	{
		  		errMsg = "DHCP Relay Server Address must be a valid IP address, hostname or empty.";
		  	}
	  	}
		return errMsg;
	}
	
    /**
	 * If no value, use 0.0.0.0
	 * @param dnsServer
	 * @return
	 */
	private String getDNSServer(String dnsServer)
	{
		return (dnsServer == null || dnsServer.trim().length() == 0) ? "0.0.0.0" : dnsServer;
	}
	
	//create a map of the table rows that maps each row's MOID to its IP and port values
	private Map<MOID, Map<String,Object>> getTableDetails(MOID moid, String tableName){
		Map<MOID,Map<String,Object>> result = new HashMap<MOID, Map<String,Object>>();
		AxxMBTableModel tableModel = (AxxMBTableModel) servicesAttributes.getAttribute(tableName).getValue();
		String ipKey = ""; String portKey = "";
		// Syslog tables name their columns IP and Port, the SNMP table IPAddress and Port; any
		// other table name leaves both keys empty.
		if(REMOTE_SYSLOG_ID.equals(tableName) || IPV6_REMOTE_SYSLOG_ID.equals(tableName)){
			ipKey = "IP"; portKey = "Port";
		} else if(SNMP_MANAGER_TABLE_ID.equals(tableName)){
			ipKey = "IPAddress"; portKey = "Port";
		}
		int ipAddressIndex = tableModel.getColumnIndex(ipKey);
		int portIndex = tableModel.getColumnIndex(portKey);
		int totalRowCount = tableModel.getRowCount();
		for(int row=0;row<totalRowCount;row++){
			// Rows marked deleted in the model are left out, so the map holds only rows that
			// survive the save.
			if(!tableModel.isRowDeleted(row)){
				Map<String, Object> ipAndPort = new HashMap<String, Object>();
				ipAndPort.put(ipKey, tableModel.getValueAt(row, ipAddressIndex));
				ipAndPort.put(portKey, tableModel.getValueAt(row, portIndex));
				Map<?,?> rowMap = tableModel.getRow(row);
				Object tmpMoid = rowMap.get("Id");
				//put <MOID, Map<IPAddress,Port>> in result
				result.put((MOID)tableModel.getRow(row).get("Id"), ipAndPort);
			}
		}
		return result;
	}
	
	/**
	 * Obtain no of IPv4 and no of IPv6 for the given ipAddress string parameter 
	 * @param ipAddress
	 * @param noOfIPv4Entries
	 * @param noOfIPv6Entries
	 * @return
	 */
	private int[] getNoOfIPEntries(String ipAddress, int noOfIPv4Entries, int noOfIPv6Entries){
		// Returns a new array with one counter raised by the address family: (1,0) with an IPv6
		// address gives (1,1), and an address of neither family leaves both counts.
		int[] noOfEntries = {noOfIPv4Entries, noOfIPv6Entries};
		IPv4v6Address address = new IPv4v6Address(ipAddress);
		if(address.IsIPv4Address()) noOfEntries[IPV4_POS]++;
		else if(address.IsIPv6Address()) noOfEntries[IPV6_POS]++;
		
		return noOfEntries;
	}
	
	private void checkRemoteSysLog(ApplicationContext appContext)throws ValidationFailedException {
    	// With IPv6 support the first table is named as the IPv4 receiver table in messages.
    	String tableName = isIPv6Supported ? REMOTE_SYSLOG_NAME_IPV4 : REMOTE_SYSLOG_NAME;
    	checkRemoteSysLog(appContext, REMOTE_SYSLOG_ID,tableName);
        if(isIPv6Supported) {
        	checkRemoteSysLog(appContext, IPV6_REMOTE_SYSLOG_ID, REMOTE_SYSLOG_NAME_IPV6);
        }
    }
        
    //similar method to check syslog servers as for snmp trap receivers
	@SuppressWarnings("unchecked")
	private void checkRemoteSysLog(ApplicationContext appContext, String table, String tableName)
	throws ValidationFailedException {
    	
    	AxxFormNode sysLogNode = getFormNode(appContext, table);
        // Starts from every live row, then removes the edited ones so that only unchanged rows
        // remain for comparison.
        Map<MOID, Map<String,Object>> tableDetails = Collections.synchronizedMap(getTableDetails(sysLogNode.getMOID(),table));

    	Object[] rows = getTableEditedRows(servicesAttributes,table);
    	// Edited rows are first checked among themselves for a legal port, a non-empty IP and a
    	// unique IP:port.
    	checkEditedRow(rows, table);
        for(int i=0; i< rows.length;i++){
        	Map<?,?> m=(Map<?,?>) ((Map.Entry<?,?>) rows[i]).getKey();
        	MOID moid = (MOID) m.get(ID);
        	tableDetails.remove(moid);
        }
        
        List<Object> remoteServerIPList = new ArrayList<Object>();
        List<Object> remoteServerPortList = new ArrayList<Object>();
        List<String> IPAndPortList = new ArrayList<String>(); 
        //create a list of remote servers and the port numbers for all existing servers.
        for(MOID entryMoid : tableDetails.keySet()) {
			Map<String, Object> serverDetails = tableDetails.get(entryMoid);
			remoteServerIPList.add(serverDetails.get("IP").toString());
			remoteServerPortList.add(serverDetails.get("Port"));
			IPAndPortList.add(serverDetails.get("IP").toString() + ":" + serverDetails.get("Port").toString());
		}
        
        for(int i=0; i<rows.length;i++){
        	Map<?,?> m= (Map<?, ?>) ((Map.Entry<?, ?>) rows[i]).getKey();
        	IPv4v6Address remoteServerIP = IPAddressConvertUtil.convertToIPv4v6Address(checkIPAddress(m, "IP", tableName));
        	AxxInteger port = checkPort(m, table, tableName);
        	String newIPAndPortStr = remoteServerIP.toString()+ ":" + port.toString();
        	
			if(remoteServerIPList.contains(remoteServerIP.toString()) && remoteServerPortList.contains(port) && 
		       		IPAndPortList.contains(newIPAndPortStr)){
		       	throw new ValidationFailedException("The combination of IP address and Port for " + tableName + " must be unique.");
	        }
			// The IPv6 receiver table refuses IPv4 addresses; the other table gets no family check
			// here.
			if(REMOTE_SYSLOG_NAME_IPV6.equals(tableName) && remoteServerIP.IsIPv4Address()) {
	       		throw new ValidationFailedException("IP address for " + tableName + " should NOT be IPv4 address.");
			}
        }
	}
        
    /**
     * Merges added rows into the map from getEditedRows, then drops any key that also appears
     * among the deleted rows.
     */
    private Object[] getTableEditedRows(MoAttributeList eqRoot, String tableName){
    	AxxMBTableModel tableModel = (AxxMBTableModel)eqRoot.getAttribute(tableName).getValue();
    	Map editedRows = tableModel.getEditedRows() ;
    	Map<?,?> addedRows = tableModel.getAddedRows();
    	//put all changes in one map
    	editedRows.putAll(addedRows);
    	
    	//Remove the deleted records
    	Map<?,?> deletedRows = tableModel.getDeletedRows();
    	for(Object deletedRowKey : deletedRows.keySet()){
    		editedRows.remove(deletedRowKey);
    	}

    	// Returned as Map.Entry objects; callers read each row's values from the entry key, which
    	// is a map with Id, IP and port.
    	Object[] rows = editedRows.entrySet().toArray();
    	
    	return rows;
    }
    
    /**
	 * Check that SNMP manager addresses are within valid range
	 * @param appContext
	 * @throws ValidationFailedException
	 */
	private void checkSNMPTrapReceivers(ApplicationContext appContext) throws ValidationFailedException
	{
		// IPv4 and IPv6 counts, accumulated over unchanged rows first and then over each edited
		// row.
		int[] noOfSNMP_Managers = {0, 0};
		AxxFormNode snmpTrapReceiverNode = getFormNode(appContext, SNMP_MANAGER_TABLE_ID);
		Map<MOID, Map<String,Object>> tableDetails = Collections.synchronizedMap(getTableDetails(snmpTrapReceiverNode.getMOID(),SNMP_MANAGER_TABLE_ID));
		
		// Nothing is checked when the SNMP manager table has not been edited.
		if(snmpTrapReceiverNode.isEdited()){
        	Object[] rows = getTableEditedRows(servicesAttributes, SNMP_MANAGER_TABLE_ID);
        	checkEditedRow(rows, SNMP_MANAGER_TABLE_ID);

        	for(int i=0; i<rows.length; i++){
        		Map<?,?> m=(Map<?,?>) ((Map.Entry<?,?>) rows[i]).getKey();
            	MOID moid = (MOID) m.get(ID);
            	tableDetails.remove(moid);
            }
        	List<Object> IPAddressPortList = new ArrayList<Object>();
			// Unchanged rows seed both the family counts and the IP:port list used to detect
			// clashes.
			for(MOID entryMoid : tableDetails.keySet()) {
				noOfSNMP_Managers = getNoOfIPEntries(tableDetails.get(entryMoid).get("IPAddress").toString(), 
						noOfSNMP_Managers[IPV4_POS], noOfSNMP_Managers[IPV6_POS]);
				IPAddressPortList.add(tableDetails.get(entryMoid).get("IPAddress") + ":" + tableDetails.get(entryMoid).get("Port"));
			}
        	
        	for (int i = 0; i  < rows.length; i++){
        		Map<?,?> m= (Map<?, ?>) ((Map.Entry<?, ?>) rows[i]).getKey();
        		
        		String snmpManagerIP = checkIPAddress(m, "IPAddress", "SNMP Manager"); //checks that IP is valid and not 0.0.0.0 or ::
        		AxxInteger port = checkPort(m,SNMP_MANAGER_TABLE_ID, SNMP_MANAGER_NAME);
        		// The allowed range in the message comes from the AxxInteger itself.
        		if((port != null) && (!port.isLegal()))
        		{
        			throw new ValidationFailedException("The port number must be in range " 
        					+ port.getMinValue() + " and " + port.getMaxValue() + ".");
        		}
        		String IPAddressPort = snmpManagerIP + ":" + port.value();
        		// Counting happens before the limit checks, so the current row is included: three
        		// unchanged IPv4 managers plus one edited one gives 4 and fails.
        		noOfSNMP_Managers = getNoOfIPEntries(snmpManagerIP, noOfSNMP_Managers[IPV4_POS], noOfSNMP_Managers[IPV6_POS]);
        		// Resolves the address and rejects loopback, multicast and link-local ranges.
        		if(!isValidIPAddress(snmpManagerIP)){
        			throw new ValidationFailedException("IP address for SNMP manager is within an invalid IP address range.");
        		}
        			
        		if(IPAddressPortList.contains(IPAddressPort)){
        			throw new ValidationFailedException("The combination" +
 	        				" of IP address and Port for SNMP Manager must be unique.");
        		}
        		if(noOfSNMP_Managers[IPV4_POS] > MAX_NO_OF_IPV4_SNMP_MANAGERS){
        			throw new ValidationFailedException("The max number of IPv4 SNMP Managers are three.");
        		}
        		if(noOfSNMP_Managers[IPV6_POS] > MAX_NO_OF_IPV6_SNMP_MANAGERS){
        			throw new ValidationFailedException("The max number of IPv6 SNMP Managers are three.");
        		}
        		// Once an edited row is checked, any IPv6 manager counted so far, unchanged or
        		// edited, fails on nodes without IPv6 support.
        		if (!isIPv6Supported && (noOfSNMP_Managers[IPV6_POS]>0)) {
        			throw new ValidationFailedException("The node does not support IPv6.");         			
        		}
        	}
        }       
	}

	/**
	 * 
	 * @param ipAddress - String
	 * @return - true - if IP address resolves and is not loopback, multicast or link-local
	 */
	private boolean isValidIPAddress(String ipAddress)
	{
		try {
			 // An address literal needs no lookup; a name that cannot be resolved counts as
			 // invalid.
			 InetAddress addr = InetAddress.getByName(ipAddress);
			 return isValidIPAddress(addr);
		} catch (UnknownHostException e) {
			return false;
		}
	}
	
	/**
	 * 
	 * @param addr - InetAddress
	 * @return - true - if IP address is not loopback, multicast or link-local
	 */
	private boolean isValidIPAddress(InetAddress addr)
	{
		if (addr.isLoopbackAddress()) return false;

		if (addr.isMulticastAddress()) return false;

		if (addr.isLinkLocalAddress()) return false;
		
		return true;
	}
	
	private String checkIPAddress(Map<?, ?> m, String attrName, String msgID) throws ValidationFailedException{
    	IPv4v6Address ipv4v6Address = IPAddressConvertUtil.convertToIPv4v6Address(m.get(attrName) + "");
    	boolean isValidIPAddress = ipv4v6Address.isValidAddress() && (ipv4v6Address.toString().compareTo("0.0.0.0")!=0)
    				&& (ipv4v6Address.toString().compareTo("::")!=0);
        if(!isValidIPAddress){
        	throw new ValidationFailedException(msgID + INVALID_IP);
        }
        
        return ipv4v6Address.toString();
	}
	
	private AxxInteger checkPort(Map<?, ?> m, String table, String tableName) throws ValidationFailedException{
		// Every known table reads the Port column; an unknown table looks up an empty key.
		String portAttr = "";
		if(REMOTE_SYSLOG_ID.equals(table) || IPV6_REMOTE_SYSLOG_ID.equals(table)){
			portAttr = "Port";
		} else if(SNMP_MANAGER_TABLE_ID.equals(table)){
			portAttr = "Port";
		}
		return (AxxInteger)m.get(portAttr);
	}
	
	/**
	 * Compares the edited rows only with each other; the callers compare them with the unchanged
	 * rows.
	 */
	private void checkEditedRow(Object[] rows, String tableID) throws ValidationFailedException{
		List<String> ipPortList = new ArrayList<String>();
        String ipKey = ""; String portKey = ""; String msgID = "";
        // IPv6 syslog rows use the plain syslog name in messages.
        if(REMOTE_SYSLOG_ID.equals(tableID) || IPV6_REMOTE_SYSLOG_ID.equals(tableID)){
        	ipKey = "IP"; portKey = "Port"; msgID = REMOTE_SYSLOG_NAME;
        } else if(SNMP_MANAGER_TABLE_ID.equals(tableID)){
        	ipKey = "IPAddress"; portKey = "Port"; msgID = SNMP_MANAGER_NAME;
        }
		//Check only values that are edited within this window
        for(int i=0;i<rows.length;i++){
        	Map<?,?> m= (Map<?, ?>) ((Map.Entry<?, ?>) rows[i]).getKey();
        	AxxInteger axxPort =  (AxxInteger)m.get(portKey);
    		// Both the legality test and the range in the message come from the port's AxxInteger.
    		if(!axxPort.isLegal()){
    			throw new ValidationFailedException("The Port number is invalid. The legal range is: " + 
    					axxPort.getMinValue() + "-" + axxPort.getMaxValue());
    		}
    		IPv4v6Address ip = IPAddressConvertUtil.convertToIPv4v6Address(m.get(ipKey) + "");
    		// A null conversion result is reported as an empty IP address.
    		if(ip == null){
    			throw new ValidationFailedException("The IP address of " + msgID + " cannot be empty.");
    		}
    		String port = m.get(portKey).toString();
  			// Duplicates are matched on the normalised IP plus the port text, so the first
  			// repeated pair throws.
  			if(ipPortList.contains(ip.toString() + ":" + port)){
  				throw new ValidationFailedException("The combination of IP address and Port"
  						+ " must be unique.");
  			}
	        ipPortList.add(ip.toString() + ":" + port);
        }
	}
    
	private AxxFormModel getFormModel(ApplicationContext appContext){
		MLCraftFormViewer view = (MLCraftFormViewer) appContext.getDesktopWindow();
		AxxFormContainer formContainer = view.getFormContainer();
		return formContainer.getModel();
	}
	
	/**
	 * Returns the first edited node with this id, or null when none was edited, which lets callers
	 * skip unchanged fields.
	 */
	private AxxFormNode getFormNodeEx(ApplicationContext appContext, String componentID){
		AxxFormModel fm = getFormModel(appContext);
		AxxFormNode[] nodes = fm.getNodes(componentID);
		for (AxxFormNode n: nodes) {
			if (n.isEdited()) return n;
		}
		return null;
	}
	
	/**
	 * Unlike getFormNodeEx, returns the node whether or not it was edited.
	 */
	private AxxFormNode getFormNode(ApplicationContext appContext, String componentID){
		AxxFormModel fm = getFormModel(appContext);
		return fm.getNode(componentID);
	}
	
    private void showErrorLog(ApplicationContext context, String message){
    	context.showErrorDialog(TITLE, message);
    }
    
    /**
     * Reads the table rows from the form again and writes IP and Port through the management
     * service for each row whose MOID exists in the managed table; any failure is logged and ends
     * the work for this table.
     */
    private void postSaveSysLog(ApplicationContext appContext, String table) {
		MOID serviceMoid = servicesAttributes.getMOID(); 
		try {
			// Records are read from the form again at each save.
			Map<MOID, Map<String,Object>> currentRecords = getCurrentRecords(appContext, table);
			TableRef remoteSyslogTtableRef = (TableRef) mgt.getAttribute(serviceMoid, table);
			AxxMBTableMBean remoteSyslogTable = (AxxMBTableMBean)mgt.getMBeanProxy(remoteSyslogTtableRef.getMoid());
			for(MOID entryMoid : currentRecords.keySet()) {
				// The row list is fetched again for each record, and a record is written only when
				// its MOID equals an existing row.
				MOID[] rows = remoteSyslogTable.getRows();
				for(MOID rowMoid : rows) {
					if(rowMoid.equals(entryMoid)) {
						AttributeList row = new AttributeList();
						row.add(new Attribute("IP", currentRecords.get(entryMoid).get("IP")));
						row.add(new Attribute("Port", currentRecords.get(entryMoid).get("Port")));
						mgt.getMgtService().setAttributes(entryMoid, row);
					}
				}		
			}
        } catch (Exception e) {
            Logger.getLogger().warn(e);
        }	
    }
    
    private Map<MOID, Map<String, Object>> getCurrentRecords(ApplicationContext appContext, String table) {
    	return getTableDetails(getFormNode(appContext, table).getMOID(), table);
    }
    
    private AxxInteger GetConfigChangedTimer(MoAttributeList[] list){
    	AxxInteger res = (AxxInteger)servicesAttributes.getAttribute("ConfigChangedTimer").getValue();
    	return res;
    }
    
	private void checkConfigChangedTimer(MoAttributeList[] list)	throws ValidationFailedException {
		AxxInteger ai = GetConfigChangedTimer(list);
		// A missing value or one in range passes; only an out-of-range value fails, with bounds
		// taken from the AxxInteger.
		if (ai == null || ai.isLegal())
			return;

		throw new ValidationFailedException("NE Configuration Changed Timer must be between "
				+ ai.getMinValue() + " and " + ai.getMaxValue());
	}
	
}
