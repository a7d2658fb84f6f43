package com.ericsson.mlne.im.common.snmp;

import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.utils.IPUtil;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.im.common.IPv4v6Address;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.OperationException;

/**
 * <code>SNMPManagerTable</code> represents a row in the <tt>snmpTargetAddrTable</tt>.
 * 
 * 
 */
public class SNMPManagerTable extends MrBean{

	/** The serial version UID */
	private static final long serialVersionUID = 7420220174683791554L;

	/** RowStatus for inactivate the row */
	private static final Long rowInactivate = new Long(2);

	/** RowStatus for activate the row */
	private static final Long rowActivate = new Long(1);

	public SNMPManagerTable(MBeanInfo info) {
		super(info);
	}
	
	/**
	 * Returns the IPv4v6Address part of the 'IPaddressAndPort' field from table
	 * 
	 * @return the IPv4v6Address part of the 'IPaddressAndPort' field.
	 */
	public IPv4v6Address getIPAddress() {
		// IPAddressAndPort is split at the last colon so IPv6 addresses, which contain colons
		// themselves, remain whole.
		String tmp = (String) resource.getAttribute(moid, "IPAddressAndPort");
		int index = tmp.lastIndexOf(':');
		String ipStr = tmp.substring(0, index);
		IPv4v6Address ip = new IPv4v6Address(ipStr);
		return ip;
	}

	/**
	 * Returns the port-part of the 'IPAddressAndPort' field from table.
	 * 
	 * @return the port-part of the 'IPAddressAndPort' field.
	 */
	public AxxInteger getPort() {
		String tmp = (String) resource.getAttribute(moid, "IPAddressAndPort");
		int index = tmp.lastIndexOf(':');
		// Everything after the last colon is the port; a non-numeric port throws
		// NumberFormatException.
		String portStr = tmp.substring(index+1);
		Integer portAsInt = new Integer(portStr);
		// The value is wrapped in the same constraint used when setting the port.
		AxxInteger port = new AxxInteger("INTEGER_2_65535_162");
		port.setValue(portAsInt.longValue());
		return port;
	}

	/**
	 * Returns the manager index part of index of the MOID
	 * 
	 * @return the manager index part of index of the MOID.
	 */	
	public String getMgrIndex(){
		OID oid = moid.getObjectId();
		String index = Util.getIndexAsString(oid);
		// The row index is stored as an ASCII-encoded string and is converted back to text here.
		return Util.asciiStr2Str(index);
	}
	
	/**
	 * setStrategy of the row
	 * 
	 * @param AttributeList Attributes to be set 
	 * @return The AttributeList containing the set Attributes.
	 * @throws MBeanException The exception MBeanException.
	 * @throws OperationException Throws the exception with the detail message of the check failure
	 */
    public AttributeList setAttributes(AttributeList attributes) throws MBeanException, OperationException {

    	// Set the rows to inactive state
    	resource.setAttribute(moid, "MgrStatus", rowInactivate);
        // Both rows are set inactive before changing them and reactivated after, so the manager
        // and params rows change together.
        resource.setAttribute(moid, "ParamsStatus", rowInactivate);
        
    	// Since two tables are set (snmpTargetAddrTable and snmpTargetParamsTable), the IPAddress,
    	// Port and Version has to be set.
    	// If IPAddress or Port is not in the set AttributeList set it manually with the value from getAttribute.
    	// IP address and port is both needed to create string for attribute IPAddressAndPort.
    	Attribute ip = attributes.getAttribute("IPAddress");
    	Attribute port = attributes.getAttribute("Port");
    	// If only one of IP or port is given, the other is read from the current row, since they
    	// are written as one field.
    	if (ip != null || port != null) {
    		IPv4v6Address ipValue = null;
    		AxxInteger portValue = null;
			if (ip == null) {
    			ipValue = new IPv4v6Address(getAttribute("IPAddress").toString());
    		} else {
    			ipValue = new IPv4v6Address(ip.getValue().toString());
    			// The separate IP and Port attributes are removed; only the combined
    			// IPAddressAndPort and Domain are written.
    			attributes.removeAttribute("IPAddress");
    		}
    		if (port == null) {
    			portValue = (AxxInteger) getAttribute("Port");    			
    		} else {
    			if(port.getValue() instanceof AxxInteger) {
    				portValue = (AxxInteger) port.getValue();
    	    	} else {
    	    		// A plain port value is expected as a Long and wrapped in the same constraint
    	    		// used by getPort.
    	    		Long portValueTmp = (Long) port.getValue();
    	    		portValue = new AxxInteger("INTEGER_2_65535_162");
    	    		portValue.setValue(portValueTmp.longValue());
    	    	}
    			attributes.removeAttribute("Port");
    		}
    		String ipAndPort = new String(ipValue + ":" + portValue.longValue());
    		attributes.add(new Attribute("IPAddressAndPort", ipAndPort));
			// Domain depends on whether the address is IPv6 and has to match the new address.
			attributes.add(new Attribute("Domain",  IPUtil.getSnmpManagerDomain(ipValue.IsIPv6Address())));
        }

		// If SnmpVersion is changed and is version 3 then the SecutityModel and SecurityLevel must be
    	// set for tabel snmpTargetParamsTable. If privacy is set for node than security level is set
    	// for authorization and privacy.
		Attribute snmpVersion = attributes.getAttribute("Version");
		if (snmpVersion != null) {
			AxxEnum snmpVersionAsEnum = (AxxEnum)snmpVersion.getValue();
			Integer snmpVersionAsInt = (Integer)snmpVersionAsEnum.getValue();
			// Version 3 uses security model 3, level 3 with privacy or 2 without, and user
			// view_user; other versions use model 2, level 1 and ext_trap.
			if (snmpVersionAsInt.intValue() == 3) {
				attributes.add(new Attribute("SecurityModel", new Long(3)));
				if (resource.getPrivacy()) {
					attributes.add(new Attribute("SecurityLevel", new Long(3)));
				} else {
					attributes.add(new Attribute("SecurityLevel", new Long(2)));
				}
				attributes.add(new Attribute("SecurityName", "view_user"));
			} else {
				attributes.add(new Attribute("SecurityModel", new Long(2)));
				attributes.add(new Attribute("SecurityLevel", new Long(1)));
				attributes.add(new Attribute("SecurityName", "ext_trap"));
			}
		}

		// setAttributes for both tables
		AttributeList result;
		try {
			result = super.setAttributes(attributes);
		} finally {
		           			
	    // Reactivation runs whether or not the set succeeded, so both rows become active again.
	    resource.setAttribute(moid, "MgrStatus", rowActivate);
	    resource.setAttribute(moid, "ParamsStatus", rowActivate);
		}
		
		return result;
    }

	
}
