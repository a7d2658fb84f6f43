package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

/**
 * This interface represents a EthernetSwitchPortMBean mbean 
 * 
 */
public interface EthernetSwitchPortMBean extends IAttributeGroupProvider{

}
