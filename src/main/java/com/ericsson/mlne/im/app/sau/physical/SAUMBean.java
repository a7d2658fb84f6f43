package com.ericsson.mlne.im.app.sau.physical;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

/**
 * Description: Management interface for the SAU plug-in unit.
 */
public interface SAUMBean extends IAttributeGroupProvider {

}
