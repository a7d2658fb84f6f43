package com.ericsson.mlne.im.fa.ethernet_bridge;

/**
 * Extended management interface for the DscpToPcpProfileList MBean.
 *
 */
public interface DscpToPcpProfileListMBean {
	/**
	 * This method will delete all entries in the DscpToPcpMappingTable for a particular
	 * DscpToPcpProfileList instance.
	 */
	void deleteAllDscpToPcpMappings();
}
