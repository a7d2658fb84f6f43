/*
 * Holds one Ethernet interface's address settings (IPv4 address and mask, IPv6 address and prefix
 * length, a lock value and an interface index) and decides whether each address family counts as
 * configured. Once an index has been set, it also reads the interface type over SNMP and looks up
 * the interface's MocMoi through the management server. Both lookups use the same index.
 */
package com.ericsson.mlne.utils.DO;

import com.ericsson.mlcraft.common.util.MLNEUtil;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.im.common.IPAddress;
import no.dravivio.im.common.IPv6Address;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

public class DcnEthernetConfigTableDO {
	public static final int NO_LOCK = 2;
	/**
	 * All-zero sentinels: an address or mask equal to these counts as not configured.
	 */
	private static final IPAddress ZERO_IPv4 = new IPAddress("0.0.0.0");
	private static final IPv6Address ZERO_IPv6 = new IPv6Address("::");
	
	private IPAddress ethernetIPv4Address = null;
	private IPAddress ethernetSubnetMask = null;
	private IPv6Address ethernetIPv6Address = null;
	private Integer ethernetLock, ethernetIPv6PrxLen;
	/**
	 * An empty string means no index is set; getEthernetIfType then returns -1 and
	 * getEthernetIfName returns null. Both call equals on this value, so setEthernetIdx must not
	 * be given null.
	 */
	private String ethernetIdx = "";
	/**
	 * Fetched once when the object is built and used only by getEthernetIfName.
	 */
	private ManagementServer mgtServer = MgtUtil.getInstance().getMgtService();

	public boolean isEthernetIfIPv4AddrConfigured() {
		if (ethernetIPv4Address != null && ethernetSubnetMask != null) {
			if (!ethernetIPv4Address.equals(ZERO_IPv4)
					&& !ethernetSubnetMask.equals(ZERO_IPv4)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A prefix length of 0 counts as unconfigured even when the address itself is set.
	 */
	public boolean isEthernetIfIPv6AddrConfigured() {
		if (ethernetIPv6Address != null && ethernetIPv6PrxLen != null) {
			if (!ethernetIPv6Address.equals(ZERO_IPv6) && ethernetIPv6PrxLen != 0) {
				return true;
			}
		}
		return false;
	}

	public void setEthernetIdx(String ethernetIdx) {
		this.ethernetIdx = ethernetIdx;
	}

	public int getEthernetIfType() {
		if (!ethernetIdx.equals("")) {
			// Reads the SNMP ifType column for this index; for example, index "3" reads
			// "ifType.3".
			return (Integer) MLNEUtil.getSnmpResource().getAdapter().getAttribute("ifType." + ethernetIdx, null);
		}
		return -1;
	}

	public String getEthernetIfName() {
		String ethernetIfMocMoi = null;
		if (!ethernetIdx.equals(""))  {
			// Matches Interface MBeans whose instance part ends in ":" plus the index, within the
			// resource of the equipment MOID stored in Env.
			MOID searchMoid = new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "*:" +ethernetIdx, ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId());
			MOIDList mList = mgtServer.queryMBeans(searchMoid);
			try {
				// Only the first match is used. Operation and MBean errors are logged, and the
				// method then returns null.
				ethernetIfMocMoi = (String) mgtServer.getAttribute(mList.get(0), "MocMoi");
			} catch (OperationException e) {
				Logger.getLogger().warn(e);
			} catch (MBeanException e) {
				Logger.getLogger().warn(e);
			}
		}
		return ethernetIfMocMoi;
	}

	public Integer getEthernetIPv6PrxLen() {
		return ethernetIPv6PrxLen;
	}

	public void setEthernetIPv6PrxLen(Integer ethernetIPv6PrxLen) {
		this.ethernetIPv6PrxLen = ethernetIPv6PrxLen;
	}

	public IPAddress getEthernetIPv4Address() {
		return ethernetIPv4Address;
	}

	public void setEthernetIPv4Address(IPAddress ethernetIPv4Address) {
		this.ethernetIPv4Address = ethernetIPv4Address;
	}

	public IPAddress getEthernetSubnetMask() {
		return ethernetSubnetMask;
	}

	public void setEthernetSubnetMask(IPAddress ethernetSubnetMask) {
		this.ethernetSubnetMask = ethernetSubnetMask;
	}

	public IPv6Address getEthernetIPv6Address() {
		return ethernetIPv6Address;
	}

	public void setEthernetIPv6Address(IPv6Address ethernetIPv6Address) {
		this.ethernetIPv6Address = ethernetIPv6Address;
	}

	public Integer getEthernetLock() {
		return ethernetLock;
	}

	public void setEthernetLock(Integer ethernetLock) {
		this.ethernetLock = ethernetLock;
	}

}
