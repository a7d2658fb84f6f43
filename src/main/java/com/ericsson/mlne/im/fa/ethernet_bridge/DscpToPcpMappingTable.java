package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.MBeanInfo;

/**
 * Class representing each row in the DscpToPcpMappingTable.
 *
 */
public class DscpToPcpMappingTable extends MrBean {
	
	/**
	 * Java default serialization
	 */
	private static final long serialVersionUID = 7788677611932325738L;

	/**
	 * Constructor
	 * @param mbeanInfo
	 */
	public DscpToPcpMappingTable(MBeanInfo mbeanInfo) {
		super(mbeanInfo);
	}
	
	/**
	 * Getter for the DSCP value. This value is obtained from the instance subidentifier. 
	 */
	public AxxInteger getDscp() {
		// The DSCP value is the second part of the row's index (profile.DSCP), read per call rather
		// than stored; as the AxxInteger its callback reads.
		return new AxxInteger(getSubIndex(2));
	}
	
}
