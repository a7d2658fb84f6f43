/*
 * Keeps CDVT in step with TrafficPolicingEnable. When policing is on, CDVT is sent again with a
 * constraint id chosen by ServiceCategory; when it is off, CDVT is set to null. The change goes
 * out through firePropertyChange, and evaluate returns null.
 */
package com.ericsson.mlne.im.app.aau.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class TrafficDescrPolicingRule extends EnhancedAbstractDefaultRule {
	private static final String[] sourceAttributes = new String[] { "TrafficPolicingEnable" };

	@Override
	public String[] getSourceAttributeNames() {
		return sourceAttributes;
	}

	@Override
	public String getDestinationAttributeName() {
		return "TrafficPolicingEnable";
	}

	public AttributeList evaluate(Object context, AttributeList attributeList,
			IContextProvider contextProvider, Object userData) {
		AttributeValueChangeEvent valueChangeEvent;
		if (context == null) {
			return null;
		}
		Boolean enable = attributeList
				.getAttribute(sourceAttributes[0]).getBooleanValue();
		if (attributeList.getAttribute("ServiceCategory") == null) {
			return null;
		}
		int Category = ((AxxEnum) attributeList
				.getAttribute("ServiceCategory").getValue()).value();
		String cdvtCID = "DOUBLE_*_4_0";
		// Categories above 2 switch the constraint id: category 3 gives DOUBLE_*_20_0, while
		// categories 1 and 2 keep DOUBLE_*_4_0.
		if (Category > 2)
			cdvtCID = "DOUBLE_*_20_0";

		if (enable) {
			Object value = attributeList
					.getAttribute("CDVT").getValue();
			// An unset CDVT falls back to 0.25. An existing value keeps its number, and only its
			// constraint id is replaced.
			double v = 0.25;
			if (value != null)
				v = ((AxxStepDouble) value).doubleValue();
			valueChangeEvent = new AttributeValueChangeEvent(context,
					"CDVT", null, new AxxStepDouble(v, cdvtCID));
		} else
			valueChangeEvent = new AttributeValueChangeEvent(context,
					"CDVT", null, null);
		firePropertyChange(valueChangeEvent);

		return null;
	};
}
