/*
 * Wizard page that lets the user pick one LAN interface connection from a radio-button list, which
 * is built the first time the page is shown. The list holds all LAN connections filtered by port
 * status: layer-1 or unused ports without children when filtering is enabled, otherwise layer-2 or
 * unused ports. The choice is written to shared wizard storage under "SelectedConnectionOverview".
 * In layer-1 mode the chosen LAN is attached to the connection already stored under that key.
 * Subclasses change this behaviour by overriding isLayer1 and isLANInterfaceFilteringNecessary.
 */
package com.ericsson.client.appl.LANWizard.pages;

import com.ericsson.client.appl.WizardComponents.AbstractOverviewComponent;
import com.ericsson.client.appl.WizardComponents.Cake;
import com.ericsson.client.appl.WizardComponents.LanConnection;
import com.ericsson.client.appl.WizardComponents.LanPort;
import com.ericsson.client.appl.WizardComponents.Layer1Connection;
import com.ericsson.client.appl.WizardComponents.WcUtilities;
import com.ericsson.client.appl.WizardComponents.XanPort;
import com.ericsson.client.appl.gui.WzRadioButtonList;
import com.ericsson.client.appl.wfm.IWizardLang;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import no.dravivio.client.gui.AxxSpace;
import no.dravivio.client.gui.radio.AxxParagraphRadioButton;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;

public class SelectLANPage extends AbstractSelectLANPage implements IWizardLang {

    TranslationManager tm = TranslationManager.getInstance();
    // Components
    protected JPanel center = null;

    // Create a logger instance
    protected Logger log = Logger.getLogger();

    // Standard page components
    protected ButtonGroup buttonGroup = null;
    protected AxxParagraphRadioButton[] lanButtons = null;
    private List<LanConnection> lanInterfaces = null;
    private AbstractOverviewComponent selectedConnection = null;
    protected WzRadioButtonList lanWzRadioButtonList = null;

	/**
	 * Asks Cake to clear its entries for the LanPort and LanConnection classes.
	 */
	public void clearCake() {
		Cake.clearCake(LanPort.class, LanConnection.class);
	}

    /**
     * Builds the page contents the first time the page becomes visible.
     */
    public void pageWillBecomeVisible() {
        super.pageWillBecomeVisible();
        // Make sure the center panel is built only once
        if (center == null) {
            center = new JPanel(new GridBagLayout());
            center.setOpaque(false);

            // In layer-1 mode the overview object must already be in storage, and it must be a
            // Layer1Connection because the action handler casts it to that type.
            if (isLayer1()) {
                setOverviewVisible(true);
                selectedConnection = (AbstractOverviewComponent) get("SelectedConnectionOverview");
                setOverview(selectedConnection);
            }

            if (isLANInterfaceFilteringNecessary()) {
                lanInterfaces = new ArrayList<LanConnection>();
                List<LanConnection> tempList = WcUtilities.filterInterfaceConnections(LanConnection
                        .getAll(), XanPort.PortStatus.LAYER1, XanPort.PortStatus.UNUSED);
                for (LanConnection l : tempList) {
                    // Only connections with no children are offered when filtering is enabled.
                    if (l.getChildren().length == 0) {
                        lanInterfaces.add(l);
                    }
                }
            } else {
                lanInterfaces = WcUtilities.filterInterfaceConnections(LanConnection
                        .getAll(), XanPort.PortStatus.LAYER2, XanPort.PortStatus.UNUSED);
            }

            ActionListener selectLANActionListener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    actonPerformedForLANAction(e);
                }
            };
            // lanInterfaces may be empty. The list is also given a translation key that names the
            // no-interface error.
            lanWzRadioButtonList = new WzRadioButtonList(lanInterfaces, selectLANActionListener,
                    "$WIZARD.LANG_LAYER1_SELECTLAN_NO_LANINTERFACE_ERROR");
            // Row 20 with a 40-pixel top inset keeps the list near the top of the panel.
            center.add(lanWzRadioButtonList, new GridBagConstraints(0, 20, 1, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(40, 0, 0, 0), 0, 0));
            // The filler sits in a lower row with vertical weight 1.0 and takes up the spare
            // height, so the list stays at the top.
            center.add(new AxxSpace(), new GridBagConstraints(0, 100, 1, 1, 1.0, 1.0,
                    GridBagConstraints.SOUTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            addCenter(center);
        }
    }
    
    /**
     * Defaults to the layer-2 filter. Subclasses return true to get the layer-1 filter that keeps
     * only leaf connections.
     */
    protected boolean isLANInterfaceFilteringNecessary() {
        return false;
    }   
    
    /**
     * Controls the mode used in three places: building the page, hiding it and handling
     * selections.
     */
    public boolean isLayer1() {
    	return true;
    }

	/**
	 * Stores the selected connection as the connection overview.
	 */
	public void pageWillBecomeInvisible() {
		// In layer-1 mode the stored object is the same Layer1Connection that the selection
		// handler updates in place.
		if (isLayer1()) {
			set("SelectedConnectionOverview", selectedConnection);
		} else {
			set("SelectedConnectionOverview", lanWzRadioButtonList.getSelected());
		}
	}

    protected void actonPerformedForLANAction(ActionEvent e) {
        // Only the action command "1" is acted on. Any other command leaves storage unchanged.
        if (e.getActionCommand().equals("1")) {
            if (isLayer1()) {
                ((Layer1Connection) selectedConnection).setLanConnection((LanConnection) lanWzRadioButtonList.getSelected());
                set("SelectedConnectionOverview",selectedConnection);
                set("LANSelectedIndicator", "Dummy");
            } else {
                set("SelectedConnectionOverview", lanWzRadioButtonList.getSelected());
            }
        }
    }
}
