package no.dravivio.client.gui.forms;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.client.gui.forms.elements.ParagraphLink;

/**
 * GridBag layout with row helpers and optional label column alignment.
 */

public class FormGridBagLayout extends GridBagLayout implements IFormLayoutManager {

	/**
	 * Sentinel gridy values: NEXT_ROW starts a new row, LAST_ROW reuses the current one. Both are
	 * negative so they cannot clash with real rows.
	 */
	public final static int NEXT_ROW = -1;
	public final static int LAST_ROW = -2;

	private int row = 0;
	private boolean alignLabels = false;

	public FormGridBagLayout() {
		super();
	}

	public void addLayoutComponent(Component comp, Object constraints) {
		GridBagConstraints c = (GridBagConstraints) constraints;

		// Invisible ParagraphLinks are not laid out; visible ones keep their own constraints
		if (comp instanceof ParagraphLink) {
			if (!comp.isVisible())
				return;
		}
		else {
			// The row counter is per layout and only advances on NEXT_ROW; the first NEXT_ROW
			// yields row 1, leaving row 0 to explicit constraints.
			if (c.gridy == FormGridBagLayout.NEXT_ROW)
				c.gridy = ++row;
			else if (c.gridy == FormGridBagLayout.LAST_ROW)
				c.gridy = row;
		}

		super.addLayoutComponent(comp, c);
	}

	public void setConstraints(Component comp, Object constraints) {
		setConstraints(comp, (GridBagConstraints) constraints);
	}

	// dummy implementation
	int rad = 0;
	public Map getInsertConstraints(Container parent) {
		Map map = new HashMap();
		map.put("y", new String("" + rad++));
		return map;
	}

	public void setAlignLabels(boolean enabled) {
		alignLabels = enabled;
	}

	public boolean isColumnAlignmentEnabled() {
	    return alignLabels;
	}

	/**
	 * Overriding arrangeGrid to provide column width alignment (property 'alignLabels').
	 * The first column of the panel will be aligned with (based on) all child panels
	 * max width.
	 */

	protected void arrangeGrid(Container container) {
		// Child layouts are widened before super.arrangeGrid so this container measures children
		// with the shared label width.
		if (alignLabels) {
			final int K = 512; // just some max number of grid cols
			Component[] comps = container.getComponents();
			int[] colWidth = new int[K];
			FormGridBagLayout[] layouts = new FormGridBagLayout[comps.length];
			for (int i = 0; i < comps.length; i++) {
				if (comps[i] instanceof Container && ((Container)comps[i]).getLayout() instanceof FormGridBagLayout ) {
					FormGridBagLayout layout = (FormGridBagLayout) ((Container)comps[i]).getLayout();
					// getLayoutDimensions()[0] holds column widths from the child's last layout
					// pass.
					int[] dim = layout.getLayoutDimensions()[0]; // inspect first column of this child
					if (dim.length > 0) {
						if (colWidth[0] < dim[0]) {
							colWidth[0] = dim[0];
						}
					}
					layouts[i] = layout;
				}
			}

			// Pass max num on
			if (colWidth[0] != 0) {
				for (int i = 0; i < layouts.length; i++) {
					if (layouts[i] != null) {
						if (layouts[i].columnWidths != null) {
							layouts[i].columnWidths[0] = colWidth[0];
						}
						else {
							// Every child without its own widths receives the same shared array,
							// so one child editing it affects all of them.
							layouts[i].columnWidths = colWidth;	// more a brute assumption, possibly transferring irrelevant information
						}
					}
				}
			}
		}

		super.arrangeGrid(container);
	}

}
