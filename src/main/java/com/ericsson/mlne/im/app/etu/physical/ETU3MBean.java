package com.ericsson.mlne.im.app.etu.physical;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

/**
 * Interface for the ETU3 managed object.
 */
public interface ETU3MBean extends IAttributeGroupProvider
{
}
