package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

/**
 * MBean interface for the X2 interface.
 * 
 */
public interface X2MBean extends IAttributeGroupProvider{
}
