/*
 * Exposes a managed resource's DCN service settings as bean properties. It translates between
 * UI-friendly types and the raw attributes stored under this bean's moid. The severity flags
 * Indeterminate through Cleared each map to bit positions 0 to 5 of the SyslogTrapSeverityBits
 * byte array, read and written through one shared helper pair. Enable flags are stored as 1 for
 * enabled and 2 for disabled. IPv6 support is read once in the constructor and decides whether the
 * DNS and DHCP relay getters consult IPv6 attributes, while isIPV6DHCPUpdated, set by the relay
 * setters, steers which relay address the getter returns.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.common.MrBean;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.im.common.ByteArray;
import no.dravivio.im.common.IPAddress;
import no.dravivio.im.common.IPv4v6Address;
import no.dravivio.im.common.IPv6Address;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

import sun.net.util.IPAddressUtil;

public class Services extends MrBean implements IMC {


	private static final long serialVersionUID = -2827985374559410933L;

	/**
	 * Enable flags are stored as integers, 1 for enabled and 2 for disabled; the getters compare
	 * against 1, so any other stored value reads as false.
	 */
	private static final Integer INT_ENABLED  = 1;
	private static final Integer INT_DISABLED = 2;

	/**
	 * Bit positions inside SyslogTrapSeverityBits, one per severity, in the same order as
	 * alarmToBitPosMapper.
	 */
	private static final Integer INT_ZERO = 0;
	private static final Integer INT_ONE = 1;
	private static final Integer INT_TWO = 2;
	private static final Integer INT_THREE = 3;
	private static final Integer INT_FOUR = 4;
	private static final Integer INT_FIVE = 5;
	/**
	 * Cached once at construction from the equipment object; stays false when that lookup throws.
	 */
	private boolean isIPv6Supported = false;
	/**
	 * True when the last DHCP relay address written was IPv6, or when the getter fell back to the
	 * IPv6 value because the IPv4 one was empty; every hostname write resets it to false.
	 */
	private boolean isIPV6DHCPUpdated = false;

	/**
	 * Maps severity names to bit positions 0 to 5; it is static, so every constructor call re-puts
	 * the same six entries into one map shared by all instances.
	 */
	private static HashMap<String,Integer> alarmToBitPosMapper = new HashMap<String,Integer>();

	public Services(MBeanInfo info) {
		super(info);

		alarmToBitPosMapper.put("Indeterminate", INT_ZERO);
		alarmToBitPosMapper.put("Critical", INT_ONE);
		alarmToBitPosMapper.put("Major", INT_TWO);
		alarmToBitPosMapper.put("Minor", INT_THREE);
		alarmToBitPosMapper.put("Warning", INT_FOUR);
		alarmToBitPosMapper.put("Cleared", INT_FIVE);
		// Queried only here, so later DNS and DHCP reads use this cached answer rather than asking
		// the equipment again.
		isIPv6Supported = isIPv6Supported();
	}

	/**
	 * Each severity setter and getter pair delegates to setServerity or getServerity with its own
	 * bit position; here it is 0.
	 */
	public void setIndeterminate(Boolean value) {
		setServerity(INT_ZERO.intValue(), value);
	}

	public Boolean getIndeterminate() {
		return getServerity(INT_ZERO);
	}

	public void setCritical(Boolean value) {
		setServerity(INT_ONE.intValue(), value);
	}


	public Boolean getCritical() {
		return getServerity(INT_ONE);
	}


	public void setMajor(Boolean value) {
		setServerity(INT_TWO.intValue(), value);
	}


	public Boolean getMajor() {
		return getServerity(INT_TWO);
	}


	public void setMinor(Boolean value) {
		setServerity(INT_THREE.intValue(), value);
	}


	public Boolean getMinor() {
		return getServerity(INT_THREE);
	}


	public void setWarning(Boolean value) {
		setServerity(INT_FOUR.intValue(), value);
	}


	public Boolean getWarning() {
		return getServerity(INT_FOUR);
	}


	/**
	 * Reads the flag from the MOID stored in Env under "EQUIPMENT.MOID"; any exception, including
	 * a failing cast, is logged and the method returns false.
	 */
	private boolean isIPv6Supported(){
		boolean isIPv6Supported = false;
		// get moid
		MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
		try{
			isIPv6Supported = (Boolean) MgtUtil.getInstance().getAttribute(neMoid, "IsIPv6Supported");
		}catch(Exception exception){
			Logger.getLogger().error("Failed to get IsIPv6Supported.", exception);
		}

		return isIPv6Supported;
	}

	public void setCleared(Boolean value) {
		setServerity(INT_FIVE.intValue(), value);
	}


	public Boolean getCleared() {
		return getServerity(INT_FIVE);
	}


	public Boolean getEnableRemoteSysLog() {
		Object tmp = resourceGetAttribute(moid, "EnableRemoteSysLog");
		return (INT_ENABLED.equals(tmp));
	}


	public void setEnableRemoteSysLog(final Boolean value) {
		// value must be non-null because it is unboxed to choose between 1 and 2.
		resourceSetAttribute(moid, "EnableRemoteSysLog", value ? INT_ENABLED : INT_DISABLED);
	}


	public void setDNSServer1(final IPAddress dnsServer1) {
		// A null or blank address is replaced by a default-constructed IPAddress, so the attribute
		// is still written. DNSServer2 and DNSServer3 follow the same rule.
		if (dnsServer1 != null && !dnsServer1.toString().trim().isEmpty()) {
			resourceSetAttribute(moid, "DNSServer1", dnsServer1);
		}
		else {
			resourceSetAttribute(moid, "DNSServer1", new IPAddress());
		}
	}
	public void setDNSServer2(final IPAddress dnsServer2) {
		if (dnsServer2 != null && !dnsServer2.toString().trim().isEmpty()) {
			resourceSetAttribute(moid, "DNSServer2", dnsServer2);
		}
		else {
			resourceSetAttribute(moid, "DNSServer2", new IPAddress());
		}
	}
	public void setDNSServer3(final IPAddress dnsServer3) {
		if (dnsServer3 != null && !dnsServer3.toString().trim().isEmpty()) {
			resourceSetAttribute(moid, "DNSServer3", dnsServer3);
		}
		else {
			resourceSetAttribute(moid, "DNSServer3", new IPAddress());
		}
	}


	public void setIPv6DNSServer1(final IPv4v6Address ipv6DNSServer1) {
		IPv4v6Address ip = new IPv4v6Address(
				ipv6DNSServer1.toString().equals("") ? "::" : ipv6DNSServer1.toString());
		if( ip.IsIPv6Address())
			resourceSetAttribute(moid, "IPv6DNSServer1", ip.getIPv6Address());
		else
			resourceSetAttribute(moid, "DNSServer1", ip.getIPv4Address());
	}

	/**
	 * Same routing as slot 1, between DNSServer2 and IPv6DNSServer2.
	 */
	public void setIPv6DNSServer2(final IPv4v6Address ipv6DNSServer2) {
		IPv4v6Address ip = new IPv4v6Address(
				ipv6DNSServer2.toString().equals("") ? "::" : ipv6DNSServer2.toString());
		if( ip.IsIPv6Address())
			resourceSetAttribute(moid, "IPv6DNSServer2", ip.getIPv6Address());
		else
			resourceSetAttribute(moid, "DNSServer2", ip.getIPv4Address());
	}

	/**
	 * Same routing as slot 1, between DNSServer3 and IPv6DNSServer3.
	 */
	public void setIPv6DNSServer3(final IPv4v6Address ipv6DNSServer3) {
		IPv4v6Address ip = new IPv4v6Address(
				ipv6DNSServer3.toString().equals("") ? "::" : ipv6DNSServer3.toString());
		if( ip.IsIPv6Address())
			resourceSetAttribute(moid, "IPv6DNSServer3", ip.getIPv6Address());
		else
			resourceSetAttribute(moid, "DNSServer3", ip.getIPv4Address());
	}

	/**
	 * Each DNS getter pairs the IPv4 and IPv6 attributes of one slot and lets getDNSServer choose
	 * between them.
	 */
	public IPv4v6Address getIPv6DNSServer1() {
		return getDNSServer("DNSServer1","IPv6DNSServer1");
	}

	public IPv4v6Address getIPv6DNSServer2() {
		return getDNSServer("DNSServer2", "IPv6DNSServer2");
	}

	public IPv4v6Address getIPv6DNSServer3() {
		return getDNSServer("DNSServer3", "IPv6DNSServer3");
	}

	private IPv4v6Address getDNSServer(final String ipv4DNSServer, final String ipv6DNSServer) {
		String ipStr;
		IPv4v6Address ip = null;
		try {
			ipStr = ((IPAddress) resourceGetAttribute(moid, ipv4DNSServer)).toString();
			ip = new IPv4v6Address(ipStr);
			if( !isIPv6Supported)
				return ip;
			if(ip.toString().compareTo("0.0.0.0") ==0){
				ipStr = ((IPv6Address) resourceGetAttribute(moid, ipv6DNSServer)).toString();
				ip = new IPv4v6Address(ipStr);
				if( ip.toString().compareTo("::") ==0)
					ip = new IPv4v6Address("");
			}
			return ip;

		} catch (OperationException e) {
			Logger.getLogger().debug("Failed", e);
		}
		return ip;
	}


	/**
	 * Set new value 'Send Alarms And Events' attribute in resource level
	 * @param newValue
	 */
	public void setSendAlarmsAndEvents(final Boolean newValue){
		// newValue must be non-null; it is stored as 1 or 2 like the other enable flags.
		resourceSetAttribute(moid, "SendAlarmsAndEvents", newValue ? INT_ENABLED : INT_DISABLED);
	}


	/**
	 * This method return Send Alarms And Events attribute value
	 * @return SendAlarmsAndEvents
	 */
	public Boolean getSendAlarmsAndEvents(){
		Integer xfNETrapEnable = (Integer)resourceGetAttribute(moid,"SendAlarmsAndEvents");
		return (xfNETrapEnable == 1) ? true : false;
	}


	/**
	 * This method returns the bit at the given position of the severity selection bitmask
	 * @return the bit value of SyslogTrapSeverityBits
	 */
	private Boolean getServerity(final int posInBits){
		// Fetches the whole severity byte array and tests one bit through BitsWrap; a missing
		// attribute reads as false. For example, position 1 answers getCritical.
		boolean value = false;
		ByteArray severityBits = (ByteArray)resourceGetAttribute(moid,"SyslogTrapSeverityBits");
		if(severityBits != null ){
			value = BitsWrap.getBitValue(severityBits.byteValue(), posInBits);
		}
		return value;
	}

	/**
	 * This method sets the bit at the given position of the severity selection bitmask
	 */
	private void setServerity(final int posInBits,final boolean value){
		// Fetches the current severity array, hands its bytes to BitsWrap.setBitValue for the
		// given position, and then writes the array back. The write happens even when the read
		// returned null.
		ByteArray severityBits = (ByteArray)resourceGetAttribute(moid,"SyslogTrapSeverityBits");
		if(severityBits != null){
			BitsWrap.setBitValue(severityBits.byteValue(), posInBits,value);
		}
		resource.setAttribute(moid,"SyslogTrapSeverityBits",severityBits);
	}


	@Override
	public String getHelpContext() {
		return "MLTN";
	}

	/**
	 * Without IPv6 support it returns the IPv4 relay. Otherwise it returns the IPv6 relay if the
	 * last write was IPv6 and that value is non-empty; if the IPv4 value is empty it returns the
	 * IPv6 value and sets the flag; otherwise it returns IPv4. For example, IPv4 "" with IPv6
	 * "2001:db8::5" returns the IPv6 address, and later calls keep preferring it.
	 */
	public String getDHCPRelayAddress() {
		String dhcpIPv4 = "";
		String dhcpIPv6 = "";

		dhcpIPv4 = (String)resource.getAttribute(moid,"DHCPRelayAddress");
		if(isIPv6Supported){
			dhcpIPv6 = (String)resource.getAttribute(moid,"IPv6DHCPRelayAddress");
			if(isIPV6DHCPUpdated && !dhcpIPv6.isEmpty())
				return dhcpIPv6;

			if(dhcpIPv4.isEmpty()){
				isIPV6DHCPUpdated = true;
				return  dhcpIPv6;
			}
			return dhcpIPv4;
		}
		return dhcpIPv4;

	}

	/**
	 * Text that validates as an IPv4 or IPv6 address is normalized and stored in the attribute of
	 * its family; any other text, including an empty string, is treated as a hostname.
	 */
	public void setDHCPRelayAddress(String dhcpRelayAddress) {

		if(isDHCPIPAddress(dhcpRelayAddress)){
			setDHCPRelayIPAddress(getDHCPRelayAddressInIPAddress(dhcpRelayAddress));
		} else {
			setDHCPRelayHostNameAddress(dhcpRelayAddress);
		}
	}

	private boolean isDHCPIPAddress(String dhcpRelayAddress){
		return IPv4v6Address.validate(dhcpRelayAddress);
	}

	/**
	 * The flag records which family was written last, which getDHCPRelayAddress consults.
	 */
	private void setDHCPRelayIPAddress(String dhcpRelayIPAddress){
		if(IPv6Address.isIpv6Address(dhcpRelayIPAddress)){
			resource.setAttribute(moid,"IPv6DHCPRelayAddress",dhcpRelayIPAddress);
			isIPV6DHCPUpdated = true;
		} else {
			resource.setAttribute(moid,"DHCPRelayAddress",dhcpRelayIPAddress);
			isIPV6DHCPUpdated = false;
		}
	}

	/**
	 * Empty input clears the IPv6 attribute only when IPv6 was written last; otherwise the text
	 * goes to the IPv4 attribute. Either way the flag drops, so the getter prefers IPv4 next. For
	 * example, after "2001:db8::5" a first "" empties IPv6DHCPRelayAddress and a second "" writes
	 * DHCPRelayAddress.
	 */
	private void setDHCPRelayHostNameAddress(String dhcpRelayStringAddress){

		if(dhcpRelayStringAddress.isEmpty() && isIPV6DHCPUpdated){
			resource.setAttribute(moid,"IPv6DHCPRelayAddress",dhcpRelayStringAddress);
			isIPV6DHCPUpdated = false;
		} else {
			resource.setAttribute(moid,"DHCPRelayAddress",dhcpRelayStringAddress);
			isIPV6DHCPUpdated = false;
		}
	}

	/**
	 * Normalizes an already validated address. IPv4 text is turned into four bytes and back into
	 * dotted form by InetAddress, and other text is re-rendered through IPv6Address. It returns ""
	 * if InetAddress rejects the bytes.
	 */
	private String getDHCPRelayAddressInIPAddress(String dhcpRelayAddress){

		String ipAddress = "";

		try {
			IPv4v6Address dhcpRelayAddressIPAddress = new IPv4v6Address(dhcpRelayAddress);

			if(dhcpRelayAddressIPAddress.IsIPv4Address()){
				ipAddress = InetAddress.getByAddress(IPAddressUtil.textToNumericFormatV4(dhcpRelayAddress)).getHostAddress();
			} else {
				ipAddress = new IPv6Address(dhcpRelayAddress).toString();
			}
		} catch (UnknownHostException e) {
			Logger.getLogger().error("UnknownHostException in getDHCPRelayAddressInIPAddress",e);
		}

		return ipAddress;
	}

	/**
	 * @return the isIPv6Supported
	 */
	public boolean getIsIPv6Supported() {
		return isIPv6Supported;
	}

	public boolean getIsML66() {
		return MLNEUtil.isML66();
	}

	public AxxInteger getConfigChangedTimer() {
		// Defaults to 900 under the "INTEGER_30_86400" constraint and keeps that default when the
		// attribute is null.
		AxxInteger res = new AxxInteger(900L, "INTEGER_30_86400");
		Integer tmp = (Integer)resource.getAttribute(moid,"ConfigChangedTimer");
		if(tmp != null)
		res.setValue(tmp);


		   return res;
	}

}
