package no.dravivio.client.gui.forms.nodes;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;

/**
 * Node of an attribute of a managed object; its value is the attribute value.
 */
public class Attribute extends AxxFormNode {

    public Attribute() {
        setTag("attribute");
    }

    /**
     * The model reads the value, with the other attributes of the object in one batch.
     */
    public boolean fetch(AxxFormModel formModel) throws Exception {
        return false;
    }

    /**
     * The model writes the value, with the other edited attributes of the object.
     */
    public boolean commit(AxxFormModel formModel) throws Exception {
        return false;
    }
}
