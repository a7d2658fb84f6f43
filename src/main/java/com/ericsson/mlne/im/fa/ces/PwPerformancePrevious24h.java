/*
 * Previous 24-hour counters. After creation, ".2" is appended to the object id if it is missing.
 * The actual elapsed time is shown as a single space instead of a formatted time.
 */
package com.ericsson.mlne.im.fa.ces;

import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class PwPerformancePrevious24h extends PwPerformanceHistoryBase {
    private static final long serialVersionUID = -9098033501429114115L;

    public PwPerformancePrevious24h(MBeanInfo info) {
        super(info);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (!moid.getObjectId().getId().endsWith(".2")) {
            moid = new MOID(moid.getClassname(), moid.getObjectId().getId() + ".2", moid.getResourceId());
        }
    }

    @Override
    public String getActualTimeElapsed()
    {
      return " ";
    }
}
