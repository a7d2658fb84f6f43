package com.ericsson.mlcraft.client.gui.forms.elements.attributegroup;

import com.ericsson.mlcraft.client.gui.forms.elements.AttributeGroup;
import com.ericsson.mlcraft.client.gui.forms.nodes.IAttributeGroupNode;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.HashMap;

import javax.swing.JComponent;

import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.common.IContextProvider;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;

/**
 * <p>
 * The AttributeDisplay is a base class for components that graphically can represent individual
 * attributes.
 * 
 */
public abstract class AttributeDisplay extends JComponent implements IAttributeDisplay, IFormElement {

    /** The serial version UID **/
    private static final long serialVersionUID = 6535401039835207581L;

    /** The constant that should be used as {@value}-tag in for example WidgetDisplay text **/
    public static final String VALUE_TAG = "%value%";

    /** Support values for value change conditions **/
    static final int EQUAL = 1; // "=="
    /**
     * These are the operator codes used by checkCondition, where they appear as the literals 1 and
     * 2.
     */
    static final int NOT_EQUAL = 2; // "!="

    /** The label component **/
    private JComponent labelComp;

    /** The value component **/
    private JComponent valueComp;

    /** The attribute group field to which the attribute display is bound **/
    private FieldInfo fi;

    /** The attribute group element to which the attribute display is bound **/
    private IAttributeGroup ag;

    /** The attribute display handler, if one was found for this AttributeDisplay **/
    private IAttributeDisplayHandler handler;

    /** The default component foreground (text) color **/
    private Color defaultFg;

    /** The default component background color **/
    private Color defaultBg;

    /** The default component opaque state **/
    private boolean defaultOpaque;

    /** Last attribute **/
    private Attribute attribute;
    
    /**
     * Last visibility requested through setVisible or configuration, used as the fallback when no
     * condition applies.
     */
    private boolean isVisible;
    
    /**
     * Creates an AttributeDisplay
     */
    public AttributeDisplay() {
        super();
        this.isVisible = true;
    }

    /**
     * Creates an AttributeDisplay based on the given FieldInfo and IAttributeGroup
     * 
     * @param fieldInfo the configuration object for the attribute group field
     * @param attributeGroup the IAttributeGroup containing the attribute to be displayed
     */
    public AttributeDisplay(FieldInfo fieldInfo, IAttributeGroup attributeGroup) {
        this();
        this.fi = fieldInfo;
        this.ag = attributeGroup;

        if (fieldInfo != null) {
            this.handler = fieldInfo.getHandler();
            isVisible = fi.isValueVisible();
        }
    }

    /**
     * Returns the label component of the AttributeDisplay
     * 
     * @return the label component of the AttributeDisplay
     */
    public JComponent getLabel() {
        return this.labelComp;
    }

    /**
     * Sets the label component of the AttributeDisplay
     * 
     * @param comp the JComponent holding the label of the AttributeDisplay
     */
    public void setLabel(JComponent comp) {
        this.labelComp = comp;
    }

    /**
     * Returns the value component of the AttributeDisplay
     * 
     * @return the value component of the AttributeDisplay
     */
    public JComponent getValue() {
        return this.valueComp;
    }

    /**
     * Sets the value component of the AttributeDisplay
     * 
     * @param comp the JComponent holding the value of the AttributeDisplay
     */
    public void setValue(JComponent comp) {
        this.valueComp = comp;
    }

    /**
     * Gets a reference to the AxxFormModel containing the attribute that is presented by this
     * AttributeDisplay
     * 
     * @return a reference to the AxxFormModel containing the attribute that is presented by this
     *         AttributeDisplay
     */
    public AxxFormModel getModel() {
        return getAttributeGroup().getModel();
    }

    /**
     * Gets a reference to the AxxFormNode holding the attribute that is presented by this
     * AttributeDisplay
     * 
     * @return a reference to the AxxFormNode holding the attribute that is presented by this
     *         AttributeDisplay
     */
    public AxxFormNode getNode() {
        return getAttributeGroup().getNode();
    }

    /**
     * Updates the AttributeDisplay with the given Attribute
     * 
     * @param attr an attribute holding the new data to be shown by this AttributeDisplay
     */
    public void update(Attribute attr) {
        // The handler brackets doUpdate so it sees the attribute both before and after it is
        // shown.
        if (handler != null) {
            handler.preUpdate(attr, this);
        }

        doUpdate(attr);

        if (handler != null) {
            handler.postUpdate(attr, this);
        }
    }

    public void doUpdate(Attribute attr) {
        this.attribute = attr;
    }

    /**
     * Sets the preferred size of the components of the AttributeDisplay (both label and value). A
     * value of -1 should not be set to the component, since that could overwrite the default size
     * of the component.
     * 
     * @param fi the configuration object for this AttributeDisplay
     */
    protected void updatePreferredSize(FieldInfo fi) {

        Dimension d = null;
        if (fi != null) {

            int w = fi.getLabelWidth();
            int h = fi.getLabelHeight();

            // Negative sizes mean unset; only set dimensions replace the component's own preferred
            // size.
            if (labelComp != null && (w >= 0 || h >= 0)) {
                d = labelComp.getPreferredSize();

                if (w >= 0) {
                    d.width = w;
                }
                if (h >= 0) {
                    d.height = h;
                }
                // If we set the preferred size, then we must also set the min size to the same 
                labelComp.setMinimumSize(d);
                labelComp.setPreferredSize(d);
            }

            if (valueComp != null) {
                w = fi.getValueWidth();
                h = fi.getValueHeight();
    
                if (w >= 0 || h >= 0) {
                    d = valueComp.getPreferredSize();
    
                    if (w >= 0) {
                        d.width = w;
                    }
                    if (h >= 0) {
                        d.height = h;
                    }
                    valueComp.setPreferredSize(d);
                }
            }
        }
    }

    public boolean isVisible(FieldInfo fi, Attribute attr) {

        // Without an attribute or a condition, the last requested visibility is returned.
        boolean visible = isVisible;

        if (attr != null) {
            // Get the condition for visibility
            Boolean evalCond = checkCondition(fi.getVisibleCond(), 
                null, attr.getValue());
            visible = evalCond == null ? isVisible : evalCond.booleanValue();
        }
        return visible;

    }

    @Override
    public void setVisible(boolean v) {
        
        super.setVisible(v);
        // Stored before any delegation so isVisible(FieldInfo, Attribute) falls back to it later.
        isVisible = v;
        if (fi != null){
        JComponent realComponent = null;
        if (getAttributeGroup() != null){
                HashMap<String, AttributeDisplay> groupsAttDisplay = 
                ((AttributeGroup) getAttributeGroup()).getDisplayHashMap();
            
            if (fi != null) {
                    // If this display is a copy of the one registered for the field id, the call
                    // is forwarded to the registered one and nothing below runs here; a missing
                    // entry throws NullPointerException.
                    realComponent = groupsAttDisplay.get(fi.getFieldId());
                    if (!realComponent.equals(this)){
                        realComponent.setVisible(v);
                        Logger.getLogger().debug("AttributeDisplay:FieldId: " + fi.getFieldId()
                                                 + " id: " + fi.getId() + " setVisible(" + v + ") ");
                        return;
                    }
            }
        }
        }
        
        if (valueComp != null) {
            valueComp.setVisible(isVisible);
        }
        
        if (labelComp != null) {
            labelComp.setVisible(isVisible);
        } 
        
        // A lazy field is subscribed only the first time it is shown, and the flag is cleared so
        // it is not subscribed twice.
        if (v && fi != null && fi.getLazy()){
            fi.setLazy(false);
            IAttributeGroupNode groupNode = (IAttributeGroupNode) getNode();
            groupNode.addSubscription(fi);
        }
        
    }
    
    public boolean getVisible() {
        // Both components must exist; a display without a label throws NullPointerException.
        return valueComp.isVisible() && labelComp.isVisible();
    }

    /**
     * <p>
     * In this method a simple condition after %value%, %value% is substituted with the parameter
     * value, follows.
     * <p>
     * The implementation supports only value string parameters. Must be extended to also handle
     * numerical value parameters (e.g. Boolean values are handled as numerical values (0 or 1).
     * <p>
     */
    private Boolean checkCondition(String condition, IContextProvider context,
        Object value) {

        Boolean result = null;

        if (condition != null) {

            if (context != null) {
                condition = CommandManager.resolveContext(condition, context);
            }

            boolean eval = false;

            // Handle true conditions
            if (condition.compareToIgnoreCase("true") == 0 || condition.compareTo("1") == 0) {
                eval = true;
            } else {
                int operator = 0;
                int pos = condition.indexOf(VALUE_TAG);
                // Operators are searched for after the %value% tag; a missing tag gives -1, which
                // searches from the start.
                int op = condition.indexOf("==", pos);

                if (op == -1) {
                    op = condition.indexOf("!=", pos);
                    if (op != -1) {
                        operator = 2;
                    }
                } else {
                    operator = 1;
                }

                if (operator > 0) {
                    // The right operand is everything after the two-character operator, e.g.
                    // "%value% == 3" compares against "3".
                    String val = condition.substring(op + 2);
                    val = val.trim();

                    if (value instanceof AxxEnum) {
                        AxxEnum e = (AxxEnum) (value);
                        // Enums compare by their value, not their label.
                        boolean eq = val.equals(e.getValue().toString());

                        if (operator == 1) {
                            eval = eq;
                        } else {
                            eval = !eq;
                        }
                    } else {
                        // A null value throws NullPointerException here when an operator is
                        // present.
                        boolean eq = val.equals(value.toString());

                        if (operator == 1) {
                            eval = eq;
                        } else {
                            eval = !eq;
                        }
                    }
                }
            }
            // A condition with no recognised operator evaluates to false rather than null.
            result = new Boolean(eval);
        }

        return (result);
    }

    /**
     * Sets the foreground (text) color, background color and opacity of the AttributeDisplay
     * 
     * @param fg the new foreground (text) color
     * @param bg the new background color
     * @param opaque a value indicating if the AttributeDisplay is transparent or not
     */
    public void setColors(Color fg, Color bg, boolean opaque) {

        if (fg != null) {
            if (valueComp != null) {
                valueComp.setForeground(fg);
            }
            if (labelComp != null) {
                labelComp.setForeground(fg);
            }
        }

        // Opacity is applied only together with a background colour.
        if (bg != null) {
            if (valueComp != null) {
                valueComp.setBackground(bg);
                valueComp.setOpaque(opaque);
            }
            if (labelComp != null) {
                labelComp.setBackground(bg);
                labelComp.setOpaque(opaque);
            }
        }
    }

    /**
     * Sets (if not set earlier) and applies the default colors for the AttributeDisplay
     */
    public void setDefaultColors() {

        // Set default, if work was not already done
        if (defaultFg == null) {
            // Defaults are fixed on first use; later calls reapply the same colours.
            defaultFg = Color.BLACK;
        }
        if (defaultBg == null) {
            defaultBg = Color.WHITE;
        }

        // Apply
        setColors(defaultFg, defaultBg, defaultOpaque);
    }

    /**
     * Returns the FieldInfo containing configuration data related to the AttributeDisplay
     * 
     * @return The FieldInfo containing configuration data related to the AttributeDisplay
     */
    public FieldInfo getFieldInfo() {
        return this.fi;
    }

    /**
     * Returns the IAttributeGroup containing the attribute displayed by the AttributeDisplay
     * 
     * @return the IAttributeGroup containing the attribute displayed by the AttributeDisplay
     */
    public IAttributeGroup getAttributeGroup() {
        return this.ag;
    }

    /**
     * Returns a reference to the last assigned Attribute
     * 
     * @return a reference to the last assigned Attribute
     */
    public Attribute getAttribute() {
        return attribute;
    }

    /**
     * Returns the constraints for the given node. No constraints are used.
     * 
     * @param node An AxxFormNode
     * @return always null
     */
    public Object getConstraints(AxxFormNode node) {
        return null;
    }

    /**
     * Returns the component to be used as FormComponent
     * 
     * @param container Parent component
     * @param model The model
     * @param node The corresponding node
     * @param value The value
     * @return The JComponent
     */
    @Override
    public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node,
        Object value) {
        AttributeGroup parentContainer = (AttributeGroup) container;
        HashMap<String, AttributeDisplay> attDisplay = parentContainer.getDisplayHashMap();
        return attDisplay.get(((FieldInfo)node).getFieldId());
    }
}
