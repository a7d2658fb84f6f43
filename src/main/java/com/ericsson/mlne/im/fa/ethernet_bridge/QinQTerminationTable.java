/*
 * Management bean extending MrBean with one read-only value, CeVlanIDRange, which returns the
 * string form of the CeVlanID attribute. The constructor only passes the MBean metadata to MrBean.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class QinQTerminationTable extends MrBean {
    
	/** @see java.io.Serializable */
	private static final long serialVersionUID = -7399441472427596851L;

	/**
     * Creates a QinQTerminationTable instance.
     *
     * @param info Meta information.
     */
    public QinQTerminationTable(MBeanInfo info) {
        super(info);
    }
    
    public String getCeVlanIDRange() {
        return this.getAttribute("CeVlanID").toString();
    }
}
