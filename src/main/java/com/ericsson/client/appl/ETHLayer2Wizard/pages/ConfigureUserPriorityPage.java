/*
 * Builds a user priority page whose center area is a new grid-bag panel holding only a filler
 * space, rebuilt each time the page is shown. When shown, it reads the selected layer 2 connection
 * from the shared wizard store into vlan. When hidden, it writes that object back under the same
 * key, so later pages see the same connection.
 */
package com.ericsson.client.appl.ETHLayer2Wizard.pages;

import com.ericsson.client.appl.WizardComponents.Layer2Connection;
import com.ericsson.client.appl.gui.WzTable;
import com.ericsson.client.appl.wfm.IWizardLang;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JPanel;

import no.dravivio.client.gui.AxxSpace;
import no.dravivio.common.annotations.PluginData;
import no.dravivio.common.resource.ResourceService;

@PluginData(id = "CONFUSERPRIO")
public class ConfigureUserPriorityPage extends Layer2ConnectionPage implements IWizardLang {

	public static final String SMALL_IMG_PATH = "hw/VLAN.gif";
	public static final String LARGE_IMG_PATH = "VLAN.gif";

	// gui components
	JPanel          center = null;
	WzTable         userPriorityTable;

	// data
	Layer2Connection vlan       = null;

	/**
	 * Creates the Page
	 *
	 */
	public ConfigureUserPriorityPage() {
		super("CONFUSERPRIO", tm.getString("$WIZARD.LANG_L2QOS_USERPRIO_NAME"),
				tm.getString("$WIZARD.LANG_L2QOS_USERPRIO_DESCRIPTION"), LARGE_IMG_PATH, SMALL_IMG_PATH,
				"WIZ.L2.ConfigureUpMapping", true);
	}

	@Override
	public Icon getIcon() {
		return ResourceService.getInstance().getImage(LARGE_IMG_PATH);
	}

	@Override
	public Icon getSmallIcon() {
		return ResourceService.getInstance().getImage(SMALL_IMG_PATH);
	}

	@Override
	public void pageWillBecomeVisible() {
		super.pageWillBecomeVisible();

		// Asks the base class for its component while panel is still null, before addCenter runs.
		if (panel == null) {
			super.getComponent();
		}
		vlan = (Layer2Connection) get("SelectedConnectionOverview");

		// Empties the old center panel before a new one replaces it, so repeated showings don't
		// pile up children.
		if (center != null) {
			center.removeAll();
		}

		center = new JPanel(new GridBagLayout());
		center.setOpaque(false);

		// The spacer sits at grid row 4 with weights 1.0 and BOTH fill, so it takes all spare room
		// and keeps the panel pinned top-left.
		center.add(new AxxSpace(),
				new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(10, 40, 20, 10), 0, 0));

		addCenter(center);

	}

	/**
	 * Stores the same connection object back, including any changes made while the page was shown.
	 */
	@Override
	public void pageWillBecomeInvisible() {
		set("SelectedConnectionOverview", vlan);
	}

}
