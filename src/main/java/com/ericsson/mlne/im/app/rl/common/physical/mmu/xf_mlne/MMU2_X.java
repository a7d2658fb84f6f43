/*
 * Abstract managed object for MMU2/X radio modules that derives read-only attributes from the
 * module and its related objects and handles the XPIC companion slot setting. The companion slot
 * uses two calls that share state. setXpicCompanionSlot opens a confirm dialog whose attribute
 * list carries the COPY_FREQ_PROMPT marker. setAttributes strips that marker and records it in
 * copyFreqFlag, and a later setXpicCompanionSlot call made while the flag is set copies this
 * unit's frequency steps, built by getOwnFreqs, to the companion's RF child. Alarm summaries take
 * the lowest AlarmStatusSummary value among matching children, and the presence and MOID getters
 * search children by class name.
 */
package com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.Dialog;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.MLTN_EEMLaunchHelper;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;
import com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributesOperationException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

/**
 * This class contains some of the logic for the MMU2/X-based units.
 */
public abstract class MMU2_X extends MMU implements IMC, MLCraftConstants {

	private static final long serialVersionUID = 634941965697489906L;

	/**
	 * Marker attribute name that setXpicCompanionSlot adds to the dialog's attribute list;
	 * setAttributes removes it before the list reaches the superclass.
	 */
	private static final String COPY_FREQ_PROMPT = "COPY_FREQ_PROMPT";

	// This flag is communication between setXpicCompanionSlot and setAttributes.
	private boolean copyFreqFlag = false;

	// Prompt messages.
	private static final String LANG_TRANSFER_FREQUENCY = "The XPIC companion unit is using\nanother frequency. Do you want to copy the frequency \nsetting the companion unit?";
	/**
	 * The two parts of this message are joined around the companion slot number, giving "...
	 * position 3 is missing..." for slot 3.
	 */
	private static final String LANG_UNIT_MISSING_1 = "MMU or RAU for companion position ";
	private static final String LANG_UNIT_MISSING_2 = " is missing.\nThe value have been saved anyway.";
	private static final String LANG_NO_XPIC_SUP = "Companion unit does not support XPIC.\nThe value have been saved anyway.";
	private static final String LANG_FREQ_NOT_SUP = "Cannot copy the frequency setting to the companion\nunit since it doesn't support the selected frequency.";

	MOID mmuAlarmStatusMoid = null;
	MOID equipmentStatusMoid = null;

	/**
	 * Constructor for MMU2_X.
	 */
	public MMU2_X(MBeanInfo info) {
		super(info);
	}

	/**
	 * Asks MLTN_EEMLaunchHelper for this module's "reset" URL; the resource is cast to
	 * SnmpResource, so any other resource type fails with a ClassCastException.
	 */
	public String getResetURL() {
		return MLTN_EEMLaunchHelper.instance((SnmpResource) resource).getURL(
				moid, "reset");
	}

	public String getRestoreURL() {
		return MLTN_EEMLaunchHelper.instance((SnmpResource) resource).getURL(
				moid, "restore");
	}

	/**
	 * Returns BOOLEAN 1 when this module is the active one in its terminal's protection group, and
	 * 0 when it is not, when protection value 2 is set, or when a read fails.
	 */
	public AxxEnum getActiveMMU() {
		try {
			//get the terminal moid
			MOID terminalMoid = null;
			int i = 0;
			// Because of the post-increment test, getTerminalMoid is tried at most five times (i
			// goes 0 to 4), and each null result is logged.
			while (terminalMoid == null && i++ < 5) {
				terminalMoid = getTerminalMoid();
				if (terminalMoid == null) {
					Logger.getLogger().error(
							"MMU2_X.java terminalMoid is null for MMU "
									+ moid.toString());
				}
			}
			AxxEnum protection = (AxxEnum) context.getManagementServer().getAttribute(terminalMoid, "Protection");
			// A Protection value of 2 returns 0 at once, without reading the protection group.
			if (protection.value() == 2) return new AxxEnum(0,"BOOLEAN");
			
			//find the protection group 
			MOID protectionMoid = RelationSearchUtil.getChild(terminalMoid, "com.ericsson.mlne.im.app.rl.common.logical.protection.RL_Protection", 2);
			//get the current active MMU
			AxxEnum activeMMU = (AxxEnum) context.getManagementServer().getAttribute(protectionMoid, "ActiveMMU");
			
			// The slot's parity selects the matching ActiveMMU value: slot 4 is active only when
			// ActiveMMU is 1, and slot 3 only when it is 2. A slot of 0 from an unknown prefix
			// counts as even.
			long slotNo = getSlotFromModule(moid);
			
			if (slotNo % 2 == 0 ) {
				//even slot number --> corresponding value is 1
				if (activeMMU.value() == 1) return new AxxEnum(1,"BOOLEAN");
				else  return new AxxEnum(0,"BOOLEAN");
			} else {
				//odd slot number --> corresponding value is 2
				if (activeMMU.value() == 2) return new AxxEnum(1,"BOOLEAN");
				else  return new AxxEnum(0,"BOOLEAN");
			}
		} catch (MBeanException e) {
			// Both failure kinds are logged, and control falls through to the BOOLEAN 0 result at
			// the end.
			Logger.getLogger().error("Failed to get the Active MMU", e);
		} catch (OperationException e) {
			Logger.getLogger().error("Failed to get the Active MMU", e);
		}
		return new AxxEnum(0,"BOOLEAN");
	}

	public AxxEnum getTrafficSumaryAlarm() {
		// Always returns a new AxxEnum of type NAEnum, built without a value argument.
		return new AxxEnum("NAEnum");
	}
	
	/**
	 * realMoid is ignored, so the value is computed the same way as the live one.
	 */
	public AxxEnum getTrafficSumaryAlarmFromLog(MOID realMoid) {
		return getTrafficSumaryAlarm();
	}

	/**
	 * Sets the companionSlot attribute and informs the user about a missing
	 * companion unit, missing XPIC support or a differing frequency.
	 * 
	 * @param newVal
	 */
	public void setXpicCompanionSlot(Integer newVal) {
		// After a confirmed prompt, only copy the own frequency to the
		// companion
		if (copyFreqFlag) {
			// Copy branch: the target RF interface is found from the stored XpicCompanionIndex
			// attribute, not from newVal, and it receives the CurrentStepNumber and
			// RFCurrentStepNumber values computed by getOwnFreqs.
			try {
				MOID rfMoid = getCompRFInterfaceMoid(newVal);
				AttributeList atts = getOwnFreqs(rfMoid);
				context.getManagementServer().setAttributes(rfMoid, atts);
			} catch (MBeanException e) {
				Logger.getLogger().error("Failed to set the frequency on the companion", e);
			} catch (OperationException e) {
				Logger.getLogger().error("Failed to set the frequency on the companion", e);
			}
			// The flag is cleared even when the copy failed, so the next call writes the slot
			// normally. The early return skips writing XpicCompanionSlot again.
			copyFreqFlag = false;
			return;
		}
		// Set the attribute no matter what
		resource.setAttribute(moid, "XpicCompanionSlot", newVal);
		// No companion unit found; no message if the new value is 0
		if (getCompSlotFreq(newVal) == null) {
			// A null frequency means no companion RF interface was found, or reading it failed.
			// Slot 0 means no companion, so no message is shown for it.
			if (newVal.intValue() != 0) {
				Dialog.showDialog(LANG_UNIT_MISSING_1 + newVal
						+ LANG_UNIT_MISSING_2);
			}
		} else if (!xpicSupportedInCompanion(newVal)) {
			// The checks run in order: presence, then XPIC support, then frequency range, so each
			// dialog appears only when the earlier checks have passed.
			Dialog
					.showDialog(LANG_NO_XPIC_SUP);
		} else if (!okToCopyFreq(newVal)) {
			// okToCopyFreq is false when this unit's Tx frequency lies outside the companion's
			// TxFrequencyMin..TxFrequencyMax range, so a copy could not be applied.
			Dialog
					.showDialog(LANG_FREQ_NOT_SUP);
		} else if (!getFreq().equalsIgnoreCase(getCompSlotFreq(newVal))) {
			// The frequencies differ, with case ignored. The confirm dialog gets the slot value
			// together with the COPY_FREQ_PROMPT marker, which setAttributes later recognises to
			// set copyFreqFlag.
			AttributeList atts = new AttributeList();
			atts.add(new Attribute("XpicCompanionSlot", newVal));
			atts.add(new Attribute(COPY_FREQ_PROMPT, Boolean.TRUE));
			Dialog.showDialog(moid, atts, true, LANG_TRANSFER_FREQUENCY);
		}
	}

	/**
	 * Removes the COPY_FREQ_PROMPT attribute and remembers whether it was
	 * present before passing the remaining attributes on.
	 */
	@Override
	public AttributeList setAttributes(AttributeList attributes)
			throws MBeanException, OperationException {
		// Handles the setting of the frequency step on the companion MMU or RAU
		// after setting the frequency on one of them.
		Attribute check = attributes.removeAttribute(COPY_FREQ_PROMPT);
		// A non-null result from removeAttribute means the marker was present. Any other attribute
		// list resets the flag, so a stale true value cannot survive an unrelated set.
		if (check != null) {
			copyFreqFlag = true;
		} else {
			copyFreqFlag = false;
		}
		// The marker has already been removed, so the superclass receives only the real
		// attributes.
		return super.setAttributes(attributes);
	}

	/**
	 * @return true - if moid is Far End Terminal Moid
	 */
	protected boolean isFarEndTerminal() {
		// Far-end status depends only on whether the object id contains ":farEnd".
		boolean isFarEnd = (moid.getObjectId().getId().indexOf(":farEnd") >= 0);
		return isFarEnd;
	}

	/**
	 * Extract the slot of the front module. From the Moi string the last
	 * "xxx:index" will be extracted. Then the slot is calculated from the index
	 * with the help of the StaticSnmpIdxHelper.
	 */
	protected long getSlotFromModule(MOID ModuleMOID) {
		// The suffix after the last ':' is parsed, so "Radio_mmu2:1536" gives 1536. An id with no
		// ':' parses the whole id, and a non-numeric suffix throws NumberFormatException out of
		// this method.
		String index = ModuleMOID.getObjectId().getId();

		// Cut index string like "Radio_mmu2:1536" to "1536"
		index = index.substring(index.lastIndexOf(":") + 1);
		// transform to long
		long idx = Long.parseLong(index);

		long Prefix = StaticSnmpIdxHelper.instance().getPrefix(idx);

		long SlotNo = 0;

		// Prefix 7 asks StaticSnmpIdxHelper for the slot. Prefixes 6 and 5 are mapped to the fixed
		// slots 2 and 3, and any other prefix yields 0.
		if (Prefix == 7) {
			SlotNo = StaticSnmpIdxHelper.instance().getSlotNo(idx);
		} else if (Prefix == 6) {
			SlotNo = 2;
		} else if (Prefix == 5) {
			SlotNo = 3;
		}
		return SlotNo;
	}

	/**
	 * @return Attribute TxFrequency of RL_RF
	 */
	protected String getFreq() {
		// Reads TxFrequency as a String from this module's RF child. On failure it logs the error
		// and returns an empty string, so callers comparing frequencies see a mismatch.
		try {
			MOID moid = RelationSearchUtil.getChild(this.moid,
					"com.ericsson.mlne.im.app.rl.common.interfaces.RF");
			return (String) context.getManagementServer().getAttribute(moid,
					"TxFrequency");
		} catch (MBeanException e) {
			Logger.getLogger().error(e);
		} catch (OperationException e) {
			Logger.getLogger().error(e);
		}
		return "";
	}

	/**
	 * @return Attribute RxFrequency of RL_RF
	 */
	protected String getRecFreq() {
		// Same lookup as getFreq but for RxFrequency. getOwnFreqs uses it only for RAUs whose
		// RxCapability is 2.
		try {
			MOID moid = RelationSearchUtil.getChild(this.moid, "com.ericsson.mlne.im.app.rl.common.interfaces.RF");
			return (String) context.getManagementServer().getAttribute(moid,
					"RxFrequency");
		} catch (MBeanException e) {
			Logger.getLogger().error(e);
		} catch (OperationException e) {
			Logger.getLogger().error(e);
		}
		return "";
	}

	/**
	 * @param
	 * @return Child RL_RF of the MMU at the XpicCompanionIndex position
	 */
	protected MOID getCompRFInterfaceMoid(Integer newVal) {
		// newVal is not used. The companion is found by querying MMU2_X objects in the same
		// resource whose id matches "*:" plus the stored XpicCompanionIndex (index 5 gives "*:5"),
		// and the RF child of the first match is returned.
		Integer idx = (Integer) resource.getAttribute(moid,
				"XpicCompanionIndex");

		MOID searchMoid = new MOID(
				"com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X",
				"*:" + idx.toString(), this.moid.getResourceId());
		MOIDList list = context.getManagementServer().queryMBeans(searchMoid);
		if (!list.isEmpty()) {
			return RelationSearchUtil.getChild(list.get(0),
					"com.ericsson.mlne.im.app.rl.common.interfaces.RF");
		}
		// No matching module gives null, which getCompSlotFreq turns into a null frequency.
		return null;
	}

	/**
	 * @param
	 * @return Attribute TxFrequency of RL_RF child of MMU at
	 *         XpicCompanionIndex position
	 */
	protected String getCompSlotFreq(Integer newVal) {
		// Returns null both when no companion RF interface exists and when reading it fails, and
		// setXpicCompanionSlot treats either case as a missing unit.
		try {
			MOID rfMoid = getCompRFInterfaceMoid(newVal);
			if (rfMoid == null) {
				return null;
			}
			return (String) context.getManagementServer().getAttribute(rfMoid,
					"TxFrequency");
		} catch (MBeanException e) {
			Logger.getLogger().error(e);
		} catch (OperationException e) {
			Logger.getLogger().error(e);
		}
		return null;
	}

	/**
	 * @param
	 * @return true if the own Tx frequency lies within the Tx frequency range
	 *         of the companion
	 */
	protected boolean okToCopyFreq(Integer newVal) {
		// The bounds are inclusive and compared as floats. With min "10700", max "11700" and own
		// "11000", the result is true.
		MOID compRFMoid = getCompRFInterfaceMoid(newVal);
		try {
			String min = (String) context.getManagementServer().getAttribute(
					compRFMoid, "TxFrequencyMin");
			String max = (String) context.getManagementServer().getAttribute(
					compRFMoid, "TxFrequencyMax");
			String freq = getFreq();
			return (Float.valueOf(min) <= Float.valueOf(freq) && Float
					.valueOf(max) >= Float.valueOf(freq));
		} catch (MBeanException e) {
			Logger.getLogger().error(e);
		} catch (OperationException e) {
			Logger.getLogger().error(e);
		}
		// Read failures give false, so setXpicCompanionSlot shows the unsupported-frequency
		// message.
		return false;
	}

	/**
	 * @param newVal
	 * @return true - if XPIC is supported by Companion slot
	 */
	protected boolean xpicSupportedInCompanion(Integer newVal) {
		// newVal is treated as a slot number here, unlike getCompRFInterfaceMoid. The path runs
		// from the slot index to the Slot object, then to its MMU2_X child, then to that child's
		// terminal.
		try {
			boolean bitPipeSupported = false;
			long idx = StaticSnmpIdxHelper.instance()
					.getSlotIdx(newVal.intValue());
			MOID moid = new MOID("com.ericsson.mlne.im.common.physical.Slot",
					"Slot:" + Long.toString(idx), this.moid.getResourceId());
			MOID mmuMoid = RelationSearchUtil.getChild(moid,
					"com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X");

			MOID terminalMoid = RelationSearchUtil.getTerminal(mmuMoid);
			//check the interface type of the terminal
			try {
				AxxEnum termInterface = (AxxEnum)  context.getManagementServer().getAttribute(terminalMoid, "Interfaces");
				// Terminals whose Interfaces value is 4 or 7 are judged by
				// TerminalCapabilityManager. A missing Interfaces attribute is caught, and the
				// code falls back to the channel capability check.
				if (termInterface != null && (termInterface.value() == 4 
						|| termInterface.value() == 7)) {
					bitPipeSupported = true;
				}
			} catch (AttributesOperationException e1) {
				// attribute does not exist
			}

			if (bitPipeSupported) {
				//let the terminal capability manager decide
				return TerminalCapabilityManager.getTerminalCapabilityManager().xPICSupported(terminalMoid);
				
			}

			// Otherwise check the CCDP flag of the MMU channel capability

			AttRef ref = null;

			if (mmuMoid != null) {
				ref = (AttRef) context.getManagementServer().getAttribute(
						mmuMoid, "MMUChannelCapability");
			}

			// Without an MMU, a MMUChannelCapability reference, or a referenced MOID, XPIC counts
			// as unsupported.
			if (ref == null) {
				return false;
			}

			MOID ccMoid = ref.getMoid();

			if (ccMoid == null) {
				return false;
			}

			// All attributes of the channel capability object are fetched with a null name list,
			// and only CCDP is used. Its boolean value is the result.
			AttributeList attrlist = context.getManagementServer()
					.getAttributes(ccMoid, null);


			Attribute attr = attrlist.getAttribute("CCDP");
			
			if (!attr.getBooleanValue()) {
				return false;
			}
			return true;

		} catch (MBeanException e) {
			Logger.getLogger().error("Failed to get ChannelCapability", e);
		} catch (OperationException e) {
			Logger.getLogger().error("Failed to get ChannelCapability", e);
		}
		return false;
	}

	/***************************************************************************
	 * Highest severity of the children of the given classes
	 **************************************************************************/
	private AxxEnum getAlarmSummary(String[] toClasses) {
		// A lower value counts as a higher severity. The search starts from 6, so children with
		// values 4 and 2 give 2, and no children gives 6. A child whose read fails is logged and
		// skipped.
		MOIDList m = RelationSearchUtil.getChildren(moid, toClasses, 10);
		int highSev = 6;
		for (int i = 0; i < m.size(); i++) {
			MOID userInMoid = m.get(i);
			try {
				AxxEnum sev = (AxxEnum) context.getManagementServer()
						.getAttribute(userInMoid, "AlarmStatusSummary");
				int sevVal = sev.value();
				if (sevVal < highSev) {
					highSev = sevVal;
				}
			} catch (OperationException e) {
				log.error(e);
			} catch (MBeanException e) {
				log.error(e);
			}
		}
		return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
	}

	public AxxEnum getE1AlarmSeverity() {
		// E1 severity is taken from the X1, X2 and X3 children, while getE1Present looks for E1,
		// E2 and E3.
		String[] toClasses = { "com.ericsson.mlne.im.common.interfaces.X1",
				"com.ericsson.mlne.im.common.interfaces.X2", "com.ericsson.mlne.im.common.interfaces.X3" };
		return getAlarmSummary(toClasses);
	}
	
	/**
	 * Like the other FromLog variants, this ignores realMoid and reads the current children of
	 * this module.
	 */
	public AxxEnum getE1AlarmSeverityFromLog(MOID realMoid) {
		return getE1AlarmSeverity();
	}

	public AxxEnum getRSAlarmSeverity() {
		// Radio_RS children feed this summary. It is not one of the seven inputs to
		// getTrafficInterfaceSummaryAlarm, and neither is getVC4AlarmSeverity.
		String[] toClasses = { "com.ericsson.mlne.im.app.rl.sdh.interfaces.Radio_RS" };
		return getAlarmSummary(toClasses);
	}
	
	public AxxEnum getRSAlarmSeverityFromLog(MOID realMoid) {
		return getRSAlarmSeverity();
	}

	public AxxEnum getMSAlarmSeverity() {
		String[] toClasses = { "com.ericsson.mlne.im.common.interfaces.MS" };
		return getAlarmSummary(toClasses);
	}
	
	public AxxEnum getMSAlarmSeverityFromLog(MOID realMoid) {
		return getMSAlarmSeverity();
	}

	public AxxEnum getVC4AlarmSeverity() {
		String[] toClasses = { "com.ericsson.mlne.im.common.interfaces.VC_4" };
		return getAlarmSummary(toClasses);
	}
	
	public AxxEnum getVC4AlarmSeverityFromLog(MOID realMoid) {
		return getVC4AlarmSeverity();
	}

	public AxxEnum getTU3AlarmSeverity() {
		String[] toClasses = { "com.ericsson.mlne.im.app.sxu.interfaces.TU_3" };
		return getAlarmSummary(toClasses);
	}
	
	public AxxEnum getTU3AlarmSeverityFromLog(MOID realMoid) {
		return getTU3AlarmSeverity();
	}

	public AxxEnum getTU12AlarmSeverity() {
		String[] toClasses = { "com.ericsson.mlne.im.app.sxu.interfaces.TU_12" };
		return getAlarmSummary(toClasses);
	}
	
	public AxxEnum getTU12AlarmSeverityFromLog(MOID realMoid) {
		return getTU12AlarmSeverity();
	}

	public AxxEnum getAU4AlarmSeverity() {
		String[] toClasses = { "com.ericsson.mlne.im.app.sxu.interfaces.AU4" };
		return getAlarmSummary(toClasses);
	}
	
	public AxxEnum getAU4AlarmSeverityFromLog(MOID realMoid) {
		return getAU4AlarmSeverity();
	}

	public AxxEnum getRS_AlarmSeverity() {
		String[] toClasses = { "com.ericsson.mlne.im.common.interfaces.RS" };
		return getAlarmSummary(toClasses);
	}
	
	public AxxEnum getRS_AlarmSeverityFromLog(MOID realMoid) {
		return getRS_AlarmSeverity();
	}

	public AxxEnum getVC_4AlarmSeverity() {
		String[] toClasses = { "com.ericsson.mlne.im.app.sxu.interfaces.VC4" };
		return getAlarmSummary(toClasses);
	}
	
	public AxxEnum getVC_4AlarmSeverityFromLog(MOID realMoid) {
		return getVC_4AlarmSeverity();
	}

	/**
	 * Highest severity of the traffic interfaces, unless the ModuleSeverity
	 * of the module has the value 0.
	 */
	@Override
	public AxxEnum getTrafficInterfaceSummaryAlarm() {
		// A ModuleSeverity of 0 is returned unchanged

		AxxEnum severity = (AxxEnum) getAttribute(moid, "ModuleSeverity");

		// A ModuleSeverity of 0 is returned as the same object, and no child is read.
		if (severity.value() == 0) {
			return severity;
		}

		int highSev = 6;

		// Each summary walks the children again. The result is the lowest of the seven values, so
		// 5, 3, 6, 6, 6, 4, 6 gives 3.
		int[] severities = { getE1AlarmSeverity().value(),
				getRS_AlarmSeverity().value(), getMSAlarmSeverity().value(),
				getAU4AlarmSeverity().value(), getVC_4AlarmSeverity().value(),
				getTU12AlarmSeverity().value(), getTU3AlarmSeverity().value() };

		for (int i = 0; i < severities.length; i++) {
			int sevVal = severities[i];
			if (sevVal < highSev) {
				highSev = sevVal;
			}
		}

		return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
	}

	/**
	 * True exactly when at least one child of the given classes is found.
	 */
	private Boolean getTPPresent(String[] toClasses) {
		Boolean flag = false;
		MOIDList m = RelationSearchUtil.getChildren(moid, toClasses, 10);

		if (m.size() != 0) {
			flag = true;
		}

		return flag;
	}

	public Boolean getE1Present() {
		// When isPtPModeEnabled returns false, the result is false without a search. getDS1Present
		// does the same.
		if (!isPtPModeEnabled()) {
			return false;
		}

		String[] toClasses = { "com.ericsson.mlne.im.common.interfaces.E1",
				"com.ericsson.mlne.im.common.interfaces.E2", "com.ericsson.mlne.im.common.interfaces.E3" };
		return getTPPresent(toClasses);
	}

	public Boolean getDS1Present() {
		if (!isPtPModeEnabled()) {
			return false;
		}

		String[] toClasses = { "com.ericsson.mlne.im.common.interfaces.DS1",
				"com.ericsson.mlne.im.common.interfaces.DS2", "com.ericsson.mlne.im.common.interfaces.DS3" };
		return getTPPresent(toClasses);
	}

	public Boolean getRSPresent() {
		String[] toClasses = { "com.ericsson.mlne.im.common.interfaces.RS" };
		return getTPPresent(toClasses);
	}

	public Boolean getMSPresent() {
		String[] toClasses = { "com.ericsson.mlne.im.common.interfaces.MS" };
		return getTPPresent(toClasses);
	}

	public Boolean getAU4Present() {
		String[] toClasses = { "com.ericsson.mlne.im.app.sxu.interfaces.AU4" };
		return getTPPresent(toClasses);
	}

	public Boolean getVC4Present() {
		String[] toClasses = { "com.ericsson.mlne.im.app.sxu.interfaces.VC4" };
		return getTPPresent(toClasses);
	}

	public Boolean getTU3Present() {
		String[] toClasses = { "com.ericsson.mlne.im.app.sxu.interfaces.TU_3" };
		return getTPPresent(toClasses);
	}

	public Boolean getTU12Present() {
		String[] toClasses = { "com.ericsson.mlne.im.app.sxu.interfaces.TU_12" };
		return getTPPresent(toClasses);
	}

	/**
	 * Returns the first match in the order getChildren gives, or null when there is none.
	 */
	private MOID getTPMoid(String[] toClasses) {
		MOIDList m = RelationSearchUtil.getChildren(moid, toClasses, 10);

		if (m.size() != 0) {
			return m.get(0);
		}
		return null;
	}

	public MOID getRSMoid() {
		String[] toClasses = { "com.ericsson.mlne.im.common.interfaces.RS" };
		return getTPMoid(toClasses);
	}

	public MOID getMSMoid() {
		String[] toClasses = { "com.ericsson.mlne.im.common.interfaces.MS" };
		return getTPMoid(toClasses);
	}

	public MOID getVC4Moid() {
		String[] toClasses = { "com.ericsson.mlne.im.app.sxu.interfaces.VC4" };
		return getTPMoid(toClasses);
	}

	public MOID getAU4Moid() {
		String[] toClasses = { "com.ericsson.mlne.im.app.sxu.interfaces.AU4" };
		return getTPMoid(toClasses);
	}

	/**
	 * Find the highest and lowest channel number of all childs which have the
	 * given class name.
	 * 
	 * @return a String in the format xx xy
	 */
	public String getFirstAndLastE1Inf() {
		// Keeps the X1 children with the lowest and highest Util.getIndex. Their Moi texts after
		// the last '/' are joined with a space, so ".../3" and ".../7" give "3 7". A single child
		// gives "3 3", and no children gives "".
		MOIDList e1s = RelationSearchUtil.getChildren(moid,
				"com.ericsson.mlne.im.common.interfaces.X1");

		MOID firstE1 = null;
		MOID lastE1 = null;

		long moidFirst = Long.MAX_VALUE;
		long moidLast = Long.MIN_VALUE;
		// Run through all modules shown in this list
		for (MOID e1 : e1s) {
			long moidIndex = Util.getIndex(e1);
			if (moidFirst > moidIndex) {
				moidFirst = moidIndex;
				firstE1 = e1;
			}
			if (moidLast < moidIndex) {
				moidLast = moidIndex;
				lastE1 = e1;
			}
		}

		// Both references are set on the first loop pass, so they are null together only when the
		// list is empty.
		if ((firstE1 != null) && (lastE1 != null)) {
			String firstName = resource.getAttribute(firstE1, "Moi").toString();
			String lastName = resource.getAttribute(lastE1, "Moi").toString();
			return firstName.substring(firstName.lastIndexOf("/") + 1) + " "
					+ lastName.substring(lastName.lastIndexOf("/") + 1);
		} else {
			return "";
		}
	}

	/**
	 * The parameter shadows the moid field. Step limits, step size and base frequencies come from
	 * the given RF interface, but the frequencies come from this module's own getFreq and
	 * getRecFreq. An empty own frequency makes the Double constructor throw before the try block.
	 */
	public AttributeList getOwnFreqs(MOID moid) {
		AttributeList atts = new AttributeList();
		// Get the frequency step of the current MMU
		Double tf = new Double(getFreq());
		try {
			// Read the step limits and the step size
			long stepMax = (Long) context.getManagementServer().getAttribute(
					moid, "StepLimitHigh");
			long stepMin = (Long) context.getManagementServer().getAttribute(
					moid, "StepLimitLow");
			// StepSize is multiplied by 1000 and truncated to an int, so "0.25" gives a step of
			// 250.
			double size = Double.parseDouble((String) context
					.getManagementServer().getAttribute(moid, "StepSize")) * 1000;
			long stepSize = new Long(new Double(size).intValue());
			
			
			MOIDList rauMOIDList = searchRelation(moid,
					"AXXRelation", "child", "parent", new String[] { "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU" }, 2);		
			// ------- get RAU's RxCapability ---------------------
			Object rxCapability = resource.getAttribute(
					rauMOIDList.get(0), "RxCapability", true);
			
			
			long baseTxFrequency = (Long) context.getManagementServer()
					.getAttribute(moid, "BaseTxFrequency");
			// The step number is (frequency × 1000 − base) / step, truncated. With "10.5", a base
			// of 10000 and a step of 250, this gives 2, which is added only if it lies within
			// StepLimitLow..StepLimitHigh.
			double currentStepNumber = ((tf * 1000) - baseTxFrequency)
					/ stepSize;
			Double tx = new Double(currentStepNumber);

			Long ltf = new Long(tx.intValue());

			// An out-of-range step is logged, and CurrentStepNumber is left out of the list, so
			// the companion's Tx setting is not changed.
			if ((ltf <= stepMax) && (ltf >= stepMin)) {
				atts.add(new Attribute("CurrentStepNumber", ltf));
			} else {
				Logger
						.getLogger()
						.error(
								"Failed to set the the Tx Frequency because the radio does not support the selected frequency");
			}
			// The Rx step is added only when the first related RAU reports RxCapability 2. It uses
			// the same step size and limits as the Tx step.
			if (rxCapability != null && ((Integer)rxCapability).intValue() == 2) {	
				Double rf = new Double(getRecFreq());	
				long baseRxFrequency = (Long) context.getManagementServer()
				.getAttribute(moid, "BaseRxFrequency");
				double currentStepNumberRx = ((rf * 1000) - baseRxFrequency)
					/ stepSize;
				Double rx = new Double(currentStepNumberRx);
				Long lrf = new Long(rx.intValue());
				if ((lrf <= stepMax) && (lrf >= stepMin)) {
					atts.add(new Attribute("RFCurrentStepNumber",
							lrf));
				} else {
					Logger
							.getLogger()
							.error(
									"Failed to set the the Rx Frequency because the radio does not support the selected frequency");
				}
			}
		} catch (OperationException e) {
			// Failures are logged as warnings, and whatever steps were already added are still
			// returned.
			Logger.getLogger().warn(e);
		} catch (MBeanException e) {
			Logger.getLogger().warn(e);
		} catch (NumberFormatException e) {
			Logger.getLogger().warn(e);
		}
		return atts;
	}

}
