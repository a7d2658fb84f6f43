/*
 * Presents one CFM maintenance association as a managed bean whose getters and setters read and
 * write attributes through the shared resource, keyed by this object's moid. getMoc, getMoi and
 * getMocMoi build a display label from the index and name, and getMEPs points to a MEPs object of
 * the same index. Alarm presence comes from scanning the device's MEP defect table, and two
 * boolean notification flags are mapped onto the integer codes the resource stores.
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.common.MrBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class Dot1AgCfmMa extends MrBean {

    private static final long serialVersionUID = 6279400516213390751L;
    /**
     * Maps each licensable attribute or child table name to the tables it depends on. Every key
     * filled in the constructor shares one list holding dot1agCfmMaNetTable.
     */
    private Map<String, ArrayList<String>> licensedAttributes = new HashMap<String, ArrayList<String>>();

    @Override
    public Map<String, ArrayList<String>> retrieveLicenseAttributes() {
        return licensedAttributes;
    }

    public Dot1AgCfmMa(MBeanInfo info) {
        super(info);

        ArrayList<String> port = new ArrayList<String>();
        port.add("dot1agCfmMaNetTable");
        licensedAttributes.put("CfmMaNetPortStatusTLV", port);
        licensedAttributes.put("CfmMaNetInterfaceStatusTLV", port);
        licensedAttributes.put("CfmAlarmNotification", port);
        licensedAttributes.put("CfmAlarmType", port);
        licensedAttributes.put("PMAlarmNotification", port);
        licensedAttributes.put("Dot1AgCfmMepTable", port);
    }

    public String getMoc() {
        return "MA";
    }

    /**
     * The association's MEP list, an object of the same index.
     */
    public AttRef getMEPs() {
        return new AttRef(new MOID("com.ericsson.mlne.im.fa.soam.MEPs", moid.getObjectId().toString(), moid.getResourceId()));
    }

    public String getMoi() {
        // Dots in the index become slashes, so an index "3.5" is shown as "3/5".
        return Util.getIndexString(moid).replace(".", "/");
    }

    public String getMocMoi() {
        return getMoc() + " " + getMoi() + " " + getCfmMaNetName();
    }

    public String getCfmMaNetName() {
        return (String) resource.getAttribute(moid, "CfmMaNetName");
    }

    public AxxEnum getCfmMaNetCcmInterval() {
        AxxEnum interval = null;
        Object ccmInterval = resource.getAttribute(moid, "CfmMaNetCcmInterval");

        // A value that is not an Integer, including null, leaves the result null.
        if (ccmInterval instanceof Integer) {
            interval = new AxxEnum(((Integer) ccmInterval).intValue(), "CFM_MA_CCM_INTERVAL");
        }
        return interval;
    }

    public AxxEnum getCfmMaNetAlarmPresent() {
        Boolean hasAlarm = false;
        SnmpAdapter adapter = ((SnmpResource) resource).getAdapter();
        SnmpTable table = adapter.getTable("dot1agCfmMepEntry", new String[] { "dot1agCfmMepDefects" }, -1,
                null);
        SnmpTable indexTable = table.getIndexTable();

        // The second colon-separated part of the object id is the MA index compared below. Each
        // MEP row index drops its last dot part to give its MA, so MEP "3.5.7" belongs to MA
        // "3.5".
        String[] objectID = moid.getObjectId().toString().split(":");

        for (int i = 0; i < indexTable.getRowCount(); i++) {
            String mepIndex = indexTable.getValueAt(i, 0).toString();
            int lastDotIndex = mepIndex.lastIndexOf(".");
            String maIndex = mepIndex.substring(0, lastDotIndex);
            if (objectID[1].equals(maIndex)) {
                // A defects value other than "00" means that MEP reports a defect. The first such
                // MEP of this MA sets the alarm and ends the scan.
                if (!table.getValueAt(i, 0).toString().equals("00")) {
                    hasAlarm = true;
                    break;
                }
            }
        }

        return new AxxEnum(hasAlarm ? 1 : 0, "CFM_ALARM_PRESENT");
    }

    public boolean getCfmAlarmNotification() {
        // Code 2 means notification off. The setter writes 0 for on, and getCfmAlarmType shows a
        // stored 2 as 0.
        return ((Integer) resource.getAttribute(moid, "CfmAlarmType")).intValue() != 2;
    }

    public void setCfmAlarmNotification(boolean cfmAlarmNotification) {
        resource.setAttribute(moid, "CfmAlarmType", cfmAlarmNotification ? 0 : 2);
    }

    public AxxEnum getCfmAlarmType() {
        int alarmType = ((Integer) resource.getAttribute(moid, "CfmAlarmType")).intValue();
        if (alarmType == 2) {
            return new AxxEnum(0, "CFM_ALARM_TYPE");
        }
        return new AxxEnum(alarmType, "CFM_ALARM_TYPE");
    }

    public boolean getPMAlarmNotification() {
        // Only 1 reads as enabled; the setter writes 1 or 2.
        return ((Integer) resource.getAttribute(moid, "PMAlarmNotification")).intValue() == 1;
    }

    public void setPMAlarmNotification(boolean pmAlarm) {
        resource.setAttribute(moid, "PMAlarmNotification", pmAlarm ? 1 : 2);
    }
}
