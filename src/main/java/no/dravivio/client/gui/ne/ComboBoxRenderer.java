package no.dravivio.client.gui.ne;

import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

import no.dravivio.client.gui.table.GUIMOIDRenderer;
import no.dravivio.client.util.GUIMOID;

/**
 * Renderer of the NE combo boxes: the label and icon of the MOID, or "No item selected" for no
 * selection.
 */
public class ComboBoxRenderer extends GUIMOIDRenderer {
	private static final long serialVersionUID = -8343613459478811993L;

	public ComboBoxRenderer() {
		setBorder(new EmptyBorder(1, 1, 1, 1));
	}

	public JComponent getComponent(Object value) {
		JComponent comp = super.getComponent(value);
		// A null value shows the no-selection text instead of an empty cell.
		if (!(value instanceof GUIMOID) && value == null) {
			setText("No item selected");
		}

		return comp;
	}
}
