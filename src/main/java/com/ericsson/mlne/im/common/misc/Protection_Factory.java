package com.ericsson.mlne.im.common.misc;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

/**
 * The running side of the protection factory. In most cases nothing is present here...
 * 
 */
public class Protection_Factory extends MrBean {

	private static final long serialVersionUID = -4301666074029412403L;

	/**
	 * Constructor for Protection factory.
	 * @param moInfo The MBeanInfo
	 */
	public Protection_Factory(MBeanInfo moInfo) {
		super(moInfo);
	}

	/**
	 * Specific cross create operation. Creates nothing here.
	 * @param xcType The cross connection type.
	 * @param if1 The first interface moid.
	 * @param if2 The second interface moid.
	 * @return Always null
	 */
	public synchronized MOID createXC(int xcType, MOID if1, MOID if2){

		// Nothing is created at this level, so callers always receive null from this method.
		MOID xc = null;
											
		return xc;
	}

		
	/**
	 * Specific delete of the connection. Does nothing here.
	 * @param moid MOID the cross connect MOID
	 */
	public synchronized void deleteXC(MOID moid){

	}

}
