package com.ericsson.mlcraft.client.gui.forms.elements.attributegroup;

import javax.swing.JComponent;

import no.dravivio.mgt.Attribute;

/**
 * <p>
 * Defines a minimal set of methods that each AttributeDisplay (used by an IAttributeGroup) should
 * fulfill. AttributeDisplays can for example be implemented as JTextField, JList or some custom
 * defined component.
 */
public interface IAttributeDisplay {

    /**
     * Updates the AttributeDisplay with a new attribute
     * 
     * @param attr the new attribute
     */
    public void update(Attribute attr);

    /**
     * Returns the component showing the label of the attribute display.
     * 
     * @return the component showing the label of the attribute display.
     */
    public JComponent getLabel();

    /**
     * Returns the component showing the value of the attribute display
     * 
     * @return the component showing the value of the attribute display
     */
    public JComponent getValue();

}
