package no.dravivio.client.gui.map;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.geom.Dimension2D;

/**
 * Helpers for painting map elements.
 */
public class GraphUtil {

    /** Gradient preset: from left to right. */
    private static final int GRADIENT_HORIZONTAL = 0;
    /** Gradient preset: from top to bottom. */
    private static final int GRADIENT_VERTICAL = 1;
    /** Gradient preset: from the top left corner to the bottom right corner. */
    private static final int GRADIENT_DIAGONAL_DOWN = 2;
    /** Gradient preset: from the bottom left corner to the top right corner. */
    private static final int GRADIENT_DIAGONAL_UP = 3;

    /**
     * Returns a gradient that spans an element of the given size, its origin at the
     * element's top left corner. An unknown preset gives the horizontal gradient.
     *
     * @param preset 0 horizontal, 1 vertical, 2 diagonal down, 3 diagonal up
     * @param size the size of the element
     * @param color1 the color the gradient starts with
     * @param color2 the color the gradient ends with
     * @param cyclic true to repeat the gradient beyond its end points
     */
    public static Paint getGradientPaint(int preset, Dimension2D size, Color color1, Color color2,
            boolean cyclic) {
        // The end points lie on the element's corners, so the gradient stretches with it: for a
        // 100 by 40 element, diagonal up runs from (0, 40) to (100, 0).
        float w = (float)size.getWidth();
        float h = (float)size.getHeight();
        switch (preset) {
            case GRADIENT_VERTICAL:
                // When not cyclic, points before the start take color1 and points past the end
                // take color2.
                return new GradientPaint(0, 0, color1, 0, h, color2, cyclic);
            case GRADIENT_DIAGONAL_DOWN:
                return new GradientPaint(0, 0, color1, w, h, color2, cyclic);
            case GRADIENT_DIAGONAL_UP:
                return new GradientPaint(0, h, color1, w, 0, color2, cyclic);
            case GRADIENT_HORIZONTAL:
            default:
                return new GradientPaint(0, 0, color1, w, 0, color2, cyclic);
        }
    }
}
