/*
 * Inherits all history behaviour from PerformanceDataHistory and only forwards the MBean info. Its
 * Javadoc tags carry the Dual Carrier master names and the RL.RAU assignment.
 */
package com.ericsson.mlne.im.app.rl.rlv4.common.perf;

import com.ericsson.mlcraft.im.common.performance.PerformanceDataHistory;

import no.dravivio.mgt.MBeanInfo;

/**
 * @asg.TriggerBean masterName="Dual Carrier" masterPlural="Dual Carriers"
 *                  assignTo="RL.RAU"
 * @asg.TriggerBeanName label="Current history records"
 */
public class DualCarrierPerformanceDataACMHistory extends
		PerformanceDataHistory {

	private static final long serialVersionUID = 6002458985748911506L;

	public DualCarrierPerformanceDataACMHistory(MBeanInfo info) {
		super(info);

	}

}
