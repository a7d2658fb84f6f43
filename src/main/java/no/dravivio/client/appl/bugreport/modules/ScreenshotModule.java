/*
 * Captures the client window from which the bug report was started as a PNG and shows a thumbnail
 * of it. takeScreenshot raises that window to the top, then on the event dispatch thread grabs its
 * screen rectangle with Robot into the shared image field. printScreenshot polls that field for up
 * to a second before handing it to the preview component, and save encodes it as Screenshot.png.
 * The nested component draws a scaled copy under a caption and pops up a full-size window while a
 * mouse button is held; cleanUp clears both the capture and the preview.
 */
package no.dravivio.client.appl.bugreport.modules;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import no.dravivio.client.appl.bugreport.BugAdapter;
import no.dravivio.client.appl.bugreport.BugReportModuleException;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.JFrameWrapper;
import no.dravivio.common.util.PngEncoderB;

/**
 * A module for taking a screenshot of the client screen.
 *
 */

public class ScreenshotModule extends BugAdapter {

    String text = "";

    /**
     * Preview component returned by getUI; it is reused across reports and emptied by clean.
     */
    Screenshot screenshot = new Screenshot();

    /**
     * Written by the capture runnable on the event dispatch thread and polled by printScreenshot
     * from the caller's thread.
     */
    BufferedImage image;

    DesktopWindow fromDW;

    public JComponent getUI() {
        return screenshot;
    }

    public void load(InputStream in) {

    }

    /**
     * Encodes the captured image to PNG and writes the whole byte array to out; any failure is
     * reported and rethrown as BugReportModuleException.
     */
    public void save(OutputStream out, String filename) throws BugReportModuleException {
        try {

            PngEncoderB pngEncoderB = new PngEncoderB(image, false, 3, 9);

            out.write(pngEncoderB.pngEncode());

        } catch (Exception ex) {
            applicationContext.error(ex);
            throw new BugReportModuleException("Failed to save screenshot to " + filename + ".", ex);
        }
    }

    public String getPluginCaption() {
        return "MINI-LINK Craft Screenshot";
    }

    public String getPluginId() {
        return "Screenshot";
    }

    public void setPluginId(String pluginId) {
    }

    public String getPluginVersion() {
        return "1.0";
    }

    public Class[] getPluginBindings() {
        return null;
    }

    public int getOrder() {
        return 30;
    }

    public String[] getFilename() {
        String[] names = { getPluginId() + ".png" };
        return names;
    }

    public boolean selectable() {
        return false;
    }

    public boolean gatherData() {
        return true;
    }

    /**
     * Clears the old preview, then checks image every 20 ms for at most 1000 ms, about 50 checks,
     * because the capture runs later on the event dispatch thread. The image is then put into the
     * preview, and the desktop window is brought to the front.
     */
    public void printScreenshot() throws BugReportModuleException {

        screenshot.clean();

        Integer tot = 0;

        try {

            // Wait up to a second for the screenshot to be captured
            while (image == null && tot.intValue() < 1000) {

                Thread.currentThread().sleep(20);

                tot += 20;

            }

            screenshot.setImage(new ImageIcon(image));

            screenshot.repaint();

            applicationContext.getDesktopWindow().toFront();

        } catch (Exception e) {
            applicationContext.error(e);
            throw new BugReportModuleException("Faild to print screenshot.", e);
        }
    }

    /**
     * Thumbnail component that holds the capture as an ImageIcon; it creates its popup window on
     * the first mouse press and reuses it after that.
     */
    private class Screenshot extends JComponent {

        private ImageIcon image;

        JWindow frame;

        private MouseListener mouse = new MouseAdapter() {
            public void mousePressed(MouseEvent me) {

                // The popup is built once from the icon current at that moment; later setImage
                // calls change neither its label nor its size.
                if (frame == null) {

                    frame = new JWindow(DesktopWindow.getRootWindow(Screenshot.this));

                    frame.getContentPane().setLayout(new BorderLayout());

                    JLabel label = new JLabel(image);
                    label.setBorder(new LineBorder(Color.BLACK, 2));

                    frame.getContentPane().add(label, BorderLayout.CENTER);

                    frame.setSize(image.getIconWidth(), image.getIconHeight());
                }

                // Each press re-centres the popup over the component before showing it;
                // mouseReleased hides it again.
                frame.setLocationRelativeTo(Screenshot.this);

                frame.setVisible(true);

            }

            public void mouseReleased(MouseEvent me) {

                frame.setVisible(false);

            }

            public void mouseEntered(MouseEvent me) {

                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

            }

            public void mouseExited(MouseEvent me) {

                setCursor(Cursor.getDefaultCursor());

            }

        };

        /**
         * The preferred size of 200x240 leaves room for the caption row above the 40-pixel image
         * offset used in paintComponent.
         */
        public Screenshot(ImageIcon image) {

            this.image = image;

            addMouseListener(mouse);

            setToolTipText("Hold down mouse button to view full size screenshot");

            setPreferredSize(new Dimension(200, 240));

        }

        public Screenshot() {
            this(null);
        }

        public void setImage(ImageIcon icon) {
            image = icon;
        }

        /**
         * Draws the caption at y 18, then the image at (1,41) inside a black frame at (0,40). The
         * available area is the component size minus 2 in width and 42 in height. The image is
         * fitted to the width first, keeping its aspect ratio, and then to the height.
         */
        public void paintComponent(Graphics gg) {

            super.paintComponent(gg);

            gg.setFont(new Font("Courier", Font.PLAIN, 12)); // NOI18N
            gg.drawString("Screenshot taken when Bug Report was started.", 2, 18);

            if (image != null) {

                Graphics2D g2 = (Graphics2D)gg;

                g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);

                Dimension d = getSize();

                d.width -= 2;
                d.height -= 42;

                int dw = 0;
                int dh = 0;
                int w = image.getIconWidth();
                int h = image.getIconHeight();

                // Example: a 1000x800 image in a 202x282 component gives an area of 200x240. The
                // width fit gives 200x160, which already fits the height, so the image is drawn at
                // 200x160.
                if (d.width < w) {

                    dw = d.width;

                    dh = (int)(h * ((double)d.width / w));

                    w = dw;
                    h = dh;

                }

                // The height fit starts from the width-fitted size, so both limits hold. Example:
                // 400x800 in a 200x240 area becomes 200x400 after the width fit, then dw =
                // 200*240/400 = 120 and dh = 240.
                if (d.height < h) {

                    dw = (int)(w * ((double)d.height / h));

                    dh = d.height;

                }

                g2.drawImage(image.getImage(), 1, 41, dw, dh, null);

                gg.setColor(Color.BLACK);

                gg.drawRect(0, 40, dw + 1, dh + 1);
            }
        }

        void clean() {

            image = null;

        }
    }

    /**
     * Works only in client mode. It finds the window of the application named by the FromApp
     * context value, makes it always-on-top synchronously on the event dispatch thread, then
     * queues the capture. It returns true even when no such window exists or the queued capture
     * fails. It returns false only outside client mode or when raising the window throws.
     */
    public boolean takeScreenshot() throws InterruptedException {

        if (isMode(MODULE_CLIENT)) {

            String fromApp = (String)applicationContext.get("FromApp");

            fromDW = ApplicationManager.getInstance().getApplication(fromApp);

            if (fromDW != null) {

                try {

                    if (fromDW.getFrame() instanceof Window) {

                        // invokeAndWait cannot be called from the event dispatch thread itself, so
                        // on that thread the raise runs directly.
                        if (SwingUtilities.isEventDispatchThread()) {

                            ((Window)fromDW.getFrame()).setAlwaysOnTop(true);

                            fromDW.repaint();

                        } else {

                            SwingUtilities.invokeAndWait(new Runnable() {
                                public void run() {
                                    ((Window)fromDW.getFrame()).setAlwaysOnTop(true);

                                    fromDW.repaint();
                                }
                            });

                        }

                    }

                } catch (Exception e) {
                    return false;
                }

                // Runs later on the event dispatch thread. It uses the window's location and size
                // as the screen rectangle, stores the capture in image and clears always-on-top.
                // Any failure is swallowed and leaves image null, so printScreenshot waits its
                // full second.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {

                        try {

                            Point p = null;
                            Dimension dim = null;

                            p = fromDW.getLocation();
                            dim = fromDW.getSize();

                            fromDW.requestFocus();

                            fromDW.repaint();

                            Robot robot = new Robot();

                            image = robot.createScreenCapture(new Rectangle(p, dim));

                            ((JFrameWrapper)fromDW.getFrame()).setAlwaysOnTop(false);

                        } catch (Exception ee) {
                        }
                    }
                });

            }

            return true;
        } else {
            return false;
        }

    }

    public boolean isSupported() {

        return isMode(MODULE_CLIENT);

    }

    /**
     * Resets the module for the next report, so a later printScreenshot waits for a fresh capture.
     */
    public void cleanUp() {

        image = null;

        screenshot.clean();

    }

    @Override
    public void getBugReportData(String[] bugReportInfo) throws BugReportModuleException {
    }

    @Override
    public void cancelModule() {
    }

    @Override
    public void resetCancelStatus() {
    }
}
