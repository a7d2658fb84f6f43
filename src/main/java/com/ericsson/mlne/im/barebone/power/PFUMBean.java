package com.ericsson.mlne.im.barebone.power;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

/**
 * Management interface exposing only the attribute group provider operations.
 */
public interface PFUMBean extends IAttributeGroupProvider 
{
    // Nothing to add to IAttributeGroupProvider.
}
