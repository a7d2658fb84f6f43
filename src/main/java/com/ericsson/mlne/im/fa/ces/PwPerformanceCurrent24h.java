/*
 * Current 24-hour counters. After creation, ".1" is appended to the object id if it is not already
 * there, so every later read of this bean uses the suffixed id.
 */
package com.ericsson.mlne.im.fa.ces;

import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class PwPerformanceCurrent24h extends PwPerformanceHistoryBase {
    private static final long serialVersionUID = -404727797779516329L;

    public PwPerformanceCurrent24h(MBeanInfo info) {
        super(info);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (!moid.getObjectId().getId().endsWith(".1")) {
            moid = new MOID(moid.getClassname(), moid.getObjectId().getId() + ".1", moid.getResourceId());
        }
    }


}
