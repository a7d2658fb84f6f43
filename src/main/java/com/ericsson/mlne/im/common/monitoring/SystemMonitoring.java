/*
 * Subclass of MrBean that adds nothing but a constructor passing its MBeanInfo straight to the
 * superclass.
 */
package com.ericsson.mlne.im.common.monitoring;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class SystemMonitoring extends MrBean {
	
	/** Auto-generated serial version UID */
	private static final long serialVersionUID = -1657224216939453907L;

	public SystemMonitoring(MBeanInfo beanInfo) {
		super(beanInfo);
	}
}
