/*
 * Gives management views of an LTU line section: protection activity of its module, section and
 * line fault statuses, near- and far-end PM statuses, and STM1 port attributes read from the
 * parent STM1Port. It also reads and writes REI, squelch, trail-trace and DEG settings. Most
 * status getters first ask the LtuAlarmHelper whether the interface is available, and return a
 * fixed default (severity 6, or enable status 2) when it is not. Summary methods fold several
 * getters into one severity by keeping the smallest value. Settings are written straight to the
 * resource, and the REI and squelch getters report false whenever the parent LTU_155_ANSI is out
 * of service.
 */
package com.ericsson.mlne.im.app.ltu.interfaces;

import com.ericsson.mlcraft.alarmhandling.AlarmHandlingHelper;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.app.ltu.common.LtuAlarmHelper;
import com.ericsson.mlne.im.common.interfaces.Interface;

import java.util.HashMap;

import no.dravivio.bs.BSLookup;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.msg.EnvironmentException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.poll.AlarmHandlingStrategy;

public class Line_Section extends Interface {
	private static final long serialVersionUID = 6964910771446504785L;

	protected static Logger log = Logger.getLogger();

	/**
	 * REI codes are the reverse of the squelch codes: here 2 means enabled and 1 disabled.
	 */
	private static final int EV_SDH_LINE_REI_SUPPORT_ENABLED = 2;

	private static final int EV_SDH_LINE_REI_SUPPORT_DISABLED = 1;

	private static final int EV_SQUELCH_ENABLED = 1;

	private static final int EV_SQUELCH_DISABLED = 2;

	private static final int EV_ANSI_MODE = 1;

	/**
	 * Search depth used when looking up the parent LTU_155_ANSI.
	 */
	private static final int LTU_155_ANSI_DEEPTH = 3;

	private static final int LTU_OUT_OF_SERVICE = 2;

	private LtuAlarmHelper helper = null;

	public Line_Section(MBeanInfo info) {
		super(info);
		// The helper is bound to this object and supplies the availability check and the current
		// FM, PM and PM-view statuses.
		helper = new LtuAlarmHelper(this);
	}

	public AxxEnum getMsRsStatus() {
		MOIDList result = null;
		String[] toClasses = { "com.ericsson.mlne.im.common.physical.Module" };
		// Stays 3 unless a single module, a single slot and a protection group are all found. Any
		// exception in the lookups is logged and leaves the 3.
		AxxEnum retVal = new AxxEnum(3, "MSRS_STATUS");
		try {
			// find the module this interface belongs to
			result = searchRelation("AXXRelation", "child", "parent", toClasses, 3);

			// Continues only when exactly one Module parent is found within depth 3.
			if (result.size() == 1) {
				MOID moduleMoid = result.get(0);
				String[] slotClasses = { "com.ericsson.mlne.im.common.physical.Slot" };
				String[] protClasses = { "com.ericsson.mlne.im.common.misc.Protection" };
				result = searchRelation(moduleMoid, "AXXRelation", "child", "parent", slotClasses, 1);

				if (result.size() == 1) {
					// find the protection group through either physical role
					result = searchRelation(moduleMoid, "MLCCrossRelation", "phys_role_1", "prot_role",
							protClasses, 3);

					if (result.size() == 0) {
						result = searchRelation(moduleMoid, "MLCCrossRelation", "phys_role_2", "prot_role",
								protClasses, 3);
					}
					if (result.size() > 0) {
						// Only the first protection group is consulted. An ActiveRx equal to this
						// module gives 1; anything else gives 2.
						MOID activeMoid = (MOID) getAttribute(result.get(0), "ActiveRx");
						if (activeMoid.equals(moduleMoid)) {
							retVal.setValue(1);
						} else {
							retVal.setValue(2);
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.getLogger().warn(e);
		}

		return retVal;
	}

	public int getOperatingMode() {
		// Always reports mode 1, whatever the device state.
		return EV_ANSI_MODE;
	}

	public AxxEnum getLOS() {
		// LOS, LOF and TIM come from the helper's section FM status, and AIS, RDI and DEG from its
		// line FM status. Each gives severity 6 when the interface is unavailable.
		if (helper.isInterfaceAvailable()) {
			return helper.getSectionCurrentFMStatus("LOS");
		} else {
			return new AxxEnum(6, "MLCRAFT_SEVERITY");
		}

	}

	public AxxEnum getLOF() {
		if (helper.isInterfaceAvailable()) {
			return helper.getSectionCurrentFMStatus("LOF");
		} else {
			return new AxxEnum(6, "MLCRAFT_SEVERITY");
		}
	}

	public AxxEnum getTIM() {
		if (helper.isInterfaceAvailable()) {
			return helper.getSectionCurrentFMStatus("TIM");
		} else {
			return new AxxEnum(6, "MLCRAFT_SEVERITY");
		}
	}

	public AxxEnum getAIS() {
		if (helper.isInterfaceAvailable()) {
			return helper.getLineCurrentFMStatus("AIS");
		} else {
			return new AxxEnum(6, "MLCRAFT_SEVERITY");
		}
	}

	public AxxEnum getRDI() {
		if (helper.isInterfaceAvailable()) {
			return helper.getLineCurrentFMStatus("RDI");
		} else {
			return new AxxEnum(6, "MLCRAFT_SEVERITY");
		}
	}

	public AxxEnum getDEG() {
		if (helper.isInterfaceAvailable()) {
			return helper.getLineCurrentFMStatus("DEG");
		} else {
			return new AxxEnum(6, "MLCRAFT_SEVERITY");
		}
	}

	public AxxEnum getES() {
		if (helper.isInterfaceAvailable()) {
			// Near-end counters are read from LineCurrentPMStatus. Far-end ones are read from
			// FarEndLineCurrentPMStatus through getFarEndPMStatus.
			return helper.getPMStatus("LineCurrentPMStatus", "ES");
		} else {
			return new AxxEnum(6, "MLCRAFT_SEVERITY");
		}

	}

	public AxxEnum getSES() {
		if (helper.isInterfaceAvailable()) {
			return helper.getPMStatus("LineCurrentPMStatus", "SES");
		} else {
			return new AxxEnum(6, "MLCRAFT_SEVERITY");
		}
	}

	public AxxEnum getCV() {
		if (helper.isInterfaceAvailable()) {
			return helper.getPMStatus("LineCurrentPMStatus", "CV");
		} else {
			return new AxxEnum(6, "MLCRAFT_SEVERITY");
		}
	}

	public AxxEnum getUAS() {
		if (helper.isInterfaceAvailable()) {
			return helper.getPMStatus("LineCurrentPMStatus", "UAS");
		} else {
			return new AxxEnum(6, "MLCRAFT_SEVERITY");
		}
	}

	public AxxEnum getFarEndES() {
		if (helper.isInterfaceAvailable()) {
			return helper.getFarEndPMStatus("FarEndLineCurrentPMStatus", "FarEndES");
		} else {
			return new AxxEnum(6, "MLCRAFT_SEVERITY");
		}

	}

	public AxxEnum getFarEndSES() {
		if (helper.isInterfaceAvailable()) {
			return helper.getFarEndPMStatus("FarEndLineCurrentPMStatus", "FarEndSES");
		} else {
			return new AxxEnum(6, "MLCRAFT_SEVERITY");
		}
	}

	public AxxEnum getFarEndCV() {
		if (helper.isInterfaceAvailable()) {
			return helper.getFarEndPMStatus("FarEndLineCurrentPMStatus", "FarEndCV");
		} else {
			return new AxxEnum(6, "MLCRAFT_SEVERITY");
		}
	}

	public AxxEnum getFarEndUAS() {
		if (helper.isInterfaceAvailable()) {
			return helper.getFarEndPMStatus("FarEndLineCurrentPMStatus", "FarEndUAS");
		} else {
			return new AxxEnum(6, "MLCRAFT_SEVERITY");
		}
	}

	private MOID getSTM1Moid() {
		// Each STM1 getter repeats this parent lookup rather than keeping the result.
		return RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.common.physical.STM1Port");
	}

	public AxxEnum getSTM1PortOperStatus() {
		MOID stm1moid = getSTM1Moid();
		return (AxxEnum) getAttribute(stm1moid, "PortOperStatus");
	}

	public AxxEnum getSTM1ClockSource() {
		try {
			MOID stm1moid = getSTM1Moid();
			// Any failure, including a missing value whose intValue() throws, returns a
			// severity-typed 6 instead of a clock-source value.
			Integer clockSource = (Integer) resource.getAttribute(stm1moid, "ClockSource");
			return new AxxEnum(clockSource.intValue(), "STM1_PORT_CLOCK_SOURCE");
		} catch (Exception e) {
			return new AxxEnum(6, "MLCRAFT_SEVERITY");
		}
	}

	public AxxEnum getSTM1ClockSourceOperStatus() {
		try {
			MOID stm1moid = getSTM1Moid();
			// Read into the same STM1_PORT_CLOCK_SOURCE enum type as ClockSource.
			Integer clockSource = (Integer) resource.getAttribute(stm1moid, "ClockSourceOperStatus");
			return new AxxEnum(clockSource.intValue(), "STM1_PORT_CLOCK_SOURCE");
		} catch (Exception e) {
			return new AxxEnum(6, "MLCRAFT_SEVERITY");
		}
	}

	public AxxEnum getSTM1PortAdminStatus() {
		MOID stm1moid = getSTM1Moid();
		return (AxxEnum) getAttribute(stm1moid, "PortAdminStatus");
	}

	public String getSTM1MocMoi() {
		MOID stm1moid = getSTM1Moid();
		// Joins the port's Moc and Moi with a single space.
		String mocMoi = (String) resource.getAttribute(stm1moid, "Moc", true) + " " + (String) resource.getAttribute(stm1moid, "Moi", true);
		return mocMoi;
	}

	public AxxEnum getSTM1ClockLoss() {
		MOID stm1moid = getSTM1Moid();
		HashMap<String, Integer> bitIndexMapper = new HashMap<String, Integer>();
		// Clock loss sits at bit offset 1 of ClockFMStatusBits. With no bits, the default severity
		// 6 is kept.
		bitIndexMapper.put("ClockLoss", new Integer(1));
		AxxEnum retVal = new AxxEnum(6, "MLCRAFT_SEVERITY");
		ByteArray clockStatusBits = (ByteArray) resource.getAttribute(stm1moid, "ClockFMStatusBits");
		if (clockStatusBits != null) {
			retVal = BitsWrap.getOffsetMlCraftSeverityFromBits(clockStatusBits, bitIndexMapper.get("ClockLoss").intValue());
		}
		return retVal;
	}

	public AxxEnum getMsPmViewStatus() {
		if (helper.isInterfaceAvailable()) {
			// PM view states default to 2 when the interface is unavailable, so
			// getEnablePerfMonValMS and getEnablePerfMonValRS then report false.
			return helper.getPmViewStatus("MsPmViewStatus");
		} else {
			return new AxxEnum(2, "ENABLE_STATUS");
		}
	}

	public AxxEnum getRsPmViewStatus() {
		if (helper.isInterfaceAvailable()) {
			return helper.getPmViewStatus("RsPmViewStatus");
		} else {
			return new AxxEnum(2, "ENABLE_STATUS");
		}
	}

	public AxxEnum getFMAlarmStatusSummary() {
		// Keeps the smallest value of the six FM getters. Each getter that wins is called twice,
		// which re-reads its status. Example: LOS 6, LOF 3, DEG 2 and the rest 6 gives 2.
		int maxSev = getLOS().value();
		maxSev = getLOF().value() < maxSev ? getLOF().value() : maxSev;
		maxSev = getTIM().value() < maxSev ? getTIM().value() : maxSev;
		maxSev = getAIS().value() < maxSev ? getAIS().value() : maxSev;
		maxSev = getRDI().value() < maxSev ? getRDI().value() : maxSev;
		maxSev = getDEG().value() < maxSev ? getDEG().value() : maxSev;

		return new AxxEnum(maxSev, "MLCRAFT_SEVERITY");
	}

	public AxxEnum getPMAlarmStatusSummary() {
		// The same smallest-value fold, over four near-end and four far-end PM getters.
		int maxSev = getES().value();
		maxSev = getSES().value() < maxSev ? getSES().value() : maxSev;
		maxSev = getCV().value() < maxSev ? getCV().value() : maxSev;
		maxSev = getUAS().value() < maxSev ? getUAS().value() : maxSev;
		maxSev = getFarEndES().value() < maxSev ? getFarEndES().value() : maxSev;
		maxSev = getFarEndSES().value() < maxSev ? getFarEndSES().value() : maxSev;
		maxSev = getFarEndCV().value() < maxSev ? getFarEndCV().value() : maxSev;
		maxSev = getFarEndUAS().value() < maxSev ? getFarEndUAS().value() : maxSev;
		return new AxxEnum(maxSev, "MLCRAFT_SEVERITY");
	}

	public AxxEnum getPMAlarmStatusSummaryFromLog(MOID realMoid) {
		String[] alarms = { "ES", "SES", "CV", "UAS", "FarEndES", "FarEndSES", "FarEndCV", "FarEndUAS" };
		// Starts at 5, so severities of 5 or above never change the result. If no alarm is found,
		// the result is 5.
		int highSev = 5;
		AlarmHandlingStrategy strategy = (AlarmHandlingStrategy) ServiceLocator.getInstance().lookup("AlarmHandlingStrategy", true);
		for (int i = 0; i < alarms.length; i++) {
			String probcause = null;
			try {
				// Maps each PM name to its probcauseq string using this object's class name. A
				// mapping failure is logged and that name is skipped.
				probcause = (String) strategy.mapAlarmAttribute(moid.getClassname(), alarms[i], "probcauseq");
			} catch (Exception e) {
				log.error(e);
			}
			if (probcause != null) {
				// The fault manager is queried for realMoid, not this object's moid, so the caller
				// picks whose alarms are searched. Example: SES at 3 and CV at 4, with nothing
				// else, gives 3.
				Severity sev = BSLookup.getFaultManager().getMostSevereAlarm(
						AlarmHandlingHelper.createAlarmFilterByProbcauseq(realMoid, new String[] { probcause }));
				if (sev != null && sev.value() < highSev) {
					highSev = sev.value();
				}
			}
		}
		return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
	}

	public AxxEnum getAlarmStatusSummary() {
		return getMostSevereAlarm();
	}

	public AxxEnum getAlarmStatusSummaryFromLog(MOID realMoid) {
		// realMoid takes no part; the result equals getAlarmStatusSummary.
		return getMostSevereAlarm();
	}

	public boolean getEnablePerfMonValRS() {
		// True only when the PM view status value is 1.
		return (getRsPmViewStatus().value() == 1);
	}

	public boolean getEnablePerfMonValMS() {
		return (getMsPmViewStatus().value() == 1);
	}

	public boolean getSDHLineREISupport() {
		// An out-of-service parent reads as disabled before the stored flag is checked.
		if (getLTUAdminStatus().value() == LTU_OUT_OF_SERVICE) {
			return false;
		}
		return isEnable("SDHLineREISupport", EV_SDH_LINE_REI_SUPPORT_ENABLED);
	}

	public void setSDHLineREISupport(boolean sdhLineREISupportStatus) {
		setBooleanAttribute(sdhLineREISupportStatus, "SDHLineREISupport", EV_SDH_LINE_REI_SUPPORT_DISABLED, EV_SDH_LINE_REI_SUPPORT_ENABLED);
	}

	public boolean getSquelch() {
		if (getLTUAdminStatus().value() == LTU_OUT_OF_SERVICE) {
			return false;
		}
		return isEnable("Squelch", EV_SQUELCH_ENABLED);
	}

	public boolean getSquelchCapability() {
		ByteArray bits = null;
		try {
			bits = (ByteArray) resource.getAttribute(moid, "SquelchCapability");
		} catch (EnvironmentException ee) {
			// default behaviour if this attribute not found - squelch is true
			// implicit - no squelch bits attribute means that the
			// squelch is true
		}
		// When the attribute is present, bit 0 of its byte value decides the capability.
		return (bits == null ? true : BitsWrap.getBitValue(bits.byteValue(), 0));
	}

	public void setSquelch(boolean squelchStatus) {
		// Writes 1 for enabled and 2 for disabled.
		setBooleanAttribute(squelchStatus, "Squelch", EV_SQUELCH_DISABLED, EV_SQUELCH_ENABLED);
	}

	public void setSDHsonetMediumTrailTraceTransmit(String sDHsonetMediumTrailTraceTransmit) {
		// Trail-trace strings go to the resource as given, with no length or format check here.
		resource.setAttribute(moid, "SDHsonetMediumTrailTraceTransmit", sDHsonetMediumTrailTraceTransmit);
	}

	public void setSDHsonetMediumTrailTraceExpect(String sDHsonetMediumTrailTraceExpect) {
		resource.setAttribute(moid, "SDHsonetMediumTrailTraceExpect", sDHsonetMediumTrailTraceExpect);
	}

	private boolean isEnable(String title, int enableSign) {
		// An absent attribute reads as false. A present value must be an Integer.
		Object result = resource.getAttribute(moid, title);
		if (result == null) {
			return false;
		} else {
			Integer powerRedundancyAdminStatus = (Integer) result;
			return (powerRedundancyAdminStatus.intValue() == enableSign);
		}
	}

	private void setBooleanAttribute(boolean newStatus, String attribute, int disableSign, int enableSign) {
		resource.setAttribute(moid, attribute, (newStatus ? enableSign : disableSign));
	}

	private AxxEnum getLTUAdminStatus() {
		// Admin status comes only from a single LTU_155_ANSI parent within depth 3. Finding none
		// or several leaves a default-constructed AxxEnum.
		MOIDList list = searchParent(new String[] { "com.ericsson.mlne.im.app.ltu.physical.LTU_155_ANSI" }, LTU_155_ANSI_DEEPTH);
		AxxEnum adminStatus = new AxxEnum();
		if (list != null && list.size() == 1) {
			MOID ltu_155_ansi = list.get(0);
			adminStatus = (AxxEnum) getAttribute(ltu_155_ansi, "AdminStatus");
			return adminStatus;
		} else {
			return adminStatus;
		}
	}

    public void setSDHLineDEGThreshold(Integer sdhLineDEGThreshold) {
        // The DEG threshold and monitoring period are written as given, with no range check here.
        resource.setAttribute(moid, "SDHLineDEGThreshold", sdhLineDEGThreshold);
    }

    public void setSDHLineDEGMonPeriod(Integer sdhLineDEGMonPeriod) {
        resource.setAttribute(moid, "SDHLineDEGMonPeriod", sdhLineDEGMonPeriod);
    }
}
