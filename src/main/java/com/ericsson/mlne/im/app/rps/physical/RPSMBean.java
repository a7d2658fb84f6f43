/*
 * Marker interface for the RPS bean that adds nothing beyond attribute-group provision.
 */
package com.ericsson.mlne.im.app.rps.physical;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

public interface RPSMBean extends IAttributeGroupProvider
{
}
