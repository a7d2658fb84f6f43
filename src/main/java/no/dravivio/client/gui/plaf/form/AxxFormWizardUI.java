package no.dravivio.client.gui.plaf.form;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JComponent;

import no.dravivio.common.resource.ResourceService;

/**
 * UI delegate for wizard design. Just hides away the icon used by standard form look and feel.
 */
public class AxxFormWizardUI extends AxxFormUI {

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		// The wizard hides the side-bar icon and shrinks the side bar to 1x1 so it takes no
		// visible space.
		sideBar.remove(icon);
		Dimension size = new Dimension(1, 1);
		sideBar.setPreferredSize(size);
		sideBar.setMinimumSize(size);
		sideBar.setMaximumSize(size);
		sideBar.setOpaque(false);
		// Re-adds the side bar spanning three rows with a 10 pixel right gap, keeping the form
		// layout columns aligned.
		form.add(sideBar, new GridBagConstraints(0, 0, 1, 3, 0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 10), 0, 0));
	}
	
	/**
	 * Sets the icon on the title.
	 * @param icon The name of the icon.
	 */
	@Override
	public void setIcon(String icon) {
		// The icon goes on the title instead, since the side-bar icon was removed.
		title.setIcon(ResourceService.getInstance().getImage(icon));
	}
}
