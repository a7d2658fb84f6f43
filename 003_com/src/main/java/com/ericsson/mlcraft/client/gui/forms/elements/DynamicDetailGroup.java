/*
 * When a Table raises an event with non-null data, the group moves the node's "moid" property to
 * "OldMoid", sets "moid" from the row's "Id" entry and clears the node's value; cleanup also runs
 * the node's own cleanUp.
 */
package com.ericsson.mlcraft.client.gui.forms.elements;

import java.util.Map;

import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.elements.Group;
import no.dravivio.client.gui.forms.nodes.Table;

public class DynamicDetailGroup extends Group {

    private static final long serialVersionUID = -6092518280054295692L;

    private static final String ATTR_OLDMOID = "OldMoid";
    private static final String ATTR_ID = "Id";

    @Override
    public void handleEvent(AxxFormNode source, Object data) {
        super.handleEvent(source, data);
        if ((source instanceof Table) && (data != null)) {
            // OldMoid must be copied before moid is overwritten, otherwise both would hold the new
            // id.
            node.setProperty(ATTR_OLDMOID, node.getProperty("moid"));
            // Table event data must be a Map of strings; a row with no Id entry sets moid to null.
            node.setProperty("moid", ((Map<String, String>) data).get(ATTR_ID));
            node.setValue(null);
        }

    }

    @Override
    public void cleanUp() {
        // After the base cleanup, node is cast to the nodes-package DynamicDetailGroup, so this
        // element requires that node type.
        super.cleanUp();
        ((com.ericsson.mlcraft.client.gui.forms.nodes.DynamicDetailGroup)node).cleanUp();
    }

}
