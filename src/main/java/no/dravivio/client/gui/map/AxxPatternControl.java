package no.dravivio.client.gui.map;

import com.loox.jloox.Lx;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Shows a fill: a plain color, one of the fill patterns, a repeated image or a gradient, as it
 * will fill a map element.
 */
public class AxxPatternControl extends JComponent {

    private static final long serialVersionUID = 1L;

    private static final Dimension PREFERRED_SIZE = new Dimension(100, 60);

    private Paint paint = MapGraph.TRANSPARENT_COLOR;
    private boolean repaint = true;

    public AxxPatternControl() {
        setBorder(BorderFactory.createLineBorder(UIManager.getColor("controlShadow")));
        setPreferredSize(PREFERRED_SIZE);
    }

    /**
     * @return The fill shown.
     */
    public Paint getPaint() {
        return paint;
    }

    /**
     * @param paint The fill to show; null shows no fill.
     */
    public void setPaint(Paint paint) {
        // Null becomes the transparent color, so paint is never null and paintComponent then shows
        // only the background.
        this.paint = paint != null ? paint : MapGraph.TRANSPARENT_COLOR;
        if (repaint) {
            repaint();
        }
    }

    /**
     * Shows a fill made of a pattern and colors.
     *
     * @param pattern 0 no fill, 1 the foreground color, 2 the background color, 3 to 13 the
     *        hatchings and dots, 14 the image repeated, 15 a gradient from the foreground to the
     *        background color.
     * @param image The image of pattern 14.
     * @param fg The foreground color.
     * @param bg The background color.
     */
    public void setPattern(int pattern, Image image, Color fg, Color bg) {
        // A pattern outside 0 to 15, or pattern 14 without an image, leaves the shown fill as it
        // was.
        if (pattern == 14) {
            if (image != null) {
                setPaint(Lx.getFillPatternPaint(image, fg, bg));
            }
        } else if (pattern == 15) {
            // The gradient spans the width at the time of the call and does not follow later
            // resizing; before layout the width is 0, so the preferred width of 100 is used.
            int width = getWidth() > 0 ? getWidth() : PREFERRED_SIZE.width;
            setPaint(Lx.getGradientPaint(0, 0, fg, width, 0, bg, false));
        } else if (pattern >= 0 && pattern <= 13) {
            setPaint(Lx.getFillPatternPaint(pattern, fg, bg));
        }
    }

    /**
     * @param repaint false to change the fill several times without showing each change; true
     *        shows the fill again.
     */
    public void setRepaint(boolean repaint) {
        this.repaint = repaint;
        // Turning repainting back on paints once, showing all changes made while it was off.
        if (repaint) {
            repaint();
        }
    }

    protected void paintComponent(Graphics g) {
        // Paints on a copy of the graphics so the paint set here does not stay on the caller's
        // graphics; the copy is disposed even when painting fails.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            // The background goes first so that transparent and partly transparent fills are seen
            // over it, not over what was drawn there before.
            g2.setColor(getBackground() != null ? getBackground() : Color.white);
            g2.fillRect(0, 0, getWidth(), getHeight());
            g2.setPaint(paint);
            g2.fillRect(0, 0, getWidth(), getHeight());
        } finally {
            g2.dispose();
        }
    }
}
