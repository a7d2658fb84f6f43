/*
 * Management interface for E1 beans, adding nothing to the attribute group provider contract.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

public interface E1MBean extends IAttributeGroupProvider
{

}
