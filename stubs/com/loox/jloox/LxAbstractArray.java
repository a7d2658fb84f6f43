/*
 * Stand-in for the com.loox.jloox library (2D graphics), written for this build from its callers.
 */
package com.loox.jloox;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/** A box split into rows and columns of equal cells. */
public abstract class LxAbstractArray extends LxElement {

    private static final long serialVersionUID = 1L;

    private int rows = 2;
    private int columns = 2;

    public int getRowCount() {
        return rows;
    }

    public int getColumnCount() {
        return columns;
    }

    public void setRows(int rows) {
        this.rows = Math.max(1, rows);
        changed();
    }

    public void setColumns(int columns) {
        this.columns = Math.max(1, columns);
        changed();
    }

    /** The box followed by the lines between the cells. */
    public Shape[] getShape() {
        Shape[] s = new Shape[rows + columns - 1];
        s[0] = new Rectangle2D.Double(getX(), getY(), getWidth(), getHeight());
        int i = 1;
        for (int r = 1; r < rows; r++) {
            double y = getY() + getHeight() * r / rows;
            s[i++] = new Line2D.Double(getX(), y, getX() + getWidth(), y);
        }
        for (int c = 1; c < columns; c++) {
            double x = getX() + getWidth() * c / columns;
            s[i++] = new Line2D.Double(x, getY(), x, getY() + getHeight());
        }
        return s;
    }
}
