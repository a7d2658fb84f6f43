/*
 * Builds a color picker from three side-by-side parts: a square palette, a vertical slider, and a
 * narrow hue strip whose clicks and drags move the slider. The slider's position, as a fraction of
 * its maximum, replaces one HSB component of the current color, chosen by currentMode, and the
 * result goes to the palette's updateHSB. updateHSB redraws the palette image when needed, moves
 * the selection ring, stores the new color in the outer color field and notifies ChangeListeners.
 * The palette's isAdjusting flag keeps the slider listener and nested updateHSB calls from feeding
 * back into an update already in progress.
 */
package no.dravivio.client.gui.color;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.util.EventListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import no.dravivio.client.graphics.palette.HSBImage;

/**
 * An implementation of the HSB color system. Graphical userinterface elements.
 */
public class HSBControl extends JPanel {

    /**
     * Extra height added to the slider beyond the 200-pixel palette, so the slider's preferred
     * height becomes 214 pixels.
     */
    public static final int SLIDER_OFFSET = 14;

    private static final int MAX_HUE_VALUE = 359;
    private static final int HUE_MODE = 0;
    private static final int SATURATION_MODE = HUE_MODE + 1;
    private static final int BRIGHTNESS_MODE = SATURATION_MODE + 1;
    /**
     * Selects which HSB component the slider drives and which components the palette's axes show;
     * both the slider listener and updateHSB switch on it.
     */
    private int currentMode = HUE_MODE;
    private HSBPalette hsb = new HSBPalette();
    private JSlider hue = new JSlider(JSlider.VERTICAL, 0, MAX_HUE_VALUE, 0);
    private HSBImage huePalette;
    private JLabel hueComp = new JLabel();
    private Color color = Color.white;

    /**
     * A press on the hue strip sets the slider from the pointer's y position; the drag listener
     * below does the same, so the slider follows the pointer.
     */
    private MouseListener mouseListener = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
            huePaletteClicked(e.getY());
        }
    };

    private MouseMotionAdapter mouseMotionListener = new MouseMotionAdapter() {
        @Override
        public void mouseDragged(MouseEvent e) {
            huePaletteClicked(e.getY());
        }
    };

    public HSBControl() {
        super(new GridBagLayout());
        setOpaque(false);

        hue.setOpaque(false);
        // Inverted so the slider's minimum sits at the top, matching huePaletteClicked, which maps
        // y = 0 to value 0.
        hue.setInverted(true);
        hue.setFocusable(false);
        hue.setPaintTrack(false);
        hue.setPaintTicks(true);

        // Ties the slider height to the palette height so the two line up in the row.
        hue.setPreferredSize(new Dimension(hue.getPreferredSize().width, HSBPalette.PALETTE_DIMENSION + SLIDER_OFFSET));

        huePalette = new HSBImage(3, 16, HSBPalette.PALETTE_DIMENSION, 0, 1.0f, 1.0f);
        Image image = Toolkit.getDefaultToolkit().createImage(huePalette);
        hueComp.setIcon(new ImageIcon(image));
        hueComp.setBorder(hsb.getBorder());

        // Grid columns: palette in column 0, slider in 1 with a 5-pixel left gap, and hue strip in
        // 2 with a negative left inset of 10 that pulls it toward the slider.
        add(hueComp, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, -10, 0, 0), 0, 0));
        add(hsb, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        add(hue, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        hue.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                // Skipped while updateHSB is running, for example when a ChangeListener notified
                // by fireChange moves the slider, so that change does not start a second update.
                if (!hsb.isAdjusting) {
                    int sliderValue = HSBControl.this.hue.getValue();
                    int sliderRange = HSBControl.this.hue.getMaximum();
                    // Value 180 on the 0..359 slider gives 180 / 359 ≈ 0.501.
                    float value = (float) sliderValue / sliderRange;
                    // The other two components come from the current color, so only the component
                    // selected by currentMode changes.
                    float[] hsbValues = getHSB();

                    switch (currentMode) {
                        case HUE_MODE:
                            hsb.updateHSB(value, hsbValues[1], hsbValues[2]);
                            break;
                        case SATURATION_MODE:
                            hsb.updateHSB(hsbValues[0], value, hsbValues[2]);
                            break;
                        case BRIGHTNESS_MODE:
                            hsb.updateHSB(hsbValues[0], hsbValues[1], value);
                            break;
                    }
                }
            }
        });

        hueComp.addMouseListener(mouseListener);
        hueComp.addMouseMotionListener(mouseMotionListener);
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        // RGBtoHSB returns hue, saturation and brightness, each in 0..1; with a null array
        // argument it allocates the result.
        float hsbvals[] = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
        // hsb is still null when the HSBPalette constructor calls setColor while this object's
        // fields are being initialised, so only the color field is assigned then.
        if (hsb != null) {
            hsb.updateHSB(hsbvals[0], hsbvals[1], hsbvals[2]);
            // Hue 0.5 gives slider value 180. If the value changes, the slider listener runs after
            // updateHSB has finished and recomputes the color from the slider position.
            hue.setValue((int) (hsbvals[0] * 360f));
        }
        // Assigned last so the stored color is exactly the argument, replacing the color rebuilt
        // by updateHSB and by the slider listener.
        this.color = color;
    }

    /**
     * Computes the components from the current color on each call, into a new array the caller may
     * keep.
     */
    public float[] getHSB() {
        float[] hsb = new float[3];
        Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), hsb);
        return hsb;
    }

    public void addChangeListener(ChangeListener l) {
        listenerList.add(ChangeListener.class, l);
    }

    public void removeChangeListener(ChangeListener l) {
        listenerList.remove(ChangeListener.class, l);
    }

    /**
     * Notifies the ChangeListeners added through addChangeListener, in the order the JComponent
     * listener list returns them, with one shared event whose source is this control.
     */
    protected void fireChange() {
        EventListener[] list = listenerList.getListeners(ChangeListener.class);

        ChangeEvent e = new ChangeEvent(this);

        for (int i = 0; i < list.length; i++) {
            ((ChangeListener) list[i]).stateChanged(e);
        }
    }

    /**
     * Label showing the palette image for the current mode, with a ring marking the selected
     * point; its mouse handlers turn a pixel into HSB values through the image and pass them to
     * updateHSB.
     */
    public class HSBPalette extends JLabel {

        public static final int PALETTE_DIMENSION = 200;
        private HSBImage palette;
        /**
         * Selection ring position in pixels, starting at the centre (100, 100).
         */
        private Point paletteSelection = new Point(PALETTE_DIMENSION / 2, PALETTE_DIMENSION / 2);
        /**
         * Set only while updateHSB runs; read by the slider listener and by isValueAdjusting.
         */
        public boolean isAdjusting;

        public HSBPalette() {
            palette = new HSBImage(0, PALETTE_DIMENSION, PALETTE_DIMENSION, 300, 1, 1);

            Image paletteImage = Toolkit.getDefaultToolkit().createImage(palette);
            setIcon(new ImageIcon(paletteImage));
            JScrollPane scrollPane = new JScrollPane();
            // Borrows a scroll pane's default border for the frame; the hue strip reuses this
            // border through getBorder.
            setBorder(scrollPane.getBorder());

            // Resolves to the outer HSBControl.setColor, since JLabel has no setColor method.
            setColor(new Color(200, 100, 0));

            // listeners
            addMouseListener(new MouseAdapter() {

                @Override
                public void mousePressed(MouseEvent e) {
                    float[] hsb = new float[3];
                    palette.getHSBForLocation(e.getX(), e.getY(), hsb);
                    updateHSB(hsb[0], hsb[1], hsb[2]);
                }
            });

            addMouseMotionListener(new MouseMotionAdapter() {

                @Override
                public void mouseDragged(MouseEvent e) {
                    // Drags can leave the label, so x and y are clamped to 0..width-1 and
                    // 0..height-1 before the image is asked for a color.
                    int labelWidth = getWidth();
                    int labelHeight = getHeight();

                    int x = e.getX();
                    int y = e.getY();
                    if (x >= labelWidth) {
                        x = labelWidth - 1;
                    }
                    if (y >= labelHeight) {
                        y = labelHeight - 1;
                    }
                    if (x < 0) {
                        x = 0;
                    }
                    if (y < 0) {
                        y = 0;
                    }

                    float[] hsb = new float[3];
                    palette.getHSBForLocation(x, y, hsb);
                    updateHSB(hsb[0], hsb[1], hsb[2]);
                }
            });

        }

        void updateHSB(float h, float s, float b) {
            // Re-entry guard: calls made while an update is running, such as from a ChangeListener
            // reacting to fireChange, are dropped.
            if (!isAdjusting) {
                isAdjusting = true;
                int x = 0;
                int y = 0;
                switch (currentMode) {
                    case HUE_MODE:
                        // The palette image is regenerated only when its fixed component actually
                        // changes; moving within the palette only moves the ring.
                        if (h != palette.getHue()) {
                            palette.setHue(h);
                            palette.nextFrame();
                        }
                        // In hue mode x runs from full saturation at the left to none at the
                        // right, and y from full brightness at the top: s = 0.25, b = 1.0 give x =
                        // 200 - 50 = 150, y = 0.
                        x = PALETTE_DIMENSION - (int) (s * PALETTE_DIMENSION);
                        y = PALETTE_DIMENSION - (int) (b * PALETTE_DIMENSION);
                        break;

                    case SATURATION_MODE:
                        if (s != palette.getSaturation()) {
                            palette.setSaturation(s);
                            palette.nextFrame();
                        }

                        // Here hue runs left to right: h = 0.5 gives x = 100.
                        x = (int) (h * PALETTE_DIMENSION);
                        y = PALETTE_DIMENSION - (int) (b * PALETTE_DIMENSION);
                        break;

                    case BRIGHTNESS_MODE:
                        if (b != palette.getBrightness()) {
                            palette.setBrightness(b);
                            palette.nextFrame();
                        }
                        x = (int) (h * PALETTE_DIMENSION);
                        y = PALETTE_DIMENSION - (int) (s * PALETTE_DIMENSION);
                        break;
                }

                // repaint
                paletteSelection.setLocation(x, y);
                // Stored in the outer control's color field, which getColor and getHSB read.
                color = Color.getHSBColor(h, s, b);
                repaint();
                fireChange();
                // Cleared only after listeners have run, so anything they trigger is ignored by
                // the guard.
                isAdjusting = false;
            }
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            g.setColor(Color.white);

            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // 8-pixel ring centred on the selection point.
            g.drawOval(paletteSelection.x - 4, paletteSelection.y - 4, 8, 8);
        }
    }

    /**
     * Listeners called from updateHSB see true here, since fireChange runs before the flag is
     * cleared.
     */
    public boolean isValueAdjusting() {
        return hsb.isAdjusting;
    }

    private void huePaletteClicked(int y) {
        // Maps y over the 200-pixel strip onto 0..359: y = 100 gives 100 / 200 * 359 = 179.5,
        // truncated to 179. JSlider clamps values outside its range.
        hue.setValue((int) (y / (double) HSBPalette.PALETTE_DIMENSION * MAX_HUE_VALUE));
    }

}
