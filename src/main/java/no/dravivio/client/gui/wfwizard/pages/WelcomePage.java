/*
 * Abstract opening wizard page that shows the info text given to its constructor as a multi-line
 * label at the top of the page, with the welcome id, information icons and fixed name.
 */
package no.dravivio.client.gui.wfwizard.pages;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import no.dravivio.client.gui.AxxMultilineLabel2;
import no.dravivio.client.gui.wfwizard.ActivityPage;
import no.dravivio.common.resource.ResourceService;

public abstract class WelcomePage extends ActivityPage {
	public static final String ID = "WELCOME";
	private String info;
	private JPanel center;

	public WelcomePage() {
		// Without info text, the page shows an empty label.
		this("");
	}

	public WelcomePage(String info) {
		this.info = info;
	}

	public Component getComponent() {
		// The center is built only on the first call, and later calls return the cached panel.
		if (panel == null) {
			super.getComponent();
			center = new JPanel(new GridBagLayout());
			center.setOpaque(false);
			AxxMultilineLabel2 text = new AxxMultilineLabel2();
			text.setText(info);

			center.add(text, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 0), 0, 0));
			JLabel	space = new JLabel();
			// This filler takes all spare space through its weights of 1, which keeps the text at
			// the top. Row 100 places it below the text in row 0.
			center.add(space, new GridBagConstraints(0, 100, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			addCenter(center);
		}
		return this.panel;
	}

	public String getId() {
		return ID;
	}

	public Icon getIcon() {
		return ResourceService.getInstance().getImage("large/Information.gif");
	}

	public Icon getSmallIcon() {
		return ResourceService.getInstance().getImage("tiny/Information.gif");
	}
	public String getName() {
		return "Welcome";
	}
}
