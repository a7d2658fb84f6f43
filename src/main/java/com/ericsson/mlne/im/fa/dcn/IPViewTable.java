/*
 * Shared base for the IPv4 and IPv6 view rows. The MOID base of each row names its source:
 * LocalAccess, a loopback interface, or an Ethernet or PPP config entry whose name a subclass
 * supplies. onCreate caches whether the row's interface is a loopback. The getters use the base
 * name and that flag to choose which managed object supplies the MTU, and they look up the
 * interface name on the Interface object keyed by the MOID index part.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public abstract class IPViewTable extends MrBean {

	private static final long serialVersionUID = 5852180571178723925L;

	private static final int SOFTWARE_LOOPBACK_TYPE = 24;

	protected boolean isLoopback = false;

	public static final String LOCALACCESS = "LocalAccess";

	public IPViewTable(MBeanInfo info) {
		super(info);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Cached once, so the later loopback checks need no SNMP read; a change of ifType after
		// creation is not seen.
		isLoopback = isLoopback(moid);
	}

	public String getMoc() {
		MOID ifMoid = new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "Interface:" + MOIDUtil.getIndexPart(moid),
				moid.getResourceId());
		return (String) resource.getAttribute(ifMoid, "Moc");
	}

	public String getMoi() {
		MOID ifMoid = new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "Interface:" + MOIDUtil.getIndexPart(moid),
				moid.getResourceId());
		return (String) resource.getAttribute(ifMoid, "Moi");
	}

	/**
	 * Example: Moc "Ethernet" with Moi "Ethernet" gives "Ethernet", and with Moi "1/1" gives
	 * "Ethernet 1/1". A null part becomes empty, so a null Moc with Moi "x" gives " x".
	 */
	public String getInterfaceName() {
		String moc = getMoc();
		String moi = getMoi();
		moc = moc == null ? "" : moc;
		moi = moi == null ? "" : moi;
		String ifName = "";
		if (moc.equals(moi)) {
			ifName = moc;
		} else {
			ifName = moc + " " + moi;
		}
		return ifName;
	}

	public Integer getMTUSize() {
		String baseOid = MOIDUtil.getBaseOid(moid);
		// LocalAccess and loopback rows take Mtu from the Interface object; Ethernet rows read
		// MTUSize from their config row, PPP rows report MRUSize, and any other base gives 0.
		if (baseOid.equals(LOCALACCESS) || isLoopback) {
			MOID ifMoid = new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "Interface:" + MOIDUtil.getIndexPart(moid),
					moid.getResourceId());
			return (Integer) resource.getAttribute(ifMoid, "Mtu");
		} else if (baseOid.equals(getEthernetConfigEntryName())) {
			MOID dcnEthernetConfigMoid = new MOID("com.ericsson.mlne.im.EthernetConfigTable", moid.getObjectId().toString(),
					moid.getResourceId());
			return (Integer) resource.getAttribute(dcnEthernetConfigMoid, "MTUSize");
		} else if (baseOid.equals(getPppConfigEntryName())) {
			MOID dcnEthernetConfigMoid = new MOID("com.ericsson.mlne.im.fa.dcn.PPPInterfaceTable", moid.getObjectId().toString(),
					moid.getResourceId());
			return (Integer) resource.getAttribute(dcnEthernetConfigMoid, "MRUSize");
		} else {
			return new Integer(0);
		}
	}

	private boolean isLoopback(MOID moid) {
		final String idx = MOIDUtil.getIndexPart(moid);
		// ifType is read for this index straight from the SNMP adapter; a missing value counts as
		// not loopback.
		final Integer type = (Integer) MLNEUtil.getSnmpResource().getAdapter().getAttribute("ifType." + idx, null);
		return type != null && type.intValue() == SOFTWARE_LOOPBACK_TYPE;
	}

	abstract public String getEthernetConfigEntryName();

	abstract public String getPppConfigEntryName();
}
