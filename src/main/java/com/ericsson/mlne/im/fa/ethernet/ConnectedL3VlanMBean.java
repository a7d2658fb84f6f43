/*
 * Declares no members; it only extends IAttributeGroupProvider for L3 VLANs.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

public interface ConnectedL3VlanMBean extends IAttributeGroupProvider {

}
