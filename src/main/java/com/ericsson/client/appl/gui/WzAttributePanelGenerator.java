package com.ericsson.client.appl.gui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the attribute panel of a wizard page: a column of names and, right of it, a column of
 * the components that show or set the values, one attribute a row, in the order added.
 */
public class WzAttributePanelGenerator {

	private final List<Component[]> rows = new ArrayList<Component[]>();

	/**
	 * Adds an attribute row.
	 * @param label the component naming the attribute, typically a label
	 * @param value the component showing or setting the value
	 */
	public void add(Component label, Component value) {
		rows.add(new Component[] { label, value });
	}

	/**
	 * Creates a panel of the rows added so far.
	 * @return the panel
	 */
	public WzPanel createPanel() {
		WzPanel panel = new WzPanel();
		// The row index is the grid row, so rows show in the order added. A component sits in one
		// container at a time, so a second call moves the components into the new panel.
		for (int y = 0; y < rows.size(); y++) {
			Component[] row = rows.get(y);
			// Weight 0 keeps the name column at its preferred width; the value column takes all
			// extra width.
			panel.add(row[0], new WzBagConstraints(0, y, 0.0, 0.0, WzBagConstraints.NONE, WzBagConstraints.WEST));
			// Top stays GAP while the left inset of 10 pixels separates the value from its name.
			panel.add(row[1], new WzBagConstraints(1, y, 1.0, 0.0, WzBagConstraints.NONE, WzBagConstraints.WEST,
					WzBagConstraints.GAP, 10));
		}
		return panel;
	}
}
