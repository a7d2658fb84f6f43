/*
 * Builds a text report, in XML-like tags, of the radio link configuration below a root managed
 * object, by reading attributes from the management server and the relation service that the base
 * class provides. getReport walks every radio link hop and writes one Terminal element per hop,
 * with BasicConf, AdvancedConf, PMConf and RlLoopConf sections. It finds the configuration object,
 * the control loop objects and the RAU interface (or its switch) of each hop. The hop's protection
 * mode decides whether slot values show the low slot alone or as "low ( high ) ". Value converters
 * reshape enums and booleans into display labels. After the terminals, a ProtectionConfiguration
 * section is added once, for a single hop found through the NE, if that hop reports protection.
 */
package com.ericsson.mlcn.report;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.report.AbstractReportGenerator;
import com.ericsson.mlcraft.report.IReportValueConverter;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;

public class MLCNRadioLinkReportGenerator extends AbstractReportGenerator {

    // ======== Static Param ======== //
    private static final String CONFIG_RADIO_LINK_CLASS = "com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink";
    
    // ======== Static Values ======== //
    private static final String CAP_HIGH = "High";
    private static final String CAP_LOW = "Low";
    /**
     * Prefix for attribute paths nested under the NearEndConfig reference. It is joined directly
     * with the attribute name, so "NearEndConfig." plus "Adaptive" reads "NearEndConfig.Adaptive".
     */
    private static final String PREFIX_NEAREND = "NearEndConfig.";
    
    /**
     * The root MOID given here is what getReport and the NE lookups read back through the
     * inherited rootMoid field.
     */
    public MLCNRadioLinkReportGenerator(MOID rootMoid) {
    	super(rootMoid);
    }
    
	/**
	 * Appends all output to one buffer in a fixed tag order, so any reordering of the calls below
	 * changes the report layout. Each hop needs its NeControlLoop, FeControlLoop and NearEndConfig
	 * references, a ProtectionMode enum holding an Integer, and at least one RAU_IF_Near_End_MC
	 * child. These values are cast and used without null checks.
	 */
	public String getReport() {
        StringBuffer reportContents = new StringBuffer();
        
        appendNewLine(reportContents, "<MLCNRLConfiguration>");
        
        MOIDList radioLinkHopMoids = queryRadioLinkHopMoids();
        int s = radioLinkHopMoids.size();
        for(int i = 0; i < s; i++){
        	MOID radioLinkHopMoid = radioLinkHopMoids.get(i);
        	// The configuration object is addressed, not queried: it reuses the hop's object id
        	// and resource id under CONFIG_RADIO_LINK_CLASS, the same pattern
        	// getConfigRadioLinkMoid uses with a server query.
        	MOID radioLinkConfMoid = new MOID(CONFIG_RADIO_LINK_CLASS, radioLinkHopMoid.getObjectId().toString(), radioLinkHopMoid.getResourceId());
        	MOID neControlRlLoopMoid = ((AttRef)getAttr(radioLinkHopMoid, "NeControlLoop")).getMoid();
        	MOID feControlRlLoopMoid = ((AttRef)getAttr(radioLinkHopMoid, "FeControlLoop")).getMoid();
        	
            //get protection mode
        	AttRef nearEndConfigRef = (AttRef) getAttr(radioLinkConfMoid, "NearEndConfig");
        	
			// The protection mode is read through the NearEndConfig reference, while most other
			// values are read from the configuration MOID with a "NearEndConfig." path prefix.
			AxxEnum protection = (AxxEnum) getAttr(nearEndConfigRef.getMoid(), "ProtectionMode");
        	Integer protectionValue = (Integer)protection.getValue();
        	boolean isProtectedHot = protectionValue.equals(3); //Hot standby protection is configured
        	boolean isProtectedWork = protectionValue.equals(4); //Protected working protection is configured
        	// Only isProtectedHot switches slot values to the "low ( high ) " form. All three
        	// flags together decide whether PM thresholds come from the switch below the RAU
        	// interface instead of the interface itself.
        	boolean isProtectedErb = protectionValue.equals(6);
        	appendNewLine(reportContents, "<Terminal id=\""+getTerminalID(radioLinkConfMoid)+"\">");
        	
        	appendNewLine(reportContents, "<BasicConf>");
        	    appendNewLine(reportContents, "<MMU MocMoi=\""+getMMUMocMoi(radioLinkConfMoid)+"\">");
        	
        	        appendReportElement(reportContents, radioLinkConfMoid, PREFIX_NEAREND+"FarEndID", "FarEndID", null);
        	        
        	        // In hot standby this yields "low ( high ) " and is reused as the RAU
        	        // element's MocMoi attribute below, so that attribute then also holds both
        	        // slots.
        	        String slotRAUMocMoiValue = getValueByProtectStatus("SlotRAUMocMoi", isProtectedHot, radioLinkConfMoid, null);
        	        appendReportElement(reportContents, "SlotRAUMocMoi", slotRAUMocMoiValue);
        	        
        	        appendReportElement(reportContents, radioLinkConfMoid, PREFIX_NEAREND+"Adaptive", "Adaptive", new BooleanToEnableStatusConverter());
        	        
        	        appendReportElement(reportContents, radioLinkConfMoid, PREFIX_NEAREND+"ChannelSpacing", "ChannelSpacing", null);
                    
                    appendReportElement(reportContents, radioLinkConfMoid, PREFIX_NEAREND+"NumberOfE1", "NumberOfE1", null);
                    
                    appendReportElement(reportContents, radioLinkConfMoid, PREFIX_NEAREND+"BitPipeCapacityModulation", "BitPipeCapacityModulation", new CapacityModulationFormatConverter());

                    appendReportElement(reportContents, radioLinkConfMoid, PREFIX_NEAREND+"EthernetCapacity", "EthernetCapacity", null);

                    // Adaptive support is read once here and reused for the PMConf AMS thresholds.
                    // When it is false, placeholders "-" keep the same element names present in
                    // the output.
                    Boolean adaptiveSupported = isAdaptiveSupported(radioLinkConfMoid);
                    if (adaptiveSupported) {
                    	appendReportElement(reportContents, radioLinkConfMoid, PREFIX_NEAREND+"MaxCapacityModulation", "MaxCapacityModulation", new CapacityModulationFormatConverter());
                    	
                    	appendReportElement(reportContents, radioLinkConfMoid, PREFIX_NEAREND+"MaxEthernetCapacity", "MaxEthernetCapacity", null);
                    	    
                    	appendReportElement(reportContents, radioLinkConfMoid, PREFIX_NEAREND+"SpectrumEfficiencyClass", "SpectrumEfficiencyClass", null);
                    } else {
                    	appendReportElement(reportContents, "MaxCapacityModulation", "-");
                    	appendReportElement(reportContents, "MaxEthernetCapacity", "-");
                    	appendReportElement(reportContents, "SpectrumEfficiencyClass", "-");
                    }
                    
                    
                    // The flag itself is written as literal "true" or "false", so the reader of
                    // the report can tell a missing FadingRates element apart from a failure.
                    boolean isFadingRatesSupported = isFadingRatesSupported(radioLinkConfMoid);
                    appendNewLine(reportContents, "<IsFadingRatesSupported>" + isFadingRatesSupported + "</IsFadingRatesSupported>");
                    
                    if (isFadingRatesSupported) {
                    	appendReportElement(reportContents, radioLinkConfMoid, PREFIX_NEAREND+"FadingRates", "FadingRates", null);
                    }
                    
        	        appendNewLine(reportContents, "</MMU>");
        	
        	    appendNewLine(reportContents, "<RAU MocMoi=\""+slotRAUMocMoiValue+"\">");
        	    
        	        appendReportElement(reportContents, radioLinkConfMoid, PREFIX_NEAREND+"Xpic", "Xpic", new BooleanToEnableStatusConverter());
        	        
        	        // Frequencies and power mode are always read for the low slot only, since
        	        // false is passed regardless of protection mode.
        	        String slotTxFrequencyValue = getValueByProtectStatus("SlotTxFrequency", false, radioLinkConfMoid, null);
        	        appendReportElement(reportContents, "SlotTxFrequency", slotTxFrequencyValue);
        	        
        	        String slotRxFrequencyValue = getValueByProtectStatus("SlotRxFrequency", false, radioLinkConfMoid, null);
        	        appendReportElement(reportContents, "SlotRxFrequency", slotRxFrequencyValue);
        	        
        	        String slotPowerModeValue = getValueByProtectStatus("SlotPowerMode", false, radioLinkConfMoid, null);
        	        appendReportElement(reportContents, "SlotPowerMode", slotPowerModeValue);
        	        
        	        // The power mode label decides which output power group is filled. Only the
        	        // exact label "Fixed (RTPC)" shows SlotOutputPower; any other label shows the
        	        // two ATPC values and writes "-" for SlotOutputPower.
        	        AxxEnum powerMode = (AxxEnum) getAttr(radioLinkConfMoid, "NearEndConfig.LowSlotPowerMode");
        	        String powerModeLabel = powerMode.getLabel();
        	        if ("Fixed (RTPC)".equals(powerModeLabel)) {
        	        	String slotOutputPower = getValueByProtectStatus("SlotOutputPower", isProtectedHot, radioLinkConfMoid, null);
        	        	appendReportElement(reportContents, "SlotOutputPower", slotOutputPower);
        	        	
        	        	appendReportElement(reportContents, "SlotAtpcMaxOutputPower", "-");
        	        	appendReportElement(reportContents, "SlotAtpcSelectedInputPowerFar", "-");
        	        } else {
        	        	appendReportElement(reportContents, "SlotOutputPower", "-");
        	        	
        	        	String slotAtpcMaxOutputPower = getValueByProtectStatus("SlotAtpcMaxOutputPower", isProtectedHot, radioLinkConfMoid, null);
            	        appendReportElement(reportContents, "SlotAtpcMaxOutputPower", slotAtpcMaxOutputPower);
            	        
            	        String slotAtpcSelectedInputPowerFar = getValueByProtectStatus("SlotAtpcSelectedInputPowerFar", isProtectedHot, radioLinkConfMoid, null);
            	        appendReportElement(reportContents, "SlotAtpcSelectedInputPowerFar", slotAtpcSelectedInputPowerFar);
        	        }
        	        
        	        String slotTransmitterStatus = getValueByProtectStatus("SlotTransmitterStatus", isProtectedHot, radioLinkConfMoid, new BooleanToOnOffConverter());
        	        appendReportElement(reportContents, "SlotTransmitterStatus", slotTransmitterStatus);
    	    
    	    	appendNewLine(reportContents, "</RAU>");
    	    
    	    appendNewLine(reportContents, "</BasicConf>");
    	    
    	    appendNewLine(reportContents, "<AdvancedConf>");
    	    
    	    	appendReportElement(reportContents, radioLinkConfMoid, PREFIX_NEAREND+"NearEndID", "NearEndID", null);
    	    	// FarEndID is written again here, having already appeared in the MMU block, so it
    	    	// shows up in both sections.
    	    	appendReportElement(reportContents, radioLinkConfMoid, PREFIX_NEAREND+"FarEndID", "FarEndID", null);
    	    	appendReportElement(reportContents, radioLinkConfMoid, PREFIX_NEAREND+"RadioIdCheck", "RadioIdCheck", new BooleanToOnOffConverter());
    	    	appendReportElement(reportContents, radioLinkConfMoid, PREFIX_NEAREND+"ProtectionMode", "ProtectionMode", null);
    	    	appendReportElement(reportContents, radioLinkConfMoid, PREFIX_NEAREND+"RLTxRemoteTxSwitchOver", "RLTxRemoteTxSwitchOver", new BooleanToOnOffConverter());
    	    	
    	    	String slotInputAlarmThreshold = getValueByProtectStatus("SlotInputAlarmThreshold", isProtectedHot, radioLinkConfMoid, null);
    	    	appendReportElement(reportContents, "SlotInputAlarmThreshold", slotInputAlarmThreshold);
    	    	
    	    	appendReportElement(reportContents, radioLinkConfMoid, PREFIX_NEAREND+"BERThreshold", "BERThreshold", null);
    	    	
    	    	String slotTxAttenuator = getValueByProtectStatus("SlotTxAttenuator", isProtectedHot, radioLinkConfMoid, null);
    	    	appendReportElement(reportContents, "SlotTxAttenuator", slotTxAttenuator);
    	    	
    	    	// ATPC fallback uses the overload with explicit attribute names, because its
    	    	// attributes are named EnableLowSlotATPCFallback and EnableHighSlotATPCFallback
    	    	// rather than Low/High plus the tag.
    	    	String aTPC_Fallback = getValueByProtectStatus("ATPC_Fallback", "NearEndConfig.EnableLowSlotATPCFallback", "NearEndConfig.EnableHighSlotATPCFallback", isProtectedHot, radioLinkConfMoid, new BooleanToOnOffConverter());
    	    	appendReportElement(reportContents, "ATPC_Fallback", aTPC_Fallback);
    	    	
    	    	// Element name and attribute tag differ here: the Output_Power_No_Connection
    	    	// element is filled from the Low/HighSlotOutputPowerFallback attributes.
    	    	String output_Power_No_Connection = getValueByProtectStatus("SlotOutputPowerFallback", isProtectedHot, radioLinkConfMoid, null);
    	    	appendReportElement(reportContents, "Output_Power_No_Connection", output_Power_No_Connection);
    	    	
    	    	appendReportElement(reportContents, radioLinkConfMoid, PREFIX_NEAREND+"DCN_Only", "DCN_Only", new BooleanToEnableStatusConverter());
    	
    	    appendNewLine(reportContents, "</AdvancedConf>");
    	    
    	    appendNewLine(reportContents, "<PMConf>");
    	    
    	    	MOIDList rauIFMoidList = RelationSearchUtil.getChildren(radioLinkHopMoid, "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
    	    	// Only the first RAU interface child is used; the list must not be empty.
    	    	MOID rauIFMoid = rauIFMoidList.get(0);
    	    	// For any protected mode (3, 4 or 6) the performance attributes live on the Switch
    	    	// object found below the RAU interface, so rauIFMoid is replaced before the reads
    	    	// below.
    	    	if (isProtectedHot || isProtectedWork || isProtectedErb) {
                	MOID switchMOID = RelationSearchUtil.getChild(rauIFMoid, "com.ericsson.mlne.im.app.rl.common.interfaces.Switch", 1);
                	rauIFMoid = switchMOID;
                }
    	    			
    	    	// NearEndID is written a third time so the PMConf section carries its own
    	    	// identifier.
    	    	appendReportElement(reportContents, radioLinkConfMoid, PREFIX_NEAREND+"NearEndID", "NearEndID", null);
    	    	appendReportElement(reportContents, rauIFMoid, "ConfigureRadioPerformance.ViewPerformance", "ViewPerformance", new BooleanToEnableStatusConverter());
    	    	appendReportElement(reportContents, rauIFMoid, "ConfigureRadioPerformance.CNThreshold15Min.ESSet", "Threshold15MinESSet", null);
    	    	appendReportElement(reportContents, rauIFMoid, "ConfigureRadioPerformance.CNThreshold15Min.SESSet", "Threshold15MinSESSet", null);
    	    	appendReportElement(reportContents, rauIFMoid, "ConfigureRadioPerformance.CNThreshold15Min.BBESet", "Threshold15MinBBESet", null);
    	    	appendReportElement(reportContents, rauIFMoid, "ConfigureRadioPerformance.CNThreshold15Min.ESReset", "Threshold15MinESReset", null);
    	    	appendReportElement(reportContents, rauIFMoid, "ConfigureRadioPerformance.CNThreshold15Min.SESReset", "Threshold15MinSESReset", null);
    	    	appendReportElement(reportContents, rauIFMoid, "ConfigureRadioPerformance.CNThreshold15Min.BBEReset", "Threshold15MinBBEReset", null);
    	    	appendReportElement(reportContents, rauIFMoid, "ConfigureRadioPerformance.CNThreshold24h.ESSet", "Threshold24hESSet", null);
    	    	appendReportElement(reportContents, rauIFMoid, "ConfigureRadioPerformance.CNThreshold24h.SESSet", "Threshold24hSESSet", null);
    	    	appendReportElement(reportContents, rauIFMoid, "ConfigureRadioPerformance.CNThreshold24h.BBESet", "Threshold24hBBESet", null);
    	    	
    	    	if (adaptiveSupported) {
    	    		appendReportElement(reportContents, rauIFMoid, "ConfigureRadioPerformance.CNThreshold15Min.AMS15Set", "Threshold15MinAMS15Set", null);
    	    		appendReportElement(reportContents, rauIFMoid, "ConfigureRadioPerformance.CNThreshold15Min.AMSReset", "Threshold15MinAMSReset", null);
    	    		appendReportElement(reportContents, rauIFMoid, "ConfigureRadioPerformance.CNThreshold24h.AMS24Set", "Threshold24hAMS24Set", null);
    	    	} else {
    	    		appendReportElement(reportContents, "Threshold15MinAMS15Set", "-");
    	    		appendReportElement(reportContents, "Threshold15MinAMSReset", "-");
    	    		appendReportElement(reportContents, "Threshold24hAMS24Set", "-");
    	    	}
    	    appendNewLine(reportContents, "</PMConf>");
    	
        	appendNewLine(reportContents, "<RlLoopConf>");
        	
        	    // The near end's loop support, and the far end's support and contact state, are
        	    // read up front to pick one of the display cases below.
        	    boolean isAutoRemoveLoopSupportedNe = ((Boolean)getAttr(neControlRlLoopMoid, "IsAutoRemoveLoopSupported")).booleanValue();
        	    boolean isAutoRemoveLoopSupportedFe = ((Boolean)getAttr(feControlRlLoopMoid, "IsAutoRemoveLoopSupported")).booleanValue();
        	    boolean isFarEndInContact = ((Boolean)getAttr(feControlRlLoopMoid, "FarEndInContact")).booleanValue();
        	    if (isAutoRemoveLoopSupportedNe) {
        	        appendReportElement(reportContents, neControlRlLoopMoid, "AutoRemoveLoopEnable", "NeAutoRemoveLoopEnable", new AutoRemoveLoopConverter());
            	} else {
            		appendReportElement(reportContents, "NeAutoRemoveLoopEnable", "Unsupported");
            	}
        	    
        	    // Far end cases: in contact and supported gives the converted value; not in
        	    // contact gives "-", whatever the support flag says; in contact but unsupported
        	    // gives "Unsupported".
        	    if (isFarEndInContact && isAutoRemoveLoopSupportedFe) {
        	    	appendReportElement(reportContents, feControlRlLoopMoid, "AutoRemoveLoopEnable", "FeAutoRemoveLoopEnable", new AutoRemoveLoopConverter());
            	} else if (!isFarEndInContact) {
            		appendReportElement(reportContents, "FeAutoRemoveLoopEnable", "-");
            	} else {
            		appendReportElement(reportContents, "FeAutoRemoveLoopEnable", "Unsupported");
            	}
    		
    		appendNewLine(reportContents, "</RlLoopConf>");
    	
    	appendNewLine(reportContents, "</Terminal>");
        }
        
        // Runs once after all hops, not per hop. The protection section describes the single hop
        // found through the NE lookup, not the hops iterated above.
        if(isProtectionEnabled()){
            appendNewLine(reportContents, generateReportForProtection());
        }  

        appendNewLine(reportContents, "</MLCNRLConfiguration>");

        return reportContents.toString();
	}
	
	private MOIDList queryRadioLinkHopMoids() {
		// Collects Radio_Link_Hop objects related to the root, passing 2 as the search argument of
		// RelationSearchUtil.getChildren.
		return RelationSearchUtil.getChildren(rootMoid, "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop", 2);
	}
	
	/**
	 * Returns "" when the MOID is null, is not a radio link configuration object, or the NearEndID
	 * read fails. Failures are logged at warn level instead of being thrown.
	 */
	private String getTerminalID(MOID radioLinkConfigMoid) {
		String id = "";
		if (radioLinkConfigMoid != null && radioLinkConfigMoid.getClassname().equals(CONFIG_RADIO_LINK_CLASS)) {
			try {
				id = (String) mgtServer.getAttribute(radioLinkConfigMoid, "NearEndConfig.NearEndID");
			} catch (OperationException e) {
				log.warn("Can not find attribute NearEndConfig.NearEndID", e);
			} catch (MBeanException e) {
				log.warn("Can not find attribute NearEndConfig.NearEndID", e);
			}
		}
		return id;
	}
	
	/**
	 * Same guard and fallback as getTerminalID, but reads the low slot MMU identifier. An empty
	 * string in the MocMoi attribute therefore means the lookup did not succeed.
	 */
	private String getMMUMocMoi(MOID radioLinkConfigMoid){
	    String mocMoi = "";
	    if (radioLinkConfigMoid != null && radioLinkConfigMoid.getClassname().equals(CONFIG_RADIO_LINK_CLASS)) {
	        try {
	            mocMoi = (String) mgtServer.getAttribute(radioLinkConfigMoid, "NearEndConfig.LowSlotMMUMocMoi");
	        } catch (OperationException e) {
	            log.warn("Can not find attribute NearEndConfig.LowSlotMMUMocMoi", e);
	        } catch (MBeanException e) {
	            log.warn("Can not find attribute NearEndConfig.LowSlotMMUMocMoi", e);
	        }
	    }
	    return mocMoi;
	}
	
	/**
	 * Defaults to Boolean.FALSE for a null or non-configuration MOID, or when the read throws.
	 * Otherwise the server's value is returned as it was read.
	 */
	private Boolean isAdaptiveSupported(MOID radioLinkConfigMoid) {
		Boolean adaptiveSupported = Boolean.FALSE;
		if (radioLinkConfigMoid != null && radioLinkConfigMoid.getClassname().equals(CONFIG_RADIO_LINK_CLASS)) {
			try {
				adaptiveSupported = (Boolean) mgtServer.getAttribute(radioLinkConfigMoid, "NearEndConfig.Adaptive");
			} catch (OperationException e) {
				log.warn("Can not find attribute NearEndConfig.Adaptive", e);
			} catch (MBeanException e) {
				log.warn("Can not find attribute NearEndConfig.Adaptive", e);
			}
		}
		return adaptiveSupported;
	}
		
	/**
	 * Turns a modulation enum into its label with every "-" replaced by the numeric character
	 * reference for an em dash, so "a-b" becomes "a&#8212;b". It casts its input to AxxEnum
	 * without a type check.
	 */
	public class CapacityModulationFormatConverter implements IReportValueConverter {
        public Object convert(Object o){
            AxxEnum capMod = (AxxEnum)o;
            return capMod.getLabel().replace("-", "&#8212;");
        }
    }
	
	/**
	 * The result is the inverse of IsUnprotected. It is false when no hop is found or the
	 * attribute read returns null.
	 */
	private boolean isProtectionEnabled(){
        // Finds the NE by asking IMUtil for the NE of an "eqroot" MOID in the root's resource,
        // with a null class name, then descends to its hop.
        MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", rootMoid.getResourceId()));
        MOID rlHopMoid = getRadioLinkHop(neMoid);
        if (rlHopMoid == null) {
            return false;
        }
        // From here on the chain has no null checks: the hop must have a ControlProtectionForm
        // whose NearEndControlProtection reference resolves.
        MOID controlProtectionFormMoid = getControlProtectionFormMoid(rlHopMoid);
        MOID nearEndControlProtectionMoid = getNearEndControlProtectionMOID(controlProtectionFormMoid);
        
        Boolean unprotectedEnum = (Boolean) getAttr(nearEndControlProtectionMoid, "IsUnprotected");
        if (unprotectedEnum == null) {
            return false;
        }
        Boolean unprotected = null;
        // Inverts IsUnprotected, so a false read returns true. The returned Boolean is unboxed
        // into the primitive result.
        if (!unprotectedEnum) {
			unprotected = true;
		} else {
			unprotected = false;
		}
        return unprotected;
    }
	
	/**
	 * Repeats the NE, hop and protection-form lookup of isProtectionEnabled without null checks.
	 * Call it only after isProtectionEnabled returned true, which guarantees the hop was found.
	 */
	public String generateReportForProtection(){
        StringBuffer protectionReportContents = new StringBuffer();
        MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", rootMoid.getResourceId()));
        MOID rlHopMoid = getRadioLinkHop(neMoid);
        MOID controlProtectionFormMoid = getControlProtectionFormMoid(rlHopMoid);
        MOID nearEndControlProtectionMoid = getNearEndControlProtectionMOID(controlProtectionFormMoid);
        MOID configRadioLinkMoid = getConfigRadioLinkMoid(rlHopMoid);
        MOID nearEndConfigRadioLinkMOID = getNearEndConfigRadioLinkMOID(configRadioLinkMoid);
        
        appendNewLine(protectionReportContents, "<ProtectionConfiguration>");
        // Passing null as the tag name for these elements leaves naming to the base class's
        // appendReportElement.
        appendReportElement(protectionReportContents, nearEndConfigRadioLinkMOID, "NearEndID", null, null);
        
        appendReportElement(protectionReportContents, nearEndControlProtectionMoid, "SwitchMode", null, null);
        
        appendNewLine(protectionReportContents, "<MMULow>");
        appendReportElement(protectionReportContents, nearEndControlProtectionMoid, "MMULowMocMoi", null, null);
        // ActiveRxRadio and ActiveTxRadio are each read twice, once per slot block. The
        // converter's highSlot flag decides whether the enum value 1 or 2 counts as a match.
        appendReportElement(protectionReportContents, nearEndControlProtectionMoid, "ActiveRxRadio", null, new ActiveRadioToYesNoConverter(false, true));
        appendReportElement(protectionReportContents, nearEndControlProtectionMoid, "ActiveTxRadio", null, new ActiveRadioToYesNoConverter(false,false));        
        appendNewLine(protectionReportContents, "</MMULow>");
        appendNewLine(protectionReportContents, "<MMUHigh>");
        appendReportElement(protectionReportContents, nearEndControlProtectionMoid, "MMUHighMocMoi", null, null);
        appendReportElement(protectionReportContents, nearEndControlProtectionMoid, "ActiveRxRadio", null, new ActiveRadioToYesNoConverter(true,true));
        appendReportElement(protectionReportContents, nearEndControlProtectionMoid, "ActiveTxRadio", null, new ActiveRadioToYesNoConverter(true,false));        
        appendNewLine(protectionReportContents, "</MMUHigh>");
        appendNewLine(protectionReportContents, "</ProtectionConfiguration>");
        
        return protectionReportContents.toString();
	}
	
	/**
	 * Two-step lookup: the Radio_Link_Hops container under the NE, then a Radio_Link_Hop under it.
	 * Returns null if the container is not found.
	 */
	private MOID getRadioLinkHop(MOID neMoid) {
	    MOID rlHopsMoid = getChild(neMoid, "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hops");
	    if(rlHopsMoid != null){
	        return getChild(rlHopsMoid, "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop");
	    }
	    return null;
	}
	
	/**
	 * Addresses the protection form by reusing the hop's object id and resource id under the
	 * form's class name, then takes the first query match. Returns null when the query comes back
	 * empty.
	 */
	private MOID getControlProtectionFormMoid(MOID radioLinkHopMoid) {
	    MOID searchMoid = new MOID("com.ericsson.mlcraft.im.app.rl.common.config.ctrlProtection.ControlProtectionForm", radioLinkHopMoid.getObjectId().toString(), radioLinkHopMoid.getResourceId());
	    MOIDList results = mgtServer.queryMBeans(searchMoid);
	    if(results.size() > 0){
	        return results.get(0);
	    }
	    return null;
	}
	
	/**
	 * Resolves the NearEndControlProtection reference to its target MOID. Returns null when the
	 * attribute read fails or returns null.
	 */
	private MOID getNearEndControlProtectionMOID(MOID controlProtectionFormMoid) {
	    MOID nearEndControlProtectionMoid = null;
        Object obj = getAttr(controlProtectionFormMoid, "NearEndControlProtection");
        if (obj != null) {
            nearEndControlProtectionMoid = ((AttRef) obj).getMoid();
        }
        return nearEndControlProtectionMoid;
	}
	
	/**
	 * Same addressing as getControlProtectionFormMoid but for the configuration class, whose name
	 * equals CONFIG_RADIO_LINK_CLASS. First match or null.
	 */
	private MOID getConfigRadioLinkMoid(MOID radioLinkHopMoid) {
	    MOID searchMoid = new MOID("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink", radioLinkHopMoid.getObjectId().toString(), radioLinkHopMoid.getResourceId());
	    MOIDList results = mgtServer.queryMBeans(searchMoid);
	    if(results.size() > 0){
	        return results.get(0);
	    }
	    return null;
	}
	
	/**
	 * Follows the NearEndConfig reference of the configuration object. Returns null when the read
	 * fails or yields null.
	 */
	private MOID getNearEndConfigRadioLinkMOID(MOID configRadioLinkMoid) {
		MOID nearEndConfigMOID = null;
		 Object obj = getAttr(configRadioLinkMoid, "NearEndConfig");
	        if (obj != null) {
	        	nearEndConfigMOID = ((AttRef) obj).getMoid();
	        }
	        return nearEndConfigMOID;
		
	}
	
	/**
	 * Scans the direct relation results for the given class. If several children match, the loop
	 * keeps overwriting, so the last one is returned. Returns null when none match or the relation
	 * lookup throws.
	 */
	private MOID getChild(MOID parentMoid, String childClass) {
	    MOID childMoid = null;
	    try {
	        RelationResult[] relationResults = relService.getReferencedMBeans("*", "parent", parentMoid, "child", new String[]{"*"}, 1);
	        for(RelationResult res : relationResults) {
	            if(res.getMOID().getClassname().equals(childClass)){
	                childMoid = res.getMOID();
	            }
	        }
	    } catch (RelationNotFoundException e) {
	        log.error("Can not find Child for " + parentMoid, e);
	    }
	    return childMoid;
	}
	
	/**
	 * Central attribute reader: both server exceptions are logged at error level and turned into a
	 * null return. Callers that cast the result directly must be able to rely on the attribute
	 * being present.
	 */
	private Object getAttr(MOID moid, String attr) {
        try {
            return mgtServer.getAttribute(moid, attr);
        } catch (OperationException e) {
            log.error("Can not get Attribute " + attr + " from " + moid, e);
        } catch (MBeanException e) {
            log.error("Can not get Attribute " + attr + " from " + moid, e);
        }
        return null;
    }
	
	// Maps the active radio (1 = low slot, 2 = high slot) to a YES_NO label for the given slot
	private class ActiveRadioToYesNoConverter implements IReportValueConverter {
	   boolean highSlot = false;
	   boolean Rx = false;
	   public ActiveRadioToYesNoConverter(boolean highSlot, boolean Rx){
		   this.highSlot = highSlot;
		   this.Rx = Rx;
	   }
	   /**
	    * Result is YES_NO index 1 when the active radio equals this converter's slot, otherwise 2.
	    * For the high slot, a value of 2 gives 1 and a value of 1 gives 2. Input that is not an
	    * AxxEnum yields null.
	    */
	   public Object convert(Object o) {
	        if (o instanceof AxxEnum) {
	            AxxEnum axxEnum = (AxxEnum) o;
	            Integer axxValue = (Integer)axxEnum.getValue();
	            int newVal;
	            if(!highSlot){
		            if(Rx){
		            	newVal=(axxValue.equals(Integer.valueOf(1))) ? 1 : 2;
		            }else{
		            	newVal=(axxValue.equals(Integer.valueOf(1))) ? 1 : 2;
		            }
	            }else{
	            	if(Rx){
		            	newVal=(axxValue.equals(Integer.valueOf(2))) ? 1 : 2;
		            }else{
		            	newVal=(axxValue.equals(Integer.valueOf(2))) ? 1 : 2;
		            }
	            }
	            
	            return new AxxEnum(newVal, "YES_NO").getLabel();
	        }
	        return null;
	    }
	}
	
	private class AutoRemoveLoopConverter implements IReportValueConverter {
        @Override
        public Object convert(Object o) {
        	AxxEnum val = (AxxEnum) o;
        	// Only the enum value 2 reads as "Enabled"; every other value, for example 1, reads as
        	// "Disabled".
        	return ((Integer)val.getValue()).intValue() == 2 ? "Enabled" : "Disabled";
        }
	}
	
	/**
	 * Builds the nested attribute path for one slot: true gives "NearEndConfig.Low" plus the tag,
	 * false gives "NearEndConfig.High" plus the tag. For example, "SlotTxFrequency" with true
	 * becomes "NearEndConfig.LowSlotTxFrequency".
	 */
	private String generateAttrNameFromTag(String tag, boolean isMaster) {
        if (isMaster) {
            return PREFIX_NEAREND + "Low" + tag;
        } else {
            return PREFIX_NEAREND + "High" + tag;
        }
    }
	
	/**
	 * With the flag set it reads both slots and returns "low ( high ) " with a trailing space, for
	 * example "10 ( 12 ) ". Otherwise it returns only the low slot value. Each read goes through
	 * getDisplayedMsgForAttr with the converter and "-" as the last argument.
	 */
	private String getValueByProtectStatus(String tag, boolean isProtectedOrLowShown, MOID moid, IReportValueConverter converter) {
		if (isProtectedOrLowShown) {
			String lowAttr = generateAttrNameFromTag(tag, true);
			String highAttr = generateAttrNameFromTag(tag, false);
			String lowValue = getDisplayedMsgForAttr(moid, lowAttr, converter, "-");
			String highValue = getDisplayedMsgForAttr(moid, highAttr, converter, "-");
			return lowValue + " ( " + highValue + " ) ";
		} else {
			String lowAttr = generateAttrNameFromTag(tag, true);
			String lowValue = getDisplayedMsgForAttr(moid, lowAttr, converter, "-");
			return lowValue;
		}
	}
	
	/**
	 * Same output shapes as the tag-based overload, but the low and high attribute paths are given
	 * by the caller, for attributes whose names don't follow the Low/High plus tag pattern.
	 */
	private String getValueByProtectStatus(String tag, String lowAttr, String highAttr, boolean isProtectedOrLowShown, MOID moid, IReportValueConverter converter) {
		if (isProtectedOrLowShown) {
			String lowValue = getDisplayedMsgForAttr(moid, lowAttr, converter, "-");
			String highValue = getDisplayedMsgForAttr(moid, highAttr, converter, "-");
			return lowValue + " ( " + highValue + " ) ";
		} else {
			String lowValue = getDisplayedMsgForAttr(moid, lowAttr, converter, "-");
			return lowValue;
		}
	}
	
	/**
	 * True only when FadingRatesSupported is true, Adaptive is true, and the maximum and minimum
	 * modulation values differ. For example, max and min both holding value 5 give false. Either
	 * server exception during the three reads returns false at once.
	 */
	private boolean isFadingRatesSupported(MOID radioLinkConfigMoid) {
		boolean result = false;
		boolean fadingRateSupported = false;
		AxxEnum maxModulation = null;
		AxxEnum minModulation = null;
		if (radioLinkConfigMoid != null && radioLinkConfigMoid.getClassname().equals(CONFIG_RADIO_LINK_CLASS)) {
			try {
				fadingRateSupported = (Boolean) mgtServer.getAttribute(radioLinkConfigMoid, "NearEndConfig.FadingRatesSupported");
				
				maxModulation = (AxxEnum) mgtServer.getAttribute(radioLinkConfigMoid, "NearEndConfig.MaxCapacityModulation");
				
				minModulation = (AxxEnum) mgtServer.getAttribute(radioLinkConfigMoid, "NearEndConfig.MinBitPipeCapacityModulation");
			} catch (OperationException e) {
				return result;
			} catch (MBeanException e) {
				return result;
			}
		}
		
		// Adaptive is read again through isAdaptiveSupported, which also falls back to false on
		// its own failures.
		boolean adModEnabled = isAdaptiveSupported(radioLinkConfigMoid);
	
		Object maxValue = maxModulation.getValue();
		Object minValue = minModulation.getValue();
		// The modulation enums are compared by their underlying values via equals, not by their
		// labels.
		boolean maxMinDiffers = ! maxValue.equals(minValue);
		if (fadingRateSupported && adModEnabled && maxMinDiffers) {
			result = true;
		}
		return result;
	}
	

}
