package no.dravivio.client.gui.text;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * A hyperlink whose text wraps onto several lines. The text is shown in the
 * "hyperlink" style, underlined while the mouse is over it (or always). A click
 * tells the hyperlink listeners (ACTIVATED, with the command as description), as do
 * the mouse entering and leaving (ENTERED, EXITED).
 */
public class AxxWordwrapHyperlink extends AxxWordwrapLabel {

    private static final long serialVersionUID = 1L;

    /**
     * Color of the link text; the disabled color replaces it in applyStyles.
     */
    private static final Color LINK_COLOR = new Color(0, 0, 204);

    private String command;
    private boolean underlineAlwaysOn = false;
    private boolean active = false;
    private boolean mouseTracking = true;
    private boolean focusPainted = true;
    private int horizontalAlignment;

    public AxxWordwrapHyperlink() {
        this("", SwingConstants.LEFT);
    }

    /**
     * @param text the text
     * @param horizontalAlignment SwingConstants.LEFT, CENTER or RIGHT
     */
    public AxxWordwrapHyperlink(String text, int horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
        addStyles();
        setText(text);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                // With tracking off the active state is left alone, but ENTERED and EXITED are
                // still fired.
                if (mouseTracking) {
                    active = true;
                    applyStyles();
                }
                // ENTERED and EXITED are fired even when the link is disabled.
                fireHyperlinkUpdate(new HyperlinkEvent(AxxWordwrapHyperlink.this, HyperlinkEvent.EventType.ENTERED, null, command));
                repaint();
            }

            public void mouseExited(MouseEvent e) {
                if (mouseTracking) {
                    active = false;
                    applyStyles();
                }
                fireHyperlinkUpdate(new HyperlinkEvent(AxxWordwrapHyperlink.this, HyperlinkEvent.EventType.EXITED, null, command));
                repaint();
            }

            public void mouseClicked(MouseEvent e) {
                // ACTIVATED is fired only when enabled and only for plain text, never for an HTML
                // text.
                if (isEnabled() && !(getEditorKit() instanceof HTMLEditorKit)) {
                    fireHyperlinkUpdate(new HyperlinkEvent(AxxWordwrapHyperlink.this, HyperlinkEvent.EventType.ACTIVATED, null, command));
                }
            }
        });
    }

    /**
     * Create the styles of the text: "normal" and "hyperlink". Subclasses may change them.
     */
    protected void addStyles() {
        StyledDocument doc = getStyledDocument();
        Style def = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
        // "hyperlink" inherits from "normal", which falls back to black when the look and feel has
        // no label color.
        Style normal = doc.addStyle("normal", def);
        Color fg = UIManager.getColor("Label.foreground");
        StyleConstants.setForeground(normal, fg != null ? fg : Color.black);
        Style link = doc.addStyle("hyperlink", normal);
        StyleConstants.setForeground(link, LINK_COLOR);
    }

    public void setText(String text) {
        super.setText(text);
        // Changing between HTML and plain text gives the pane a new document without these styles.
        if (getStyledDocument().getStyle("hyperlink") == null) {
            // A new document (e.g. after HTML) has no styles yet
            addStyles();
        }
        applyStyles();
    }

    /**
     * @param on true to underline the text also when the mouse is not over it
     */
    public void setUnderlineAlwaysOn(boolean on) {
        underlineAlwaysOn = on;
        applyStyles();
    }

    /**
     * @return true while the link is active: the mouse is over it (or it was set active)
     */
    public boolean isActive() {
        return active;
    }

    /**
     * @param active true to show the link as active (as when the mouse is over it)
     */
    public void setActive(boolean active) {
        this.active = active;
        applyStyles();
        repaint();
    }

    /**
     * @param enabled false to keep the active state when the mouse enters and leaves
     *        the link (it is then set with setActive)
     */
    public void setEnableMouseTracking(boolean enabled) {
        mouseTracking = enabled;
    }

    /**
     * @param painted false to paint no focus rectangle when the link has the focus
     */
    public void setFocusPainted(boolean painted) {
        focusPainted = painted;
        repaint();
    }

    /**
     * @param x the x position within the link
     * @param y the y position within the link
     * @return true if the position is over the text (not the space beside it)
     */
    public boolean isMouseOverText(int x, int y) {
        try {
            int length = getDocument().getLength();
            if (length == 0) {
                return false;
            }
            // Joins the caret rectangles of all positions. For "ab" that is positions 0, 1 and 2,
            // so the union spans the whole text on all of its lines.
            Rectangle bounds = modelToView(0);
            for (int i = 1; i <= length; i++) {
                Rectangle r = modelToView(i);
                if (r != null) {
                    bounds = bounds.union(r);
                }
            }
            return bounds != null && bounds.contains(x, y);
        } catch (Exception ex) {
            return false;
        }
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (focusPainted && hasFocus()) {
            // Works on a copy of the graphics, so the dashed stroke and color do not carry over
            // into later painting.
            Graphics2D g2 = (Graphics2D) g.create();
            Color focus = UIManager.getColor("Button.focus");
            g2.setColor(focus != null ? focus : Color.gray);
            // The dash of 1 on and 1 off gives a dotted line; width and height minus one keep the
            // right and bottom edges inside the component.
            g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] {1, 1}, 0));
            g2.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
            g2.dispose();
        }
    }

    /**
     * @param command the command of the link (the description of its events)
     */
    public void setCommand(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A disabled link shows the normal arrow cursor.
        setCursor(Cursor.getPredefinedCursor(enabled ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
        applyStyles();
    }

    /**
     * Show a plain text in the hyperlink style, aligned; HTML keeps its own look.
     */
    private void applyStyles() {
        if (getEditorKit() instanceof HTMLEditorKit) {
            return;
        }
        StyledDocument doc = getStyledDocument();
        Style link = doc.getStyle("hyperlink");
        if (link == null) {
            return;
        }
        SimpleAttributeSet attrs = new SimpleAttributeSet(link);
        // Underlined only while enabled, and then either always or while active.
        StyleConstants.setUnderline(attrs, isEnabled() && (underlineAlwaysOn || active));
        if (!isEnabled()) {
            Color disabled = UIManager.getColor("Label.disabledForeground");
            StyleConstants.setForeground(attrs, disabled != null ? disabled : Color.gray);
        }
        // Replace mode clears any earlier underline or color before the new attributes are set.
        doc.setCharacterAttributes(0, doc.getLength(), attrs, true);
        SimpleAttributeSet para = new SimpleAttributeSet();
        StyleConstants.setAlignment(para, horizontalAlignment == SwingConstants.CENTER ? StyleConstants.ALIGN_CENTER
                : horizontalAlignment == SwingConstants.RIGHT ? StyleConstants.ALIGN_RIGHT : StyleConstants.ALIGN_LEFT);
        // Merges only the alignment, keeping the other paragraph attributes.
        doc.setParagraphAttributes(0, doc.getLength(), para, false);
    }
}
