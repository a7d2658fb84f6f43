/*
 * Adds severity aggregation and performance-mode selection to the near-end switch managed object.
 * getSummaryAlarm takes the smallest numeric value across several alarm getters and two scans of
 * child alarm objects (PerformanceAlarms and AdModPerformanceAlarms), or returns 0 when the
 * summary is indeterminate. getPerformanceType picks a PERFORMANCE_TYPE code by checking, in
 * order, the parent MMU class, whether adaptive modulation is enabled, and whether a status-bits
 * attribute exists. The remaining getters read terminal or MMU data through the terminal
 * capability manager or the management service.
 */
package com.ericsson.mlne.im.app.rl.common.interfaces;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.common.performance.AdModPerformanceAlarms;
import com.ericsson.mlcraft.im.common.performance.PerformanceAlarms;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

public class Switch_Near_End_MC extends Switch_Near_End {
	private static final long serialVersionUID = -2428049642622186529L;
	private static final String ATTR_ADMOD_PERFORMANCE_ALARMS = "AdModPerformanceAlarms";

	public Switch_Near_End_MC(MBeanInfo getInfo)
	{
		super(getInfo);
	}
	
	public AxxEnum getHitlessPhase(){
		return getAlarm("hitlessPhase");
	}
		
	/*
	 * Everything related to performance alarms
	 */
	protected int getPerformanceSeverity()
	{
		// Starts at 6 and keeps the smallest value read, so with no PerformanceAlarms reference
		// the result is 6; attribute values 4, 2 and 5 give 2.
		try {
			int maxSev = 6;

			MOID performanceAlarmsMoid = (MOID) resource.getAttribute(moid, "PerformanceAlarms");

			if (performanceAlarmsMoid != null) {
				ManagementServer ms = context.getManagementServer();

				for(int i=0; i< PerformanceAlarms.ALARM_ATRIBUTES.length; i++)
				{
					AxxEnum sev = (AxxEnum)ms.getAttribute(performanceAlarmsMoid, PerformanceAlarms.ALARM_ATRIBUTES[i]);
					maxSev = Math.min(sev.value(), maxSev);
				}
			}
			return maxSev;
		} catch (MBeanException e) {
			// Wraps the checked MBeanException so the method keeps an unchecked signature for
			// getSummaryAlarm.
			throw new RuntimeException(e);
		}
	}
	/*
	 * Everything related to addmod performance
	 */
	
    protected int getAdModPerformanceSeverity()
    {
    	// Uses the same minimum-of-6 scheme as getPerformanceSeverity, but over the
    	// adaptive-modulation alarm attributes.
    	int maxSev = 6;
    	try {
    		MOID adModPerformanceAlarmsMoid = (MOID) resource.getAttribute(moid, ATTR_ADMOD_PERFORMANCE_ALARMS);
            if (adModPerformanceAlarmsMoid != null) {
                ManagementServer ms = context.getManagementServer();
                for (int i = 0; i < AdModPerformanceAlarms.ALARM_ATRIBUTES.length; i++) {
                    AxxEnum sev = (AxxEnum) ms.getAttribute(adModPerformanceAlarmsMoid, AdModPerformanceAlarms.ALARM_ATRIBUTES[i]);
                    maxSev = Math.min(sev.value(), maxSev);
                }
            }
    	} catch (MBeanException e) {
    		throw new RuntimeException(e);
    	}
        return maxSev;
    }

	@Override
	public AxxEnum getSummaryAlarm(){
		int maxSev = 0;
		
		// An indeterminate summary always yields 0 and skips every severity lookup.
		if(IsSummaryAlarmIndeterminate()){
			maxSev = 0;
		}else{
			// Takes a chain of minimums. For example, unable-to-protect 5, hitless 3, Tx
			// switchover 4, remote Tx 6, RF input 5, performance 6 and adaptive 2 give 2.
			maxSev = getUnableToProtect().value();
			maxSev = (getHitlessPhase().value() < maxSev)? getHitlessPhase().value() : maxSev;
			maxSev = (getTxSwitchOver().value()< maxSev)? getTxSwitchOver().value() : maxSev;
			maxSev = (getRemoteTxSwitchOver().value()< maxSev)? getRemoteTxSwitchOver().value() : maxSev;
			maxSev = (getRFInputThresholdProtection().value() < maxSev)? getRFInputThresholdProtection().value() : maxSev;
			maxSev = Math.min(getPerformanceSeverity(), maxSev);
            maxSev = Math.min(getAdModPerformanceSeverity(), maxSev);
		}
		return new AxxEnum(maxSev,"MLCRAFT_SEVERITY");
	}
	/*
	 * Everything related to Severity ends here
	 */
	
	//Do we already have Performance15MinAndIntervalCounters?
	public boolean getPerformance15MinSupported(){
		
		// Returns true only when PerfAlarmStatusBits on the PerformanceAlarms object yields a
		// non-null value.
		MOID performanceAlarms = (MOID) resource.getAttribute(moid, "PerformanceAlarms");
		
		Object pmStatus = resource.getAttribute(performanceAlarms, "PerfAlarmStatusBits");
		
		if(pmStatus!=null){
			return true;
		}else{
			return false;
		}
		
	}

	//Do we have 15Minute performance or do we only have Interval and Counters
	/*
	 * This method gets the monitoring mode (Counter & Interval, Only Intervals, 15Min & Counters) from the switch.
	 */

	public AxxEnum getPerformanceType(){
	    // Compared against the MMU's TrafficType attribute in the MMU3_B branch.
	    final int MMU3_B_SDH = 2;

	    MOID mmuMoid = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
		ManagementServer m = MgtUtil.getInstance().getMgtService();
		// MMU2_E and MMU2_F parents always get type 3, before any adaptive or 15-minute check.
		if(m.isInstanceOf(mmuMoid, "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E")
		        || m.isInstanceOf(mmuMoid, "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F")) {
		    return new AxxEnum(3, "PERFORMANCE_TYPE");
		}
		else if (m.isInstanceOf(mmuMoid, "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B")) {
            // An MMU3_B returns type 3 only when TrafficType equals 2. Otherwise, or when the read
            // fails and is logged, it falls through to the checks below.
            AxxEnum type;
            try {
                type = (AxxEnum) m.getAttribute(mmuMoid, "TrafficType");
                if (type != null && type.value() == MMU3_B_SDH) {
                    return new AxxEnum(3, "PERFORMANCE_TYPE");
                }
            } catch (OperationException | MBeanException e) {
                log.error("Exception when try to get traffic type.", e);
            }
        }
		// Adaptive modulation (type 4) is checked before 15-minute support, so an adaptive
		// terminal never reports type 1 or 2.
		if(getAdModEnabled()){
		    return new AxxEnum(4, "PERFORMANCE_TYPE");
		}
		if (getPerformance15MinSupported())
		{
			return new AxxEnum(1, "PERFORMANCE_TYPE");
		}
		else
		{
			return new AxxEnum(2, "PERFORMANCE_TYPE");
		}
	}

	//The attribute which states if we want to view performance data from the cabinets
	public Boolean getViewPerformance(){
		// ViewPerformance is read from the ConfigureRadioPerformance child object, not from this
		// switch.
		MOID configurePerformance = (MOID) resource.getAttribute(moid, "ConfigureRadioPerformance");

		return (Boolean)getAttribute(configurePerformance,"ViewPerformance");
	}
	
	public Integer getProtectionType() {
		MOID terminalMoid = getTerminal();
		AxxEnum protMode = null;
		// Any exception, including a null Protection value reaching value(), makes the method
		// return 0.
		try {
			protMode =  (AxxEnum)MgtUtil.getInstance().getAttribute(terminalMoid, "Protection");
			return protMode.value();
		}catch(Exception ex) {
			return 0;
		}		
	}

	public Boolean getAdModSupport()
	{
		TerminalCapabilityManager manager = TerminalCapabilityManager.getTerminalCapabilityManager();
		MOID terminalMoid = getTerminal();
		Boolean result = manager.adaptiveSupported(terminalMoid);
		return result;
	}

	public Boolean getAdModEnabled()
	{
		TerminalCapabilityManager manager = TerminalCapabilityManager.getTerminalCapabilityManager();
		MOID terminalMoid = getTerminal();
		Boolean result = manager.getAdaptive(terminalMoid);
		return result;
	}
	
	
	public boolean getMMU2_H_ANSI(){
	  AxxEnum systemType = getSystemType();
	  String umoc = getMMUmoc();
	  // Returns true only for system type value 2 with an MMU name of exactly "MMU2 H" or "MMU2
	  // K".
	  if(systemType.value() == 2 && (umoc.equals("MMU2 H") || umoc.equals("MMU2 K")))
	   return true;
	  
	  return false; 
	 }
	 
	 public boolean getMMU3_A_ANSI(){
	  AxxEnum systemType = getSystemType();
	  String umoc = getMMUmoc();
	  // The same system-type test as getMMU2_H_ANSI, but matching only "MMU3 A".
	  if(systemType.value() == 2 && umoc.equals("MMU3 A"))
	   return true;
	  
	  return false; 
	 }
	 
	 @Override 
	 public String getHelpContext() {
		 // A CN node type takes priority. Otherwise the key depends on the object id containing
		 // SWITCH, and null is returned when neither matches.
		 if(MLNEUtil.getType().contains(MLNE.NodeType.CN)) {
			 return "MLCN510_R2";
		 } else if(moid != null) {
			 String oid = moid.getObjectId().toString();
			 if(oid.contains("SWITCH")) {
				 return "MLC-SwitchConfiguration";
			 }
		 }
		 return null;
	 }
}
