package com.ericsson.mlcraft.client.gui.forms.elements.attributegroup;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.AttributeGroupUtil;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;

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
 * A Display that will modify the background colour of a panel containing a value depending on that
 * alarm value.
 */
public class AlarmDisplay extends AttributeDisplay {
    
    private static final long serialVersionUID = -2363553794889689228L;
    
    /** Parameters for tweaking the rendering of the square box */
    static final int INITIAL_WIDTH =  40;
    static final int INITIAL_HEIGHT = 20; 
    static final int HOR_INSETS = 3;
    static final int VER_INSETS = 0;
    
    /** The template identifying the colour transformer */
    static final String STRING_COLOR_TRANSFORMER =
        "no.dravivio.mgt.funcfac.type.StringColorTransformer";
    
    /** The outer frame */
    static final Color LINE_COLOR = new Color(128, 128, 128, 128);

    /** The contepxtually invoked colour transformation function */
    private String template;
    private Color bgColor;
    private Color fgColor;
    private FunctionFactoryMBean ffm;
    private Function func;
    private JPanel parent;

    /** This is the inner component displaying the text */
    private JLabel valueInnerComp;

    
    /**
     * Default constructor
     * 
     */
    public AlarmDisplay() {
        super();
    }

    
    /**
     * Constructs an AlarmDisplay object
     * 
     * @param fi the FieldInfo configuration object
     * @param ag the IAttributeGroup interface to the containing attribute group
     */
    public AlarmDisplay(FieldInfo fi, IAttributeGroup ag) {
        super(fi, ag);
        // The factory lookup happens before the template check, so a display without a template
        // still fetches the MBean.
        ffm = (FunctionFactoryMBean) BSLookup.getFunctionFactoryMBean();
        
        template = fi.getTemplate();
        if (template != null) {
            try {
                func = ffm.getFunction(template);
                String funcClass = func.getClass().getName();
                // Only a StringColorTransformer function is kept; any other function class leaves
                // func null, so doUpdate keeps bgColor unchanged.
                if (!funcClass.startsWith(STRING_COLOR_TRANSFORMER) && 
                !funcClass.startsWith(STRING_COLOR_TRANSFORMER)) {
                    func = null;
                }                
            }
            catch (FunctionException e) {
                // A failed lookup leaves func null, so the display still renders but never
                // recolours.
                e.printStackTrace();
            }
        }
        
        JComponent labelComp;
        if (fi.getLabelCmd() == null) {
            labelComp = new JLabel(fi.getLabel());
        } else {
            labelComp = new CommandLink(fi.getMoid(), fi.getLabel(), fi.getLabelCmd());
        }
        
        ((JLabel)labelComp).setHorizontalAlignment(fi.getLabelAlign());
        
        Font f = labelComp.getFont();

        if (fi.boldLabel()) {
            // XOR toggles bold, so a font that is already bold becomes plain.
            f = f.deriveFont(f.getStyle() ^ Font.BOLD);
        }
        // Size is a multiplier on 11 points, e.g. a label size of 1.5 gives 16.5.
        f = f.deriveFont((float) (fi.getLabelSize()) * 11.0f);
        labelComp.setFont(f);
        labelComp.setName("Label(" + fi.getAttribute() + ")");
        
        setLabel(labelComp);

        if (fi.getValCmd() == null) {
            valueInnerComp = new JLabel();
        } else {
            valueInnerComp = new CommandLink(fi.getMoid(), "", fi.getValCmd());
        }
        
        valueInnerComp.setHorizontalAlignment(JLabel.CENTER);
        valueInnerComp.setName("Label(" + fi.getAttribute() + ")");
        
        /** Set up the outer frame for active display and attach label */
        JPanel valueComp = new JPanel();
        valueComp.setLayout(new GridBagLayout());
        valueComp.setPreferredSize(new Dimension(INITIAL_WIDTH, INITIAL_HEIGHT));

        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(VER_INSETS, HOR_INSETS, VER_INSETS, HOR_INSETS);
        
        // bgColor is still null here, so the panel starts with the look-and-feel background until
        // the first update.
        valueComp.setBackground(bgColor);
        valueComp.setOpaque(true);
        valueComp.setBorder(BorderFactory.createLineBorder(LINE_COLOR, 1));
        valueComp.add(valueInnerComp, c);
        valueComp.setName("Panel(" + fi.getAttribute() + ")");
        setValue(valueComp); // store the outer container in the AD
          
        /** Set the size of the outer frame */ 
        updatePreferredSize(fi);
    }

    
    /**
     * Updates the Display with the given Attribute
     * 
     * @param attr the Attribute object containing the data to set the display with
     */
    @Override
    public void doUpdate(Attribute attr) {

        // Visibility is evaluated before any colour work so the result reflects the condition on
        // this attribute value.
        boolean showDisplay = isVisible(getFieldInfo(), attr);
        fgColor = Color.BLACK;
        
        if (func != null) {
            // The alarm display is channelled through a function
            Object o = func.transform(attr.getValue());
            
            if (o instanceof CompositeColor) {
                // The function result was a composite colour, which
                // renders white text on a black background feasible
                bgColor = ((CompositeColor)o).getBackgroundColor();
                fgColor = ((CompositeColor)o).getForegroundColor();
            } else {
                // Only background colour
                bgColor = (Color) func.transform(attr.getValue());
            }
        }
        
        // The label must be opaque or its background colour is not painted over the panel.
        valueInnerComp.setOpaque(true);
        valueInnerComp.setBackground(bgColor);
        
        /** modify the size of the indicator based on the status */
        getValue().setBackground(bgColor);
        // Clearing the preferred size lets the layout recompute it; updatePreferredSize below
        // reapplies any configured width or height.
        getValue().setPreferredSize(null);
        /** change color of parent, should we have one   */
        if (parent != null) {
            parent.setBackground(bgColor);
        }
        
        // Get the EnumLabel from the Attribute
        AxxEnum e = null;
        String s = null;
        Object o = attr.getValue();
        
        if (o instanceof Boolean) {
            boolean val = ((Boolean) o).booleanValue();
            // Booleans map to enum values 1 and 0 so they share the enum rendering path.
            e = new AxxEnum(val ? 1 : 0);
            s = (val ? "True" : "False");
        } else if (o instanceof AxxEnum) {
            e = (AxxEnum) o;
            s = e.getLabel();
        } else if (o instanceof String) {
            e = new AxxEnum(o.toString());
            s = o.toString();
        }
                
        if (e != null) {

            String s2;
            
            // Any spelling of not-available is padded with spaces so the box keeps a readable
            // width.
            if (s.equals("na") || s.equals("NA") || s.equals("N/A")) {
                s2 = "   N/A   ";
            } else {

                // Capitalize first character
                s2 = s.isEmpty() ? s : s.toUpperCase().substring(0, 1) + s.substring(1);
            }
            
            // Set the text of the label. The correct color was
            // set by the template function
            valueInnerComp.setForeground(fgColor);
            
            // Set font and size
            Font f = valueInnerComp.getFont();

            if (getFieldInfo().boldValue()) {
                // OR sets bold, so repeated updates keep the value bold.
                f = f.deriveFont(f.getStyle() | Font.BOLD);
            }
            f = f.deriveFont((float) (getFieldInfo().getValueSize()) * 11.0f);
            valueInnerComp.setFont(f);
            
            // Set text
            valueInnerComp.setText(AttributeGroupUtil.translate(s2));
            
            updatePreferredSize(this.getFieldInfo());
            
        } else if (o instanceof Throwable) {
            // A Throwable as value means the attribute read failed; the colours set above still
            // apply.
            Logger.getLogger().error("Alarmdisplay caught throwable.", (Throwable) o);
        } else {
            Logger.getLogger().error(
                "AlarmDisplay.update: Got a " + (o == null ? "null" : o.getClass().toString())
                    + " when expecting an AxxEnum");
        }
 
        /** finally, handle visibility */
        if (getLabel() != null) {    
            getLabel().setVisible(showDisplay && getFieldInfo().showLabel());
        }
        getValue().setVisible(showDisplay);
        valueInnerComp.setVisible(showDisplay);
        
        // store the last attribute
        super.doUpdate(attr);
    }

    public Color getColor() {
        return bgColor;
    }

    /** Sets the color of parent panel and label  */
    public void setParent(JPanel panel) {
        parent = panel;
        // Passing null throws NullPointerException; the parent takes the current colour, which is
        // null before the first update.
        parent.setBackground(bgColor);
    }

}
