package no.dravivio.client.gui.table;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

import no.dravivio.client.util.GUIMOID;
import no.dravivio.mgt.MOID;

/**
 * Renders a MOID as the label and icon of its GUIMOID (in tables, lists and combo
 * boxes, or as a label of its own). A value that is no MOID is shown as text.
 */
public class GUIMOIDRenderer extends AxxTableRenderer implements ListCellRenderer {

    private static final long serialVersionUID = 1L;

    private boolean useBaseIcon = false;

    public GUIMOIDRenderer() {
        // A 1-pixel empty border.
        setBorder(new EmptyBorder(1, 1, 1, 1));
    }

    /**
     * @param useBaseIcon true to show the icon of the objects without its overlays (e.g. state)
     */
    public void setUseBaseIcon(boolean useBaseIcon) {
        this.useBaseIcon = useBaseIcon;
    }

    /**
     * Show the object, waiting for its label if it is not known yet.
     *
     * @param moid the object (may be null)
     */
    public void setMOID(MOID moid) {
        GUIMOID guimoid = toGUIMOID(moid);
        if (guimoid != null) {
            // This uses getLabel, unlike getComponent, which uses getLabelThreaded.
            setText(guimoid.getLabel());
            setIcon(useBaseIcon ? guimoid.getBaseIcon() : guimoid.getIcon());
            setToolTipText(guimoid.getToolTip());
            setEnabled(guimoid.isEnabled());
        } else {
            // Without a GUIMOID, the value is shown as getComponent shows it, so null becomes
            // empty text with no icon.
            getComponent(moid);
        }
    }

    /**
     * Show a value: a MOID by its label and icon (a label not known yet is fetched
     * in the background, the MOID is shown meanwhile), anything else as text.
     *
     * @param value the value (may be null)
     * @return this renderer
     */
    public JComponent getComponent(Object value) {
        GUIMOID guimoid = value instanceof MOID ? toGUIMOID((MOID) value) : null;
        if (guimoid != null) {
            String label = guimoid.getLabelThreaded();
            // While the label is not known, the GUIMOID's own text stands in.
            setText(label != null ? label : guimoid.toString());
            setIcon(useBaseIcon ? guimoid.getBaseIcon() : guimoid.getIcon());
            setToolTipText(guimoid.getToolTip());
            setEnabled(guimoid.isEnabled());
        } else {
            // Each state is reset here because one renderer instance shows many values, and a
            // former MOID's icon, tooltip or disabled state would otherwise remain.
            setText(value != null ? value.toString() : "");
            setIcon(null);
            setToolTipText(null);
            setEnabled(true);
        }
        return this;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        getComponent(value);
        // In lists the renderer is made opaque so the selection background is painted.
        setOpaque(true);
        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
        setFont(list.getFont());
        return this;
    }

    /**
     * Table cells show the value as getComponent does.
     */
    protected void setValue(Object value) {
        getComponent(value);
        setValid(true);
    }

    private static GUIMOID toGUIMOID(MOID moid) {
        // A GUIMOID is used as it is, without a lookup.
        if (moid instanceof GUIMOID) {
            return (GUIMOID) moid;
        }
        return moid != null ? GUIMOID.getInstance(moid) : null;
    }
}
