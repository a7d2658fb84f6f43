/*
 * Builds a bit-set constraint with one bit per port of the resource's Ethernet switch. Each child
 * switch port is followed to its config object. The config's index part becomes the bit number,
 * and the label reads LAG when LagUsage is 2 and Switch Port otherwise. Ports with a disallowed
 * role or LagUsage are still listed but disabled. A new constraint is built on every call.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.fa.ethernet.PortUtil;

import java.util.Iterator;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.msg.ApplicationException;
import no.dravivio.common.val.AxxBitIntegerConstraint;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

public class UNIINNIPortsPassFactory extends ResourceConstraintFactory implements IMC {
    private static final String ETHERNET_SWITCH = "EthernetSwitch";

    @Override
    public AxxBitIntegerConstraint createConstraint(ManagedResource resource, ConstraintRepository repository) {
        String name;

        AxxBitIntegerConstraint con = new AxxBitIntegerConstraint(getConstraintId());
        MOID switchMOID = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", ETHERNET_SWITCH, resource.getRID());
        MOIDList switchPorts = RelationSearchUtil.getChildren(switchMOID,
                "com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort",
                1);

        Iterator<?>iter = switchPorts.iterator();
        while (iter.hasNext()) {
            MOID switchPort = (MOID) iter.next();
            MOID switchPortConfig = (MOID)resource.getAttribute(switchPort, "SwitchPortsConfigAndStatus");
            Integer portRole = (Integer)resource.getAttribute(switchPortConfig, "PortRole");
            
            String portName = " - Switch Port ";
            try {
                // An MBeanException or OperationException for one port is logged, and the loop
                // goes on with the next port.
                AxxEnum lagUsage = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(switchPortConfig, "LagUsage");
                if(lagUsage.value() == 2)
                    portName = " - LAG ";
				
                String index = MOIDUtil.getIndexPart(switchPortConfig);
                // The index part is parsed as the bit number, so a non-numeric index would throw
                // NumberFormatException out of this method. For index 4 with LagUsage 2, the label
                // is " - LAG 4".
                con = PortUtil.getConstraint(con, Integer.parseInt(index), index, portName + index);
                // && binds tighter than ||, so a port is disabled when its role is none of 1, 2
                // and 5, or when LagUsage is 3 whatever its role. For example, role 5 with
                // LagUsage 3 is disabled, while role 2 with LagUsage 1 stays enabled.
                if(!portRole.equals(1) && !portRole.equals(2) && !portRole.equals(5) && !portRole.equals(2) || lagUsage.value() == 3)
                    con = PortUtil.setEnabled(con, index, false);
            } catch (MBeanException e) {
                name = "Could not create VLAN member ports constraints.";
                Logger.getLogger().error(name, new ApplicationException(name, e));
            } catch (OperationException e) {
                Logger.getLogger().error(e);
            }
        }
		
        return (con);
    }
}
