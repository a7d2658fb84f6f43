/*
 * Computes the display attributes of an Ethernet interface management bean: its usage choice list,
 * default user priority, speeds, NPU type, egress QoS, frame size, admin status and LACP
 * performance links. Most getters read raw attributes through the inherited resource for this
 * bean's moid. Others query the management server for related beans, such as Interface,
 * EthernetSwitch, Chassis, Slot and SwitchPortConfig_UNI, located by wildcard ids built from this
 * moid's index part. The usage enum and its allowed values are rebuilt on every call from the
 * switch's current port bitmap. Many getters log errors and return a fallback value instead of
 * throwing.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.ValueConverter;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.ethernet_bridge.utils.EthernetQoSUtil;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.EnvironmentException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;

/**
 * This class is used to handle specific ethernet interface config and state
 * data.
 *
 */
public class EthInterfaceStatusAndConfig extends MrBean {
	private static final long serialVersionUID = 7018868715862363822L;
	/**
	 * Shared index helper, used here to recognise LAN-DCN interface indexes and to map chassis and
	 * slot positions.
	 */
	private static StaticSnmpIdxHelper helper = StaticSnmpIdxHelper.instance();
	/**
	 * Matched as a substring of this bean's object id to pick the LAN-DCN path in
	 * getEthIfCurrentUsage.
	 */
	private static final String IND_LAN_DCN = "EthInterfaceStatusAndConfig.LAN-DCN";
	/**
	 * Integer.MAX_VALUE and -1 are the two 32-bit speed readings that make getSpeed fall back to
	 * the high-speed attribute.
	 */
	private static final long NOT_USED_VALUE1 = 0x7FFFFFFF;
	private static final long NOT_USED_VALUE2 = -1;
	/**
	 * Default result of getMaxFrameSize, kept when no better frame size is found.
	 */
	private static final String MAX_FRAME_SIZE_INTERFACE_NOT_CONNECTED = "N/A";
	private static final String MAX_FRAME_SIZE_INTERFACE_CONNECTED_TO_LAYER1_OR_FRONT_CONNECTOR = "9216";

	public EthInterfaceStatusAndConfig(MBeanInfo info) {
		super(info);
	}

	/**
	 * Returns the same freshly built enum as getPullDownInterfaceUsage.
	 */
	public AxxEnum getPullDownInterfaceUsageOldValue() {
		return getPullDownInterfaceUsage();
	}

	/**
	 * Pairs the current usage number with a constraint computed for that number, so the offered
	 * choices depend on the current value.
	 */
	public AxxEnum getPullDownInterfaceUsage() {
		int currentUsage = getEthIfCurrentUsage();
		return new AxxEnum(currentUsage,
				genEthIfConstraintByCurrUsage(currentUsage));
	}

	/**
	 * For LAN-DCN ids, an xfDcnEthernetPort reading of 1 forces 0x201 whatever is stored. A
	 * missing or non-Integer reading gives 0. Every other case uses the stored
	 * PullDownInterfaceUsage, with null mapped to 0.
	 */
	private int getEthIfCurrentUsage() {
		String attrName = "PullDownInterfaceUsage";
		int currentUsage = 0;
		if (moid.getObjectId().toString().contains(IND_LAN_DCN)) {
			// Reads a scalar through the SNMP adapter with a null index, not through this bean's
			// moid.
			Object dcnModeObj = ((SnmpResource) SnmpUtil.getSnmpResource())
					.getAdapter().getAttribute(
							"xfDcnEthernetPort", null);
			if (dcnModeObj == null || !(dcnModeObj instanceof Integer)) {
				return currentUsage;
			}
			Integer dcnMode = (Integer) dcnModeObj;
			if (dcnMode.equals(1)) {
				currentUsage = 0x201;
			} else {
				currentUsage = (resource.getAttribute(moid, attrName) == null) ? 0
						: (((Integer) resource.getAttribute(moid, attrName))
								.intValue());
			}
		} else {
			currentUsage = (resource.getAttribute(moid, attrName) == null) ? 0
					: (((Integer) resource.getAttribute(moid, attrName))
							.intValue());
		}

		return currentUsage;
	}

	private MOID searchLanDcnMoid() {
		MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
		RelationResult[] lanDcnMoidList = null;
		MOID lanDcnMoid = null;
		try {
			// Searches up to depth 4 below the equipment MOID for LanDcnInterface children and
			// takes the first result.
			lanDcnMoidList = MgtUtil.getInstance().getRelationService()
					.getReferencedMBeans(
							"*",
							"parent",
							neMoid,
							"child",
							new String[] { "com.ericsson.mlne.im.fa.ethernet.LanDcnInterface" },
							4);
			lanDcnMoid = lanDcnMoidList[0].getMOID();
		} catch (RelationNotFoundException e) {
			log.equals(e);
		}
		return lanDcnMoid;
	}

	/**
	 * Builds the allowed values from ports 1..NumBridgePorts. The current port is always offered.
	 * All ports are offered when usage is 0, and with 0x201 only ports whose bitmap bit i-1 is
	 * clear. Example: 4 ports, usage 0x201, bits 0 and 2 set gives ports 2 and 4. With usage 3,
	 * only port 3 is offered. 0x201 is always appended.
	 */
	@SuppressWarnings("deprecation")
	private AxxEnumConstraint genEthIfConstraintByCurrUsage(int currentUsage) {
		TranslationManager tm = TranslationManager.getInstance();
		AxxEnumConstraint ethIfConstraint = new AxxEnumConstraint();
		// Labels and descriptions for 0x201 and 0x202 are copied from the standard
		// ETHERNET_INTERFACE_USAGE constraint.
		AxxEnum oldEnum = new AxxEnum(currentUsage, "ETHERNET_INTERFACE_USAGE");
		AxxEnumConstraint constraint = (AxxEnumConstraint) oldEnum
				.getConstraint().clone();

		MOIDList ethernetSwitchList = context.getManagementServer()
				.queryMBeans(
						new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", null,
								resource.getRID()));
		// Port values are offered only when exactly one EthernetSwitch bean exists for this
		// resource; otherwise the list holds just the fixed values.
		if (ethernetSwitchList.size() == 1
				&& context.getManagementServer().isInstanceOf(
						ethernetSwitchList.get(0),
						"com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch")) {
			try {
				ByteArray portList = (ByteArray) context.getManagementServer()
						.getAttribute(ethernetSwitchList.get(0),
								"BridgeConfigAndStatus.ConnectedBridgePortsBitmap");
				byte[] portArray = portList.byteValue();
				Integer numberOfPorts = (Integer) context
						.getManagementServer().getAttribute(
								ethernetSwitchList.get(0),
								"BridgeConfigAndStatus.NumBridgePorts");
				for (int i = 1; i <= numberOfPorts; i++) {
					if (currentUsage == i) {
						ethIfConstraint.addValue(i, tm.getFormattedString(
								"$ETHERNET.PORT_", new Integer[] { i }), "");
					} else if ((currentUsage == 0x201
							&& !BitsWrap.getBitValue(portArray, i - 1))
							|| (currentUsage == 0)) {
						ethIfConstraint.addValue(i, tm.getFormattedString(
								"$ETHERNET.PORT_", new Integer[] { i }), "");
					}
				}
			} catch (OperationException e) {
				log.error(e);
			} catch (MBeanException e) {
				log.error(e);
			} catch (IndexOutOfBoundsException e) {
				log.error(e);
			}
		}
		// Add layer 1 & front connector value when interface isn't already
		// connected to anything
		if ((currentUsage == 0x201 || currentUsage == 0x202)
				&& (!helper.isLanDcnIfIdx(Long.parseLong(MOIDUtil
						.getIndexPart(moid))))) {
			ethIfConstraint.addValue(0x202, constraint.getLabel(0x202),
					constraint.getDescription(0x202));
		}

		// Add non-connected value
		ethIfConstraint.addValue(0x201, constraint.getLabel(0x201),
				constraint.getDescription(0x201));

		// Removes 0x202 even if it was just added, so on these platforms only ports and 0x201
		// remain.
		if (EthernetQoSUtil.isNewQoSMibSupported()
				|| EthernetUtil.isImprovedL1Supported()) {
			ethIfConstraint.removeValue(0x202);
		}

		return ethIfConstraint;
	}

	/**
	 * Reports 0 whenever the attribute is considered deprecated, so callers never see the raw
	 * value in that case.
	 */
	public Integer getDefaultUserPriority() {
		if (getDefaultUserPriorityDepricated()) {
			return 0;
		} else {
			return (Integer) resource.getAttribute(moid, "DefaultUserPriority");
		}
	}

	/**
	 * Returns true when the attribute is absent, when the object id has no colon, or when the
	 * Interface with the same index has a Variant outside 1..3. Example: Variant 4 gives true. A
	 * null Variant counts as supported.
	 */
	public boolean getDefaultUserPriorityDepricated() {
		Integer defaultPriority = (Integer) resource.getAttribute(moid,
				"DefaultUserPriority", true);
		if (defaultPriority == null) {
			return true;
		}

		int idx = moid.getObjectId().toString().lastIndexOf(":");
		if (idx != -1) {
			String ifIdx = moid.getObjectId().toString().substring(idx + 1);
			MOID searchMoid = new MOID(
					"com.ericsson.mlne.im.common.interfaces.Interface", "*:"
							+ ifIdx, moid.getResourceId());
			Integer variant = (Integer) resource.getAttribute(searchMoid,
					"Variant", true);
			if (variant != null && (variant < 1 || variant > 3)) {
				return true;
			}

		} else {
			return true;
		}

		return false;
	}

	/**
	 * Reads a 32-bit speed in bits, with absent treated as 0. On a sentinel value, a non-zero
	 * high-speed reading times 1,000,000 replaces it. Example: 0x7FFFFFFF with high speed 10000
	 * gives 10,000,000,000 bits before the megabit conversion. A zero or absent high speed leaves
	 * the sentinel in place.
	 */
	private String getSpeed(String attrSpeed, String attrHighSpeed) {
		Object tmpSpeed = resource.getAttribute(moid, attrSpeed);
		long speed = (tmpSpeed != null) ? (new Long(((Integer) tmpSpeed)
				.intValue()).longValue()) : (0L);
		if ((speed == NOT_USED_VALUE1) || (speed == NOT_USED_VALUE2)) {
			Object tmpVal = resource.getAttribute(moid, attrHighSpeed);
			Long newSpeed = (tmpVal != null) ? (new Long(((Integer) tmpVal)
					.intValue()).longValue()) : (0L);
			if ((newSpeed != null) && (newSpeed.intValue() != 0))
				speed = newSpeed * 1000000L;
		}

		// speed is displayed in Mb and rounded to two digits
		float convertedSpeed = ValueConverter.bitToMbitRounded(speed, 2);
		return ValueConverter.appendZeroForOneDecimalFloat(convertedSpeed);
	}

	public Object getMinSpeed() {
		return getSpeed("MinSpeed", "MinHighSpeed");
	}

	public Object getMaxSpeed() {
		return getSpeed("MaxSpeed", "MaxHighSpeed");
	}

	/**
	 * Keeps only the simple class name after the last dot of the NPU module's class.
	 */
	public String getNPUType() {
		String npuType = null;
		npuType = npuClassName();
		npuType = npuType.substring(npuType.lastIndexOf('.') + 1);
		return npuType;
	}

	/**
	 * Returns 0 when PQoS is supported or the capability bit is clear. Otherwise it returns the
	 * stored ExtendedEgressQoS, or 2 when that value is absent.
	 */
	public AxxEnum getExtendedEgressQoS() {
		AxxEnumConstraint extendedBufferCons = new AxxEnumConstraint();
		extendedBufferCons.addValue(0, "Not Supported", "");
		extendedBufferCons.addValue(1, "Enabled", "");
		extendedBufferCons.addValue(2, "Disabled", "");

		if (EthernetUtil.isPQoSSupported()) {
			return new AxxEnum(0, extendedBufferCons);
		} else {
			if (isExtendedEgressSupported()) {
				Integer egressQoS = (Integer) resource.getAttribute(moid,
						"ExtendedEgressQoS");
				if (egressQoS != null) {
					return new AxxEnum(egressQoS, extendedBufferCons);
				} else {
					return new AxxEnum(2, extendedBufferCons);
				}
			} else {

				return new AxxEnum(0, extendedBufferCons);
			}
		}
	}

	/**
	 * Reads bit 1 of the ExtendedEgressCapability bitmap. An absent value or an
	 * EnvironmentException yields false.
	 */
	private boolean isExtendedEgressSupported() {
		ByteArray extendedEgressCapability = null;
		try {
			extendedEgressCapability = (ByteArray) resource.getAttribute(moid,
					"ExtendedEgressCapability");
		} catch (EnvironmentException ee) {
			log.error(ee);
		}

		return (extendedEgressCapability == null) ? false : BitsWrap
				.getBitValue(extendedEgressCapability.byteValue(), 1);

	}

	/**
	 * Finds the Slot at the chassis' NPU slot index and returns the class of its first Module
	 * child. Returns null when no slot or no module is found.
	 */
	protected String npuClassName() {
		String npuClass = null;
		long slotIndex = getNpuSlotIndex();
		MOID searchNpuMoid = new MOID(
				"com.ericsson.mlne.im.common.physical.Slot", "*:" + slotIndex,
				resource.getRID());
		MOIDList npuList = context.getManagementServer().queryMBeans(
				searchNpuMoid);
		if (!npuList.isEmpty()) {
			MOID npu = RelationSearchUtil.getChild(npuList.get(0),
					"com.ericsson.mlne.im.common.physical.Module");
			npuClass = (npu == null) ? null : npu.getClassname();
		}
		return npuClass;

	}

	/**
	 * Uses the first Chassis bean at the static chassis index. Management errors are rethrown
	 * unchecked, so callers such as getNPUType fail rather than fall back.
	 */
	protected long getNpuSlotIndex() {
		long npuSlot = -1;
		MOID searchChassisMoid = new MOID(
				"com.ericsson.mlne.im.barebone.chassis.Chassis", "*:"
						+ StaticSnmpIdxHelper.instance().getChassisIdx(), null);
		MOIDList mList = context.getManagementServer().queryMBeans(
				searchChassisMoid);
		try {
			Long slotPosition = ((Long) context.getManagementServer()
					.getAttribute(mList.get(0), "NPUSlotPosition"));
			npuSlot = StaticSnmpIdxHelper.instance().getSlotIdx(slotPosition);
			return npuSlot;
		} catch (MBeanException e) {
			throw new RuntimeException(e);
		} catch (OperationException e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * A stored usage of 0x202 gives 9216, and 0x201 keeps N/A. Any other number is read as a
	 * switch port, e.g. 3 reads MaxFrameSize of SwitchPortConfig_UNI "Switch Port:3". With no
	 * stored usage, a LAN-DCN id gives 9216 when its SiteLANUsage value is 2.
	 */
	public String getMaxFrameSize() {
		String maxFrameSize = MAX_FRAME_SIZE_INTERFACE_NOT_CONNECTED;
		Object portIdAttr = resource.getAttribute(moid, "PullDownInterfaceUsage");
		if (portIdAttr != null) {
			String portId = ((Integer) portIdAttr).toString();
			if (portId.equals(String
					.valueOf(0x202))) {
				maxFrameSize = MAX_FRAME_SIZE_INTERFACE_CONNECTED_TO_LAYER1_OR_FRONT_CONNECTOR;
			} else if (portId.equals(String
					.valueOf(0x201))) {
				//Do nothing
			} else {
				MOID switchportConfigUNIMoid = new MOID(
						"com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortConfig_UNI", "SwitchPortConfig_UNI.Switch Port"
								+ ":" + portId, moid.getResourceId());
				Integer maxFrameSizeAttr = (Integer)resource.getAttribute(switchportConfigUNIMoid, "MaxFrameSize");
				if (maxFrameSizeAttr != null) {
					maxFrameSize = maxFrameSizeAttr.toString();
				}
			}
		} else if (moid.getObjectId().getId().contains("LAN-DCN")) {
			// Rebuilds the LanDcnInterface id from the second colon-separated segment of this
			// bean's id.
			MOID lanDcnInterfaceMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.LanDcnInterface",
					"LAN-DCN:" + moid.getObjectId().getId().split(":")[1], moid.getResourceId());
			Object dcnModeAttr = getAttribute(lanDcnInterfaceMoid, "SiteLANUsage");
			if (dcnModeAttr != null) {
				AxxEnum dcnMode = (AxxEnum)dcnModeAttr;
				if (dcnMode.getValue().equals(/*Jumbo*/2)) {
					maxFrameSize = MAX_FRAME_SIZE_INTERFACE_CONNECTED_TO_LAYER1_OR_FRONT_CONNECTOR;
				}
			}
		}
		return maxFrameSize;
	}
	
	public AxxEnum getAdminStatus() {
		return (AxxEnum)getAttribute(getInterfaceMoid(), "AdminStatus");
	}

	/**
	 * Matches Interface beans on the second colon-separated segment of this id and returns the
	 * first match, or null if there is none.
	 */
	private MOID getInterfaceMoid() {
		String instance = this.moid.getObjectId().getId().split(":")[1];
		MOID searchMoid = new MOID("com.ericsson.mlne.im.common.interfaces.Interface", 
				"*:" + instance, this.moid.getResourceId());
		MOIDList interfaces = context.getManagementServer().queryMBeans(searchMoid);
		if (!interfaces.isEmpty()) {
			return interfaces.get(0);
		}
		return null;
	}
	
	/**
	 * Returns true only when a parent NPU exists and its IsWorkingNPU is false. A missing
	 * interface, a missing NPU or a read error gives false.
	 */
	public Boolean getIsParentProtectiveNPU() {
		Boolean isNotProtectiveNPU = true;
		MOID interfaceMoid = getInterfaceMoid();
		if (interfaceMoid != null) {
			MOID npuMoid = RelationSearchUtil.getParent(interfaceMoid, "com.ericsson.mlne.im.barebone.npu.NPU");
			try {
				isNotProtectiveNPU = npuMoid == null || (Boolean)context.getManagementServer().getAttribute(npuMoid, "IsWorkingNPU");
			} catch (OperationException e) {
				log.error(e);
			} catch (MBeanException e) {
				log.error(e);
			}
		}		
		return !isNotProtectiveNPU;
	}
	
	/**
	 * Treats the port as in use unless the usage reads exactly 0x201; a failed read also counts as
	 * in use.
	 */
	private Boolean isPortInUsed() {
		try {
			AxxEnum ifUsage = (AxxEnum)context.getManagementServer().getAttribute(this.moid, "PullDownInterfaceUsage");
			if(ifUsage.value() == 0x201)
				return false;
		} 
		catch (OperationException e) {
			log.error(e);
		} catch (Exception e) {
			log.error("Failed to get PullDownInterfaceUsage", e);
		}
		return true;
	}
	
	/**
	 * True only for a port in use when LACP is supported and counter data exists for the usage
	 * value; any exception gives false.
	 */
	public Boolean getIsDisplayLACPPerformance() {
		if(isPortInUsed()) {
			try {
				AxxEnum port = (AxxEnum)context.getManagementServer().getAttribute(this.moid, "PullDownInterfaceUsage");
				return LAGUtil.getInstance().isLACPSupported() && LAGUtil.getInstance().isExistLACPCountersData(port.value());				
			} catch (Exception e) {
				log.error(e);
			}
		}		
		return false;
	}
	
	/**
	 * Builds the performance MOID from the usage value; returns null for an unused port or on
	 * error.
	 */
	public MOID getLACPPerformanceMoid() {
		if(isPortInUsed()) {
			try {
				AxxEnum port = (AxxEnum)context.getManagementServer().getAttribute(this.moid, "PullDownInterfaceUsage");
				return LAGUtil.getInstance().buildLACPPerformanceMoid(port.value());				
			} catch (Exception e) {
				log.error(e);
			}
		}		
		return null;
	}
	/**
	 * Unlike getExtendedEgressQoS, reflects only the capability bit and ignores PQoS support.
	 */
	public AxxEnum getDeepBuffering() {
		AxxEnumConstraint newConstraint = new AxxEnumConstraint();
		newConstraint.addValue(0, "Not Supported", "");
		newConstraint.addValue(1, "Supported", "");
		return new AxxEnum(isExtendedEgressSupported() ? 1 : 0, newConstraint);
	}

}
