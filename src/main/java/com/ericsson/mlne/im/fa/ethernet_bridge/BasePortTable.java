/*
 * Binds the bridge base-port table bean to ConnectToX1, inheriting all its behavior and adding
 * only a serial version id.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlne.im.fa.ethernet_im.ConnectToX1;

import no.dravivio.mgt.MBeanInfo;

public class BasePortTable extends ConnectToX1 {
	private static final long  serialVersionUID     = -3844424920113058975L;

	public BasePortTable(MBeanInfo mbeanInfo) {
		super(mbeanInfo);
	}

}
