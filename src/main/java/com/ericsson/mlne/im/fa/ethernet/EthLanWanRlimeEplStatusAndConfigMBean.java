/*
 * Management interface for the EPL/LAN/WAN/RL-IME status bean, adding nothing of its own.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

public interface EthLanWanRlimeEplStatusAndConfigMBean extends IAttributeGroupProvider {
}
