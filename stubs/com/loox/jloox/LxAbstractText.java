/*
 * Stand-in for the com.loox.jloox library (2D graphics), written for this build from its callers.
 */
package com.loox.jloox;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * A line of text drawn in the element's paint, stretched to fill its bounds. Setting the text
 * gives the bounds the size of the new text at the present stretch. A double click in an editing
 * view edits the text in place.
 */
public abstract class LxAbstractText extends LxElement {

    private static final long serialVersionUID = 1L;

    private static final Font FONT = new Font("Dialog", Font.PLAIN, 12);
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

    private String text = "";

    protected LxAbstractText() {
        setLineThickness(0f);
        setPaint(java.awt.Color.black);
    }

    String getText() {
        return text;
    }

    public void setText(String text) {
        Rectangle2D old = natural();
        double sx = old.getWidth() > 0 && getWidth() > 0 ? getWidth() / old.getWidth() : 1;
        double sy = old.getHeight() > 0 && getHeight() > 0 ? getHeight() / old.getHeight() : 1;
        this.text = text == null ? "" : text;
        Rectangle2D now = natural();
        setSize(now.getWidth() * sx, now.getHeight() * sy);
        changed();
    }

    private Rectangle2D natural() {
        Rectangle2D r = FONT.getStringBounds(text.length() == 0 ? " " : text, FRC);
        return new Rectangle2D.Double(0, 0, r.getWidth(), FONT.getLineMetrics("Ag", FRC).getHeight());
    }

    public Shape[] getShape() {
        return new Shape[] {new Rectangle2D.Double(getX(), getY(), getWidth(), getHeight())};
    }

    protected void draw(Graphics2D g) {
        Rectangle2D n = natural();
        if (getWidth() <= 0 || getHeight() <= 0 || getPaint() == null)
            return;
        AffineTransform old = g.getTransform();
        g.translate(getX(), getY());
        g.scale(getWidth() / n.getWidth(), getHeight() / n.getHeight());
        g.setFont(FONT);
        g.setPaint(getPaint());
        g.drawString(text, 0f, FONT.getLineMetrics("Ag", FRC).getAscent());
        g.setTransform(old);
    }

    void doubleClicked(LxAbstractView view) {
        view.editText(this);
    }
}
