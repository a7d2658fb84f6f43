package com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AttributeGroupModelTest {

    @Test
    public void valueSetOnANodeIsReadBack() {
        AttributeGroupModel model = new AttributeGroupModel();
        AttributeGroupNode node = model.getRoot();

        model.setValue(node, "42");

        assertEquals("42", model.getValue(node));
    }
}
