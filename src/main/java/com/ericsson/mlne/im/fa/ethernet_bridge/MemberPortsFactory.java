/*
 * Builds a bit-integer constraint with one labelled entry for every port of a resource's Ethernet
 * switch, and caches it. The constraint and its resource ID are held in static fields, so all
 * instances share them. createConstraint returns the cached constraint for the same resource ID;
 * otherwise it rebuilds it from the switch port children, reading attributes through the
 * management service. Active LAG members, disconnected ports and aggregation or Layer 1 ports are
 * then disabled. clearMemberPortsCache forces the next call to rebuild.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.IMC;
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

public class MemberPortsFactory extends ResourceConstraintFactory implements IMC {

	private static final String ETHERNET_SWITCH = "EthernetSwitch";
	/**
	 * A cache of the constraint for the last resource built. It is rebuilt for another resource or
	 * after clearMemberPortsCache is called.
	 */
	private static AxxBitIntegerConstraint con = null;
	/**
	 * Resource ID the cached constraint was built for; compared with Objects.equals, so a null ID
	 * matches only null.
	 */
	private static RID conRID = null;

	@Override
	public AxxBitIntegerConstraint createConstraint(ManagedResource resource, ConstraintRepository repository) {
		// The cached constraint is returned only when it was built for the same resource.
		if (con != null && Objects.equals(conRID, resource.getRID())) {
			return con;
		}
		// Both cache fields are set before any port is read, so a later call for the same resource
		// returns this object exactly as built, including any port skipped by a caught error.
		con = new AxxBitIntegerConstraint(getConstraintId());
		conRID = resource.getRID();
		final MOID switchMOID = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", ETHERNET_SWITCH, resource.getRID());
		final MOIDList switchPorts = RelationSearchUtil.getChildren(switchMOID, "com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort", 1);
		final Iterator<?> allSwitchPorts = switchPorts.iterator();

		while (allSwitchPorts.hasNext()) {
			final MOID switchPort = (MOID) allSwitchPorts.next();
			final MOID switchPortConfig = (MOID) resource.getAttribute(switchPort, "SwitchPortsConfigAndStatus");
			// Default label; the L1P check runs after the LAG check, so a port matching both is
			// labelled " - L1P ".
			String portName = " - SwP ";
			try {
				String connectedInterfaceName = (String) getAttribute(switchPortConfig, "ConnectedInterfaceName");
				String ConnectedInterfaceAlias = (String) getAttribute(switchPortConfig, "ConnectedInterfaceAlias");
				AxxEnum lagUsage = (AxxEnum) getAttribute(switchPortConfig, "LagUsage");
				AxxEnum portRole = (AxxEnum) getAttribute(switchPortConfig, "PortRole");
            final int PORTROLE_LAYER1 = 6;
				final int PORTROLE_AGGREGATION = 4;
				final int LAG_ACTIVE = 3;
				final int LAG_PASSIVE = 2;
				if (lagUsage.value() == LAG_PASSIVE) {
					portName = " - LAG ";
				}
				if (portRole.value() == PORTROLE_LAYER1) {
					portName = " - L1P ";
				}
				String index = MOIDUtil.getIndexPart(switchPortConfig);
				// The alias is appended only when non-empty; e.g. index "3", label " - SwP ", name
				// N and alias A give " - SwP 3 - N - A", and without an alias " - SwP 3 - N".
				if (ConnectedInterfaceAlias != null && !ConnectedInterfaceAlias.equals("")) {
					// A non-numeric index makes Integer.parseInt throw, which the final handler
					// catches, so only that port is left out.
					con = PortUtil.getConstraint(con, Integer.parseInt(index), index, portName + index + " - "
							+ connectedInterfaceName + " - " + ConnectedInterfaceAlias);
				} else {
					con = PortUtil.getConstraint(con, Integer.parseInt(index), index, portName + index + " - "
							+ connectedInterfaceName);
				}
				// Disconnected ports are detected by comparing with the translated text for
				// $ETHERNET.DISCONNECTED, not a fixed literal.
				String disConnected = TranslationManager.getInstance().getString("$ETHERNET.DISCONNECTED");
				// Disabled entries stay in the constraint: here active LAG members and
				// disconnected ports, and in the else branch aggregation and Layer 1 ports.
				if ((lagUsage.value() == LAG_ACTIVE) || (disConnected.equals(connectedInterfaceName))) {
					con = PortUtil.setEnabled(con, index, false);
				} else {
					if (portRole.value() == PORTROLE_AGGREGATION) {
						con = PortUtil.setEnabled(con, index, false);
					} else if (portRole.value() == PORTROLE_LAYER1) {
						con = PortUtil.setEnabled(con, index, false);
					}
				}
			} catch (MBeanException e) {
				// An MBeanException from any attribute read skips the rest of this port; it is
				// logged twice, once wrapped with this message and once on its own.
				final String msg = "Could not create VLAN member ports constraints."; 
				Logger.getLogger().error(msg, new ApplicationException(msg,e));
				Logger.getLogger().error(e);
			} catch (Exception e1) {				
				Logger.getLogger().error(e1);
			}
		}
		return con;
	}
	
	/**
	 * Resets only the constraint; conRID is kept, but a null constraint alone makes the next
	 * createConstraint call rebuild.
	 */
	public static void clearMemberPortsCache() {
		con = null;
	}

	/**
	 * Lets OperationException and MBeanException reach the handlers in createConstraint instead of
	 * returning null.
	 */
	private Object getAttribute(final MOID moid, final String attribute) throws OperationException, MBeanException {
		return MgtUtil.getInstance().getMgtService().getAttribute(moid, attribute);
	}

}
