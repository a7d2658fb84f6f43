/*
 * Info bean for one 15-minute RF PM interval record of a dual carrier. Time and date are both
 * formatted by PerformanceUtil from the record's Time attribute. getAttributes runs the superclass
 * attribute list through transValuesForPMIntervalData before returning it.
 */
package com.ericsson.mlne.im.app.rl.rlv4.common.perf;

import com.ericsson.mlne.im.app.rl.rlv4.common.util.PerformanceUtil;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

/**
 * @asg.InfoBean nls="PerformanceRFTab.infobeanLabel"
 */

public class DualCarrierRFPMInterval15min extends MrBean {

	private static final long serialVersionUID = 2795766032743991585L;

	public DualCarrierRFPMInterval15min(MBeanInfo info) {
		super(info);

	}

	/**
	 * @asg.Column nls="LabelBundle.timeLabel" comment=" "
	 */
	public String getTime() {
		return PerformanceUtil.getTime((Long) resource.getAttribute(moid,
				"Time"), moid);

	}

	/**
	 * @asg.Column nls="LabelBundle.dateLabel"
	 */
	public String getDate() {
		return PerformanceUtil.getDate((Long) resource
				.getAttribute(moid, "Time"), moid);

	}

	/**
	 * This method appends the values with the appropriate unit
	 * 
	 * @see com.ericsson.mlne.im.common.MrBean#getAttributes(java.lang.String[])
	 * @asg.ComputeAttributes includeAll="true"
	 */
	public AttributeList getAttributes(String[] attributes) {
		// The same list object that transValuesForPMIntervalData receives is returned, so the
		// caller sees whatever that call changed in it.
		AttributeList attList = super.getAttributes(attributes);

		PerformanceUtil.transValuesForPMIntervalData(attList);

		return attList;
	}
}
