/*
 * Marker type for MMU MBeans, adding nothing to IAttributeGroupProvider.
 */
package com.ericsson.mlne.im.app.rl.common.physical.mmu;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

public interface MMUMBean extends IAttributeGroupProvider {

    // no methods defined

}
