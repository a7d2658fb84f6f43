/*
 * Only a constructor that passes the MBeanInfo through to MrBean; it adds no behaviour of its own.
 */
package com.ericsson.mlcraft.im.common.performance.rl.mc;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class RadioPerformance extends MrBean {

	private static final long serialVersionUID = 4881159021611091404L;

	public RadioPerformance(MBeanInfo mbi) {
		super(mbi);
	}
	
}
