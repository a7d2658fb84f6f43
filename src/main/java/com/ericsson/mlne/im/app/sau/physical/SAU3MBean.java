package com.ericsson.mlne.im.app.sau.physical;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

/**
 * Description: Management interface for the SAU3 plug-in unit.
 */
public interface SAU3MBean extends IAttributeGroupProvider {
 
}
