/*
 * Management interface for SXU3 that adds nothing to IAttributeGroupProvider.
 */
package com.ericsson.mlne.im.app.sxu.physical;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

public interface SXU3MBean extends IAttributeGroupProvider {
}
