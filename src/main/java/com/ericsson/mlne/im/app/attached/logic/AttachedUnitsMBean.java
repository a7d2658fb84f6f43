/*
 * Management interface that only inherits the attribute-group provider methods.
 */
package com.ericsson.mlne.im.app.attached.logic;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

	public interface AttachedUnitsMBean extends IAttributeGroupProvider {
	}
