/*
 * Stand-in for the com.loox.jloox library (2D graphics), written for this build from its callers.
 */
package com.loox.jloox;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** An image stretched over its bounds, over the element's fill and under its outline. */
public abstract class LxAbstractImage extends LxElement {

    private static final long serialVersionUID = 1L;

    private transient BufferedImage image;

    /** An image element starts with no fill and no outline. */
    protected LxAbstractImage() {
        setPaint(null);
        setLineThickness(0f);
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image == null ? null : Lx.toBuffered(image);
        changed();
    }

    public Shape[] getShape() {
        return new Shape[] {new Rectangle2D.Double(getX(), getY(), getWidth(), getHeight())};
    }

    protected void draw(Graphics2D g) {
        if (image != null) {
            g.drawImage(image, (int)Math.round(getX()), (int)Math.round(getY()),
                        (int)Math.round(getWidth()), (int)Math.round(getHeight()), null);
        }
        super.draw(g);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(image == null ? null : Lx.pixels(image));
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        int[] data = (int[])in.readObject();
        image = data == null ? null : Lx.image(data);
    }
}
