/*
 * Shows a field as a label alone: a plain JLabel, or a CommandLink carrying the field's label
 * command when one is set. It sets no value component and adds no update behaviour.
 */
package com.ericsson.mlcraft.client.gui.forms.elements.attributegroup;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * An attribute display variant, showing only the attribute label.
 */
public class LabelDisplay extends AttributeDisplay {

	private static final long serialVersionUID = -8639840219793115694L;

	public LabelDisplay() {
        super();
    }
    
    public LabelDisplay(final FieldInfo fieldInfo, IAttributeGroup attrGroup) {
        super(fieldInfo, attrGroup);

        JLabel labelComp;
        if (fieldInfo.getLabelCmd()==null) {
            labelComp = new JLabel(fieldInfo.getLabel());
        }
        else {
            labelComp = new CommandLink(fieldInfo.getMoid(), fieldInfo.getLabel(), fieldInfo.getLabelCmd());
        }
    	Font font = labelComp.getFont();
    	// XOR flips the bold bit of the base font; the size is then the base font size times the
    	// field's label factor.
    	if (fieldInfo.boldLabel()) font = font.deriveFont(font.getStyle() ^ Font.BOLD);
    	font = font.deriveFont((float) (MLCraftConstants.MLC_FONT_SZ * fieldInfo.getLabelSize()));
    	labelComp.setFont(font);
    	labelComp.setHorizontalAlignment(fieldInfo.getLabelAlign());
    	labelComp.setName("Label("+fieldInfo.getLabel()+")");
    	setLabel(labelComp);
    	updatePreferredSize(fieldInfo);
    }
}
