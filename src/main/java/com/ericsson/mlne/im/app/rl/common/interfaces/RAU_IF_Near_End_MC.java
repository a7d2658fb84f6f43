/*
 * Presents near-end RAU IF alarm, performance and adaptive-modulation state for one radio
 * interface. The alarm getters go through getRauIfSpecificAlarm, which resolves the RAUIFAlarms
 * object once, reads the named alarm from the management server and converts its severity.
 * getPerformanceType and getMMUPdh classify the parent MMU by class and traffic type. The summary
 * alarm raises the inherited severity with performance, AdMod or ACM summaries. Protection,
 * adaptive support and enablement come from the terminal found by getTerminal, partly through
 * TerminalCapabilityManager.
 */
package com.ericsson.mlne.im.app.rl.common.interfaces;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

public class RAU_IF_Near_End_MC extends RAU_IF_Near_End {
  private static final long serialVersionUID = -3695150225071971888L;
  
  private static final Logger log = Logger.getLogger();
  private static final String ATTR_PERFORMANCE_ALARMS = "PerformanceAlarms";
  private static final String ATTR_ADMOD_PERFORMANCE_ALARMS = "AdModPerformanceAlarms";
  private static final String ATTR_ACM_PERFORMANCE_ALARMS = "ACMPerformanceAlarms"; 

  public RAU_IF_Near_End_MC(MBeanInfo info) {
    super(info);
  }
  
  /**
   * Provides the status of the Demodulator Clock.
   */
  public AxxEnum getDmodClock() {
    return getRauIfSpecificAlarm("DmodClock");
  }
  
  /**
   * The alarms MOID is cached in rauIfAlarmsMoid on first use and reused by later calls. An
   * MBeanException or OperationException is logged, and the method then returns null instead of a
   * severity.
   */
  private AxxEnum getRauIfSpecificAlarm(String alarmName) {
    AxxEnum result = null;
    if(rauIfAlarmsMoid == null) {
      rauIfAlarmsMoid = (MOID)resource.getAttribute(moid, "RAUIFAlarms");
    }
    
    try {
      // The raw value is an XF severity; xf2MLCraftSeverity maps it to the severity scale this
      // class returns.
      AxxEnum xfSeverity = (AxxEnum)context.getManagementServer().getAttribute(rauIfAlarmsMoid, alarmName);
      result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
    } catch (MBeanException | OperationException e) {
      log.error(e);
    }
    return result;
  }

  /**
   * Provides the status of the Loss of Signal.
   */
  public AxxEnum getLOS() {
  	return getRauIfSpecificAlarm("LOS");
  }
  
  /**
   * Provides the status of the Radio Frame.
   */
  public AxxEnum getRadioFrame() {
    return getRauIfSpecificAlarm("RadioFrame");
  }
  
  /**
   * Provides the status of the Bit Error Rate.
   */
  public AxxEnum getBER() {
  	return getRauIfSpecificAlarm("BER");
  }
  
  /**
   * Provides the status of the Radio Communication Channel.
   */
  public AxxEnum getRadioCommCh() {
  	return getRauIfSpecificAlarm("RadioCommCh");
  }

  /**
   * Provides the status of the Loss of Lock.
   */
  public AxxEnum getLossOfLock() {
  	return getRauIfSpecificAlarm("LossOfLock");
  }
  
  /**
   * Provides the status of the Preamble Not Valid.
   */
  public AxxEnum getPreambleNotValid() {
  	return getRauIfSpecificAlarm("PreambleNotValid");
  }
    
  /**
   * Provides the status of the Xpic Configuration Failure.
   */
  public AxxEnum getXpicConfigurationFailure() {
  	return getRauIfSpecificAlarm("XpicConfigurationFailure");
  }
  
  /**
   * Provides the status of the Xpic Auto Restore Suspended.
   */
  public AxxEnum getXpicAutoRestoreSuspended() {
  	return getRauIfSpecificAlarm("XpicAutoRestoreSuspended");
  }
  
  /**
   * Provides the status of the Xpic Recovery.
   */
  public AxxEnum getXpicRecovery() {
  	return getRauIfSpecificAlarm("XpicRecovery");
  }

  /**
   * Provides the status of the Configuration Mismatch.
   */
  public AxxEnum getCtConfMismatch() {
  	return getRauIfSpecificAlarm("CtConfMismatch");
  }

  /**
   * Provides the status of the Running Configuration Not Accepted.
   */
  public AxxEnum getRunningConfNotAcc() {
  	return getRauIfSpecificAlarm("RunningConfNotAcc");

  }
  
  /**
   * Provides the status of the Mod Index.
   */
  public AxxEnum getModIndex() {
  	return getRauIfSpecificAlarm("ModIndex");
  } 
  /**
   * @return True when the performance alarm status bits can be read
   */
  public boolean getPerformance15MinSupported() {
	  MOID performanceAlarms = (MOID)resource.getAttribute(moid,"PerformanceAlarms");
	  Object pmStatus = resource.getAttribute(performanceAlarms, "PerfAlarmStatusBits");
	  return (pmStatus != null) ? true : false;
  }
  
  /**
   * Checks run in a fixed order and the first match wins: MMU2_E or MMU2_F gives 3, MMU3_B
   * carrying SDH traffic on a protected terminal gives 3, a carrier MMU gives 5, then protected
   * gives 3, adaptive modulation enabled gives 4, 15-minute performance supported gives 1, and
   * anything else gives 2.
   */
  public AxxEnum getPerformanceType() {
	  final int MMU3_B_SDH = 2;
	  
	  MOID mmuMoid = RelationSearchUtil.getParent(this.moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
	  ManagementServer m = MgtUtil.getInstance().getMgtService();
	  
	  if(m.isInstanceOf(mmuMoid, "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E") || 
			  m.isInstanceOf(mmuMoid, "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F")) {
		  return new AxxEnum(3, "PERFORMANCE_TYPE");
	  } else {
		  if (m.isInstanceOf(mmuMoid, "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B")) {
			  // A failure to read TrafficType is only logged, and classification goes on with the
			  // general checks below.
			  try {
				  AxxEnum type = (AxxEnum) m.getAttribute(mmuMoid, "TrafficType");
				  if(type != null && type.value() == MMU3_B_SDH && this.getIsProtected()) {
					  return new AxxEnum(3, "PERFORMANCE_TYPE");
				  }
			  } catch (OperationException | MBeanException e) {
				  // Just record exception
				  log.error("Exception when try to get traffic type.", e);
			  } 
		  }
		  if(RelationSearchUtil.isCarrierMMU(mmuMoid)) {
			  return new AxxEnum(5, "PERFORMANCE_TYPE");
		  } else if (getIsProtected()) {
			  return new AxxEnum(3, "PERFORMANCE_TYPE");
		  }else if (getAdModEnabled()) {
			  return new AxxEnum(4, "PERFORMANCE_TYPE");
		  } else if (this.getPerformance15MinSupported()) {
			  return new AxxEnum(1, "PERFORMANCE_TYPE");
		  } else {
			  return new AxxEnum(2, "PERFORMANCE_TYPE"); 
		  }
	  }
  }
  
  /**
   * Any exception, including a missing Protection value, makes the method return 0 instead of the
   * mode's value.
   */
  public Integer getProtectionType() {
    MOID terminalMoid = getTerminal();
    AxxEnum protMode = null;
    try {
        protMode = (AxxEnum) (MgtUtil.getInstance().getAttribute(terminalMoid, "Protection"));
        return protMode.value();
    }
    catch (Exception ex) {
        return 0;
    }

  }
  
  /**
   * Reads ViewPerformance from the ConfigureRadioPerformance object that this interface
   * references.
   */
  public Boolean getViewPerformance(){
	  MOID configurePerformance = (MOID)resource.getAttribute(moid, "ConfigureRadioPerformance");
	  return (Boolean)getAttribute(configurePerformance, "ViewPerformance");
  }
  
  /**
   * Starts from the inherited severity and looks at performance alarms only when that value is not
   * 1 and the parent MMU is not HC. The first MMU found among the parents decides both checks, and
   * a carrier MMU is never asked for IsHC. calculatePfSummaryAlarm raises maxSev in place, so the
   * object returned is the one from super, with its value possibly increased.
   */
  @Override
  public AxxEnum getSummaryAlarm(){
	  AxxEnum maxSev = super.getSummaryAlarm();
	
	  MOIDList list = searchParent(new String[]{"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU"},2);
	  Boolean isHC = false;
    Boolean isCarrierMmu = MgtUtil.getInstance().getMgtService().isInstanceOf((list.get(0)), "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.CarrierMMU");
    if(!isCarrierMmu) {
    	isHC = (Boolean)getAttribute((list.get(0)), "IsHC");
	  }
	  
    if(maxSev.value() == 1 || isHC) {
	    return maxSev;
    } else {
    	// check performance alarms
    	calculatePfSummaryAlarm(ATTR_PERFORMANCE_ALARMS, maxSev);
    	
    	// AdMod alarms apply to a non-carrier MMU with adaptive modulation on; otherwise ACM
    	// alarms are added only when getRauIfAlarmsType is non-zero.
    	if(!isCarrierMmu && getAdModEnabled()) {
    		calculatePfSummaryAlarm(ATTR_ADMOD_PERFORMANCE_ALARMS, maxSev);
    	} else if (getRauIfAlarmsType() != 0) {
    		calculatePfSummaryAlarm(ATTR_ACM_PERFORMANCE_ALARMS, maxSev);
    	}
    	return maxSev;
    }
  }
  
  /**
   * Returns false and logs an error when no terminal is found.
   */
  public Boolean getAdModSupport() {
    Boolean result = false;
    TerminalCapabilityManager manager = TerminalCapabilityManager.getTerminalCapabilityManager();
    MOID terminalMoid = getTerminal();
    if (terminalMoid != null)
      result = manager.adaptiveSupported(terminalMoid);
    else
      log.error("Get the radio terminal of this RAU IF failed");
    return result;
  }
  
  public Boolean getAdModEnabled() {
    TerminalCapabilityManager manager = TerminalCapabilityManager.getTerminalCapabilityManager();
    MOID terminalMoid = getTerminal();
    Boolean result = manager.getAdaptive(terminalMoid);
    return result;
  }
  
  
  /**
   * Keeps the larger of the current value and the performance summary value: with maxSev at 2 and
   * a summary of 4, maxSev becomes 4. A null alarms reference leaves it unchanged, and read errors
   * are logged without changing it.
   */
  private void calculatePfSummaryAlarm(String pfAlamsName, AxxEnum maxSev){
	  try {
		MOID pfAlarmsMoid = (MOID)(resource.getAttribute(moid, pfAlamsName));
		if(pfAlarmsMoid != null) {
			AxxEnum pfSummaryAlarm = (AxxEnum)(context.getManagementServer().getAttribute(pfAlarmsMoid, "SummaryAlarm"));
			maxSev.setValue(Math.max(pfSummaryAlarm.value(), maxSev.value()));
		}
	} catch (MBeanException | OperationException e) {
	    log.error("MBeanException | OperationException when calculatePfSummaryAlarm in RAU_IF_Near_End_MC.", e);
	}
  }
 
  /**
   * Defaults to true and turns false for MMU3_B with traffic type 2 and for MMU2_E or MMU2_F. The
   * class names are compared exactly, so subclasses of these MMU classes count as PDH here, unlike
   * the isInstanceOf checks in getPerformanceType.
   */
  public Boolean getMMUPdh() {
	    final int MMU_TRAFFIC_TYPE_SDH = 2;
	    MOID parentMoid = RelationSearchUtil.getParent(this.moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
	    String parentMmuClassName = parentMoid.getClassname();
	    Boolean isMmuPdh = true;
	    
	    if (parentMmuClassName.equals("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B")) {
	        if (getMmuTrafficTypeIntVal(parentMoid) == MMU_TRAFFIC_TYPE_SDH) {
	            isMmuPdh = false;
	        }
	    } else if (parentMmuClassName.equals("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E")
	            || parentMmuClassName.equals("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F")) {
	            isMmuPdh = false;
	    }
	    return isMmuPdh;
	}
	
	/**
	 * A read error is logged; the result is the integer held by the TrafficType enum.
	 */
	private int getMmuTrafficTypeIntVal(MOID mmuMoid){
	    AxxEnum trafficType = null;
	    try{
	        trafficType = (AxxEnum)MgtUtil.getInstance().getAttribute(mmuMoid, "TrafficType");
	    } catch(Exception e) {
	        log.error(e);
	    }
	    return (Integer)trafficType.getValue();
	}
}
