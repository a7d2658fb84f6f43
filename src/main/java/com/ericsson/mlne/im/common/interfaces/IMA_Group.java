package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.alarmhandling.AlarmHandlingHelper;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.AC;
import com.ericsson.mlne.im.app.aau.interfaces.ImaGroupTable;
import com.ericsson.mlne.im.fa.ethernet.utils.translator.OIDTools;

import java.util.HashMap;

import no.dravivio.bs.BSLookup;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.poll.AlarmHandlingStrategy;

/**
 * IMA group interface. It decodes seven minor alarms from status bits and delegates its
 * operational status to the matching ATM interface.
 */
public class IMA_Group extends Interface implements AC {

    private static final long serialVersionUID = -4974693664832200839L;

    private static final String ATTR_IMAGROUP_MAPPING_INDEX = "imaGroupMappingIndex";

    private static final String ATTR_IMAGROUP_STATUS = "xfImaGroupStatus";

    /* Maps the minor alarm names to their bit position in the alarm status bits. */
    private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

    private static final String MS = " ms";

    private static final String COMMA = ",";

    private static final String E1_NAME_PREFIX = "E1:";

    public IMA_Group(MBeanInfo info) {
        super(info);

        attributeToPosMapper.put("StartupFe", new Integer(0));
        attributeToPosMapper.put("CfgAbort", new Integer(1));
        attributeToPosMapper.put("CfgAbortFe", new Integer(2));
        attributeToPosMapper.put("InsuffLinks", new Integer(3));
        attributeToPosMapper.put("InsuffLinksFe", new Integer(4));
        attributeToPosMapper.put("BlockedFe", new Integer(5));
        attributeToPosMapper.put("TimingSynch", new Integer(6));
    }

    /**
     * This method returns severity summary of the 7 plug in minor alarms of the
     * IMA_Group.
     * 
     * @return Severity
     */
    public AxxEnum getAlarmStatusSummary() {
        // Severity 0 is the floor; the highest alarm value wins, and any failure returns 0.
        int severity = 0;
        try {
            /* getting the imaGroupMappingIndex */
            SnmpResource resource = (SnmpResource) context.getResource();
            SnmpAdapter snmpAdapter = resource.getAdapter();
            // The IMA group status table is indexed differently from this MOID, so the mapping
            // index is read first and then used as the row key of the status OID.
            String expectedImaMappingOid = ATTR_IMAGROUP_MAPPING_INDEX + "." + OIDTools.getOID(moid);
            Object imaGroupIndex = snmpAdapter.getAttribute(expectedImaMappingOid, null);

            /* getting the IMAAlarms */
            ByteArray bits = (ByteArray) snmpAdapter.getAttribute(ATTR_IMAGROUP_STATUS + "."
                    + imaGroupIndex.toString(), null);
            // All seven alarms are decoded from one read of the bits.
            AttributeList result = BitsWrap.getSeveritiesfromBits(new String[] { "StartupFe", "CfgAbort", "CfgAbortFe",
                    "InsuffLinks", "InsuffLinksFe", "BlockedFe", "TimingSynch" }, bits, attributeToPosMapper);
            for (int j = 0; j < result.size(); j++) {
                AxxEnum sev = (AxxEnum) result.get(j).getValue();
                int sevVal = sev.value();
                if (sevVal > severity) {
                    severity = sevVal;
                }
            }
        } catch (Exception e) {
        }

        return new AxxEnum(severity, "XF_SEVERITY");
    }

    /**
     * This method returns severity summary of the 7 plug in minor alarms of
     * the IMA_Group, as found in the alarm log.
     * 
     * @return Severity
     */
    public AxxEnum getAlarmStatusSummaryFromLog(MOID realMoid) {
        
        // Starts at 5 and keeps the lowest value found, so in MLCRAFT_SEVERITY a smaller number
        // means more severe. With no alarms in the log, or on error, the result stays 5.
        int highSeverity = 5;
        try {
            /* List of minor alarms to check */
            String[] alarms = new String[] { "StartupFe", "CfgAbort", "CfgAbortFe", "InsuffLinks", "InsuffLinksFe",
                    "BlockedFe", "TimingSynch" };

            AlarmHandlingStrategy strategy = (AlarmHandlingStrategy) ServiceLocator.getInstance().lookup("AlarmHandlingStrategy", true);
            for (int i = 0; i < alarms.length; i++) {

                // Alarms that have no probable-cause qualifier mapped for this class are skipped
                // and not counted.
                String probcauseq = (String) strategy.mapAlarmAttribute(moid.getClassname(), alarms[i] + "Alarm",
                        "probcauseq");
                if (probcauseq == null) {
                    continue;
                }

                // The log is searched by realMoid, while the alarm mapping uses this MBean's own
                // class name.
                Severity sev = BSLookup.getFaultManager().getMostSevereAlarm(
                        AlarmHandlingHelper.createAlarmFilterByProbcauseq(realMoid, new String[] { probcauseq }));

                if (sev != null) {
                    int sevVal = sev.value();
                    if (sevVal < highSeverity) {
                        highSeverity = sevVal;
                    }
                }
            }
        } catch (Exception e) {
            Logger.getLogger().error(e);
        }

        return new AxxEnum(highSeverity, "MLCRAFT_SEVERITY");
    }

    /**
     * Returns the maximum differential delay followed by its unit.
     */
    public String getDiffDelayMaxString() {
        // Throws if DiffDelayMax is missing. A value of 25 gives "25 ms".
        int diffDelayMax = ((Integer) getAttribute("DiffDelayMax")).intValue();
        return diffDelayMax + MS;
    }

    public String getTxTimingRefLink() {

        // Empty string when no reference link is set.
        String linkName = "";
        Integer ifIndex = (Integer) validateResponse(resource.getAttribute(moid, "TxTimingRefLink"));

        // An ifIndex of 0 means no timing reference link; otherwise the E1 named "E1:<ifIndex>" is
        // looked up for its MocMoi.
        if (ifIndex.intValue() != 0) {
            MOID ifMoid = new MOID("com.ericsson.mlne.im.common.interfaces.E1", E1_NAME_PREFIX + ifIndex, moid.getResourceId());
            linkName = (String) getAttribute(ifMoid, "MocMoi");
        }

        return linkName;
    }

    public String getRxTimingRefLink() {

        String linkName = "";
        Integer ifIndex = (Integer) validateResponse(resource.getAttribute(moid, "RxTimingRefLink"));

        if (ifIndex.intValue() != 0) {
            MOID ifMoid = new MOID("com.ericsson.mlne.im.common.interfaces.E1", E1_NAME_PREFIX + ifIndex, moid.getResourceId());
            linkName = (String) getAttribute(ifMoid, "MocMoi");
        }

        return linkName;
    }

    public String getSynchronisationParams() {

        StringBuilder params = new StringBuilder();

        // Builds "alpha,beta,gamma" in that fixed order, for example "2,3,4".
        params.append(validateResponse(resource.getAttribute(moid, "AlphaValue")));
        params.append(COMMA);
        params.append(validateResponse(resource.getAttribute(moid, "BetaValue")));
        params.append(COMMA);
        params.append(validateResponse(resource.getAttribute(moid, "GammaValue")));

        return params.toString();
    }

    /**
     * Retrieve the combined severity status of all minor alarms.
     * 
     * @return the combined severity status.
     */
    public AxxEnum getStatusAlarm() {
        AxxEnum returnAlarm = null;
        AttributeList list = getIMAGroupAlarms(new String[] { "StartupFe", "CfgAbort", "CfgAbortFe", "InsuffLinks",
                "InsuffLinksFe", "BlockedFe", "TimingSynch" });
        // Severity is compared by raw XF_SEVERITY value, so a larger number counts as worse, the
        // opposite of the log-based variant.
        if (list != null && list.size() > 0) {
            returnAlarm = (AxxEnum) list.get(0).getValue();
            for (int i = 1; i < list.size(); i++) {
                AxxEnum tempValue = (AxxEnum) list.get(i).getValue();
                if (returnAlarm.value() < tempValue.value()) {
                    returnAlarm = tempValue;
                }
            }
        }

        // No decoded alarms gives severity 0 and never null.
        if (returnAlarm == null) {
            returnAlarm = new AxxEnum(0, "XF_SEVERITY");
        }

        return returnAlarm;
    }

    /**
     * Gives the log-based MLCRAFT_SEVERITY summary, not the bit-based XF_SEVERITY one.
     */
    public AxxEnum getStatusAlarmFromLog(MOID realMoid) {
        return getAlarmStatusSummaryFromLog(realMoid);
    }

    /**
     * Return the StartupFe alarm of this IMA Group
     * 
     * @return the StartupFe alarm
     */
    public AxxEnum getStartupFeAlarm() {
        // A missing decoded value falls back to XF_SEVERITY 0, so callers never get null.
        AxxEnum alarm = getIMAGroupAlarm("StartupFe");
        if (alarm == null) {
            alarm = new AxxEnum(0, "XF_SEVERITY");
        }
        return alarm;
    }

    /**
     * Return the CfgAbort alarm of this IMA Group
     * 
     * @return the CfgAbort alarm.
     */
    public AxxEnum getCfgAbortAlarm() {
        AxxEnum alarm = getIMAGroupAlarm("CfgAbort");
        if (alarm == null) {
            alarm = new AxxEnum(0, "XF_SEVERITY");
        }
        return alarm;
    }

    /**
     * Return the CfgAbortFe alarm of this IMA Group
     * 
     * @return the CfgAbortFe alarm.
     */
    public AxxEnum getCfgAbortFeAlarm() {
        AxxEnum alarm = getIMAGroupAlarm("CfgAbortFe");
        if (alarm == null) {
            alarm = new AxxEnum(0, "XF_SEVERITY");
        }
        return alarm;
    }

    /**
     * Return the InsuffLinks alarm of this IMA Group
     * 
     * @return the InsuffLinks alarm.
     */
    public AxxEnum getInsuffLinksAlarm() {
        AxxEnum alarm = getIMAGroupAlarm("InsuffLinks");
        if (alarm == null) {
            alarm = new AxxEnum(0, "XF_SEVERITY");
        }
        return alarm;
    }

    /**
     * Return the InsufflinksFe alarm of this IMA Group
     * 
     * @return the InsufflinksFe alarm.
     */
    public AxxEnum getInsuffLinksFeAlarm() {
        AxxEnum alarm = getIMAGroupAlarm("InsuffLinksFe");
        if (alarm == null) {
            alarm = new AxxEnum(0, "XF_SEVERITY");
        }
        return alarm;
    }

    /**
     * Return the BlockedFe alarm of this IMA Group
     * 
     * @return the BlockedFe alarm.
     */
    public AxxEnum getBlockedFeAlarm() {
        AxxEnum alarm = getIMAGroupAlarm("BlockedFe");
        if (alarm == null) {
            alarm = new AxxEnum(0, "XF_SEVERITY");
        }
        return alarm;
    }

    /**
     * Return the TimingSynch alarm of this IMA Group
     * 
     * @return the TimingSynch alarm.
     */
    public AxxEnum getTimingSynchAlarm() {
        AxxEnum alarm = getIMAGroupAlarm("TimingSynch");
        if (alarm == null) {
            alarm = new AxxEnum(0, "XF_SEVERITY");
        }
        return alarm;
    }

    /**
     * Returns the OperStatus of the ATM interface of this IMA group.
     * 
     * @return the OperStatus, or null if it cannot be read
     */
    public AxxEnum getOperStatus() {
        // Null if the ATM interface cannot be read.
        return getUnitStatus("OperStatus");
    }

    /**
     * Returns the Notifications of the ATM interface of this IMA group.
     * 
     * @return the Notifications, or null if it cannot be read
     */
    public AxxEnum getNotifications() {
        return getUnitStatus("Notifications");
    }

    /**
     * Looks up the IfIndex of this IMA group in the ImaGroupTable, falling
     * back to the own index when it cannot be read.
     * 
     * @return ifIndex
     */
    public int getIfIndex() {
        int index = getIndex();
        Integer ifIndex = null;
        try {
            // Looks up the ImaGroupTable row by this group's index and then reads its IfIndex.
            MOID imaGroup = MOID.createMOID(String.format("MOID[%s,imaGroupEntry:%s,%s]", ImaGroupTable.class
                    .getName(), index, moid.getResourceId()));
            // Only the first matching MBean is used.
            imaGroup = MgtUtil.getInstance().getMgtService().queryMBeans(imaGroup).get(0);
            ifIndex = (Integer) MgtUtil.getInstance().getMgtService().getAttribute(imaGroup, "IfIndex");
        } catch (OperationException e) {
            Logger.getLogger().warn("Can not get IMA_Group index", e);
        } catch (MBeanException e) {
            Logger.getLogger().warn("Can not get IMA_Group index", e);
        }
        // If the lookup fails, the group's own index is used as the ifIndex.
        if (ifIndex == null) {
            return index;
        } else {
            return ifIndex.intValue();
        }
    }

    private AxxEnum getIMAGroupAlarm(String alarmName) {
        AxxEnum result = null;
        AttributeList list = getIMAGroupAlarms(new String[] { alarmName });
        if (list != null) {
            result = (AxxEnum) list.getValue(alarmName);
        }
        return result;
    }

    private AttributeList getIMAGroupAlarms(String[] alarmNames) {
        ByteArray bits = (ByteArray) resourceGetAttribute(getId(), "IMAGroupAlarmStatusBits");
        AttributeList result = BitsWrap.getSeveritiesfromBits(alarmNames, bits, attributeToPosMapper);
        return result;
    }

    private AxxEnum getUnitStatus(String attributeName) {
        AxxEnum unitStatus = null;
        try {
            int imaMoidInfIndex = getIfIndex();
            // The ATM interface is found by the name "Atm:<ifIndex>" on the same resource.
            MOID imaMoid = new MOID("com.ericsson.mlne.im.common.interfaces.ATM", "Atm:" + imaMoidInfIndex, moid.getResourceId());
            unitStatus = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(imaMoid, attributeName);
        } catch (OperationException e) {
            Logger.getLogger().warn("Can not get " + attributeName + " for IMA_Group", e);
        } catch (MBeanException e) {
            Logger.getLogger().warn("Can not get " + attributeName + " for IMA_Group", e);
        }
        return unitStatus;
    }
}
