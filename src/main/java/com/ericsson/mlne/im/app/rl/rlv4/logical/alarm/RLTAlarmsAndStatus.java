/*
 * Managed-object bean for RLT alarms and status that adds no behaviour of its own and passes its
 * MBeanInfo to MrBean.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.alarm;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class RLTAlarmsAndStatus extends MrBean {

	private static final long serialVersionUID = -2113269742154100344L;

	/**
	 * Constructor
	 * 
	 * @param mbeanInfo
	 *            of the MO
	 */

	public RLTAlarmsAndStatus(MBeanInfo mbeanInfo) {
		super(mbeanInfo);
	}

}
