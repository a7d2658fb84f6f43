package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.im.app.rl.common.AbstractTerminal;
import com.ericsson.mlne.AC;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityTable;
import java.util.HashMap;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.common.val.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

public class RadioTerminal extends AbstractTerminal implements IMC, AC, MLCraftConstants, ConfigureRadioLinkConstants {
    /**
     * Shared by the low/high and XPIC/multipreamble setters. A non-zero slot first copies XPIC
     * capacity capabilities; 0 skips that copy and is written as is. Afterwards any pending
     * companion MMU is reset to 0 and the pending reference is always cleared, even if the reset
     * fails, so it is applied at most once.
     */
    private void setCompanionSlot(final AxxEnum newEnum, final boolean isHighSlot, final boolean isMultipreambleSupported) {
        if (newEnum.value() != 0) {
            copyXpicCapacityCapabilities(new Integer(newEnum.value()), false);
        }
        if (isMultipreambleSupported) {
            setAttribute(isHighSlot, "Multipreamble.CompanionSlot", Integer.valueOf(newEnum.value()));
        } else {
            setMMUAttr("XpicCompanionSlot", new Integer(newEnum.value()), isHighSlot);
        }

        if (RadioTerminalCallback.otherBpiMMU != null) {
            final ManagementServer mgtServer = MgtUtil.getInstance().getMgtService();
            try {
                mgtServer.setAttribute(RadioTerminalCallback.otherBpiMMU, new Attribute("XpicCompanionSlot", new Integer(0)));
            } catch (final OperationException e) {
                log.error("Can't set companion slot!");
            } catch (final MBeanException e) {
                log.error("Can't set companion slot!");
            } finally {
                // Cleared in finally so a failed reset is not retried on the next call.
                RadioTerminalCallback.otherBpiMMU = null;
            }
        }

    }

    public void setLowSlotXpicCompanionSlot(final AxxEnum newEnum) {
        setCompanionSlot(newEnum, false, false);
    }

    public void setLowSlotMultipreambleCompanionSlot(final AxxEnum companionSlot) {
        setCompanionSlot(companionSlot, false, true);
    }

    public void setHighSlotMultipreambleCompanionSlot(final AxxEnum companionSlot) {
        setCompanionSlot(companionSlot, true, true);
    }



    public Object getHighSlotXpicCompanionSlot() {
        return getXpicCompanionSlotNo(true, false);
    }

    public AxxEnum getLowSlotMultipreambleCompanionSlot() {
        return getXpicCompanionSlotNo(false, true);
    }

    public AxxEnum getHighSlotMultipreambleCompanionSlot() {
        return getXpicCompanionSlotNo(true, true);
    }

    public void setHighSlotXpicCompanionSlot(final AxxEnum newEnum) {
        setCompanionSlot(newEnum, true, false);
    }

    public String getMMULowATPCSupport() {
        final Object obj = getMMUAttr("AtpcCapability", false);
        if (obj == null) {
            return "";
        }

        final AxxEnum enumVal = (AxxEnum) obj;
        // For the MMU, values 5 and above all count as ATPC capable. The RAU getters below accept
        // only exactly 5. Null gives an empty string rather than "No".
        if (enumVal.value() == 5 || enumVal.value() >= 6) {
            // The trailing spaces are part of the returned text; callers may depend on its exact
            // width.
            return "Yes    ";
        } else {
            return "No";
        }
    }

    public String getMMUHighATPCSupport() {
        final Object obj = getMMUAttr("AtpcCapability", true);
        if (obj == null) {
            return "";
        }

        final AxxEnum enumVal = (AxxEnum) obj;
        if (enumVal.value() == 5 || enumVal.value() >= 6) {
            return "Yes    ";
        } else {
            return "No";
        }
    }

    public String getRAULowATPCSupport() {
        final Object obj = getRAUAttr("AtpcCapability", false);
        if (obj == null) {
            return "";
        }

        final AxxEnum enumVal = (AxxEnum) obj;
        if (enumVal.value() == 5) {
            return "Yes    ";
        } else {
            return "No";
        }
    }

    public String getRAUHighATPCSupport() {
        final Object obj = getRAUAttr("AtpcCapability", true);
        if (obj == null) {
            return "";
        }
        final AxxEnum enumVal = (AxxEnum) obj;
        if (enumVal.value() == 5) {
            return "Yes    ";
        } else {
            return "No";
        }
    }

    public Object getLowSlotMMUAdminStatus() {
        final Object obj = getMMUAttr("AdminStatus", false);
        if (obj == null) {
            return new AxxEnum("NAEnum");
        }
        return obj;
    }

    /**
     * An invalid high slot is reported as NAEnum without querying the MMU.
     */
    public Object getHighSlotMMUAdminStatus() {
        if (!isValidHighSlot()) {
            return new AxxEnum("NAEnum");
        }

        final Object obj = getMMUAttr("AdminStatus", true);
        if (obj == null) {
            return new AxxEnum("NAEnum");
        }
        return obj;
    }

    /**
     * The attribute is converted through its string form, so any text other than "true" (ignoring
     * case) reads as false.
     */
    public Boolean getLowSlotMMUInRepair() {
        final Object obj = getMMUAttr("UnitInRepair", false);
        if (obj == null) {
            return false;
        }
        return new Boolean(obj.toString());
    }

    public Boolean getHighSlotMMUInRepair() {
        if (!isValidHighSlot()) {
            return false;
        }
        final Object obj = getMMUAttr("UnitInRepair", true);
        if (obj == null) {
            return false;
        }
        return new Boolean(obj.toString());
    }

    /**
     * Writes the state and then polls until the MMU reports it. There are at most 10 polls at
     * least 1001 ms apart, so this can block for about 10 s and then returns silently even if the
     * state never matched. An interrupt is logged and does not increase the count, so the loop
     * keeps polling. A null read-back throws.
     */
    public void setLowSlotMMUAdminStatus(final AxxEnum newState) {
        setMMUAttr("AdminStatus", newState, false);
        boolean finished = false;
        int i = 0;
        while(finished==false && i < 10) {
            final AxxEnum state = (AxxEnum) getMMUAttr("AdminStatus", false);
            if(newState.value() != state.value()) {
                try {
                    Util.sleepAtLeast(1001);
                    i++;
                } catch (final InterruptedException e) {
                    Logger.getLogger().warn(e);
                }
            } else {
                finished = true;
            }
        }
    }

    /**
     * Same poll and wait as the low slot setter, about 10 s at most, for the high slot MMU.
     */
    public void setHighSlotMMUAdminStatus(final AxxEnum newState) {
        setMMUAttr("AdminStatus", newState, true);
        boolean finished = false;
        int i = 0;
        while(finished==false && i < 10) {
            final AxxEnum state = (AxxEnum) getMMUAttr("AdminStatus", true);
            if(newState.value() != state.value()) {
                try {
                    Util.sleepAtLeast(1001);
                    i++;
                } catch (final InterruptedException e) {
                    Logger.getLogger().warn(e);
                }
            } else {
                finished = true;
            }
        }
    }

    public Object getLowSlotMMUNotifications() {
        final Object o = getMMUAttr("Notifications", false);
        if (o == null) {
            return new AxxEnum("NAEnum");
        }
        return o;
    }

    public void setLowSlotMMUNotifications(final AxxEnum newState) {
        setMMUAttr("Notifications", newState, false);
    }

    public Object getHighSlotMMUNotifications() {
        if (!isValidHighSlot()) {
            return new AxxEnum("NAEnum");
        }

        final Object obj = getMMUAttr("Notifications", true);
        if (obj == null) {
            return new AxxEnum("NAEnum");
        }
        return obj;
    }

    public void setHighSlotMMUNotifications(final AxxEnum newState) {
        setMMUAttr("Notifications", newState, true);
    }

    public Object getLowSlotRAUMocMoi() {
        final Object o = getRAUAttr("MocMoi", false);
        if (o == null) {
            return "";
        }
        return o;
    }

    public Object getHighSlotRAUMocMoi() {
        final Object o = getRAUAttr("MocMoi", true);
        if (o == null) {
            return "";
        }
        return o;
    }

    public Object getLowSlotRAUAdminStatus() {
        final Object obj = getRAUAttr("AdminStatus", false);
        if (obj == null) {
            return new AxxEnum("NAEnum");
        }
        return obj;
    }

    public Object getLowSlotRAUInRepair() {
        final Object obj = getRAUAttr("UnitInRepair", false);
        if (obj == null) {
            return Boolean.FALSE;
        }
        return obj;
    }

    public Object getHighSlotRAUInRepair() {
        if (!isValidHighSlot()) {
            return Boolean.FALSE;
        }
        final Object obj = getRAUAttr("UnitInRepair", true);
        if (obj == null) {
            return Boolean.FALSE;
        }
        return obj;
    }

    /**
     * Same bounded poll as the MMU setters, applied to the low slot RAU.
     */
    public void setLowSlotRAUAdminStatus(final AxxEnum newState) {
        setRAUAttr("AdminStatus", newState, false);
        boolean finished = false;
        int i = 0;
        while(finished==false && i < 10) {
            final AxxEnum state = (AxxEnum) getRAUAttr("AdminStatus", false);
            if(newState.value() != state.value()) {
                try {
                    Util.sleepAtLeast(1001);
                    i++;
                } catch (final InterruptedException e) {
                    Logger.getLogger().warn(e);
                }
            } else {
                finished = true;
            }
        }
    }

    public Object getHighSlotRAUAdminStatus() {
        if (!isValidHighSlot()) {
            return new AxxEnum("NAEnum");
        }

        final Object obj = getRAUAttr("AdminStatus", true);
        if (obj == null) {
            return new AxxEnum("NAEnum");
        }
        return obj;
    }

    /**
     * Same bounded poll as the MMU setters, applied to the high slot RAU.
     */
    public void setHighSlotRAUAdminStatus(final AxxEnum newState) {
        setRAUAttr("AdminStatus", newState, true);
        boolean finished = false;
        int i = 0;
        while(finished==false && i < 10) {
            final AxxEnum state = (AxxEnum) getRAUAttr("AdminStatus", true);
            if(newState.value() != state.value()) {
                try {
                    Util.sleepAtLeast(1001);
                    i++;
                } catch (final InterruptedException e) {
                    Logger.getLogger().warn(e);
                }
            } else {
                finished = true;
            }
        }
    }

    public Object getLowSlotRAUNotifications() {
        final Object o = getRAUAttr("Notifications", false);
        if (o == null) {
            return new AxxEnum("NAEnum");
        }
        return o;
    }

    public void setLowSlotRAUNotifications(final AxxEnum newState) {
        setRAUAttr("Notifications", newState, false);
    }

    public Object getHighSlotRAUNotifications() {
        if (!isValidHighSlot()) {
            return new AxxEnum("NAEnum");
        }

        final Object obj = getRAUAttr("Notifications", true);
        if (obj == null) {
            return new AxxEnum("NAEnum");
        }
        return obj;
    }

    public void setHighSlotRAUNotifications(final AxxEnum newState) {
        setRAUAttr("Notifications", newState, true);
    }

    public Object getLowSlotOutputPower() {
        final Object o = getOutputPower(false);
        if (o == null) {
            return dummyInteger();
        }
        return o;
    }

    public Object getHighSlotOutputPower() {
        final Object o = getOutputPower(true);
        if (o == null) {
            return dummyInteger();
        }
        return o;
    }

    public Object getLowSlotTxAttenuator() {
        final Object o = getAttenuator(false);
        if (o == null) {
            return dummyInteger();
        }
        return o;
    }

    public Object getHighSlotTxAttenuator() {
        final Object o = getAttenuator(true);
        if (o == null) {
            return dummyInteger();
        }
        return o;
    }

    /**
     * Falls back to 0 rather than the dummyInteger used by the other power getters.
     */
    public Object getLowSlotTargetFarEndPowerInput() {
        final Object o = getRFAttr("AtpcSelectedInputPowerFar", false);
        if (o == null) {
            return new Integer(0);
        }
        return o;
    }

    public Object getHighSlotTargetFarEndPowerInput() {
        final Object o = getRFAttr("AtpcSelectedInputPowerFar", true);
        if (o == null) {
            return new Integer(0);
        }
        return o;
    }

    public Object getLowSlotInputAlarmThreshold() {
        final Object o = getInputAlarmThreshold(false);
        if (o == null) {
            return dummyInteger();
        }
        return o;
    }

    public Object getHighSlotInputAlarmThreshold() {
        final Object o = getInputAlarmThreshold(true);
        if (o == null) {
            return dummyInteger();
        }
        return o;
    }

    /**
     * With protection mode 5, the low slot value is copied to the high slot so both stay equal.
     * The high slot setter never copies back to the low slot.
     */
    public void setLowSlotOutputPower(final AxxStepInteger newVal) {
        setRFAttr("SelectedOutputPower", newVal.getValue(), false);
        final AxxEnum ae = (AxxEnum) getProtectionMode();
        if (ae.value() == 5) {
            setHighSlotOutputPower(newVal); // set same value on the high slot
        }
    }

    public void setHighSlotOutputPower(final AxxStepInteger newVal) {
        setRFAttr("SelectedOutputPower", newVal.getValue(), true);
    }

    public void setLowSlotTxAttenuator(final AxxStepInteger newVal) {
        setRFAttr("Attenuator", newVal.getValue(), false);
    }

    public void setHighSlotTxAttenuator(final AxxStepInteger newVal) {
        setRFAttr("Attenuator", newVal.getValue(), true);
    }

    public void setLowSlotInputAlarmThreshold(final AxxStepInteger val) {
        setRFAttr("InputPowerAlarmThreshold", val.getValue(), false);
    }

    public void setHighSlotInputAlarmThreshold(final AxxStepInteger val) {
        setRFAttr("InputPowerAlarmThreshold", val.getValue(), true);
    }

    public Object getLowSlotAtpcMaxOutputPower() {
        final Object o = getAtpcMaxOutputPower(false);
        if (o == null) {
            return dummyInteger();
        }
        return o;
    }

    public Object getHighSlotAtpcMaxOutputPower() {
        final Object o = getAtpcMaxOutputPower(true);
        if (o == null) {
            return dummyInteger();
        }
        return o;
    }

    /**
     * Copied to the high slot when protection mode is 5, as with output power.
     */
    public void setLowSlotAtpcMaxOutputPower(final AxxStepInteger newVal) {
        setRFAttr("AtpcMaxOutputPower", newVal.getValue(), false);
        final AxxEnum ae = (AxxEnum) getProtectionMode();
        if (ae.value() == 5) {
            setHighSlotAtpcMaxOutputPower(newVal); // set same value on the high slot
        }
    }

    public void setHighSlotAtpcMaxOutputPower(final AxxStepInteger newVal) {
        setRFAttr("AtpcMaxOutputPower", newVal.getValue(), true);
    }

    public Object getLowSlotAtpcSelectedInputPowerFar() {
        // A far end that is out of contact gets a placeholder instead of a read of stale values.
        if( isFarEnd() && !getFarEndInContactVal() ) return dummyInteger();
        final Integer sel = (Integer) getRFAttr("AtpcSelectedInputPowerFar", false);
        final Integer min = (Integer) getRFAttr("AtpcMinInputPowerFar", false);
        if (sel == null || min == null) {
            return dummyInteger();
        } else {
            // A minimum of 0xff gives a range pinned to the current value, which stays fixed.
            // Otherwise the range runs from the minimum up to -30 in steps of 1, for example sel
            // -45 and min -60 give a range of -60..-30.
            if (min.intValue() == 0xff) {
                return new AxxStepInteger(sel.longValue(), sel.longValue(), sel.longValue(), 1);
            }
            return new AxxStepInteger(sel.longValue(), min.longValue(), -30, 1);
        }
    }

    public Object getHighSlotAtpcSelectedInputPowerFar() {
        // Same far end contact check and range rules as the low slot, and also returns a
        // placeholder when the high slot is not valid.
        if( isFarEnd() && !getFarEndInContactVal() ) return dummyInteger();
        if (isValidHighSlot()) {
            final Integer sel = (Integer) getRFAttr("AtpcSelectedInputPowerFar", true);
            final Integer min = (Integer) getRFAttr("AtpcMinInputPowerFar", true);
            if (min == null || sel == null) {
                return dummyInteger();
            }
            if (min.intValue() == 0xff) {
                return new AxxStepInteger(sel.longValue(), sel.longValue(), sel.longValue(), 1);
            }
            return new AxxStepInteger(sel.longValue(), min.longValue(), -30, 1);
        }
        return dummyInteger();
    }

    /**
     * Copied to the high slot when protection mode is 5.
     */
    public void setLowSlotAtpcSelectedInputPowerFar(final AxxStepInteger newVal) {
        setRFAttr("AtpcSelectedInputPowerFar", newVal.getValue(), false);
        final AxxEnum ae = (AxxEnum) getProtectionMode();
        if (ae.value() == 5) {
            setHighSlotAtpcSelectedInputPowerFar(newVal); // set same value on the high slot
        }
    }

    public void setHighSlotAtpcSelectedInputPowerFar(final AxxStepInteger newVal) {
        setRFAttr("AtpcSelectedInputPowerFar", newVal.getValue(), true);
    }

    /**
     * A CN element always reports virtual slot 0 here and slot 1 on the high side. Others report
     * their SlotPosition, or 0 if it is missing.
     */
    public Object getLowSlotMMUSlotNo() {
        // For CN, the slot number and position do not match, so return a virtual slot no for display
        final Object element = getMMUAttr("MocMoi", false);
        if (element != null && element.toString().startsWith("CN")) {
            return 0;
        }
        final Object o = getMMUAttr("SlotPosition", false);
        if (o == null) {
            return 0;
        }
        return o;
    }

    public Object getHighSlotMMUSlotNo() {
        // For CN, the slot number and position do not match, so return a virtual slot no for display
        final Object element = getMMUAttr("MocMoi", true);
        if (element != null && element.toString().startsWith("CN")) {
            return 1;
        }
        final Object o = getMMUAttr("SlotPosition", true);
        if (o == null) {
            return 0;
        }
        return o;
    }

    /**
     * The low side also treats PT2010 and PT2020 like CN; the high side checks only CN.
     */
    public Object getLowSlotMMUSlotNoInfo() {
        // For CN and PT2020/2010, the slot number in the slot only includes the extension numnber without slot position. In order to get slot information, get the slot position here
        final Object element = getMMUAttr("MocMoi", false);
        if (element != null && (element.toString().startsWith("CN") ||
                element.toString().startsWith("PT2010") ||
                element.toString().startsWith("PT2020")
                )) {
            return resolveSlotInfo(false);
        }
        final Object o = getMMUAttr("SlotPosition", false);
        if (o == null) {
            return "";
        }
        return "(Pos " + o.toString() + ")";

    }

    public Object getHighSlotMMUSlotNoInfo() {
        // For CN, the slot number in the slot only includes the extension numnber without slot position. In order to get slot information, get the slot position here
        final Object element = getMMUAttr("MocMoi", true);
        if (element != null && element.toString().startsWith("CN")) {
            return resolveSlotInfo(true);
        }
        final Object o = getMMUAttr("SlotPosition", true);
        if (o == null) {
            return "";
        }
        return "(Pos " + o.toString() + ")";
    }

    /**
     * Returns text only when a position exists and the terminal is protected; otherwise it returns
     * an empty string. On a CN500, position 2 is shown as Master and position 3 as Slave. Every
     * other case is shown as "(Pos n)".
     */
    private Object resolveSlotInfo(final boolean highOrLow) {
        final Object o = getMMUAttr("SlotPosition", highOrLow);
        if (o != null && isProtected()) {
            if (o.toString().equals("3")) {
                if (getIsCN500()) {
                    return "(Slave)";
                } else {
                    return "(Pos " + o.toString() + ")";
                }
            } else if (o.toString().equals("2")) {
                if (getIsCN500()) {
                    return "(Master)";
                } else {
                    return "(Pos " + o.toString() + ")";
                }
            } else {
                return "(Pos " + o.toString() + ")";
            }
        }
        // else no slot position or non-protected
        return "";
    }

    public Object getLowSlotRAUOperStatus() {
        final Object obj = getRAUAttr("OperStatus", false);
        if (obj == null) {
            return new AxxEnum("NAEnum");
        }
        return obj;

    }

    public Object getHighSlotRAUOperStatus() {
        if (!isValidHighSlot()) {
            return new AxxEnum("NAEnum");
        }

        final Object obj = getRAUAttr("OperStatus", true);
        if (obj == null) {
            return new AxxEnum("NAEnum");
        }
        return obj;
    }

    public Object getLowSlotMMUOperStatus() {
        final Object obj = getMMUAttr("OperStatus", false);
        if (obj == null) {
            return new AxxEnum("NAEnum");
        }
        return obj;
    }

    public Object getHighSlotMMUOperStatus() {
        if (!isValidHighSlot()) {
            return new AxxEnum("NAEnum");
        }

        final Object obj = getMMUAttr("OperStatus", true);
        if (obj == null) {
            return new AxxEnum("NAEnum");
        }
        return obj;
    }

    // -------- Override resourceSetAttributes to translate the logical row indexes to SNMP row indexes

    /**
     * SetAttributes on Terminal with translation of RowIndex.
     *
     * @param terminalMoid - the temrinal's MOID
     * @param attributes - the attributes to set.
     */
    public void convertRowIndexesAndSet(final MOID terminalMoid, final AttributeList attributes) {
        // Reads the terminal capability bitmap before any attribute is changed; bit 4 decides
        // whether a capacity license is written alongside the row index. A null bitmap is treated
        // as no license support.
        final ByteArray c = (ByteArray)resourceGetAttribute(terminalMoid, "TerminalCapability");
    	
        final boolean isCapacityLicenseSupported = c!=null? c.get(4)  :false;

        // First pass: for each row-index attribute, record the capability entry that its incoming
        // value maps to before anything is refreshed. This has to happen before the second pass,
        // because getCapabilityEntry there may refresh the table and renumber the logical indexes.
        HashMap<String, TerminalCapabilityTable.TerminalCapabilityEntry> oldCapaEntryMap = new HashMap<String, TerminalCapabilityTable.TerminalCapabilityEntry>();
        for (final String an : attributes.getNames()) {
            if (an.equals("RowIndex") || an.equals("MaxRowIndex") || an.equals("ManualRowIndex")) {
                // It is necessary to record the old capability entry before change anything.
                // The SNMP row index can be used to find corresponding capability entry first, then to find the logical row index that the entry can be applied currently.
                TerminalCapabilityTable.TerminalCapabilityEntry old_e = TerminalCapabilityManager.getTerminalCapabilityManager()
                        .getCapabilityEntryWithoutRefresh(terminalMoid, attributes.getAttribute(an).getIntValue());
                oldCapaEntryMap.put(an, old_e);
            }
        }
        // Second pass: translate each logical row index into the SNMP row index that is actually
        // written. Only RowIndex, MaxRowIndex and ManualRowIndex are rewritten; every other
        // attribute is passed through unchanged.
        for (final String an : attributes.getNames()) {
            if (an.equals("RowIndex") || an.equals("MaxRowIndex") || an.equals("ManualRowIndex")) {
                TerminalCapabilityTable.TerminalCapabilityEntry e = TerminalCapabilityManager.getTerminalCapabilityManager()
                        .getCapabilityEntry(terminalMoid, attributes.getAttribute(an).getIntValue());
                
                // When the translation from logical row index to SNMP row index happened,
                // the logical row index could has been updated, like there is only 1 capacity license now, but several SNMP capacity licenses related to BA1-BA16
                // and the logical row index point to BA10, this time, if it is trying to set capacity license to 3, it means logical index 3,
                // but translation result will be BA3, which is wrong here, so need a check here.
                int newLogicIndexOfOldEntry = TerminalCapabilityManager.getTerminalCapabilityManager().getCapabilityTableRowIndex(terminalMoid, 
                		oldCapaEntryMap.get(an).snmpRowIndex, oldCapaEntryMap.get(an).validRow);
                // If the old entry now sits at a different non-zero logical index, the incoming
                // value was computed against the stale table, so the entry recorded before the
                // refresh is used instead. A result of 0 means the old entry has no current
                // position, and the freshly looked-up entry is kept.
                if (newLogicIndexOfOldEntry != 0 
                    && newLogicIndexOfOldEntry != attributes.getAttribute(an).getIntValue()) 
                {
                    e = oldCapaEntryMap.get(an);
                }

                if (e == null) {
                    // Write a 0 again to reset MOC - An error should be signaled in the console and nothing changed!
                    attributes.set(an, Integer.valueOf(0));
                } else {
                    // update logical index to be set as snmp row index
                    attributes.set(an, e.snmpRowIndex);
                    // The capacity license goes along only when the terminal supports it and the
                    // entry is non-adaptive, or the entry is adaptive and the attribute is
                    // MaxRowIndex. This keeps RowIndex and ManualRowIndex on an adaptive entry
                    // from overwriting the license.
                    if (isCapacityLicenseSupported && (e.isAdaptive() && an.equals("MaxRowIndex") || !e.isAdaptive())) {
                        // Also set MLNE capacity license
                        attributes.set("CapacityLicense", e.validRow);
                    }
                }
            }
        }

        // Calls the superclass directly rather than this class's resourceSetAttributes, which
        // would route the same terminal classes back here and translate the already converted
        // indexes a second time.
        super.resourceSetAttributes(terminalMoid, attributes);
    }

    @Override
    public void resourceSetAttributes(final MOID moid, final AttributeList attributes) {

        // Only the two XF MLNE terminal classes, near end and far end, get row index translation;
        // every other MOID is written as given.
        if ( moid.getClassname().equals("com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal") ||  
             moid.getClassname().equals("com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal_Far_End") ) {
            convertRowIndexesAndSet(moid, attributes);
        } else {
            super.resourceSetAttributes(moid, attributes);    
        }
    }

}
