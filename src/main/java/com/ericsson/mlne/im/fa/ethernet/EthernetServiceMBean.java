/*
 * Management interface of EthernetService, adding nothing to the attribute group provider
 * contract.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

public interface EthernetServiceMBean extends IAttributeGroupProvider {}
