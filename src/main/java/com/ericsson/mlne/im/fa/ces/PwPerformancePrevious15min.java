/*
 * Previous 15-minute counters. After creation, ".1" is appended to the object id if it is missing.
 * The actual elapsed time is shown as a single space instead of a formatted time.
 */
package com.ericsson.mlne.im.fa.ces;

import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class PwPerformancePrevious15min extends PwPerformanceHistoryBase {
    private static final long serialVersionUID = 1499613344955754539L;

    public PwPerformancePrevious15min(MBeanInfo info) {
        super(info);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (!moid.getObjectId().getId().endsWith(".1")) {
            moid = new MOID(moid.getClassname(), moid.getObjectId().getId() + ".1", moid.getResourceId());
        }
    }

    @Override
    public String getActualTimeElapsed()
    {
      return " ";
    }
}
