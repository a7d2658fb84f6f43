/*
 * Declares no operations of its own; the PNM MBean contract is exactly the attribute-group
 * provider interface it extends.
 */
package com.ericsson.mlne.im.barebone.npu;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

public interface PNM_1001_MBean extends IAttributeGroupProvider {
	
}
