package no.dravivio.client.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.common.lang.TranslationManager;

/**
 * Viewport that shows a message label while its table has no rows.
 *
 * @see JViewport
 * @see AxxTable
 * @see TranslationManager
 */
public class AxxViewport extends JViewport {

    public final static String WAITTEXT = TranslationManager.getInstance().getString("$WAIT_MSG"); //$NON-NLS-1$

    private static final String DEFAULT = TranslationManager.getInstance().getString("$NO_ITEMS_MSG"); //$NON-NLS-1$

    private static final int OFFSET = 10;

    private String text = null;

    private AxxTable table = null;

    private Graphics lastGraphics;

    private boolean init = true;

    static class Label extends JLabel {

        public Label() {
            setHorizontalAlignment(JLabel.CENTER);
        }

        public void paintComponent(Graphics g) {
            super.paintComponent(g);
        }
    }

    /** Listener for table resize events. */
    private ComponentListener tableResizeListener = new ComponentAdapter() {

        /** {@inheritDoc} */
        public void componentResized(ComponentEvent e) {
            // An empty table shows the message; the label is hidden on the first resize or when
            // rows appear after an empty table.
            int rowCount = ((JTable) e.getSource()).getModel().getRowCount();
            if (rowCount == 0) {
                showLabel = true;
                set(text == null ? DEFAULT : text);
            } else if (init || lastRowCount == 0 && rowCount != lastRowCount) {
                showLabel = false;
                set(null);
            }
            lastRowCount = rowCount;
            init = false;
        }

    };

    private MouseListener mouseListener = new MouseAdapter() {

        public void mouseReleased(MouseEvent e) {
            if (table != null) {

                // Right clicks on the empty viewport area open the table's popup menu.
                if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) != 0) {
                    JPopupMenu popup = table.getPopupMenu();
                    if (popup != null) {
                        popup.show((Component) e.getSource(), e.getX(), e.getY());
                    }
                }
            }
        }
    };

    private Label label = new Label();

    private boolean showLabel = true;

    private int lastRowCount = -1;

    /**
     * The label is sized to one font height wide as the viewport, set in reshape.
     */
    private int fontHeight = getFont().getSize();

    /**
     * Creates a viewport, passing the table background color.
     *
     */
    public AxxViewport() {
        this(UIManager.getColor("Table.background")); //$NON-NLS-1$
    }

    /**
     * Creates a viewport.
     *
     * @param bg background color (not applied).
     */
    public AxxViewport(Color bg) {
        addMouseListener(mouseListener);
    }

    /**
     * Adds the component; tables get the resize listener.
     *
     * @param   comp the component to display.
     * @return  the <code>comp</code> argument.
     */
    public Component add(Component comp) {
        if (comp instanceof JTable) {
            comp.addComponentListener(tableResizeListener);
        }

        if (comp instanceof AxxTable) {
            table = (AxxTable) comp;
        }

        return super.add(comp);
    }

    /**
     *
     * @return the used table.
     */
    public AxxTable getTable() {
        return table;
    }

    /**
     * Removes the specified component from the viewport.
     *
     * @param   comp the component to be removed.
     * @see    #add
     */
    public void remove(Component comp) {
        super.remove(comp);

        if (comp instanceof JTable) {
            comp.removeComponentListener(tableResizeListener);
        }
    }

    /**
     * Sets the text in the viewport.
     *
     * @param text to set.
     */
    public void setText(final String text) {
        // The text is changed on the event dispatch thread, so callers on other threads are
        // deferred with invokeLater.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    AxxViewport.this.text = text;
                    set(text);
                }
            });
        } else {
            this.text = text;
            set(text);
        }
    }

    /**
     * Internal method to set the label.
     *
     * @param text the set on the label.
     */
    private void set(String text) {
        // Simple scroll mode is used while the label shows so it is not copied along when
        // scrolling.
        setScrollMode((showLabel) ? JViewport.SIMPLE_SCROLL_MODE : JViewport.BACKINGSTORE_SCROLL_MODE);
        // The text is passed through translation; null falls back to the default no-items message.
        label.setText(text != null ? TranslationManager.getInstance().getString(text) : DEFAULT);
        repaint();
    }

    /**
     * {@inheritDoc}
     */
    public void paintComponent(Graphics g) {
        this.lastGraphics = g;
        super.paintComponent(g);
        paintLabel(g);
    }

    /**
     * {@inheritDoc}
     */
    public void reshape(int x, int y, int w, int h) {
        super.reshape(x, y, w, h);
        label.setSize(w, this.fontHeight);
    }

    /**
     * Internal method for painting the label.
     *
     * @param g graphics
     */
    void paintLabel(Graphics g) {
        if (g != null && showLabel) {
            // The label is painted 10 pixels below the top and the translation is undone for later
            // painting.
            g.translate(0, OFFSET);
            label.paintComponent(g);
            g.translate(0, -OFFSET);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void repaint(int x, int y, int w, int h) {
        super.repaint(x, y, w, h);
        try {
            // The label is repainted with the last graphics seen in paintComponent, which may
            // already be out of date, so failures are ignored.
            paintLabel(lastGraphics);
        } catch (Throwable t) {
            // Ignore
        }
    }

}
