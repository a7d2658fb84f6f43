package com.ericsson.mlne.im.fa.ethernet_im;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

/**
 * MBean interface for the RL IME.
 * 
 * @see IAttributeGroupProvider
 */
public interface RLImeMBean extends IAttributeGroupProvider {
}
