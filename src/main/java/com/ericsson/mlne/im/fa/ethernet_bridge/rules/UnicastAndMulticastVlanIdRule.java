/*
 * Abstract rule that, on initialisation (userData set, sourceContext null), reads the VLAN chosen
 * in the active VLANFilter form and feeds its number into the VlanId attribute through
 * propertyValueChange, passing userData as both source and user data.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.UIUtils;

import java.util.Collection;

import javax.swing.JComponent;

import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.elements.Attribute;
import no.dravivio.common.val.AxxMOIDEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

abstract class UnicastAndMulticastVlanIdRule extends AbstractDefaultRule implements IMC
{

	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData)
	{
		AxxMOIDEnum selectedVlan = null;
		// initialisation
		if (userData != null && sourceContext == null)
		{
			MLCraftFormViewer view = UIUtils.getActiveFormViewer("VLANFilter");

			AxxFormContainer formContainer = view.getFormContainer();
			Collection<JComponent> comps = formContainer.getFormComponents();
			Attribute vlanFilter = null;

			Attribute attr = null;
			// Scans every Attribute component on the form; if several map to the VLANFilter node,
			// the value of the last one wins.
			for (JComponent comp : comps)
			{

				if (comp instanceof Attribute)
				{
					attr = (Attribute)comp;
					AxxFormNode node = formContainer.getNode(attr);
					if (node != null)
					{
						if ("VLANFilter".equals(node.getId()))
						{
							vlanFilter = attr;
							selectedVlan = (AxxMOIDEnum)vlanFilter.getCellEditorValue();

						}
					}
				}

			}

			// Throws if no VLANFilter attribute was found, since selectedVlan stays null.
			if (selectedVlan.getValue().toString().length() != 0)
			{
				// The VLAN value's text is parsed as a decimal long; text that is not a number
				// makes Long.valueOf throw NumberFormatException.
				long vlanId = Long.valueOf(selectedVlan.getValue().toString());
				propertyValueChange(userData, vlanId, null, userData);
			}

		}
		return null;
	}

	@Override
	public String[] getSourceAttributeNames()
	{
		// VlanId is both the source and the destination attribute of this rule.
		return new String[] { "VlanId" };
	}

	@Override
	public String getDestinationAttributeName()
	{
		return "VlanId";
	}

}
