package no.dravivio.client.gui.filter;

import java.util.List;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the value list of a filter row of an advanced query, such as
 * <code>[3, "OR", "&gt;", 5]</code>, as its terms separated by spaces: "3 OR &gt; 5".
 */
public class FilterArrayRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	protected void setValue(Object value) {
		// Only Lists are joined, each element with String.valueOf, so a null element shows as
		// "null" and an empty list as empty text.
		if (value instanceof List) {
			StringBuffer text = new StringBuffer();
			List list = (List) value;
			for (int i = 0; i < list.size(); i++) {
				if (i > 0) {
					text.append(' ');
				}
				text.append(String.valueOf(list.get(i)));
			}
			setText(text.toString());
		} else {
			super.setValue(value);
		}
	}
}
