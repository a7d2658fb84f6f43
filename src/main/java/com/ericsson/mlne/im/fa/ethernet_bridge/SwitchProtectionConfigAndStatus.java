/*
 * Manages switch protection between NPUs: onCreate re-keys the object to the working NPU, and the
 * getters turn device values into display values. setAttributes splits one request into ordered
 * writes, sending some attributes on their own before or after the superclass bulk write, because
 * ProtectionMode, RestoreMode and the loss thresholds interact with other attributes in the same
 * request. Support is derived from the switch's protection variant plus a second NPU module
 * located through the chassis NPU slot. Active-switch choices and the last-switch cause are backed
 * by enum constraints built at call time from NPU MocMoi values, and the two durations are NE
 * UpTime differences formatted as days, hours, minutes and seconds.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.common.MrBean;

import java.util.Formatter;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributesNullValueException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

/**
 * SwitchProtectionConfigAndStatus MBean
 */
public class SwitchProtectionConfigAndStatus extends MrBean implements IMC {

	private static final long serialVersionUID = 2216868999376156472L;

	public SwitchProtectionConfigAndStatus(MBeanInfo moinfo) {
		super(moinfo);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		MOID workingNPUMoid = RelationSearchUtil.getWorkingNPU(moid);
		// Keeps the object id up to and including the first colon and appends the working NPU
		// index, e.g. "P:1" with working NPU index 7 becomes "P:7".
		String resetOid = moid.getObjectId().toString()
				.substring(0, moid.getObjectId().toString().indexOf(":") + 1) + Util.getIndex(workingNPUMoid);
		setId(new MOID(moid.getClassname(), resetOid, moid.getResourceId()));
	}

	/**
	 * Method to set Attributes to SwitchProtectionConfigAndStatus instance
	 * 
	 * @param attList
	 * @return AttributeList
	 * @throws MBeanException
	 * @throws OperationException
	 */
	@Override
	public AttributeList setAttributes(AttributeList attList) throws MBeanException, OperationException {
		AxxEnum activeEthernetSwitch = (AxxEnum) attList.getValueSafe("ActiveEthernetSwitch", AxxEnum.class);
		AxxEnum protectionMode = (AxxEnum) attList.getValueSafe("ProtectionMode", AxxEnum.class);
		AxxEnum newRestoreMode = (AxxEnum) attList.getValueSafe("RestoreMode", AxxEnum.class);
		AxxEnum oldRestoreMode = (AxxEnum) getAttribute("RestoreMode");
		Attribute waitToRestoreTime = attList.getAttribute("WaitToRestoreTime");

		// With protection mode 1 the active switch is dropped from the batch; otherwise
		// ProtectionMode is written alone first, so it is in place before the bulk write, which
		// writes it again along with ActiveEthernetSwitch.
		if (activeEthernetSwitch != null && protectionMode != null) {
			if (protectionMode.value() == 1) {
				attList.removeAttribute("ActiveEthernetSwitch");
			} else {
				setAttribute(attList.getAttribute("ProtectionMode"));
			}
		}

		// Only when RestoreMode actually changes: for new mode 1 the wait time is written before
		// the bulk write; for every change it is removed from the batch, and mode 2 writes it
		// afterwards.
		if (waitToRestoreTime != null && isValueEqualEnum(oldRestoreMode, newRestoreMode)) {
			if (newRestoreMode.value() == 1) {
				setAttribute(waitToRestoreTime);
			}
			attList.removeAttribute("WaitToRestoreTime");

		}

		Attribute lossHighThreshold = attList.getAttribute("ProtectionPacketLossHighThreshold");
		Attribute lossLowThreshold = attList.getAttribute("ProtectionPacketLossLowThreshold");

		// When both thresholds arrive and the new high is not above the current low, low then high
		// are written first, e.g. current low 10, new low 5, new high 8: low 5 then high 8; both
		// are written again in the bulk write.
		if (null != lossHighThreshold && null != lossLowThreshold) {
			int lossHighThresholdValue = ((AxxStepInteger) lossHighThreshold.getValue()).value();
			int oldLossLowThreshold = (int) resource.getAttribute(moid, "ProtectionPacketLossLowThreshold");

			if (lossHighThresholdValue <= oldLossLowThreshold) { // If loss high threshold value is not greater than old
																 // loss low, set new loss low then set loss high
																 // threshold 
				setAttribute(lossLowThreshold);
				setAttribute(lossHighThreshold);
			}
		}

		AttributeList result = new AttributeList();
		result.addAll(super.setAttributes(attList));

		// For new restore mode 2 the wait time is written only after the bulk write has applied
		// the new mode.
		if (waitToRestoreTime != null && isValueEqualEnum(oldRestoreMode, newRestoreMode)) {
			if (newRestoreMode.value() == 2) {
				setAttribute(waitToRestoreTime);
			}
		}

		return result;
	}

	/**
	 * Method to check whether two enums both exist and have different values
	 * @param before old value of Enum
	 * @param after new value of Enum
	 * @return true if both are non-null and their values differ
	 */
	private boolean isValueEqualEnum(AxxEnum before, AxxEnum after) {
		// Returns true only when both enums are present and their values differ.
		return (before != null && after != null) && before.value() != after.value();
	}

	public Boolean getSwitchProtectionSupported() {

		String str = "com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch";
		// The switch object id is the simple class name, "EthernetSwitch".
		String ethSwitchOid = str.substring(str.lastIndexOf(".") + 1);
		MOID ethSwitchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", ethSwitchOid,
				resource.getRID());
		Integer spVariant = (Integer) resource.getAttribute(ethSwitchMoid, "SwitchProtectionVariant");
		Boolean ifHasSecondNpu = false;
		String npuClass = null;

		// Supported only for variant 1 and when a Module with the derived NPU index exists whose
		// class name contains "npu" in any case; index -1 skips the lookup.
		long npuIndex = getNpuIndex();
		if (npuIndex != -1) {
			MOID searchNpuMoid = new MOID("com.ericsson.mlne.im.common.physical.Module", "*:" + npuIndex,
					resource.getRID());
			MOIDList otherNpuList = context.getManagementServer().queryMBeans(searchNpuMoid);
			if (!otherNpuList.isEmpty()) {
				npuClass = otherNpuList.get(0).getClassname();
				if (npuClass.toLowerCase().contains("npu")) {
					ifHasSecondNpu = true;
				}
			}
		}
		return spVariant != null && spVariant == 1 && ifHasSecondNpu;
	}

	public AxxEnum getCauseForLastProtectionSwitch() throws Exception {
		Integer cause = (Integer) resourceGetAttribute(moid, "CauseForLastProtectionSwitch");

		// Causes 3 and 4 use the fixed enum table; any other cause gets a one-entry constraint
		// whose text names the protective NPU, "unit fault" for 2 and "unit removal" otherwise.
		if (cause == 3 || cause == 4) {
			return new AxxEnum(cause.intValue(), "CAUSE_FOR_LAST_PROTECTION_SWITCH");
		}

		// other causes get a text naming the protective NPU
		MOID npu = RelationSearchUtil.getProtectiveNPU(this.moid);
		String npuMocMoi = MgtUtil.getInstance().getAttribute(npu, "MocMoi").toString();

		String switchText = String.format(cause == 2 ? "%s unit fault" : "%s unit removal", npuMocMoi);
		AxxEnumConstraint ec = new AxxEnumConstraint();
		ec.addValue(cause, switchText, switchText);
		return new AxxEnum(cause, ec);
	}

	private long getNpuIndex() {
		long npuIndex = -1;
		MOID searchChassisMoid = new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis",
				"*:" + StaticSnmpIdxHelper.instance().getChassisIdx(), null);
		MOIDList mList = context.getManagementServer().queryMBeans(searchChassisMoid);
		try {
			// Slot position minus one; the chassis type label then selects the index rule, the
			// "6p" rule adding the one back, e.g. slot 3 gives getModuleIdx(2) on a "20p" chassis
			// and getModuleIdx(3) on a "6p" chassis; a later matching rule overrides an earlier
			// one, and no match leaves -1.
			Long npuSlotPosition = (Long) context.getManagementServer().getAttribute(mList.get(0),
					"NPUSlotPosition") - 1;
			AxxEnum chassiType = (AxxEnum) context.getManagementServer().getAttribute(mList.get(0), "Type");

			if (chassiType.getLabel().contains("20p"))
				npuIndex = StaticSnmpIdxHelper.instance().getModuleIdx(npuSlotPosition, chassiType);

			if (chassiType.getLabel().contains("6p"))
				npuIndex = StaticSnmpIdxHelper.instance().getModuleIdx(npuSlotPosition + 1, chassiType);

			if (chassiType.getLabel().contains("2p"))
				npuIndex = StaticSnmpIdxHelper.instance().getModuleIdx(npuSlotPosition, chassiType);
		} catch (MBeanException e) {
			// Attribute read failures surface as an unchecked exception to the caller.
			throw new RuntimeException(e);
		}
		return npuIndex;
	}

	public AxxEnum getActiveEthernetSwitch() {

		// Choices are rebuilt on each call from NPUs up to three levels below the NE, value being
		// the NPU index and label its MocMoi; an NPU whose MocMoi cannot be read is logged and
		// left out.
		AxxEnumConstraint sc = new AxxEnumConstraint();
		MOID neMoid = IMUtil.getInstance().getNe(this.moid);
		MOIDList npuList = RelationSearchUtil.getChildren(neMoid, "com.ericsson.mlne.im.barebone.npu.NPU", 3);
		for (MOID npu : npuList) {
			try {
				String mocMoi = MgtUtil.getInstance().getAttribute(npu, "MocMoi").toString();
				sc.addValue(Util.getIndex(npu), mocMoi, mocMoi);
			} catch (Exception e) {
				Logger.getLogger().error("Failed to check if protective NPU for " + npu.toString(), e);
			}
		}
		Integer activeSwitchIndex = (Integer) resource.getAttribute(moid, "ActiveEthernetSwitch");
		// With no stored value, the first NPU in the built constraint is reported as active.
		if (activeSwitchIndex == null)
			activeSwitchIndex = sc.getAxxValueSet()[0].value();
		return new AxxEnum(activeSwitchIndex.intValue(), sc);
	}

	public String getActiveSwitchMocMoi() {
		AxxEnum activeSwitch = getActiveEthernetSwitch();
		// Returns the MocMoi label that getActiveEthernetSwitch attached to the active NPU index.
		return activeSwitch.getLabel();
	}

	/**
	 * Get the duration since last protection switch formatted as String
	 * 
	 * @return formatted duration
	 */
	public String getDurationSinceLastProtectionSwitch() {
		MOID neMoid = IMUtil.getInstance().getNe(this.moid);
		long currentTime = (Long) resource.getAttribute(neMoid, "UpTime");
		long protUptime = (Long) resource.getAttribute(this.moid, "DurationSinceLastProtectionSwitch");
		
		// The difference is in tens of milliseconds, hence times 10; e.g. 9,000,000 ticks gives
		// 90,000,000 ms, which the steps below split into 1 day, 1 hour, 0 minutes, 0 seconds.
		long timeInMillis = (currentTime - protUptime) * 10;
		String value = "";

		Long days = timeInMillis / 86400000L;
		timeInMillis -= days * 86400000L;

		Long hours = timeInMillis / 3600000L;
		timeInMillis -= hours * 3600000L;

		Long minutes = timeInMillis / 60000L;
		timeInMillis -= minutes * 60000L;

		Long seconds = timeInMillis / 1000;

		StringBuilder sb = new StringBuilder(); 
        Formatter formatter = new Formatter(sb);
        // The translated format receives days, hours, minutes and seconds in that order.
        formatter.format(TranslationManager.getInstance().getString("$MLCraftCommon.DURATION_FORMAT"),
                days, hours, minutes, seconds);
        value = sb.toString();
		formatter.close();
				
		return value;	
	}		

	
	private boolean isSwitchProtected() {
		ManagementServer mgtServer = context.getManagementServer();
		AxxEnum protection = null;
		try {
			protection = (AxxEnum) mgtServer.getAttribute(moid, "Protection");
		} catch (OperationException e) {
			log.error(e);
		} catch (MBeanException e) {
			log.error(e);
		}
		// Protected only for value 2; a failed read is logged and treated as unprotected.
		return (protection != null && protection.value() == 2);
	}
	
	/**
	 * Get the ProtectionUpTime formatted as String
	 * 
	 * @return formatted up time
	 */
	public String getProtectionUpTime() {
		// The zero text for an unprotected switch is fixed rather than taken from the translated
		// format.
		if (!isSwitchProtected())
			return "0 days 00h:00m:00s";
		
		MOID neMoid = IMUtil.getInstance().getNe(this.moid);
		long currentTime = (Long) resource.getAttribute(neMoid, "UpTime");
		long protUptime = (Long) resource.getAttribute(this.moid, "ProtectionUpTime");
		// Same tick-to-duration conversion as getDurationSinceLastProtectionSwitch, measured from
		// ProtectionUpTime.
		long timeInMillis = (currentTime - protUptime) * 10;
		String value = "";

		Long days = timeInMillis / 86400000L;
		timeInMillis -= days * 86400000L;

		Long hours = timeInMillis / 3600000L;
		timeInMillis -= hours * 3600000L;

		Long minutes = timeInMillis / 60000L;
		timeInMillis -= minutes * 60000L;

		Long seconds = timeInMillis / 1000;

		StringBuilder sb = new StringBuilder();
		Formatter formatter = new Formatter(sb);
		formatter.format(TranslationManager.getInstance().getString("$MLCraftCommon.DURATION_FORMAT"), days, hours,
				minutes, seconds);
		value = sb.toString();
		formatter.close();

		return value;
	}		

	/**
	 * Get the MOID of the Working NPU.
	 * 
	 * @return AttRef.
	 */
	public AttRef getWorkingNPU() {
		MOID workingNPUMoid = RelationSearchUtil.getWorkingNPU(this.moid);
		return new AttRef(workingNPUMoid);
	}

	/**
	 * Get the MOID of the Protective NPU.
	 * 
	 * @return AttRef.
	 */
	public AttRef getProtectiveNPU() {
		MOID protectiveNPUMoid = RelationSearchUtil.getProtectiveNPU(this.moid);
		return new AttRef(protectiveNPUMoid);
	}

	/**
	 * Method to get Protection Enable/Disable status
	 * @return protectionStatus
	 */
	public AxxEnum getProtection() {

		AxxEnum protectionStatus = new AxxEnum("SWITCH_PROTECTION_ENABLE_STATUS");
		Object protectionValue = resource.getAttribute(this.moid, "Protection");

		// The resource may return an AttributesNullValueException object as the value; that case
		// and null both report 1.
		if (protectionValue instanceof AttributesNullValueException || protectionValue == null) {
			Integer value = 1; // if Protection Status value is null, set default value Disable
			protectionStatus.setValue((value));
		} else {
			Integer value = (Integer) protectionValue;
			protectionStatus.setValue((value));
		}
		return protectionStatus;
	}

	
}
