/*
 * Empty interface extending IAttributeGroupProvider, adding no members of its own.
 */
package com.ericsson.mlne.im.app.rl.common.logical.hop;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

public interface Radio_Link_HopsMBean extends IAttributeGroupProvider {

}
