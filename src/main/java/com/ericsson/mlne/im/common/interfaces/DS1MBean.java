/*
 * Management interface for DS1 beans, adding nothing to the attribute group provider contract.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

public interface DS1MBean extends IAttributeGroupProvider
{

}
