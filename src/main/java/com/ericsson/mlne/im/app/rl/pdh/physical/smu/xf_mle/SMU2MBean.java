/*
 * Marks the SMU2 bean as an attribute-group provider that declares no extra methods.
 */
package com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

public interface SMU2MBean extends IAttributeGroupProvider {
}
