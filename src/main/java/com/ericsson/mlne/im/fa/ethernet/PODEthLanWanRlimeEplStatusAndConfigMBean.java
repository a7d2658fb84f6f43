/*
 * Declares no members of its own beyond those inherited from IAttributeGroupProvider.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

public interface PODEthLanWanRlimeEplStatusAndConfigMBean extends IAttributeGroupProvider {

}
