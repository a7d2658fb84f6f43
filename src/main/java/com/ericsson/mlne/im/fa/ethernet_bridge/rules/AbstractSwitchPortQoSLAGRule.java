/*
 * Base for switch port QoS rules that react to the LAG usage attribute: a subclass names the
 * attributes to turn back on, and evaluate either disables or enables them.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public abstract class AbstractSwitchPortQoSLAGRule extends EnhancedAbstractDefaultRule implements
		IMC {

	protected abstract String[] getAttributesToEnable();



	public AttributeList evaluate(final Object context,
			final AttributeList inAtts, final IContextProvider contextProvider,
			final Object userData) {

		// Check "LAG usage"
		final Attribute lagAttribute = inAtts
				.getAttribute(getSourceAttributeNames()[0]);
		final AxxEnum lagUsage = (AxxEnum) lagAttribute.getValue();
		// A usage value of 3 disables every attribute in the incoming list on the context; any
		// other value enables only the subclass's list.
		if (lagUsage.value() == 3) {
			disableAttributes(context,inAtts.getNames());
		} else {
			enableAttributes(context,getAttributesToEnable());
		}
		return null;
	}

}
