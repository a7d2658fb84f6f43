/*
 * Management interface for X3, adding only the attribute-group provider contract.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

public interface X3MBean extends IAttributeGroupProvider
{
}
