/*
 * Builds a bit-set constraint with one bit per port of the resource's Ethernet switch. Each label
 * joins the port kind, the index and the connected interface name. The result is cached in static
 * fields shared by every instance of this factory and keyed by resource id. A repeat call for the
 * same resource returns the cached object until clearUntaggedPortsCache drops it. Ports that are
 * disconnected or whose role is not 1 or 5 are listed but disabled.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.fa.ethernet.PortUtil;

import java.util.Iterator;
import java.util.Objects;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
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
import no.dravivio.mgt.RID;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

public class UntaggedPortsFactory extends ResourceConstraintFactory {
    private static final String ETHERNET_SWITCH = "EthernetSwitch";
    /**
     * A cache of the constraint for the last resource built. It is rebuilt for another
     * resource or after clearUntaggedPortsCache sets it to null.
     */
    private static AxxBitIntegerConstraint con = null;
    /**
     * Holds the resource the cached constraint was built for. clearUntaggedPortsCache leaves this
     * field as it is, because a null con alone forces a rebuild.
     */
    private static RID conRID = null;

    @Override
    public AxxBitIntegerConstraint createConstraint(ManagedResource resource, ConstraintRepository repository) {
        String name;

        // Returns the cached constraint only when it was built for the same resource.
        if (con != null && Objects.equals(conRID, resource.getRID())) {
            return con;
        }
        // The cache is replaced before the ports are read. A port skipped by an exception below is
        // therefore missing from, or left enabled in, the cached constraint until the next
        // rebuild.
        con = new AxxBitIntegerConstraint(getConstraintId());
        conRID = resource.getRID();
        MOID switchMOID = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", ETHERNET_SWITCH, resource.getRID());
        MOIDList switchPorts = RelationSearchUtil.getChildren(switchMOID,
                "com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort",
                1);

        Iterator<?>iter = switchPorts.iterator();
        while (iter.hasNext()) {
            MOID switchPort = (MOID) iter.next();
            MOID switchPortConfig = (MOID)resource.getAttribute(switchPort, "SwitchPortsConfigAndStatus");
            String portName = " - Switch Port ";
            try {
            	String connectedInterfaceName = (String) MgtUtil.getInstance().getAttribute(switchPortConfig, "ConnectedInterfaceName");                
                AxxEnum lagUsage = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(switchPortConfig,"LagUsage");
                
                if(lagUsage.value() == 2){
                    portName = " - LAG ";
                }
                
                String index = MOIDUtil.getIndexPart(switchPortConfig);
                // For index 3 with LagUsage 2 and interface name X, the label is " - LAG 3 - X".
                con = PortUtil.getConstraint(con, Integer.parseInt(index), index, portName + index + " - " + connectedInterfaceName);

                // A port whose connected name equals the translated disconnected text is disabled
                // at once, and its role is never read.
                String disConnected = TranslationManager.getInstance().getString("$ETHERNET.DISCONNECTED");
                if (disConnected.equals(connectedInterfaceName)) {
                    con = PortUtil.setEnabled(con, index, false);
                    continue;
                }

                Integer portRole = (Integer)resource.getAttribute(switchPortConfig, "PortRole");
                // Only roles 1 and 5 stay enabled. This is narrower than UNIINNIPortsPassFactory,
                // which also accepts role 2.
                boolean isValidPortRole = portRole.equals(1) || portRole.equals(5);
                if (!isValidPortRole)
                {
                    con = PortUtil.setEnabled(con, index, false);
                } //if
            } catch (MBeanException e) {
                name = "Could not create VLAN member ports constraints.";
                Logger.getLogger().error(name, new ApplicationException(name, e));
            } catch (OperationException e) {
                Logger.getLogger().error(e);
            } catch (Exception e) {
                Logger.getLogger().error(e);
            }
        }

        return (con);
    }


    /**
     * Package-private. Nulling con makes the next createConstraint rebuild, even for the same
     * resource.
     */
    static void clearUntaggedPortsCache() {
        con = null;
    }
}
