package no.dravivio.client.gui.forms.nodes;

import no.dravivio.client.gui.forms.AxxFormNode;

/**
 * Node of a tabbed pane; each child is a tab.
 */
public class Tabs extends AxxFormNode {

    public Tabs() {
        setTag("tabs");
    }
}
