/*
 * Configuration bean whose one action resets the interface's PM counters and empties the shared PM
 * data cache.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.ethernet.ethpm.cache.PmDataStore;

import no.dravivio.mgt.MBeanInfo;

public class EthernetPmConfig extends MrBean {

	/**
	 * Constructor
	 */
	public EthernetPmConfig( MBeanInfo info) {
		super( info);
	}

	/**
	 * Unique serial version UId
	 */
	private static final long serialVersionUID = 1L;


	public void setResetCounters( Object o) {
		resourceSetAttribute( moid, "ResetCounters", o);
		// Cleared after the reset write so later reads don't return pre-reset values.
		PmDataStore.getInstance().clearAll();
	}

}
