/*
 * Rule that reacts to edits of a switch port's PortRole by showing, hiding and disabling attribute
 * groups on the port's form. evaluate first finds the form object and the related
 * SwitchPortsConfigAndStatus and SwitchPortConfig_UNI objects among the callback's contexts. It
 * stores them in instance fields that the LAN-DCN helper reads later. It then compares the
 * incoming role with the role stored on the server. A changed role hides every role group, while
 * an unchanged role shows the groups for that role value, and roles 1 and 5 also apply the LAN-DCN
 * restrictions for CNX10 MLCN nodes.
 */
package com.ericsson.mlcraft.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;
import com.ericsson.mlne.im.fa.ethernet.LanDcnInterface;
import com.ericsson.mlne.im.fa.ethernet.LanInterface;
import com.ericsson.mlne.im.fa.ethernet.WanInterface;
import com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort;
import com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortConfig_UNI;
import com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortsConfigAndStatus;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class EthernetSwitchPortRoleRule extends EnhancedAbstractDefaultRule 
{

    private static final Logger log = Logger.getLogger();
    /**
     * Fetched once when the class loads and shared by every instance.
     */
    private static final ManagementServer managementServ = MgtUtil.getInstance().getMgtService();
    private MOID formBeanMoid = null;
    /**
     * Set by initializeMoids on each evaluate; when a later call's contexts lack that class, the
     * field keeps the MOID found by an earlier call.
     */
    private MOID switchPortsConfigAndStatusMoid = null;
    private MOID switchPortConfig_UNIMoid = null;

    public EthernetSwitchPortRoleRule() {}

    /**
     * evaluate reads the incoming value through index 0 of this array.
     */
    public String[] getSourceAttributeNames() {
            return new String []{  "PortRole" };
    }

    public String getDestinationAttributeName()
    {
            // There is no destination attribute; the rule works only through visibility and
            // enablement calls.
            return null;
    }

    public AttributeList evaluate(Object userData, AttributeList attributes, IContextProvider callback, Object object) {

        // Must run first, because the form MOID and the two context MOIDs are used below and in
        // rulesForLANDCNOnMLCN.
        initializeMoids(callback);

        Attribute attPortRole = attributes.getAttribute(getSourceAttributeNames()[0]);
        AxxEnum portRole = (AxxEnum)attPortRole.getValue();
        
        // If no context matched a form class, nothing is shown, hidden or disabled.
        if (this.formBeanMoid != null) {

            // ProtectionGroup is shown up front; the changed-role branch and roles 3 and 6 hide it
            // again in the same call.
            showAttributes(this.formBeanMoid, "ProtectionGroup");

            // check if the PortRole has changed
            boolean roleChanged = true; 
            // The first parameter is the MOID of the edited object, whose stored PortRole is the
            // old value; if either exception is thrown, roleChanged stays true and the change
            // branch runs, and stored 1 with incoming 2 also counts as changed.
            try {
                int oldRole = ((AxxEnum)(managementServ.getAttribute((MOID)userData, "PortRole"))) .value();
                roleChanged = (oldRole != portRole.value());
            } catch (OperationException e) {
                log.error(e);
            } catch (MBeanException e) {
                log.error(e);
            }

            if (roleChanged) {
                // Show/Hide warning text according to the ProviderBridgeSupported value
                MOID bridgeConfigAndStatusMoid = (managementServ.queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.BridgeConfigAndStatus", null, this.formBeanMoid.getResourceId())).get(0));
                try {
                    Boolean bridgeMode = (Boolean)(managementServ.getAttribute(bridgeConfigAndStatusMoid, "ProviderBridgeSupported"));
                    // The negated flag is passed, so the warning's visibility is the inverse of
                    // ProviderBridgeSupported.
                    changeAttributesVisibility(this.formBeanMoid, (!bridgeMode), "HiddenWarningText");
                } catch (OperationException e) {
                    log.error(e);
                } catch (MBeanException e) {
                    log.error(e);
                }
                // After a role change none of the role-specific groups stay shown in this call.
                hideAttributes(formBeanMoid, "ProtectionGroup", "ConfigUni", "ConfigInni", "ConfigUndefined", "ConfigMtp", "ConfigLayer1", "QoSConfLink", "MacWhiterList");
            } else {
                // An unchanged role hides the warning and picks groups by the role's integer
                // value: 0 to 6 are handled, and anything else falls to default.
                hideAttributes(this.formBeanMoid, "HiddenWarningText");

                // according to the new PortRole show/hide attribute groups
                switch (portRole.value()) {
                    case 0:
                        hideAttributes(this.formBeanMoid, "ConfigUni",  "ConfigInni", "ConfigMtp", "QoSConfLink", "MacWhiterList");
                        showAttributes(this.formBeanMoid, "ConfigUndefined") ;
                        break;

                    case 1: {
                        hideAttributes(this.formBeanMoid, "ConfigInni", "ConfigUndefined", 
                                "ConfigMtp");
                        showAttributes(this.formBeanMoid, "ConfigUni", "QoSConfLink", "MacWhiterList");
                        // Stays false if the read fails, which hides
                        // Layer2ControlProtocolConfigure.
                        Boolean bridgeSupported = false;
                        try {
                            bridgeSupported = (Boolean)managementServ.getAttribute((MOID)userData, "ProviderBridgeSupported");
                        } catch (OperationException e) {
                            log.error(e);
                        } catch (MBeanException e) {
                            log.error(e);
                        }
                        // Here bridge support is read from the edited object, not from
                        // BridgeConfigAndStatus as in the change branch.
                        changeAttributesVisibility(this.formBeanMoid, bridgeSupported, "Layer2ControlProtocolConfigure");

                        // apply rules for LAN-DCN on MLCN for CNX10
                        rulesForLANDCNOnMLCN();

                        break;
                    } 

                    case 2: {
                        hideAttributes(this.formBeanMoid, "ConfigUndefined", "ConfigUni",
                                "ConfigMtp", "QoSConfLink", "MacWhiterList");
                        showAttributes(this.formBeanMoid, "ConfigInni") ;

                        // disable attribute FrameTypeAdmit when provider bridge is supported
                        AttRef INNIRef = null;
                        Boolean bridgeSupported = false;
                        try {
                            // Both reads share one try, so a failure on the first skips the second
                            // read and the disabling.
                            INNIRef = (AttRef)(managementServ.getAttribute((MOID)userData, "SwitchPortConfig_INNI"));
                            bridgeSupported = (Boolean)(managementServ.getAttribute((MOID)userData, "ProviderBridgeSupported"));

                            // Both bridge support and an INNI reference are needed; FrameTypeAdmit
                            // is then disabled on the referenced INNI object, not on the form.
                            if (bridgeSupported && INNIRef != null) {
                                MOID INNIMoid = INNIRef.getMoid();
                                showAttributes(this.formBeanMoid, "FrameTypeAdmitINNI");
                                disableAttributes(INNIMoid, "FrameTypeAdmit");
                            }
                        } catch (OperationException e) {
                            log.error(e);
                        } catch (MBeanException e) {
                            log.error(e);
                        }

                        break;
                    } 

                    case 3 :
                        hideAttributes(this.formBeanMoid, "ProtectionGroup", 
                                "ConfigUni", "ConfigInni", "ConfigUndefined", "QoSConfLink", 
                                "MacWhiterList");
                        showAttributes(this.formBeanMoid, "ConfigMtp") ;
                        break;

                    case 4 : {
                        // Unlike role 5, this role shows ProviderBridgeConfigure.
                        showAttributes(this.formBeanMoid, new String[] { "ConfigUni", "ConfigMtp" , "ProviderBridgeConfigure", 
                                                          "Layer2ControlProtocolConfigure", "QoSConfLink", "MacWhiterList"});
                        hideAttributes(this.formBeanMoid, "ConfigInni", "ConfigUndefined", 
                                "ConfigMtp");
                        break;
                    }

                    case 5 : {
                        showAttributes(this.formBeanMoid, new String[] { "ConfigUni", "Layer2ControlProtocolConfigure", "QoSConfLink", "MacWhiterList"});
                        hideAttributes(this.formBeanMoid, new String[] { "ConfigInni", "ConfigUndefined", "ConfigMtp", "ProviderBridgeConfigure"});

                        // apply rules for LAN-DCN on MLCN for CNX10
                        rulesForLANDCNOnMLCN();

                        break;
                    }
                    
                    case 6 :
                        hideAttributes(this.formBeanMoid, "ConfigUni", "ConfigInni", 
                                      "ConfigUndefined", "ConfigMtp", "ProtectionGroup", "QoSConfLink", "MacWhiterList");
                        showAttributes(this.formBeanMoid, "ConfigLayer1", "Layer2ControlProtocolConfigure", "FrameTypeAdmitLayer1");
                        // Disabled on the form itself, unlike roles 1, 2 and 5, which disable
                        // attributes on other objects.
                        disableAttributes(this.formBeanMoid, "EthernetFramesFrameTypeGroupForLayer1");
                        break;
 
                    default:
                        // Leaves ProtectionGroup as shown at the top of evaluate.
                        hideAttributes(this.formBeanMoid, "ConfigUni", "ConfigInni", "ConfigUndefined", "ConfigMtp", "QoSConfLink", "MacWhiterList") ;
                        break;
                }
            }
        }

        // The result is always null.
        return null;
    }
    
    /**
     * The chain runs in order: the form's NE must be an MLCN with IsCNX10 true, the connected
     * interface name must contain LAN-DCN, and the UNI MOID must have been found; only then are
     * PortRole and the UNI's FrameTypeAdmit disabled. Any exception on the way, such as a failed
     * read or cast, is logged and ends the method.
     */
    private void rulesForLANDCNOnMLCN() {
        try {
                MOID neMoid = MgtUtil.getInstance().getNe(this.formBeanMoid);
                if (neMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN")){
                        boolean isCNX10 = (Boolean) MgtUtil.getInstance().getMgtService().getAttribute(neMoid, "IsCNX10");
                        if(isCNX10) {
                                String connectedIfcName = (String) managementServ.getAttribute(this.switchPortsConfigAndStatusMoid, "ConnectedInterfaceName");
                                // indexOf is a substring match, so "LAN-DCN" anywhere in the name
                                // qualifies.
                                if (connectedIfcName.indexOf("LAN-DCN") >=0 && this.switchPortConfig_UNIMoid != null) {
                                        disableAttributes(this.switchPortsConfigAndStatusMoid, "PortRole");
                                        disableAttributes(this.switchPortConfig_UNIMoid, "FrameTypeAdmit");
                                }
                        }

                }
        } catch (Exception er) {
                log.error(er);
        }
    }

    /**
     * Class names are compared exactly; if several contexts share a class, the last one wins.
     */
    private void initializeMoids(IContextProvider callback) {
        this.formBeanMoid = getFormBeanMoid(callback);
        
        Object[] contexts = callback.getContexts();
        for (Object object : contexts) {
            MOID moid = callback.getMOID(object);
            if (moid.getClassname().compareTo(SwitchPortsConfigAndStatus.class.getName()) == 0) {
                this.switchPortsConfigAndStatusMoid = moid;
            } else if (moid.getClassname().compareTo(SwitchPortConfig_UNI.class.getName()) == 0){
                this.switchPortConfig_UNIMoid = moid;
            } 
        }
    }

    /**
     * An EthernetSwitchPort match is only recorded, and the loop goes on. When auto assignment is
     * supported, the first LAN, LAN-DCN or WAN interface returns at once. For example, contexts
     * [port A, LanInterface B] give B with that support and A without it; no match gives null.
     */
    private MOID getFormBeanMoid(IContextProvider callback) {
        Object[] contexts = callback.getContexts();
        MOID formMoid = null;
        for ( Object object : contexts ) {
            MOID moid = callback.getMOID(object);
            if ( moid.getClassname().compareTo(EthernetSwitchPort.class.getName()) == 0) {
                formMoid = moid;
            }
            else if(EthernetUtil.isAutoSwPortAssignmentSupported())
            {
                if ( moid.getClassname().compareTo(LanInterface.class.getName()) == 0) {
                    formMoid = moid;
                    return formMoid;
                }
                else if ( moid.getClassname().compareTo(LanDcnInterface.class.getName()) == 0) {
                    formMoid = moid;
                    return formMoid;
                }
                else if ( moid.getClassname().compareTo(WanInterface.class.getName()) == 0) {
                    formMoid = moid;
                    return formMoid;
                }
            }
        }
        return formMoid;
    }
}
