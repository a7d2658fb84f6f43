/*
 * Exposes a radio link protection interface as a managed object: it reads alarm severities from a
 * linked CG interface alarms object, combines them into a summary, and writes reset values to a
 * ProtectionMode object. The ProtectionMode MOID is built by finding the radio link terminal whose
 * interface relation index matches this object's index part, then adding a near-end or far-end
 * suffix. Field info and titles for the CT details attribute group come from a status group helper
 * that is recreated on each request. The alarms MOID is looked up once and then cached in a field.
 */
package com.ericsson.mlne.im.app.rl.rlv4.interfaces;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.common.interfaces.Interface;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class RLP_IF extends Interface implements IAttributeGroupProvider {
	/**
	 * Stays null until getFieldInfo or getTitle is called with the CT details id, and is then
	 * replaced by a new instance on every such call.
	 */
	private IAttributeGroupHelper carrierTerminationStatusGroup;

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = -2172953084880363929L;

	/**
	 * The only group id that getFieldInfo and getTitle answer; any other id gets null.
	 */
	private static final String CT_DETAILS_GROUP = "RLP_IF_CT_DETAILS_GROUP";

	/**
	 * Attribute name for switch over configuration
	 */
	private static final String ATTR_SW_OVER_CFG = "TxSwitchOverConfiguration";

	/**
	 * Attribute name for switch over Alarm
	 */
	private static final String ATTR_SW_OVER_ALARM_RESET = "TxSwitchOverAlarmReset";

	/**
	 * Attribute name for clear counters
	 */
	private static final String ATTR_PROT_PM_RESET = "ProtectionPMReset";

	/**
	 * Value 5 is the fallback severity in getCgIfAlarm and also the fixed value of
	 * getPerformanceType.
	 */
	private final int DUAL_CARRIER = 5;

	/**
	 * TX Switch over Alarm Reset
	 */
	private final int RLT_TX_SWITCH_OVER_ALARM_RESET = 3;
	/**
	 * Written in place of 3 when the reset flag is false.
	 */
	private final int RLT_TX_SWITCH_OVER_ALARM_NO_RESET = 2;

	/**
	 * Filled lazily by getCG_IF_Moid and never cleared here, so later alarm reads reuse the first
	 * non-null lookup.
	 */
	MOID cgIfAlarmsMoid = null;

	public RLP_IF(MBeanInfo info) {
		super(info);
	}

	/**
	 * Sets the TxSwitchOver alarm reset value on the protection mode
	 * 
	 * @param rltSwitchAlarmReset
	 */
	public void setRLTSwitchAlarmReset(Boolean rltSwitchAlarmReset) {
		// The protection MOID is rebuilt from the current terminal model on each call; a null
		// argument throws NullPointerException at booleanValue.
		MOID m = getProtectionMoid();
		resource.setAttribute(
				m,
				ATTR_SW_OVER_ALARM_RESET,
				rltSwitchAlarmReset.booleanValue() ? RLT_TX_SWITCH_OVER_ALARM_RESET
						: RLT_TX_SWITCH_OVER_ALARM_NO_RESET);
	}

	/**
	 * Sets the protection PM reset value
	 * 
	 * @param clearCounters
	 */
	public void setClearCounters(Integer clearCounters) {
		// The protection MOID is computed here, and the reset value is written to it.
		MOID m = getProtectionMoid();
		resource.setAttribute(m, ATTR_PROT_PM_RESET, clearCounters);
	}

	/**
	 * Returns the field info of the given attribute group
	 * 
	 * @param id
	 */

	public List<FieldInfo> getFieldInfo(String id) {
		// A null id throws NullPointerException inside the init call, before the comparison below.
		initCarrierTerminationStatusGroup(id);

		if (id.equals(CT_DETAILS_GROUP))
			return carrierTerminationStatusGroup.getFieldInfo();

		return null;
	}

	public Boolean getViewPerformance() {
		// Two-step read: this object's ConfigureRadioPerformance attribute holds the MOID of
		// another object, whose ViewPerformance attribute is returned.
		MOID ConfigureRadioPerformanceMoid = (MOID) resource.getAttribute(
				moid, "ConfigureRadioPerformance");
		return (Boolean) getAttribute(ConfigureRadioPerformanceMoid,
				"ViewPerformance");
	}

	/**
	 * Scans every terminal and compares the string form of its interface relation index with this
	 * MOID's index part; the first match wins. For example, index part "7" and a terminal with
	 * interface relation 7 and index 2 gives 2. The result is 0 when nothing matches.
	 */
	public int getRLTLogicalIndex() {
		int rltId = 0;
		String rlpIfIndex = MOIDUtil.getIndexPart(moid);
		for (IRadioLinkTermNode rlt : RadioLinkModelStructure.getInstance()
				.getRLTs().values()) {
			if (String.valueOf(
					rlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.INTERFACE)).equals(
					rlpIfIndex)) {
				rltId = rlt.getIndex();
				break;
			}
		}
		return rltId;
	}

	public MOID getProvider() {
		return moid;
	}

	public String getTitle(String id) {
		initCarrierTerminationStatusGroup(id);
		if (id.equals(CT_DETAILS_GROUP))
			return carrierTerminationStatusGroup.getTitle();
		return null;
	}

	/**
	 * Builds a MOID for this class with the same object and resource ids and reads its CGIfAlarms
	 * attribute. A null result is not cached, so the lookup is retried on the next call.
	 */
	private MOID getCG_IF_Moid() {
		if (cgIfAlarmsMoid == null) {
			MOID rlpIfMoid = new MOID(
					"com.ericsson.mlne.im.app.rl.rlv4.interfaces.RLP_IF",
					moid.getObjectId().toString(), getId().getResourceId());
			cgIfAlarmsMoid = (MOID) resource.getAttribute(rlpIfMoid,
					"CGIfAlarms");
		}
		return cgIfAlarmsMoid;
	}

	/**
	 * For a near-end terminal and logical index 2, the result is "ProtectionMode.RadioLinkTerminal
	 * nearend:2". When no terminal matches, the bare prefix is returned with no suffix.
	 */
	private String getProtectionOid(Integer rltLogicalIndex) {
		String oid = "ProtectionMode.RadioLinkTerminal";
		String rlpIfIndex = MOIDUtil.getIndexPart(moid);
		for (IRadioLinkTermNode rlt : RadioLinkModelStructure.getInstance()
				.getRLTs().values()) {
			if (String.valueOf(
					rlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.INTERFACE)).equals(
					rlpIfIndex)) {
				String tmp = " nearend:";
				if (rlt.isFarEnd()) {
					tmp = " farend:";
				}
				oid += tmp + rltLogicalIndex;
				break;
			}
		}

		return oid;
	}

	/**
	 * Together with getRLTLogicalIndex, this scans the terminal model twice per call.
	 */
	private MOID getProtectionMoid() {
		return new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.ProtectionMode",
				getProtectionOid(getRLTLogicalIndex()), moid.getResourceId());
	}

	/**
	 * 
	 * This method lazy init carrierTerminationStatusFromSlotCard group.
	 * 
	 * @param gID
	 */
	private synchronized void initCarrierTerminationStatusGroup(String gID) {
		// Any other id leaves the field as it was.
		if (gID.equals(CT_DETAILS_GROUP))
			carrierTerminationStatusGroup = new CarrierTerminationStatusGroup(
					gID, moid, getContext());
	}

	/**
	 * Checks whether notification is enable or not
	 */
	private boolean isNotificationEnable() {

		// A value of 1 means disabled and any other value means enabled; a missing attribute
		// throws NullPointerException on unboxing.
		Integer notifications = null;
		notifications = (Integer) resource.getAttribute(moid, "Notifications");
		return (notifications.intValue() == 1) ? false : true;
	}

	/**
	 * 
	 * Checks whether Tx remote Tx switch over is disabled or not
	 */
	private boolean isTxRemoteTxSwitchOverDisabled() {

		// Reads TxSwitchOverConfiguration from the derived ProtectionMode object; a null value
		// throws NullPointerException when it is unboxed to boolean.
		MOID nePhyEntMoid = getProtectionMoid();

		boolean result = false;
		result = (Boolean) resource.getAttribute(nePhyEntMoid,
				ATTR_SW_OVER_CFG);

		// If Switch Over is disabled, set 'Disabled' value for the Tx/ Remote
		// Tx Switch Over instead of 'No detectedAlarm'
		return (result) ? false : true;
	}

	private AxxEnum getCgIfAlarm(String alarm) {
		// This severity of 5 is returned when the read fails with MBeanException, which is logged
		// as a warning; otherwise the XF severity is converted to the MLCRAFT one.
		AxxEnum result = new AxxEnum(DUAL_CARRIER, "MLCRAFT_SEVERITY");
		cgIfAlarmsMoid = getCG_IF_Moid();
		try {
			AxxEnum xfSeverity = (AxxEnum) context.getManagementServer()
					.getAttribute(cgIfAlarmsMoid, alarm);
			result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
		} catch (MBeanException e) {
			Logger.getLogger().warn(e);
		}
		return result;
	}

	public AxxEnum getRltIdAlarm() {
		return getCgIfAlarm("RltId");
	}

	public AxxEnum getHccNe() {
		return getCgIfAlarm("HccNe");
	}

	public AxxEnum getUnableToProtect() {
		return getCgIfAlarm("UnableToProtect");
	}

	public AxxEnum getRfInputThresholdAlarm() {
		return getCgIfAlarm("RfInputThresholdAlarm");
	}

	public AxxEnum getTxSwitchOver() {
		AxxEnum alarm = getCgIfAlarm("TxSwitchOver");
		// The override of 6 runs after the alarm read, so the disabled state takes precedence over
		// any reported severity.
		if (isTxRemoteTxSwitchOverDisabled())
			alarm.setValue(6);

		return alarm;
	}

	public AxxEnum getRemoteTxSwitchOver() {
		AxxEnum alarm = getCgIfAlarm("RemoteTxSwitchOver");
		if (isTxRemoteTxSwitchOverDisabled())
			alarm.setValue(6);

		return alarm;
	}

	public AxxEnum getSummaryAlarm() {
		// Reads all six alarms in one bulk request and keeps the highest raw XF value. Absent
		// entries count as 0, so values 2, absent and 4 give 4, and no alarms give 0. Unlike the
		// single getters, no conversion is applied, and a failure raises a RuntimeException
		// instead of returning a default.
		int highSev = 0;
		// TODO get this list from dynamically
		final String[] rlpIFAlarmList = { "RltId", "HccNe", "UnableToProtect",
				"RfInputThresholdAlarm", "TxSwitchOver", "RemoteTxSwitchOver" };
		cgIfAlarmsMoid = getCG_IF_Moid();
		try {
			AttributeList alarmsAttrList = context.getManagementServer()
					.getAttributes(cgIfAlarmsMoid, rlpIFAlarmList);
			for (int i = 0; i < rlpIFAlarmList.length; i++) {
				AxxEnum axxEnum = (AxxEnum) alarmsAttrList
						.getValue(rlpIFAlarmList[i]);
				int val = 0;
				if (axxEnum != null) {
					val = axxEnum.value();
					if (val > highSev) {
						highSev = val; // maximum aggregate rule
					}
				}

			}
		} catch (MBeanException e) {
			throw new RuntimeException(e);
		}
		return new AxxEnum(highSev, "XF_SEVERITY");
	}

	public AxxEnum getPerformanceType() {
		return new AxxEnum(DUAL_CARRIER, "PERFORMANCE_TYPE");
	}
}
