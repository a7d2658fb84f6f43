/*
 * Converts between one integer model attribute and two GUI attributes, a checkbox and an integer
 * field, where one special value stands for a checkbox state. The constructor parses the rule
 * pattern into the special value, a range and an optional default. ModelToGuis builds the two GUI
 * attributes and keeps them in fields. GuisToModel reads their names and value from those fields,
 * so ModelToGuis must run first on the same instance.
 */
package com.ericsson.mlcraft.common.util;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;

public class CheckIntModelGuiDataConvertor
    extends AbstractModelGuiDataConvertor
{
    private Integer      specialValue;
    private Integer      minValue;
    private Integer      maxValue;
    private Integer      defaultValue;
    private AxxIntConstraint constraint = new AxxIntConstraint();
    
    /**
     * true: active value is special value
     */
    private Boolean      specialIsTrue;
    
    private Attribute    gui_attr_check;
    private Attribute    gui_attr_integer;
    
    public CheckIntModelGuiDataConvertor(String rulePattern)
    {
        super(rulePattern);
        parsePattern();
    }
    
    private void parsePattern()
    {
        String[] frags = rulePattern.split(":");
        if(frags.length != 2)
            throw new RuntimeException("illegal pattern format!");
        // The colon position decides the layout. At index 1, as in "0:1-10", the head is the
        // special value and a ticked box means a normal value. Elsewhere, as in "1-10:0", the
        // special value follows the colon and a ticked box means the special value.
        specialIsTrue = (rulePattern.indexOf(':') != 1);
        specialValue = Integer.valueOf(frags[specialIsTrue ? 1 : 0]);
        // The range splits on hyphens into minimum, maximum and an optional default; "1-10-5"
        // allows 1 to 10 with default 5.
        frags = frags[specialIsTrue ? 0 : 1].split("-");
        constraint.addRange(Integer.valueOf(frags[0]), Integer.valueOf(frags[1]));
        minValue = Integer.valueOf(frags[0]);
        maxValue = Integer.valueOf(frags[1]);
        if(frags.length == 3)
        {
            constraint.setDefaultValue(new AxxInteger(Integer.valueOf(frags[2])));
            defaultValue = Integer.valueOf(frags[2]);
        }
    }
    
    @Override
    public AttributeList ModelToGuis(Attribute modelAtt, String[] guiAttrs)
    {
        String attr_check_name = guiAttrs[0];
        String attr_integer_name = guiAttrs[1];
        Attribute model = modelAtt;
        int modelValue = ((Integer)model.getIntValue()).intValue();
        AttributeList result = new AttributeList();
        // For the special value the integer field gets the default, or the special value if there
        // is none, so it still holds a value to write back if the box is toggled later.
        if(modelValue == specialValue.intValue())
        {
            gui_attr_check = new Attribute(attr_check_name, specialIsTrue);
            gui_attr_integer = new Attribute(
                                             attr_integer_name,
                                             new AxxInteger((defaultValue == null) ? specialValue : defaultValue,
                                                            constraint));
        }
        else
        {
            gui_attr_check = new Attribute(attr_check_name, !specialIsTrue);
            gui_attr_integer = new Attribute(attr_integer_name, new AxxInteger(modelValue, constraint));
        }
        result.add(gui_attr_check);
        result.add(gui_attr_integer);
        return result;
    }
    
    @Override
    public Attribute ModelsToGui(AttributeList modelAtts, String guiAttrs)
    {
        return null;
    }
    
    @Override
    public AttributeList GuiToModels(Attribute guiAttr, String[] modelAttrs)
    {
        return new AttributeList();
    }
    
    @Override
    public Attribute GuisToModel(AttributeList guiAttrs, String modelAttr)
    {
        // Either lookup may be null when that attribute is absent from guiAttrs.
        Attribute attr_check = guiAttrs.getAttribute(gui_attr_check.getName());
        Attribute attr_integer = guiAttrs.getAttribute(gui_attr_integer.getName());
        // Attribute 'attr_check' has changed
        if(attr_check != null)
        {
            // A box state meaning the special value wins over any integer edit; with "1-10:0" a
            // ticked box gives 0. With no new integer, the value kept by ModelToGuis is written
            // back.
            if(((specialIsTrue && ((Boolean)attr_check.getBooleanValue()).booleanValue()))
                || ((!specialIsTrue && !((Boolean)attr_check.getBooleanValue()).booleanValue())))
                return new Attribute(modelAttr, specialValue);
            else if(attr_integer == null
                && (((specialIsTrue && !((Boolean)attr_check.getBooleanValue()).booleanValue())) || ((!specialIsTrue && ((Boolean)attr_check.getBooleanValue()).booleanValue()))))
                return new Attribute(modelAttr, ((AxxInteger)gui_attr_integer.getValue()).value());
        }
        // Attribute 'attr_integer' has changed
        if(attr_integer != null)
        {
            // Truncates the long to int, so values outside the int range wrap. The field's editor
            // gives an AxxInteger (as ModelToGuis makes it), a callback may give a Long.
            Object guiValue = attr_integer.getValue();
            int value = (int)(guiValue instanceof AxxInteger ? ((AxxInteger)guiValue).value() : attr_integer.getLongValue());
            return new Attribute(modelAttr, value);
        }
        return null;
    }
}
