/*
 * Declares no members of its own beyond those of IAttributeGroupProvider.
 */
package com.ericsson.mlne.im.app.sxu.interfaces;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

public interface VC4MBean extends IAttributeGroupProvider {
	
}
