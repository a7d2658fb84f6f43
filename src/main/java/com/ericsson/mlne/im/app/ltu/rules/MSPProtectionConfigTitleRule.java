/*
 * Switches the MSP protection form between ETSI and ANSI presentation whenever SDHInterfaceMode is
 * evaluated. A board counts as ANSI when its object id contains "LTU 155 ANSI". The rule then
 * fires events so that one generic header is shown and the other hidden. Inside a form model it
 * also retitles the border of the "MSPProtectionModify" group. Nothing is returned; the rule acts
 * only through the events and the title.
 */
package com.ericsson.mlne.im.app.ltu.rules;

import com.ericsson.client.appl.MLCraftFormViewer;

import javax.swing.border.TitledBorder;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.elements.Group;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Shows the ANSI header and APS title for LTU 155 ANSI boards, the ETSI header
 * and MSP title otherwise
 */
public class MSPProtectionConfigTitleRule extends AbstractDefaultRule {
    /**
     * Overwritten on every evaluate call with the result of the latest board check.
     */
    protected boolean isLTU155ansi = false;
    private final String[] sourceAttributes = { "SDHInterfaceMode" };

	public AttributeList evaluate(Object sourceContext,
			AttributeList sourceAttributes, IContextProvider callback,
			Object userData) {
		// The form model comes from the running viewer application, not from the callback, so that
		// viewer must already be registered with the application manager.
		MLCraftFormViewer view = (MLCraftFormViewer) ApplicationManager
				.getInstance().getApplication(MLCraftFormViewer.class);
		AxxFormContainer formContainer = view.getFormContainer();
		// Get the formmodel
		AxxFormModel formModel = formContainer.getModel();

		final MOID moid = (MOID) sourceContext;
	    // The source context must be a MOID. This is a substring match, so an id such as "LTU 155
	    // ANSI 1" takes the ANSI branch.
	    isLTU155ansi = moid.getObjectId().getId().indexOf("LTU 155 ANSI") >= 0;
		if (isLTU155ansi)
		{
			AttributeVisibilityChangeEvent event1 = new AttributeVisibilityChangeEvent(
					sourceContext, "GENERIC_HEADER_ETSI", null, false);
			firePropertyChange(event1);

			AttributeVisibilityChangeEvent event2 = new AttributeVisibilityChangeEvent(
					sourceContext, "GENERIC_HEADER_ANSI", null, true);
			firePropertyChange(event2);

			// The title changes only when the callback is a form model and the group node exists;
			// the header events fire either way.
			if (callback instanceof AxxFormModel) {
				AxxFormNode groupFormNode = formModel
						.getNode("MSPProtectionModify");

				if (groupFormNode != null) {
					Group group = (Group) formContainer
							.getComponent(groupFormNode);

					TitledBorder tb = (TitledBorder) group.getBorder();
					tb.setTitle("Modify APS Protection");
				}
			}
		} else {
			AttributeVisibilityChangeEvent event1 = new AttributeVisibilityChangeEvent(
					sourceContext, "GENERIC_HEADER_ETSI", null, true);
			firePropertyChange(event1);

			AttributeVisibilityChangeEvent event2 = new AttributeVisibilityChangeEvent(
					sourceContext, "GENERIC_HEADER_ANSI", null, false);
			firePropertyChange(event2);

			if (callback instanceof AxxFormModel) {
				AxxFormNode groupFormNode = formModel
						.getNode("MSPProtectionModify");

				if (groupFormNode != null) {
					Group group = (Group) formContainer
							.getComponent(groupFormNode);

					TitledBorder tb = (TitledBorder) group.getBorder();
					tb.setTitle("Modify MSP Protection");
				}
			}
		}
		return null;
	}
    
	@Override
	public String[] getSourceAttributeNames() {
		return sourceAttributes;
    }

    @Override
	public String getDestinationAttributeName() {
		// The destination is the same single attribute the rule listens to.
		return sourceAttributes[0];
	}
    
}
