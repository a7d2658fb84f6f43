package no.dravivio.client.gui.renderers;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;

import no.dravivio.client.gui.AxxFlatCheckbox;

/**
 * Base of renderers showing a check box in front of another component (e.g. the
 * label of an object), in tables and trees.
 */
public abstract class AbstractBooleanRenderer extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * The colours are read once, when the class loads. A key missing from the look and feel falls
     * back to the given default.
     */
    protected static final Color FG = getColor("Table.foreground", Color.black);
    protected static final Color BG = getColor("Table.background", Color.white);
    protected static final Color SELFG = getColor("Table.selectionForeground", Color.white);
    protected static final Color SELBG = getColor("Table.selectionBackground", Color.blue);

    /**
     * The check box.
     */
    protected AxxFlatCheckbox check = new AxxFlatCheckbox();

    private JComponent component;

    /**
     * @param component the component shown after the check box
     */
    public AbstractBooleanRenderer(JComponent component) {
        super(new BorderLayout());
        this.component = component;
        // Neither the panel nor the check box paints a background, so what lies behind them shows
        // through.
        setOpaque(false);
        check.setOpaque(false);
        // The check box keeps its own width on the left, and the component takes the rest.
        add(check, BorderLayout.WEST);
        add(component, BorderLayout.CENTER);
    }

    /**
     * @return the component shown after the check box
     */
    public JComponent getComponent() {
        return component;
    }

    private static Color getColor(String key, Color def) {
        Color c = UIManager.getColor(key);
        return c != null ? c : def;
    }
}
