/*
 * Current 15-minute pseudo-wire counters. Adds the elapsed time formatted as hours, minutes and
 * seconds, or "N/A" when the ElapsedTime attribute is absent; a present value must be an Integer.
 */
package com.ericsson.mlne.im.fa.ces;

import no.dravivio.mgt.MBeanInfo;

public class PwPerformanceCurrent15min extends PwPerformanceBase {
    private static final long serialVersionUID = 755643423863577176L;

    public PwPerformanceCurrent15min(MBeanInfo info) {
        super(info);
    }

    public String getElapsedTime()
    {
      Object elapsedTimeAttr = resource.getAttribute(moid, "ElapsedTime");
      if (elapsedTimeAttr != null)
        return convertLongToTime(((Integer)elapsedTimeAttr).longValue(), EN_TIME_UNIT.SECOND);
      return AV_NA;
    }

}
