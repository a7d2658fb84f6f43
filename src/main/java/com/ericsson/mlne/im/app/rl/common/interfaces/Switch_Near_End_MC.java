/*
 * Extends the switch near-end bean with a hitless-phase alarm, a summary alarm and getters
 * describing the associated terminal and MMU. The summary combines the switch alarms with the
 * performance and adaptive modulation performance alarm groups by keeping the smallest severity
 * value; each group starts at 6. getPerformanceType picks a PERFORMANCE_TYPE code, checking first
 * the parent MMU's class, then its traffic type and protection, and finally adaptive modulation
 * and 15-minute support. The capability getters delegate to TerminalCapabilityManager using the
 * inherited terminal lookup.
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

/**
 * Extends the Switch Near End functionality with the hitless phase alarm
 * and performance/adaptive modulation performance alarm support.
 */
public class Switch_Near_End_MC extends Switch_Near_End {

	private static final long serialVersionUID = -2428049642622186529L;
	/**
	 * Attribute on this bean whose value is the MOID of the adaptive modulation performance alarm
	 * object.
	 */
	private static final String ATTR_ADMOD_PERFORMANCE_ALARMS = "AdModPerformanceAlarms";


	public Switch_Near_End_MC(MBeanInfo info) {
		super(info);
	}

	public AxxEnum getHitlessPhase() {
		return getAlarm("hitlessPhase");
	}

	/**
	 * Takes the minimum value over every PerformanceAlarms.ALARM_ATRIBUTES entry; for example,
	 * severities 5, 3 and 6 give 3. With no PerformanceAlarms MOID the result stays 6. An
	 * MBeanException is rethrown unchecked.
	 */
	protected int getPerformanceSeverity() {
		try {
			int maxSev = 6;
			MOID performanceAlarmsMoid = (MOID) resource.getAttribute(moid, "PerformanceAlarms");
			if (performanceAlarmsMoid != null) {
				ManagementServer ms = context.getManagementServer();
				for (int i = 0; i < PerformanceAlarms.ALARM_ATRIBUTES.length; i++) {
					AxxEnum sev = (AxxEnum) ms.getAttribute(performanceAlarmsMoid, PerformanceAlarms.ALARM_ATRIBUTES[i]);
					maxSev = Math.min(sev.value(), maxSev);
				}
			}
			return maxSev;
		} catch (MBeanException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Works like getPerformanceSeverity but reads the AdModPerformanceAlarms object and its
	 * attribute list; it returns 6 when that MOID is absent.
	 */
	protected int getAdModPerformanceSeverity() {
		// adMod performance alarm support
		int maxSev = 6;
		try{
			MOID adModPerformanceAlarmsMoid = (MOID) resource.getAttribute(moid, ATTR_ADMOD_PERFORMANCE_ALARMS);
			if(adModPerformanceAlarmsMoid!=null){
				ManagementServer ms = context.getManagementServer();
				for(int i=0; i<AdModPerformanceAlarms.ALARM_ATRIBUTES.length;i++){
					AxxEnum sev = (AxxEnum) ms.getAttribute(adModPerformanceAlarmsMoid, AdModPerformanceAlarms.ALARM_ATRIBUTES[i]);
					maxSev = Math.min(sev.value(), maxSev);
				}
			}
		}catch(MBeanException e){
			throw new RuntimeException(e);
		}
		return maxSev;
	}


	@Override
	public AxxEnum getSummaryAlarm() {

		int maxSev = 0;
		// An indeterminate summary short-circuits to severity 0 without reading any other alarm.
		if (IsSummaryAlarmIndeterminate())
		{
			maxSev = 0;
		}
		else
		{
			// Starts from the unable-to-protect value and lowers it with each alarm in turn. For
			// example, values 5, 3, 4, 6 and 6, with both performance groups at 6, give 3.
			maxSev = getUnableToProtect().value();
			maxSev = (getHitlessPhase().value() < maxSev) ? getHitlessPhase()
					.value() : maxSev;
			maxSev = (getTxSwitchOver().value() < maxSev) ? getTxSwitchOver()
					.value() : maxSev;
			maxSev = (getRemoteTxSwitchOver().value() < maxSev) ? getRemoteTxSwitchOver()
					.value() : maxSev;
			maxSev = (getRFInputThresholdProtection().value() < maxSev) ? getRFInputThresholdProtection()
					.value() : maxSev;
			// Absent performance groups contribute 6, so the two group severities can only lower
			// the result.
			maxSev = Math.min(getPerformanceSeverity(), maxSev);
			maxSev = Math.min(getAdModPerformanceSeverity(), maxSev);
		}
		return new AxxEnum(maxSev, "MLCRAFT_SEVERITY");
	}

	/**
	 * Returns true only when PerfAlarmStatusBits reads non-null on the PerformanceAlarms object.
	 */
	public boolean getPerformance15MinSupported() {
		MOID performanceAlarms = (MOID) resource.getAttribute(moid, "PerformanceAlarms");
		Object pmStatus  = resource.getAttribute(performanceAlarms,"PerfAlarmStatusBits");
		return pmStatus != null;
	}

	public AxxEnum getPerformanceType() {
		final int MMU3_B_SDH				= 2;
		
		MOID mmuMoid = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
		ManagementServer m = MgtUtil.getInstance().getMgtService();

		// An MMU2_E or MMU2_F parent gives type 3 before adaptive modulation or 15-minute support
		// are checked.
		if(m.isInstanceOf(mmuMoid, "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E")||
			   m.isInstanceOf(mmuMoid, "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F")){
			return new AxxEnum(3, "PERFORMANCE_TYPE");
		}
		else if(m.isInstanceOf(mmuMoid, "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B")){
			AxxEnum type;
			try {
				type = (AxxEnum) m.getAttribute(mmuMoid, "TrafficType");
				// An MMU3_B parent gives type 3 only with traffic type 2 on a protected switch.
				// Lookup errors are logged and fall through to the checks below.
				if(type!=null && type.value()==MMU3_B_SDH && getIsProtected()){
					return new AxxEnum(3, "PERFORMANCE_TYPE");
				}
			} catch (OperationException e) {
				log.error("Exception when try to get traffic type.", e);
			} catch (MBeanException e) {
				log.error("Exception when try to get traffic type.", e);			
			}
		}		
		// Adaptive modulation takes precedence (4), then 15-minute support (1); otherwise the type
		// is 2.
		if(getAdModEnabled()){
			return new AxxEnum(4, "PERFORMANCE_TYPE");
		}else if(getPerformance15MinSupported()){
			return new AxxEnum(1, "PERFORMANCE_TYPE");
		}else{
			return new AxxEnum(2, "PERFORMANCE_TYPE");
		}
	}
	
	public Boolean getViewPerformance(){
		MOID configurePerformance = (MOID) resource.getAttribute(moid,
				"ConfigureRadioPerformance");
		return (Boolean) getAttribute(configurePerformance,"ViewPerformance");
	}
	
    /**
     * This operation returns the protection type configured on the terminal 
     * for this switch
     * @return A value according to PROTECTION_TYPE_VALUE or value 0 if unable to retrieve protection type.
     */
 	public Integer getProtectionType() {
		// Any exception during the lookup or cast, including a null Protection value, makes this
		// return 0.
		MOID terminalMoid = getTerminal();
		AxxEnum protMode = null;
		try {
			protMode = (AxxEnum)MgtUtil.getInstance().getAttribute(terminalMoid, "Protection");
			return protMode.value();
		} catch (Exception ex) {
			return 0; //The value 0 is set if not able to retrieve protection type.
		}
    }
	
    public Boolean getAdModSupport(){
    	TerminalCapabilityManager manager = TerminalCapabilityManager.
					getTerminalCapabilityManager();
		MOID terminalMoid = getTerminal();
		Boolean result = manager.adaptiveSupported(terminalMoid);
		return result; 	
    }	    
    
    public Boolean getAdModEnabled(){
    	TerminalCapabilityManager manager = TerminalCapabilityManager.
				getTerminalCapabilityManager();
		MOID terminalMoid = getTerminal();
		Boolean result = manager.getAdaptive(terminalMoid);
		return result;
    }
  
	public boolean getMMU2_H_ANSI(){
		AxxEnum systemType = getSystemType();
		String umoc = getMMUmoc();
		// True only for system type 2 with the MMU code string "MMU2 H" or "MMU2 K".
		if (systemType.value() == 2
				&& (umoc.equals("MMU2 H") ||umoc.equals("MMU2 K"))){
			return true;
		}
		return false;			
	}
	
	public boolean getMMU3_A_ANSI(){
		AxxEnum systemType = getSystemType();
		String umoc = getMMUmoc();
		// True only for system type 2 with the MMU code string "MMU3 A".
		if (systemType.value() == 2
				&& umoc.equals("MMU3 A")){
			return true;
		}
		return false;				
	}

	@Override
	public String getHelpContext() {
		// A CN node type always gets a fixed help context, before the moid is examined. Otherwise
		// an object id containing "SWITCH" selects the switch page, and anything else returns
		// null.
		if(MLNEUtil.getType().contains(MLNE.NodeType.CN))
			return "MLCN510_R2";
		if (moid != null) {
			String oid = moid.getObjectId().toString();
			if (oid.contains("SWITCH")) return "MLC-SwitchConfiguration";
		}
		return null;
	}
	
}
