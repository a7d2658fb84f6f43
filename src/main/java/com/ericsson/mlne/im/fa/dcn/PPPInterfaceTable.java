/*
 * Backs a PPP interface's managed attributes with typed getters and setters that read and write
 * the device's coded integers for this moid through resource. Notification flags are stored as 1
 * for on and 2 for off, and numbering as 2 for numbered and 1 for unnumbered. The MRU size is
 * returned with a range taken from the device's packet size limits. The ML-PPP name accessors find
 * the bundle from the PPP moid through MLPPPUtil, and onCreate sets IPv4_MLPPP's access from IPv6
 * support.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.utils.IPUtil;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.im.common.IPAddress;
import no.dravivio.im.common.IPv6Address;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class PPPInterfaceTable extends MrBean {

	private static final long serialVersionUID = -896850670344260326L;

	private final int NOTIFICATIONS_ENABLE      = 1;
	private final int NOTIFICATIONS_DISABLE     = 2;

	private final int NOTIFICATIONS_IPV6_ENABLE      = 1;
	private final int NOTIFICATIONS_IPV6_DISABLE     = 2;

	private final int NUMBERED                  = 2;
	private final int UNNUMBERED                = 1;

	private static final int MAX_PACKET_SIZE = 2048;
	private static final int MIN_PACKET_SIZE = 64;

	public PPPInterfaceTable(MBeanInfo info) {
		super(info);
	}

	public Boolean getNotifications() {

		// A stored value other than 1 or 2 also reads as false.
		Integer enableTrap = (Integer)resource.getAttribute(moid, "Notifications");
		if (enableTrap == NOTIFICATIONS_ENABLE) {
			return true;
		}
		else if (enableTrap == NOTIFICATIONS_DISABLE) {
			return false;
		}
		return false;
	}

	public Boolean getNotifications_IPv4() {

		return getNotifications();
	}

	public Boolean getNotifications_IPv6() {

		Integer enableTrap = null;
		// Without IPv6 support the attribute is never read, and a missing value falls back to
		// disabled, so the getter reports false in both cases.
		if (IPUtil.isIPv6Supported()) {
			enableTrap = (Integer)resource.getAttribute(moid, "Notifications_IPv6");
		}

		if (enableTrap == null) {
			enableTrap = NOTIFICATIONS_IPV6_DISABLE;
		}

		return enableTrap == NOTIFICATIONS_IPV6_ENABLE;
	}

	public Boolean getIsNumbered() {

		Integer isNumbered = Integer.valueOf(resource.getAttribute(moid, "IsNumbered").toString());
		// NUMBERED (2) returns true and UNNUMBERED (1) returns false.
		return isNumbered == NUMBERED;
	}

	public void setNotifications(Boolean enableTrap) {

		Integer value =
			enableTrap ? NOTIFICATIONS_ENABLE : NOTIFICATIONS_DISABLE;
		resource.setAttribute(moid, "Notifications", value);
	}

	public void setNotifications_IPv6(Boolean enableTrap) {

		Integer value = enableTrap ? NOTIFICATIONS_IPV6_ENABLE : NOTIFICATIONS_IPV6_DISABLE;
		resource.setAttribute(moid, "Notifications_IPv6", value);
	}

	public void setIPAddress_IPv4(IPAddress ip) {

		AttributeList attrList = new AttributeList();

		attrList.add(new Attribute("IPAddress_IPv4", ip));


		if(ip != null && !"".equals(ip.toString())) {

			if(ip.toString().matches("(0{1,3}\\.){3}0{1,3}")) {
			    attrList.add(new Attribute("IsNumbered", UNNUMBERED));
			} else {
			    attrList.add(new Attribute("IsNumbered", NUMBERED));
			}

			resource.setAttributes(moid, attrList);
		}
	}

	public void setIPAddress_IPv6(IPv6Address ip) {

		if (ip != null) {
			// A null address is ignored. One whose text is empty is written as a newly constructed
			// IPv6Address instead.
			resource.setAttribute(moid, "IPAddress_IPv6", ip.toString().equals("") ? new IPv6Address() : ip);
		}
	}

	public AxxInteger getMRUSize() {

		Object mruSizevalue = resource.getAttribute(moid, "MRUSize");
		// With no stored value, 1500 is returned without any range constraint.
		if (mruSizevalue == null) {
			 return new AxxInteger(1500L);
		}
		Integer mruSize = (Integer) mruSizevalue;
		AxxInteger AxxMruSize = new AxxInteger(mruSize.intValue());

		// Bounds the value to the device's PacketMinSize..PacketMaxSize, read on each call,
		// falling back to 64..2048.
		AxxIntConstraint newConstraint = new AxxIntConstraint();
		newConstraint.addRange(GetMinPacketSize(), GetMaxPacketSize());
		AxxMruSize.setConstraint(newConstraint);

		return AxxMruSize;
	}

	private int GetPacketSize(String attribute, int defaultVal) {

		Object pms = resource.getAttribute(moid, attribute);
		int result = defaultVal;
		// A missing or non-Integer value keeps the default; for example, a null PacketMaxSize
		// gives 2048.
		if(pms instanceof Integer) {
			result = (Integer) pms;
		}
		return result;
	}

	private int GetMinPacketSize() {

		return GetPacketSize("PacketMinSize", MIN_PACKET_SIZE);
	}

	private int GetMaxPacketSize() {

		return GetPacketSize("PacketMaxSize", MAX_PACKET_SIZE);
	}

	public String getIPv4_MLPPP() {

		MOID mlpppMoid = MLPPPUtil.getMlpppMoid(MLPPPUtil.constructPPPMoid(moid), false, context);
		String ml_ppp = null;
		if (mlpppMoid != null) {
			// With IPv6 support the AliasName is shown, the value onCreate makes writable;
			// otherwise the bundle's Moi is shown. The result is "-" when there is no IPv4 bundle
			// or no value.
			ml_ppp = IPUtil.isIPv6Supported() ? (String)getAttribute(mlpppMoid, "AliasName") : (String)getAttribute(mlpppMoid, "Moi");
		}

		return ml_ppp == null ? "-" : ml_ppp;
	}

	public void setIPv4_MLPPP(String ml4PppName) {

		MOID mlpppMoid = MLPPPUtil.getMlpppMoid(MLPPPUtil.constructPPPMoid(moid), false, context);
		// Without an IPv4 bundle the name is dropped and nothing is written.
		if (mlpppMoid != null) {
			resource.setAttribute(mlpppMoid, "AliasName", ml4PppName);
		}
	}

	public String getIPv6_MLPPP() {

		String ml6_ppp = null;
		// Without IPv6 support no lookup is made and "-" is returned.
		if (IPUtil.isIPv6Supported()) {
			MOID mlpppMoid = MLPPPUtil.getMlpppMoid(MLPPPUtil.constructPPPMoid(moid), true, context);
			if (mlpppMoid != null) {
				ml6_ppp = (String)getAttribute(mlpppMoid, "DisplayName");
			}
		}

		return ml6_ppp == null ? "-" : ml6_ppp;
	}

	public void setIPv6_MLPPP(String ml6PppName) {

		MOID mlpppMoid = MLPPPUtil.getMlpppMoid(MLPPPUtil.constructPPPMoid(moid), true, context);
		if (mlpppMoid != null) {
			resource.setAttribute(mlpppMoid, "DisplayName", ml6PppName);
		}
	}

	@Override
	public void onCreate () {

		super.onCreate();
		MBeanAttributeInfo attr_info = getMBeanInfo().getAttribute("IPv4_MLPPP");
		if (attr_info != null) {
			// Writable only when IPv6 is supported
			attr_info.setAccess(IPUtil.isIPv6Supported() ? 3 : 1);
		}
	}
}
