/*
 * Drives the Ethernet switch port form: installHandler finds the switch port MOID, attaches revert
 * listeners to three storm protection check boxes, sets whether the whole page is editable and,
 * when the bridge mode attribute reads 3, disables both forbidden egress port lists. The form
 * model is kept in a field and must be set before any other step, because the MOID lookup, the
 * check box lookup and the listeners all read it. Both install and uninstall clear the static
 * constraint cache in ForbiddenEgressPortsFactory, so each opening of the form rebuilds the port
 * list from the current switch ports.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.gui.forms.elements.Attribute;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;

/**
 * This class gets invoked once the form is loaded.
 * It allows us to control what attributes will be
 * enabled/disabled on the form.
 */
public class EthernetSwitchPortFormHandler implements IFormHandler, IMC{
  /**
   * Form attribute IDs: each storm protection check box is paired in installHandler with the max
   * bandwidth node for the same traffic type, and that node's ID is also used as the attribute
   * name when it is read back from the managed object.
   */
  private static final String ATTR_BROADCAST_STORM_PROTECTION_STATUS = "BroadcastStormProtectionStatus";
  private static final String ATTR_MULTICAST_STORM_PROTECTION_STATUS = "MulticastStormProtectionStatus";
  private static final String ATTR_DLF_STORM_PROTECTION_STATUS = "DlfStormProtectionStatus";
  private static final String ATTR_BROADCAST_MAX_BANDWIDTH = "BroadcastMaxBandwidth";
  private static final String ATTR_MULTICAST_MAX_BANDWIDTH = "MulticastMaxBandwidth";
  private static final String ATTR_DLF_MAX_BANDWIDTH = "DlfMaxBandwidth";
  private static Logger log = Logger.getLogger();
  /**
   * Set in installHandler and read later by the item listeners, so it must stay set while the form
   * is open.
   */
  private AxxFormModel model;
	/**
	 * May differ from the model's MOID when automatic switch port assignment is supported;
	 * controlWholePageEditability reads it.
	 */
	private MOID ethernetSwitchPortMoid;

  public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
    // Clearing the cache forces the constraint factory to rebuild the port list instead of reusing
    // one built for the same resource earlier.
    ForbiddenEgressPortsFactory.clearForbiddenEgressPortsCache();
		// Must come before the MOID lookup and the check box lookups, which both read this field.
		model = form.getModel();
		
		// Must be resolved before controlWholePageEditability, which reads the page's
		// configuration flag through it.
		ethernetSwitchPortMoid = getEthernetSwitchPortMoid();
		// revert to the original bandwidth value when the storm protection type check box is not selected
  	fetchCheckBoxNode(form, ATTR_BROADCAST_STORM_PROTECTION_STATUS).addItemListener(registerRevertMaxBandwidthListener(ATTR_BROADCAST_MAX_BANDWIDTH));
  	fetchCheckBoxNode(form, ATTR_MULTICAST_STORM_PROTECTION_STATUS).addItemListener(registerRevertMaxBandwidthListener(ATTR_MULTICAST_MAX_BANDWIDTH));
  	fetchCheckBoxNode(form, ATTR_DLF_STORM_PROTECTION_STATUS).addItemListener(registerRevertMaxBandwidthListener(ATTR_DLF_MAX_BANDWIDTH));

  	// Runs after the listeners are attached and sets the enabled state of every node, including
  	// the check boxes.
  	controlWholePageEditability();

  	// Runs last so that disabling the forbidden egress lists is not undone by the whole-page
  	// enable step above.
  	disableForbiddenEgressPorts(form);
  }

  /**
   * The current SNMP resource is cast to SnmpResource to reach its adapter.
   */
  private SnmpAdapter getAdapter(){
	  return  ((SnmpResource)SnmpUtil.getSnmpResource()).getAdapter();
	}

  private void disableForbiddenEgressPorts(AxxFormContainer form) {
    //Disable ForbiddenEgressPorts lists when the bridge mode is 3.
    String toolTipText = "Specifies that the port is prevented from sending packets to the selected ports. Only available in customer mode when Port Role is set to UNI or I-NNI";
    // Reads the bridge mode with a null second argument and unboxes it; any mode other than 3
    // leaves the lists as the page step set them.
    int mode = (Integer)getAdapter().getAttribute("xfBridgeMode", null);
    if (mode == 3) {
      AxxFormNode uniForbiddenEgressPorts = model.getNode("UNIForbiddenEgressPorts");
      AxxFormNode inniForbiddenEgressPorts = model.getNode("INNIForbiddenEgressPorts");
      uniForbiddenEgressPorts.setProperty("enabled", false);
      inniForbiddenEgressPorts.setProperty("enabled", false);
      
      // Full dotted paths reach the ForbiddenEgressPorts fields under the UNI and INNI port
      // configs; a path that finds no node yields null, which the tooltip helper skips.
      AxxFormNode uniFEPortNode = form.getModel().getNode(
          "SwitchPortsConfigAndStatus.SwitchPortConfig_UNI.SwitchPortSecurity.ForbiddenEgressPorts");
      AxxFormNode inniFEPortNode = form.getModel().getNode(
          "SwitchPortsConfigAndStatus.SwitchPortConfig_INNI.SwitchPortSecurity.ForbiddenEgressPorts");

      setSameToolTipForFormNodes(form, toolTipText, new AxxFormNode[] { uniFEPortNode, inniFEPortNode });
    }
  }
  
  /**
   * Each non-null node's form component is cast through Object to Attribute so its Swing component
   * can take the tooltip; null entries are skipped.
   */
  private void setSameToolTipForFormNodes(AxxFormContainer form, String toolTipText, AxxFormNode[] formNodes) {
    for (AxxFormNode node : formNodes) {
      if (node != null) {
        Attribute nodeComponent = (Attribute)(Object)form.getComponent(node);
        nodeComponent.getComponent().setToolTipText(toolTipText);
      }
    }
  }

  /**
   * Expects the attribute's form component to wrap a JCheckBox; the double cast through Object is
   * needed to reach that wrapper.
   */
  private JCheckBox fetchCheckBoxNode(AxxFormContainer form, String chkAttributeId) {
  	Attribute attr = (Attribute)(Object) form.getComponent(model.getNode(chkAttributeId));
  	return (JCheckBox) attr.getComponent();
  }

  /**
   * Builds the listener for one bandwidth node: on deselection it reads the stored value from the
   * managed object and writes it back into the form, discarding any unsaved edit.
   */
  private ItemListener registerRevertMaxBandwidthListener(final String maxBandwidthId) {
    ItemListener listener = new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
      	AxxEnum portRole = (AxxEnum)(model.getNode("PortRole").getValue());
        // The listener does nothing when loop detection is not supported and the port role value
        // is 2; a null role fails the instanceof test and falls through.
        if(portRole instanceof AxxEnum 
            && !EthernetUtil.isLoopDetectionSupported() && portRole.value() == 2)
          return;
        // Selecting the box changes nothing; only clearing it reverts the value.
        if (e.getStateChange() == ItemEvent.DESELECTED) {
          try {
            // Reads from the bandwidth node's own MOID; on any exception the error is logged and
            // the form value is left as it was.
            AxxInteger currentValue = (AxxInteger) MgtUtil.getInstance().getAttribute(model.getNode(maxBandwidthId).getMOID(), maxBandwidthId);
            model.getNode(maxBandwidthId).setValue(currentValue);
          } catch (Exception e1) {
            log.error(e1);
          }
        }
      }
    };
    return listener;
  }

  /**
   * Enables or disables all nodes of the form depending on whether
   * configuration of the switch port is allowed.
   */
  private void controlWholePageEditability() {
    // Any exception, including one from a missing reference, is logged and leaves every node's
    // enabled state unchanged.
    try {
    	AttRef switchPortConfigStatusAttRef = 
                (AttRef)MgtUtil.getInstance().getAttribute(ethernetSwitchPortMoid, "SwitchPortsConfigAndStatus");
    	// The flag lives on the config-and-status object that the port's
    	// SwitchPortsConfigAndStatus reference points to, not on the port itself.
    	Boolean isConfigWholePageAllowed = 
                (Boolean)MgtUtil.getInstance().getAttribute(switchPortConfigStatusAttRef.getMoid(), "ConfigurationsAllowed");

  		AxxFormNode[] nodes = UIUtils.getFormNodesByName("All");
    	for (AxxFormNode node : nodes) {
  			// Every node gets the same enabled state.
  			node.setProperty("enabled", isConfigWholePageAllowed);
  		}
	  } catch (Exception e) {
	    log.error(e);
		}
	}
  
  /**
   * When automatic switch port assignment is supported we have to replace the current MOID with a new one to get
   * the proper instance id of the object.
   * 
   * @return the current MOID
   */
  private MOID getEthernetSwitchPortMoid(){
    // The model's MOID is the default and is returned unchanged when automatic assignment is
    // unsupported or the lookup below fails.
    MOID moid = model.getMOID();
    
    if (EthernetUtil.isAutoSwPortAssignmentSupported()) {
      Integer portId = null;
      MOID statusAndConfigMoid = null;
      RID rid = moid.getResourceId();

      // Maps the interface class to its status-and-config class with the same object ID; for
      // example, a LanInterface with object ID 5 maps to "LanStatusAndConfig.5" on the same
      // resource.
      if ("com.ericsson.mlne.im.fa.ethernet.WanInterface".equals(moid.getClassname())) {
        statusAndConfigMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.WanStatusAndConfig", "WanStatusAndConfig." + 
            moid.getObjectId().getId(), rid);
      } else if ("com.ericsson.mlne.im.fa.ethernet.LanInterface".equals(moid.getClassname())) {
        statusAndConfigMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.LanStatusAndConfig", "LanStatusAndConfig." + 
            moid.getObjectId().getId(), rid);
      } else if ("com.ericsson.mlne.im.fa.ethernet.LanDcnInterface".equals(moid.getClassname())) {
        statusAndConfigMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.EthInterfaceStatusAndConfig", "EthInterfaceStatusAndConfig." + 
            moid.getObjectId().getId(), rid);
      }

      // An interface class not matched above leaves statusAndConfigMoid null; any exception here
      // keeps the model's MOID. If PullDownInterfaceUsage reads 4, the result is "Switch Port:4".
      try {
        portId = ((AxxEnum)MgtUtil.getInstance().getAttribute(statusAndConfigMoid, "PullDownInterfaceUsage")).value();
        moid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort", "Switch Port:" + portId, rid);
      } catch (Exception e) {
        Logger.getLogger().error(e);
      }
    }
    
    return moid;
  }

  /**
   * Clears the cache again so the constraint built for this form is not reused after the form
   * closes.
   */
  public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
    ForbiddenEgressPortsFactory.clearForbiddenEgressPortsCache();
  }
}
