/*
 * Empty bean interface that only inherits the attribute-group provider contract.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

public interface CurrentVLANsMBean extends IAttributeGroupProvider {

}
