/*
 * Table row bean for dual-carrier PM interval data whose columns are read from the row's MOID and
 * resource. The interval number comes from the object id. Time and date are both formatted by
 * PerformanceUtil from the single Time attribute. Validity is taken from ValidData.
 */
package com.ericsson.mlne.im.app.rl.rlv4.common.perf;

import com.ericsson.mlcraft.im.common.performance.PerformanceData;
import com.ericsson.mlne.im.app.rl.rlv4.common.util.PerformanceUtil;

import no.dravivio.common.Logger;
import no.dravivio.mgt.MBeanInfo;

/**
 * @asg.TableBean
 */
public class DualCarrierPMIntervalSnirAndXpiTable extends PerformanceData {
    protected static Logger log = Logger.getLogger();

    private static final long serialVersionUID = -7095566031489902843L;

    public DualCarrierPMIntervalSnirAndXpiTable(MBeanInfo info) {
	super(info);

    }

    /**
     * @asg.Column nls="Performance.intervalLabel"
     */
    public Long getInterval() {
	// The interval is the text after the last dot, so the id "4.17" gives 17. An id with no dot is
	// parsed whole, and a non-numeric tail throws NumberFormatException.
	String index = moid.getObjectId().getId();
	index = index.substring(index.lastIndexOf(".") + 1);
	return Long.parseLong(index);
    }

    /**
     * @asg.Column nls="LabelBundle.timeLabel"
     */
    public String getTime() {
	return PerformanceUtil.getTime((Long) resource.getAttribute(moid, "Time"), moid);

    }

    /**
     * @asg.Column nls="LabelBundle.dateLabel"
     */
    public String getDate() {
	return PerformanceUtil.getDate((Long) resource.getAttribute(moid, "Time"), moid);

    }

    /**
     * @asg.Column nls="LabelBundle.validDataLabel"
     */
    public Boolean getValidData() {
	// Only an Integer equal to 1 counts as valid. Zero, any other number or a null attribute gives
	// false.
	Integer test = (Integer) resource.getAttribute(moid, "ValidData");
	return new Boolean(new Integer(1).equals(test));
    }

}
