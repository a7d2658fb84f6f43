/*
 * Fixes the displayed size of the static routing groups when the form handler is installed.
 * installHandler keeps the form's model and sizes each of three named groups through setGroupSize;
 * uninstallHandler does nothing.
 */
package com.ericsson.mlne.im.rules;

import java.awt.Dimension;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.gui.forms.IFormHandler;

public class StaticRoutingHandler implements IFormHandler {

    protected AxxFormModel model;
    /**
     * groupLength is passed as the Dimension width (200) and groupWidth as its height (300).
     */
    private final int groupLength = 200;
    private final int groupWidth = 300;

    @Override
    public void installHandler(final ApplicationContext appContext, final AxxFormContainer form) {
        // model must be set before setGroupSize runs, because it looks the groups up in it.
        model = form.getModel();
        setGroupSize("Static Routing", form);
        setGroupSize("Static Routing IPv4", form);
        setGroupSize("Static Routing IPv6", form);
    }

    public void uninstallHandler(final ApplicationContext appContext, final AxxFormContainer form) {
        // DO NOTHING

    }

    private void setGroupSize(final String groupId, final AxxFormContainer form) {
        AxxFormNode subjectNode = model.getNode(groupId);
        // Groups missing from the form are skipped. Preferred, minimum and maximum sizes all get
        // the same value, so layout keeps the group at 200 by 300.
        if (subjectNode != null) {
            IFormElement formElement = form.getElement(subjectNode);
            formElement.getFormComponent(form, model, subjectNode, null).setPreferredSize(new Dimension(groupLength, groupWidth));
            formElement.getFormComponent(form, model, subjectNode, null).setMinimumSize(new Dimension(groupLength, groupWidth));
            formElement.getFormComponent(form, model, subjectNode, null).setMaximumSize(new Dimension(groupLength, groupWidth));
        }
    }
}
