/*
 * Stand-in for the com.loox.jloox library (2D graphics), written for this build from its callers.
 */
package com.loox.jloox;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * A box holding lines of text in a font, color and alignment; the box itself is filled and
 * outlined with the element's style. A double click in an editing view edits the text in place.
 */
public abstract class LxAbstractTextArea extends LxElement {

    private static final long serialVersionUID = 1L;

    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;

    private static final int INSET = 2;

    private String text = "";
    private Font font = new Font("Dialog", Font.PLAIN, 12);
    private Color textColor = Color.black;
    private int alignment = ALIGN_LEFT;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        changed();
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
        changed();
    }

    public Color getTextColor() {
        return textColor;
    }

    public void setTextColor(Color textColor) {
        this.textColor = textColor;
        changed();
    }

    /** @return ALIGN_LEFT, ALIGN_CENTER or ALIGN_RIGHT */
    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
        changed();
    }

    public Shape[] getShape() {
        return new Shape[] {new Rectangle2D.Double(getX(), getY(), getWidth(), getHeight())};
    }

    /** Also takes the graph's default font. */
    public void applyAttributesToSelection(LxAbstractGraph graph) {
        super.applyAttributesToSelection(graph);
        setFont(graph.getDefaultFont());
    }

    protected void draw(Graphics2D g) {
        super.draw(g);
        Shape clip = g.getClip();
        g.clip(getShape()[0]);
        g.setFont(font);
        g.setColor(textColor);
        FontMetrics fm = g.getFontMetrics();
        double y = getY() + INSET + fm.getAscent();
        for (String line : text.split("\n", -1)) {
            double width = fm.stringWidth(line);
            double x = alignment == ALIGN_CENTER ? getCenterX() - width / 2
                     : alignment == ALIGN_RIGHT ? getX() + getWidth() - INSET - width
                     : getX() + INSET;
            g.drawString(line, (float)x, (float)y);
            y += fm.getHeight();
        }
        g.setClip(clip);
    }

    void doubleClicked(LxAbstractView view) {
        view.editText(this);
    }
}
