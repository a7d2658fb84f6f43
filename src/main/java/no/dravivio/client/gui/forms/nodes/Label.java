package no.dravivio.client.gui.forms.nodes;

import no.dravivio.client.gui.forms.AxxFormNode;

/**
 * Node of a text label.
 */
public class Label extends AxxFormNode {

    public Label() {
        setTag("label");
    }
}
