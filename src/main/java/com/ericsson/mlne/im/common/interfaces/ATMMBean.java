/*
 * Marker interface for ATM MBeans; it adds no members to IAttributeGroupProvider.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

public interface ATMMBean extends IAttributeGroupProvider {
}
