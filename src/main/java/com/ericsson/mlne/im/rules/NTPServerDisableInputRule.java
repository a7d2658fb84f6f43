/*
 * Enables or disables the DcnNTPAddress form field based on the DcnNTPStatus value. The field is
 * disabled when the status text contains the label of enum value 1 of NTP_SERVICE_STATUS, and
 * enabled otherwise.
 */
package com.ericsson.mlne.im.rules;

import com.ericsson.client.appl.MLCraftFormViewer;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class NTPServerDisableInputRule extends AbstractDefaultRule {

	public AttributeList evaluate(Object sourceContext, AttributeList attList, IContextProvider contextProvider, Object userData) {

		Attribute ntpStatusAttr = attList.getAttribute("DcnNTPStatus");
 		// Without a status attribute in the list, the form is left unchanged.
 		if (ntpStatusAttr == null)
   		{
   			return null;
   		}
		MLCraftFormViewer view = (MLCraftFormViewer)ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
		AxxFormContainer container = view.getFormContainer();
		AxxFormModel model = container.getModel();
		
		String ntpStatus = ntpStatusAttr.getValue().toString();
		AxxFormNode noFormNode = model.getNode("DcnNTPAddress");
			if (noFormNode != null)
    		{
				// The comparison is a substring match on the label text, not on the numeric value,
				// so any status whose string form includes that label disables the field.
				AxxEnum dcnNTPStatus = new AxxEnum(1, "NTP_SERVICE_STATUS");
				if(ntpStatus.contains(dcnNTPStatus.getLabel()))
				{
				model.getNode("DcnNTPAddress").setProperty("enabled", false);
				}
			else
			{
				model.getNode("DcnNTPAddress").setProperty("enabled", true);
			}
		}
		
		// Returns null on every path; the only effect is the enabled property on the form node.
		return null;

	}

	/**
	 * {@inheritDoc}
	 *
	 * @see no.dravivio.mgt.rule.inf.IRule#getDestinationAttributeName()
	 */
	public String getDestinationAttributeName() {
		return new String("DcnNTPStatus");
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see no.dravivio.mgt.rule.inf.IRule#getSourceAttributeNames()
	 */
	public String[] getSourceAttributeNames() {
		return new String[] { "DcnNTPAddress" };
	}
}
