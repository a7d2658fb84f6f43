package com.ericsson.mlne.im.app.ltu.interfaces;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

/**
 * MBean interface of the MSP Interface Provider, which prepares the LTU MSP
 * provisioning data and alarms for display in MlCraft
 */
public interface MSPMBean extends IAttributeGroupProvider {
}
