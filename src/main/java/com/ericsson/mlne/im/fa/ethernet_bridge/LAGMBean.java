package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

/**
 * MBean for the LAG functionality.
 * This is a table edit for link aggregation groups
 * 
 */
public interface LAGMBean extends IAttributeGroupProvider {


}
