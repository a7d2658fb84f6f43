/*
 * Managed bean for a LAN interface, extending EthernetInterface, whose getters derive values from
 * resource attributes and related beans. Link OAM support comes from the interface variant, and
 * the notification summary combines the Notifications flag with three LinkOam alarm flags. The map
 * EthernetDown severity is read from the LanAlarmAndStatus bean, while primary and secondary
 * protection LANs come from EPP table lookups. setAdminStatus writes the new value and then polls
 * OperStatus until it matches or six sleeps have passed.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.fa.ethernet_portprotection.EPP;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.msg.SystemException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributesOperationException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.OperationException;

public class LanInterface extends EthernetInterface {

	private static final long serialVersionUID = 6503900310763619677L;

	// sub object names
	private static final String SUB_MBEAN_LINKOAM = "LinkOam";
	/**
	 * Sub-bean names are joined as "LinkOam.LinkAlarms.<alarm>" to read the alarm flags through
	 * getAttribute.
	 */
	private static final String SUB_MBEAN_LINKALARMS = "LinkAlarms";

	public LanInterface(MBeanInfo info) {
		super(info);
	}

	/**
	 * @return if the link oam is supported
	 */
	public boolean getLinkOamSupported() {
		int ifVariant = getVariant();
		// Variants 10 through 18 inclusive count as supported, e.g. 9 gives false and 18 gives
		// true.
		return (ifVariant >= 10 && ifVariant <= 18);
	}

	/**
	 * Returns the alarm summary for the LAN interface
	 * 
	 * @return the notifications summary
	 */
	public AxxEnum getNotificationsSummary() {
		AxxEnum value = null;
		boolean level1Alarm = false;
		Integer level1AlarmValue = null;

		try {
			level1AlarmValue = (Integer) resource.getAttribute(moid, "Notifications");
		} catch (SystemException e) {
			// A SystemException while reading Notifications short-circuits to summary value 3.
			return new AxxEnum(3, "NOTIF_SUMMARY");
		}

		if (level1AlarmValue.intValue() == 1) {
			level1Alarm = true;
		}

		// With OAM, Notifications on and all three flags true gives 0, all false gives 1, a mix
		// gives 2, and Notifications off gives 1. Without OAM it is 0 when on and 1 when off.
		if (getLinkOamSupported()) {
			boolean level2Alarm1 = (Boolean) getAttribute(SUB_MBEAN_LINKOAM + "." + SUB_MBEAN_LINKALARMS + "."
					+ "EthernetDown");
			boolean level2Alarm2 = (Boolean) getAttribute(SUB_MBEAN_LINKOAM + "." + SUB_MBEAN_LINKALARMS + "."
					+ "LinkFault");
			boolean level2Alarm3 = (Boolean) getAttribute(SUB_MBEAN_LINKOAM + "." + SUB_MBEAN_LINKALARMS + "."
					+ "LinkOamLoopBack");

			if (level1Alarm) {
				if (level2Alarm1 && level2Alarm2 && level2Alarm3) {
					value = new AxxEnum(0, "NOTIF_SUMMARY");

				} else if (!level2Alarm1 && !level2Alarm2 && !level2Alarm3) {
					value = new AxxEnum(1, "NOTIF_SUMMARY");
				} else {
					value = new AxxEnum(2, "NOTIF_SUMMARY");
				}
			} else {
				value = new AxxEnum(1, "NOTIF_SUMMARY");
			}
		} else {
			if (level1Alarm) {
				value = new AxxEnum(0, "NOTIF_SUMMARY");
			} else {
				value = new AxxEnum(1, "NOTIF_SUMMARY");
			}
		}
		return value;
	}

	@Override
	public void setAdminStatus(AxxEnum newAdminStatus) {
		resource.setAttribute(moid, "AdminStatus", newAdminStatus.getValue());

		// Execute sleepAtLeast -> updating oper status may not be prompt always

		boolean finished = false;
		boolean isNotNullIfOperStatus = true;
		int i = 0;
		// At most six sleeps of at least 1001 ms, so about six seconds before returning without
		// confirmation; a matching OperStatus value ends the loop early, and an interrupted sleep
		// is logged without counting as an attempt.
		while (!finished && i < 6) {
			AxxEnum operStatus = null;
			try {
				operStatus = (AxxEnum) getAttribute(moid, "OperStatus");
			} catch (AttributesOperationException e) {
				Logger.getLogger().debug("Oper Status is null");
				isNotNullIfOperStatus = false;
				// So operStatus will remain null
			}

			if (isNotNullIfOperStatus && newAdminStatus.value() == operStatus.value()) {
				finished = true;
			} else {
				try {
					Util.sleepAtLeast(1001L);
					i++;
				} catch (InterruptedException e) {
					Logger.getLogger().debug(e);
				}
			}
		}
	}

	@Override
	public Map<String, ArrayList<String>> retrieveLicenseAttributes() {

		Map<String, ArrayList<String>> licensedAttributes = new HashMap<String, ArrayList<String>>();

		MgtUtil mgtUtil = MgtUtil.getInstance();
		MOID neMoid = mgtUtil.getNe(moid);

		ArrayList<String> att = new ArrayList<String>();

		// CNX10 NEs license the bare "ifAdminStatus"; others append "." and this interface's index
		// string.
		if (MMUUtil.isCNX10(neMoid)) {
			att.add("ifAdminStatus");
		} else {
			att.add("ifAdminStatus" + "." + Util.getIndexString(moid));
		}

		licensedAttributes.put("AdminStatus", att);

		return licensedAttributes;
	}

	public String getConfigureLinkOAMInfoText() {

		String configureLinkOAMInfoText = "";

		try {
			MgtUtil mgUtill = MgtUtil.getInstance();
			MOID primaryLanMoid = getPrimaryLan();
			MOID secondaryLanMoid = getSecondaryLan();
			String primaryLan = "";
			String secondaryLan = "";

			// Without a secondary, this interface is named as the secondary next to the found
			// primary; without a primary, this interface is the primary. If both are present the
			// names stay empty, and any exception leaves the whole text empty.
			if (secondaryLanMoid == null) {

				primaryLan = (String) mgUtill.getAttribute(primaryLanMoid, "Moi");
				secondaryLan = (String) mgUtill.getAttribute(moid, "Moi");
			} else if (primaryLanMoid == null) {
				primaryLan = (String) mgUtill.getAttribute(moid, "Moi");
				secondaryLan = (String) mgUtill.getAttribute(secondaryLanMoid, "Moi");
			}

			configureLinkOAMInfoText = "The Link OAM Configuration for the protection group LAN " + primaryLan + " +"
					+ secondaryLan + ", is configured on the primary interface LAN " + primaryLan;

		} catch (Exception e) {
			Logger.getLogger().warn(e);

		}

		return configureLinkOAMInfoText;
	}

	public MOID getPrimaryLan() {

		MOID primary = null;

		Integer lanParent = Integer.valueOf(EPP.getLanParent(moid));
		Integer primaryInt = null;

		// The LAN parent goes in as the second argument here and as the first in getSecondaryLan.
		// A non-null port number n becomes a Port MOID "TR:n", whose first LanInterface child is
		// returned; otherwise the result is null.
		primaryInt = EPP.getValueFromTable(null, lanParent);

		if (primaryInt != null) {
			MOID primarySearchMoid = new MOID("com.ericsson.mlne.im.common.physical.Port", "TR:"
					+ primaryInt.toString(), moid.getResourceId());
			MOIDList primaryLan = RelationSearchUtil.getChildren(primarySearchMoid, "com.ericsson.mlne.im.fa.ethernet.LanInterface",
					1);

			primary = primaryLan.get(0);
		}

		return primary;
	}

	public MOID getSecondaryLan() {

		MOID secondary = null;

		Integer lanParent = Integer.valueOf(EPP.getLanParent(moid));
		Integer secondaryInt = null;

		secondaryInt = EPP.getValueFromTable(lanParent, null);

		if (secondaryInt != null) {
			MOID secondarySearchMoid = new MOID("com.ericsson.mlne.im.common.physical.Port", "TR:"
					+ secondaryInt.toString(), moid.getResourceId());
			MOIDList secondaryLan = RelationSearchUtil.getChildren(secondarySearchMoid,
					"com.ericsson.mlne.im.fa.ethernet.LanInterface", 1);
			secondary = secondaryLan.get(0);
		}

		return secondary;
	}

	public Boolean getIsExtendedEgressSupportedOnAnyLAN() {
		boolean isExtendedEgressSupport = false;
		
		AxxEnum egressQoS=null;
		OID lanOID = moid.getObjectId();
		// Reads ExtendedEgressQoS from the "LanStatusAndConfig.<oid>" bean for this interface;
		// only value 1 gives true, while a null object id or a logged lookup error gives false.
		if (lanOID != null) {
			MOID lanStatusAndConfigMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.LanStatusAndConfig",
					"LanStatusAndConfig." + lanOID.toString(), resource.getRID());
			try {
				egressQoS=(AxxEnum)context.getManagementServer().getAttribute(lanStatusAndConfigMoid,
						"ExtendedEgressQoS");
				
			
			if (egressQoS != null && egressQoS.value()==1) {
				isExtendedEgressSupport = true;
			}
			
			} catch (OperationException e) {
				Logger.getLogger().error(e);
			} catch (MBeanException e) {
				Logger.getLogger().error(e);
			}
			
		}
		return isExtendedEgressSupport;
	}

	
	public Integer getMtu() {
		Object objMtu = resource.getAttribute(moid, "Mtu");
		// -1 is returned when Mtu is missing or not an Integer.
		Integer mtu = new Integer(-1);
		if (objMtu != null && objMtu instanceof Integer) {
			mtu = (Integer) objMtu;
		}
		return mtu;
	}

	public EnumSet<EthIfMenuItemDisplayConditions> getMenuItemDisplayCondition() {
		// EMPTY is always in the set; each supported feature and the switch port items are added
		// on top of it.
		EnumSet<EthIfMenuItemDisplayConditions> lanIfMenuItemDisplay = EnumSet.of(EthIfMenuItemDisplayConditions.EMPTY);
		if (getIsExtendedEgressSupportedOnAnyLAN()) {
			lanIfMenuItemDisplay.add(EthIfMenuItemDisplayConditions.EXTENDED_BUFFER_SUPPORTED_ON_LAN);
		}
		if (EthernetUtil.isPQoSSupported()) {
			lanIfMenuItemDisplay.add(EthIfMenuItemDisplayConditions.PQOS);
		}
		if (getLinkOamSupported()) {
			lanIfMenuItemDisplay.add(EthIfMenuItemDisplayConditions.LINK_OAM_SUPPORTED);
		}

		lanIfMenuItemDisplay.addAll(EthernetUtil.getSwitchPortMenuItems(moid));

		return lanIfMenuItemDisplay;
	}
	
	public AxxEnum getEthernetDownForMap() {
		
		// Severity 0 is returned when the MMU is indeterminate, alarms are not shown, the lookup
		// throws, or no EthernetDown entry comes back.
		AxxEnum indeterminate =  new AxxEnum(0, "MLCRAFT_SEVERITY");
		
		if (!isMmuIndeterminate() && showLanAlarm(moid)) {
			String[] att = {"EthernetDown"};
			ManagementServer util = MgtUtil.getInstance().getMgtService();
			try{
				// The LanAlarmAndStatus MOID is read from this interface's resource, and its
				// EthernetDown value is returned as is.
				MOID lanASMoid = (MOID)resource.getAttribute(moid, "LanAlarmAndStatus");
				AttributeList list = util.getAttributes(lanASMoid, att);
				Attribute ethernetDownAlarm = list.getAttribute("EthernetDown");
				
				return ethernetDownAlarm==null?indeterminate:(AxxEnum)ethernetDownAlarm.getValue();
				
			}
			catch(Exception e) {
				Logger.getLogger().warn(e);
				return indeterminate;
			}
		}
		else {
		  return indeterminate;
		}
	}
	
	private Boolean showLanAlarm( MOID moid) {
		Integer notificationStatus = (Integer)resource.getAttribute(moid, "Notifications");
		Integer adminStatus = (Integer)resource.getAttribute(moid, "AdminStatus");
		// Alarms show only when AdminStatus and Notifications both equal 1.
		return adminStatus == 1 && notificationStatus == 1;
	}
	
	private Boolean isMmuIndeterminate() {
		// Only the first MMU parent found is checked, and ModuleSeverity 0 means indeterminate;
		// with no MMU parent the result is false.
		final MOIDList parentList = searchParent(new String[] {"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU"},2);
		if(parentList.size() > 0) {
			AxxEnum ae = (AxxEnum)(getAttribute(parentList.get(0),"ModuleSeverity"));
			if(ae.value() == 0) {
				return true;
			}
		}
		return false;
	}
}
