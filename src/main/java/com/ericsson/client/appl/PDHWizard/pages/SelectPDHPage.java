/*
 * Builds the wizard page where the user either starts a new Ethernet-over-PDH connection or picks
 * an existing one to reconfigure. Each time the page is shown it gathers the PDH connections whose
 * ports are layer 2 or unused and builds a radio list from them. It also runs checkPrerequisites,
 * which finds the PDH IMEs that are not yet Ethernet-connected and checks the free high-speed
 * connections on the NPU. The page exchanges state with the rest of the wizard through get and
 * set. "Reconfiguration" and "SelectedConnectionOverview" record the user's choice, and
 * "AvailablePdhImes" caches the PDH IME list between visits until clearCake resets it.
 */
package com.ericsson.client.appl.PDHWizard.pages;

import com.ericsson.client.appl.WizardComponents.AbstractOverviewComponent;
import com.ericsson.client.appl.WizardComponents.Cake;
import com.ericsson.client.appl.WizardComponents.EthernetOverPdhConnection;
import com.ericsson.client.appl.WizardComponents.NewUnconfiguredComponent;
import com.ericsson.client.appl.WizardComponents.OverviewWorkflowPage;
import com.ericsson.client.appl.WizardComponents.PdhIme;
import com.ericsson.client.appl.WizardComponents.RlIme;
import com.ericsson.client.appl.WizardComponents.UnconfiguredComponent;
import com.ericsson.client.appl.WizardComponents.WcUtilities;
import com.ericsson.client.appl.WizardComponents.XanPort;
import com.ericsson.client.appl.gui.WzRadioButtonList;
import com.ericsson.client.appl.wfm.IWizardLang;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;

import no.dravivio.client.gui.AxxSpace;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.annotations.PluginData;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

@PluginData(id = "SELECTPDH")
public class SelectPDHPage extends OverviewWorkflowPage implements IWizardLang {

	public static final Font TEXT_FONT = DesktopWindow.getFont().deriveFont(DesktopWindow.getFont().getSize2D());

	private Logger log = Logger.getLogger();
	WzRadioButtonList wzRadioButtonList = null;
	private JPanel center = null;
	private List<PdhIme> availablePDH = null;
	private List<EthernetOverPdhConnection> availablePDHConns = null;
	private ActionListener actionListener = null;
	
	/**
	 * Set once the user picks the "new" entry, so that entry can be reselected on a later visit,
	 * since its selection is not stored in "SelectedConnectionOverview".
	 */
	private boolean isButtonSelected=false;

	public SelectPDHPage() {
		super("SELECTPDH", 
				tm.getString("$WIZARD.LANG_LAYER2_SELECTPDH_NAME"),
				tm.getString("$WIZARD.LANG_LAYER2_SELECTPDH_DESCRIPTION"),
				"64x64/PDH-IME.png",
				"16x16/PDH-IME.gif",
				"WIZ.L2.EthernetOverPdh",
				false,
				true);
	}

	@Override
	public void pageWillBecomeVisible() {
		super.pageWillBecomeVisible();

		// Retrieve the available PDH connections.
		availablePDHConns = WcUtilities.filterInterfaceConnections(
				EthernetOverPdhConnection.getAll(), XanPort.PortStatus.LAYER2, XanPort.PortStatus.UNUSED);

		// Create array with items that are to be listed.
		ArrayList<AbstractOverviewComponent> choices = new ArrayList<AbstractOverviewComponent>();
		// The "new connection" entry always sits at index 0, which is why index 0 is used to
		// reselect it below.
		choices.add(new NewUnconfiguredComponent("WAN", "PDH-IME", "E1/DS1"));
		if (availablePDHConns != null && !availablePDHConns.isEmpty()) {
			choices.addAll(availablePDHConns);
		}
		actionListener= new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				// Only the "1" command updates the wizard state; any other command is ignored.
				if (e.getActionCommand().equals("1")) {
					AbstractOverviewComponent selectedAbstractOverviewComponent = wzRadioButtonList.getSelected();
					if ( selectedAbstractOverviewComponent instanceof UnconfiguredComponent ) {
						// New selected
						set("Reconfiguration", false);
						set("SelectedConnectionOverview", null);
						isButtonSelected=true;
					} else {
						set("Reconfiguration", true);
						set("SelectedConnectionOverview", selectedAbstractOverviewComponent);
					}
				}
				
			}

		};
		wzRadioButtonList = 
			new WzRadioButtonList(
					choices, actionListener, 
					tm.getString("$WIZARD.LANG_LAYER2_SELECTPDH_NEW_BUTTON_TITLE"),
					tm.getString("$WIZARD.LANG_LAYER2_SELECTPDH_RECONF_BUTTON_TITLE"),
					checkPrerequisites(), 
					tm.getString("$WIZARD.LANG_LAYER2_SELECTPDH_NO_PDHC_ERROR")
				);
		// A choice stored on an earlier visit is restored. Index 0 is selected first, then the
		// stored component.
		if ( get("SelectedConnectionOverview") != null ) {
			wzRadioButtonList.setSelected(0);
			wzRadioButtonList.setSelected((AbstractOverviewComponent) get("SelectedConnectionOverview"));
		}
		if ( get("SelectedConnectionOverview") == null && isButtonSelected ) {
			wzRadioButtonList.setSelected(0);
		}

		// customize appearance
		if ( center == null ) {
			center = new JPanel( new GridBagLayout() );
			center.setOpaque(false);
		} else {
			center.removeAll();
		}
		center.add(wzRadioButtonList,
				new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
						GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
						new Insets(20 , 0, 0, 0), 0, 0));
		center.add(new AxxSpace(),
				new GridBagConstraints(0, 80, 20, 1, 10.0, 10.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
		addCenter(center);
	}
	
	@Override
	public void pageWillBecomeInvisible() {
		set("AvailablePdhImes", availablePDH);
		super.pageWillBecomeInvisible();
	}
	
	@Override
	public void clearCake() {
		Cake.clearCake();
		set("AvailablePdhImes", null);
	}

	/**
	 * Returns the error texts for the unmet prerequisites. An empty list means both a free PDH IME
	 * and a free WAN connection exist. This method also fills availablePDH, so it must run before
	 * pageWillBecomeInvisible stores that field.
	 */
	public ArrayList<String> checkPrerequisites() {
		boolean pdhImeAvailable = false;
		availablePDH = (List<PdhIme>) get("AvailablePdhImes");
		if ( availablePDH == null ) {
			availablePDH = new LinkedList<PdhIme>();
			for (PdhIme pdhIme : PdhIme.getAll()) {
				if ( ! pdhIme.isEthernetConnected() ) {
					availablePDH.add(pdhIme);
				}
			}
		}
		pdhImeAvailable = ! availablePDH.isEmpty();
		// Check WAN availability
		
		int npuFreeConnections = 0;
		List<RlIme> rlImes = RlIme.getAll();
		if (rlImes != null && !rlImes.isEmpty()) {
			// The NPU is taken to be the first parent of the first RlIme's MOID. Without any
			// RlIme, or without a parent, the free count stays 0.
			MOIDList npuMoid = MgtUtil.getInstance().getParents(rlImes.get(0).getMoid());
			if (npuMoid != null && !npuMoid.isEmpty()) {
				try {
					Object oNpuFreeConnections = MgtUtil.getInstance().getMgtService()
							.getAttribute(npuMoid.get(0), "Npu3BStatusAndConfig.FreeHighSpeedConnections");
					npuFreeConnections = (Integer) oNpuFreeConnections;
				} catch (MBeanException e) {
					log.error(e);
				} catch (OperationException e) {
					log.error(e);
				}
			}
		}
		// For example, a FreeHighSpeedConnections value of 0 makes wanAvailable false, which adds
		// the WAN error at the next check.
		boolean wanAvailable = npuFreeConnections > 0;

		ArrayList<String> errors = new ArrayList<String>();
		if ( ! pdhImeAvailable ) {
			errors.add(tm.getString("$WIZARD.LANG_LAYER2_SELECTPDH_PDHIME_ERROR"));
		}
		if ( ! wanAvailable ) {
			errors.add(tm.getString("$WIZARD.LANG_LAYER2_SELECTPDH_WAN_ERROR"));
		}
		return errors;
	}

}
