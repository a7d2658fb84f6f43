/*
 * Disables a whole row when its PortID is a slave port with an extended buffer enabled, as
 * reported by LAGUtil. The rule only ever disables; it never re-enables rows that fail the test.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlne.im.fa.ethernet.LAGUtil;

import java.util.Iterator;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.event.AttributeStateChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class SwitchPortTrafficShapingLagSlaveRule 
extends EnhancedAbstractDefaultRule
implements IMC{

	public AttributeList evaluate(Object sourceContext, AttributeList expression, IContextProvider contextProvider, Object userData) {
		Attribute portId = expression.getAttribute("PortID");
		// A missing PortID, or one that is not an Integer, leaves the row unchanged.
		if (portId != null && portId.getValue() instanceof Integer){
			if (LAGUtil.getInstance().isEnabledExtendedBufferOnSlavePort(portId.getIntValue())){
				this.disableOneRow(sourceContext, expression);
			}
		}
		return null;
	}
	
	/**
	 * Fires one AttributeStateChangeEvent per attribute in the expression, each with no old value
	 * and FALSE as the new value, so every listed column of that source context is disabled.
	 */
	private void disableOneRow(Object sourceContext,AttributeList expression){
        AttributeList list = expression;
        Iterator<Attribute> it = list.iterator();
        AttributeStateChangeEvent event = null;
        while (it.hasNext()){
           Attribute att = it.next();
           event = new AttributeStateChangeEvent(sourceContext, att.getName(), null, Boolean.FALSE);
           this.firePropertyChange(event);
        }
	}

	/**
	 * LAGUsage is both the trigger and the declared destination, while the events themselves
	 * target every attribute of the row.
	 */
	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { "LAGUsage" };
	}
	
	@Override
	public String getDestinationAttributeName() {
		return "LAGUsage";
	}
}
