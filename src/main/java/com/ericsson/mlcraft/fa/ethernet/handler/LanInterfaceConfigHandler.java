/*
 * Adjusts the LAN interface configuration form when it is installed. It first hands the form to a
 * switch-port handler when automatic switch port assignment is supported. It then reads attributes
 * of a LanStatusAndConfig object that shares the form MOID's object and resource ids, and shows,
 * enables or disables form nodes based on them. Each reader returns 0 or false when the attribute
 * is null or the read throws, after logging a warning.
 */
package com.ericsson.mlcraft.fa.ethernet.handler;

import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;
import com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPortFormHandler;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;

public class LanInterfaceConfigHandler implements IFormHandler {

	private AxxFormModel model;
	private IFormHandler ethernetSwitchPortFormHandler;

	/**
	 * Default constructor for this handler.
	 */
	public LanInterfaceConfigHandler() {
	}

	@Override
	public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
		
		// The switch-port handler gets the same form before this handler changes any nodes.
		if(EthernetUtil.isAutoSwPortAssignmentSupported()) {
			ethernetSwitchPortFormHandler = new EthernetSwitchPortFormHandler();
			ethernetSwitchPortFormHandler.installHandler(appContext, form);
		}
		// Must be assigned before getEPPVariant and the other readers run, since they all build
		// their MOID from model.
		model = form.getModel();
		
		// Read once and reused by all three passes; 0 also means the read failed, so a failure
		// takes the no-variant branches.
		int eppVariant = getEPPVariant();
		/*
		 * Modify visibility and enabling of LAN warning labels in the LAN Config
		 * screen.
		 */		
		if(isConnectedToProtectiveSFP()) {
			// Example: with eppVariant 0, the SFP warning is shown and enabled, while
			// ConnectedToProtectiveLANInfo and CONFIGURE_EPP fall to the last branch and are
			// disabled. With eppVariant 2, the LAN info is shown and enabled, CONFIGURE_EPP is
			// shown, and the SFP warning is disabled.
			AxxFormNode[] nodes = model.getAllNodes();
			for (int i = 0; i < nodes.length; i++) {
				String id = nodes[i].getId();
				if("ConnectedToProtectiveSFPWarning".equals(id) && eppVariant == 0) {
					// set visible protection warning when there is no EPP variant
					nodes[i].setProperty("visible", true);
					nodes[i].setProperty("enabled", true);	
				} else if("ConnectedToProtectiveLANInfo".equals(id) && eppVariant > 0) {
					//set visible the information warning for newer variants
					nodes[i].setProperty("visible", true);
					nodes[i].setProperty("enabled", true);					
				} else if ("CONFIGURE_EPP".equals(id) && eppVariant > 0) {
					nodes[i].setProperty("visible", true);
				} else {
					// disable any other elements than group texts, group labels and links
					String tag = nodes[i].getTag();
					// Group texts, group labels and paragraph links keep their enabled state, so
					// explanatory text stays usable while inputs are locked.
					if(!tag.equals("attgrouptext") && !tag.equals("attgrouplabel") && !tag.equals("paragraphlink")) {
						nodes[i].setProperty("enabled", false);
					}				
				}
			}	
		}
		// Only sets CONFIGURE_EPP visible, so it never undoes what the first pass did.
		if(isPortProtectionEnabled()) {
			AxxFormNode[] nodes = model.getAllNodes();
			for (int i = 0; i < nodes.length; i++) {
				String id = nodes[i].getId();
				if ("CONFIGURE_EPP".equals(id) && eppVariant > 0) {
					nodes[i].setProperty("visible", true);
				}
			}
		}
		if(isPortProtectionPossible()) {
			// Nodes are found by id; with no match or eppVariant 0 nothing changes.
			AxxFormNode[] protLanInfoNodes = model.getNodes("ConnectedToProtectiveLANInfo");
			if (protLanInfoNodes.length > 0 && eppVariant > 0) {
				for (AxxFormNode node : protLanInfoNodes) {
					node.setProperty("visible", true);
					node.setProperty("enabled", true);
				}
			}
		}	
	}

	public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
	}

	/**
	 * Determine if the LAN is connected to a protective SFP.
	 */
	private boolean isConnectedToProtectiveSFP() {

		boolean isConnected = false;
		try {
			MOID m = model.getMOID();
			// Only the object and resource ids come from the form MOID; the class is replaced.
			MOID moid = new MOID("com.ericsson.mlne.im.fa.ethernet.LanStatusAndConfig", 
					m.getObjectId().toString(), m.getResourceId());
			
			Object isConnectedToProtectiveSFPObj = 
				MgtUtil.getInstance().getAttribute(moid, "IsConnectedToProtectiveSFP");
			
			if (isConnectedToProtectiveSFPObj != null) {
				// Accepts a Boolean or a case-insensitive "true" string; any other value gives
				// false rather than throwing.
				isConnected = Boolean.parseBoolean(isConnectedToProtectiveSFPObj.toString());
			}
		}
		catch (Exception e) {
			// Treated as not connected, so installation continues without the SFP pass.
			Logger.getLogger().warn(e);
		}
		
		return isConnected;
	}
	/**
	 * Get the EPP variant of the board.
	 */
	private Integer getEPPVariant() {

		Integer variant = 0;
		try {
			MOID m = model.getMOID();
			MOID moid = new MOID("com.ericsson.mlne.im.fa.ethernet.LanStatusAndConfig", 
					m.getObjectId().toString(), m.getResourceId());
			
			Object eppVariantObj = 
				MgtUtil.getInstance().getAttribute(moid, "EPPVariant");
			
			if (eppVariantObj != null) {
				// A non-Integer value throws here before assignment, so the catch leaves variant
				// at 0.
				variant = (Integer) eppVariantObj;
			}
		}
		catch (Exception e) {
			Logger.getLogger().warn(e);
		}
		
		return variant;
	}	
	/**
	 * Checks if port protection is possible for the board.
	 *
	 */
	private boolean isPortProtectionPossible() {
		
		boolean variant = false;
		try {
			MOID m = model.getMOID();
			MOID moid = new MOID("com.ericsson.mlne.im.fa.ethernet.LanStatusAndConfig", 
					m.getObjectId().toString(), m.getResourceId());
			
			Object isPortProtectionPossibleObj = 
				MgtUtil.getInstance().getAttribute(moid, "IsPortProtectionPossible");
			
			if (isPortProtectionPossibleObj != null) {
				// A non-Boolean value throws on the cast, and the catch returns false.
				variant = (Boolean) isPortProtectionPossibleObj;
			}
		}
		catch (Exception e) {
			Logger.getLogger().warn(e);
		}
		
		return variant;
	}
	/**
	 * Checks if port protection is enabled for the board.
	 *
	 */
	private boolean isPortProtectionEnabled() {
		
		boolean variant = false;
		try {
			MOID m = model.getMOID();
			MOID moid = new MOID("com.ericsson.mlne.im.fa.ethernet.LanStatusAndConfig", 
					m.getObjectId().toString(), m.getResourceId());
			
			Object isPortProtectionEnabledObj = 
				MgtUtil.getInstance().getAttribute(moid, "IsPortProtectionEnabled");
			
			if (isPortProtectionEnabledObj != null) {
				variant = (Boolean) isPortProtectionEnabledObj;
			}
		}
		catch (Exception e) {
			Logger.getLogger().warn(e);
		}
		
		return variant;
	}	
	
}
