package no.dravivio.client.gui.table;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTable;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormRenderer;
import no.dravivio.common.Env;
import no.dravivio.mgt.AxxUnit;

/**
 * Base label renderer that shows a value through an optional unit from the renderer constraints
 * and marks it valid or invalid.
 */
public abstract class AxxTableRenderer extends AxxBaseRendererLabel implements IAxxTableCellRenderer, IAxxTableCellConstraints, IFormRenderer {

    protected PropertyConstraint rConstraints;

    public void setRendererConstraints(PropertyConstraint constraints) {
        rConstraints = constraints;
    }

    public void setEditorConstraints(PropertyConstraint constraints) {
        // By default we ignore this.
    }

    /**
     * Setup renderer with configuration.
     *
     * The default implementation does nothing. Subclasses should override this
     * method to handle whatever confgurations they want
     *
     * @param config
     */
    public void setConfig(Env config) {
        // By default we ignore this. Subclasses
        // should override this method for the parameters they want to handle.
    }

    public Component getTableCellRendererComponent(JTable table, Object value,	boolean isSelected, boolean hasFocus, int row, int column) {
        setBorder(null);
        setOpaque(true);
        ((AxxTable)table).setRendererColors(this, row, isSelected);
        setValue(value);
        return this;
    }

    /**
     * Sjekk om value er gyldig.
     * <p>
     * The default implementation always assumes the value is valid.
     *
     * @param value objektet som vi skal sjekke
     * @return true hvis objektet er gyldig.
     */
    protected boolean isValid(Object value) {
        return true;
    }


    public void paintTooltip(Graphics g) {
        paint(g);
    }

    protected void setValue(Object value) {
        if (value != null) {
            AxxUnit unit = rConstraints == null ? null : rConstraints.getUnit();
            // With a unit set, the unit produces the label text; otherwise toString is used.
            setText(unit == null ? value.toString() : unit.getLabel(value));
        } else {
            // A null value shows a single space rather than an empty string.
            setText(" ");
        }
        // Validity is set for every value, including null, from isValid, which subclasses can
        // override.
        setValid(isValid(value));
    }

    /**
     * Overriders iFormRenderer, that signals that this is a form renderer.
     * @param container
     * @param model
     * @param node
     * @param value
     * @return this renderer
     */
    public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value) {
        setValue(value);
        return this;

    }

}
