/*
 * Exposes the alarm, performance-monitoring, protection and STM-1 port attributes of a
 * multiplex/regenerator section interface as managed-object getters and setters. Most fault and PM
 * getters delegate to the LtuAlarmHelper built in the constructor, and fall back to severity 6
 * when the helper reports the interface unavailable. Port values are read from a Port found by an
 * AXXRelation child-to-parent search up to depth 3. Several getters first check the AdminStatus of
 * a parent LTU_155_eo. The summary methods keep the smallest severity value, which this code
 * treats as the most severe.
 */
package com.ericsson.mlne.im.app.ltu.interfaces;

import com.ericsson.mlcraft.alarmhandling.AlarmHandlingHelper;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.app.ltu.common.LtuAlarmHelper;
import com.ericsson.mlne.im.common.interfaces.Interface;

import java.util.HashMap;

import no.dravivio.bs.BSLookup;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.msg.EnvironmentException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.poll.AlarmHandlingStrategy;

public class MS_RS extends Interface {
    
	private static final long serialVersionUID = -156078912844607928L;

	/**
     * The logger of this class
     */
    protected static Logger log = Logger.getLogger();
    
    /**
     * Returned unchanged by getOperatingMode.
     */
    private static final int EV_ETSI_MODE                 = 2;

    /**
     * Stored values of SDHLineREISupport: 2 means enabled and 1 means disabled, the reverse of the
     * Squelch encoding below.
     */
    private static final int EV_SDH_LINE_REI_SUPPORT_ENABLED  = 2;

    private static final int EV_SDH_LINE_REI_SUPPORT_DISABLED = 1;

    
    /**
     * Stored values of Squelch: 1 means enabled and 2 means disabled.
     */
    private static final int EV_SQUELCH_ENABLED  = 1;

    private static final int EV_SQUELCH_DISABLED = 2;

    /**
     * Search depth for every relation and parent search in this class.
     */
    private static final int LTU_155_EO_DEEPTH = 3;

    /**
     * AdminStatus value of the parent LTU_155_eo that makes the clock, REI and squelch getters
     * return early.
     */
    private static final int LTU_OUT_OF_SERVICE = 2;

    /**
     * MSRS_STATUS value for "not available". getMsRsStatus returns it when no status can be found,
     * and the clock getters use it as their early result.
     */
    private static final int MSRS_STATUS_NA = 3;
    
    /**
     * Set once in the constructor and passed this instance; every FM and PM getter reads through
     * it.
     */
    private LtuAlarmHelper helper = null;
    
    public MS_RS(MBeanInfo info) {
        super(info);
        helper = new LtuAlarmHelper(this);
    }
    
    /**
     * Walks three relations in a fixed order: the single related Module, then a check that the
     * Module has exactly one Slot, then a Protection group via phys_role_1 or, failing that,
     * phys_role_2. The result is 1 when the group's ActiveRx is this Module, 2 when it is another,
     * and 3 in any other case.
     */
    public AxxEnum getMsRsStatus() {
        
        MOIDList result = null;
        String[] toClasses   = {"com.ericsson.mlne.im.common.physical.Module"};
        // Default result, kept whenever a count check fails or an exception is caught.
        AxxEnum retVal = new AxxEnum(MSRS_STATUS_NA, "MSRS_STATUS");
        
        try {
            
            // get the module moid "related" to me by the <moid> relation
            result = searchRelation("AXXRelation", "child", "parent", toClasses, LTU_155_EO_DEEPTH);
            
            // if more than one module were found then there is something wrong
            if (result.size() == 1) {
                
                MOID moduleMoid = result.get(0);
                
                // get the slot moid "related" to this module moid by the <moid> relation
                String[] slotClasses = {"com.ericsson.mlne.im.common.physical.Slot"};
                String[] protClasses = {"com.ericsson.mlne.im.common.misc.Protection"};
                // The Slot itself is not used afterwards; only its count gates the protection
                // lookup.
                result = searchRelation(moduleMoid, "AXXRelation", "child", "parent", slotClasses, 1);
                
                // if more than one slot were found then there is something wrong
                if (result.size() == 1) {
                    
                    // get the protection group moid "related" to this moid
                    result = searchRelation(moduleMoid, "MLCCrossRelation", "phys_role_1", "prot_role", protClasses, LTU_155_EO_DEEPTH);
                    // The Module may be in either physical role of the protection group, so the
                    // second role is searched only when the first finds nothing.
                    if (result.size() == 0) {
                        result = searchRelation(moduleMoid, "MLCCrossRelation", "phys_role_2", "prot_role", protClasses, LTU_155_EO_DEEPTH);
                    }
                    
                    // 1 = active, 2 = standby
                    if (result.size() > 0) {
                        // Only the first protection group is compared. Any exception thrown here
                        // is caught below and leaves the result at 3.
                        MOID activeMoid = (MOID)getAttribute(result.get(0), "ActiveRx");
                        if (activeMoid.equals(moduleMoid)) {
                            retVal.setValue(1);
                        } else {
                            retVal.setValue(2);
                        }
                    }
                    
                }
                
            }
            
        } catch (Exception e) {
            // Any failure in the chain is logged and not rethrown, so callers still get the 3
            // value.
            Logger.getLogger().warn(e);
        }
        
        return retVal;
    }

    /**
     * LOS, LOF and TIM are decoded from the section FM status. When the interface is unavailable,
     * severity 6 is returned.
     */
    public AxxEnum getLOS() {
        if (helper.isInterfaceAvailable()) {
            return helper.getSectionCurrentFMStatus("LOS");
        } else {
            return new AxxEnum(6, "MLCRAFT_SEVERITY");
        }
    }

    public AxxEnum getLOF() {
        if (helper.isInterfaceAvailable()) {
            return helper.getSectionCurrentFMStatus("LOF");
        } else {
            return new AxxEnum(6, "MLCRAFT_SEVERITY");
        }    
    }
    
    public AxxEnum getTIM() {
        if (helper.isInterfaceAvailable()) {
            return helper.getSectionCurrentFMStatus("TIM");
        } else {
            return new AxxEnum(6, "MLCRAFT_SEVERITY");
        }    
    }

    /**
     * AIS, RDI and DEG come from the line FM status rather than the section one.
     */
    public AxxEnum getAIS() {
        if (helper.isInterfaceAvailable()) {
            return helper.getLineCurrentFMStatus("AIS");
        } else {
            return new AxxEnum(6, "MLCRAFT_SEVERITY");
        }    
    }

    public AxxEnum getRDI() {
        if (helper.isInterfaceAvailable()) {
            return helper.getLineCurrentFMStatus("RDI");
        } else {
            return new AxxEnum(6, "MLCRAFT_SEVERITY");
        }    
    }

    public AxxEnum getDEG() {
        if (helper.isInterfaceAvailable()) {
            return helper.getLineCurrentFMStatus("DEG");
        } else {
            return new AxxEnum(6, "MLCRAFT_SEVERITY");
        }    
    }
    
    /**
     * When the interface is unavailable this reports ENABLE_STATUS 2, which getEnablePerfMonValMS
     * turns into false.
     */
    public AxxEnum getMsPmViewStatus() {
        if (helper.isInterfaceAvailable()) {
            return helper.getPmViewStatus("MsPmViewStatus");
        } else {
            return new AxxEnum(2, "ENABLE_STATUS");
        }        
    }
    
    /**
     * True only for ENABLE_STATUS 1; every other value, including the fallback 2, gives false.
     */
    public boolean getEnablePerfMonValMS() {
        return getMsPmViewStatus().value() == 1;
    }

    public AxxEnum getRsPmViewStatus() {
        if (helper.isInterfaceAvailable()) {
            return helper.getPmViewStatus("RsPmViewStatus");
        } else {
            return new AxxEnum(2, "ENABLE_STATUS");
        }        
    }
    
    public boolean getEnablePerfMonValRS() {
        return getRsPmViewStatus().value() == 1;
    }
    
    /**
     * Gated by the MS PM view status rather than by checking availability directly. An unavailable
     * interface yields view status 2, so UAS then falls back to severity 6.
     */
    public AxxEnum getUAS() {
        AxxEnum pmViewAvailable = getMsPmViewStatus();
        if (pmViewAvailable.value() == 1) {
            return helper.getPMStatus("LineCurrentPMStatus", "UAS");
        } else {
            return new AxxEnum(6, "MLCRAFT_SEVERITY");
        }
    }

    /**
     * The far-end UAS also depends on the MS PM view status, not on a far-end view status.
     */
    public AxxEnum getFarEndUAS() {
        AxxEnum pmViewAvailable = getMsPmViewStatus();
        if (pmViewAvailable.value() == 1) {
            return helper.getFarEndPMStatus("FarEndLineCurrentPMStatus", "FarEndUAS");
        } else {
            return new AxxEnum(6, "MLCRAFT_SEVERITY");
        }        
    }
    
    /**
     * Reads each FM status attribute once and hands that ByteArray to the helper for all three of
     * its alarms. It then keeps the smallest of the six values, starting from 6. Example: LOS 3,
     * DEG 5 and the rest 6 give 3.
     */
    public AxxEnum calcFMAlarmStatusSummary() {
        
        int maxSev = 6;
        
        try {
            
            if (helper.isInterfaceAvailable()) {
                
                int[] sevs = new int[6];
                ByteArray alarmBits = (ByteArray)resourceGetAttribute(getId(), "SectionCurrentFMStatus");
                sevs[0] = helper.getSectionCurrentFMStatus("LOS", alarmBits).value();
                sevs[1] = helper.getSectionCurrentFMStatus("LOF", alarmBits).value();
                sevs[2] = helper.getSectionCurrentFMStatus("TIM", alarmBits).value();
                alarmBits = (ByteArray)resourceGetAttribute(getId(), "LineCurrentFMStatus");
                sevs[3] = helper.getLineCurrentFMStatus("AIS", alarmBits).value();
                sevs[4] = helper.getLineCurrentFMStatus("RDI", alarmBits).value();
                sevs[5] = helper.getLineCurrentFMStatus("DEG", alarmBits).value();
                
                for (int i = 0; i < sevs.length; i++) {
                    if (sevs[i] < maxSev) {
                        maxSev = sevs[i];
                    }
                }
                
            }

        } catch (OperationException e) {
            Logger.getLogger().warn(e);
        }
        
        return new AxxEnum(maxSev, "MLCRAFT_SEVERITY");
    }

    /**
     * Smallest of near-end and far-end UAS. Example: UAS 6 and FarEndUAS 4 give 4.
     */
    public AxxEnum calcPMAlarmStatusSummary() {
        int maxSev = getUAS().value();
        int compSev = getFarEndUAS().value();
        maxSev = compSev < maxSev ? compSev : maxSev; 
        return new AxxEnum(maxSev, "MLCRAFT_SEVERITY");
    }
   
    /**
     * Overall status is the smaller of the FM and PM summaries, so one severity-2 alarm on either
     * side gives 2.
     */
    public AxxEnum getAlarmStatusSummary() {
        int maxSev = calcFMAlarmStatusSummary().value();
        int compSev = calcPMAlarmStatusSummary().value();
        maxSev = compSev < maxSev ? compSev : maxSev; 
        return new AxxEnum(maxSev, "MLCRAFT_SEVERITY");
    }

    /**
     * Returns the most severe logged alarm of the given object among this interface's alarm types.
     */
    public AxxEnum getAlarmStatusSummaryFromLog(MOID realMoid) {
        
        // Starts at 5 rather than 6, so this method returns 5 even when no listed alarm is logged.
        int maxSev = 5;
        
        String[] alarms = {"LOS",
                           "LOF",
                           "TIM",
                           "AIS",
                           "RDI",
                           "DEG",
                           "UAS",
                           "FarEndUAS"};
        
        // The strategy maps each alarm name of this class to the probable-cause qualifier used to
        // filter the fault log.
        AlarmHandlingStrategy strategy = (AlarmHandlingStrategy)ServiceLocator.getInstance().lookup("AlarmHandlingStrategy", true);
        
        String probcause = null;
        Severity sev = null;
        
        for (int i = 0; i < alarms.length; i++) {
            
            probcause = null;
            try {
                // The mapping key is this object's class name, while the log filter below uses
                // realMoid. A mapping failure is logged, and that alarm is skipped.
                probcause = (String)strategy.mapAlarmAttribute(moid.getClassname(), alarms[i], "probcauseq");
            } catch (Exception e) {
                log.error(e);
            }
            
            if (probcause != null) {
                // A null result means no logged alarm matches; such alarms are ignored.
                sev = BSLookup.getFaultManager().getMostSevereAlarm(AlarmHandlingHelper.createAlarmFilterByProbcauseq(realMoid, new String[]{probcause}));
                if (sev != null) {
                    if (sev.value() < maxSev) {
                        maxSev = sev.value();
                    }
                }
            }
            
        }
        
        return new AxxEnum(maxSev, "MLCRAFT_SEVERITY");
        
    }

    
    /**
     * Uses the first Port returned and, unlike getMsRsStatus, does not check how many were found.
     */
    public AxxEnum getSTM1PortOperStatus() {

        String[] toClasses   = {"com.ericsson.mlne.im.common.physical.Port"};
        MOID stm1moid = searchRelation("AXXRelation", "child", "parent", toClasses, LTU_155_EO_DEEPTH).get(0);
        
        Integer operStatus = (Integer)resource.getAttribute(stm1moid, "PortOperStatus");
        return new AxxEnum(operStatus.intValue(), "STM1_ETSI_PORT_OPER_STATUS");
        
    }

    /**
     * Returns MSRS_STATUS 3 when the parent LTU is out of service or the port has no ClockSource
     * value. Otherwise it returns the raw value as STM1_PORT_CLOCK_SOURCE.
     */
    public AxxEnum getSTM1ClockSource() {
        
        if (getLTUAdminStatus().value() == LTU_OUT_OF_SERVICE) {
            return new AxxEnum(MSRS_STATUS_NA, "MSRS_STATUS");
        }

        String[] toClasses   = {"com.ericsson.mlne.im.common.physical.Port"};
        MOID stm1moid = searchRelation("AXXRelation", "child", "parent", toClasses, LTU_155_EO_DEEPTH).get(0);
        
        Object result = resource.getAttribute(stm1moid, "ClockSource");
        if (result == null) {
            return new AxxEnum(MSRS_STATUS_NA, "MSRS_STATUS");
        }
        Integer clockSource = (Integer)result;
        return new AxxEnum(clockSource.intValue(), "STM1_PORT_CLOCK_SOURCE");
    }
    
    /**
     * Follows the same rules as getSTM1ClockSource but reads ClockSourceOperStatus, and reports it
     * under the same enum type.
     */
    public AxxEnum getSTM1ClockSourceOperStatus() {
        
        if (getLTUAdminStatus().value() == LTU_OUT_OF_SERVICE) {
            return new AxxEnum(MSRS_STATUS_NA, "MSRS_STATUS");
        }

        String[] toClasses   = {"com.ericsson.mlne.im.common.physical.Port"};
        MOID stm1moid = searchRelation("AXXRelation", "child", "parent", toClasses, LTU_155_EO_DEEPTH).get(0);
        
        Object result = resource.getAttribute(stm1moid, "ClockSourceOperStatus");
        if (result == null) {
            return new AxxEnum(MSRS_STATUS_NA, "MSRS_STATUS");
        }
        Integer clockSource = (Integer)result;
        return new AxxEnum(clockSource.intValue(), "STM1_PORT_CLOCK_SOURCE");
    }

    /**
     * Reads PortAdminStatus from the first Port found and wraps it as STM1_ETSI_PORT_ADMIN_STATUS.
     */
    public AxxEnum getSTM1PortAdminStatus() {

        String[] toClasses   = {"com.ericsson.mlne.im.common.physical.Port"};
        MOID stm1moid = searchRelation("AXXRelation", "child", "parent", toClasses, LTU_155_EO_DEEPTH).get(0);
        
        Integer adminStatus = (Integer)resource.getAttribute(stm1moid, "PortAdminStatus");
        return new AxxEnum(adminStatus.intValue(), "STM1_ETSI_PORT_ADMIN_STATUS");
        
    }

    /**
     * Joins the port's Moc and Moi values with one space between them.
     */
    public String getSTM1MocMoi() {

        String[] toClasses   = {"com.ericsson.mlne.im.common.physical.Port"};
        MOID stm1moid = searchRelation("AXXRelation", "child", "parent", toClasses, LTU_155_EO_DEEPTH).get(0);

        String mocMoi = (String)resource.getAttribute(stm1moid, "Moc", true) + " " + (String)resource.getAttribute(stm1moid, "Moi", true);
        return mocMoi;
        
    }

    /**
     * The ClockLoss alarm sits at bit offset 1 of ClockFMStatusBits. Severity 6 is returned when
     * the port has no such attribute.
     */
    public AxxEnum getSTM1ClockLoss() {
        
        String[] toClasses   = {"com.ericsson.mlne.im.common.physical.Port"};
        MOID stm1moid = searchRelation("AXXRelation", "child", "parent", toClasses, LTU_155_EO_DEEPTH).get(0);
        
        HashMap<String, Integer> bitIndexMapper = new HashMap<String, Integer>();
        bitIndexMapper.put("ClockLoss", new Integer(1));

        AxxEnum retVal = new AxxEnum(6, "MLCRAFT_SEVERITY");
        
        ByteArray clockStatusBits = (ByteArray)resource.getAttribute(stm1moid, "ClockFMStatusBits");
        if (clockStatusBits != null) {
            retVal = BitsWrap.getOffsetMlCraftSeverityFromBits(clockStatusBits, bitIndexMapper.get("ClockLoss").intValue());
        }
        
        return retVal;
    }

    /**
     * Reports false whenever the parent LTU is out of service, whatever the stored value.
     */
    public boolean getSDHLineREISupport() {
        if (getLTUAdminStatus().value() == LTU_OUT_OF_SERVICE) {
            return false;
        }
        return isEnable("SDHLineREISupport", EV_SDH_LINE_REI_SUPPORT_ENABLED);
    }

    /**
     * true writes 2 and false writes 1, matching the REI encoding above.
     */
    public void setSDHLineREISupport(boolean sdhLineREISupportStatus) {
        setBooleanAttribute(sdhLineREISupportStatus,
                            "SDHLineREISupport",
                            EV_SDH_LINE_REI_SUPPORT_DISABLED,
                            EV_SDH_LINE_REI_SUPPORT_ENABLED);
    }
    
    /**
     * Like the REI getter, this reports false while the parent LTU is out of service.
     */
    public boolean getSquelch() {
        if (getLTUAdminStatus().value() == LTU_OUT_OF_SERVICE) {
            return false;
        }        
        return isEnable("Squelch", EV_SQUELCH_ENABLED);
    }

    /**
     * The capability is assumed present when the attribute is absent or reading it throws
     * EnvironmentException. Otherwise bit 0 of its byte value decides.
     */
    public boolean getSquelchCapability() {
        
        // by default we assume that the capability is available
        ByteArray bits = null;
        try {
            bits = (ByteArray) resource.getAttribute(moid, "SquelchCapability");
        } catch (EnvironmentException ee) {
        }
        
        return (bits == null) ? true : BitsWrap.getBitValue(bits.byteValue(), 0);
        
    }
    
    /**
     * true writes 1 and false writes 2, the opposite of the REI setter.
     */
    public void setSquelch(boolean squelchStatus) {
        setBooleanAttribute(squelchStatus,
                            "Squelch",
                            EV_SQUELCH_DISABLED,
                            EV_SQUELCH_ENABLED);
    }
    
    /**
     * True only on an exact match with enableSign. A missing value, or any other number, counts as
     * disabled.
     */
    private boolean isEnable(String attribute, int enableSign) {
        
        Object result = resource.getAttribute(moid, attribute);
        if (result == null) {
            return false;
        }
        Integer status = (Integer)result;
        
        return status.intValue() == enableSign;
        
    }
    
    /**
     * Writes enableSign or disableSign to this object's attribute, so each caller supplies its own
     * encoding.
     */
    private void setBooleanAttribute(boolean newStatus,
                                     String  attribute,
                                     int     disableSign,
                                     int     enableSign) {
        
        resource.setAttribute(moid,
                              attribute,
                              (newStatus ? enableSign : disableSign));
        
    }

    /**
     * The trace string is written to this object's attribute as given, with no length or format
     * check.
     */
    public void setSDHsonetMediumTrailTraceTransmit(String sDHsonetMediumTrailTraceTransmit) {
        resource.setAttribute(moid,
                              "SDHsonetMediumTrailTraceTransmit",
                              sDHsonetMediumTrailTraceTransmit);
    }

    public void setSDHsonetMediumTrailTraceExpect(String sDHsonetMediumTrailTraceExpect) {
        resource.setAttribute(moid,
                              "SDHsonetMediumTrailTraceExpect",
                              sDHsonetMediumTrailTraceExpect);
    }
    
    /**
     * The operating mode is fixed at 2 (ETSI) and is not read from the device.
     */
    public int getOperatingMode() {
        return EV_ETSI_MODE;
    }
    
    /**
     * Returns the parent LTU_155_eo's AdminStatus only when exactly one such parent is found
     * within depth 3. Otherwise it returns a default-constructed AxxEnum, which callers still
     * compare against 2.
     */
    private AxxEnum getLTUAdminStatus() {
        MOIDList list = searchParent(new String[]{"com.ericsson.mlne.im.app.ltu.physical.LTU_155_eo"}, LTU_155_EO_DEEPTH);
        AxxEnum adminStatus = new AxxEnum();
        if (list != null && list.size() == 1) {
            MOID ltu_155_ansi = list.get(0);
            adminStatus = (AxxEnum)getAttribute(ltu_155_ansi, "AdminStatus");
            return adminStatus;
        }
        return adminStatus;
    }

}
