package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.im.app.rl.common.AbstractTerminal;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;
import com.ericsson.mlne.AC;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;
import com.ericsson.mlne.utils.MMUUtil;

import java.math.BigDecimal;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxIntStepConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.OperationException;

public class RadioTerminal extends AbstractTerminal implements IMC, AC, MLCraftConstants, ConfigureRadioLinkConstants {
    private SnmpAdapter adapter;

    private SnmpAdapter getAdapter() {
        if (adapter == null) {
            ServiceLocator locator = ServiceLocator.getInstance();
            MBeanContainer cont = (MBeanContainer) locator.lookup("MBeanContainer", true);
            try {
                ManagedResource res = cont.getMResource(resource.getRID());

                if (res instanceof SnmpResource) {
                    SnmpResource snmpRes = (SnmpResource) res;
                    adapter = snmpRes.getAdapter();
                }
            } catch (Exception e) {
            }
        }

        return adapter;
    }

    private Attribute getRxFrequencyOidAttr(MOID rf, Double rxFrequency, boolean isFarEnd) {

        // Both attributes are unboxed straight to long, so a missing value throws
        // NullPointerException out of this method.
        long baseRxFrequency = (Long) resource.getAttribute(rf, "BaseRxFrequency", true);
        long stepSize = (Long) resource.getAttribute(rf, "StepSize", true);
        BigDecimal inputFrequency = new BigDecimal(Double.toString(rxFrequency.doubleValue()));
        // The input is given in thousands of the base/step units; going through Double.toString
        // and BigDecimal keeps e.g. 18.7 from becoming 18699.999... before scaling, so 18.7
        // becomes exactly 18700.0.
        Double rxFrequencyDoubleVal = inputFrequency.multiply(new BigDecimal(1000)).doubleValue();
        // Step index relative to the band base, e.g. base 18000, step 25 and input 18.7 give
        // (18700 - 18000) / 25 = 28. A value between steps is truncated toward zero by intValue
        // below, not rounded.
        Double currentStepNumber = ((rxFrequencyDoubleVal - baseRxFrequency) / stepSize);

        MOIDList rfList = resource.queryMBeans(rf);
        Object rxCapability = null;
        if (rfList.size() != 0) {
            MOIDList rauMOIDList = searchParent((MOID) rfList.get(0),
                    new String[] { "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU" }, 2);
            if (rauMOIDList.size() != 0) {
                rxCapability = resource.getAttribute((MOID) rauMOIDList.get(0), "RxCapability", true);
            }
        }
        // An RAU reporting RxCapability 2 takes the Rx step under RFCurrentStepNumber; any other
        // value, or no RAU found within two parent levels, falls back to CurrentStepNumber.
        if (rxCapability != null && ((Integer) rxCapability).intValue() == 2) {
            return new Attribute("RFCurrentStepNumber", new Long(currentStepNumber.intValue()));
        } else {
            return new Attribute("CurrentStepNumber", new Long(currentStepNumber.intValue()));
        }
    }

    private Attribute getTxFrequencyOidAttr(MOID rf, Double txFrequency, boolean isFarEnd) {
        long baseTxFrequency = (Long) resource.getAttribute(rf, "BaseTxFrequency", true);
        long stepSize = (Long) resource.getAttribute(rf, "StepSize", true);
        BigDecimal inputFrequency = new BigDecimal(Double.toString(txFrequency.doubleValue()));
        // Same scaling as the Rx path, e.g. 23.1 becomes exactly 23100.0 before subtracting the
        // base.
        Double txFrequencyDoubleVal = inputFrequency.multiply(new BigDecimal(1000)).doubleValue();
        // Unlike the Rx path, the Tx step is always written as CurrentStepNumber regardless of RAU
        // capability.
        Double currentStepNumber = ((txFrequencyDoubleVal - baseTxFrequency) / stepSize);

        return new Attribute("CurrentStepNumber", Long.valueOf(currentStepNumber.intValue()));
    }

    /**
     * Maps the per-slot power modes in the request onto the single terminal-level
     * OutputPowerModeAdminStatus, depending on the current protection mode.
     */
    private void modifyOutputPowerMode(AttributeList atts) {
        AxxEnum currentProtMode = getProtectionModeVal();
        if (currentProtMode.value() == 2) {
            Attribute lsPM = atts.getAttribute("LowSlotPowerMode");
            if (lsPM != null) {
                setTermAttr("OutputPowerModeAdminStatus", lsPM.getValue(), false);
            }
        } else if (currentProtMode.value() == 3
                || currentProtMode.value() == 4
                || currentProtMode.value() == 6) {

            Attribute lsPM = atts.getAttribute("LowSlotPowerMode");
            Attribute hsPM = atts.getAttribute("HighSlotPowerMode");

            // Only one slot may be in the request; the other slot's current value is read so both
            // halves are known before combining.
            if (lsPM != null || hsPM != null) {

                AxxEnum lsEnum = null;
                AxxEnum hsEnum = null;

                if (lsPM == null) {
                    lsEnum = (AxxEnum) super.getAttribute("LowSlotPowerMode");
                } else {
                    lsEnum = (AxxEnum) lsPM.getValue();
                }
                if (hsPM == null) {
                    hsEnum = (AxxEnum) super.getAttribute("HighSlotPowerMode");
                } else {
                    hsEnum = (AxxEnum) hsPM.getValue();
                }

                int lsVal = lsEnum.value();
                int hsVal = hsEnum.value();

                AxxEnum newEnum = null;

                // Equal slot modes pass through; mixed pairs 4/2 and 2/4 collapse to combined
                // modes 5 and 6. Any other mix leaves newEnum null, and null is what gets written.
                if (lsVal == hsVal) {
                    newEnum = new AxxEnum(lsVal, "OUTPUT_POWER_MODE");
                } else if (lsVal == 4 && hsVal == 2) {
                    newEnum = new AxxEnum(5, "OUTPUT_POWER_MODE");
                } else if (lsVal == 2 && hsVal == 4) {
                    newEnum = new AxxEnum(6, "OUTPUT_POWER_MODE");
                }
                setTermAttr("OutputPowerModeAdminStatus", newEnum, false);
            }
        } else if (currentProtMode.value() == 5)
        {
            Attribute lsPM = atts.getAttribute("LowSlotPowerMode");
            if (lsPM != null) {
                AxxEnum newEnum = new AxxEnum(((AxxEnum) lsPM.getValue()).value(), "OUTPUT_POWER_MODE");
                setTermAttr("OutputPowerModeAdminStatus", newEnum, false);
            }
        }
    }

    /**
     * Accepts ASCII letters and digits only; an empty string returns true.
     */
    private boolean containsAlphaNumCharsOnly(String check) {
        boolean onlyLegal = true;
        for (int i = 0; i < check.length(); i++) {
            char c = check.charAt(i);
            if (c >= '0' && c <= '9') { // char is between 0-9
                continue;
            }
            if (c >= 'A' && c <= 'Z') { // is between A-Z
                continue;
            }
            if (c >= 'a' && c <= 'z') { // is between a-z
                continue;
            }
            onlyLegal = false;
            break;
        }

        return onlyLegal;
    }

    /**
     * Writes the value onto the far-end terminal's RF object under the same hop; any failure is
     * logged and not passed on.
     */
    private void setFarEndTxFrequency(AxxStepDouble newValue, boolean highSlot) {
        try {
            MOID hop = RelationSearchUtil.getParent(getRLXFMLTNTermMOID(),
                    "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop");
            MOID farEndTerm = RelationSearchUtil.getChild(hop,
                    "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End");
            // The frequency is sent as its decimal string, the same form the getters parse back.
            String txFreq = String.valueOf(newValue.doubleValue());
            MOID moid = RLMoidHelper.getRFMoid(farEndTerm, true, highSlot);
            context.getManagementServer().setAttribute(moid, new Attribute("TxFrequency", txFreq));
        } catch (Exception e) {
            Logger.getLogger().error("Failed to set the Tx Frequency on the Far End.", e);
        }
    }

    private void setFarEndRxFrequency(AxxStepDouble newValue, boolean highSlot) {
        try {
            MOID hop = RelationSearchUtil.getParent(getRLXFMLTNTermMOID(),
                    "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop");
            MOID farEndTerm = RelationSearchUtil.getChild(hop,
                    "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End");
            String txFreq = String.valueOf(newValue.doubleValue());
            MOID moid = RLMoidHelper.getRFMoid(farEndTerm, true, highSlot);
            context.getManagementServer().setAttribute(moid, new Attribute("RxFrequency", txFreq));
        } catch (Exception e) {
            Logger.getLogger().error("Failed to set the Rx Frequency on the Far End.", e);
        }
    }

    /**
     * All four values arrive as strings and are parsed to build the stepped range; any missing or
     * unparsable value yields null.
     */
    private AxxStepDouble getTxFrequency(boolean highSlot) {

        try {
            String[] attr = { "TxFrequency", "TxFrequencyMin", "TxFrequencyMax", "StepSize" };
            AttributeList al = (AttributeList) getRFAttributes(attr, highSlot);

            String freq = (String) (al.getAttribute("TxFrequency")).getValue();
            String minFreq = (String) (al.getAttribute("TxFrequencyMin")).getValue();
            String maxFreq = (String) (al.getAttribute("TxFrequencyMax")).getValue();
            String step = (String) (al.getAttribute("StepSize")).getValue();

            return new AxxStepDouble(Double.valueOf(freq).doubleValue(), Double.valueOf(minFreq).doubleValue(),
                    Double.valueOf(maxFreq).doubleValue(), Double.valueOf(step).doubleValue());
        } catch (Exception e) {
            // No logging
            return null;
        }

    }

    private AxxStepInteger getInputAlarmThreshold(boolean highSlot) {

        Integer val = (Integer) getRFAttr("InputPowerAlarmThreshold", highSlot);

        if (val == null) {
            return null;
        }

        // Range and step come from the named constraint type; the 0 value only serves to obtain
        // that constraint.
        AxxInteger ai = new AxxInteger(0L, "INTEGER_-99_-30");
        AxxIntConstraint aic = (AxxIntConstraint) ai.getConstraint();
        AxxIntStepConstraint aisc = new AxxIntStepConstraint("INTEGER_-99_-30");

        return new AxxStepInteger(val.longValue(), aic.getMinValue(), aic.getMaxValue(), aisc.getStepSize());
    }

    private AxxStepInteger getOutputPower(boolean highSlot) {
        // The far end is read only while in contact; otherwise a placeholder is returned.
        if (!isFarEnd() || getFarEndInContactVal()) {
            try {
                AxxIntStepConstraint stepConstr = new AxxIntStepConstraint("INTEGER_-100_35");

                Integer val = (Integer) getRFAttr("SelectedOutputPower", highSlot);
                Integer max = (Integer) getRFAttr("MaxOutputPower", highSlot);
                Integer min = (Integer) getRFAttr("MinOutputPower", highSlot);

                // 255 in any of the three values is treated as not available and gives the
                // placeholder.
                if (val == null || max == null || min == null || max.intValue() == 255 || min.intValue() == 255
                        || val.intValue() == 255) {
                    return dummyInteger();
                }

                long stepSize = stepConstr.getStepSize();

                return new AxxStepInteger(val.longValue(), min.longValue(), max.longValue(), stepSize);
            } catch (Exception e) {
            }
        }
        return dummyInteger();
    }

    private AxxStepInteger getAttenuator(boolean highSlot) {
        if (!isFarEnd() || getFarEndInContactVal()) {
            try {

                Integer val = (Integer) getRFAttr("Attenuator", highSlot);
                // Attenuator range is fixed at 0 to 100 in steps of 1, so the max/min checks below
                // never hit.
                Integer max = new Integer(100);
                Integer min = new Integer(0);

                if (val == null || max == null || min == null || max.intValue() == 255 || min.intValue() == 255
                        || val.intValue() == 255) {
                    return dummyInteger();
                }

                long stepSize = 1;

                return new AxxStepInteger(val.longValue(), min.longValue(), max.longValue(), stepSize);
            } catch (Exception e) {
            }
        }
        return dummyInteger();
    }

    private AxxStepInteger getAtpcMaxOutputPower(boolean highSlot) {
        // An out-of-contact far end gets the fixed range 1..1 step 1 rather than a read.
        if (isFarEnd() && !getFarEndInContactVal()) {
            return new AxxStepInteger(1L, 1L, 1L, 1L);
        }
        try {
            AxxIntStepConstraint stepConstr = new AxxIntStepConstraint("INTEGER_-100_35");

            Integer val = (Integer) getRFAttr("AtpcMaxOutputPower", highSlot);
            Integer max = (Integer) getRFAttr("MaxOutputPower", highSlot);
            Integer min = (Integer) getRFAttr("MinOutputPower", highSlot);

            if (val == null || max == null || min == null) {
                return new AxxStepInteger(1L, 1L, 1L, 1L);
            }

            long stepSize = stepConstr.getStepSize();
            // When the limits read 255 the range collapses to the current value alone, e.g. val 20
            // gives 20..20 step 1, so the stored value stays valid.
            if (max.intValue() == 255 || min.intValue() == 255) {
                max = val;
                min = val;
                stepSize = 1;
            }

            return new AxxStepInteger(val.longValue(), min.longValue(), max.longValue(), stepSize);
        } catch (Exception e) {

        }
        return new AxxStepInteger(1L, 1L, 1L, 1L);
    }

    /**
     * XPIC is reported only when the MMU's channel capability object exists and has CCDP true;
     * lookup failures are logged and give false.
     */
    private Boolean supportsXpic(boolean highSlot) {
        Boolean retVal = Boolean.FALSE;
        AttRef ref = (AttRef) getMMUAttr("MMUChannelCapability", highSlot);
        if (ref == null) {
            return Boolean.FALSE;
        }
        MOID ccMoid = ref.getMoid();
        if (ccMoid == null) {
            return Boolean.FALSE;
        }
        try {
            AttributeList attrlist = context.getManagementServer().getAttributes(ccMoid, null);
            Attribute attr = attrlist.getAttribute("CCDP");
            if (attr != null && attr.getBooleanValue()) {
                retVal = Boolean.TRUE;
            }
        } catch (MBeanException e) {
            log.error("Failed to get ChannelCapability", e);
        } catch (OperationException e) {
            log.error("Failed to get ChannelCapability", e);
        }
        return retVal;
    }

    /**
     * @return Boolean
     */
    public Boolean getIsXpicSupportedInFarEnd() {

        MOID hopMoid = RelationSearchUtil.getParent(getRLXFMLTNTermMOID(),
                "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop");

        Boolean farEndXpicSupport = false;
        Boolean isFarEnd = isFarEnd();

        // Without far-end contact, or when this terminal is itself the far end, support is assumed
        // true so the option is not blocked.
        if (!getFarEndInContactVal()) {
            farEndXpicSupport = true;
            return farEndXpicSupport;
        } else {
            if (isFarEnd) {
                farEndXpicSupport = true;
                return farEndXpicSupport;
            }
        }

        MOID farEndMoid = getRealFarEndMOID();

        String clazz = farEndMoid.getClassname();
        MOID termMoid = RelationSearchUtil.getChild(hopMoid, clazz, 1);

        if (termMoid == null) {
            farEndXpicSupport = true;
            return farEndXpicSupport;
        }

        // On a CN510 MMU, protection modes 3 to 6 rule out XPIC.
        if (MMUUtil.mmuIsCN510(RLMoidHelper.getMMUMoid(farEndMoid, true, true))) {
            AxxEnum protectionMode = (AxxEnum) getAttribute(farEndMoid, "Protection");
            if (protectionMode.value() == 3 || protectionMode.value() == 4
                    || protectionMode.value() == 5
                    || protectionMode.value() == 6) {
                farEndXpicSupport = false;
                return farEndXpicSupport;
            }
        }

        // The capability table is consulted only when bit-pipe or channel-spacing support applies;
        // otherwise support is assumed.
        if (getBitPipeSupport() || getChannelSpacingNotBitpipeSupport()) {
            TerminalCapabilityManager capMgr = TerminalCapabilityManager.getTerminalCapabilityManager();
            farEndXpicSupport = capMgr.xPICSupported(termMoid);
        } else {
            farEndXpicSupport = true;
        }
        return farEndXpicSupport;
    }

    /**
     * @return Boolean
     */
    public Boolean getIsXpicSupportedInNearEnd() {

        MOID hopMoid = RelationSearchUtil.getParent(getRLXFMLTNTermMOID(),
                "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop");

        Boolean nearEndXpicSupport = false;
        Boolean isFarEnd = isFarEnd();

        // Mirror of the far-end check: assumed true when out of contact or when this terminal is
        // the near end.
        if (!getFarEndInContactVal()) {
            nearEndXpicSupport = true;
            return nearEndXpicSupport;
        } else {
            if (!isFarEnd) {
                nearEndXpicSupport = true;
                return nearEndXpicSupport;
            }
        }

        String clazz = "com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal";
        MOID termMoid = RelationSearchUtil.getChild(hopMoid, clazz, 1);

        if (termMoid == null) {
            nearEndXpicSupport = true;
            return nearEndXpicSupport;
        }

        if (MMUUtil.mmuIsCN510(RLMoidHelper.getMMUMoid(termMoid, false, true))) {
            AxxEnum protectionMode = (AxxEnum) getAttribute(termMoid, "Protection");
            if (protectionMode.value() == 3 || protectionMode.value() == 4
                    || protectionMode.value() == 5
                    || protectionMode.value() == 6) {
                nearEndXpicSupport = false;
                return nearEndXpicSupport;
            }
        }

        if (getBitPipeSupport() || getChannelSpacingNotBitpipeSupport()) {
            TerminalCapabilityManager capMgr = TerminalCapabilityManager.getTerminalCapabilityManager();
            nearEndXpicSupport = capMgr.xPICSupported(termMoid);
        } else {
            nearEndXpicSupport = true;
        }
        return nearEndXpicSupport;
    }

    private AxxEnum getXpicCompanionSlotNo(boolean highSlot, boolean isMultipreambleSupported) {
        String constr = null;

        int pairSlotNo = -1;

        MOID searchMoid = new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis", "*", moid.getResourceId());
        MOIDList list = context.getManagementServer().queryMBeans(searchMoid);
        // Takes the first chassis of this resource; an empty result throws here before the null
        // check below.
        MOID chassis = (MOID) list.get(0);

        if (chassis == null) {
            Logger.getLogger().error("Failed to get chassis when getting the xpic companion slot");
        }

        Integer val = (Integer) getMMUAttr("SlotPosition", highSlot);
        // For the far end the stored companion slot is returned directly under the widest slot
        // type, with none of the chassis filtering below.
        if (isFarEnd()) {
            int farEndCompanionSlot = getCompanionSlot(highSlot, isMultipreambleSupported);
            return new AxxEnum(farEndCompanionSlot, "XPIC_2_21");
        }
        if (val == null) {
            return new AxxEnum("NAEnum");
        }

        int slotNo = val.intValue();

        AxxEnum protModeEnum = (AxxEnum) getTermAttr("Protection", false);
        // If the protection mode involves a second channel, its pair slot is
        // removed from the selectable slots below (except in mode 6).
        if (protModeEnum.value() == 3 || protModeEnum.value() == 4
                || protModeEnum.value() == 5
                || protModeEnum.value() == 6) {
            pairSlotNo = (int) Util.getPairSlot(slotNo);
        }

        // Chassis type picks the selectable slot range; single-slot chassis and unknown types get
        // no XPIC choice at all.
        if ((context.getManagementServer().isInstanceOf(chassis, "com.ericsson.mlne.im.barebone.chassis.AMM_2p")
                || context.getManagementServer().isInstanceOf(chassis, "com.ericsson.mlne.im.barebone.chassis.AMM_2p_B")
                || context.getManagementServer().isInstanceOf(chassis, "com.ericsson.mlne.im.barebone.chassis.MLCN_R2")) && !isFarEnd()) {
            constr = "XPIC_2_3";
        } else if (context.getManagementServer().isInstanceOf(chassis, "com.ericsson.mlne.im.barebone.chassis.AMM_1p")) {
            // No xpic on single slot
            constr = null;
        } else if (context.getManagementServer().isInstanceOf(chassis, "com.ericsson.mlne.im.barebone.chassis.AMM_6691")) {
            constr = "XPIC_1_3";
        } else if (context.getManagementServer().isInstanceOf(chassis, "com.ericsson.mlne.im.barebone.chassis.AMM_6692")) {
            constr = "XPIC_1_3";
        } else if (is6pNode(chassis)) {
            if (isAmm6pC(chassis)) {
                constr = "XPIC_2_6";
            } else {
                constr = "XPIC_2_5";
            }
        } else if (is20pNode(chassis)) {
            constr = "XPIC_2_21";
        } else {
            constr = null;
        }
        int compSlotNo = getCompanionSlot(highSlot, isMultipreambleSupported);
        if (constr == null) {
            return new AxxEnum("NAEnum");
        } else {

            AxxEnum retEnum = new AxxEnum(compSlotNo, constr);
            ((AxxEnumConstraint) retEnum.getConstraint()).removeValue(slotNo);
            // In protection modes 3 to 5 the protection pair slot is also removed; mode 6 leaves
            // it selectable.
            if (pairSlotNo != -1 && protModeEnum.value() != 6) {
                ((AxxEnumConstraint) retEnum.getConstraint()).removeValue(pairSlotNo);
            }
            return retEnum;
        }
    }

    /**
     * Reads the companion slot from the multipreamble attribute or the MMU, depending on support;
     * a missing value becomes 0.
     */
    private int getCompanionSlot(boolean isHighSlot, boolean isMultipreambleSupported) {
        Integer companionSlot = isMultipreambleSupported ? (Integer) getAttribute(isHighSlot, "Multipreamble.CompanionSlot")
                : (Integer) getMMUAttr("XpicCompanionSlot", isHighSlot);
        return companionSlot == null ? 0 : companionSlot.intValue();
    }

    private boolean is20pNode(MOID chassis) {
        return context.getManagementServer().isInstanceOf(chassis, "com.ericsson.mlne.im.barebone.chassis.AMM_20p")
                || context.getManagementServer().isInstanceOf(chassis, "com.ericsson.mlne.im.barebone.chassis.AMM_20p_B");
    }

    private boolean is6pNode(MOID chassis) {
        return context.getManagementServer().isInstanceOf(chassis, "com.ericsson.mlne.im.barebone.chassis.AMM_6p")
                || context.getManagementServer().isInstanceOf(chassis, "com.ericsson.mlne.im.barebone.chassis.AMM_6p_B")
                || context.getManagementServer().isInstanceOf(chassis, "com.ericsson.mlne.im.barebone.chassis.AMM_6p_C")
                || context.getManagementServer().isInstanceOf(chassis, "com.ericsson.mlne.im.barebone.chassis.AMM_6p_D");
    }

}
