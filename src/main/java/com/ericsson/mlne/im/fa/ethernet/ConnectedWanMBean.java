/*
 * Declares no members; it only extends IAttributeGroupProvider for the WAN bean.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

public interface ConnectedWanMBean extends IAttributeGroupProvider{

}
