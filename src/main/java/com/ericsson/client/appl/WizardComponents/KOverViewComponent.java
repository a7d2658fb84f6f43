package com.ericsson.client.appl.WizardComponents;

import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import no.dravivio.client.gui.border.AxxFormBorder;

/**
 * The overview of a wizard: the boxes of a component and of what it is connected to (see
 * {@link OverviewComponent}), under a title. The root component may be changed; without one the
 * overview is empty.
 */
public class KOverViewComponent extends JPanel {

	private static final long serialVersionUID = 4403326587151617296L;

	private OverviewComponent view;

	/**
	 * Creates an overview.
	 * @param root the component shown, or null for none yet
	 * @param title the title of the border, or null for no border
	 */
	public KOverViewComponent(Overviewable root, String title) {
		super(new FlowLayout(FlowLayout.LEFT, 5, 5));
		setOpaque(false);
		if (title != null) {
			TitledBorder border = new TitledBorder(title);
			border.setBorder(new AxxFormBorder());
			setBorder(border);
		}
		// A null root leaves the overview empty.
		setRoot(root);
	}

	/**
	 * Shows the overview of another component.
	 * @param root the component, or null for none
	 */
	public void setRoot(Overviewable root) {
		// The old view is taken off its component's listeners before it is dropped, so that
		// component stops notifying a view no longer shown.
		if (view != null) {
			view.getOverviewable().removeChildrenListener(view);
			remove(view);
			view = null;
		}
		if (root != null) {
			view = new OverviewComponent(root);
			add(view);
		}
		// The children changed after layout, so the panel is laid out and drawn again.
		revalidate();
		repaint();
	}
}
