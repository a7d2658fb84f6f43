/*
 * Management interface for AAU, adding nothing to the attribute group provider.
 */
package com.ericsson.mlne.im.app.aau.physical;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

public interface AAUMBean extends IAttributeGroupProvider {

}
