package com.ericsson.mlcraft.client.gui.forms.elements;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;

import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.gui.forms.elements.UnknownElement;

/**
 * Helper class for resizing a form element.
 *
 */
public class FormElementResizeHelper {

    private AxxFormModel model;
    private AxxFormContainer form;

    /**
     * Creates an instance of this class.
     *
     * @param form
     *            The form containing the element to resize.
     * @return The new helper.
     */
    public static FormElementResizeHelper constructFormElementResizeHelper(AxxFormContainer form) {
        return new FormElementResizeHelper(form);
    }

    private FormElementResizeHelper(AxxFormContainer form) {
        this.form = form;
        this.model = form.getModel();
    }

    /**
     * Resizes the element by setting the preferred, minimum and maximum size of the element.
     *
     * @param elementId
     *            The id of the element to resize.
     * @param fixedSize
     *            The new size.
     */
    public void setFixedFormElementSize(String elementId, Dimension fixedSize) {
        // All three sizes are set to the same dimension so layout managers can neither grow nor
        // shrink the element.
        setPreferredFormElementSize(elementId, fixedSize);
        setMinimumFormElementSize(elementId, fixedSize);
        setMaximumFormElementSize(elementId, fixedSize);
    }

    /**
     * Resizes the element by setting the preferred size of the element.
     *
     * @param elementId
     *            The id of the element to resize.
     * @param preferredSize
     *            The new size.
     */
    public void setPreferredFormElementSize(String elementId, Dimension preferredSize) {
        // Each call asks the element for its component again. Whether that returns the displayed
        // instance or a fresh one depends on the element's getFormComponent.
        getFormElement(elementId).getFormComponent(form, model, getFormNode(elementId), null).setPreferredSize(preferredSize);
    }

    /**
     * Resizes the element by setting the minimum size of the element.
     *
     * @param elementId
     *            The id of the element to resize.
     * @param minimumSize
     *            The new size.
     */
    public void setMinimumFormElementSize(String elementId, Dimension minimumSize) {
        getFormElement(elementId).getFormComponent(form, model, getFormNode(elementId), null).setMinimumSize(minimumSize);
    }

    /**
     * Resizes the element by setting the maximum size of the element.
     *
     * @param elementId
     *            The id of the element to resize.
     * @param maximumSize
     *            The new size.
     */
    public void setMaximumFormElementSize(String elementId, Dimension maximumSize) {
        getFormElement(elementId).getFormComponent(form, model, getFormNode(elementId), null).setMaximumSize(maximumSize);
    }

    private IFormElement getFormElement(String elementId) {
        AxxFormNode formNode = getFormNode(elementId);
        // An unknown id yields a placeholder element instead of null, so the size setters still
        // have a component to act on and do not throw.
        return formNode == null ? new EmptyFormElement() : form.getElement(formNode);
    }

    private AxxFormNode getFormNode(String elementId) {
        return model.getNode(elementId);
    }

    /**
     * Placeholder used for unknown element ids. Any size set on its new UnknownElement is lost
     * because that component is never added to a form.
     */
    private class EmptyFormElement implements IFormElement {

        @Override
        public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value) {
            return new UnknownElement();
        }

        @Override
        public Object getConstraints(AxxFormNode node) {
            return new Object();
        }

    }
}
