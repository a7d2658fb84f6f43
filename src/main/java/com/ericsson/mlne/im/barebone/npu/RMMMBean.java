package com.ericsson.mlne.im.barebone.npu;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

/**
 * Interface describing required management operations for a MBean of RMM type. 
 *
 */
public interface RMMMBean extends IAttributeGroupProvider {
	
}
