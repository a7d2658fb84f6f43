/*
 * Empty interface that only extends IAttributeGroupProvider and declares nothing itself.
 */
package com.ericsson.mlne.im.barebone.npu;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

public interface CN_710MBean extends IAttributeGroupProvider
{

}
