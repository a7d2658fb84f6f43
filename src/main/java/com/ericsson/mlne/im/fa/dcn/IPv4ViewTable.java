/*
 * An IPv4 view row that gives the address and mask for each row source. LocalAccess rows read the
 * USB address and mask from the security configuration, with fixed fallbacks when these are unset.
 * Loopback rows read the DCN loopback values from the equipment object named in Env. Ethernet and
 * PPP rows read the config row with the same object id. The order of checks matters: LocalAccess
 * wins over the loopback flag, and that flag wins over the entry names.
 */
package com.ericsson.mlne.im.fa.dcn;

import no.dravivio.common.Env;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class IPv4ViewTable extends IPViewTable {
	private static final long serialVersionUID = -8147724964880906576L;

	public IPv4ViewTable(MBeanInfo info) {
		super(info);
	}

	public IPAddress getIPAddress() {
		String baseOid = MOIDUtil.getBaseOid(moid);
		if (baseOid.equals(LOCALACCESS)) {
			final MOID securityMoid = new MOID("com.ericsson.mlcraft.im.common.security.ConfigureSecurity", "configureSecurity",
					moid.getResourceId());
			final String usbIp = (String) resource.getAttribute(securityMoid, "IPUsbAddress");
			// Null means the USB address attribute is unset, and the fallback string is parsed
			// into an IPAddress instead.
			return usbIp == null ? new IPAddress("10.0.0.1") : new IPAddress(usbIp);
		} else if (isLoopback) {
			return (IPAddress) resource.getAttribute((MOID) Env.getInstance().getObject("EQUIPMENT.MOID"), "DCNLoopbackAddress");
		} else if (baseOid.equals(getEthernetConfigEntryName())) {

			MOID dcnEthernetConfigMoid = new MOID("com.ericsson.mlne.im.EthernetConfigTable",
			        moid.getObjectId().toString(), moid.getResourceId());
			// The view row's object id is reused as is, so it must equal the Ethernet config row's
			// id.
			return (IPAddress) resource.getAttribute(dcnEthernetConfigMoid, "IPAddress");

		} else if (baseOid.equals(getPppConfigEntryName())) {
			MOID pppConfigMoid = new MOID("com.ericsson.mlne.im.fa.dcn.PPPInterfaceTable", moid.getObjectId().toString(),
			        moid.getResourceId());
			return (IPAddress) resource.getAttribute(pppConfigMoid, "IPAddress_IPv4");
		}
		// Any unmatched base name yields a default-constructed IPAddress rather than null.
		return new IPAddress();
	}

	public IPAddress getSubnetMask() {
		String baseOid = MOIDUtil.getBaseOid(moid);
		if (baseOid.equals(LOCALACCESS)) {
			final MOID securityMoid = new MOID("com.ericsson.mlcraft.im.common.security.ConfigureSecurity", "configureSecurity",
					moid.getResourceId());
			final String subnetMask = (String) resource.getAttribute(securityMoid, "IPUsbSubnetMask");
			return subnetMask == null ? new IPAddress("255.255.255.252") : new IPAddress(subnetMask);
		} else if (isLoopback) {
			return (IPAddress) resource.getAttribute((MOID) Env.getInstance().getObject("EQUIPMENT.MOID"), "DCNLoopbackSubnetMask");
		} else if (baseOid.equals(getEthernetConfigEntryName())) {
			MOID dcnEthernetConfigMoid = new MOID("com.ericsson.mlne.im.EthernetConfigTable",
			        moid.getObjectId().toString(), moid.getResourceId());
			return (IPAddress) resource.getAttribute(dcnEthernetConfigMoid, "SubnetMask");
		} else if (baseOid.equals(getPppConfigEntryName())) {
			// PPP rows read no mask attribute and report the all-ones mask.
			return new IPAddress("255.255.255.255");
		}
		return new IPAddress();
	}

	@Override
	public String getEthernetConfigEntryName() {
		return "xfDcnEthernetConfigEntry";
	}

	@Override
	public String getPppConfigEntryName() {
		return "xfDcnPppConfigEntry";
	}
}
