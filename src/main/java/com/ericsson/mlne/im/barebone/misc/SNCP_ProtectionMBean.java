package com.ericsson.mlne.im.barebone.misc;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

/**
 * Mbean interface.
 */
public interface SNCP_ProtectionMBean extends IAttributeGroupProvider
{

}
