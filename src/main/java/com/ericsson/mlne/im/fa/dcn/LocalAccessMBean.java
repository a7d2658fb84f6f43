/*
 * Declares no members of its own; its whole contract is IAttributeGroupProvider.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

public interface LocalAccessMBean extends IAttributeGroupProvider {

}
