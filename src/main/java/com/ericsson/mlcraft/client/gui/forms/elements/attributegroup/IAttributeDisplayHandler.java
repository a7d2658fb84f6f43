package com.ericsson.mlcraft.client.gui.forms.elements.attributegroup;

import no.dravivio.mgt.Attribute;

/**
 * <p>
 * Interface for handlers (callback objects) for IAttributeDisplays. The callback methods will be
 * called before and after an attributes value is updated. Note that this handler method should be
 * used with care and implemented in the last fashion possible, as it may hamper the performance of
 * any part of the GUI.
 */
public interface IAttributeDisplayHandler {

    /**
     * Method that is called before the value of the attribute is shown.
     * 
     * @param attr the Attribute object with the new (not shown) value of the attribute
     * @param ad the AttributeDisplay object that will be updated with attr
     */
    public void preUpdate(Attribute attr, AttributeDisplay ad);

    /**
     * Method that is called after the value of the attribute is shown.
     * 
     * @param attr the Attribute object with the new (shown) value of the attribute
     * @param ad the AttributeDisplay object that is updated with attr
     */
    public void postUpdate(Attribute attr, AttributeDisplay ad);

}
