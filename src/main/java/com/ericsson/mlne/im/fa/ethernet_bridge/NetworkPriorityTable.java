package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

/**
 * Managed resource bean for the network priority table with no behaviour of its own.
 */
public class NetworkPriorityTable extends MrBean {

	/** @see java.io.Serializable */
	private static final long serialVersionUID = 4647385113006898531L;

	/**
	 * Creates a NetworkPriorityTable instance.
	 * 
	 * @param info Meta information.
	 */
    public NetworkPriorityTable(MBeanInfo info) {
        super(info);
    }

}
