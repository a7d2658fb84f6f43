/*
 * Form rule triggered by ClockRecoveryMode that changes RtpHeader from enum value 2 to value 1
 * when Interface is non-zero and both X1ClockSource and ClockRecoveryMode are 3. The new value is
 * written straight into the RtpHeader form node rather than through propertyValueChange. The node
 * is marked edited only when ClockRecoveryMode was edited. The rule returns null in every case.
 */
package com.ericsson.mlne.im.fa.ces.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Sets the RtpHeader attribute in the Forms depending on interface, clock source and clock recovery mode
 */
public class PwRtpHeaderRule extends EnhancedAbstractDefaultRule {

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule#evaluate(Object, no.dravivio.mgt.AttributeList,
	 *      no.dravivio.mgt.rule.inf.IContextProvider, Object)
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
		if (callback instanceof AxxFormModel) {
			AxxEnum connectedInterface = (AxxEnum) list.getAttribute("Interface").getValue();
			AxxEnum clockSource = (AxxEnum) list.getAttribute("X1ClockSource").getValue();
			AxxEnum clockRecoverMode = (AxxEnum) list.getAttribute("ClockRecoveryMode").getValue();

			AxxFormNode clockRecoverModeNode;
			AxxFormNode rtpHeaderNode;

			clockRecoverModeNode = ((AxxFormModel) callback).getNode("ClockRecoveryMode");
			rtpHeaderNode = ((AxxFormModel) callback).getNode("RtpHeader");

			// Only a header currently at 2 is changed; any other value, including the 1 this rule
			// writes, is left alone, so running the rule again has no effect.
			if (((AxxEnum) rtpHeaderNode.getValue()).value() == 2) {
				if (connectedInterface.value() != 0 && clockSource.value() == 3 && clockRecoverMode.value() == 3) {
					rtpHeaderNode.setValue(new AxxEnum(1, "TRUTH_VALUE"));
					// When ClockRecoveryMode was not edited, the value changes but the node's
					// edited flag stays as it was.
					if (clockRecoverModeNode.isEdited() && !rtpHeaderNode.isEdited()) {
						rtpHeaderNode.setEdited(true);
					}
				}
			}
		}
		return null;
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { "ClockRecoveryMode" };
	}

	@Override
	public String getDestinationAttributeName() {
		return "RtpHeader";
	}
}
