/*
 * Prepares the CES server configuration form when it opens, from values read once from the managed
 * network: the system type, the server's pseudowire children, its maximum supported pseudowire
 * count and the bridge mode of the element's Ethernet switch. These reads share one try block, so
 * a failure stops the remaining reads and leaves their values null. The form is then adjusted from
 * whatever was read: installHandler sets the pseudowire table row limit, shows or locks fields,
 * picks one VLAN table and widens the MAC address field.
 */
package com.ericsson.mlne.im.fa.ces.handlers;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import java.awt.Component;
import java.awt.Dimension;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class CESConfigureFormHandler implements IFormHandler  {


	private static final String VLAN_TABLE = "VlanTable";
	private static final String CVLAN_TABLE = "CVlanTable";


	@Override
	public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
		AxxFormModel formModel = form.getModel();
		MOID cesServerMoid = formModel.getMOID();

		MgtUtil mgtUtil = MgtUtil.getInstance();

		// Network element root, from which both the system type and the Ethernet switch identity
		// are derived.
		MOID eqroot = IMUtil.getInstance().getNe(cesServerMoid);

		AxxEnum admin = null;
		AxxEnum sysType = null;
		AxxEnum bridgeMode = null;
		MOIDList pwList = null;
		String maxPwTableRows = null;

		try{
			sysType  = (AxxEnum) mgtUtil.getAttribute(eqroot, "SystemType");
			admin = (AxxEnum) mgtUtil.getAttribute(cesServerMoid, "AdminStatus");
			pwList = RelationSearchUtil.getChildren(cesServerMoid, "com.ericsson.mlne.im.fa.ces.Pseudo_Wire");
			// The limit is stored as a string because form properties take string values, so a
			// limit of 16 gives the table maxRows "16".
			maxPwTableRows = ((Integer)mgtUtil.getAttribute(cesServerMoid, "CesCapabilities.MaxSupportedPw")).toString();
			// The switch is addressed by the element's resource id, so it is the switch on the
			// same element as this server.
			MOID ethSwitchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", "EthernetSwitch", eqroot.getResourceId());
			bridgeMode = (AxxEnum) mgtUtil.getAttribute(ethSwitchMoid, "BridgeConfigAndStatus.BridgeMode");
		} catch (Exception e) {
			Logger.getLogger().error(e);
		}

		formModel.getNode("PwBasicConfigTable").setProperty("maxRows", maxPwTableRows);

		if (sysType != null && sysType.value() == 2) {
			formModel.getNode("TdmInterfaceMode").setProperty("visible", "true");
		}

		// Once any pseudowire exists under the server, the interface mode and MAC address settings
		// are locked.
		if (pwList != null && pwList.size() > 0) {
			formModel.getNode("TdmInterfaceMode").setProperty("enabled", "false");
			formModel.getNode("MacAddressSelection").setProperty("enabled", "false");
			formModel.getNode("ConfiguredMacAddress").setProperty("enabled", "false");
		}

		// Exactly one of the two VLAN tables is shown: the C-VLAN table for bridge mode 3, the
		// plain VLAN table otherwise. A null bridgeMode from a failed read shows the plain VLAN table.
		if (bridgeMode != null && bridgeMode.value() == 3) {
			formModel.getNode(CVLAN_TABLE).setProperty("visible", "true");
		}
		else{
			formModel.getNode(VLAN_TABLE).setProperty("visible", "true");
		}

		// Only the width grows, by 13, and the preferred height is kept, so a 120x20 field becomes
		// 133x20.
		Component component = form.getComponent(formModel.getNode("ConfiguredMacAddress"));
		Dimension dim = component.getPreferredSize();
		dim.setSize(dim.getWidth()+13, dim.getHeight());     // Widen the MAC address field
		component.setPreferredSize(dim);
	}

	public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
	}

}
