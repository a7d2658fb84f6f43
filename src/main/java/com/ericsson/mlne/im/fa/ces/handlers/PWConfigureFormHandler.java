/*
 * Sets up the pseudowire configuration form and keeps its interface choices in step with the
 * chosen module. On install it stops early for the view_user account or when the user name cannot
 * be read. Otherwise it reads admin status and bridge mode, locks most fields for admin value 1,
 * and shows either the C-VLAN or the plain VLAN fields. It then attaches a listener to the module
 * combo box. On each selection, the listener rebuilds the interface enumeration from the module's
 * X1 interfaces, filters out those used by other services, and resets the interface node to it.
 */
package com.ericsson.mlne.im.fa.ces.handlers;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.gui.forms.nodes.Attribute;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.rule.BusinessRuleDefinition;

public class PWConfigureFormHandler implements IFormHandler {

    /**
     * Label of value 0 in every rebuilt interface enumeration, which is also the value the
     * interface node is reset to.
     */
    private static final String EV_INTERFACE_DISCONNECTED = "<Disconnected>";

    private static StaticSnmpIdxHelper staticIndexHelper = StaticSnmpIdxHelper.instance();
	private static Logger log = Logger.getLogger();
	private static final String ATTR_X1INDEXES = "X1Indexes";

	@Override
	public void installHandler(ApplicationContext appContext, AxxFormContainer aForm) {

		// The equipment MOID comes from the shared environment, not from the form.
		MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
		try {
			// A null user name fails at equals and, like any other failure here, ends install with
			// the form untouched and no listener attached.
			String userName = (String) MgtUtil.getInstance().getMgtService().invoke(neMoid, "getUserName", null, null);
			if(userName.equals("view_user")){
				// Do nothing
				return;
			}
		} catch (Exception e) {
			// nothing to do here
			return;
		}

		final AxxFormModel formModel = aForm.getModel();
		final MOID pwMoid = formModel.getMOID();
		final MgtUtil mgtUtil = MgtUtil.getInstance();

		try{
		    AxxEnum admin = (AxxEnum) mgtUtil.getAttribute(pwMoid, "AdminStatus");

		    // Attribute nodes are disabled before AdminStatus and Notifications are re-enabled;
		    // reversing the order would leave those two locked as well.
		    if (admin.value() == 1) {
		        //disable all attribute nodes except for AdminStatus and Notifications
		        AxxFormNode[] allNodes = formModel.getAllNodes();
		        for(AxxFormNode node: allNodes) {
		            if (node instanceof Attribute) {
		                node.setProperty("enabled", "false");
		            }
		        }

		        formModel.getNode("AdminStatus").setProperty("enabled", "true");
		        formModel.getNode("Notifications").setProperty("enabled", "true");

		        //disable the first action of every business rule
		        for(BusinessRuleDefinition brdef : formModel.getBusinessRuleDefinition(null)) {
		            brdef.getActions().get(0).setEnabled("false");
		        }
		    }

	        // The switch shares the pseudowire's resource id. Value 3 shows the five C-VLAN
	        // fields, and any other value shows the five plain VLAN fields. A failed read of
	        // AdminStatus or bridge mode jumps to the catch, so neither VLAN set is shown, yet the
	        // listener below is still installed.
	        MOID ethSwitchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", "EthernetSwitch", pwMoid.getResourceId());
	        AxxEnum bridgeMode = (AxxEnum) mgtUtil.getAttribute(ethSwitchMoid, "BridgeConfigAndStatus.BridgeMode");
		    if (bridgeMode.value() == 3) {
		        formModel.getNode("EthCVlanTagging").setProperty("visible", "true");
                formModel.getNode("EthCVlanId").setProperty("visible", "true");
                formModel.getNode("EthCVlanPriority").setProperty("visible", "true");
                formModel.getNode("IpCVlanId").setProperty("visible", "true");
                formModel.getNode("IpCVlanPriority").setProperty("visible", "true");
		    }
		    else {
		        formModel.getNode("EthVlanTagging").setProperty("visible", "true");
                formModel.getNode("EthVlanId").setProperty("visible", "true");
                formModel.getNode("EthVlanPriority").setProperty("visible", "true");
                formModel.getNode("IpVlanId").setProperty("visible", "true");
                formModel.getNode("IpVlanPriority").setProperty("visible", "true");
            }

		} catch (Exception e) {
			log.error(e);
		}

		//For modifying interface according to selected module
		final AxxFormNode interfaceNode = formModel.getNode("Interface");
		final AxxFormNode moduleNode = formModel.getNode("Module");
		//Lookup result is not used
		formModel.getNode("Framing");

		// The module box is the Swing component behind the Module node's form element, and its
		// selection drives the listener.
		JComboBox<?> moduleComboBox = (JComboBox<?>) ((no.dravivio.client.gui.forms.elements.Attribute)aForm.getComponent(moduleNode)).getComponent();
		final JComboBox<?> interfaceComboBox = (JComboBox<?>) ((no.dravivio.client.gui.forms.elements.Attribute)aForm.getComponent(interfaceNode)).getComponent();

		// mgtUtil and pwMoid are captured, so every event reads fresh values for this pseudowire.
		moduleComboBox.addActionListener(new ActionListener(){

			@Override
			@SuppressWarnings({ "rawtypes" })
			public void actionPerformed(ActionEvent e) {

				//Create new enum
				AxxEnumConstraint ifConstraint = new AxxEnumConstraint();

				// The constraint is rebuilt from scratch on each selection, always starting with
				// the disconnected entry at value 0.
				ifConstraint.addValue(0, EV_INTERFACE_DISCONNECTED,null);

				//Get selected module
				AxxEnum moduleEnum = ((AxxEnum)moduleNode.getValue());
				AxxEnumConstraint moduleConsatraint = (AxxEnumConstraint)moduleEnum.getConstraint();
				// The selected item's text is mapped back to its enumeration value through the
				// module constraint; value 0 leaves only the disconnected entry.
				int moduleIndex = moduleConsatraint.getValue(((JComboBox)e.getSource()).getSelectedItem().toString());

				if(moduleIndex!=0){
					try{

					    // A value of 0 here makes every in-use X1 be skipped below.
					    int connectedX1Index = (Integer)mgtUtil.getAttribute(pwMoid, "PwConfigAndStatus.ConnectedX1");
						// Modules are looked up by a wildcard name built from the module index,
						// and the first match is taken.
						MOID moduleMOID = mgtUtil.getMgtService().queryMBeans(new MOID("com.ericsson.mlne.im.common.physical.Module", "*:"+moduleIndex, pwMoid.getResourceId())).get(0);

						MOIDList x1List = null;
						// For a module whose MOID text contains LTU 155, X1s come from child
						// relations; otherwise they come from the module's X1Indexes attribute.
						if (moduleMOID != null && moduleMOID.toString().contains("LTU 155")) {
						    x1List = RelationSearchUtil.getChildren(moduleMOID, "com.ericsson.mlne.im.common.interfaces.X1", 8);
						}
						else {
						    x1List = (MOIDList)MgtUtil.getInstance().getAttribute(moduleMOID, ATTR_X1INDEXES);
						}
						
						for(MOID x1Moid : x1List) {
							Integer x1Index = Util.getIndex(x1Moid);
							String x1MocMoi = (String)mgtUtil.getAttribute(x1Moid, "MocMoi");
							Boolean usedInService = (Boolean)mgtUtil.getAttribute(x1Moid, "X1_Usage.UsedInService");

							if (usedInService) {
								// X1 is used by another service
								Object sncpObject = mgtUtil.getAttribute(x1Moid, "SncpProtectionInterface");
								// For an in-use X1 with an SNCP interface, the partner's index,
								// name and usage replace the X1's own, so the partner is what gets
								// listed or filtered.
								if (sncpObject != null && sncpObject instanceof MOID) {
									// X1 has an SNCP interface.
									MOID sncpX1Moid = (MOID)sncpObject;
									usedInService = (Boolean)mgtUtil.getAttribute(sncpX1Moid, "X1_Usage.UsedInService");
									x1Index = Util.getIndex(sncpX1Moid);
									x1MocMoi = (String)mgtUtil.getAttribute(sncpX1Moid, "MocMoi");

									if (ifConstraint.containsValue(x1Index)
											|| (staticIndexHelper.getSlotNo(x1Index) != staticIndexHelper.getSlotNo(moduleIndex))) {
										//Already listed, or on another slot than the selected module.
										continue; // skip this x1
									}
								}

							}

							// An in-use X1 is kept only when it is the one already connected. With
							// connectedX1Index 5, a used X1 with index 5 is listed, a used one
							// with index 6 is skipped, and an unused one with index 7 is listed.
							if (usedInService && (connectedX1Index == 0 || connectedX1Index != x1Index)) {
							    continue; //skip this x1
							}
							ifConstraint.addValue(x1Index, x1MocMoi,null);
						}
					}
					catch(Exception eInner) {
						// A failure keeps the entries added so far, and the node is still updated
						// below.
						log.error(eInner);
					}
				}

				//Update interface node with new constraint
				interfaceNode.setValue(new AxxEnum(0,ifConstraint));
				interfaceNode.setEdited(true);
			}

		});
	}

	public void uninstallHandler(ApplicationContext appContext, AxxFormContainer aForm) {

	}
}
