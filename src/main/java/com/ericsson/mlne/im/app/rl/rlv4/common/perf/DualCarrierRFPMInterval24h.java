/*
 * Bean for one 24-hour RF PM interval record of a dual carrier. Time and date are formatted by
 * PerformanceUtil from the Time attribute. The interval number comes from the object id.
 * getAttributes passes the superclass list through transValuesForPMIntervalData before returning
 * it.
 */
package com.ericsson.mlne.im.app.rl.rlv4.common.perf;

import com.ericsson.mlne.im.app.rl.rlv4.common.util.PerformanceUtil;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

/**
 * @asg.TriggerBean masterName="Day metric" masterPlural="Day metrics" 
 * assignTo="RL.RAU"
 */
public class DualCarrierRFPMInterval24h extends MrBean {

	private static final long serialVersionUID = -43254301062676204L;

	public DualCarrierRFPMInterval24h(MBeanInfo info) {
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
	 * @asg.Column nls="Performance.intervalLabel"
	 */
	public Long getInterval() {

		String index = moid.getObjectId().getId();
		
		// An id with a dot gives the number after the last dot, so "3.2" gives 2. An id without a
		// dot counts as interval 1 and is not parsed.
		if (index.contains(".")) {
			index = index.substring(index.lastIndexOf(".") + 1);
			return Long.parseLong(index);
		}
		
		else
			return new Long(1);
			
	}

	/**
	 * This method appends the values with the appropriate unit
	 * 
	 * @see com.ericsson.mlne.im.common.MrBean#getAttributes(java.lang.String[])
	 * @asg.ComputeAttributes includeAll="true"
	 */
	public AttributeList getAttributes(String[] attributes) {
		// The list is returned after transValuesForPMIntervalData has processed it, so each caller
		// sees the processed values.
		AttributeList attList = super.getAttributes(attributes);

		PerformanceUtil.transValuesForPMIntervalData(attList);

		return attList;
	}
}
