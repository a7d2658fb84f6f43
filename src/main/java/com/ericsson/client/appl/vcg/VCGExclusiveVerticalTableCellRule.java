/*
 * Keeps a boolean column exclusive across the table. When the destination attribute of the source
 * row becomes true, every other context whose same attribute is true is changed to false through
 * propertyValueChange. The rule makes those changes itself and returns null instead of an
 * attribute list.
 */
package com.ericsson.client.appl.vcg;

import java.util.HashMap;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class VCGExclusiveVerticalTableCellRule extends AbstractDefaultRule
{
	public VCGExclusiveVerticalTableCellRule(String destinationAttribute)
	{
		super(new String[] { destinationAttribute }, destinationAttribute);
	}

	public AttributeList evaluate(Object sourceContext, AttributeList requestingDestinationAttributes, IContextProvider callback, Object userData)
	{
		/*
		 * When the checking is done, we will recalculate all other instances to CHECK_OFF, unless they are already
		 * CHECK_OFF
		 */
		Attribute att = requestingDestinationAttributes.getAttribute(getDestinationAttributeName());
		if (att.getValue().equals((Boolean)true))
		{
			Object[] contexts = callback.getContexts();
			for (Object object : contexts)
			{
				MOID id = callback.getMOID(object);
				// Rows are told apart by comparing their MOID with the source's "Id" entry, so the
				// source row keeps its true value and rows that are already false are left
				// untouched.
				if (id != null && id.compareTo((MOID) ((HashMap)sourceContext).get("Id")) != 0 && callback.getValue(object, getDestinationAttributeName()) != null && callback.getValue(object, getDestinationAttributeName()).equals(true))
				{
					this.propertyValueChange(id, false, true, userData);
				}
			}
		}
		return null;
	}
}
