/*
 * Management interface for Bridge beans, adding nothing to the attribute group provider contract.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

public interface BridgeMBean extends IAttributeGroupProvider
{

}
