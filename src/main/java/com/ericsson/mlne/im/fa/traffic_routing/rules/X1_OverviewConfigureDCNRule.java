/*
 * Rule that shows the CONFIGURE_DCN_OVER_TRAFFIC property only when the telecom standard value is
 * 1 and InterfaceTypeSideB holds value 6. It hides the property otherwise, including when that
 * attribute is null.
 */
package com.ericsson.mlne.im.fa.traffic_routing.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.MLNEUtil;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class X1_OverviewConfigureDCNRule extends EnhancedAbstractDefaultRule{
	private static final String[] SOURCES = { "InterfaceTypeSideB", };
	private static final String DESTINATION = "CONFIGURE_DCN_OVER_TRAFFIC";
	
	public X1_OverviewConfigureDCNRule() {
		super(DESTINATION , SOURCES);
	}

	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList sourceAttributes,
			IContextProvider callback, Object userData) {
		// The cast requires the attribute to be present in sourceAttributes and to hold an AxxEnum
		// or null.
		AxxEnum InterfaceTypeSideB = (AxxEnum) sourceAttributes.getAttribute(SOURCES[0]).getValue();
		if ( MLNEUtil.getTelecomStandard().value() == 1 && InterfaceTypeSideB != null && InterfaceTypeSideB.getValue().equals(6) ) {
			propertyVisibilityChange(sourceContext, true, userData);
		} else {
			propertyVisibilityChange(sourceContext, false, userData);
		}
		// The rule acts only through the visibility change and returns no attributes.
		return null;
	}
}
