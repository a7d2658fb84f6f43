/*
 * Management interface of the Ethernet switch, inheriting the attribute-group provider methods.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

public interface EthernetSwitchMBean extends IAttributeGroupProvider {
}
