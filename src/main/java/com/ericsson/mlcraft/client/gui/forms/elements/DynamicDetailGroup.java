package com.ericsson.mlcraft.client.gui.forms.elements;

import java.util.Map;

import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.elements.Group;
import no.dravivio.client.gui.forms.nodes.Table;

/**
 * This class extends Group class in form model. It follows the row selected in a table by
 * updating the 'moid' property of its node.
 *
 */
public class DynamicDetailGroup extends Group {

    private static final long serialVersionUID = -6092518280054295692L;
    /**
     * The previous moid is stored under this key before it is replaced, so that the node can still
     * see the earlier selection.
     */
    private static final String ATTR_OLDMOID = "OldMoid";
    private static final String ATTR_ID = "Id";

    /**
     * Handles an event from a table node by setting 'moid' property on this node.
     */
    @Override
    public void handleEvent(AxxFormNode source, Object data) {
        super.handleEvent(source, data);
        // Only table events carrying a row map change the moid. The value is then cleared so it
        // will be reloaded for the new object.
        if (source instanceof Table && data != null) {
            node.setProperty(ATTR_OLDMOID, node.getProperty("moid"));
            node.setProperty("moid", ((Map<?, ?>) data).get(ATTR_ID));
            node.setValue(null);
        }
    }

    @Override
    public void cleanUp() {
        // The node is cast to the nodes-package DynamicDetailGroup, so this element expects to be
        // paired only with that node type.
        if (this.node != null) {
            ((com.ericsson.mlcraft.client.gui.forms.nodes.DynamicDetailGroup) this.node).cleanUp();
        }
        super.cleanUp();
    }

}
