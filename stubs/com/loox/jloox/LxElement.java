/*
 * Stand-in for the com.loox.jloox library (2D graphics), written for this build from its callers.
 */
package com.loox.jloox;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * A component drawn from shapes with a style: filled with its paint, outlined with its line
 * color, thickness and dashes, at its transparency. A paint other than a plain color is laid
 * from the element's top left corner.
 */
public abstract class LxElement extends LxComponent {

    private static final long serialVersionUID = 1L;

    private LxAbstractStyle style = new LxAbstractStyle();
    private boolean opaque;

    /** The outlines of the element in the coordinates of its container. */
    public abstract Shape[] getShape();

    public LxAbstractStyle getStyle() {
        return style;
    }

    public void setStyle(LxAbstractStyle style) {
        this.style = style.copy();
        changed();
    }

    public Paint getPaint() {
        return style.paint;
    }

    public void setPaint(Paint paint) {
        LxAbstractStyle s = style.copy();
        s.paint = paint;
        style = s;
        changed();
    }

    public Color getLineColor() {
        return style.lineColor;
    }

    public void setLineColor(Color color) {
        LxAbstractStyle s = style.copy();
        s.lineColor = color;
        style = s;
        changed();
    }

    /** Thickness of the outline; 0 draws no outline. */
    public float getLineThickness() {
        return style.lineThickness;
    }

    public void setLineThickness(float thickness) {
        LxAbstractStyle s = style.copy();
        s.lineThickness = thickness;
        style = s;
        changed();
    }

    /** The dash array of the outline, null for a solid line. */
    public float[] getLineDashes() {
        return style.dashes == null ? null : style.dashes.clone();
    }

    public void setLineDashes(float[] dashes) {
        LxAbstractStyle s = style.copy();
        s.dashes = dashes == null ? null : dashes.clone();
        style = s;
        changed();
    }

    /** Sets one of the predefined dash patterns, see Lx.getPredefinedDashes. */
    public void setLineDashes(int index) {
        setLineDashes(Lx.getPredefinedDashes(index));
    }

    /** @param transparency the opacity, 1 opaque to 0 invisible */
    public void setTransparency(float transparency) {
        LxAbstractStyle s = style.copy();
        s.transparency = Math.max(0f, Math.min(1f, transparency));
        style = s;
        changed();
    }

    /** An opaque element can be picked anywhere inside, even where it is not filled. */
    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
    }

    /** Gives the element the graph's default attributes (those new elements get). */
    public void applyAttributesToSelection(LxAbstractGraph graph) {
        setStyle(graph.defaultStyle());
    }

    float alpha() {
        return style.transparency;
    }

    /** False for elements that are only lines. */
    boolean filled() {
        return true;
    }

    protected void draw(Graphics2D g) {
        Shape[] shapes = getShape();
        if (filled() && style.fills()) {
            Paint old = g.getPaint();
            boolean laid = !(style.paint instanceof Color);
            g.setPaint(style.paint);
            if (laid)
                g.translate(getX(), getY());
            AffineTransform back = AffineTransform.getTranslateInstance(-getX(), -getY());
            for (Shape s : shapes)
                g.fill(laid ? back.createTransformedShape(s) : s);
            if (laid)
                g.translate(-getX(), -getY());
            g.setPaint(old);
        }
        Stroke stroke = style.stroke();
        if (stroke != null) {
            Stroke old = g.getStroke();
            g.setStroke(stroke);
            g.setColor(style.lineColor);
            for (Shape s : shapes)
                g.draw(s);
            g.setStroke(old);
        }
    }

    boolean hit(double px, double py, double tol) {
        if (!visible())
            return false;
        Stroke edge = new BasicStroke((float)Math.max(2 * tol, style.lineThickness));
        for (Shape s : getShape()) {
            if (filled() && (opaque || style.fills()) && s.contains(px, py))
                return true;
            if (edge.createStrokedShape(s).contains(px, py))
                return true;
        }
        return false;
    }

    /** An action that puts a polygon of the same outline in the place of this element. */
    Action polygonizeAction(String name) {
        return new AbstractAction(name) {
            public void actionPerformed(ActionEvent e) {
                LxContainer container = getParent();
                if (container == null)
                    return;
                Path2D.Double outline = new Path2D.Double();
                for (Shape s : getShape())
                    outline.append(s, false);
                LxGeneralPath path = new LxGeneralPath();
                path.setPath(outline);
                path.setClosed(true);
                path.setStyle(style);
                path.setName(getName());
                if (layers != null)
                    path.setLayers(layers);
                boolean selected = isSelected();
                int index = container.getComponentIndex(LxElement.this);
                container.remove(LxElement.this);
                container.add(path, index);
                path.setSelected(selected);
            }
        };
    }
}
