/*
 * Stand-in for the com.loox.jloox library (2D graphics), written for this build from its callers.
 */
package com.loox.jloox;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Helpers for placing components, line dashes and fill patterns.
 *
 * Fill patterns are numbered: 0 no fill, 1 the foreground color, 2 the background color, 3 to 13
 * two-color hatchings and dots, 14 an image, 15 a gradient.
 */
public final class Lx {

    /** Alignment policy: leave the axis alone. */
    private static final int ALIGN_NONE = 0;
    /** Alignment policy: line up the leading edges (left or top) with the first component. */
    private static final int ALIGN_LEADING = 1;
    /** Alignment policy: line up the centers with the first component. */
    private static final int ALIGN_CENTER = 2;
    /** Alignment policy: line up the trailing edges (right or bottom) with the first component. */
    private static final int ALIGN_TRAILING = 3;
    /** Alignment policy: place the components one after the other, the given gap apart. */
    private static final int ALIGN_SPREAD = 4;

    private static final int TILE = 8;

    /** Predefined dash patterns, index 0 is a solid line. */
    private static final float[][] DASHES = {
        null,
        {4f, 4f},
        {8f, 4f},
        {2f, 2f},
        {8f, 4f, 2f, 4f},
        {8f, 4f, 2f, 4f, 2f, 4f},
        {12f, 6f}
    };

    private Lx() {
    }

    /**
     * Places components along both axes.
     *
     * @param comps      the components, the first one is the reference
     * @param vPolicy    policy for the vertical axis (0 none, 1 tops, 2 centers, 3 bottoms,
     *                   4 one below the other vGap apart)
     * @param vGap       gap for policy 4 on the vertical axis
     * @param hPolicy    the same for the horizontal axis (1 lefts, 3 rights, 4 side by side)
     * @param hGap       gap for policy 4 on the horizontal axis
     * @param sort       true to sort the components by position before spreading them; false
     *                   keeps the array order
     */
    public static void alignComponents(LxComponent[] comps, int vPolicy, double vGap,
                                       int hPolicy, double hGap, boolean sort) {
        if (comps == null || comps.length < 2)
            return;
        align(comps, false, hPolicy, hGap, sort);
        align(comps, true, vPolicy, vGap, sort);
    }

    private static void align(LxComponent[] comps, final boolean vertical, int policy, double gap,
                              boolean sort) {
        if (policy == ALIGN_NONE)
            return;
        LxComponent[] list = comps;
        if (sort && policy == ALIGN_SPREAD) {
            list = comps.clone();
            Arrays.sort(list, new Comparator<LxComponent>() {
                public int compare(LxComponent a, LxComponent b) {
                    return vertical ? Double.compare(a.getY(), b.getY()) : Double.compare(a.getX(), b.getX());
                }
            });
        }
        LxComponent first = list[0];
        double pos = vertical ? first.getY() : first.getX();
        double size = vertical ? first.getHeight() : first.getWidth();
        for (int i = 1; i < list.length; i++) {
            LxComponent c = list[i];
            double own = vertical ? c.getHeight() : c.getWidth();
            double p;
            switch (policy) {
            case ALIGN_LEADING:  p = pos; break;
            case ALIGN_CENTER:   p = pos + (size - own) / 2; break;
            case ALIGN_TRAILING: p = pos + size - own; break;
            case ALIGN_SPREAD:
                LxComponent prev = list[i - 1];
                p = (vertical ? prev.getY() + prev.getHeight() : prev.getX() + prev.getWidth()) + gap;
                break;
            default:
                throw new IllegalArgumentException("alignment policy " + policy);
            }
            if (vertical)
                c.setLocation(c.getX(), p);
            else
                c.setLocation(p, c.getY());
        }
    }

    public static Paint getGradientPaint(double x1, double y1, Color c1, double x2, double y2,
                                         Color c2, boolean cyclic) {
        return new GradientPaint((float)x1, (float)y1, c1, (float)x2, (float)y2, c2, cyclic);
    }

    /** A fill pattern paint of the given number (0 to 13) in the given colors. */
    public static Paint getFillPatternPaint(int pattern, Color fg, Color bg) {
        if (pattern < 0 || pattern > 13)
            throw new IllegalArgumentException("fill pattern " + pattern);
        return new FillPaint(pattern, fg, bg, null);
    }

    /** A fill that repeats the image (pattern 14). */
    public static Paint getFillPatternPaint(Image image, Color fg, Color bg) {
        return new FillPaint(14, fg, bg, toBuffered(image));
    }

    /** The pattern number of a paint, see the class comment. Null and clear colors give 0. */
    public static int getFillPattern(Paint paint) {
        if (paint == null)
            return 0;
        if (paint instanceof FillPaint)
            return ((FillPaint)paint).pattern;
        if (paint instanceof GradientPaint)
            return 15;
        if (paint instanceof TexturePaint)
            return 14;
        if (paint instanceof Color)
            return ((Color)paint).getAlpha() == 0 ? 0 : 1;
        return 1;
    }

    public static Color getFillForegroundColor(Paint paint) {
        if (paint instanceof FillPaint)
            return ((FillPaint)paint).fg;
        if (paint instanceof GradientPaint)
            return ((GradientPaint)paint).getColor1();
        if (paint instanceof Color)
            return (Color)paint;
        return Color.black;
    }

    public static Color getFillBackgroundColor(Paint paint) {
        if (paint instanceof FillPaint)
            return ((FillPaint)paint).bg;
        if (paint instanceof GradientPaint)
            return ((GradientPaint)paint).getColor2();
        if (paint instanceof Color)
            return (Color)paint;
        return Color.white;
    }

    /** The tile of a pattern (0 to 13) in black on white. */
    public static Image getFillPatternImage(int pattern) {
        return tile(pattern, Color.black, Color.white);
    }

    /** The dash array of a predefined line style (0 to 6); null for the solid line. */
    public static float[] getPredefinedDashes(int index) {
        float[] d = DASHES[index];
        return d == null ? null : d.clone();
    }

    /** The predefined line style of a dash array, 0 (solid) when it is none of them. */
    public static int getPredefinedDashesIndex(float[] dashes) {
        for (int i = 1; i < DASHES.length; i++)
            if (Arrays.equals(DASHES[i], dashes))
                return i;
        return 0;
    }

    /** True when the tile pixel is drawn in the foreground color. */
    private static boolean ink(int pattern, int x, int y) {
        switch (pattern) {
        case 1:  return true;
        case 3:  return y % 4 == 0;
        case 4:  return x % 4 == 0;
        case 5:  return x % 4 == 0 || y % 4 == 0;
        case 6:  return (x + y) % 4 == 0;
        case 7:  return (x - y + TILE) % 4 == 0;
        case 8:  return (x + y) % 4 == 0 || (x - y + TILE) % 4 == 0;
        case 9:  return x % 4 == 0 && y % 4 == 0;
        case 10: return (x + y) % 2 == 0;
        case 11: return x % 2 == 0 && y % 2 == 0;
        case 12: return y % 4 == 0 || (y < 4 ? x == 0 : x == 4);
        case 13: return y % 2 == 0;
        default: return false;
        }
    }

    private static BufferedImage tile(int pattern, Color fg, Color bg) {
        BufferedImage img = new BufferedImage(TILE, TILE, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < TILE; y++)
            for (int x = 0; x < TILE; x++) {
                Color c = pattern == 0 ? new Color(0, 0, 0, 0) : ink(pattern, x, y) ? fg : bg;
                img.setRGB(x, y, c.getRGB());
            }
        return img;
    }

    static BufferedImage toBuffered(Image image) {
        if (image instanceof BufferedImage)
            return (BufferedImage)image;
        int w = Math.max(1, image.getWidth(null));
        int h = Math.max(1, image.getHeight(null));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return img;
    }

    /** Pixels of an image, so that it can be written with a component. */
    static int[] pixels(BufferedImage img) {
        int[] px = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        int[] out = new int[px.length + 2];
        out[0] = img.getWidth();
        out[1] = img.getHeight();
        System.arraycopy(px, 0, out, 2, px.length);
        return out;
    }

    static BufferedImage image(int[] data) {
        BufferedImage img = new BufferedImage(data[0], data[1], BufferedImage.TYPE_INT_ARGB);
        img.setRGB(0, 0, data[0], data[1], data, 2, data[0]);
        return img;
    }

    /** A numbered fill pattern in two colors, or a repeated image. */
    static final class FillPaint implements Paint, Serializable {
        private static final long serialVersionUID = 1L;
        final int pattern;
        final Color fg, bg;
        private transient BufferedImage image;
        private transient Paint paint;

        FillPaint(int pattern, Color fg, Color bg, BufferedImage image) {
            this.pattern = pattern;
            this.fg = fg;
            this.bg = bg;
            this.image = image;
        }

        private Paint paint() {
            if (paint == null) {
                if (pattern == 14 && image != null)
                    paint = new TexturePaint(image, new Rectangle(0, 0, image.getWidth(), image.getHeight()));
                else if (pattern == 1)
                    paint = fg;
                else if (pattern == 2)
                    paint = bg;
                else
                    paint = new TexturePaint(tile(pattern, fg, bg), new Rectangle(0, 0, TILE, TILE));
            }
            return paint;
        }

        public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
                                          AffineTransform xform, RenderingHints hints) {
            return paint().createContext(cm, deviceBounds, userBounds, xform, hints);
        }

        public int getTransparency() {
            return pattern == 0 ? Transparency.BITMASK : paint().getTransparency();
        }

        private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
            out.defaultWriteObject();
            out.writeObject(image == null ? null : pixels(image));
        }

        private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
            in.defaultReadObject();
            int[] data = (int[])in.readObject();
            image = data == null ? null : image(data);
        }
    }
}
