/*
 * Presents one radio RF interface as a managed object, reading raw values from `resource` for
 * `moid` and turning them into display strings, writable step numbers and summed alarm severities.
 * Frequency getters combine a base frequency, a step number and a step size, then divide by 1000.
 * The setters run the same sum backwards and write a step number only when it falls within the
 * step limits. Alarm summaries gather severities from the RFStatus and RFAlarms child objects, or
 * from the alarm log, and fall back to the direct read when the log path fails. `rfAlarmsMoid` and
 * `rfStatusMoid` are cached on first use, and `sdcMoid` is set only in `onCreate`, so SDC power
 * readings report "N/A" until creation has run.
 */
package com.ericsson.mlne.im.app.rl.common.interfaces;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlne.AC;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.common.interfaces.Interface;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.poll.AlarmHandlingStrategy;

/**
 * 
 * RF interface MBean exposing frequency, power and alarm attributes.
 * 
 */
public class RF extends Interface implements AC, IMC {

	/**
	 * Class name used by getRFPerformanceConfig for a carrier MMU. The MOID built from it reuses
	 * this RF's own object id and resource id, not those of the PM interface.
	 */
	private static final String RF_PERFORMANCE_CONFIG_DUAL_CARRIER_MBEAN = "com.ericsson.mlcraft.im.app.rlv4.common.config.RFPerformanceConfig_DualCarrier";
	
	private static final long serialVersionUID = 6766865398684398216L;
    
    /**
     * Resolved from the RF_ALARMS attribute on the first getAlarm call and reused after that. It
     * is never refreshed while this object lives.
     */
    private MOID rfAlarmsMoid = null;
    /**
     * Resolved from the RF_STATUS attribute on the first getStatus call and reused after that.
     * getSummaryAlarm reads the same attribute into a local variable instead.
     */
    private MOID rfStatusMoid = null;

    protected static final Logger log = Logger.getLogger();

    // Defining those attributes that are specific to RF
    public static final String ATTR_CURRENT_STEP_SIZE = "StepSize";
    public static final String ATTR_STEP_MIN = "StepLimitLow";
    public static final String ATTR_STEP_MAX = "StepLimitHigh";

    /**
     * getSelectedOutputPower and getAtpcMaxOutputPower compare the raw value with this. On a match
     * they return MaxOutputPower instead of the raw value.
     */
    public final int MAX = 254;
    public final int UNAVAILABLE = 255;

    /**
     * Returned by getTxPower in place of a number for particular TxOperStatus values, or for a
     * CurrentOutputPower reading of -128.
     */
    public final static String MSG_OFF = "Off";
    public final static String MSG_STANDBY = "Stby";
    public final static String MSG_ON = "On";

    /**
     * Used twice by getSdcMoid: as the prefix of the built object id and as the last part of the
     * built class name.
     */
    private static final String MODEM_SDC = "ModemSDC";
    
    /**
     * Name of an attribute on this RF's resource whose value is the MOID of the status object.
     * Tx-off and loop severities are read from that object.
     */
    private static final String RF_STATUS = "RFStatus";
    
    /**
     * Name of an attribute whose value is the MOID of the alarm object. Frequency, level and AFC
     * severities are read from that object.
     */
    private static final String RF_ALARMS = "RFAlarms";
    
    /**
     * Set once in onCreate by getSdcMoid. It stays null unless the parent RAU is a TRX and both
     * SNMP containment lookups succeed; in that case getIsMMUSdcSupported returns false.
     */
    private MOID sdcMoid = null;
    
	/**
	 * Returned by genericReturn when the raw value equals that call's limit.
	 */
	private final String INVALID = "-";

    /**
     * 
     * The constructor of the class
     * 
     * @param info
     */
    public RF(MBeanInfo info) {
        super(info);
    }

    /**
     * This is to retrieve the value of attribute TxFrequency
     * 
     */
    public String getTxFrequency() {
        // Frequency is (BaseTxFrequency + CurrentStepNumber × StepSize) / 1000. For example, base
        // 17700000, step 10 and size 250 give 17702500 / 1000.0, returned as "17702.5".
        long baseTxFrequency = (Long) resource.getAttribute(moid, "BaseTxFrequency", true);
        long currentStepNumber = (Long) resource.getAttribute(moid, "CurrentStepNumber", true);
        // A step number of 0 returns "0.0" at once and never reads StepSize.
        if (currentStepNumber == 0) {
            return Double.toString(0);
        }
        long stepSize = (Long) resource.getAttribute(moid, "StepSize", true);
        // The step number is cast to double first, so the product is computed in floating point
        // rather than as a long.
        double txFrequency = (baseTxFrequency + ((double) currentStepNumber * stepSize)) / 1000.0;
        return Double.toString(txFrequency);
    }
    
    /**
     * This is to retrieve the value of attribute DuplexFreq
     * 
     */
    public String getDuplexFreq() {
    	// The integer is divided as a double, so 1008000 becomes "1008.0". A null attribute would
    	// throw on unboxing.
    	Integer duplexFreq = (Integer) resource.getAttribute(moid, "DuplexFreq", true);
    	double val = (double) duplexFreq/1000;
    	return String.valueOf(val);
    }

    /**
     * This is to retrieve the value of attribute DuplexConfig
     * 
     */
    public Integer getDuplexConfig() {
    	// Returns the raw Integer with no conversion; a null read is passed straight to the
    	// caller.
    	Integer duplexConfig = (Integer) resource.getAttribute(moid, "DuplexConfig", true);
    	return duplexConfig;
    }

    /**
     * This is to retrieve the value of attribute DuplexType
     * 
     */
    public Integer getDuplexType(){
    	Integer duplexType = (Integer) resource.getAttribute(moid, "DuplexType", true);
    	return duplexType;
    }
    
    /**
     * This is to retrieve the value of attribute StepSize
     * 
     */
    public String getStepSize() {
        // Scaled down by 1000 for display, so 250 becomes "0.25".
        long stepSize = (Long) resource.getAttribute(moid, "StepSize", true);
        double val = ((double) stepSize) / 1000;
        return String.valueOf(val);
    }
    
    /**
     * This is to retrieve the value of attribute StepSizeRx
     * 
     */
    public String getStepSizeRx() {
        // Same scaling as getStepSize, applied to the Rx step size.
        long stepSize = (Long) resource.getAttribute(moid, "StepSizeRx", true);
        double val = ((double) stepSize) / 1000;
        return String.valueOf(val);
    }

    /**
     * This is to retrieve the value of attribute RxFrequencyMin
     * 
     */
    public String getRxFrequencyMin() {
    	long stepMin = 0;
    	long stepSize = 0;

    	// When RFUtils reports Rx configuration support, the Rx-specific limit and size are used.
    	// Otherwise the Tx limit and size are combined with the Rx base frequency.
    	if(RFUtils.isRxConfigurationSupported(moid)) {
    		stepMin = (Long) resource.getAttribute(moid, "StepLimitLowRx", true);
    		stepSize = (Long) resource.getAttribute(moid, "StepSizeRx", true);
    	} else {
    		stepMin = (Long) resource.getAttribute(moid, "StepLimitLow", true);
    		stepSize = (Long) resource.getAttribute(moid, "StepSize", true);
    	}

        // The base is always BaseRxFrequency, whichever branch chose the step limit and size.
        long baseTxFrequency = (Long) resource.getAttribute(moid, "BaseRxFrequency", true);

        // For example, base 17000000, step limit 1 and size 250 give 17000250 / 1000.0, returned
        // as "17000.25".
        double minFrequency = (baseTxFrequency + ((double) stepMin * stepSize)) / 1000.0;
        return String.valueOf(minFrequency);
    }
    
    /**
     * This is to retrieve the value of attribute RxFrequencyMax
     * 
     */
    public String getRxFrequencyMax() {
    	long stepMax = 0;
    	long stepSize = 0;

    	// Chooses the same sources as getRxFrequencyMin, but reads the upper step limit.
    	if(RFUtils.isRxConfigurationSupported(moid)) {
    		stepMax = (Long) resource.getAttribute(moid, "StepLimitHighRx", true);
    		stepSize = (Long) resource.getAttribute(moid, "StepSizeRx", true);
    	} else {
    		stepMax = (Long) resource.getAttribute(moid, "StepLimitHigh", true);
    		stepSize = (Long) resource.getAttribute(moid, "StepSize", true);
    	}

        // The base is always BaseRxFrequency, whichever branch chose the step limit and size.
        long baseTxFrequency = (Long) resource.getAttribute(moid, "BaseRxFrequency", true);

        double maxFrequency = (baseTxFrequency + ((double) stepMax * stepSize)) / 1000.0;
        return String.valueOf(maxFrequency);    	
    }

    /**
     * This is to retrieve the value of attribute TxFrequencyMin
     * 
     */
    public String getTxFrequencyMin() {
        // Uses the Tx limits and Tx base. For example, StepLimitLow 1, StepSize 250 and base
        // 17700000 give "17700.25".
        long stepMin = (Long) resource.getAttribute(moid, "StepLimitLow", true);
        long baseTxFrequency = (Long) resource.getAttribute(moid, "BaseTxFrequency", true);
        long stepSize = (Long) resource.getAttribute(moid, "StepSize", true);

        double minFrequency = (baseTxFrequency + ((double) stepMin * stepSize)) / 1000.0;
        return String.valueOf(minFrequency);
    }
    
	/**
     * This is to retrieve the value of attribute TxFrequencyMax
     * 
     */
    public String getTxFrequencyMax() {
        // Same sum as getTxFrequencyMin, but uses StepLimitHigh.
        long stepMax = (Long) resource.getAttribute(moid, "StepLimitHigh", true);
        long baseTxFrequency = (Long) resource.getAttribute(moid, "BaseTxFrequency", true);
        long stepSize = (Long) resource.getAttribute(moid, "StepSize", true);

        double maxFrequency = (baseTxFrequency + ((double) stepMax * stepSize)) / 1000.0;
        return String.valueOf(maxFrequency);
    }

    /**
     * This is to set the value of attribute TxFrequency
     * 
     */
    public void setTxFrequency(String txFrequency) {
    	//Convert String to Double and then to Long
        Double f = new Double(txFrequency);     
        // The string parsed above is in the display unit. It is multiplied by 1000 and rounded to
        // match the raw base, then turned into a step index.
        long baseTxFrequency = (Long) resource.getAttribute(moid, "BaseTxFrequency", true);
        long stepSize = (Long) resource.getAttribute(moid, "StepSize", true);
        // For example, "17702.5" becomes 17702500; subtracting base 17700000 and dividing by size
        // 250 gives step 10.0.
        double currentStepNumber = ((double) (Math.round(f*1000) - baseTxFrequency)) / stepSize;
        Double abc = new Double(currentStepNumber);
        // intValue truncates toward zero. A result of 10.8 writes step 10, so a frequency between
        // steps selects the lower step when above the base.
        Long cde = new Long(abc.intValue());
        
        long stepMax = (Long) resource.getAttribute(moid, "StepLimitHigh", true);
        long stepMin = (Long) resource.getAttribute(moid, "StepLimitLow", true);
        // Writes only when the step lies in [StepLimitLow, StepLimitHigh], both ends included.
        // Outside that range the call only logs, and the caller sees no exception.
        if ((cde <= stepMax) && (cde >= stepMin)) {
        	try{
        		resource.setAttribute(moid, "CurrentStepNumber", cde);
        	} catch (RemoteException e) {
        		// RemoteException is rethrown so that transport failures reach the caller. Any
        		// other failure of the write is logged at debug level and swallowed.
        		throw e;
        	} catch (Exception e) {
        		log.debug("Failed to set the Tx Frequency", e);
        	}
        }
        else{
            Logger.getLogger().error("Failed to set the the Tx Frequency because the radio does not support the selected frequency");
        }
    }

    /**
     * This is to retrieve the value of attribute RxFrequency
     * 
     */
    public String getRxFrequency() {
        
    	long baseRxFrequency = 0;
        long currentStepNumber = 0;
        long stepSize = 0;

        // Unlike getRxFrequencyMin and getRxFrequencyMax, this reads the step number as well. With
        // Rx configuration support it reads RFCurrentStepNumber; otherwise it shares
        // CurrentStepNumber with Tx.
        baseRxFrequency = (Long) resource.getAttribute(moid, "BaseRxFrequency", true);

        if(RFUtils.isRxConfigurationSupported(moid)) {
        	currentStepNumber = (Long) resource.getAttribute(moid, "RFCurrentStepNumber", true);
        	stepSize = (Long) resource.getAttribute(moid, "StepSizeRx", true);
        } else {
        	currentStepNumber = (Long) resource.getAttribute(moid, "CurrentStepNumber", true);
        	stepSize = (Long) resource.getAttribute(moid, "StepSize", true);
        }

        // A step number of 0 returns "0.0" without computing.
        if (currentStepNumber == 0) {
            return Double.toString(0);
        }

        // Here the step product is a long multiplication before the division. For example, base
        // 17000000, step 10 and size 250 give "17002.5".
        double rxFrequency = (baseRxFrequency + (currentStepNumber * stepSize)) / 1000.0;
        return Double.toString(rxFrequency);
    }

    /**
     * This is to set the value of attribute RxFrequency
     * 
     */
    public void setRxFrequency(String rxFrequency) {
        //Convert String to Double and then to Long
        Double f = new Double(rxFrequency);     
        long baseRxFrequency = (Long) resource.getAttribute(moid, "BaseRxFrequency", true);
        // The flag is read once, so the step size, the limits and the target attribute below all
        // come from the same choice.
        boolean rxSupported = RFUtils.isRxConfigurationSupported(moid);
        long stepSize = (Long) resource.getAttribute(moid, rxSupported ? "StepSizeRx" : "StepSize", true);
        // Uses the Rx step size and, below, the Rx step limits only when
        // RFUtils.isRxConfigurationSupported. Otherwise the Tx size and limits apply.
        double currentStepNumber = ((double) (Math.round(f*1000) - baseRxFrequency)) / stepSize;
        Double abc = new Double(currentStepNumber);
        // Truncation toward zero, as in setTxFrequency.
        Long cde = new Long(abc.intValue());

        long stepMax = (Long) resource.getAttribute(moid, rxSupported ? "StepLimitHighRx" : "StepLimitHigh", true);
        long stepMin = (Long) resource.getAttribute(moid, rxSupported ? "StepLimitLowRx" : "StepLimitLow", true);

        if ((cde <= stepMax) && (cde >= stepMin)) {
        	try{
        		// Writes the same attribute that getRxFrequency reads under the same flag, so a
        		// set followed by a get reads back the step that was stored.
        		if (rxSupported) {
        			resource.setAttribute(moid, "RFCurrentStepNumber", cde);
        		} else {
        			resource.setAttribute(moid, "CurrentStepNumber", cde);
        		}
        	} catch (RemoteException e) {
        		throw e;
        	} catch (Exception e) {
        		log.debug("Failed to set the Rx Frequency", e);
        	}
        }
        else{
            // An out-of-range step is only logged; nothing is written and no exception is raised.
            log.error("Failed to set the the Rx Frequency because the radio does not support the selected frequency");
        }
    }

    /**
     * This is to retrieve the value of attribute SelectedOutputPower
     * 
     */
    public Integer getSelectedOutputPower() {
        // The Integer is unboxed for the comparison with MAX. A value of 254 is replaced by
        // MaxOutputPower, and a null read would throw.
        Integer selectedOutputPower = (Integer) resource.getAttribute(moid, "SelectedOutputPower",
                true);
        if (selectedOutputPower == MAX) {
            Integer maxOutputPower = (Integer) resource.getAttribute(moid, "MaxOutputPower", true);
            return maxOutputPower;
        } else {
            return selectedOutputPower;
        }
    }
    
    /**
     * This is to retrieve the value of attribute AtpcMaxOutputPower
     * 
     */
    public Integer getAtpcMaxOutputPower() {
        Integer atpcMaxOutputPower = (Integer) resource.getAttribute(moid, "AtpcMaxOutputPower",
                true);
        // Same substitution as getSelectedOutputPower, applied to AtpcMaxOutputPower.
        if (atpcMaxOutputPower == MAX) {
            Integer maxOutputPower = (Integer) resource.getAttribute(moid, "MaxOutputPower", true);
            return maxOutputPower;
        } else {
            return atpcMaxOutputPower;
        }
    }

    // Alarms:

    /**
     * This is to retrieve the value of attribute SummaryAlarm
     * 
     */
    public AxxEnum getSummaryAlarm() {
    	// Notifications is read without the flag passed to the other reads. A value of 2
    	// short-circuits the summary below.
    	Integer notification = (Integer)resource.getAttribute(moid, "Notifications");
		// Uses the first RAU found above this RF. Its ModuleSeverity and IsUnprotectedSD decide
		// what is summed.
		MOIDList list = searchParent( new String[]{"com.ericsson.mlne.im.app.rl.common.physical.rau.RAU"}, 2);
		MOID rauMoid = list.get(0);
		AxxEnum ae = (AxxEnum) getAttribute(rauMoid, "ModuleSeverity");
        // A ModuleSeverity of 0, or Notifications equal to 2, returns XF value 1 without reading
        // any alarm object.
        if (ae.value()==0 || notification == 2) {
        	return new AxxEnum(1, "XF_SEVERITY");
        }

		boolean isUnprotectSD = (Boolean) getAttribute(rauMoid, "IsUnprotectedSD");
		String[] stsList = null;
		String[] alarmList = null;
        // For an unprotected SD in a high slot, the TxOff status and the TxFrequency alarm are
        // left out of the summary. getTxOffAlarm reports a fixed value for the same case.
        if (isUnprotectSD && isHighSlot(moid.getObjectId().getId())) {
        	stsList = new String[] { "RfLoop" };
        	alarmList = new String [] { "RxFrequency", "RfOutputLevel", "RxAfc",
	                "RfInputLevel",	"RfInputLevelMain", "RfInputLevelDiv", "RfInputThreshold" };
        } else {
        	stsList = new String[] { "RfLoop", "TxOff" };
	        // The RfOutputLevelATPC alarm is included only when isATPCFallbackEnabled holds.
	        if (isATPCFallbackEnabled()) {
	        	alarmList = new String [] { "TxFrequency", "RxFrequency", "RfOutputLevel", "RxAfc",
	        			"RfInputLevel", "RfInputLevelMain", "RfInputLevelDiv", "RfInputThreshold",
	        			"RfOutputLevelATPC"};
	        } else {
	        	alarmList = new String [] { "TxFrequency", "RxFrequency", "RfOutputLevel", "RxAfc",
	        			"RfInputLevel", "RfInputLevelMain", "RfInputLevelDiv", "RfInputThreshold"};
	        }
        }
        // Holds the largest XF value seen. If a read fails partway, the largest value gathered so
        // far is returned.
        int highSev = 0;
        try {
            //RFStatus
            MOID rfStatusMoid = (MOID) resource.getAttribute(moid, RF_STATUS);
            // All names in each list are fetched in one getAttributes call on the child object.
            AttributeList stsAttrList = context.getManagementServer().getAttributes(rfStatusMoid, stsList);
            int val = 0;
            for (int i = 0; i < stsList.length; i++) {
            	val = ((AxxEnum) stsAttrList.getValue(stsList[i])).value();
            	highSev = Math.max(val, highSev);
            }
            // RFAlarms
            MOID rfAlarmMoid = (MOID) resource.getAttribute(moid, RF_ALARMS);
            AttributeList alarmAttrList = context.getManagementServer().getAttributes(rfAlarmMoid, alarmList);
            for (int i = 0; i < alarmList.length; i++) {
            	val = ((AxxEnum) alarmAttrList.getValue(alarmList[i])).value();
	            highSev = Math.max(val, highSev);
	        }
            
            //PerformanceAlarms
            if (getIsRFPerformanceCountersSupported()) {
            	alarmList = new String [] { "RLTS1Counter15m", "RLTS1Counter24h",
            			"RLTS2Counter15m", "RLTS2Counter24h",
            			"RLTMCounter15m", "RLTMCounter24h",
	        			"TLTS1Counter15m", "TLTS1Counter24h",
            			"TLTMCounter15m", "TLTMCounter24h" };
            	AttRef pfmAlarms = (AttRef) context.getManagementServer().getAttribute(moid,
            			getIsCarrierSupported() ? "DualCarrierRFPerformanceAlarms" : "RFPerformanceAlarms");
            	alarmAttrList = context.getManagementServer().getAttributes(pfmAlarms.getMoid(), alarmList);
            	for (int i = 0; i < alarmList.length; i++) {
            		// These values are mapped through mlcraftToXfSeverity by label before the
            		// comparison. The RFStatus and RFAlarms values are compared as read.
            		val = mlcraftToXfSeverity((AxxEnum) alarmAttrList.getValue(alarmList[i])).value();
            		highSev = Math.max(val, highSev);
            	}
            }
            
        } catch (MBeanException e) {
            log.error("Exception occurs when getSummaryAlarm in RF", e);
        } catch (OperationException e) {
            log.error("Exception occurs when getSummaryAlarm in RF", e);
        }
        return new AxxEnum(highSev, "XF_SEVERITY");
    }
    
    /**
     * Maps an MLCraft severity to the XF severity with the same label.
     */
    private AxxEnum mlcraftToXfSeverity(AxxEnum alarm) {
        // Scans every value of the XF_SEVERITY constraint and returns the first one whose label
        // equals the input's label.
        AxxEnumConstraint xfSevCons =
            (AxxEnumConstraint) ConstraintRepositoryImpl.getInstance().getConstraint("XF_SEVERITY");
        String mlcAlarmLabel = alarm.getLabel();
        for (AxxEnum xfSev : xfSevCons.getAxxValueSet()) {
            if (mlcAlarmLabel.equals(xfSev.getLabel())) {
                return new AxxEnum(xfSev.value(), "XF_SEVERITY");
            }
        }
        // With no label match, the input is returned unchanged, so its own numeric value is used
        // in the caller's maximum.
        return alarm;
    }
    
    /**
     * Computes the summary alarm from the logged alarm severities of the
     * given MO; falls back to getSummaryAlarm on failure.
     */
    @SuppressWarnings("unchecked")
	public AxxEnum getSummaryAlarmFromLog(MOID realMoid) {
		// Builds the same attribute lists as getSummaryAlarm. Only ModuleSeverity 0 short-circuits
		// here; Notifications is not read.
		MOIDList list = searchParent( new String[]{"com.ericsson.mlne.im.app.rl.common.physical.rau.RAU"}, 2);
		MOID rauMoid = list.get(0);
		AxxEnum ae = (AxxEnum) getAttribute(rauMoid, "ModuleSeverity");
        if (ae.value()==0) {
        	return new AxxEnum(1, "XF_SEVERITY");
        }
        
        boolean isUnprotectSD = (Boolean) getAttribute(rauMoid, "IsUnprotectedSD");
        String[] stsList = null;
        String[] alarmList = null;
		if (isUnprotectSD  && isHighSlot(moid.getObjectId().getId())) {
        	stsList = new String[] { "RfLoop" };
        	alarmList = new String [] { "RxFrequency", "RfOutputLevel", "RxAfc",
        			"RfInputLevel",	"RfInputLevelMain", "RfInputLevelDiv", "RfInputThreshold" };
        } else {
        	stsList = new String[] { "RfLoop", "TxOff" };
	        if (isATPCFallbackEnabled()) {
	        	alarmList = new String [] { "TxFrequency", "RxFrequency", "RfOutputLevel", "RxAfc",
	        			"RfInputLevel", "RfInputLevelMain", "RfInputLevelDiv", "RfInputThreshold",
	        			"RfOutputLevelATPC"};
	        } else {
	        	alarmList = new String [] { "TxFrequency", "RxFrequency", "RfOutputLevel", "RxAfc",
	        			"RfInputLevel", "RfInputLevelMain", "RfInputLevelDiv", "RfInputThreshold"};
	        }
        }
        
        // Starts at 5 and keeps the smallest value found. If every cause is skipped, the result is
        // 5, tagged MLCRAFT_SEVERITY.
        int highSeverity = 5;
		try {
			// RFStatus
			MOID rfStatusMoid = (MOID) resource.getAttribute(moid, RF_STATUS);
			// Looked up through the ServiceLocator on every call. A failed lookup lands in the
			// catch below.
			AlarmHandlingStrategy strategy = (AlarmHandlingStrategy) ServiceLocator
					.getInstance().lookup("AlarmHandlingStrategy", true);
			for (String s : stsList) {
				// Maps the attribute name to a probable cause under the "probcauseq" key.
				String prob = (String) strategy.mapAlarmAttribute(rfStatusMoid
						.getClassname(), s, "probcauseq");
				int val;
				if (prob == null) {
					// With no mapped cause, the value comes from this object's own attribute named
					// after the item plus "Alarm", for example RfLoopAlarm.
					AxxEnum e = (AxxEnum) getAttribute(moid, s + "Alarm");
					val = (Integer) e.getValue();
				} else {
					Severity sev = strategy.retriveSingleAlarmSeverity(realMoid, prob);
					// A cause with no logged severity is skipped and does not raise the result.
					if (sev == null) {
						continue;
					}
					val = sev.value();
				}
				highSeverity = highSeverity < val ? highSeverity : val;
			}
			// RFAlarms
			MOID rfAlarmMoid = (MOID) resource.getAttribute(moid, RF_ALARMS);
			for (String s : alarmList) {
				String prob = (String) strategy.mapAlarmAttribute(rfAlarmMoid.getClassname(), s,
						"probcauseq");
				int val;
				if (prob == null) {
					AxxEnum e = (AxxEnum) getAttribute(moid, s + "Alarm");
					val = (Integer) e.getValue();
				} else {
					Severity sev = strategy.retriveSingleAlarmSeverity(realMoid, prob);
					if (sev == null) {
						continue;
					}
					val = sev.value();
				}
				highSeverity = highSeverity < val ? highSeverity : val;
			}
		} catch (Exception e) {
			return getSummaryAlarm();
		}
		return new AxxEnum( highSeverity, "MLCRAFT_SEVERITY");
    }
    
    /**
     * Parses the text after the last ':' as the SNMP index, so "a:b:1234" gives 1234. With prefix
     * 127, an odd slot number counts as high; prefix 125 always counts as high; any other prefix
     * counts as low.
     */
    private boolean isHighSlot(String oid){
		long idx = Long.parseLong(oid.substring(oid.lastIndexOf(":") + 1));
		long ifPrefix = (Long) StaticSnmpIdxHelper.instance().getPrefix(idx);
		if(ifPrefix == 127) {
			return (StaticSnmpIdxHelper.instance().getSlotNo(idx) % 2) != 0;
		} else {
			return (ifPrefix == 125)?true:false;
		}

	}

    public AxxEnum getTxSummaryAlarm() {
        MOIDList list = searchParent( new String[]{"com.ericsson.mlne.im.app.rl.common.physical.rau.RAU"}, 2);
        // An empty RAU search skips the ModuleSeverity check and goes straight to the alarms.
        if (list.size() > 0) {
            AxxEnum ae = (AxxEnum) getAttribute(list.get(0), "ModuleSeverity");
            if (ae.value() == 0) {
                return new AxxEnum(1, "XF_SEVERITY");
            }
        }
        String[] alarmList = { "TxFrequency", "RfOutputLevel" };
        // Largest XF value of the two Tx alarms. It stays 0 when the batch read fails.
        int highSev = 0;
        try {
            MOID rfAlarmsMoid = (MOID) resource.getAttribute(moid, RF_ALARMS);
            AttributeList alarmAttrList = context.getManagementServer().getAttributes(rfAlarmsMoid, alarmList);
            int val = 0;
            for (int i = 0; i < alarmList.length; i++) {
                val = ((AxxEnum) alarmAttrList.getValue(alarmList[i])).value();
                if (val > highSev) {
                    highSev = val;
                }
            }
        } catch (MBeanException | OperationException e) {
            log.error("MBeanException|OperationException occurs when getTxSummaryAlarm in RF", e);
        }
        return new AxxEnum(highSev, "XF_SEVERITY");
    }

    /**
     * Unlike the status loop in getSummaryAlarmFromLog, the mapped cause is passed on as is, with
     * no fallback to the object's own attribute when it is null.
     */
    public AxxEnum getTxSummaryAlarmFromLog(MOID realMoid) {
        MOIDList list = searchParent( new String[]{"com.ericsson.mlne.im.app.rl.common.physical.rau.RAU"}, 2);
        AxxEnum ae = (AxxEnum) getAttribute(list.get(0), "ModuleSeverity");
        if (ae.value() == 0) {
            return new AxxEnum(1, "XF_SEVERITY");
        }
        String[] alarmList = { "TxFrequency", "RfOutputLevel" };
        int highSeverity = 5;
        try {
            MOID rfAlarmsMoid = (MOID) resource.getAttribute(moid, RF_ALARMS);
            AlarmHandlingStrategy strategy = (AlarmHandlingStrategy) ServiceLocator
                    .getInstance().lookup("AlarmHandlingStrategy", true);
            for (String s : alarmList) {
                String prob = (String) strategy.mapAlarmAttribute(rfAlarmsMoid.getClassname(), s,
                        "probcauseq");
                Severity sev = strategy.retriveSingleAlarmSeverity(realMoid, prob);
                if (sev != null) {
                    // Keeps the smaller value, starting from 5, for each severity found.
                    highSeverity = highSeverity < sev.value() ? highSeverity : sev.value();
                }
            }
        } catch (Exception e) {
            // Any failure returns the direct XF reading from getTxSummaryAlarm.
            return getTxSummaryAlarm();
        }
        return new AxxEnum(highSeverity, "MLCRAFT_SEVERITY");
    }

    public AxxEnum getRxSummaryAlarm() {
        MOIDList list = searchParent( new String[]{"com.ericsson.mlne.im.app.rl.common.physical.rau.RAU"}, 2);
        if (list.size() > 0) {
            AxxEnum ae = (AxxEnum) getAttribute(list.get(0), "ModuleSeverity");
            if (ae.value() == 0) {
                return new AxxEnum(1, "XF_SEVERITY");
            }
        }
        // Only the receive-side alarms take part; RfOutputLevel and TxFrequency are left to the Tx
        // summary.
        String[] alarmList = { "RxFrequency", "RxAfc", "RfInputLevel", "RfInputLevelMain",
                "RfInputLevelDiv", "RfInputThreshold" };
        // Largest XF value of the Rx alarms, or 0 if the batch read fails.
        int highSev = 0;
        try {
            MOID rfAlarmsMoid = (MOID) resource.getAttribute(moid, RF_ALARMS);
            AttributeList alarmAttrList = context.getManagementServer().getAttributes(rfAlarmsMoid, alarmList);
            int val = 0;
            for (int i = 0; i < alarmList.length; i++) {
                val = ((AxxEnum) alarmAttrList.getValue(alarmList[i])).value();
                if (val > highSev) {
                    highSev = val;
                }
            }
        } catch (MBeanException e) {
            log.error(e);
        } catch (OperationException e) {
            log.error(e);
        }
        return new AxxEnum(highSev, "XF_SEVERITY");
    }

    public AxxEnum getRxSummaryAlarmFromLog(MOID realMoid) {
        MOIDList list = searchParent( new String[]{"com.ericsson.mlne.im.app.rl.common.physical.rau.RAU"}, 2);
        // Reads the first RAU match with no size check, then short-circuits on ModuleSeverity 0 as
        // the other summaries do.
        AxxEnum ae = (AxxEnum) getAttribute(list.get(0), "ModuleSeverity");
        if (ae.value() == 0) {
            return new AxxEnum(1, "XF_SEVERITY");
        }
        String[] alarmList = { "RxFrequency", "RxAfc", "RfInputLevel", "RfInputLevelMain",
                "RfInputLevelDiv", "RfInputThreshold" };
        // Minimum over logged severities, starting at 5, for the same Rx alarm list.
        int highSeverity = 5;
        try {
            MOID rfAlarmsMoid = (MOID) resource.getAttribute(moid, RF_ALARMS);
            AlarmHandlingStrategy strategy = (AlarmHandlingStrategy) ServiceLocator
                    .getInstance().lookup("AlarmHandlingStrategy", true);
            for (String s : alarmList) {
                String prob = (String) strategy.mapAlarmAttribute(rfAlarmsMoid.getClassname(), s,
                        "probcauseq");
                Severity sev = strategy.retriveSingleAlarmSeverity(realMoid, prob);
                if (sev != null) {
                    highSeverity = highSeverity < sev.value() ? highSeverity : sev.value();
                }
            }
        } catch (Exception e) {
            // Any failure returns the direct XF reading from getRxSummaryAlarm.
            return getRxSummaryAlarm();
        }
        return new AxxEnum(highSeverity, "MLCRAFT_SEVERITY");
    }
    
    public String getTxPower() {
    	try {
		    // Requires at least two ':'-separated parts with a non-empty second part; otherwise
		    // returns "".
		    String [] idArray = moid.getObjectId().getId().split(":");
		    if (idArray.length >= 2 && ! idArray[1].isEmpty()) {
		    	// TxOperStatus 2 returns "Off" and 4 returns "Stby" before any power is read.
		    	AxxEnum transmitter = (AxxEnum)context.getManagementServer().getAttribute(moid, "TxOperStatus");
		    	if(transmitter.value() == 2)
		    		return MSG_OFF;
		    	if(transmitter.value() == 4)
		    		return MSG_STANDBY;
		    	// A power of -128 returns "On"; any other value is printed as a double, so 15
		    	// becomes "15.0".
		    	Integer pwr = (Integer) resource.getAttribute(moid, "CurrentOutputPower");
		    	if(pwr == -128)
		    		return MSG_ON;
		    	else {
		    		return new Double(pwr.doubleValue()).toString();
		    	}
		    } else {
		    	return "";
		    }
    	} catch (MBeanException e) {
    		log.error(e);
    	} catch (OperationException e) {
    		log.error(e);
    	}
    	// Reached only after a logged MBeanException or OperationException.
    	return "";
    }
    
    @SuppressWarnings("boxing")
	public String getRxPower() {
    	// A String value is returned verbatim; an Integer is in tenths, so -455 becomes "-45.5";
    	// any other type returns "".
    	Object ipwrObj = resource.getAttribute(moid, "CurrentInputPower");
    	if(ipwrObj == null) {
			return "";
		}

		if (ipwrObj.getClass().equals(String.class)) {
			return (String) ipwrObj;
		} else if (ipwrObj.getClass().equals(Integer.class)) {
			Integer ipwr = (Integer) ipwrObj;
			Double dpwr = new Double((double)ipwr/10);
			// intValue truncates toward zero, so raw values from -1000 to -1009 all print as
			// "-100", with no decimal part.
			if (dpwr.intValue() == -100) {
				return Integer.toString(dpwr.intValue());
			}
			return dpwr.toString();
		}
		return "";
    }
    
    @SuppressWarnings({ "boxing", "rawtypes" })
	public String getRxPowerMain() {
    	// Stays "N/A" unless getIsMMUSdcSupported, which depends on sdcMoid from onCreate.
    	String ret = "N/A";
    	if(getIsMMUSdcSupported()) {
	    	// Same tenths conversion and -100 case as getRxPower, applied to the main SDC input.
	    	Integer ipwr = (Integer) resource.getAttribute(moid, "CurrentInputPowerSdcMain");
			Double dpwr = new Double((double)ipwr/10);
			if(dpwr.intValue() == -100) {
				ret = Integer.toString(dpwr.intValue());
			} else {
				ret = dpwr.toString();
			}
    	}
    	return ret;
    }
    
    @SuppressWarnings({ "boxing", "rawtypes"})
	public String getRxPowerDiv() {
    	String ret = "N/A";
    	if(getIsMMUSdcSupported()) {
	    	// Same conversion, applied to the diversity SDC input.
	    	Integer ipwr = (Integer) resource.getAttribute(moid, "CurrentInputPowerSdcDiv");
			Double dpwr = new Double((double)ipwr/10);
			if(dpwr.intValue() == -100) {
				ret = Integer.toString(dpwr.intValue());
			} else {
				ret = dpwr.toString();
			}
    	}
    	return ret;
    }
    
    /**
     * A null value becomes -9999 and a value equal to limit returns "-". With div, the value is
     * divided by 10, so -455 gives "-45.5". Without div, the integer text is used, so 20 gives
     * "20". The suffix is appended last; every caller here passes "".
     */
    private String genericReturn(Integer val, int limit, String suffix, boolean div) {
    	// Because null becomes -9999, a null read with a limit of 0 prints "-999.9" rather than
    	// "-".
    	int tmpVal = (val != null)?val.intValue():-9999;
    	Object r_value = new Double(tmpVal);
    	
    	if(limit == tmpVal) {
    		return INVALID;
    	}
    	
    	if(div) {
    		r_value = (Double)r_value/10;
    	} else {
    		r_value = new Integer(tmpVal);
    	}
    	
    	return r_value + suffix;
    }
    
    @SuppressWarnings("rawtypes")
	public String getMaxPastWeek() {
    	// Limit 0 with division by 10, so a raw 0 shows as "-".
    	Integer ipwr = (Integer) resource.getAttribute(moid, "MaxPastWeek", true);
    	return genericReturn(ipwr, 0, "", true);
    }
    
	public String getMaxOutPastWeek() {
	    Integer val = (Integer) resource.getAttribute(moid, "MaxOutPastWeek", true);
		// Limit 255 with no division, so the raw integer is printed.
		return genericReturn(val, 255, "", false);
	}
	
	public String getMinOutPastWeek() {
	    Integer val = (Integer) resource.getAttribute(moid, "MinOutPastWeek", true);
		return genericReturn(val, 255, "", false);
	}
	
	public String getMeanInputPower1m() {	
	    Integer val = (Integer) resource.getAttribute(moid, "MeanInputPower1m", true);	    
		return genericReturn(val, 0, "", true);
	}

	public String getMaxSNIRPastWeek() {
	    Integer val = (Integer) resource.getAttribute(moid, "MaxSNIRPastWeek", true);
		// Limit 2000 with division by 10, so 2000 shows as "-" and 155 as "15.5".
		return genericReturn(val, 2000, "", true);
	}
	
	public String getMinSNIRPastWeek() {
	    Integer val = (Integer) resource.getAttribute(moid, "MinSNIRPastWeek", true);
		return genericReturn(val, 2000, "", true);
	}

  /**
   * Gets Maximum mean square error during last week
   *
   * @return Maximum mean square error during last week
   */
  public String getMaxMSEPastWeek()
  {
    // Same limit and scaling as the SNIR getters.
    Integer val = (Integer)resource.getAttribute(moid, "MaxMSEPastWeek", true);
    return genericReturn(val, 2000, "", true);
  }

  /**
   * Gets Minimum mean square error during last week
   *
   * @return Minimum mean square error during last week
   */
  public String getMinMSEPastWeek()
  {
    Integer val = (Integer)resource.getAttribute(moid, "MinMSEPastWeek", true);

    return genericReturn(val, 2000, "", true);
  }

	/**
	 * Same limit and scaling as the SNIR getters, applied to XPI.
	 */
	public String getMaxXPIPastWeek() {
	    Integer val = (Integer) resource.getAttribute(moid, "MaxXPIPastWeek", true);
		return genericReturn(val, 2000, "", true);
	}
	
	public String getMinXPIPastWeek() {
	    Integer val = (Integer) resource.getAttribute(moid, "MinXPIPastWeek", true);
		return genericReturn(val, 2000, "", true);
	}

	/**
	 * Same limit and undivided output as getMaxOutPastWeek.
	 */
	public String getMaxOutSinceReset() {
	    Integer val = (Integer) resource.getAttribute(moid, "MaxOutSinceReset", true);
		return genericReturn(val, 255, "", false);
	}
	
	public String getMinOutSinceReset() {
	    Integer val = (Integer) resource.getAttribute(moid, "MinOutSinceReset", true);
		return genericReturn(val, 255, "", false);
	}
	
    @SuppressWarnings("rawtypes")
	public String getMinPastWeek() {
    	// Limit 0 with division by 10, as in getMaxPastWeek.
    	Integer ipwr = (Integer) resource.getAttribute(moid, "MinPastWeek", true);
    	return genericReturn(ipwr, 0, "", true);
    }

    @SuppressWarnings("rawtypes")
	public String getMaxSinceReset() {
    	Integer ipwr = (Integer) resource.getAttribute(moid, "MaxSinceReset", true);
    	return genericReturn(ipwr, 0, "", true);
    }

    @SuppressWarnings("rawtypes")
	public String getMinSinceReset() {
    	Integer ipwr = (Integer) resource.getAttribute(moid, "MinSinceReset", true);
    	return genericReturn(ipwr, 0, "", true);
    }

    /**
     * This is to retrive the TxFrequency alarm.
     * 
     */
    public AxxEnum getTxFrequencyAlarm() {
        // Returns the MLCraft severity converted from the alarm object, or null after a logged
        // failure.
        return getAlarm("TxFrequency");
    }

    /**
     * This is to retrive the RxFrequency alarm.
     * 
     */
    public AxxEnum getRxFrequencyAlarm() {
        return getAlarm("RxFrequency");
    }

    /**
     * 
     * This is to retrive the RfInputLevel alarm.
     * 
     */
    public AxxEnum getRfInputLevelAlarm() {
        return getAlarm("RfInputLevel");
    }

    public AxxEnum getRfInputLevelMainAlarm() {
        return getAlarm("RfInputLevelMain");
    }

    /**
     * Reads the same alarm name as getRemoteRfIfHighestSeverityAlarm below.
     */
    public AxxEnum getRemoteRfIfHigestSeverityAlarm() {
        return getAlarm("RemoteRfIfHighestSeverity");
    }

    public AxxEnum getRfInputLevelDivAlarm() {
        return getAlarm("RfInputLevelDiv");
    }

    /**
     * This is to retrive the RfOutputLevel alarm.
     * 
     */
    public AxxEnum getRfOutputLevelAlarm() {
        return getAlarm("RfOutputLevel");
    }

    public AxxEnum getRfInputThresholdAlarm() {
        return getAlarm("RfInputThreshold");
    }

    public AxxEnum getRxAfcAlarm() {
        return getAlarm("RxAfc");
    }

    public AxxEnum getRfLoopAlarm() {
        // Read from the status object, not the alarm object.
        return getStatus("RfLoop");
    }

    /**
	 * This is to retrive the TxOff alarm.
	 * 
	 */
	@SuppressWarnings("boxing")
	public AxxEnum getTxOffAlarm() {
		MOIDList list = searchParent( new String[]{"com.ericsson.mlne.im.app.rl.common.physical.rau.RAU"}, 2);
		MOID rauMoid = list.get(0);
		Object isUnprotectSD = getAttribute(rauMoid, "IsUnprotectedSD");
         // The attribute is null-checked before unboxing. An unprotected SD in a high slot returns
         // MLCRAFT value 5 without reading TxOff.
         if (isUnprotectSD != null && (Boolean)isUnprotectSD && isHighSlot(moid.getObjectId().getId())) {
        	 return new AxxEnum(5, "MLCRAFT_SEVERITY");      
         } else {
        	 return getStatus("TxOff");
         }
	}
    
	public AxxEnum getRfOutputATPCAlarm() {
		Integer enabled = getEnableHighSlotATPCFallback();
		// The alarm is always read, and its value is replaced on the returned object when the
		// high-slot fallback setting is anything other than 3.
		AxxEnum alarm = getAlarm("RfOutputLevelATPC");
		
		if(enabled != null && enabled.intValue() == 3) { //3 : enable
			return alarm;
		} else {
			alarm.setValue(6); //6 : disable
			return alarm;
		}
	}

	/**
     * This function is to get an attribute for RF, and it is used for alarms.
     * 
     */
    private AxxEnum getAlarm(String alarmName) {
    	// Lazily resolves and caches the alarm object's MOID on the first call.
    	if (rfAlarmsMoid == null) {
        	rfAlarmsMoid = (MOID) resource.getAttribute(moid, RF_ALARMS);
        }
        AxxEnum result = null;
        try {
            // Converts the XF value through MLNEUtil.xf2MLCraftSeverity. On a logged failure the
            // method returns null.
            AxxEnum xfSeverity = (AxxEnum) context.getManagementServer().getAttribute(rfAlarmsMoid,
                alarmName);
            result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
        } catch (MBeanException e) {
            log.error(e);
        } catch (OperationException e) {
            log.error(e);
        }
        return result;
    }

    protected AxxEnum getStatus(String statusName) {
        // Same lazy caching and conversion as getAlarm, applied to the status object.
        if (rfStatusMoid == null) {
        	rfStatusMoid = (MOID) resource.getAttribute(moid, RF_STATUS);
        }
        AxxEnum result = null;
        try {
            AxxEnum xfSeverity = (AxxEnum) context.getManagementServer().getAttribute(rfStatusMoid,
                statusName);
            result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
        } catch (MBeanException e) {
            log.error(e);
        } catch (OperationException e) {
            log.error(e);
        }
        return result;
    }
    
    private MOID getMMUMOID(){
    	// Returns the nearest MMU ancestor found with search argument 4. Callers check the result
    	// for null.
    	MOID mmuMoid = RelationSearchUtil.getParent(moid,
                "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 4);
        return mmuMoid;
    }

    /**
     * Returns the Moc of the parent MMU, or an empty string if there is none.
     */
    public String getMMUmoc() {
        MOID mmuMoid = getMMUMOID();
        String moc = "";
        // Without an MMU the result is "", not null.
        if (mmuMoid != null) {
        	moc = (String)getAttribute(mmuMoid, "Moc");
        }
        return moc;
    }

    /**
     * 
     * Return the terminal moid to which this RF is connected.
     * 
     */
    public MOID getTerminalID() {
        // Finds the nearest Module ancestor and returns the terminal linked to it.
        return RelationSearchUtil.getTerminal(RelationSearchUtil.getParent(moid,
            "com.ericsson.mlne.im.common.physical.Module"));
    }

    /**
     * This is to get attribute EnableHighSlotATPCFallback.
     * 
     */
    public Integer getEnableHighSlotATPCFallback() {
    	// Returns the raw Integer, which may be null; getRfOutputATPCAlarm and
    	// isATPCFallbackEnabled both allow for that.
    	return (Integer) resource.getAttribute(moid, "EnableHighSlotATPCFallback");
    }

    /**
     * This is to get attribute EnableLowSlotATPCFallback.
     * 
     */
    public Integer getEnableLowSlotATPCFallback() {
    	return (Integer) resource.getAttribute(moid, "EnableLowSlotATPCFallback");
    }

    /**
     * Returns whether the parent MMU is a carrier MMU.
     * 
     */
    public Boolean getIsCarrierSupported() {
    	// Searches for the MMU without the depth argument used by getMMUMOID.
    	MOID mmuMoid = RelationSearchUtil.getParent(moid,
                "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
    	return RelationSearchUtil.isCarrierMMU(mmuMoid);
    }
    
	public boolean getIsRFPerformanceCountersSupported() {
		// A carrier MMU always means supported. Otherwise the NE must report
		// IsRFPerformanceCountersSupported and an MMU must exist, and then the MMU's own flag
		// decides.
		Boolean supported = false;
		// The NE is resolved from an "eqroot" MOID that shares this RF's resource id.
		MOID neMoid = IMUtil.getInstance().getNe(
				new MOID(null, "eqroot", moid.getResourceId()));
		try {
			MOID mmuMoid = getMMUMOID();
			if (getIsCarrierSupported()) {
				supported = true;
			} else if ((Boolean) MgtUtil.getInstance().getAttribute(neMoid,
					"IsRFPerformanceCountersSupported")
					&& null != mmuMoid) {
				supported = (Boolean) getAttribute(mmuMoid,
						"IsRFPCountersSupported");
			}
		} catch (Exception e) {
			// Any failure is logged and leaves the result at false.
			log.error(e);
		}
		// Boolean.TRUE.equals turns a null MMU flag into false.
		return Boolean.TRUE.equals(supported);
	}

	public boolean getIsMMUSdcSupported() {
		Boolean isSdcSupported = null;
		// Without an SDC MOID from onCreate the result is false.
		if (sdcMoid != null) {
			try {
				isSdcSupported = (Boolean) MgtUtil.getInstance().getAttribute(
						sdcMoid, "IsMMUSdcSupported");
				Object obj = MgtUtil.getInstance().getAttribute(sdcMoid,
						"MMUSdcOperStatus");
				if (obj instanceof AxxEnum) {
					// When MMUSdcOperStatus is an AxxEnum, support also requires its value to be
					// 2. A null support flag throws here and is caught, giving false.
					isSdcSupported = isSdcSupported
							&& ((AxxEnum) obj).value() == 2;
				}
			} catch (Exception e) {
				isSdcSupported = false;
			}
		}
		return isSdcSupported == null ? false : isSdcSupported;
	}
	
	public AttRef getRFPerformanceConfig() {
		MOID mmuMoid = RelationSearchUtil.getParent(moid,
                "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 4);
		boolean isCarrierMMU = RelationSearchUtil.isCarrierMMU(mmuMoid);
		// The PM interface is resolved before the branch, so its query runs even when the carrier
		// branch does not use it.
		MOID pm_if = getPmIfMoid(isCarrierMMU);
		
		if(isCarrierMMU) {
			// The carrier case points at this RF's own ids with the dual-carrier class. The other
			// case uses the PM interface ids.
			return new AttRef(new MOID(RF_PERFORMANCE_CONFIG_DUAL_CARRIER_MBEAN, moid
				.getObjectId().getId(), moid
				.getResourceId()));
		} else {
			return new AttRef(new MOID("com.ericsson.mlcraft.im.app.rl.common.config.RFPerformanceConfig", pm_if
					.getObjectId().getId(), pm_if
					.getResourceId()));
		}
	}

	public AttRef getRFPerformanceData() {
		MOID mmuMoid = RelationSearchUtil.getParent(moid,
                "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 4);
		boolean isCarrierMMU = RelationSearchUtil.isCarrierMMU(mmuMoid);
		// Resolved for both branches, as in getRFPerformanceConfig.
		MOID pm_if = getPmIfMoid(isCarrierMMU);

		if(isCarrierMMU) {
			String pmDataMbeanClass = "com.ericsson.mlne.im.app.rl.rlv4.common.perf.DualCarrierRFPerformanceData";
			// The carrier case uses this RF's ids and the non-carrier case uses the PM interface
			// ids.
			return new AttRef(new MOID(pmDataMbeanClass, moid
				.getObjectId().getId(), moid
				.getResourceId()));
		} else {
			return new AttRef(new MOID("com.ericsson.mlcraft.im.app.rl.common.perf.RFPerformanceData", pm_if
				.getObjectId().getId(), pm_if
				.getResourceId()));
		}
	}
	
	public AttRef getRFPerformanceAlarms() {
		// Always resolves as a non-carrier interface, so a protected MMU yields its switch
		// interface.
		MOID pm_if = getPmIfMoid(false);
		return new AttRef(new MOID("com.ericsson.mlcraft.im.app.rl.common.perf.RFPerformanceAlarms", pm_if
				.getObjectId().getId(), pm_if
				.getResourceId()));
	}
	
	public AttRef getDualCarrierRFPerformanceAlarms() {
		// With dualCarrier true the RAU_IF itself is used, even on a protected MMU.
		MOID pm_if = getPmIfMoid(true);
		return new AttRef(new MOID("com.ericsson.mlne.im.app.rl.rlv4.common.perf.DualCarrierRFPerformanceAlarms", pm_if
				.getObjectId().getId(), pm_if.getResourceId()));
	}
	 
	/*
	 * Returns the MOID of the PM interface: the switch interface below the
	 * RAU_IF for a protected MMU unless dual carrier, otherwise the RAU_IF.
	 */
	private MOID getPmIfMoid(boolean dualCarrier) {
		// Queries for RF_Near_End MBeans carrying this RF's object id and takes the first match as
		// the starting point.
		MOID searchMoid = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End", moid.getObjectId().getId(), moid.getResourceId());
		MOIDList ml = context.getManagementServer().queryMBeans(searchMoid);
		MOID lsRFMoid = ml.get(0);

		// check whether the MMU is protected
		MOID mmu = RelationSearchUtil.getParent(lsRFMoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
		// Stays false when there is no MMU or when reading IsProtected fails.
		boolean protection = false;
		if (mmu != null) {
			try {
				protection = (Boolean) context.getManagementServer().getAttribute(mmu, "IsProtected");
			} catch (OperationException e) {
				log.error(e);
			} catch (MBeanException e) {
				log.error(e);
			}
		}
		
		// get PM IF MOID
		MOID rauif = RelationSearchUtil.getChild(mmu, "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF");		
		MOID pmif;
		if (protection && ! dualCarrier) {
			// Chooses the far-end or near-end switch by whether the RAU_IF class name contains
			// "Far_End".
			pmif = RelationSearchUtil.getChild(rauif, rauif.getClassname().toString().contains("Far_End") ? "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End"
					: "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End");
		} else {
			pmif = rauif;
		}
		return pmif;
	}
	
	private boolean isTrx(String oid) {
        // True for a non-null id containing "TRX"; null gives false.
        return (oid != null && oid.contains("TRX"));
    }
	
	private MOID getSdcMoid() {

        // get RAU moid
        MOID parentMoid = null;
        MOID id = RelationSearchUtil.getParent(moid,
                "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU", 2);
        if (id != null) {
            // Only a TRX RAU gets an SDC MOID; all other cases return null.
            if (isTrx(MOIDUtil.getOidWithoutIndex(id))) {
                String physicalContainedIn = "entPhysicalContainedIn.";

                SnmpAdapter snmpAdapter = ((SnmpResource) resource)
                        .getAdapter();

                // get the slot number
                Integer slotIndex = (Integer) snmpAdapter.getAttribute(
                        physicalContainedIn + MOIDUtil.getIndexPart(id), null);
                if (slotIndex != null) {
                    // get the mmu number
                    Integer mmuIndex = (Integer) snmpAdapter.getAttribute(
                            physicalContainedIn + slotIndex, null);
                    if (mmuIndex != null) {
                        // The MMU index is appended to the object id with no separator. For
                        // example, MMU index 1 gives "ModemSDC." plus the RAU oid without its
                        // index, then "1".
                        String oid = MODEM_SDC + "."
                                + MOIDUtil.getOidWithoutIndex(id);
                        parentMoid = new MOID(
                                "com.ericsson.mlne.im.app.rl.common.physical.rau."
                                        + MODEM_SDC, oid + mmuIndex,
                                id.getResourceId());
                    }
                }
            }
        }

        return parentMoid;
    }
	
	@Override
	public void onCreate() {
		// sdcMoid is resolved once here, before the superclass creation step runs.
		sdcMoid = getSdcMoid();
		super.onCreate();
	}
	
	protected boolean isATPCFallbackEnabled() {
		boolean isATPCFallbackEnabled = false;
		try {
			// When RLTs exist in the model and the RAU sits under a CarrierMMU, fallback is
			// reported as off without reading any setting.
			if (RadioLinkModelStructure.getInstance().getRLTs().size() > 0) {
				MOID rauMoid = RelationSearchUtil.getParent(this.moid,"com.ericsson.mlne.im.app.rl.common.physical.rau.RAU");
				MOID carrierMmu = RelationSearchUtil.getParent(rauMoid, "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.CarrierMMU");
				if (carrierMmu != null) {
					return false;
				}
			}
			
			// The slot decides which setting is read, and only a value of 3 enables fallback.
			if (!isHighSlot(moid.getObjectId().getId())) {
				Integer lowVal = (Integer) MgtUtil.getInstance().getAttribute(moid, "EnableLowSlotATPCFallback");
				// The instanceof test also turns a null read into false.
				isATPCFallbackEnabled = lowVal instanceof Integer ? lowVal.intValue() == 3 : false;
			} else {
				Integer highVal = (Integer) MgtUtil.getInstance().getAttribute(moid, "EnableHighSlotATPCFallback");
				isATPCFallbackEnabled = highVal instanceof Integer ? highVal.intValue() == 3 : false;
			}
		} catch (Exception e) {
			// Any failure is logged and leaves the result false.
			log.error("Exception occurs when check isATPCFallbackEnabled in RF.", e);
		}

		return isATPCFallbackEnabled;
	}
	
	public AxxEnum getRemoteRfIfHighestSeverityAlarm() {
        // Same alarm as getRemoteRfIfHigestSeverityAlarm.
        return getAlarm("RemoteRfIfHighestSeverity");
    }

    public Boolean getIsIFCableMonitoringSupported()
    {
    	try
		{
            // Reads the cable monitoring reference and, if present, uses the index part of its
            // MOID as the SNMP index.
            AttRef rfIfCableMonitoring = (AttRef) getAttribute("RfIfCableMonitoring");
            if(rfIfCableMonitoring != null && rfIfCableMonitoring.getMoid() != null)
            {
                String oid = MOIDUtil.getIndexPart(rfIfCableMonitoring.getMoid());
                // Support means a non-null SNMP read of "xfRFIFCMStatus." plus that index. A
                // missing reference, a null read or any exception gives false.
                if(((SnmpResource) resource).getAdapter().getAttribute("xfRFIFCMStatus." + oid, null) != null)
                {
                   return true;
                }
            }
		}
		catch (Exception e)
		{
			// Treated as not supported.
		}
		return false;
    }

}
