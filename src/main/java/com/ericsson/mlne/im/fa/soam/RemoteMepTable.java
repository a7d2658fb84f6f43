/*
 * Presents one remote MEP database row, identified by the inherited moid, as display values read
 * through the inherited resource: the remote MEP id taken from the index, the RDI flag as a color
 * enum, and the time of the last failed-to-ok change as a date on the NE clock.
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlcraft.common.util.TimeSync;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.util.AxxDateFormat;
import no.dravivio.common.val.AxxColorEnum;
import no.dravivio.im.common.TimeZoneDate;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

/**
 * Representation of a RemoteMepTable
 * 
 * 
 */
public class RemoteMepTable extends MrBean {
    private static final long serialVersionUID = 6279400516213390751L;

    public RemoteMepTable(MBeanInfo info) {
        super(info);
    }

    /**
     * get CfmMepDbRMepId.
     * 
     * @return CfmMepDbRMepId
     */
    public Integer getCfmMepDbRMepId() {
        String index = MOIDUtil.getIndexPart(this.moid);
        int rMepId = Integer.parseInt(index.split("\\.")[3]);
        return rMepId;
    }

    /**
     * get CfmMepDbRdi.
     * 
     * @return CfmMepDbRdi
     */
    public AxxColorEnum getCfmMepDbRdi() {
        Boolean hasAlarm = false;
        Object state = this.resource.getAttribute(this.moid, "CfmMepDbRdi");
        // Only an Integer whose text is "1" counts as an alarm; null, any other type or any other
        // number gives code 0, and both results share the same label.
        if (state instanceof Integer) {
            String strState = state.toString();
            if (strState.equals("1")) {
                hasAlarm = true;
            }

        }
        if (hasAlarm) {
            return new AxxColorEnum(1, "CFM_ALARM_PRESENT");
        }
        return new AxxColorEnum(0, "CFM_ALARM_PRESENT");

    }

    /**
     * get CfmMepDbRMepFailedOk.
     * 
     * @return CfmMepDbRMepFailedOk
     */
    public String getCfmMepDbRMepFailedOk() {
        String result;

        Long failedOkTime = (Long) this.resource.getAttribute(this.moid, "CfmMepDbRMepFailedOk");
        MOID neMoid = IMUtil.getInstance().getNe(moid);
        long upTime = (Long) this.resource.getAttribute(neMoid, "UpTime");
        // uptime ticks are hundredths of a second
        long timeDiff = (upTime - failedOkTime) * 10;
        // The tick difference times 10 is milliseconds back from the NE clock: upTime 5000 and
        // failedOkTime 3000 give 20000, so the date shown is 20 seconds before the node time. Only
        // clock lookup and formatting are covered by the catch; the attribute reads above are not.
        try {
            // Get the current clock of the NE
            TimeZoneDate nodeTime = TimeSync.getSystemClock(neMoid.getResourceId().toString());
            long nodeMillis = nodeTime.getTime();
            TimeZoneDate failOkFullTime = new TimeZoneDate();
            failOkFullTime.setTime(nodeMillis - timeDiff);
            AxxDateFormat format = new AxxDateFormat();
            result = format.format(failOkFullTime);
        } catch (Exception e) {
            // System clock not found
            result = "Not available";
        }

        return result;
    }
}
