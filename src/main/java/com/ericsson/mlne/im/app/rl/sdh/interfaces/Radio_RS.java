/*
 * Radio_RS builds alarm severities and performance-counter display strings for one radio interface
 * object, identified by the inherited moid. The summary-alarm getters first check the parent
 * Switch and MMU and then read this object's own alarm objects. The plain variants read live
 * attributes and keep the largest XF_SEVERITY value. The FromLog variants ask the switch, the MMU
 * and the fault manager, and keep the smallest MLCRAFT_SEVERITY value. Counter getters read raw
 * attributes through resource and return "0" for null, "NA" for an Exception value, "Invalid" when
 * the period is not valid, and scientific-notation ratio strings. The derived 15-minute MOID, the
 * performance table and the MMU3_B parent are cached in fields after their first lookup.
 */
package com.ericsson.mlne.im.app.rl.sdh.interfaces;

import com.ericsson.mlcraft.alarmhandling.AlarmHandlingHelper;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.common.interfaces.Interface;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import no.dravivio.bs.BSLookup;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.poll.AlarmHandlingStrategy;

public class Radio_RS extends Interface {
    
    private static final long serialVersionUID = 6978425518099150838L;
    
    private final static Logger log = Logger.getLogger();
    
    /**
     * Built once by getRadioRSPerformanceTable from the RadioRSPerformanceTable attribute and
     * returned on every later call.
     */
    private TableRef past15MTable = null;
    /**
     * Built lazily by getP15MOID with the same class and resource as moid and ".1" appended to the
     * object id. All P15 getters and isP15Valid read through it.
     */
    private MOID p15MOID = null;
    /**
     * Holds the MMU3_B parent cached by getHelpContext, getIsInNp1Protection and
     * getIsPRofN1Protection. While no such parent is found it stays null, so the lookup runs again
     * on each call. The summary-alarm methods use a local variable of the same name and do not
     * touch this field.
     */
    private MOID mmuMoid = null;
    /**
     * Formats the ratio getters' results with one integer digit and three fraction digits, for
     * example 0.0001234 becomes "1.234E-4" and 0.05 becomes "5.000E-2".
     */
    private NumberFormat formatter = new DecimalFormat("0.000E0");

    
    /**
     * All state such as moid, resource and context comes from Interface through the given
     * MBeanInfo.
     */
    public Radio_RS (MBeanInfo info) {
        super (info);
    }

    /**
     * Summary alarm of the outgoing traffic, built from the parent switch, the parent MMU
     * and the B1 performance alarms of this RadioRS.
     * @return AxxEnum representing the output signal state on the RF-link.
     */
    public AxxEnum getSummaryAlarm () {
    	

        // An empty result means no Switch parent was found, and the code goes straight on to the
        // MMU check.
        MOIDList list = searchParent(new String[] { "com.ericsson.mlne.im.app.rl.common.interfaces.Switch" }, 2);
        if (list.size() != 0) {

            // When the parent switch reports 0, the method returns severity 1 at once and reads
            // neither the MMU nor the B1 alarms.
            AxxEnum sevEnum = (AxxEnum) getAttribute(list.get(0), "SummaryAlarm");
            // a switch severity of 0 is reported as severity 1
            if (sevEnum.value() == 0) {
                return new AxxEnum(1, "XF_SEVERITY");
            }

        }

        /* search for the MMU to get alarms on the physical level */
        list = searchParent(new String[] { "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU" }, 6);

        // The first MMU parent found is the one whose summary alarm is used.
        MOID mmuMoid = list.get(0);
        AxxEnum ae = (AxxEnum) getAttribute(mmuMoid, "SummaryAlarm");

        // if the MMU reports severity 1 return immediately with this severity 
        if (ae.value() == 1) {
            // An MMU severity of 1 is returned as is, without reading the B1 attributes.
            return ae;
        }

        // The seven B1 attribute names are fetched in one getAttributes call on the
        // performance-alarm object.
        String[] stsList = { "B1UnavailablePeriod", "B1Es15m", "B1Ses15m", "B1Bbe15m", "B1Es24h", "B1Ses24h", "B1Bbe24h"};
        // The result is the largest value read. For example, values 0, 2, 0, 3, 0, 0, 1 give 3. If
        // the read fails or every value is 0, the method returns 0.
        int highSev = 0;

        try {
            // The RadioRSPerformanceAlarms attribute holds the MOID of a separate object that
            // carries the B1 alarm attributes.
            MOID stsMoid = (MOID) resource.getAttribute(moid, "RadioRSPerformanceAlarms");
            AttributeList stsAttrList = context.getManagementServer().getAttributes(stsMoid, stsList);
            int val = 0;
            for (int i = 0; i < stsList.length; i++) {
                val = ((AxxEnum) stsAttrList.getValue(stsList[i])).value();
                if (val > highSev)
                    highSev = val;
            }
        } catch (MBeanException e) {
        	// On failure the error is logged and the largest value found so far is returned.
        	log.error(e);
        } catch (OperationException e) {
        	log.error(e);
        }
        return new AxxEnum(highSev, "XF_SEVERITY");
    } 

     @Override
     public String getHelpContext() {
        String result = null;
        if (mmuMoid == null) {
            // This lookup runs only while no MMU3_B parent has been cached.
            mmuMoid = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B");
            result = "MMU3B";
        }
        // Returns "MMU3B" whenever an MMU3_B parent is known, whether it was found now or on an
        // earlier call. Otherwise it returns null.
        if (mmuMoid!=null) {
            return "MMU3B";
        }
        return null;
     }
     
    /**
     * Log-based counterpart of getSummaryAlarm. Here lower numbers are more severe, and results
     * come from operations on the switch and the MMU and from fault-manager queries filtered on
     * realMoid. A failure in any step is logged, and that step then gives no result.
     */
    public AxxEnum getSummaryAlarmFromLog(MOID realMoid) {
        
        MOIDList list = searchParent(new String[] { "com.ericsson.mlne.im.app.rl.common.interfaces.Switch" }, 2);
        if (list.size() != 0) {
            AxxEnum sevEnum = null;
            try {
                MOID switchMoid = list.get(0);
                // Calls the switch's own getSummaryAlarmFromLog operation and passes the switch
                // MOID as its single argument, with the signature given by the MOID class name.
                // Any exception leaves sevEnum null, so the switch check is skipped.
                sevEnum = (AxxEnum) context.getManagementServer().invoke(switchMoid, "getSummaryAlarmFromLog", new Object[] { switchMoid }, new String[] { 
                    MOID.class.getName() });
            } catch (Exception e) {
                log.error(e);               
            }
            // A switch result of 0 decides the outcome: 0 is returned without asking the MMU or
            // the fault manager.
            if (sevEnum != null && sevEnum.value() == 0) {
                return new AxxEnum(0, "MLCRAFT_SEVERITY");
            }
        }

        /* search for the MMU to get alarms on the physical level */
        list = searchParent(new String[] { "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU" }, 6);

        MOID mmuMoid = list.get(0);
        AxxEnum ae = null;
        try {
            // Calls the same operation on the first MMU parent, passing the MMU's MOID. On an
            // exception ae stays null and the method goes on to the per-attribute checks.
            ae = (AxxEnum) context.getManagementServer().invoke(mmuMoid, "getSummaryAlarmFromLog", new Object[] { mmuMoid }, new String[] { 
                MOID.class.getName() });
        } catch (Exception e) {
            log.error(e);
        }

        // if the MMU reports severity 0 return immediately with this severity 
        if (ae!=null && ae.value() == 0) {
            // The MMU's result is returned only when it is 0. Any other value is dropped, and the
            // answer comes from the fault-manager loop below.
            return ae;
        }

        String[] stsList = { "B1UnavailablePeriod", "B1Es15m", "B1Ses15m", "B1Bbe15m", "B1Es24h", "B1Ses24h", "B1Bbe24h"};
        // Starts at 5 and keeps the smallest severity found. For example, alarms at 3 and 1 give
        // 1, and no matching alarms leave 5.
        int highSev = 5;

        try {
            MOID stsMoid = (MOID) resource.getAttribute(moid, "RadioRSPerformanceAlarms");
            // The AlarmHandlingStrategy maps attribute names to probable-cause values for the
            // lookups below.
            AlarmHandlingStrategy strategy = (AlarmHandlingStrategy) ServiceLocator.getInstance().lookup("AlarmHandlingStrategy", true);
            int val = 0;
            for (int i = 0; i < stsList.length; i++) {
                // Maps each B1 attribute of the alarm object's class to a probcauseq value.
                // Attributes with no mapping are skipped.
                String probcause = (String)strategy.mapAlarmAttribute(stsMoid.getClassname(), stsList[i], "probcauseq");
                if (probcause!=null) {
                    // Asks for the most severe logged alarm on realMoid with this probable cause.
                    // A null result means none is active and leaves highSev unchanged.
                    Severity sev = BSLookup.getFaultManager().getMostSevereAlarm(AlarmHandlingHelper.createAlarmFilterByProbcauseq(realMoid, new String[]{probcause}));
                    if (sev!=null) {
                        val = sev.value();
                        if (val < highSev) // lower number means higher severity
                            highSev = val;
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions from the strategy lookup, the mapping or the fault manager end the loop.
            // The minimum found so far is returned.
            log.error(e);
        }
        return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
    }

    /**
     * This attribute is used by the Radio_RS interface since each RadioRS only monitors the outgoing traffic. Thus to get the incoming radio state we will read the radio state
     * from the MMU in connection with this radio.
     * @return AxxEnum representing the input signal state on the RF-link.
     */
    public AxxEnum getRxSummaryAlarm () {
    	

        /* search for the MMU to get the hardware devices */
        MOIDList list = searchParent(new String[] { "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU" }, 6);

        // The receive-side state comes from the first MMU parent. Unlike getSummaryAlarm, no
        // Switch is checked here.
        MOID mmuMoid = list.get(0);
        AxxEnum ae = (AxxEnum) getAttribute(mmuMoid, "SummaryAlarm");

        // if the MMU reports severity 1 return immediately with this severity 
        if (ae.value() == 1) {
            // An MMU severity of 1 is returned without reading TimRadioSide.
            return ae;
        }

        // Only the TimRadioSide alarm adds to the receive-side summary.
        String[] alarmList = { "TimRadioSide"};
        int highSev = 0;

        try {
            // RadioRSAlarms holds the MOID of the object that carries TimRadioSide.
            MOID alarmsMoid = (MOID) resource.getAttribute(moid, "RadioRSAlarms");
            AttributeList alarmAttrList = context.getManagementServer().getAttributes(alarmsMoid, alarmList);
            int val = 0;
            for (int i = 0; i < alarmList.length; i++) {
                val = ((AxxEnum) alarmAttrList.getValue(alarmList[i])).value();
                if (val > highSev)
                    highSev = val;
            }
        } catch (MBeanException e) {
        	log.error(e);
        } catch (OperationException e) {
        	log.error(e);
        }
        // Gives 0 when TimRadioSide cannot be read, otherwise its value when it is higher than 0.
        return new AxxEnum(highSev, "XF_SEVERITY");

    }
    /**
     * Log-based receive summary: the MMU operation decides when it returns 0, otherwise the most
     * severe logged TimRadioSide alarm on realMoid is used, and 5 when there is none.
     */
    public AxxEnum getRxSummaryAlarmFromLog(MOID realMoid) {
        /* search for the MMU to get the hardware devices */
        MOIDList list = searchParent(new String[] { "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU" }, 6);

        MOID mmuMoid = list.get(0);
        AxxEnum ae = null;
        try {
            ae = (AxxEnum) context.getManagementServer().invoke(mmuMoid, "getSummaryAlarmFromLog", new Object[] { mmuMoid }, new String[] { 
                MOID.class.getName() });
        } catch (Exception e) {
            log.error(e);
        }

        // if the MMU reports severity 0 return immediately with this severity 
        if (ae!=null && ae.value() == 0) {
            return ae;
        }

        String[] alarmList = { "TimRadioSide"};
        // Same minimum scheme as getSummaryAlarmFromLog, starting from 5.
        int highSev = 5;

        try {
            MOID alarmsMoid = (MOID) resource.getAttribute(moid, "RadioRSAlarms");
            AlarmHandlingStrategy strategy = (AlarmHandlingStrategy) ServiceLocator.getInstance().lookup("AlarmHandlingStrategy", true);
            
            int val = 0;
            for (int i = 0; i < alarmList.length; i++) {
                // The probable cause is mapped from the class of the RadioRSAlarms object, not
                // from the class of this interface.
                String probcause = (String)strategy.mapAlarmAttribute(alarmsMoid.getClassname(), alarmList[i], "probcauseq");
                if (probcause!=null) {
                    Severity sev = BSLookup.getFaultManager().getMostSevereAlarm(AlarmHandlingHelper.createAlarmFilterByProbcauseq(realMoid, new String[]{probcause}));
                    if (sev!=null) {
                        val = sev.value();
                        if (val < highSev) // lower number is higher severity
                            highSev = val;
                    }
                }
            }
        } catch (Exception e) {
            log.error(e);
        }
        return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
    }

    /**
     * ElapsedTimeC24 is an Integer count of seconds. For example, 3725 gives "1h 2min 5s", and a
     * missing value shows as "0h 0min 0s".
     */
    public String getElapsedTimeC24 () {
        Object test = resource.getAttribute(moid, "ElapsedTimeC24");
        if (test == null)
            return "0h 0min 0s";
        else if (test instanceof Exception)
            return "NA";
        return convertIntoTimeString(new Long(((Integer) test).longValue()), false);            
    }

    /**
     * Each plain counter getter follows one rule: a null attribute shows as "0", an attribute
     * holding an Exception shows as "NA", and any other value is read as a Long.
     */
    public String getESC24 () {
        Object test = resource.getAttribute(moid, "ESC24");
        if (test == null)
            return "0";
        else if (test instanceof Exception)
            return "NA";
        return ((Long) test).toString(); 
    }

    public String getSESC24 () {
        Object test = resource.getAttribute(moid, "SESC24");
        if (test == null)
            return "0";
        else if (test instanceof Exception)
            return "NA";
        return ((Long) test).toString(); 
    }

    public String getSEFSC24 () {
        Object test = resource.getAttribute(moid, "SEFSC24");
        if (test == null)
            return "0";
        else if (test instanceof Exception)
            return "NA";
        return ((Long) test).toString(); 
    }

    public String getCVC24 () {
        Object test = resource.getAttribute(moid, "CVC24");
        if (test == null)
            return "0";
        else if (test instanceof Exception)
            return "NA";
        return ((Long) test).toString(); 
    }

    public String getBBC24 () {
        Object test = resource.getAttribute(moid, "BBC24");
        if (test == null)
            return "0";
        else if (test instanceof Exception)
            return "NA";
        return ((Long) test).toString(); 
    }

    /**
     * TimeP15 is shown without hours. For example, 754 seconds gives "12min 34s".
     */
    public String getElapsedTimeC15 () {
        Object test = resource.getAttribute(moid, "TimeP15");
        if (test == null)
            return "0min 0s";
        else if (test instanceof Exception)
            return "NA";
        return convertIntoTimeString(new Long(((Integer) test).longValue()), true);            
    }

    public String getESC15 () {
        Object test = resource.getAttribute(moid, "ESC15");
        if (test == null)
            return "0";
        else if (test instanceof Exception)
            return "NA";
        return ((Long) test).toString(); 
    }

    public String getSESC15 () {
        Object test = resource.getAttribute(moid, "SESC15");
        if (test == null)
            return "0";
        else if (test instanceof Exception)
            return "NA";
        return ((Long) test).toString(); 
    }

    public String getSEFSC15 () {
        Object test = resource.getAttribute(moid, "SEFSC15");
        if (test == null)
            return "0";
        else if (test instanceof Exception)
            return "NA";
        return ((Long) test).toString(); 
    }

    public String getCVC15 () {
        Object test = resource.getAttribute(moid, "CVC15");
        if (test == null)
            return "0";
        else if (test instanceof Exception)
            return "NA";
        return ((Long) test).toString(); 
    }

    /**
     * SESR for the current 15-minute period is SESC15 / (TimeP15 - UASC15). For example, SES 9,
     * elapsed 900 and UAS 0 give 0.01, shown as "1.000E-2".
     */
    public String getSESRC15 () {
        String sesr = "";
        Long ses = (Long) resource.getAttribute(moid, "SESC15");
        Integer timeElapsed = (Integer) resource.getAttribute(moid, "TimeP15");
        Long uas = (Long) resource.getAttribute(moid, "UASC15");

        // Returns "Invalid" when any input is missing or when UAS is larger than the elapsed time.
        if (ses != null && timeElapsed != null && uas != null && timeElapsed.longValue() - uas >= 0) {
            
            // Zero available time returns the fixed zero string instead of dividing by zero.
            if (timeElapsed.longValue() == 0 || timeElapsed.longValue() - uas.longValue() == 0)
                return "0.000E+0";
            
            double sesrD = ((double) ses) / (timeElapsed.longValue() - uas);

            sesr = formatter.format(sesrD);
        } else {
            return "Invalid";
        }

        return sesr;
    }

    /**
     * 24-hour SESR, computed like getSESRC15 from SESC24, ElapsedTimeC24 and UASC24.
     */
    public String getSESRC24 () {
        String sesr = "";
        Long ses = (Long) resource.getAttribute(moid, "SESC24");
        Integer timeElapsed = (Integer) resource.getAttribute(moid, "ElapsedTimeC24");
        Long uas = (Long) resource.getAttribute(moid, "UASC24");

        if (ses != null && timeElapsed != null && uas != null && timeElapsed.longValue() - uas >= 0) {

            if (timeElapsed.longValue() == 0 || timeElapsed.longValue() - uas.longValue() == 0)
                return "0.000E+0";
            
            double sesrD = ((double) ses) / (timeElapsed.longValue() - uas);

            sesr = formatter.format(sesrD);

        } else {
            return "Invalid";
        }

        return sesr;
    }

    /**
     * ESR is ESC15 divided by the available time (TimeP15 - UASC15). For example, ES 18 over 900
     * seconds gives "2.000E-2".
     */
    public String getESRC15 () {
        String esr = "";
        Long es = (Long) resource.getAttribute(moid, "ESC15");
        Integer timeElapsed = (Integer) resource.getAttribute(moid, "TimeP15");
        Long uas = (Long) resource.getAttribute(moid, "UASC15");

        if (es != null && timeElapsed != null && uas != null && timeElapsed.longValue() - uas >= 0) {
            
            if (timeElapsed.longValue() == 0 || timeElapsed.longValue() - uas.longValue() == 0)
                return "0.000E+0";
            
            double esrD = ((double) es) / (timeElapsed.longValue() - uas);

            esr = formatter.format(esrD);
        } else {
            return "Invalid";
        }

        return esr;
    }

    /**
     * 24-hour ESR from ESC24, ElapsedTimeC24 and UASC24, with the same "Invalid" and zero rules as
     * the 15-minute version.
     */
    public String getESRC24 () {
        String esr = "";
        Long es = (Long) resource.getAttribute(moid, "ESC24");
        Integer timeElapsed = (Integer) resource.getAttribute(moid, "ElapsedTimeC24");
        Long uas = (Long) resource.getAttribute(moid, "UASC24");

       if (es != null && timeElapsed != null && uas != null && timeElapsed.longValue() - uas >= 0) {
           
            if (timeElapsed.longValue() == 0 || timeElapsed.longValue() - uas.longValue() == 0)
                return "0.000E+0";
           
            double esrD = ((double) es) / (timeElapsed.longValue() - uas);

            esr = formatter.format(esrD);
        } else {
            return "Invalid";
        }

        return esr;
    }

    /**
     * BBER is (CVC15 / BBC15) * elapsed / (elapsed - UAS - SES), with CVC15 used as the background
     * block error count. For example, CV 50, BB 1000, elapsed 900, UAS 100 and SES 50 give 0.05 *
     * 1.2 = 0.06, shown as "6.000E-2".
     */
    public String getBBERC15 () {
        String bber = "";
        Long bbeLong = (Long) resource.getAttribute(moid, "CVC15");
        Long sesLong = (Long) resource.getAttribute(moid, "SESC15");
        Integer timeElapsedLong = (Integer) resource.getAttribute(moid, "TimeP15");
        Long uasLong = (Long) resource.getAttribute(moid, "UASC15");
        Long bbLong = (Long) resource.getAttribute(moid, "BBC15");

        // All five counters must be present, and UAS plus SES must not exceed the elapsed time, or
        // the result is "Invalid".
        if (bbeLong != null && sesLong != null && timeElapsedLong != null && uasLong != null && bbLong != null
                        && timeElapsedLong.longValue() - uasLong - sesLong >= 0) {

            double bbe = bbeLong.doubleValue();
            double ses = sesLong.doubleValue();
            double timeElapsed = timeElapsedLong.doubleValue();
            double uas = uasLong.doubleValue();
            double bb = bbLong.doubleValue();
            
            // A zero block count or zero remaining time gives the fixed zero string, which keeps
            // either division from running on zero.
            if (bb == 0 || (timeElapsed - uas - ses) == 0)
                return "0.000E+0";
            
            double bberD = (bbe / bb) * (timeElapsed / (timeElapsed - uas - ses));
            bber = formatter.format(bberD);
        } else {
            return "Invalid";
        }

        return bber;
    }

    /**
     * 24-hour BBER from CVC24, SESC24, ElapsedTimeC24, UASC24 and BBC24, computed like getBBERC15.
     */
    public String getBBERC24 () {
        String bber = "";
        Long bbeLong = (Long) resource.getAttribute(moid, "CVC24");
        Long sesLong = (Long) resource.getAttribute(moid, "SESC24");
        Integer timeElapsedLong = (Integer) resource.getAttribute(moid, "ElapsedTimeC24");
        Long uasLong = (Long) resource.getAttribute(moid, "UASC24");
        Long bbLong = (Long) resource.getAttribute(moid, "BBC24");

        if (bbeLong != null && sesLong != null && timeElapsedLong != null && uasLong != null && bbLong != null
                        && timeElapsedLong.longValue() - uasLong - sesLong >= 0) {
            
            double bbe = bbeLong.doubleValue();
            double ses = sesLong.doubleValue();
            double timeElapsed = timeElapsedLong.doubleValue();
            double uas = uasLong.doubleValue();
            double bb = bbLong.doubleValue();
            
            if (bb == 0 || (timeElapsed - uas - ses) == 0)
                return "0.000E+0";
            
            double bberD = (bbe / bb) * (timeElapsed / (timeElapsed - uas - ses));
            bber = formatter.format(bberD);
        } else {
            return "Invalid";
        }

        return bber;
    }

    /**
     * getter method for the BBC15 attribute
     */
    public String getBBC15 () {
        // Follows the same null and Exception rule as the other counter getters.
        Object test = resource.getAttribute(moid, "BBC15");
        if (test == null)
            return "0";
        
        if (test instanceof Exception)
            return "NA";
        
        return ((Long) test).toString(); 
    }
    
    /**
     * The previous 24-hour period counts as valid only when ValidP24 on moid is the Integer 1. A
     * missing value counts as invalid.
     */
    private boolean isP24Valid () {
        Object test = resource.getAttribute(moid, "ValidP24");
        if (test == null)
            return false;

        return ((Integer) test).intValue() == 1;
    }

    /**
     * Each P24 getter checks validity first. It returns "Invalid" before reading the counter, and
     * then applies the "0" and "NA" rule.
     */
    public String getESP24 () {
        if (!isP24Valid())
            return "Invalid";
        Object test = resource.getAttribute(moid, "ESP24");
        if (test == null)
            return "0";
        else if (test instanceof Exception)
            return "NA";
        return ((Long) test).toString(); 
    }

    public String getSESP24 () {
        if (!isP24Valid())
            return "Invalid";
        Object test = resource.getAttribute(moid, "SESP24");
        if (test == null)
            return "0";
        else if (test instanceof Exception)
            return "NA";
        return ((Long) test).toString();
    }

    public String getSEFSP24 () {
        if (!isP24Valid())
            return "Invalid";
        Object test = resource.getAttribute(moid, "SEFSP24");
        if (test == null)
            return "0";
        else if (test instanceof Exception)
            return "NA";
        return ((Long) test).toString();
    }

    public String getCVP24 () {
        if (!isP24Valid())
            return "Invalid";
        Object test = resource.getAttribute(moid, "CVP24");
        if (test == null)
            return "0";
        else if (test instanceof Exception)
            return "NA";
        return ((Long) test).toString();
    }

    public String getBBP24 () {
        if (!isP24Valid())
            return "Invalid";
        Object test = resource.getAttribute(moid, "BBP24");
        if (test == null)
            return "0";
        else if (test instanceof Exception)
            return "NA";
        return ((Long) test).toString();
    }

    public String getUASP24 () {
        if (!isP24Valid())
            return "Invalid";
        Object test = resource.getAttribute(moid, "UASP24");
        if (test == null)
            return "0";
        else if (test instanceof Exception)
            return "NA";
        return ((Long) test).toString();
    }

    private boolean isP15Valid () {
        // Unlike isP24Valid, the validity flag is read from the derived ".1" MOID and not from
        // moid.
        Object test = resource.getAttribute(getP15MOID(), "ValidP15");
        if (test == null)
            return false;
        return ((Integer) test).intValue() == 1;
    }

    private MOID getP15MOID () {
        if (p15MOID==null) {
            // For example, object id "7" becomes "7.1". The derived MOID is kept for all later P15
            // reads.
            p15MOID = new MOID(moid.getClassname(),moid.getObjectId().getId()+".1",moid.getResourceId());
        }

        return p15MOID;
    }

    /**
     * The P15 getters read from the derived MOID, and only after isP15Valid succeeds.
     */
    public String getESP15 () {
        if (!isP15Valid())
            return "Invalid";
        Object test = resource.getAttribute(getP15MOID(), "ESP15");
        if (test == null)
            return "0";
        else if (test instanceof Exception)
            return "NA";
        return ((Long) test).toString();
    }

    public String getSESP15 () {
        if (!isP15Valid())
            return "Invalid";
        Object test = resource.getAttribute(getP15MOID(), "SESP15");
        if (test == null)
            return "0";
        else if (test instanceof Exception)
            return "NA";
        return ((Long) test).toString();
    }

    public String getCVP15 () {
        if (!isP15Valid())
            return "Invalid";
        Object test = resource.getAttribute(getP15MOID(), "CVP15");
        if (test == null)
            return "0";
        else if (test instanceof Exception)
            return "NA";
        return ((Long) test).toString();
    }

    public String getBBP15 () {
        if (!isP15Valid())
            return "Invalid";
        Object test = resource.getAttribute(getP15MOID(), "BBP15");
        if (test == null)
            return "0";
        else if (test instanceof Exception)
            return "NA";
        return ((Long) test).toString();
    }

    public String getUASP15 () {
        if (!isP15Valid())
            return "Invalid";
        Object test = resource.getAttribute(getP15MOID(), "UASP15");
        if (test == null)
            return "0";
        else if (test instanceof Exception)
            return "NA";
        return ((Long) test).toString();
    }
    
    /**
     * Gives only the validity text for the previous 15-minute period, with no counter value.
     */
    public String getValidP15 () {
        if (!isP15Valid())
            return "Invalid";
        return "Valid";
    }

    /**
     * Finds the Radio_Link_Terminal linked to the MMU parent through MLCCrossRelation, going from
     * phys_role to log_role.
     */
    protected MOID getTerminalMOID() {
    	
        MOID mmuMoid = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");

        String[] toClasses = { "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal" };
        MOID termMoid = null;
        int i = 0; 
        // The search is tried at most five times, as i runs from 0 to 4. Each empty result is
        // logged, and null is returned when all five attempts fail.
        while(termMoid == null && i++ < 5){
            MOIDList m = searchRelation(mmuMoid, "MLCCrossRelation", "phys_role", "log_role", toClasses, 5);
            if(!m.isEmpty()){
                termMoid = m.get(0);
            }else{
            	Logger.getLogger().error("RAU:getTerminalMoid was null for moid " + moid.toString());
            }
        }
        return termMoid;
    }
    
    /**
     * The radio counts as protected when the terminal's Protection value is present and not 2. A
     * failed read or a value of 2 gives false.
     */
    protected boolean isProtected() {
        AxxEnum termProt = null;
        try {
            termProt = (AxxEnum) getContext().getManagementServer().getAttribute(getTerminalMOID(), "Protection");
        } catch (Exception e) {
            Logger.getLogger().error("Failed to get radio protection mode");
        }
        if(termProt != null && termProt.value() != 2){
            return true;
        }else if(termProt != null && termProt.value() != 2){
            return false;
        }else
            return false;
    }
    
    /**
     * The value argument is not used. Clearing always writes Reset = 1 to a parent interface: the
     * Switch when the radio is protected, otherwise the RAU_IF parent.
     */
    public void setClearPerfCounters(Integer value) {
        MOID ifMoid = null;
        if(isProtected()){
            MOIDList list = searchParent(new String[] { "com.ericsson.mlne.im.app.rl.common.interfaces.Switch" }, 2);
            // In the protected case exactly one Switch parent is required. Otherwise an error is
            // logged.
            if (list.size() == 1 ) {
                ifMoid = list.get(0);
            } else {
                Logger.getLogger().error("Failed to clear perf counters since parent SWITCH not found");
            }
        }else{
            MOIDList list = searchParent(new String[] { "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF" }, 3);
            if (list.size() != 0) {
                ifMoid = list.get(0);
            } else {
                Logger.getLogger().error("Failed to clear perf counters since parent RAU IF not found");
            }
        }

        resource.setAttribute(ifMoid, "Reset", new Integer(1));
    }
    
    /**
     * Splits a count of seconds into hours, minutes and seconds by integer division. For example,
     * 3725 gives hours 1, minutes 2 and seconds 5.
     */
    private String convertIntoTimeString (Long timeInSeconds, boolean onlyMinutes) {
        long timeInSecs = timeInSeconds.longValue();
        long hours = timeInSecs/3600;
        timeInSecs = timeInSecs - (hours*3600);
        long minutes = timeInSecs/60;
        timeInSecs = timeInSecs - (minutes*60); 
        long seconds = timeInSecs;
        // When onlyMinutes is set, the hours part is left out of the text.
        return (onlyMinutes?"":(hours + "h"+" ")) + minutes + "min" + " " + seconds + "s";
    }

    public TableRef getRadioRSPerformanceTable () {
        if (past15MTable==null) {
            // The table MOID is read only on the first call. Later calls return the same TableRef
            // even if the attribute changes.
            MOID newMoid = (MOID) resource.getAttribute(moid, "RadioRSPerformanceTable");
            past15MTable = new TableRef(newMoid);
        }
        return past15MTable;
    }
    
    /**
     * Reads IsInNp1Protection from the cached MMU3_B parent. Without such a parent the result is
     * Boolean.FALSE.
     */
    public Boolean getIsInNp1Protection() {
        if (mmuMoid == null) {
            mmuMoid = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B");

        }
        if (mmuMoid!=null) {
            Boolean result = (Boolean) getAttribute(mmuMoid, "IsInNp1Protection");
            return result;
        }
        return Boolean.FALSE;
        
    }

    /**
     * Returns true when the MMU3_B parent's RPSChannelName contains "PR", for example "PR1", and
     * FALSE when there is no MMU3_B parent.
     */
    public Boolean getIsPRofN1Protection() {
        if (mmuMoid == null) {
            mmuMoid = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B");

        }
        if (mmuMoid!=null) {
            String channelName = (String) getAttribute(mmuMoid, "RPSChannelName");
            return channelName.contains("PR");
        }
        return Boolean.FALSE;
        
    }
}
