/*
 * Marker MBean interface for DCN that only inherits IAttributeGroupProvider.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

public interface DCNMBean extends IAttributeGroupProvider {

}
