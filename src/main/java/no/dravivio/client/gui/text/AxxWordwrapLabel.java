package no.dravivio.client.gui.text;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JEditorPane;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.html.HTMLEditorKit;

/**
 * A label whose text wraps onto several lines, with an optional icon in front.
 * A text starting with "&lt;html&gt;" is shown as HTML; its links are told to the
 * hyperlink listeners.
 */
public class AxxWordwrapLabel extends JTextPane {

    private static final long serialVersionUID = 1L;

    /**
     * Space between the icon and the text.
     */
    private static final int GAP = 4;

    private Icon icon;

    public AxxWordwrapLabel() {
        setEditable(false);
        setOpaque(false);
        setFont(UIManager.getFont("Label.font"));
        setForeground(UIManager.getColor("Label.foreground"));
        // Makes the component's font and foreground apply to HTML text as well.
        putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        updateBorder();
    }

    /**
     * @param text the text; HTML if it starts with "&lt;html&gt;"
     */
    public void setText(String text) {
        if (text != null && text.startsWith("<html>")) {
            // The content type is set only on the switch to HTML, not for every HTML text.
            if (!(getEditorKit() instanceof HTMLEditorKit)) {
                setContentType("text/html");
            }
        } else if (getEditorKit() instanceof HTMLEditorKit) {
            // Back to plain text, a new styled kit replaces the HTML one, which also gives the
            // pane a new document.
            setEditorKit(new StyledEditorKit());
        }
        super.setText(text);
    }

    /**
     * @param icon the icon shown in front of the text (null: none)
     */
    public void setIcon(Icon icon) {
        this.icon = icon;
        updateBorder();
        revalidate();
        repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (icon != null) {
            Insets insets = getInsets();
            // Paints the icon in the left inset that updateBorder reserves. An icon 16 wide with a
            // gap of 4 gives an inset of 20, so x is 0.
            icon.paintIcon(this, g, insets.left - icon.getIconWidth() - GAP, insets.top);
        }
    }

    /**
     * Leave room for the icon on the left.
     */
    private void updateBorder() {
        // Only the left edge grows, by the icon width plus the gap; without an icon there is no
        // border space.
        setBorder(new EmptyBorder(0, icon != null ? icon.getIconWidth() + GAP : 0, 0, 0));
    }
}
