package com.ericsson.mlcraft.common.util;

import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Iterator;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpProperties;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.common.ByteArray;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.relation.RelationResult;

public final class MLNEUtil {

	protected static final String MIB_XF_CAPABILITY_TABLE_NAME = "xfCapabilityEntry"; // NOI18N
	protected static final String MIB_XF_CAPABILITY_NAME = "xfCapabilityName"; // NOI18N
	protected static final String MIB_XF_CAPABILITY_VALUE = "xfCapabilityValue"; // NOI18N

	public static final int CAPABILITY_NOT_FOUND = -1;

	private static final int HOP_VIEW_STATUS_DOWN = 2;

	/**
	 * Returns the MOID of the NE that is the researval NE for this tool instance.
	 * 
	 * @return MOID
	 */
	public static MOID getMoid() {
		MOID m = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID"); // NOI18N
		return m;
	}

	/**
	 * Returns the node types of this NE (as an EnumSet of MLNE.NodeType), or null if they could not be read.
	 * 
	 * @return EnumSet<NodeType>
	 */
	public static EnumSet<MLNE.NodeType> getType() {
		try {
			@SuppressWarnings("unchecked") // NOI18N
			EnumSet<MLNE.NodeType> type = (EnumSet) MgtUtil.getInstance().getAttribute(getMoid(), "Type");
			return type;
		} catch (Exception e) {
			Logger.getLogger().error(e);
			return null;
		}
	}

	/**
	 * Checks the node type of this NE.
	 * 
	 * @param type
	 *            the node types to check
	 * 
	 * @return true if the NE is of any of the given node types
	 */
	public static boolean isType(MLNE.NodeType... type) {
		EnumSet<MLNE.NodeType> nt = getType();

		for (MLNE.NodeType t : type) {
			// A null type set makes every check false rather than throwing.
			if (nt != null && nt.contains(t)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns the standard on this node.
	 * 
	 * @return the standard of this node wrapped in AxxEnum
	 */
	public static AxxEnum getTelecomStandard() {
		try {
			AxxEnum type = (AxxEnum) MgtUtil.getInstance().getAttribute(getMoid(),
					"SystemType"); // NOI18N
			return type;
		} catch (Exception e) {
			Logger.getLogger().error(e);
			// Default
			return new AxxEnum(1, "SYSTEM_TYPE"); // NOI18N
		}
	}

	/**
	 * Checks the standard of this node.
	 * 
	 * @param standard
	 *            the standard to check
	 * 
	 * @return true if the node is of standard type
	 */
	public static boolean isTelecomStandard(Integer... standard) {
		// Compares against the standard's integer value, so callers pass the numeric codes.
		return Arrays.asList(standard).contains(getTelecomStandard().value());
	}

	public static AxxEnum xf2MLCraftSeverity(AxxEnum xfSeverity) {
		// The value is narrowed to a byte, so values outside -128..127 wrap before the switch.
		return xf2MLCraftSeverity((byte) xfSeverity.value());
	}

	public static AxxEnum mlCraftSeverityToXf(AxxEnum mlCraftSeverity) {
		return mlCraftSeverityToXf((byte) mlCraftSeverity.value());
	}

	/**
	 * Maps MLCraft severity to XF severity: 0→1, 1→5, 2→4, 3→3, 4→2, 5→0, anything else →6.
	 */
	public static AxxEnum mlCraftSeverityToXf(byte mlCraftSeverity) {
		int intResult;
		switch (mlCraftSeverity) {
		case 0:
			intResult = 1;
			break;
		case 1:
			intResult = 5;
			break;
		case 2:
			intResult = 4;
			break;
		case 3:
			intResult = 3;
			break;
		case 4:
			intResult = 2;
			break;
		case 5:
			intResult = 0;
			break;
		default:
			intResult = 6;
			break;
		}
		return new AxxEnum(intResult, "XF_SEVERITY");
	}

	/**
	 * Transform from xf severity to our(AxxSuite's) severity
	 *
	 * @param xfSeverity
	 *            the severity according to the XF naming convention.
	 * @return severity in AxxSuite naming convention.
	 */
	public static AxxEnum xf2MLCraftSeverity(byte xfSeverity) {
		int intResult;
		switch (xfSeverity) {
		case 0:
			intResult = 5;
			break;
		case 1:
			intResult = 0;
			break;
		case 2:
			intResult = 4;
			break;
		case 3:
			intResult = 3;
			break;
		case 4:
			intResult = 2;
			break;
		case 5:
			intResult = 1;
			break;
		default:
			intResult = 6;
			break;
		}
		return new AxxEnum(intResult, "MLCRAFT_SEVERITY");
	}

	/**
	 * Check if MLCraft is running in a locally connected mode.
	 *
	 * @return if MLCraft is running in a locally connected mode, return <code>true</code>, otherwise return <code>false</code>
	 *
	 */
	public static boolean isLocallyConnected() {
		boolean isLocallyConnected = false;
		SnmpProperties properties = (SnmpProperties) SnmpUtil.getSnmpResource().getProperties();
		// Only this exact IP of the SNMP connection counts as a local connection.
		if (properties.getIp().equals("10.0.0.1")) { // NOI18N
			isLocallyConnected = true;
		}
		return isLocallyConnected;
	}

	/**
	 * Returns the status if the craft license is in stalled or not
	 *
	 * @return <code>true</code> if craft license is installed, otherwise <code>false</code>
	 */
	public static boolean isCraftLicInstalled() {
		boolean isLicInstalled = false;
		try {
			isLicInstalled = ((Boolean) MgtUtil.getInstance().getAttribute(
					IMUtil.getInstance().getNe(MLNEUtil.getMoid()),
					"CraftLicInstalled")).booleanValue();
		} catch (Exception e) {
			// IGNORE
		}
		return isLicInstalled;
	}

	/**
	 * Returns the status if Extended RF Thresholds is supported
	 *
	 * @return <code>true</code> if supported, otherwise <code>false</code>
	 */
	public static boolean isExtendedRfThresholdsSupported(MOID m) {
		return MLNEUtil.isType(MLNE.NodeType.TN) && !m.getClassname().toString().contains("DualCarrier");
	}

	/**
	 * Returns the status if the craft license is limited
	 *
	 * @return <code>true</code> if craft license is limited, otherwise <code>false</code>
	 */
	public static boolean isCraftLicLimited() {
		// A local connection is never license limited, whatever the license state.
		if (MLNEUtil.isLocallyConnected()) {
			return false;
		} else {
			return !MLNEUtil.isCraftLicInstalled();
		}
	}

	/**
	 * Return associated SnmpResource of ManagedResource objects.
	 *
	 * @return associated SnmpResource of ManagedResource
	 */
	public static SnmpResource getSnmpResource() {
		MBeanContainer c = (MBeanContainer) ServiceLocator.getInstance().lookup("MBeanContainer", false); // NOI18N
		Collection<ManagedResource> resources = c.getMResources();
		if (resources != null) {
			for (Iterator<ManagedResource> iterator = resources.iterator(); iterator.hasNext();) {
				ManagedResource resource = iterator.next();
				// The first SnmpResource found is returned; null if the container holds none,
				// which getHopViewStatus would then dereference.
				if (resource instanceof SnmpResource) {
					return (SnmpResource) resource;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the HopView status from the xfCGIfHopViewStatus Oid from the instanceID for the given IRadioLinkTermNode Node.
	 *
	 * @param rlt
	 *            for which to get the status
	 * @return if the status could not be fetched, will default to HOP_VIEW_STATUS_DOWN
	 */
	public static Integer getHopViewStatus(IRadioLinkTermNode rlt) {
		Integer hopViewStatus = Integer.valueOf(HOP_VIEW_STATUS_DOWN);

		if (rlt != null) {
			Integer instanceID = rlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.INTERFACE);

			// An index of -1 means no interface relation, and the status stays down.
			if (instanceID.intValue() != -1) {
				String oid = "xfCGIfHopViewStatus." + instanceID.toString(); // NOI18N
				SnmpAdapter snmpAdapter = getSnmpResource().getAdapter();
				hopViewStatus = (Integer) snmpAdapter.getAttribute(oid, null);

				// A status the node does not answer is also reported as down.
				if (hopViewStatus == null) {
					hopViewStatus = Integer.valueOf(HOP_VIEW_STATUS_DOWN);
				}
			}

		}

		return hopViewStatus;
	}

	/**
	 * Does this MLNE support this capability? The function is used in case you don't have a NE object to check, only a connection to the node
	 *
	 * @param capabilityName
	 * @param snmpResource
	 * @return true in case of capability is available on MLNE otherwise false
	 */
	public static boolean hasCapability(String capabilityName, SnmpResource snmpResource) {
		// Only a capability value of exactly 1 counts as present; missing capabilities give -1.
		return getCapability(capabilityName, snmpResource) == 1;
	}

	/**
	 * Retrieves the capability value
	 *
	 * @param capabilityName
	 * @param snmpResource
	 * @return Capability value if the capability of the node otherwise returns -1
	 */
	public static int getCapability(String capabilityName, SnmpResource snmpResource) {
		SnmpTable capabilityTable = getXFCapabilityTable(snmpResource.getAdapter());
		int rowCount = capabilityTable.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			String existingCapaName = (String) capabilityTable.getValueAt(i, MIB_XF_CAPABILITY_NAME);
			String existingCapaValue = (String) capabilityTable.getValueAt(i, MIB_XF_CAPABILITY_VALUE);
			// The first row whose name matches wins; its value string must parse as an integer or
			// this throws.
			if (existingCapaName.equals(capabilityName)) {
				return Integer.valueOf(existingCapaValue).intValue();
			}
		}
		return -1;
	}

	/**
	 * Reads the name and value columns of the XF capability table.
	 */
	private static SnmpTable getXFCapabilityTable(SnmpAdapter snmpAdapter) {
		String[] columnOids = { MIB_XF_CAPABILITY_NAME, MIB_XF_CAPABILITY_VALUE };
		return snmpAdapter.getTable(MIB_XF_CAPABILITY_TABLE_NAME, columnOids, 999, null);
	}

	public static boolean isML669x() {
		AxxEnum chassisType = null;

		try {
			chassisType = Util.getChassisType();
		} catch (Exception e) {
			// IGNORE - Treating it now as not ML669x
		}

		return (chassisType == null) ? false : chassisType.getLabel().startsWith("amm 669");
	}

	public static boolean isML66() {
		AxxEnum chassisType = null;
		AxxEnum npuType = null;
		boolean isML66 = false;

		try {
			chassisType = Util.getChassisType();
			npuType = Util.getNpuType();
		} catch (Exception e) {
			// IGNORE
		}

		if (chassisType != null && npuType != null) {
			// NPU type 90 excludes an otherwise matching 63/66 chassis; ML66 needs both chassis
			// and NPU type readable.
			isML66 = (chassisType.getLabel().startsWith("amm 63") || chassisType.getLabel().startsWith("amm 66"))
					&& npuType.value() != 90;
		}

		return isML66;
	}

	public static boolean isML66xx() {
		AxxEnum chassisType = null;

		try {
			chassisType = Util.getChassisType();
		} catch (Exception e) {
			// IGNORE - Treating it now as not ML66xx
		}

		if (chassisType != null) {
			String chassiLabel = chassisType.getLabel();
			if (chassiLabel.startsWith("amm 66") || chassiLabel.startsWith("amm 63"))
				return true;
		}

		return false;
	}

	public static boolean isML6651() {
		AxxEnum chassisType = null;

		try {
			chassisType = Util.getChassisType();
		} catch (Exception e) {
			// IGNORE
		}

		return (chassisType == null) ? false : chassisType.getLabel().startsWith("amm 6651");
	}

	public static boolean isLeafNode() {
		AxxEnum chassisType = null;

		try {
			chassisType = Util.getChassisType();
		} catch (Exception e) {
			// IGNORE
		}
		if (chassisType != null) {
			String chassiLabel = chassisType.getLabel();
			// Leaf nodes are recognised purely by chassis label prefix, so a failed chassis read
			// gives false.
			if (chassiLabel.startsWith("amm 6651") || chassiLabel.startsWith("amm 6366"))
				return true;
		}

		return false;
	}

	public static boolean isAutoSwPortAssignmentSupported() {
		return EthernetUtil.isAutoSwPortAssignmentSupported();
	}

	public static boolean isEthernetProbeUnsupported() {
		return EthernetUtil.isEthernetProbeUnsupported();
	}

	static public boolean getIsTDMSupport(MOID moid) {
		boolean isTSSupport = false;
		String[] toClass = { "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU" };
		MOID rlt = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal",
				moid.getObjectId().getId().split("\\.")[0], moid.getResourceId());
		RelationResult[] result;
		try {
			result = MgtUtil.getInstance().getRelationService().getReferencedMBeans("*", "parent", rlt, "child",
					toClass, 5);
			// Only the first related MMU is used; no result makes this throw, which the catch
			// turns into TDM supported.
			MOID mmuMoid = result[0].getMOID();
			ByteArray MmuCapability = (ByteArray) MLNEUtil.getSnmpResource()
					.getAttribute(mmuMoid, "MmuCapabilityBits");
			if (MmuCapability == null) {
				// A missing capability value, like any failure, is treated as TDM supported;
				// otherwise bit 0 decides.
				isTSSupport = true;
			} else {
				isTSSupport = BitsWrap.getBitValue(MmuCapability.byteValue(), 0);
			}
		} catch (Exception e) {
			Logger.getLogger().warn(e);
			isTSSupport = true;
		}
		return isTSSupport;
	}

}
