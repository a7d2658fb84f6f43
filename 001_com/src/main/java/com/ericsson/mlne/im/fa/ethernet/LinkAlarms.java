package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributesOperationException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * Exposes the link alarm bits of an interface and works out the enabled or disabled state of each
 * alarm notification.
 */
public class LinkAlarms extends MrBean {

	private static final long serialVersionUID = -2928639930411509189L;
	private static final String EthernetDownNotification = "EthernetDownNotification";
	private static final String LinkFaultNotification = "LinkFaultNotification";
	private static final String LinkOamLoopBackNotification = "LinkOamLoopBackNotification";

	/**
	 * Constructor
	 * 
	 * @param info
	 *            bean information
	 */
	public LinkAlarms(final MBeanInfo info) {
		super(info);
	}

	private ByteArray getAlarmStatusBits() {
		return (ByteArray) resource.getAttribute(moid, "AlarmStatusBits");
	}

	/**
	 * Gives the value of the Link fault bit.
	 * 
	 * @return Link fault bit
	 */
	public boolean getLinkFault() {
		ByteArray bits = getAlarmStatusBits();
		if (bits != null) {
			// Bit 1 of AlarmStatusBits is link fault. If the attribute is missing, the result is
			// false.
			if (BitsWrap.getBitValue(bits.byteValue(), 1))
				return true;
			else
				return false;
		} else {
			return false;
		}
	}

	/**
	 * Sets the Link fault bit value.
	 * 
	 * @param value
	 *            Link fault bit
	 */
	public void setLinkFault(boolean value) {
		byte[] bits = getAlarmStatusBits().byteValue();
		// Each setter changes its bit in AlarmStatusBits and writes that back.
		BitsWrap.setBitValue(bits, 1, value);
		resource.setAttribute(moid, "AlarmStatusBits", new ByteArray(bits));
	}

	/**
	 * Gives the value of the Link OAM Loop back bit.
	 * 
	 * @return Link OAM Loop back bit
	 */
	public boolean getLinkOamLoopBack() {
		ByteArray bits = getAlarmStatusBits();
		if (bits != null) {
			// Bit 2 is OAM loopback.
			if (BitsWrap.getBitValue(bits.byteValue(), 2))
				return true;
			else
				return false;
		} else {
			return false;
		}
	}

	/**
	 * Sets the Link OAM Loop back bit value.
	 * 
	 * @param value
	 *            Link OAM Loop back bit
	 */
	public void setLinkOamLoopBack(boolean value) {
		byte[] bits = getAlarmStatusBits().byteValue();
		BitsWrap.setBitValue(bits, 2, value);
		resource.setAttribute(moid, "AlarmStatusBits", new ByteArray(bits));
	}

	/**
	 * Gives the value of the Ethernet down bit.
	 * 
	 * @return Ethernet down bit
	 */
	public boolean getEthernetDown() {
		ByteArray bits = getAlarmStatusBits();
		if (bits != null) {
			// Bit 0 is Ethernet down.
			if (BitsWrap.getBitValue(bits.byteValue(), 0))
				return true;
			else
				return false;
		} else {
			return false;
		}

	}

	/**
	 * Sets the Ethernet down bit value.
	 * 
	 * @param value
	 *            Ethernet down bit
	 */
	public void setEthernetDown(boolean value) {
		byte[] bits = getAlarmStatusBits().byteValue();
		BitsWrap.setBitValue(bits, 0, value);
		// Reads and writes AlarmStatusBits.
		resource.setAttribute(moid, "AlarmStatusBits", new ByteArray(bits));
	}

	/**
	 * Gives the value of the Ethernet sync support bit.
	 * 
	 * @return Ethernet sync support bit
	 */
	public boolean getEthernetSyncSupport() {
		ByteArray bits = getAlarmStatusBits();
		// Bit 4 is Ethernet sync support.
		if (bits != null) {
			if (BitsWrap.getBitValue(bits.byteValue(), 4))
				return true;
			else
				return false;
		} else {
			return false;
		}
	}

	/**
	 * Sets the Ethernet sync support bit value.
	 * 
	 * @param value
	 *            Ethernet sync support bit
	 */
	public void setEthernetSyncSupport(boolean value) {
		byte[] bits = getAlarmStatusBits().byteValue();
		BitsWrap.setBitValue(bits, 4, value);
		resource.setAttribute(moid, "AlarmStatusBits", new ByteArray(bits));
	}

	/**
	 * Help function to get a notification status.
	 * 
	 * @param name
	 *            Name of the notification
	 * @return AxxEnum
	 */
	private AxxEnum getNotification(String name) {
		// Returns an enum that starts at 3. It becomes 1 when the alarm is active or notifications
		// are enabled, and 2 otherwise. It stays 3 when no matching interface is found or when a
		// precondition returns early.
		boolean l3VlanInterface = isL3VLANInterface(moid);

		String MOC_TYPE = l3VlanInterface ? "L3 VLAN" : "LAN";
		String INTERFACE_TYPE = l3VlanInterface ? "com.ericsson.mlne.im.fa.ethernet.L3VlanInterface"
				: "com.ericsson.mlne.im.fa.ethernet.LanInterface";

		AxxEnum notif = new AxxEnum(3, "NOTIF_STATUS");
		// The interface is found by class and by "LAN:<id>" or "L3 VLAN:<id>". Only the first
		// match is used.
		MOID searchMoid = new MOID(INTERFACE_TYPE, MOC_TYPE + ":" + getId().getObjectId(), resource.getRID());

		MOIDList m = (MOIDList) context.getManagementServer().queryMBeans(searchMoid);
		if (m != null && m.size() > 0) {
			MOID ifx = (MOID) m.get(0);

			AxxEnum notifications = (AxxEnum) getAttribute(ifx, "Notifications");

			// Throws if the Notifications attribute is missing.
			boolean notificationsEnabled = notifications.getLabel().equalsIgnoreCase("enabled");

			// L3 VLAN interfaces skip the OAM checks, return here.
			if (l3VlanInterface) {
				// For L3 VLAN, only EthernetDown is reported, and its value follows the
				// notifications setting rather than the alarm bit. Every other name stays 3.
				if (name.equals(EthernetDownNotification)) {
					notif.setValue(notificationsEnabled ? 1 : 2);
				}
				return notif;
			}

			// Throws if LinkOamSupported is missing, because the Boolean is unboxed.
			boolean linkOamSupported = (Boolean) getAttribute(ifx, "LinkOamSupported");
			if (linkOamSupported) {
				if (notificationsEnabled) {
					if (name.equals(EthernetDownNotification)) {
						notif.setValue(getEthernetDown() ? 1 : 2);
					} else if (name.equals("EthernetSyncSupportNotification")) {
						Integer lanVariant = (Integer) getAttribute(ifx, "Variant");
						// Interfaces with a Variant below 13 report no sync support state and stay
						// 3.
						if (lanVariant < 13) {
							return notif;
						}

						notif.setValue(getEthernetSyncSupport() ? 1 : 2);
					} else if (name.equals(LinkFaultNotification)) {
						// Link fault and loopback are only reported while the LinkOam admin status
						// is 1, and stay 3 otherwise.
						if (!getAdminStatus()) {
							return notif;
						}
						notif.setValue(getLinkFault() ? 1 : 2);
					} else if (name.equals(LinkOamLoopBackNotification)) {
						if (!getAdminStatus()) {
							return notif;
						}
						notif.setValue(getLinkOamLoopBack() ? 1 : 2);
					}
				} else {
					// With notifications disabled on an OAM-capable interface, every name reports
					// 2.
					notif.setValue(2);
				}
			} else {
				// Without OAM, only EthernetDown and sync support are evaluated, and the other
				// names stay 3. EthernetDown here does not check the notifications setting.
				if (name.equals(EthernetDownNotification)) {

					notif.setValue(getEthernetDown() ? 1 : 2);
				} else if (name.equals("EthernetSyncSupportNotification")) {
					Integer lanVariant = (Integer) getAttribute(ifx, "Variant");
					if (lanVariant < 13) {
						return notif;
					}
					notif.setValue(notifications.getLabel().equalsIgnoreCase("enabled") && getEthernetSyncSupport() ? 1
							: 2);
				}
			}

		}

		return notif;
	}

	/**
	 * Gets the EthernetDownNotification value.
	 * 
	 * @return EthernetDownNotification
	 */
	public AxxEnum getEthernetDownNotification() {
		return getNotification(EthernetDownNotification);
	}

	/**
	 * Gets the LinkFaultNotification value.
	 * 
	 * @return LinkFaultNotification
	 */
	public AxxEnum getLinkFaultNotification() {
		return getNotification(LinkFaultNotification);
	}

	/**
	 * Gets the LinkOamLoopBackNotification value.
	 * 
	 * @return LinkOamLoopBackNotification
	 */
	public AxxEnum getLinkOamLoopBackNotification() {
		return getNotification(LinkOamLoopBackNotification);
	}

	/**
	 * Gets the EthernetSyncSupportNotification value.
	 * 
	 * @return EthernetSyncSupportNotification
	 */
	public AxxEnum getEthernetSyncSupportNotification() {
		return getNotification("EthernetSyncSupportNotification");
	}

	/**
	 * Gets the AdminStatus value.
	 * 
	 * @return value
	 */
	private boolean getAdminStatus() {
		// Looks up the LinkOam row that shares this bean's index.
		MOID linkOamSearchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.LinkOam", "LinkOam:" + getIndex(),
				resource.getRID());
		MOIDList m = (MOIDList) context.getManagementServer().queryMBeans(linkOamSearchMoid);
		AxxEnum adminStatus = null;
		if (null != m && m.size() > 0) {
			try {
				// Only the first matching row is used.
				adminStatus = (AxxEnum) getAttribute((MOID) m.get(0), "AdminStatus");
			} catch (AttributesOperationException e) {
				return false;
			}
		}
		if (adminStatus == null) {
			return false;
		}
		// Admin status 1 means enabled, and any other value gives false.
		int value = (Integer) adminStatus.getValue();
		if (value == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The help function checks an object name.
	 * 
	 * @param moid
	 *            Object id
	 * @return true if it's L3VLANInterface
	 */
	private boolean isL3VLANInterface(MOID moid) {
		// The check is a substring match on "L3 VLAN" within the object id.
		String ifOid = moid.getObjectId().toString();
		if (ifOid.contains("L3 VLAN")) {
			return true;
		}
		return false;
	}
}
