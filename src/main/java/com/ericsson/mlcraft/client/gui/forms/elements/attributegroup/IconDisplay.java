/*
 * Renders one attribute as a label next to an icon whose image file path is computed from the
 * attribute value by a string transformer named by the field's template. The constructor resolves
 * the transformer once, keeping it only when its class matches, and builds a transparent panel
 * holding the icon label. Each doUpdate maps the value to a path, loads the icon and applies
 * visibility. Without a usable transformer the icon is never set.
 */
package com.ericsson.mlcraft.client.gui.forms.elements.attributegroup;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import no.dravivio.bs.BSLookup;
import no.dravivio.common.Logger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.funcfac.Function;
import no.dravivio.mgt.funcfac.FunctionException;
import no.dravivio.mgt.funcfac.FunctionFactoryMBean;

/**
 * An attribute display variant, showing the attribute value as an icon.
 */
public class IconDisplay extends AttributeDisplay {

	private static final long serialVersionUID = 8447081114549609671L;

	private String iconPath;

	private FunctionFactoryMBean ffm;
    private Function func;
    private JPanel parent;
    
    private JLabel valueInnerComp;

    public IconDisplay() {
        super();
    }
    
    public IconDisplay(final FieldInfo fieldInfo, IAttributeGroup attrGroup) {
        super(fieldInfo, attrGroup);

    	ffm = (FunctionFactoryMBean)BSLookup.getFunctionFactoryMBean();
        String template = fieldInfo.getTemplate();
        if (template != null) {
            try {
                // On FunctionException func stays null; a function whose class name does not start
                // with the string transformer name is also discarded.
                func = ffm.getFunction(template);
                String funcClass = func.getClass().getName();
                if (!funcClass.startsWith("no.dravivio.mgt.funcfac.type.StringTransformer")) {
                    func = null;
                }
            }
            catch(FunctionException ex) {
                Logger.getLogger().warn(ex);
            }
        }
        
        JLabel labelComp;
        if (fieldInfo.getLabelCmd()==null) {
            labelComp = new JLabel(fieldInfo.getLabel());
        }
        else {
            labelComp = new CommandLink(fieldInfo.getMoid(), fieldInfo.getLabel(), fieldInfo.getLabelCmd());
        }

        Font font = labelComp.getFont();
    	if (fieldInfo.boldLabel()) font = font.deriveFont(font.getStyle() ^ Font.BOLD);
    	// Label size is the base font size times the field's label factor, cast to float so the
    	// point-size overload of deriveFont is chosen.
    	font = font.deriveFont((float) (MLCraftConstants.MLC_FONT_SZ * fieldInfo.getLabelSize()));
    	labelComp.setFont(font);
    	
        labelComp.setHorizontalAlignment(fieldInfo.getLabelAlign());
        labelComp.setName("Label("+fieldInfo.getLabel()+")");
        setLabel(labelComp);

        if (fieldInfo.getValCmd()==null) {
            valueInnerComp = new JLabel();
        }
        else {
            valueInnerComp = new CommandLink(fieldInfo.getMoid(), "", fieldInfo.getValCmd());
        }

        JPanel valueComp = new JPanel();
        valueComp.setLayout(new GridBagLayout());
        // Transparent so the form's own background shows around the icon.
        valueComp.setOpaque(false);
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(1,1,1,1);
        valueComp.add(valueInnerComp, constraints);
        valueComp.setName("Icon("+fieldInfo.getLabel()+")");

        setValue(valueComp);
        updatePreferredSize(fieldInfo);
    }
    
    public void doUpdate(Attribute a) {
    	boolean showDisplay = isVisible(getFieldInfo(), a);

		if (func != null) {
			// The transform result must be a String; it is used as a file path, and the icon is
			// rebuilt from it on every update.
			iconPath  = (String)func.transform(a.getValue());
			valueInnerComp.setIcon(new ImageIcon(iconPath));
		}
        valueInnerComp.setOpaque(false);
        
        if (getLabel()!=null) {
    		getLabel().setVisible(showDisplay && getFieldInfo().showLabel());
        }
        
        getValue().setVisible(showDisplay);
        valueInnerComp.setVisible(showDisplay);

        super.doUpdate(a);
        
    }

    /**
     * Saves a reference to the parent component.
     */
    public void setParent(JPanel parent) {
    	// Only stored; unlike the alarm display, no colour is applied to it.
    	this.parent = parent;
    }
}
