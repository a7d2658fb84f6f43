package no.dravivio.client.gui.forms.nodes;

import no.dravivio.client.gui.forms.AxxFormNode;

/**
 * Node of an attribute of a managed object; its value is the attribute value.
 */
public class Attribute extends AxxFormNode {

    public Attribute() {
        setTag("attribute");
    }
}
