/*
 * Checks AttributeGroupModel through its root node: a value set via the model reads back
 * unchanged, and a lookup by MOID and id finds the node holding both properties.
 */
package com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup;

import static org.junit.Assert.assertEquals;

import no.dravivio.mgt.MOID;

import org.junit.Test;

public class AttributeGroupModelTest {

    @Test
    public void valueSetOnANodeIsReadBack() {
        AttributeGroupModel model = new AttributeGroupModel();
        AttributeGroupNode node = model.getRoot();

        model.setValue(node, "42");

        assertEquals("42", model.getValue(node));
    }

    @Test
    public void nodeIsFoundByItsMoidAndId() {
        AttributeGroupModel model = new AttributeGroupModel();
        AttributeGroupNode node = model.getRoot();
        MOID moid = new MOID("Lan", "1", null);
        node.setProperty(AttributeGroupConstants.ATTR_ID, "Speed");
        node.setProperty(AttributeGroupConstants.ATTR_MOID, moid.toString());

        // Only the root has these two properties set, so exactly one match is expected.
        assertEquals(1, model.getNodes(moid, "Speed").length);
    }
}
