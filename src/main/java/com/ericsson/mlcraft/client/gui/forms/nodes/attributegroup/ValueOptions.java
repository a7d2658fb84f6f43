package com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup;

import java.awt.GridBagConstraints;

import javax.swing.SwingConstants;

/**
 * Look and behaviour of the value part of an attribute group field: font, alignment, size, command,
 * visibility, progress range, unit and how the value cell fills its grid cell.
 */
public class ValueOptions
{
    /**
     * Bold font
     */
    private boolean bold = false;

    /**
     * Horizontal alignment, a SwingConstants value (LEFT, CENTER, RIGHT)
     */
    private int align = SwingConstants.LEFT;

    /**
     * Font size as a factor of the normal size
     */
    private double size = 1.0;

    /**
     * Command run when the field is clicked, null for none
     */
    private String cmd;

    /**
     * Preferred width and height in pixels; -1 keeps the component's own size
     */
    private int width = -1;
    private int height = -1;

    /**
     * Condition such as "%value% == 1" deciding the visibility from the value, null for none
     */
    private String visibleCond;

    /**
     * This is kept apart from visibleCond. This class never evaluates the condition, so visible
     * changes only through setVisible.
     */
    private boolean visible = true;

    /**
     * Progress bar settings: indeterminate mode and the range of the value
     */
    private boolean indeterminate = false;
    /**
     * Nothing keeps min at or below max. The constructor and the setters store any pair as given.
     */
    private int min = 0;
    private int max = 100;

    /**
     * Show the value as text on the progress bar
     */
    private boolean textProgress = false;

    /**
     * Unit shown after the value, null for none
     */
    private String unit;

    /**
     * Fill of the value cell, a GridBagConstraints value (NONE, BOTH, HORIZONTAL, VERTICAL)
     */
    private int fill = GridBagConstraints.BOTH;

    /**
     * Options with default values: plain font, left aligned, normal size, no command
     */
    public ValueOptions()
    {
    }

    /**
     * @param _bold Bold font
     * @param _align Horizontal alignment (SwingConstants)
     * @param _size Font size as a factor of the normal size
     * @param _cmd Command run when the field is clicked, or null
     */
    public ValueOptions( boolean _bold, int _align, double _size, String _cmd )
    {
	// This constructor leaves width, height, visibility, progress range, textProgress, unit and
	// fill at their defaults.
	bold = _bold;
	align = _align;
	size = _size;
	cmd = _cmd;
    }

    /**
     * @param _bold Bold font
     * @param _align Horizontal alignment (SwingConstants)
     * @param _size Font size as a factor of the normal size
     * @param _cmd Command run when the field is clicked, or null
     * @param _width Preferred width, -1 for the component's own
     * @param _height Preferred height, -1 for the component's own
     * @param _visibleCond Visibility condition on the value, or null
     * @param _indeterminate Progress bar in indeterminate mode
     * @param _min Lowest progress value
     * @param _max Highest progress value
     */
    public ValueOptions( boolean _bold, int _align, double _size, String _cmd, int _width, int _height, String _visibleCond, boolean _indeterminate, int _min, int _max )
    {
	// This sets the first four options. textProgress, unit, fill and visible keep their defaults.
	this( _bold, _align, _size, _cmd );
	width = _width;
	height = _height;
	visibleCond = _visibleCond;
	indeterminate = _indeterminate;
	min = _min;
	max = _max;
    }

    public boolean isBold()
    {
	return bold;
    }

    public void setBold( boolean _bold )
    {
	bold = _bold;
    }

    public int getAlign()
    {
	return align;
    }

    public void setAlign( int _align )
    {
	align = _align;
    }

    public double getSize()
    {
	return size;
    }

    /**
     * This is a factor, not points: 2.0 doubles the normal font size and 1.0 keeps it.
     */
    public void setSize( double _size )
    {
	size = _size;
    }

    public String getCmd()
    {
	return cmd;
    }

    public void setCmd( String _cmd )
    {
	cmd = _cmd;
    }

    public int getWidth()
    {
	return width;
    }

    /**
     * A value of -1 goes back to the component's own width.
     */
    public void setWidth( int _width )
    {
	width = _width;
    }

    public int getHeight()
    {
	return height;
    }

    public void setHeight( int _height )
    {
	height = _height;
    }

    public String getVisibleCond()
    {
	return visibleCond;
    }

    public void setVisibleCond( String _visibleCond )
    {
	visibleCond = _visibleCond;
    }

    public boolean isVisible()
    {
	return visible;
    }

    public void setVisible( boolean _visible )
    {
	visible = _visible;
    }

    public boolean getIndeterminate()
    {
	return indeterminate;
    }

    public void setIndeterminate( boolean _indeterminate )
    {
	indeterminate = _indeterminate;
    }

    public int getMin()
    {
	return min;
    }

    public void setMin( int _min )
    {
	min = _min;
    }

    public int getMax()
    {
	return max;
    }

    public void setMax( int _max )
    {
	max = _max;
    }

    public boolean getTextProgress()
    {
	return textProgress;
    }

    public void setTextProgress( boolean _textProgress )
    {
	textProgress = _textProgress;
    }

    public String getUnit()
    {
	return unit;
    }

    public void setUnit( String _unit )
    {
	unit = _unit;
    }

    public int getFill()
    {
	return fill;
    }

    /**
     * This applies to the value cell within its grid cell, not to the label.
     */
    public void setFill( int _fill )
    {
	fill = _fill;
    }
}
