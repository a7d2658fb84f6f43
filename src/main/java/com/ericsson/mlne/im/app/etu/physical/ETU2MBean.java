/*
 * Management interface adding nothing beyond the IAttributeGroupProvider methods.
 */
package com.ericsson.mlne.im.app.etu.physical;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

public interface ETU2MBean extends IAttributeGroupProvider {
}
