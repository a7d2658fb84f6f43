/*
 * Extends the near-end radio interface view with alarm severities, performance settings and
 * adaptive modulation state, all read through the management server. Single alarms come from a
 * child alarms object. Its MOID is looked up once and cached, and each value is converted from XF
 * to MLCraft severity. The summary alarm starts from the inherited one and is raised by the
 * summary alarms of performance child objects, which are chosen by MMU kind and adaptive
 * modulation state. The performance type and PDH checks depend on the class and TrafficType of the
 * parent MMU, which RelationSearchUtil finds.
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

    public AxxEnum getDmodClock() {
        return getRauIfSpecificAlarm("DmodClock");

    }

    /**
     * Looks up the RAUIFAlarms child MOID on first use and keeps it in rauIfAlarmsMoid, so later
     * calls go straight to the management server. The named attribute is read there and converted
     * with MLNEUtil.xf2MLCraftSeverity. If the read throws MBeanException or OperationException,
     * the error is logged and null is returned.
     */
    private AxxEnum getRauIfSpecificAlarm(String alarmName) {
        AxxEnum result = null;
        AxxEnum xfSeverity;

        if (rauIfAlarmsMoid == null) {
            rauIfAlarmsMoid = (MOID) resource.getAttribute(moid, "RAUIFAlarms");
        }

        try {
            xfSeverity = (AxxEnum) context.getManagementServer().getAttribute(rauIfAlarmsMoid, alarmName);
            result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
        } catch (MBeanException | OperationException e) {
            log.error(e);
        }
        return result;

    }

    public AxxEnum getLOS() {
        return getRauIfSpecificAlarm("LOS");
    }

    public AxxEnum getRadioFrame() {
        return getRauIfSpecificAlarm("RadioFrame");
    }

    public AxxEnum getBER() {
        return getRauIfSpecificAlarm("BER");
    }

    public AxxEnum getRadioCommCh() {
        return getRauIfSpecificAlarm("RadioCommCh");
    }

    public AxxEnum getLossOfLock() {
        return getRauIfSpecificAlarm("LossOfLock");
    }

    public AxxEnum getPreambleNotValid() {
        return getRauIfSpecificAlarm("PreambleNotValid");
    }

    public AxxEnum getXpicConfigurationFailure() {
        return getRauIfSpecificAlarm("XpicConfigurationFailure");
    }

    public AxxEnum getXpicAutoRestoreSuspended() {
        return getRauIfSpecificAlarm("XpicAutoRestoreSuspended");
    }

    public AxxEnum getXpicRecovery() {
        return getRauIfSpecificAlarm("XpicRecovery");
    }

    public AxxEnum getCtConfMismatch() {
        return getRauIfSpecificAlarm("CtConfMismatch");
    }

    public AxxEnum getRunningConfNotAcc() {
        return getRauIfSpecificAlarm("RunningConfNotAcc");
    }

    public AxxEnum getModIndex() {
        return getRauIfSpecificAlarm("ModIndex");
    }

    /**
     * True when the PerformanceAlarms child has a non-null PerfAlarmStatusBits attribute; the
     * value itself is not examined.
     */
    public boolean getPerformance15MinSupported() {
        MOID performanceAlarms = (MOID) resource.getAttribute(moid, ATTR_PERFORMANCE_ALARMS);
        Object pmStatus = resource.getAttribute(performanceAlarms, "PerfAlarmStatusBits");

        return (pmStatus != null);
    }

    /**
     * Checks run in a fixed order and the first match wins: MMU2_E or MMU2_F gives 3, an MMU3_B
     * whose TrafficType value is 2 gives 3, a carrier MMU gives 5, then protected gives 3,
     * adaptive modulation enabled gives 4, 15-minute support gives 1, and anything else gives 2.
     * For example, an unprotected non-carrier MMU with adaptive modulation enabled returns 4
     * without checking 15-minute support.
     */
    public AxxEnum getPerformanceType() {
        int MMU3_B_SDH = 2;
        // get parent MMU
        MOID mmuMoid = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
        ManagementServer m = MgtUtil.getInstance().getMgtService();

        if (m.isInstanceOf(mmuMoid, "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E")
                || m.isInstanceOf(mmuMoid, "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F")) {
            return new AxxEnum(3, "PERFORMANCE_TYPE");
        }

        // an MMU3_B carrying SDH traffic is treated like MMU2_E/MMU2_F
        if (m.isInstanceOf(mmuMoid, "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B")) {
            // A failed TrafficType read is only logged, so the MMU3_B then falls through to the
            // general checks below.
            try {
                AxxEnum type = (AxxEnum) m.getAttribute(mmuMoid, "TrafficType");
                if (type != null && type.value() == MMU3_B_SDH) {
                    return new AxxEnum(3, "PERFORMANCE_TYPE");
                }
            } catch (OperationException | MBeanException e) {
                log.error("Exception when try to get traffic type.", e);
            }
        }
        
        if (RelationSearchUtil.isCarrierMMU(mmuMoid)) {
            return new AxxEnum(5, "PERFORMANCE_TYPE");
        } else if (getIsProtected()) {
            return new AxxEnum(3, "PERFORMANCE_TYPE");
        } else if (getAdModEnabled()) {
            return new AxxEnum(4, "PERFORMANCE_TYPE");
        } else if (getPerformance15MinSupported()) {
            return new AxxEnum(1, "PERFORMANCE_TYPE");
        } else {
            return new AxxEnum(2, "PERFORMANCE_TYPE");
        }
    }

    /**
     * TODO shall the protection type be retrieved from Protection node or the ProtectionMode
     * parameter in RauIfConfig.
     */
    public Integer getProtectionType() {
        MOID terminalMoid = getTerminal();
        AxxEnum protMode = null;

        // Any exception, including value() being called on a null Protection value, makes the
        // method return 0.
        try {
            protMode = (AxxEnum) MgtUtil.getInstance().getAttribute(terminalMoid, "Protection");
            return protMode.value();
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Reads ViewPerformance from the ConfigureRadioPerformance child object.
     */
    public Boolean getViewPerformance() {
        MOID configurePerformance = (MOID) resource.getAttribute(moid, "ConfigureRadioPerformance");
        return (Boolean) getAttribute(configurePerformance, "ViewPerformance");
    }

    @Override
    public AxxEnum getSummaryAlarm() {
        // calculatePfSummaryAlarm changes this object from super in place, keeping the larger of
        // its value and each merged SummaryAlarm. For example, a base value of 3 and a
        // PerformanceAlarms summary of 5 return 5.
        AxxEnum maxSev = super.getSummaryAlarm();
        MOIDList list = null;
        Boolean isHC = false;

        // a carrier MMU has no IsHC attribute and no adaptive modulation performance alarms
        list = searchParent(new String[] { "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU" }, 2);
        // The first entry returned is taken as the parent MMU.
        Boolean isCarrierMmu = MgtUtil.getInstance().getMgtService().isInstanceOf((MOID) list.get(0), "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.CarrierMMU");

        if (!isCarrierMmu) {
            isHC = (Boolean) this.getAttribute((MOID) list.get(0), "IsHC");
        }
        
        if (maxSev.value() == 1 || isHC) {
            // performance alarms are not merged in
            return maxSev;
        }

        calculatePfSummaryAlarm(ATTR_PERFORMANCE_ALARMS, maxSev);

        // Adaptive modulation alarms are merged for a non-carrier MMU with adaptive modulation
        // enabled. Otherwise ACM alarms are merged when getRauIfAlarmsType is non-zero, so at most
        // one of the two sets is added.
        if (!isCarrierMmu && getAdModEnabled()) {
            calculatePfSummaryAlarm(ATTR_ADMOD_PERFORMANCE_ALARMS, maxSev);
        } else if (getRauIfAlarmsType() != 0) {
            calculatePfSummaryAlarm(ATTR_ACM_PERFORMANCE_ALARMS, maxSev);
        }
        return maxSev;
    }

    /**
     * Returns false and logs an error when no terminal is found; otherwise asks
     * TerminalCapabilityManager whether the terminal supports adaptive modulation.
     */
    public Boolean getAdModSupport() {
        Boolean result = false;
        TerminalCapabilityManager manager = TerminalCapabilityManager
                .getTerminalCapabilityManager();
        MOID terminalMoid = getTerminal();

        if (terminalMoid != null) {
            result = manager.adaptiveSupported(terminalMoid);
        } else {
            log.error("Get the radio terminal of this RAU IF failed");
        }
        return result;
    }

    /**
     * Returns the adaptive modulation state that TerminalCapabilityManager reports for the radio
     * terminal; getPerformanceType and getSummaryAlarm branch on it.
     */
    public Boolean getAdModEnabled() {
        TerminalCapabilityManager manager = TerminalCapabilityManager
                .getTerminalCapabilityManager();
        MOID terminalMoid = getTerminal();
        Boolean result = manager.getAdaptive(terminalMoid);

        return result;
    }

    /**
     * A null child MOID leaves maxSev unchanged. A read error is logged and also leaves it
     * unchanged, since setValue is the last step.
     */
    private void calculatePfSummaryAlarm(String pfAlamsName, AxxEnum maxSev) {
        AxxEnum pfSummaryAlarm;
        MOID pfAlarmsMoid;
        try {
            pfAlarmsMoid = (MOID) resource.getAttribute(moid, pfAlamsName);

            if (pfAlarmsMoid != null) {
                pfSummaryAlarm = (AxxEnum) context.getManagementServer()
                        .getAttribute(pfAlarmsMoid, "SummaryAlarm");

                maxSev.setValue(Math.max(pfSummaryAlarm.value(), maxSev.value()));
            }
        } catch (MBeanException | OperationException e) {
            log.error("MBeanException | OperationException when calculatePfSummaryAlarm in RAU_IF_Near_End_MC.", e);
        }
    }
    
    /**
     * Defaults to true; only an MMU3_B with TrafficType value 2, or an MMU2_E or MMU2_F, gives
     * false. The parent's class name is matched with equals on the exact strings.
     */
    public Boolean getMMUPdh() {
    	int MMU_TRAFFIC_TYPE_SDH = 2;
    	Boolean isMmuPdh = true;
    	MOID parentMoid = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
    	String parentMmuClassName = parentMoid.getClassname();
    	if(parentMmuClassName.equals("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B")){
    		if(getMmuTrafficTypeIntVal(parentMoid) == MMU_TRAFFIC_TYPE_SDH){
    			isMmuPdh = false;
    		}
    	} else if(parentMmuClassName.equals("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E") || parentMmuClassName.equals("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F")){
    	    isMmuPdh = false;
    	}
    	return isMmuPdh;
    }
    
    /**
     * Reads TrafficType through MgtUtil and returns its value cast to Integer; a read error is
     * logged.
     */
    private int getMmuTrafficTypeIntVal(MOID mmuMoid) {
		AxxEnum trafficType = null;

		try {
			trafficType = (AxxEnum) MgtUtil.getInstance().getAttribute(
					mmuMoid, "TrafficType");
		} catch (Exception e) {
			log.error(e);
		}
		return (Integer) trafficType.getValue();
	}
}
