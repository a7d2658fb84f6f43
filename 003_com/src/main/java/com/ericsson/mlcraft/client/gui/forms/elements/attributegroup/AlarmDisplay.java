/*
 * Renders one attribute as a coloured light. It pairs a label, plain or a command link, with a
 * bordered panel whose background and text colour come from a string-to-colour function named by
 * the field's template. The constructor resolves that function once and builds both components.
 * Each doUpdate call runs the attribute value through the function, paints the inner label, the
 * panel and any registered parent, then shows the value as capitalised text. bgColor is shared
 * state: doUpdate writes it, while getColor and setParent read it, so both see null until an
 * update runs with a usable function.
 */
package com.ericsson.mlcraft.client.gui.forms.elements.attributegroup;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.AttributeGroupUtil;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import no.dravivio.bs.BSLookup;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.funcfac.CompositeColor;
import no.dravivio.mgt.funcfac.Function;
import no.dravivio.mgt.funcfac.FunctionException;
import no.dravivio.mgt.funcfac.FunctionFactoryMBean;

/**
 * An attribute display variant, showing the attribute value as a 'light'
 * (background color).
 */
public class AlarmDisplay extends AttributeDisplay {

	private static final long serialVersionUID = -2363553794889689228L;

	/**
	 * Starting size of the value panel in pixels; doUpdate clears this preferred size so the
	 * layout can size the panel from its text.
	 */
	static final int INITIAL_WIDTH = 40;
	static final int INITIAL_HEIGHT = 20;
	static final int HOR_INSETS = 3;
	static final int VER_INSETS = 0;
	static final String STRING_COLOR_TRANSFORMER = "no.dravivio.mgt.funcfac.type.StringColorTransformer";
	/**
	 * Mid grey at alpha 128 out of 255, so the one-pixel border is half transparent.
	 */
	static final Color LINE_COLOR = new Color(128, 128, 128, 128);

	private String template;
	private Color bgColor;
	private Color fgColor;
	private FunctionFactoryMBean ffm;
	private Function func;
	private JPanel parent;

	private JLabel valueInnerComp;

	public AlarmDisplay() {
		super();
	}
	
    public AlarmDisplay(final FieldInfo fieldInfo, IAttributeGroup attrGroup) {
        super(fieldInfo, attrGroup);

        ffm = (FunctionFactoryMBean)BSLookup.getFunctionFactoryMBean();
		template = fieldInfo.getTemplate();
        if (template != null) {
            try {
                // If getFunction throws, func keeps its default null and the display is never
                // coloured; a function whose class name does not start with the transformer name
                // is dropped the same way.
                func = ffm.getFunction(template);
                String funcClass = func.getClass().getName();
				if (!funcClass.startsWith(STRING_COLOR_TRANSFORMER) && !funcClass.startsWith(STRING_COLOR_TRANSFORMER)) {
                    func = null;
                }
            }
            catch(FunctionException ex) {
                Logger.getLogger().warn(ex);
            }
        }

        JComponent labelComp;
        if (fieldInfo.getLabelCmd()==null) {
            labelComp = new JLabel(fieldInfo.getLabel());
        }
        else {
            labelComp = new CommandLink(fieldInfo.getMoid(), fieldInfo.getLabel(), fieldInfo.getLabelCmd());
        }
        ((JLabel)labelComp).setHorizontalAlignment(fieldInfo.getLabelAlign());

    	Font font = labelComp.getFont();
    	// XOR flips the bold bit, so a base font that is already bold would turn plain; the value
    	// font in doUpdate uses OR instead.
    	if (fieldInfo.boldLabel()) font = font.deriveFont(font.getStyle() ^ Font.BOLD);
    	// Size is the base font size times the field's label factor, e.g. a factor of 1.5 gives
    	// one and a half times the base size.
    	font = font.deriveFont(MLCraftConstants.MLC_FONT_SZ * fieldInfo.getLabelSize());
    	labelComp.setFont(font);
    	
    	labelComp.setName("Label("+fieldInfo.getAttribute()+")");
        setLabel(labelComp);

        if (fieldInfo.getValCmd()==null) {
            valueInnerComp = new JLabel();
        }
        else {
            valueInnerComp = new CommandLink(fieldInfo.getMoid(), "", fieldInfo.getValCmd());
        }
        valueInnerComp.setHorizontalAlignment(JLabel.CENTER);
        valueInnerComp.setName("Label("+fieldInfo.getAttribute()+")");

        JPanel valueComp = new JPanel();
        valueComp.setLayout(new GridBagLayout());
        valueComp.setPreferredSize(new Dimension(INITIAL_WIDTH, INITIAL_HEIGHT));
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(VER_INSETS, HOR_INSETS, VER_INSETS, HOR_INSETS);
        // bgColor is still null here, so the panel has no background of its own and takes its
        // parent's until doUpdate sets a colour.
        valueComp.setBackground(bgColor);
        valueComp.setOpaque(true);
        valueComp.setBorder(BorderFactory.createLineBorder(LINE_COLOR,1));
        valueComp.add(valueInnerComp, constraints);
        valueComp.setName("Panel("+fieldInfo.getAttribute()+")");
        
        
        setValue(valueComp);
        updatePreferredSize(fieldInfo);
    }

    public void doUpdate(Attribute a) {

    	boolean showDisplay = isVisible(getFieldInfo(), a);

		// Reset on each update so that a plain Color result, which carries no foreground, leaves
		// the text black rather than keeping an earlier composite colour.
		fgColor = Color.BLACK;
		if (func!=null) {
			Object o = func.transform(a.getValue());
			// A CompositeColor supplies both background and text colour; any other result is taken
			// as a plain Color for the background only.
			if (o instanceof CompositeColor) {
				bgColor = ((CompositeColor)o).getBackgroundColor();
				fgColor = ((CompositeColor)o).getForegroundColor();
			}
			else {
				bgColor = (Color)func.transform(a.getValue());
			}

		}
		
		
		valueInnerComp.setOpaque(true);
        
        valueInnerComp.setBackground(bgColor);
        getValue().setBackground(bgColor);
        // Drops the fixed 40 by 20 size set in the constructor so the layout recomputes the panel
        // from its contents.
        getValue().setPreferredSize(null);
        // Keeps a panel registered through setParent in the same colour as the light.
        if (parent!=null) {
        	parent.setBackground(bgColor);
        }

        // the value may arrive as a Boolean, an AxxEnum or a raw String
        AxxEnum e = null;
        String text = null;
        Object o = a.getValue();
        // Example: Boolean true becomes AxxEnum 1 with text "True"; a String "minor" becomes an
        // AxxEnum built from that string, with text "minor".
        if (o instanceof Boolean) {
            boolean val = ((Boolean)o).booleanValue();
            e = new AxxEnum(val ? 1 : 0);
            text = val ? "True" : "False";
        } 
        else if (o instanceof AxxEnum) {
            e = (AxxEnum)o;
            text = e.getLabel();
        }        
        else if (o instanceof String) {
            e = new AxxEnum((String)o);
            text = o.toString();
        }             

        if (e!=null) {
        	
        	String displayText;
        	// Only these three exact spellings map to a padded "   N/A   ". Any other text gets
        	// its first letter upper-cased, e.g. "minor" shows as "Minor", and an empty text stays
        	// empty.
        	if (text.equals("na") || text.equals("NA") || text.equals("N/A")){
        		displayText = "   N/A   ";
        	}
        	else{
        		displayText = text.isEmpty() ? text : text.toUpperCase().substring(0, 1) + text.substring(1);
        	}
        	
            valueInnerComp.setForeground(fgColor);
            Font font = valueInnerComp.getFont();
			if (getFieldInfo().boldValue()) {
				font = font.deriveFont(font.getStyle() | Font.BOLD);
			}
            font = font.deriveFont(MLCraftConstants.MLC_FONT_SZ * getFieldInfo().getValueSize());
            valueInnerComp.setFont(font);
            valueInnerComp.setText(AttributeGroupUtil.translate(displayText));
            updatePreferredSize(getFieldInfo()); 
        }
        else if (o instanceof Throwable) {
            Logger.getLogger().error("Alarmdisplay caught throwable.", (Throwable)o);
        }
        else {
            Logger.getLogger().error("AlarmDisplay.update: Got a " + (o == null ? "null" : o.getClass().toString()) + " when expecting an AxxEnum");
        }

        // The label shows only when the field is visible and its showLabel flag is set; the panel
        // and the inner label follow visibility alone.
        if (getLabel()!=null) {
            getLabel().setVisible(showDisplay && getFieldInfo().showLabel());
        }
        getValue().setVisible(showDisplay);
        valueInnerComp.setVisible(showDisplay);

        super.doUpdate(a);
    }
    
    public Color getColor() {
    	return bgColor;
    }

    /**
     * Saves a reference to the parent component in order to set the background color explicitly later.
     */
    public void setParent(JPanel parent) {
    	// The parent must not be null, since it is dereferenced at once; its background is set now
    	// so it matches even before the next update.
    	this.parent = parent;
    	this.parent.setBackground(bgColor);
    }
}
