/*
 * Applies the inherited LAG handling to the user priority config table, with LagUsage as its
 * trigger and five listed columns as the attributes it enables.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

public class SwitchPortQoSPrioMappingLAGRule extends AbstractSwitchPortQoSLAGRule{

	@Override
	public String getDestinationAttributeName() {
		// Keeps only the text after the last dot, giving "SwitchPortUserPriorityConfigTable".
		return "com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortUserPriorityConfigTable".substring(
				"com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortUserPriorityConfigTable".lastIndexOf('.') + 1);
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { "LagUsage" };
	}
	protected String[] getAttributesToEnable() {
		return new String[]{"PortID","PortRole","LagUsage","LagName","DefaultUserPriority"};
	}

}
