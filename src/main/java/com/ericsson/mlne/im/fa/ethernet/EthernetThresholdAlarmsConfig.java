/*
 * Reads and writes the resource's IsEnabled attribute, mapping a boolean onto integer code 1 for
 * enabled and 2 for disabled.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class EthernetThresholdAlarmsConfig extends MrBean {
	private static final long serialVersionUID = -103523812498273503L;

	private static final int ETHERNET_THRESHOLD_ALARMS_ENABLED = 1;
	private static final int ETHERNET_THRESHOLD_ALARMS_DISABLED = 2;

	public EthernetThresholdAlarmsConfig(MBeanInfo info) {
		super(info);
	}

	public void setIsEnabled(boolean enabled) {
		if(enabled){
			resource.setAttribute(moid, "IsEnabled", ETHERNET_THRESHOLD_ALARMS_ENABLED);
		}
		else {
			resource.setAttribute(moid, "IsEnabled", ETHERNET_THRESHOLD_ALARMS_DISABLED);
		}
	}

	public boolean getIsEnabled() {

		// A missing (null) attribute or any code other than 1, including 2, reads back as false.
		Integer enabled = (Integer) resource.getAttribute(moid, "IsEnabled");
		if (enabled != null)
			return enabled.intValue() == ETHERNET_THRESHOLD_ALARMS_ENABLED;

		return false;
	}
}
