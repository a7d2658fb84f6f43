/*
 * AAU bean built from the given MBeanInfo, adding no behaviour of its own.
 */
package com.ericsson.mlne.im.app.aau.physical;

import no.dravivio.mgt.MBeanInfo;

public class CurrentG804 extends AAU {

	private static final long serialVersionUID = 753303072702396385L;

	public CurrentG804(MBeanInfo beanInfo) {
		
		super(beanInfo);
	}
		
	
}
