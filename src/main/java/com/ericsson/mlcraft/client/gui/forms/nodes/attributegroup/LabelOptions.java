package com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup;

import no.dravivio.common.val.AxxEnum;

/**
 * Look and behaviour of the label part of an attribute group field. It has the options of a value
 * (font, alignment, size, command, preferred size), so it can also style a value, and adds whether
 * the label is shown at all.
 */
public class LabelOptions extends ValueOptions
{
    /**
     * Show the label of the field
     */
    private boolean showLabel = true;

    /**
     * @param _showLabel Show the label of the field
     */
    public LabelOptions( boolean _showLabel )
    {
	// All other options keep the ValueOptions defaults: plain font, left aligned, size 1.0 and no
	// command.
	showLabel = _showLabel;
    }

    /**
     * Options of a shown label.
     *
     * @param _bold Bold font
     * @param _align Horizontal alignment (SwingConstants)
     * @param _size Font size as a factor of the normal size
     * @param _cmd Command run when the label is clicked, or null
     */
    public LabelOptions( boolean _bold, int _align, double _size, String _cmd )
    {
	// showLabel keeps its initial value of true.
	super( _bold, _align, _size, _cmd );
    }

    /**
     * Options of a shown label with a preferred size.
     *
     * @param _bold Bold font
     * @param _align Horizontal alignment (SwingConstants)
     * @param _size Font size as a factor of the normal size
     * @param _cmd Command run when the label is clicked, or null
     * @param _width Preferred width, -1 for the component's own
     * @param _height Preferred height, -1 for the component's own
     */
    public LabelOptions( boolean _bold, int _align, double _size, String _cmd, int _width, int _height )
    {
	super( _bold, _align, _size, _cmd );
	// These are set after super because the four-argument ValueOptions constructor leaves width
	// and height at -1.
	setWidth( _width );
	setHeight( _height );
    }

    /**
     * Default label options for a type of field (see the constants of FieldInfo). Every type shows
     * its label: label, button, space and separator fields consist of the label cell only, and the
     * other types show their name before the value.
     *
     * @param _type Type of field
     * @return new label options
     */
    public static LabelOptions create( AxxEnum _type )
    {
	// The type is not read. Every type gets the same shown label with default value options.
	return new LabelOptions( true );
    }

    public boolean getShowLabel()
    {
	return showLabel;
    }

    public void setShowLabel( boolean _showLabel )
    {
	showLabel = _showLabel;
    }
}
