package com.ericsson.mlcraft.client.gui.forms.elements.attributegroup;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;

import javax.swing.JLabel;

/**
 * <p>
 * An empty cell of an attribute group. It takes one column of the grid, as wide and high as the
 * label width and height of its FieldInfo, and shows nothing.
 */
public class SpaceDisplay extends AttributeDisplay {

    /** The serial version UID **/
    private static final long serialVersionUID = 4183790637245610914L;

    /**
     * Constructs a SpaceDisplay object
     * 
     * @param fi the FieldInfo configuration object
     */
    public SpaceDisplay(FieldInfo fi) {
        // There is no value component, so the space is its label cell alone.
        super(fi, null);

        // An empty JLabel draws nothing but still occupies its grid cell.
        JLabel labelComp = new JLabel();
        labelComp.setName("Space");
        setLabel(labelComp);

        // A configured label width or height gives the space its size.
        updatePreferredSize(fi);
    }
}
