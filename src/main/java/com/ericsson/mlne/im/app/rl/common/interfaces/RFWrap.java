/*
 * An RF subclass whose summary and TX-off alarms are computed differently when its MOID names a
 * far-end RF. ATPC fallback is always reported as disabled. For far-end objects, the summary is
 * the highest enum value found among the status attributes and alarm attributes held on two linked
 * MOIDs. All other objects defer to RF.
 */
package com.ericsson.mlne.im.app.rl.common.interfaces;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class RFWrap extends RF {

    private static final long serialVersionUID = -5210723269543308931L;

    public RFWrap(MBeanInfo info) {
        super(info);
    }

    @Override
    protected boolean isATPCFallbackEnabled() {
        // Always false, whatever the object.
        return false;
    }

    @Override
    public AxxEnum getSummaryAlarm() {
        // The check is a substring test on the MOID's string form; objects that do not match use
        // RF's summary.
        if (moid.toString().contains("RF Far End:")) {
            int highSev = 0;
            try {
                String[] stsList = { "RfLoop", "TxOff" };
                String[] alarmList = { "TxFrequency", "RxFrequency", "RfOutputLevel", "RxAfc", "RfInputLevel",
                        "RfInputLevelMain", "RfInputLevelDiv", "RfInputThreshold" };

                MOID rfStatusMoid = (MOID) resource.getAttribute(moid, "RFStatus");
                AttributeList stsAttrList = context.getManagementServer().getAttributes(rfStatusMoid, stsList);

                int val = 0;
                // The list size bounds the loop, and each value is fetched by the name at the same
                // index. The result therefore depends on the returned list covering the requested
                // names in order.
                for (int i = 0; i < stsAttrList.size(); i++) {
                    val = ((AxxEnum) stsAttrList.getValue(stsList[i])).value();
                    if (val > highSev) {
                        highSev = val;
                    }
                }
                MOID rfAlarmMoid = (MOID) resource.getAttribute(moid, "RFAlarms");
                AttributeList alarmAttrList = context.getManagementServer().getAttributes(rfAlarmMoid, alarmList);

                for (int i = 0; i < alarmAttrList.size(); i++) {
                    val = ((AxxEnum) alarmAttrList.getValue(alarmList[i])).value();
                    if (val > highSev) {
                        highSev = val;
                    }
                }

            } catch (MBeanException | OperationException e) {
                log.error("MBeanException|OperationException occurs when getSummaryAlarm in RF", e);
            }
            return new AxxEnum(highSev, "XF_SEVERITY");
        }

        return super.getSummaryAlarm();
    }

    @Override
    public AxxEnum getTxOffAlarm() {
        // This test matches any MOID text containing "Far End:", which is broader than the
        // substring used in getSummaryAlarm.
        if (moid.toString().contains("Far End:")) {
            return getStatus("TxOff");
        }

        return super.getTxOffAlarm();
    }
}
