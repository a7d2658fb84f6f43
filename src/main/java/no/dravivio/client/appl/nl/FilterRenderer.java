/*
 * Renders the entries of the filter drop-down with one reused label. String entries are filter
 * names, shown with the filter icon and marked as from the database. GUIMOID entries show their
 * own icon and label, marked as from the NE.
 */
package no.dravivio.client.appl.nl;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import no.dravivio.client.gui.GUIConstants;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.common.resource.ResourceService;

/**
 * Renderer for displaying the filters in the drop down.
 */
class FilterRenderer extends JLabel implements ListCellRenderer {
	private static ImageIcon filterIcon = ResourceService.getInstance().getImage("FilterNE.gif");

	public FilterRenderer() {
		setBorder(GUIConstants.NO_CELL_BORDER);
		setOpaque(true);

	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// Selection colours come from AxxTable, so the drop-down matches the tables.
		setBackground(isSelected ? AxxTable.SELECTION_BACKGROUND : AxxTable.BACKGROUND);
		setForeground(isSelected ? AxxTable.SELECTION_FOREGROUND : AxxTable.FOREGROUND);

		if (value instanceof String) {
			setIcon(filterIcon);
			setText(value.toString() + " (from DB)");
		} else if (value instanceof GUIMOID) {
			GUIMOID guiMoid = (GUIMOID) value;
			setIcon(guiMoid.getIcon());
			setText(guiMoid.getLabel() + " (from NE)");
		}

		return this;
	}
}
