/*
 * Declares no members beyond those of IAttributeGroupProvider.
 */
package com.ericsson.mlne.im.barebone.npu;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

public interface NPU_1003_MBean extends IAttributeGroupProvider{
	//marker interface
}
