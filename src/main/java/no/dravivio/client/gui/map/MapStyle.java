package no.dravivio.client.gui.map;

import com.loox.jloox.LxAbstractStyle;

import java.awt.Color;
import java.awt.Paint;

/**
 * The current drawing style of a map in the designer: the colors, corner style and array size
 * chosen last, which the toolbars show and which new objects get.
 */
public class MapStyle extends LxAbstractStyle {

    private static final long serialVersionUID = 1L;

    private Color lineColor = Color.black;
    private Color fillColor = Color.white;
    private Color fontColor = Color.black;
    /**
     * 0 gives square corners; larger values round rectangle corners by that arc.
     */
    private double cornerStyle = 0;
    /**
     * New arrays start as one row and one column.
     */
    private int rows = 1;
    private int columns = 1;

    public Color getLineColor() {
        return lineColor;
    }

    public void setLineColor(Color color) {
        lineColor = color;
    }

    /**
     * @return The fill of new objects, the fill color.
     */
    public Paint getPaint() {
        // The fill is always a plain color, so the paint is the fill color itself.
        return fillColor;
    }

    public Color getFillColor() {
        return fillColor;
    }

    public void setFillColor(Color color) {
        fillColor = color;
    }

    public Color getFontColor() {
        return fontColor;
    }

    /**
     * @return The corner style (arc size) of rectangles, 0 for square corners.
     */
    public double getCornerStyle() {
        return cornerStyle;
    }

    public void setCornerStyle(double style) {
        cornerStyle = style;
    }

    /**
     * @param rows Number of rows of new arrays.
     */
    public void setRows(int rows) {
        // Not checked; any value is stored as given.
        this.rows = rows;
    }

    /**
     * @param columns Number of columns of new arrays.
     */
    public void setColumns(int columns) {
        this.columns = columns;
    }
}
