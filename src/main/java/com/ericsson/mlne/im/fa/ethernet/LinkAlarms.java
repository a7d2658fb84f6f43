/*
 * Exposes single bits of an Ethernet interface's AlarmStatusBits as boolean attributes and derives
 * a NOTIF_STATUS value for each alarm notification. Each setter reads the whole byte array,
 * changes one bit and writes the array back, so the other bits are kept. getNotification combines
 * the interface's Notifications setting, LinkOamSupported flag and Variant with the LinkOam
 * AdminStatus and the current bit. It returns value 1 or 2 where a status applies and the default
 * value 3 otherwise.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributesOperationException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class LinkAlarms extends MrBean {
	private static final long serialVersionUID = -2928639930411509189L;
	private static final String EthernetDownNotification = "EthernetDownNotification";
	private static final String LinkFaultNotification = "LinkFaultNotification";
	private static final String LinkOamLoopBackNotification = "LinkOamLoopBackNotification";

	public LinkAlarms(MBeanInfo info) {
		super(info);
	}

	/**
	 * Read from the resource on each call. Getters treat a null result as all bits cleared, while
	 * setters need the array to be present.
	 */
	private ByteArray getAlarmStatusBits() {
		return (ByteArray) resource.getAttribute(moid, "AlarmStatusBits");
	}

	/**
	 * Bit positions 0, 1, 2 and 4 here match the positions LanAlarmAndStatus maps for the same
	 * alarm names.
	 */
	public boolean getLinkFault() {
		ByteArray bits = getAlarmStatusBits();
		return (bits != null && BitsWrap.getBitValue(bits.byteValue(), 1));
	}

	public void setLinkFault(boolean value) {
		byte[] bits = getAlarmStatusBits().byteValue();
		BitsWrap.setBitValue(bits, 1, value);
		resource.setAttribute(moid, "AlarmStatusBits", new ByteArray(bits));

	}

	public boolean getLinkOamLoopBack() {
		ByteArray bits = getAlarmStatusBits();
		return (bits != null && BitsWrap.getBitValue(bits.byteValue(), 2));
	}

	public void setLinkOamLoopBack(boolean value) {
		byte[] bits = getAlarmStatusBits().byteValue();
		BitsWrap.setBitValue(bits, 2, value);
		resource.setAttribute(moid, "AlarmStatusBits", new ByteArray(bits));

	}

	public boolean getEthernetDown() {
		ByteArray bits = getAlarmStatusBits();
		return (bits != null && BitsWrap.getBitValue(bits.byteValue(), 0));
	}

	public void setEthernetDown(boolean value) {
		byte[] bits = getAlarmStatusBits().byteValue();
		BitsWrap.setBitValue(bits, 0, value);
		resource.setAttribute(moid, "AlarmStatusBits", new ByteArray(bits));
	}

	public boolean getEthernetSyncSupport() {
		ByteArray bits = getAlarmStatusBits();
		return (bits != null && BitsWrap.getBitValue(bits.byteValue(), 4));
	}

	public void setEthernetSyncSupport(boolean value) {
		byte[] bits = getAlarmStatusBits().byteValue();
		BitsWrap.setBitValue(bits, 4, value);
		resource.setAttribute(moid, "AlarmStatusBits", new ByteArray(bits));

	}

	/**
	 * Starts from value 3. That value is returned unchanged when no matching interface MBean
	 * exists, when the name does not apply to the interface kind, or when a variant or
	 * admin-status check fails.
	 */
	private AxxEnum getNotification(String name) {
		boolean l3VlanInterface = isL3VLANInterface(moid);
		// L3 VLAN interfaces are recognised from this bean's object id and are searched under a
		// different class and prefix than LAN interfaces.
		String MOC_TYPE = l3VlanInterface ? "L3 VLAN" : "LAN";
		String INTERFACE_TYPE = l3VlanInterface ? "com.ericsson.mlne.im.fa.ethernet.L3VlanInterface"
				: "com.ericsson.mlne.im.fa.ethernet.LanInterface";
		AxxEnum notif = new AxxEnum(3, "NOTIF_STATUS");
		MOID lanSearchMoid = new MOID(INTERFACE_TYPE, MOC_TYPE + ":"
				+ getId().getObjectId(), resource.getRID());
		MOIDList interfaceMoids = context.getManagementServer().queryMBeans(
				lanSearchMoid);
		if (interfaceMoids != null && interfaceMoids.size() > 0) {
			MOID ifx = interfaceMoids.get(0);
			AxxEnum notifications = (AxxEnum) getAttribute(ifx, "Notifications");
			boolean notificationsEnabled = notifications.getLabel()
					.equalsIgnoreCase("enabled");
			// For L3 VLAN only EthernetDownNotification is set, and it follows the Notifications
			// setting alone, not the EthernetDown bit.
			if (l3VlanInterface) {
				if (name.equals(EthernetDownNotification)) {
					notif.setValue(notificationsEnabled ? 1 : 2);
				}
			} else {
				boolean linkOamSupported = (Boolean) getAttribute(ifx,
						"LinkOamSupported");
				if (linkOamSupported) {
					// No need to check the admin state if notification is
					// disabled
					if (!notificationsEnabled) {
						notif.setValue(2);
						return notif;
					}

					if (name.equals(EthernetDownNotification)) {
						notif
								.setValue(getEthernetDown() ? 1 : 2);
					} else if (name.equals("EthernetSyncSupportNotification")) {
						Integer lanVariant = (Integer) getAttribute(ifx,
								"Variant");
						// On this path only variants below 13 keep the default; the path without
						// LinkOam support also keeps it for variants from 19 up.
						if (lanVariant < 13) {
							return notif;
						}
						notif
								.setValue(getEthernetSyncSupport() ? 1 : 2);
					} else if (name.equals(LinkFaultNotification)) {
						// LinkFault and LinkOamLoopBack report only when the LinkOam AdminStatus
						// value is 1; otherwise they stay at 3.
						if (!getAdminStatus()) {
							return notif;
						}
						notif
								.setValue(getLinkFault() ? 1 : 2);
					} else if (name.equals(LinkOamLoopBackNotification)) {
						if (!getAdminStatus()) {
							return notif;
						}
						notif
								.setValue(getLinkOamLoopBack() ? 1 : 2);
					}
				} else if (name.equals("EthernetSyncSupportNotification")) {
					Integer lanVariant = (Integer) getAttribute(ifx, "Variant");
					if (lanVariant <= 12 || lanVariant >= 19) {
						return notif;
					}
					notif
							.setValue(notifications.getLabel().equalsIgnoreCase(
									"enabled")
									&& getEthernetSyncSupport() ? 1 : 2);
				}
			}
		}
		return notif;
	}

	public AxxEnum getEthernetDownNotification() {
		return getNotification(EthernetDownNotification);
	}

	public AxxEnum getLinkFaultNotification() {
		return getNotification(LinkFaultNotification);
	}

	public AxxEnum getLinkOamLoopBackNotification() {
		return getNotification(LinkOamLoopBackNotification);
	}

	public AxxEnum getEthernetSyncSupportNotification() {
		return getNotification("EthernetSyncSupportNotification");
	}

	/**
	 * True only when a LinkOam MBean with this bean's index exists and its AdminStatus value is 1.
	 * A failed read or a missing MBean gives false.
	 */
	private boolean getAdminStatus() {
		MOID linkOamSearchMoid = new MOID(
				"com.ericsson.mlne.im.fa.ethernet.LinkOam", "LinkOam:"
						+ getIndex(), resource.getRID());
		MOIDList linkOamMoids = context.getManagementServer().queryMBeans(
				linkOamSearchMoid);
		AxxEnum adminStatus = null;
		if (linkOamMoids != null && linkOamMoids.size() > 0) {
			try {
				adminStatus = (AxxEnum) getAttribute(linkOamMoids.get(0),
						"AdminStatus");
			} catch (AttributesOperationException e) {
				return false;
			}
		}
		return adminStatus != null
				&& ((Integer) adminStatus.getValue()).intValue() == 1;
	}

	private boolean isL3VLANInterface(MOID moid) {
		return moid.getObjectId().toString().contains("L3 VLAN");
	}
}
