/*
 * Names PhysAddress as both the only source attribute and the destination attribute of the
 * inherited NEBridgeRule behaviour.
 */
package com.ericsson.mlne.im.common.interfaces;

public class EBridgeRule extends NEBridgeRule {

	@Override
	public String getDestinationAttributeName() {
		return "PhysAddress";
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[]{"PhysAddress"};
	}
}
