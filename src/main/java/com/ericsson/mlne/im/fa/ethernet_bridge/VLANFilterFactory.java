/*
 * Builds an enum constraint of MOIDs for picking a VLAN. It queries the current VLANs of the
 * resource and adds each one with its index part as value. It then appends one more entry, with an
 * empty value, that points at the VLAN config-and-status object instead of a single VLAN.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.ethernet.IEthernetLang;

import java.util.Iterator;

import no.dravivio.common.val.AxxMOIDEnumConstraint;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

public class VLANFilterFactory extends ResourceConstraintFactory implements IMC, IEthernetLang {
    public static final String SHOW_NONE = "-1";
    /**
     * Object id of the VLAN config-and-status object under the Ethernet switch, used for the extra
     * entry.
     */
    private static final String VLAN_CONFIG_AND_STATUS_BRIDGE_CONFIG_AND_STATUS_ETHERNET_SWITCH = "VlanConfigAndStatus.BridgeConfigAndStatus.EthernetSwitch";
    
    @Override
    public AxxValueConstraint createConstraint(ManagedResource resource, ConstraintRepository repository) {
        AxxMOIDEnumConstraint constraint = new AxxMOIDEnumConstraint(super.getConstraintId());
        
        // Every CurrentVLANs MBean of this resource is listed.
        MOIDList vlans = resource.queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.CurrentVLANs", null, resource.getRID()));
        
        Iterator<?> iterator = vlans.iterator();
        while(iterator.hasNext()) {
            MOID vlan = (MOID)iterator.next();
            String indexPart = MOIDUtil.getIndexPart(vlan);
            
            // make sure index part (vlan id) is the value, to be able to sort the list correct
            constraint.addValue(indexPart, vlan, "");
        }
        
                
        // This entry stands for the config-and-status object as a whole rather than any one VLAN.
        MOID all = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.VlanConfigAndStatus", VLAN_CONFIG_AND_STATUS_BRIDGE_CONFIG_AND_STATUS_ETHERNET_SWITCH, resource.getRID());

        // The empty value sets this entry apart from the VLAN id values added above.
        constraint.addValue("", all, "");

        
        return constraint;
    }
}
