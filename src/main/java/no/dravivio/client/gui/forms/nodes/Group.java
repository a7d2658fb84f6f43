package no.dravivio.client.gui.forms.nodes;

import no.dravivio.client.gui.forms.AxxFormNode;

/**
 * Node that groups other nodes (shown as a titled group).
 */
public class Group extends AxxFormNode {

    public Group() {
        setTag("group");
    }
}
