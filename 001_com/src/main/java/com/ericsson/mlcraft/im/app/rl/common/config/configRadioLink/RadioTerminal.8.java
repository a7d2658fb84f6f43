package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.im.app.rl.common.AbstractTerminal;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;
import com.ericsson.mlne.AC;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxBitArray;
import no.dravivio.common.val.AxxBitArrayConstraint;
import no.dravivio.common.val.AxxDouble;
import no.dravivio.common.val.AxxDoubleConstraint;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxIntStepConstraint;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.common.val.ByteArray;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class RadioTerminal extends AbstractTerminal implements IMC, AC, MLCraftConstants, ConfigureRadioLinkConstants {
    
    /**
     * Whether the low slot MMU is an MMU3_B (near end or far end).
     * @return Boolean
     */
    public Boolean getIsMMU3_B() {
        MOID lowMMUMoid = getMMUMoid(false);
        if (lowMMUMoid != null && 
                (lowMMUMoid.getClassname().compareTo("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B") == 0 ||
                 lowMMUMoid.getClassname().compareTo("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B_Far_End") == 0))
        {
            return true;
        }
        return false;
    }
    
    /*
     * Whether the low slot MMU has the PDH traffic type.
     */
    private Boolean trafficTypePDH() {
        MOID lowMMUMoid = getMMUMoid(false);
        Boolean isPDH = false;
        try {
            AxxEnum trafficType = (AxxEnum) MgtUtil.getInstance().getAttribute(lowMMUMoid,"TrafficType");
            // Enum value 1 means PDH. A failed read is logged and reported as not PDH.
            if (trafficType.getValue().equals(1)) 
                isPDH = true;
        } catch (Exception ex) {
            log.error("Failed to get MMU Traffic Type",ex);
        }
        return isPDH;
    }
    
    /**
     * If isHighSlot true, then high slot xf is checked. if false then low slot xf capability is
     * checked. Without an unprotected high slot terminal the low slot terminal is checked.
     * 
     * @param highSlot
     *            if this is high slot.
     * @return if xpic is supported.
     */
    public Boolean isXpicSupportedForBitPipe(boolean highSlot) {
        Boolean result = false;
        MOID termMoid;
        // The low slot always uses the main terminal. The high slot uses the unprotected high slot
        // terminal when there is one, and falls back to the main terminal otherwise.
        if (!highSlot) {
            termMoid = getRLXFMLTNTermMOID();
        } else {
            termMoid = RLMoidHelper.getUnprotHighSlotTerm(getRLXFMLTNTermMOID());
            if (termMoid == null) {
                termMoid = getRLXFMLTNTermMOID();
            }
        }

        if (termMoid != null) {
            TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();
            result = capabilityManager.xPICSupported(termMoid);
        }
        return result;
    }
    
    /**
     * Get whether the terminal is a far end MLE terminal.
     * @return boolean value
     */
    public Boolean getIsFarEndMMU() {
        if(getRLXFMLTNTermMOID() != null && "com.ericsson.mlne.im.app.rl.pdh.logical.terminal.xf_mle.RL_XF_MLE_Terminal_Far_End".equals(getRLXFMLTNTermMOID().getClassname())){
            return true;
        }
        return false;
    }
    /**
     * Returns the adaptive modulation possible manual adaptive mode.
     * If the adaptive modulation is not applicable the return not applicable enum.
     * 
     * @return The adaptive modulation possible manual adaptive mode.
     */
    public AxxEnum getAdaptiveManualMode() {
        TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();
        AxxEnum manMode = capabilityManager.getAdaptiveManualMode(getTerminalMOID());
        if (manMode != null) {
            return manMode;
        }

        // This enum is returned when the capability manager has no adaptive manual mode for the
        // terminal.
        return new AxxEnum("NAEnum");
    }

    /**
     * If the high slot fallback output power is set to max
     */
    public Boolean getHighSlotOutputPowerFallbackMax() {
        // 0xFE (254) in SelectedOutputPowerNoConnection marks the fallback power as "max". Any
        // other value is a concrete power level.
        Integer val = (Integer) getRFAttr("SelectedOutputPowerNoConnection",true);
        if (val != null)
            return val == 0xFE;

        return false;
    }
    
    public void setHighSlotOutputPowerFallbackMax(Boolean value) {
        // Only true writes 0xFE. False leaves the attribute unchanged, so clearing "max" happens
        // only through setHighSlotOutputPowerFallback with a concrete value.
        if (value) {
            setRFAttr("SelectedOutputPowerNoConnection", 0xFE,true);
        }
    }
    
    /**
     * If the low slot fallback output power is set to max
     */
    public Boolean getLowSlotOutputPowerFallbackMax() {
        Integer val = (Integer) getRFAttr("SelectedOutputPowerNoConnection",false);
        if (val != null)
            return val == 0xFE;

        return false;
    }
    
    public void setLowSlotOutputPowerFallbackMax(Boolean value) {
        // Only true writes 0xFE. False leaves the attribute unchanged, so "max" is cleared only by
        // setting a concrete power through setLowSlotOutputPowerFallback.
        if (value) {
            setRFAttr("SelectedOutputPowerNoConnection", 0xFE,false);
        }
    }
    
    /**
     * The power to set the output power to when the RL connection is lost for
     * high slot XF 
     */
    public AxxStepInteger getHighSlotOutputPowerFallback() {
        AxxStepInteger o = getOutputPowerNoConnection(true);
        if (o == null) {
            return dummyInteger();
        }
        return o;
    }
    
    /**
     * The power to set the output power to when the RL connection is lost for
     * low slot XF 
     */
    public AxxStepInteger getLowSlotOutputPowerFallback() {
        AxxStepInteger o = getOutputPowerNoConnection(false);
        if (o == null) {
            return dummyInteger();
        }
        return o;
    }
    public void setHighSlotOutputPowerFallback(AxxStepInteger value) {
            setRFAttr("SelectedOutputPowerNoConnection", value.getValue(),true);        
    }
    
    public void setLowSlotOutputPowerFallback(AxxStepInteger value) {
        setRFAttr("SelectedOutputPowerNoConnection", value.getValue(),false);        
    }
    
    /**
     * Returns whether the ATPC fallback is enabled for high slot or not
     */
    public Boolean getEnableHighSlotATPCFallback() {
        Integer val = (Integer) getRFAttr("EnableHighSlotATPCFallback",true);
        if(val == null){
          return false;
        } else{
          // The attribute holds 3 for enabled and 2 for disabled, matching what the setter writes.
          // Any other value reads as disabled.
          return val == 3;
        }
    }

    /**
     * Sets whether the ATPC fallback is enabled for high slot or not
     * 
     * @param value
     */
    public void setEnableHighSlotATPCFallback(Boolean value) {
        // The setter writes 3 for enabled and 2 for disabled; the getter treats only 3 as enabled.
        if (value) {
            setRFAttr("EnableHighSlotATPCFallback", new Integer(3),true);
        } else {
            setRFAttr("EnableHighSlotATPCFallback", new Integer(2),true);
        }
    }

    /**
     * Returns whether the ATPC fallback is enabled for low slot or not
     */
    public Boolean getEnableLowSlotATPCFallback() {
        Integer val = (Integer) getRFAttr("EnableLowSlotATPCFallback",false);
        if(val == null){
          return false;
        } else{
          return val == 3;
        }
    }

    /**
     * Sets whether the ATPC fallback is enabled for low slot or not
     * 
     * @param value
     */
    public void setEnableLowSlotATPCFallback(Boolean value) {
        // The setter writes 3 for enabled and 2 for disabled; the getter treats only 3 as enabled.
        if (value) {
            setRFAttr("EnableLowSlotATPCFallback", new Integer(3),false);
        } else {
            setRFAttr("EnableLowSlotATPCFallback", new Integer(2),false);
        }
    }
    
    /**
     * Returns true when the low slot terminal ATPC capability supports fallback.
     */
    public Boolean getATPCFallbackSupported() {
        boolean ret = false;
        AxxEnum NearValue = (AxxEnum) getTermAttr("AtpcCapability", false);
        if (NearValue == null) {
            return false;
        }
        // An AtpcCapability value of 6 or more means fallback is supported. The timer getters need
        // 7 or more before they read the device timer.
        if (((Integer)NearValue.getValue()) >= 6) {
            ret = true;
        }

        return ret;
    }
    
    /**
     * Returns the high slot Atpc fallback timer
     */
    public AxxStepInteger getHighSlotAtpcFallbackTimer() {
        // The default is 15 in a range of 1 to 60 with step 1. It is returned when the high slot
        // capability is below 7 or the timer has no value.
        AxxStepInteger reVal = new AxxStepInteger(15L, 1L, 60L, 1L);
        if (getTerminalCapabilityValue(true) >= 7) {
            Integer val = (Integer) getRFAttr("HighSlotAtpcFallbackTimer",true);
            if (val != null) {
                reVal = new AxxStepInteger(val.longValue(), 1L, 60L, 1L);
            }
        }
        return reVal;
    }
    
    /**
     * Sets the high slot Atpc fallback timer
     * 
     * @param value
     */
    public void setHighSlotAtpcFallbackTimer(AxxStepInteger value) {
            setRFAttr("HighSlotAtpcFallbackTimer", value,true);
    }
    
    /**
     * Returns the low slot Atpc fallback timer
     */
    public AxxStepInteger getLowSlotAtpcFallbackTimer() {
        // The default is 15 in a range of 1 to 60 with step 1. It is returned when the low slot
        // capability is below 7 or the timer has no value.
        AxxStepInteger reVal = new AxxStepInteger(15L, 1L, 60L, 1L);
        if (getTerminalCapabilityValue(false) >= 7) {
            Integer val = (Integer) getRFAttr("LowSlotAtpcFallbackTimer",false);
            if (val != null) {
                reVal = new AxxStepInteger(val.longValue(), 1L, 60L, 1L);
            }
        }
        return reVal;
    }
    
    /**
     * Sets the low slot Atpc fallback timer
     * 
     * @param value
     */
    public void setLowSlotAtpcFallbackTimer(AxxStepInteger value) {
            setRFAttr("LowSlotAtpcFallbackTimer", value,false);
    }
    
    /**
     * 
     * Returns the low slot terminal capability value
     */
    public Integer getLowSlotTermAtpcCapability() {
        return getTerminalCapabilityValue(false);
    }
    
    /**
     * 
     * Returns the high slot terminal capability value
     */
    public Integer getHighSlotTermAtpcCapability() {
        return getTerminalCapabilityValue(true);
    }

    /**
     * 
     * Returns the terminal capability value, or -1 if not available
     */
    private Integer getTerminalCapabilityValue(boolean highSlot) {
        // -1 means the AtpcCapability attribute has no value. It fails every ">= 6" and ">= 7"
        // capability check.
        int reVal = -1;
        AxxEnum val = (AxxEnum) getTermAttr("AtpcCapability",highSlot);
        if (val != null) {
            reVal = (Integer)val.getValue();
        }
        return reVal;
    }
    
    private AxxStepInteger getOutputPowerNoConnection(boolean highSlot) {
        // A far-end terminal is read only while the far end is in contact. Otherwise, and on any
        // exception, the placeholder from dummyInteger() is returned.
        if(!isFarEnd() || getFarEndInContactVal()) {
            try {
                // The step size is taken from this named constraint, and only it; the range bounds
                // come from the RF attributes read below.
                AxxIntStepConstraint stepConstr = new AxxIntStepConstraint("STEP_INTEGER_-100_35_254");
                Integer val = (Integer) getRFAttr("SelectedOutputPowerNoConnection",highSlot);
                Integer max = (Integer) getRFAttr("MaxOutputPower",highSlot);
                Integer min = (Integer) getRFAttr("MinOutputPower",highSlot);
    
                long stepSize = stepConstr.getStepSize();
                
                // Any null or 0xFE (254) reading yields a range whose current value is max, so a
                // terminal on "max" fallback shows the top of its power range. Example: max 20,
                // min -10, val 254 gives value 20 in [-10, 20].
                if (val == null || max == null || min == null || max == 0xFE || min == 0xFE || val == 0xFE) {
                    return new AxxStepInteger(max.longValue(), min.longValue(), max.longValue(), stepSize);
                }
                return new AxxStepInteger(val.longValue(), min.longValue(), max.longValue(), stepSize);
            } catch (Exception e) {
            }
        }
        return dummyInteger();
    }
    
    /**
     * Returns the dcn only flag but with the MLCN tag.
     */
    public Object getDCN_Only_MLCN() {
        return getDCN_Only();
    }

    /**
     * Returns the Bit pipe capacity modulation but with a v2 tag.
     */
    public Object getBitPipeCapacityModulationV2() {
        return getBitPipeCapacityModulation();
    }

    /**
     * Returns the list of E1's dynamic bit array value ListOfE1s attribute
     * 
     * @return AxxBitArray
     */

    public AxxBitArray getListOfE1s() {
        MOID terminal = getTerminalMOID();
        ByteArray listOfE1sVal = (ByteArray) getAttribute(terminal, "ListOfE1s");

        //check that the attribute has value
        if (listOfE1sVal != null) {
            byte[] value = (byte[]) listOfE1sVal.getValue();

            //Get the low slot MMU MOID of this radio link(terminal), on the far end if this terminal is a far end one
            MOID lsMMU = RLMoidHelper.getMMUMoid(terminal, isFarEnd(), false);
            //Get the high slot MMU MOID in the same way
            MOID hsMMU = RLMoidHelper.getMMUMoid(terminal, isFarEnd(), true);
            String lsMoi = null;
            String hsMoi = null;

            //Get the MOI of the MMU, we will use these later
            try {
                lsMoi = (String) MgtUtil.getInstance().getMgtService().getAttribute(lsMMU, "Moi");
                // A second MOI is read only when the high slot MMU is a different object from the
                // low slot one, so a single-MMU link gets no "+" part in the label.
                if (hsMMU != null && !hsMMU.getObjectId().getId().equals(lsMMU.getObjectId().getId()))
                    hsMoi = (String) MgtUtil.getInstance().getMgtService().getAttribute(hsMMU, "Moi");

            } catch (OperationException e) {
                log.error(e);
            } catch (MBeanException e) {
                log.error(e);
            }

            String Moi = null;
            //Getting System Type
            final MOID neMoid = IMUtil.getInstance().getNe(terminal);
            final AxxEnum sysType = ((AxxEnum) getAttribute(neMoid, "SystemType"));
           	String tribName = " - E1 ";
			// SystemType 2 labels the tributaries as DS1 instead of E1.
			if (sysType.value() == 2){  
				tribName = " - DS1 ";
			}
            //Splitting the string
            if (hsMoi != null) {
                // Only the part after the first "/" of the high slot MOI is appended. Example: low
                // "1/1" and high "1/2" give " - E1 1/1+2/1".
                String[] hsMoiSplit = hsMoi.split("/");
                Moi = tribName + lsMoi + "+" + hsMoiSplit[1] + "/" + 1;
            } else
                Moi = tribName + lsMoi + "/" + 1;

            AxxStepInteger numberOfE1 = new AxxStepInteger(0L, -1L, -1L, 1L);
            //getting total no. of E1 ports supported
            TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();
            numberOfE1 = capabilityManager.getNumberOfE1s(terminal);
            // The constraint id of the E1 count is parsed as the number of E1 ports, so it must be
            // a numeric string.
            Integer maxE1s = Integer.parseInt(numberOfE1.getConstraint().getConstraintId());
            //If the constraint gives no count, use the value
            if (maxE1s == 0)
                maxE1s = numberOfE1.value();

            AxxBitArray listOfE1s = new AxxBitArray();
            AxxBitArrayConstraint con = new AxxBitArrayConstraint();

            // Bit positions are numbered from 1 up to maxE1s. Each one is labelled with the MOI
            // text followed by its number and is always enabled.
            for (int i = 1; i <= maxE1s; i++) {
                con.addValue(i, i + "", Moi + " " + i);
                con.setEnabled(i, true);
            }

            con.setConstraintId(numberOfE1.getConstraintId());

            listOfE1s.setDynamicConstraint(con);
            // The raw ListOfE1s bytes are kept as they are; the constraint built here only
            // supplies the labels and the count.
            listOfE1s.setValue(value);

            return listOfE1s;
        }
        return null;
    }

    /**
     * List of E1s actual value and desired value differs
     * 
     * @return String
     */
    public String getListOfE1sActualAndDesiredDiffers() {
        return new String();
    }

    /**
     * Returns if the far end mmu is MMU2_PT2020_Far_End
     * 
     * @return TRUE if MMU2_PT2020_Far_End; FALSE otherwise
     */
    public Boolean getIsFarEndPT2020() {
        Boolean returnValue = false;
        String cls = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_PT2020_Far_End";
        MOID farEndLowSlotMMUMoid = RLMoidHelper.getMMUMoid(getRLXFMLTNTermMOID(), true, false);

        //check that the far end mmu low slot moid exists
        if (farEndLowSlotMMUMoid == null) {
            return returnValue = false;
        }

        //check if the far end mmu low slot moid class is MMU2_PT2020_Far_End
        if (cls.equals(farEndLowSlotMMUMoid.getClassname())) {
            returnValue = true;
        } else {
            returnValue = false;
        }

        return returnValue;
    }

    /**
     * Returns if the far end low slot MMU is an MLCN type (MMU2_CN, MMU_CN_210, MMU_CN_510 or MMU_CN_810).
     */
    public AxxEnum getIsFarEndMLCN() {

        MOID farEndLowSlotMMUMoid = RLMoidHelper.getMMUMoid(getRLXFMLTNTermMOID(), true, false);
        if (farEndLowSlotMMUMoid == null) {
            // A missing far-end low slot MMU counts as not MLCN.
            return new AxxEnum(0, "BOOLEAN"); // False
        }

        final String farEndLowSlotMMUMoidClassName = farEndLowSlotMMUMoid.getClassname();
        if (!"com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End".equals(farEndLowSlotMMUMoidClassName)
            && !"com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End".equals(farEndLowSlotMMUMoidClassName)
            && !"com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End".equals(farEndLowSlotMMUMoidClassName)
            && !"com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_810_Far_End".equals(farEndLowSlotMMUMoidClassName)) {
            return new AxxEnum(0, "BOOLEAN"); // False
        }

        return new AxxEnum(1, "BOOLEAN"); // True

    }

    /**
     * Method used to retrieve the SNMPErrStatusVariant attribute
     */
    @SuppressWarnings("unused")
    private Integer SNMPErrConfigVariant() {
        Integer variant = 0;
        MOID rootMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", moid.getResourceId()));
        variant = (Integer) getAttribute(rootMoid, "SNMPErrStatusVariant");
        return variant;
    }

    /**
     * Returns if ListOfE1Supported is supported
     * 
     * @return TRUE if Supported; FALSE otherwise
     */
    public Boolean getListOfE1Supported() {
        MOID terminal = getTerminalMOID();
        Object supported = getAttribute(terminal, "ListOfE1Supported");
        // A non-Boolean value, or a CN500 node, reports the list as unsupported.
        if (supported instanceof Boolean && !getIsCN500()) {
            return (Boolean) supported;
        }
        return false;
    }
    
    /**
     * Gets the 'RemoteTxSwitchOver' attribute from the Protection MO.
     * @return <code>Object</code> object which is actually a <code>Boolean</code>
     */
    public Object getRLTxRemoteTxSwitchOver() {
        MOID protectionMoid = getProtectionMOID();
        Object result = null;

        //check that the protection MO exists
        if (protectionMoid == null) {
            return Boolean.FALSE;
        }
        
        try {
            result = context.getManagementServer().getAttribute(protectionMoid, "RemoteTxSwitchOver");
        } catch (OperationException e) {
            // A failed read reports true, the same as a read that returns no value.
            log.warn("Failed to get the Tx and Remote Tx Switch Over",e);
            return Boolean.TRUE;
        } catch (MBeanException e) {
            log.warn("Failed to set the Tx and Remote Tx Switch Over",e);
            return Boolean.TRUE;
        }

        // setting the return type of boolean based on the return enum value
        AxxEnum status = (AxxEnum) result;

        if (status == null) {
            return Boolean.TRUE;
        }

        // TRUE only for the enum value 3
        if (status.value() == 3) {
            return Boolean.TRUE;
        }

        return Boolean.FALSE;
    }
    
    /**
     * Gets the available flag the 'RemoteTxSwitchOver' attribute from the Protection MO.
     * @return <code>Object</code> object which is actually a <code>Boolean</code>
     */
    public Object getRLTxRemoteTxSwitchOverAvailable() {
        MOID protectionMoid = getProtectionMOID();
        Object result = null;

        //check that the protection MO exists
        if (protectionMoid == null) {
            return Boolean.FALSE;
        }
        
        try {
            result = context.getManagementServer().getAttribute(protectionMoid, "RemoteTxSwitchOver");
        } catch (Exception e) {
            return Boolean.FALSE;
        }

        // setting the return type of boolean based on the return enum value
        AxxEnum status = (AxxEnum) result;

        // Value 0, no value, or a failed read all mean the switch-over is not available.
        if (status == null || status.value() == 0) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }
    
    public void setRLTxRemoteTxSwitchOver(Boolean newState) {
        try {
            int newVal = 2;
            if (newState)
                newVal = 3;
            
            context.getManagementServer().setAttribute(getProtectionMOID(), new Attribute("RemoteTxSwitchOver",new AxxEnum(newVal)));
        } catch (Exception e) {
            log.warn("Failed to set the Tx and Remote Tx Switch Over",e);
        }
    }
    
    public Integer getLowSlotMMUSlotNoInteger(){
        Object o = getMMUAttr("SlotPosition",false);
        return (Integer)o;
    }
    
    public Integer getHighSlotMMUSlotNoInteger(){
        Object o = getMMUAttr("SlotPosition",true);
        return (Integer)o;
    }
    
    /**
     * Informs if Frequency duplex is used or not for the low slot.
     */
    public boolean getLowSlotDuplex() {
        return false;
    }

    /**
     * Informs if Frequency duplex is used or not for the low slot.
     */    
    public void setLowSlotDuplex(boolean lowSlotDuplex) {
        // Dummy set
    }
    
    /**
     * Informs if Frequency duplex is used or not for the high slot.
     */
    public boolean getHighSlotDuplex() {
        return false;
    }

    /**
     * Informs if Frequency duplex is used or not for the high slot.
     */    
    public void setHighSlotDuplex(boolean highSlotDuplex) {
        // Dummy set
    }
    
    /**
     * The frequency duplex for low slot.
     */
    public AxxDouble getLowSlotDuplexFreq() {
        AxxDoubleConstraint doubleConstraint = new AxxDoubleConstraint();
        doubleConstraint.addRange(-2000.0,2000.0);
        final AxxDouble duplex = new AxxDouble(0.0,doubleConstraint);
        return duplex;
    }
    
    /**
     * The frequency duplex for low slot.
     */
    public void setLowSlotDuplexFreq(final AxxDouble lowSlotDuplex) {
        // Dummy set
    }
    
    /**
     * The frequency duplex for high slot.
     */
    public AxxDouble getHighSlotDuplexFreq() {
        AxxDoubleConstraint doubleConstraint = new AxxDoubleConstraint();
        doubleConstraint.addRange(-2000.0,2000.0);
        final AxxDouble duplex = new AxxDouble(0.0,doubleConstraint);
        return duplex;
    }
    
    /**
     * The frequency duplex for high slot.
     */
    public void setHighSlotDuplexFreq(final AxxDouble highSlotDuplex) {
        // Dummy set
    }
    
    /**
     * Get the state alternative 'insufficient resources' on the RAU.
     */
    public Integer getRLRAUSlotStateDesc() {
        AxxEnum insufficentResourcesAlarm = (AxxEnum)getRAUAttr("InsufficentResourcesAlarm", false);
        return (Integer)insufficentResourcesAlarm.getValue();
    }
    
    /**
     * Checks the current output power attribute for Low Slot to know whether the value is -128 or not
     * @return <code>Boolean</code> object, null if the attribute has no value
     */
    public Boolean getIsSupportedLowSlotTxAttenuator() {
        Integer currentOutputPower = (Integer) getRFAttr("CurrentOutputPower", false);
        // A current output power of -128 marks the Tx attenuator as supported for the low slot.
        // Null is returned when the value is not known.
        return (currentOutputPower != null) ? currentOutputPower.intValue() == -128 : null;
    }
    
    /**
     * Checks the current output power attribute for High Slot to know whether the value is -128 or not
     * @return <code>Boolean</code> object, null if the attribute has no value
     */
    public Boolean getIsSupportedHighSlotTxAttenuator() {
        Integer currentOutputPower = (Integer) getRFAttr("CurrentOutputPower", true);
        // A current output power of -128 marks the Tx attenuator as supported for the high slot.
        // Null is returned when the value is not known.
        return (currentOutputPower != null) ? currentOutputPower.intValue() == -128 : null;
    }
/**
 * Retrieves the IsInNp1Protection flag of the low slot MMU3_B. <br>
 * Attribute - IsInNp1Protection <br>
 * @return false if not an MMU3_B or the flag has no value
 */
    public boolean getIsInNp1Protection() {
      if (getIsMMU3_B()) {
        Object flag = getMMUAttr("IsInNp1Protection", false);
        // A missing flag reads as false.
        return flag == null ? false : (Boolean)flag;
      } else {
        return false;
      }
    }
    
    /**
     * Get the RPS config wizard channel name (String).<br>
     * Attribute - RPSChannelName <br>
     * @return String
     */
    public String getRPSChannelName() {
        MOID mmuMoid = getMMUMoid(false);
        if (mmuMoid != null && getIsMMU3_B()) {
            return (String)getMMUAttr("RPSChannelName", false);
        } else {
        	return "N/A";
        }
    }
    
    /**
     * Gets the MMU channel polarization (used as XPIC) for low slot MMU.
     */
    public AxxEnum getLowSlotMMUChannelPolarization() {
      return getMMUChannelPolarization(false);
    }
    
    /**
     * Gets the MMU channel polarization (used as XPIC) for high slot MMU.
     */
    public AxxEnum getHighSlotMMUChannelPolarization() {
      return getMMUChannelPolarization(true);
    }
    
    /**
     * Sets the MMU channel polarization (used as XPIC) for low slot MMU.
     */
    public void setLowSlotMMUChannelPolarization(AxxEnum polarization) {
      setMMUChannelPolarization(polarization, false);
    }
    
    /**
     * Sets the MMU channel polarization (used as XPIC) for high slot MMU.
     */
    public void setHighSlotMMUChannelPolarization(AxxEnum polarization) {
      setMMUChannelPolarization(polarization, true);
    }
    
    /**
     * Gets the MMU channel polarization (used as XPIC) for the requested high/low slot terminal.
     */
    private AxxEnum getMMUChannelPolarization(final boolean isHighSlot) {
        Integer polarization = (Integer) getAttribute(isHighSlot, "Multipreamble.XPICPolarization");
        // A missing attribute maps to enum value 0.
        return polarization == null ? new AxxEnum(0, "MMU_CHANNEL_POLARIZATION") 
                                    : new AxxEnum(polarization.intValue(), "MMU_CHANNEL_POLARIZATION");
    }
 
    /**
     * Sets the MMU channel polarization (used as XPIC) for the requested high/low slot terminal.
     */
    private void setMMUChannelPolarization(final AxxEnum polarization, final boolean isHighSlot) {
        setAttribute(isHighSlot, "Multipreamble.XPICPolarization", Integer.valueOf(polarization.value()));
    }
    
    /**
     * Gets the MMU channel Carrier-Id for low slot MMU.
     */
    public AxxEnum getLowSlotMMUCarrierId() {
      return getMMUCarrierId(false);
    }
    
    /**
     * Gets the MMU channel Carrier-Id for high slot MMU.
     */
    public AxxEnum getHighSlotMMUCarrierId() {
      return getMMUCarrierId(true);
    }    
    
    /**
     * Sets the MMU channel Carrier-Id for low slot MMU.
     */
    public void setLowSlotMMUCarrierId(final AxxEnum carrierId) {
        setMMUCarrierId(carrierId, false);
    }
    
    /**
     * Sets the MMU channel Carrier-Id for high slot MMU.
     */
    public void setHighSlotMMUCarrierId(final AxxEnum carrierId) {
        setMMUCarrierId(carrierId, true);
    }
   
    /**
     * Gets the MMU Carrier-Id for the requested high/low slot terminal.
     */
    private AxxEnum getMMUCarrierId(final boolean isHighSlot) {
        Integer carrierId = (Integer) getAttribute(isHighSlot, "Multipreamble.RadioLinkPreamble");
        // A missing attribute maps to enum value 0.
        return carrierId == null ? new AxxEnum(0, "MMU_CARRIER_ID") 
                : new AxxEnum(carrierId.intValue(), "MMU_CARRIER_ID");
    }
 
    /**
     * Sets the MMU Carrier-Id for the requested high/low slot terminal.
     */
    private void setMMUCarrierId(final AxxEnum carrierId, final boolean isHighSlot) {
        setAttribute(isHighSlot, "Multipreamble.RadioLinkPreamble", Integer.valueOf(carrierId.value()));
    }
   
    /**
     * Gets the XPIC recovery enabled state for the low slot.
     * @return Boolean is the low slot enabled
     */
    public Boolean getLowSlotXPICRecoveryEnabled() {
      return getXPICRecoveryEnabled(false);
    }
}
