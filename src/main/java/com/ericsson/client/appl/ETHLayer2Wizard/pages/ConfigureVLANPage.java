/*
 * Builds the customer VLAN variant of AbstractConfigureVLANPage. The constructor and pageInit
 * choose their description and info texts by whether automatic switch port assignment is
 * supported. pageInit stacks the VLAN properties above an interface table panel that carries its
 * error labels, and then hands the result to addCenter. The table uses a model whose port role
 * choices are Port Not Used, UNI, I-NNI and Layer 1. The offered interfaces are passed through
 * WcUtilities.filterNotLayer1, and isCVLAN answers true to the base class.
 */
package com.ericsson.client.appl.ETHLayer2Wizard.pages;

import com.ericsson.client.appl.WizardComponents.AbstractInterfaceConnection;
import com.ericsson.client.appl.WizardComponents.WcUtilities;
import com.ericsson.client.appl.gui.WzBagConstraints;
import com.ericsson.client.appl.gui.WzLabel;
import com.ericsson.client.appl.gui.WzPanel;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import java.util.List;

import no.dravivio.common.annotations.PluginData;
import no.dravivio.common.val.AxxEnumConstraint;

@PluginData(id = "CONFIGUREVLAN")
public class ConfigureVLANPage extends AbstractConfigureVLANPage {

	private WzLabel interfTableInfoLabel;
	
	public ConfigureVLANPage() {
		// The description key depends on EthernetUtil.isAutoSwPortAssignmentSupported at
		// construction time.
		super("CONFIGUREVLAN", tm.getString("$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_NAME"),
				tm.getString(EthernetUtil.isAutoSwPortAssignmentSupported() ?
						"$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_DESCRIPTION_AUTO_SWPORT_ASSIGN" :
							"$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_DESCRIPTION"),
				"VLAN.gif", "hw/VLAN.gif", "WIZ.L2.ConfigureVLAN", true, true);
	}

	@Override
	protected void pageInit() {
		super.pageInit();

		// The info text follows the same auto-assignment switch as the page description, so the
		// two stay consistent.
		String vlanInterfaceInfoText = isAutoSwPortAssignmentSupported ?
				"$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_INTERFACES_INFO_TEXT_AUTO_SWPORT_ASSIGN" :
					"$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_INTERFACES_INFO_TEXT";
		interfTableInfoLabel = new WzLabel(vlanInterfaceInfoText, WzLabel.WzLabelType.NONE);
		
		// Places the info label, the table scroll pane and five error labels in grid rows 1 to 7,
		// one per row. Only the scroll pane has a vertical weight of 1.0, so it alone grows.
		interfTablePanel = new WzPanel();
		interfTablePanel.add(interfTableInfoLabel, new WzBagConstraints(0, 1, 1.0, 0.0, 2));
		interfTablePanel.add(interfTableScrPanel, new WzBagConstraints(0, 2, 1.0, 1.0, 1));
		interfTablePanel.add(tablePortErrorLabel, new WzBagConstraints(0, 3, 1.0, 0.0, 2));
		interfTablePanel.add(interfTablePortRoleErrorLabel,
				new WzBagConstraints(0, 4, 1.0, 0.0, 2));
		interfTablePanel.add(lanDcnPortRoleErrorLabel,
				new WzBagConstraints(0, 5, 1.0, 0.0, 2, 0, 0, 1, 1));
		interfTablePanel.add(interfTablePortLayer1RoleErrorLabel,
				new WzBagConstraints(0, 6, 1.0, 0.0, 2));
		interfTablePanel.add(mmu3ALanSpeedErrorLabel,
				new WzBagConstraints(0, 7, 1.0, 0.0, 2));

		// The properties panel takes row 1 with no vertical weight, so all extra height goes to
		// the interface table panel in row 2.
		centerPanel = new WzPanel();
		centerPanel.add(vlanPropertiesPanel, new WzBagConstraints(0, 1, 1.0, 0.0, 0));
		centerPanel.add(interfTablePanel, new WzBagConstraints(0, 2, 1.0, 1.0, 1,
				25, 0, 15, 0));

		// Gives the shared LAN DCN error label the customer VLAN wording from
		// lanDcnPortRoleErrorTextCvlan.
		lanDcnPortRoleErrorLabel.setText(tm.getString(lanDcnPortRoleErrorTextCvlan));

		addCenter(centerPanel);
	}
	
	/**
	 * Supplies the customer VLAN model, so port role cells get the four choices defined below.
	 */
	@Override
	protected InterfTableModel getInterfTableModel() {
		return new CVLANIntefTableModel();
	}
	
	/**
	 * Hands the listener the current VLAN plus the port lists and interface maps kept by the base
	 * page.
	 */
	@Override
	protected InterfTableModelListener getInterfTableModelListener() {
		return new InterfTableModelListener(currentVLAN, allPortsList, allAvailableInterfacesList,
				interfacesPortsMap, interfacesMMU3ALanPortMap);
	}

	@Override
	protected <T extends AbstractInterfaceConnection> List<AbstractInterfaceConnection>
	getAvailableInterfaces(List<T> interfaceConnections) {
		// Copies the filtered result into a new ArrayList typed as AbstractInterfaceConnection,
		// which matches the declared return type.
		return new java.util.ArrayList<AbstractInterfaceConnection>(WcUtilities.filterNotLayer1(interfaceConnections));
	}

	@Override
	protected boolean isCVLAN() {
		return true;
	}

	/**
	 * Table model that fixes the port role choices for customer VLANs.
	 */
	protected class CVLANIntefTableModel extends InterfTableModel {

		private static final long serialVersionUID = 66384542892224801L;
		private static final String PORT_ROLE_LAYER1 = "Layer 1";
		private static final String PORT_ROLE_UNI = "UNI";
		private static final String PORT_ROLE_I_NNI = "I-NNI";

		protected CVLANIntefTableModel() {
			super();
		}

		@Override
		protected boolean isUNI(int portRoleValue) {
			// Only role value 1 counts as UNI. Values 0, 2 and 6 do not.
			return portRoleValue == 1;
		}

		@Override
		protected AxxEnumConstraint getPortRoleConstraint(boolean isPortNotUsed) {
			// Builds a new constraint on every call. The values are 0, 1, 2 and 6, which are not
			// contiguous, so roles must be matched by value and not by position.
			AxxEnumConstraint portRoleConstraint = new AxxEnumConstraint();
			portRoleConstraint.addValue(0, "Port Not Used", "Port Not Used");
			portRoleConstraint.addValue(1, PORT_ROLE_UNI, PORT_ROLE_UNI);
			portRoleConstraint.addValue(2, PORT_ROLE_I_NNI, PORT_ROLE_I_NNI);
			portRoleConstraint.addValue(6, PORT_ROLE_LAYER1, PORT_ROLE_LAYER1);

			return portRoleConstraint;
		}
	}
}
