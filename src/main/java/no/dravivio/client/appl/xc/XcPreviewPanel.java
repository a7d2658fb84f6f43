/*
 * Draws a schematic preview of a cross-connection from an XcPreviewModel: a title, a layer-rate
 * line, an A end image and, depending on the model, a B end, a protection end and the arrows
 * between them. setModel registers the panel as a property-change listener, so every model change
 * ends in a repaint, and paintComponent reads the model's fields and direction each time it
 * paints. A null model or a direction of -1 shows only a centred placeholder text. drawArrow is
 * the shared helper that draws each connecting line with a rotated arrow head at its target end.
 */
package no.dravivio.client.appl.xc;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import no.dravivio.client.gui.Client;
import no.dravivio.common.resource.ResourceService;

public class XcPreviewPanel extends JPanel implements PropertyChangeListener {
    static Font NAME_FONT = new Font("Tahoma", Font.BOLD, 14);
    static Font LAYER_FONT = new Font("Tahoma", Font.PLAIN, 12);
    static Font NO_PREVIEW_FONT = new Font("Tahoma", Font.PLAIN, 14);
    static Font KLM_FONT = new Font("Tahoma", Font.PLAIN, 12);

    ImageIcon TR_IMAGE = ResourceService.getInstance().getImage("xc/XC_TR.gif");
    ImageIcon RT_IMAGE = ResourceService.getInstance().getImage("xc/XC_RT.gif");

    /**
     * Model being shown; when null, the panel paints the placeholder text instead of a diagram.
     */
    private XcPreviewModel type;

    public XcPreviewPanel() {
        super();
        setBackground(Color.white);
        setMinimumSize(new Dimension(200, 200));
    }

    /**
     * Stores the model and registers this panel on it, so later property changes repaint the
     * panel, then repaints at once to show the new state.
     */
    public void setModel(XcPreviewModel model)
    {
        this.type = model;

        if (model != null)
            model.addPropertyChangeListener(this);

        repaint();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        repaint();
    }

    /**
     * Draws a 2-pixel line from one point to another, dashed when asked, and fills a small
     * arrow-head polygon at the target point. The head is drawn in a rotated copy of the current
     * transform, and the original transform is restored afterwards.
     */
    private void drawArrow(Point2D from, Point2D to, Graphics2D g, boolean dashed)
    {
        Line2D line = new Line2D.Double(from, to);

        if (dashed)
            g.setStroke(new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
                                        1, new float[]{2}, .5f));
        else
            g.setStroke(new BasicStroke(2));
        
        g.draw(line);

        // Arrow head in its own coordinates, with its tip at (0,5) so that it points along +y
        // before rotation.
        Polygon p = new Polygon(new int[] { 0, -7, 0, 7 }, new int[] { 5, -5, -2, -5 }, 4);

        // rotate the arrow head so it points along the line, placed at its end
        AffineTransform oldTrans = g.getTransform();
        // The transform is cloned so that translating and rotating it does not change the
        // transform held by oldTrans.
        AffineTransform trans = (AffineTransform) oldTrans.clone();
        trans.translate(to.getX(), to.getY());
        double dy = to.getY() - from.getY();
        double dx = to.getX() - from.getX();
        double deg = 0;
        double m = 0;
        
        if (dx != 0) {
            m = dy / dx;
            // atan gives the line's angle, and subtracting a quarter turn turns the +y tip onto
            // it. For example, from (0,0) to (10,10): m = 1, atan = 0.785, deg ≈ -0.785, so the
            // tip points down-right along the line.
            deg = Math.atan(m) - 1.57075;
            // atan only covers the right half-plane, so lines going left get a further half turn.
            // A vertical line pointing up gets a half turn, and one pointing down keeps 0.
            if (dx < 0)
                deg-=3.1415;
        } else if (dy < 0)
            deg = 3.1415;

        trans.rotate(deg);

        g.setTransform(trans);
        g.fill(p);
        g.setTransform(oldTrans);
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        // Placeholder path: the text is centred horizontally, x = width/2 - textWidth/2, so with a
        // width of 300 and a text width of 100 it starts at x = 100.
        if (type == null || type.getDirection() == -1) {
            Dimension d = getSize();
            Graphics2D g2 = (Graphics2D)g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            g.setColor(Color.gray);
            g.setFont(NO_PREVIEW_FONT);
            String text = "No preview available";
            Rectangle2D rect = NO_PREVIEW_FONT.getStringBounds(text, g2.getFontRenderContext());
            g.drawString(text, (int)(d.width/2 - rect.getWidth()/2.0), 25);

            return;
        }

        Color titleColor = Color.black;
        Color klmColor = Color.gray;
        Color lineColor = Color.black;

        Dimension d = getSize();
        Graphics2D g2 = (Graphics2D)g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // The title is optional, while the layer-rate text below is always drawn.
        if (type.name != null) {
            g.setFont(NAME_FONT);
            Rectangle2D rect = NAME_FONT.getStringBounds(type.name, g2.getFontRenderContext());
            g.setColor(titleColor);
            g.drawString(type.name, (int)(d.width/2 - rect.getWidth()/2.0), 15);
        }

        g.setFont(LAYER_FONT);
        Rectangle2D rect = LAYER_FONT.getStringBounds(type.layerRate, g2.getFontRenderContext());
        g.drawString(type.layerRate, (int)(d.width/2 - rect.getWidth()/2.0), 30);

        int w = TR_IMAGE.getImage().getWidth(null);

        // Centres the A image on the left quarter and the B image on the right quarter of the
        // width. With a width of 400 and an image width of 40, trx = 80 and rtx = 280.
        int trx = (int) (d.width * 0.25 - w / 2);
        int rtx = (int) (d.width * 0.75 - w / 2);
        
        g.setFont(KLM_FONT);
        g.drawImage(TR_IMAGE.getImage(), trx, 60, null);
        rect = KLM_FONT.getStringBounds(type.aKLM, g2.getFontRenderContext());
        g.setColor(klmColor);
        g.drawString(type.aKLM, (int)(d.width * 0.25 - rect.getWidth()/2.0), 52);

        g.setFont(LAYER_FONT);
        g.setColor(titleColor);
        g.drawString("A", trx - 20, 95);

        // Direction 2 draws no B end, only lines from the panel centre toward A. Any other
        // direction needs a non-empty bKLM before B and its arrows are drawn.
        if (type.getDirection() == 2) {
            Point2D from = new Point2D.Double(d.width * 0.5, 90);
            g.setColor(lineColor);
            drawArrow(from, new Point2D.Double(trx + 38, 102), g2, false);
            Line2D line = new Line2D.Double(from, new Point2D.Double(trx + 33, 79));
            g2.draw(line);
        } else if (type.bKLM != null && type.bKLM.length() > 0) {
            g.drawImage(RT_IMAGE.getImage(), rtx, 60, null);

            g.setFont(KLM_FONT);
            rect = KLM_FONT.getStringBounds(type.bKLM, g2.getFontRenderContext());
            g.setColor(klmColor);
            g.drawString(type.bKLM, (int)(d.width * 0.75 - rect.getWidth()/2.0), 52);

            g.setFont(LAYER_FONT);
            g.setColor(titleColor);
            g.drawString("B", rtx + 50, 95);

            int px;
            double dw;
            ImageIcon image;
            // A protectedTp of 1 puts the protection image under B, and any other non-zero value
            // puts it under A. dw picks the quarter used to centre its labels.
            if (type.getProtectedTp() != 0) {
                px = type.getProtectedTp() == 1 ? rtx : trx;
                dw = type.getProtectedTp() == 1 ? 0.75 : 0.25;
                image = type.getProtectedTp() == 1 ? RT_IMAGE : TR_IMAGE;

                g.setFont(KLM_FONT);
                g.drawImage(image.getImage(), px, 140, null);
                rect = KLM_FONT.getStringBounds(type.pKLM, g2.getFontRenderContext());
                g.setColor(klmColor);
                g.drawString(type.pKLM, (int)(d.width * dw - rect.getWidth()/2.0), 218);

                g.setFont(LAYER_FONT);
                g.setColor(titleColor);
                rect = LAYER_FONT.getStringBounds("Protection", g2.getFontRenderContext());
                g.drawString("Protection", (int)(d.width * dw - rect.getWidth()/2.0), 240);
            }

            g.setColor(lineColor);
            // Direction 3 draws only B→A. Any other direction draws A→B, and direction 1 adds B→A
            // as well.
            if (type.getDirection() == 3) {
                drawArrow(new Point2D.Double(rtx + 5, 102), new Point2D.Double(trx + 38, 102), g2, false);
                if (type.getProtectedTp() != 0) {
                    // As in direction 1: a dashed arrow from the protection end under B to A, or a
                    // solid arrow from B to the protection end under A.
                    if (type.getProtectedTp() == 1)
                        drawArrow(new Point2D.Double(rtx + 5, 182), new Point2D.Double(trx + 38, 110), g2, true);
                    else
                        drawArrow(new Point2D.Double(rtx + 5, 110), new Point2D.Double(trx + 38, 182), g2, false);
                }
            } else {
                drawArrow(new Point2D.Double(trx + 33, 79), new Point2D.Double(rtx + 5, 79), g2, false);
                if (type.getDirection() == 1) {
                    drawArrow(new Point2D.Double(rtx + 5, 102), new Point2D.Double(trx + 38, 102), g2, false);
                }

                if (type.getProtectedTp() != 0) {
                    // With protection under B, a solid arrow runs from A to the protection end,
                    // plus a dashed return for direction 1. With protection under A, the pattern
                    // is mirrored.
                    if (type.getProtectedTp() == 1) {
                        drawArrow(new Point2D.Double(trx + 33, 87), new Point2D.Double(rtx + 5, 159), g2, false);
                        if (type.getDirection() == 1) {
                            drawArrow(new Point2D.Double(rtx + 5, 182), new Point2D.Double(trx + 38, 110), g2, true);
                        }
                    } else {
                        drawArrow(new Point2D.Double(trx + 33, 159), new Point2D.Double(rtx + 5, 87), g2, true);
                        if (type.getDirection() == 1) {
                            drawArrow(new Point2D.Double(rtx + 5, 110), new Point2D.Double(trx + 38, 182), g2, false);
                        }
                    }
                }

            }
        }
    }

    /**
     * Stand-alone entry point: Client.preInit runs before the XCTypeTest window is created and
     * shown as a frame.
     */
    public static void main(String[] args) {
        Client.preInit();
        XCTypeTest test = new XCTypeTest();
        test.setFrameType("frame");
        test.setVisible(true);
    }
}
