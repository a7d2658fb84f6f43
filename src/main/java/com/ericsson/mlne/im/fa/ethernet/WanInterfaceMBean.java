/*
 * Declares a management interface whose only contract is the inherited attribute-group provider
 * methods.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

public interface WanInterfaceMBean extends IAttributeGroupProvider {
}
