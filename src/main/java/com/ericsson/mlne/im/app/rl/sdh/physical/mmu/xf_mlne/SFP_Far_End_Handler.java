/*
 * Decides which parts of an SFP form are visible once, when the handler is installed. It scans the
 * root's child nodes by id and stores their positions in the index fields. It then reads three
 * boolean attributes of the form's managed object and hides the protection groups and the "unable
 * to protect" alarm row depending on them. Finally it shows the far-end status group or the
 * near-end one, depending on the object's class name. An id missing from the root leaves its index
 * at 0. Uninstalling does nothing.
 */
package com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.util.MgtUtil;

public class SFP_Far_End_Handler implements IFormHandler {

	/**
	 * Set at the start of installHandler; the three attribute helpers read its MOID, so they can
	 * only run after that assignment.
	 */
	private AxxFormModel model;
	
	private int Near_End_Node_Index;
	private int Far_End_Node_Index;
	private int NearEnd_SFP_AlarmStatus_Map_Index;
	private int Sfp_Alarms_Index;
	private int PortProtectionGroup_Index;
	private int EthernetPortProtectionGroup_Index;
	
	public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
		model = form.getModel();
		
		AxxFormNode[] nodes = model.getNodes(model.getRoot());
		for (int i = 0; i < nodes.length; i++) {
			if("SFP_STATUS_GROUP".equals(nodes[i].getId()))
				Near_End_Node_Index = i;
			if("SFP_STATUS_FAR_GROUP".equals(nodes[i].getId()))
				Far_End_Node_Index = i;
			if ("NEAEEND_SFP_ALARMSTATUS_MAP".equals(nodes[i].getId()))
				NearEnd_SFP_AlarmStatus_Map_Index = i;
			if ("SFP_ALARMS_GROUP".equals(nodes[i].getId()))
				Sfp_Alarms_Index = i;
			if ("PortProtectionGroup".equals(nodes[i].getId()))
				PortProtectionGroup_Index = i;
			if ("EthernetPortProtectionGroup".equals(nodes[i].getId()))
				EthernetPortProtectionGroup_Index = i;
		}
		
		// Elements are looked up once here so that the final near/far toggle can reuse them
		// whichever branch runs.
		IFormElement SFP_Status_Node = form.getElement(nodes[Near_End_Node_Index]);
		IFormElement SFP_Status_Far_Node = form.getElement(nodes[Far_End_Node_Index]);
		IFormElement NEAEEND_SFP_ALARMSTATUS_MAP_Node = form.getElement(nodes[NearEnd_SFP_AlarmStatus_Map_Index]);

		
		// The Ethernet protection group is hidden whenever a protective SFP is reported available.
		if (isEthernetPortProtectionAvaliable()) {
			IFormElement PortProtectionGroup = form.getElement(nodes[EthernetPortProtectionGroup_Index]);
			PortProtectionGroup.getFormComponent(form, model, nodes[EthernetPortProtectionGroup_Index], null).setVisible(false);
		}
		
		// Runs when protection is off or no protective SFP is available. Both the alarm row and
		// the port protection group are hidden only if the alarm panel has more than six children.
		if (!isPortProtectionEnabled() || !isEthernetPortProtectionAvaliable()) {
			IFormElement SFP_Alarms = form.getElement(nodes[Sfp_Alarms_Index]);
			// The form component's first child is taken to be the alarm panel; positions 6 and 7
			// in it hold the label and its indicator panel.
			JPanel alarm_panel = (JPanel)SFP_Alarms.getFormComponent(form, model, nodes[Sfp_Alarms_Index], null).getComponents()[0];
			Component[] alarmComponents = alarm_panel.getComponents();
			if (alarmComponents.length > 6) {
				JLabel unableToProtect = (JLabel)alarmComponents[6];
				JPanel unableToProtect_alarm = (JPanel)alarmComponents[7];
				unableToProtect.setVisible(false);
				unableToProtect_alarm.setVisible(false);

				IFormElement PortProtectionGroup = form.getElement(nodes[PortProtectionGroup_Index]);
				PortProtectionGroup.getFormComponent(form, model, nodes[PortProtectionGroup_Index], null).setVisible(false);
			}
		}
		
		if (!isEthernetPortProtectionLANProtected() && !isEthernetPortProtectionAvaliable()) {
			IFormElement PortProtectionGroup = form.getElement(nodes[EthernetPortProtectionGroup_Index]);
			PortProtectionGroup.getFormComponent(form, model, nodes[EthernetPortProtectionGroup_Index], null).setVisible(false);
		}

		
		// Any of the three far-end classes shows the far-end group and hides both the near-end
		// group and the near-end alarm map. Every other class shows the near-end group and leaves
		// the alarm map's visibility unchanged.
		if ((model.getMOID().getClassname().equals("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFP_Far_End")) 
				|| (model.getMOID().getClassname().equals("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFPo_Far_End"))
				|| (model.getMOID().getClassname().equals("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFPe_Far_End"))
				) {
			SFP_Status_Node.getFormComponent(form,model,nodes[Near_End_Node_Index],null).setVisible(false);
			SFP_Status_Far_Node.getFormComponent(form,model,nodes[Far_End_Node_Index],null).setVisible(true);
			NEAEEND_SFP_ALARMSTATUS_MAP_Node.getFormComponent(form, model, nodes[NearEnd_SFP_AlarmStatus_Map_Index], null).setVisible(false);
		}
		else {
			SFP_Status_Node.getFormComponent(form,model,nodes[Near_End_Node_Index],null).setVisible(true);
			SFP_Status_Far_Node.getFormComponent(form,model,nodes[Far_End_Node_Index],null).setVisible(false);
		}
	}

	public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
		
	}
	
	/**
	 * Parses the attribute's string form with Boolean.parseBoolean, so only "true" in any case
	 * gives true. Any exception, including a null value reaching toString, is printed and yields
	 * false.
	 */
	private boolean isPortProtectionEnabled(){
		boolean protectionEnabled = false;
		try {
			Object value = MgtUtil.getInstance().getAttribute(model.getMOID(), "IsPortProtectionEnabled");
			protectionEnabled = Boolean.parseBoolean(value.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return protectionEnabled;
	}
	
	private boolean isEthernetPortProtectionAvaliable(){
		boolean ethernetPortProtectionAvaliable = false;
		try {
			Object value = MgtUtil.getInstance().getAttribute(model.getMOID(), "IsProtectiveSFPAvailiable");
			ethernetPortProtectionAvaliable = Boolean.parseBoolean(value.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ethernetPortProtectionAvaliable;
	}
	
	private boolean isEthernetPortProtectionLANProtected(){
		boolean eppLANProtected = false;
		try {
			Object value = MgtUtil.getInstance().getAttribute(model.getMOID(), "IsProtectiveSFP");
			eppLANProtected = Boolean.parseBoolean(value.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return eppLANProtected;
	}
}
