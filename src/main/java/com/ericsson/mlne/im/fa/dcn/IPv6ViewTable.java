/*
 * The IPv6 counterpart of IPv4ViewTable: it gives the address and prefix length with the same
 * precedence of LocalAccess, then the cached loopback flag, then the Ethernet and PPP entry names.
 * LocalAccess reads the USB IPv6 settings from the security configuration with no fallback.
 * Loopback reads the equipment object named in Env. Ethernet reads an EthernetIPv6Configuration
 * row and PPP reads the PPP interface row, both keyed by this row's object id.
 */
package com.ericsson.mlne.im.fa.dcn;

import no.dravivio.common.Env;
import no.dravivio.im.common.IPv6Address;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class IPv6ViewTable extends IPViewTable {
	
	private static final long serialVersionUID = 9042168015463041714L;

	public IPv6ViewTable(MBeanInfo info) {
		super(info);
	}

	public IPv6Address getIPv6Address() {
		String baseOid = MOIDUtil.getBaseOid(moid);
		if (baseOid.equals(LOCALACCESS)) {
			final MOID securityMoid = new MOID("com.ericsson.mlcraft.im.common.security.ConfigureSecurity", "configureSecurity",
					moid.getResourceId());
			// Unlike the IPv4 getter, the attribute is returned with no fallback value.
			return (IPv6Address) resource.getAttribute(securityMoid, "IPv6UsbAddress");
		} else if (isLoopback) {
			return (IPv6Address) resource.getAttribute((MOID) Env.getInstance().getObject("EQUIPMENT.MOID"),
			        "IPv6LoopbackAddress");
		} else if (baseOid.equals(getEthernetConfigEntryName())) {
			MOID dcnEthernetConfigMoid = new MOID("com.ericsson.mlne.im.EthernetIPv6Configuration",
					moid.getObjectId().toString(), moid.getResourceId());
			return (IPv6Address) resource.getAttribute(dcnEthernetConfigMoid, "IPv6EthernetConfigIpAddress");

		} else if (baseOid.equals(getPppConfigEntryName())) {
			// This is the same PPP interface row the IPv4 view uses, read through its IPv6 address
			// attribute.
			MOID pppConfigMoid = new MOID("com.ericsson.mlne.im.fa.dcn.PPPInterfaceTable", moid.getObjectId().toString(),
					moid.getResourceId());
			return (IPv6Address) resource.getAttribute(pppConfigMoid, "IPAddress_IPv6");
		}
		return new IPv6Address();
	}

	public Integer getPrefixLength() {
		String baseOid = MOIDUtil.getBaseOid(moid);
		if (baseOid.equals(LOCALACCESS)) {
			final MOID securityMoid = new MOID("com.ericsson.mlcraft.im.common.security.ConfigureSecurity", "configureSecurity",
					moid.getResourceId());
			return (Integer) resource.getAttribute(securityMoid, "IPv6UsbPrefixLength");
		} else if (isLoopback) {
			return (Integer) resource.getAttribute((MOID) Env.getInstance().getObject("EQUIPMENT.MOID"), "IPv6LoopbackPrefixLength");
		} else if (baseOid.equals(getEthernetConfigEntryName())) {
			MOID dcnEthernetConfigMoid = new MOID("com.ericsson.mlne.im.EthernetIPv6Configuration",
					moid.getObjectId().toString(), moid.getResourceId());
			return (Integer) resource.getAttribute(dcnEthernetConfigMoid, "IPv6EthernetConfigPrefixLength");
		} else if (baseOid.equals(getPppConfigEntryName())) {
			// PPP rows report a fixed prefix length instead of reading one.
			return 127;
		}
		// Unmatched base names give 0, autoboxed to Integer.
		return 0;
	}

	@Override
	public String getEthernetConfigEntryName() {
		// These are distinct from the IPv4 names and must match the prefixes IPv6ViewTableStrategy
		// builds.
		return "xfDcnIPv6EthernetConfigEntry";
	}

	@Override
	public String getPppConfigEntryName() {
		return "xfDcnIPv6PppConfigEntry";
	}
}
