/*
 * Swing panel that paints the current preview model. It draws the centred title at baseline 15,
 * the layer rate at 30, the image horizontally centred YINS pixels down, and each label at its
 * offset from the image centre. It registers as the model's listener and repaints on every change.
 * Without a model it shows a translated "unavailable" message in grey. main opens a demo window
 * with a sample ComplexModel.
 */
package no.dravivio.client.appl.xc.preview;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import no.dravivio.common.ICallback;
import no.dravivio.common.lang.TranslationManager;

public class PreviewPanel extends JPanel implements ICallback {
    private static final long serialVersionUID = 7279562852480101025L;
    static Font NAME_FONT = new Font("Tahoma", Font.BOLD, 14);
    static Font LAYER_FONT = new Font("Tahoma", Font.PLAIN, 12);
    static Font NO_PREVIEW_FONT = new Font("Tahoma", Font.PLAIN, 14);
    static Font KLM_FONT = new Font("Tahoma", Font.PLAIN, 10);

    /**
     * Vertical offset of the image top. Label baselines are measured from the image centre, at
     * YINS plus half the icon height.
     */
    private int YINS = 45;
    private AbstractPreviewModel model;

    public PreviewPanel() {
        setOpaque(true);
        setBackground(Color.white);
        setPreferredSize(new Dimension(230, 235));
    }

    /**
     * Unregistering from the old model first stops it from triggering repaints here. Passing null
     * switches the panel to the unavailable message.
     */
    public void setModel(AbstractPreviewModel model) {
        if (this.model != null) {
            this.model.removeModelChangeListener(this);
        }
        this.model = model;
        if (model != null) {
            model.addModelChangeListener(this);
        }
        repaint();
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (model != null) {
            ImageIcon image = model.getImage();
            String title = model.getTitle();
            HashMap cbklm = model.getCbklmMap();
            String layerRate = model.getLayerRate();
            Dimension d = getSize();
            Color titleColor = Color.black;
            Color klmColor = Color.black;

            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            if (title != null) {
                g.setFont(NAME_FONT);
                Rectangle2D rect = NAME_FONT.getStringBounds(title, g2.getFontRenderContext());
                g.setColor(titleColor);
                // Text is centred by subtracting half its measured width from the panel centre. A
                // width of 230 and a text width of 100 give x = 65.
                g.drawString(title, (int) (d.width / 2 - rect.getWidth() / 2), 15);
            }

            int w = image.getIconWidth();
            // If the image is wider than the panel, x goes negative and the image is clipped
            // equally on both sides.
            int x = d.width / 2 - w / 2;
            g.drawImage(image.getImage(), x, YINS, null);

            if (cbklm != null) {
                g.setFont(KLM_FONT);
                TP[] pts = model.getCbklmTPs();
                for (int i = 0; i < pts.length; i++) {
                    String val = (String) cbklm.get(pts[i].id);
                    // Ids with no label text are drawn as an empty string, so a missing entry
                    // leaves a blank instead of failing.
                    if (val == null) {
                        val = "";
                    }
                    Rectangle2D rect = KLM_FONT.getStringBounds(val, g2.getFontRenderContext());
                    g.setColor(klmColor);
                    // With a panel width of 230 and an icon width of 200, x is 15 and the image
                    // centre is 115. An entry with offset -70 is then centred on 45.
                    g.drawString(val, (int) (x + image.getIconWidth() / 2 + pts[i].x - rect.getWidth() / 2),
                            YINS + image.getIconHeight() / 2 + pts[i].y);
                }
            }

            if (layerRate != null) {
                g.setFont(LAYER_FONT);
                Rectangle2D rect = LAYER_FONT.getStringBounds(layerRate, g2.getFontRenderContext());
                // No colour is set here, so the layer rate uses the black set for the labels or
                // the title.
                g.drawString(layerRate, (int) (d.width / 2 - rect.getWidth() / 2), 30);
            }
        } else {
            Dimension d = getSize();
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(Color.gray);
            g.setFont(NO_PREVIEW_FONT);
            String text = TranslationManager.getInstance().getString("$XcClient.PREVIEW_UNAVAIL");
            Rectangle2D rect = NO_PREVIEW_FONT.getStringBounds(text, g2.getFontRenderContext());
            g.drawString(text, (int) (d.width / 2 - rect.getWidth() / 2), 25);
        }
    }

    /**
     * The layer rate is set before setModel because setLayerRate fires no change. The repaint in
     * setModel is what shows it.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().setLayout(new BorderLayout());
        PreviewPanel panel = new PreviewPanel();
        JScrollPane scroll = new JScrollPane(panel);
        frame.getContentPane().add(scroll, BorderLayout.CENTER);
        frame.setSize(250, 270);
        frame.setVisible(true);

        ComplexModel model = new ComplexModel();
        model.setType(ComplexModel.DOUBLE_ADD_AND_DROP);
        model.setA1("1/1/1.1.1.0.0");
        model.setA2("1/1/1.1.2.0.0");
        model.setB1("1/1/1.1.3.0.0");
        model.setB2("1/1/1.1.4.0.0");
        model.setLayerRate("TU12");
        panel.setModel(model);
    }

    /**
     * Callback from fireModelChange. The argument is ignored, and the panel always repaints from
     * its own model.
     */
    public void call(Object model) {
        repaint();
    }
}
