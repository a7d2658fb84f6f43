package com.ericsson.mlcraft.client.gui.forms.elements.attributegroup;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;

/**
 * <p>
 * Base interface for classes handling attributes in groups, or specifically can give access to the
 * AxxFormModel/AxxFormNode where the actual attributes and data to be used for this attribute
 * group are located.
 */
public interface IAttributeGroup {

    /**
     * Returns the AxxFormModel to which this AttributeDisplay is bound to.
     * 
     * @return the AxxFormModel to which this AttributeDisplay is bound to.
     */
    public AxxFormModel getModel();

    /**
     * Returns the navigation node where the attribute is located (via the preceeding
     * IAttributeGroupNode).
     * 
     * @return the navigation node where the attribute is located.
     */
    public AxxFormNode getNode();

}
