package com.ericsson.mlne.im.app.ltu.physical;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

/**
 * Interface for the LTU mbeans
 */
public interface LTUMBean extends IAttributeGroupProvider {

}
