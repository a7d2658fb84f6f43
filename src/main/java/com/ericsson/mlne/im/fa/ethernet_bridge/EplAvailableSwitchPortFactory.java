/*
 * Builds an enumeration constraint of selectable Ethernet switch ports for one resource. It finds
 * the EthernetSwitch under the resource and walks its EthernetSwitchPort children. For each port
 * it reads the config-and-status row (LAG usage, LAG name, port role, connected interface) and
 * adds a choice if the port passes the PortRole parameter filter. Value 0 is a placeholder, and
 * every other value is the config row's index.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;
import com.ericsson.mlne.im.fa.ethernet.PortUtil;

import java.util.Iterator;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.msg.ApplicationException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

public class EplAvailableSwitchPortFactory extends ResourceConstraintFactory {

	private static final String LAN = "LAN";

	private static final String ETHERNET_SWITCH = "EthernetSwitch";

	private static final String UNI = "UNI";

	private static final String ALL = "ALL";

	private static final String UNI_AND_I_NNI = "UNI_AND_I_NNI";
	
	private static final String SWITCH_PORTS_CONFIG_AND_STATUS = "SwitchPortsConfigAndStatus";

	@Override
	public AxxEnumConstraint createConstraint(ManagedResource resource,
			ConstraintRepository repository) {

		AxxEnumConstraint constraint = new AxxEnumConstraint(super
				.getConstraintId());

		// Starts as value 1 and is reassigned for a port only when its LagUsage read succeeds.
		AxxEnum lagUsage = new AxxEnum(1);
		String lagName = "";

		// The PortRole parameter selects the filter: ALL, UNI, UNI_AND_I_NNI or LAN; any other
		// value adds no ports.
		String portRoleFilter = getParameterValue("PortRole");

		MOID switchMOID = new MOID(
				"com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch",
				ETHERNET_SWITCH, resource.getRID());

		MOIDList switchPorts = RelationSearchUtil.getChildren(switchMOID,
				"com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort", 1);

		// The <Select> entry with value 0 is added before any port.
		constraint.addValue(0, "<Select>", "");
		
		for (Iterator iter = switchPorts.iterator(); iter.hasNext();) {

			MOID switchPort = (MOID) iter.next();

			MOID config = (MOID) resource.getAttribute(switchPort, SWITCH_PORTS_CONFIG_AND_STATUS);

			try {
				lagUsage = (AxxEnum) MgtUtil.getInstance().getMgtService()
						.getAttribute(config, "LagUsage");

				lagName = (String) MgtUtil.getInstance().getMgtService()
						.getAttribute(config, "LagName");

			} catch (MBeanException e) {

				final String msg = "Attribute LagUsage not found.";
				
				Logger.getLogger().error(
						msg,
						new ApplicationException(msg,e));
			} catch (OperationException e) {
				Logger.getLogger().error(e);
			}

			Integer portRole = (Integer) resource.getAttribute(config, "PortRole");

			// Because && binds tighter than ||, this reads as: ALL, or UNI with role 1, or
			// UNI_AND_I_NNI with role 1 or 2. For example, filter UNI with role 2 fails here and,
			// not being LAN, skips the port.
			if (portRoleFilter.equals(ALL)
					|| portRoleFilter.equals(UNI)
					&& portRole.intValue() == 1
					|| portRoleFilter.equals(UNI_AND_I_NNI)
					&& (portRole.intValue() == 1 || portRole.intValue() == 2)) {

				Integer indexPart = Integer.parseInt(MOIDUtil.getIndexPart(config));

				// LAG usage 2 gives a label such as "<usage label>/<LAG name> - 4" for index 4.
				// Usage 1 gives "Switch Port - 4" plus the connected interface name. Other usage
				// values add nothing.
				if (lagUsage.value() == 2) {
					constraint = PortUtil.getConstraint(constraint,
							indexPart.intValue(), lagUsage.getLabel() + "/"
									+ lagName + " - " + indexPart, "");
				} else if (lagUsage.value() == 1)
				{
					constraint = PortUtil.getConstraint(constraint,
							indexPart.intValue(), "Switch Port - " + indexPart, GetConnectedInterfaceName(config));
				}
			} else if (portRoleFilter.equals(LAN)) {
				try {
					String connectedInterfaceName = (String) MgtUtil.getInstance().getMgtService().getAttribute(config, "ConnectedInterfaceName");
					// LAN keeps ports whose connected interface name starts with LAN but not
					// LAN-DCN, and only when LAG usage is neither 2 nor 3.
					if (connectedInterfaceName.startsWith(LAN) && !connectedInterfaceName.startsWith("LAN-DCN")) {
						Integer indexPart = Integer.parseInt(MOIDUtil.getIndexPart(config));
						if (lagUsage.value() != 2 && lagUsage.value() != 3) {
							constraint = PortUtil.getConstraint(constraint, indexPart.intValue(), "Switch Port - " + indexPart, GetConnectedInterfaceName(config));
						}
					}
				} catch (MBeanException e) {
					final String msg = "Attribute ConnectedInterfaceName not found.";
					Logger.getLogger().error(msg, new ApplicationException(msg,e));
				} catch (OperationException e) {
					Logger.getLogger().error(e);
				}
			}
		}

		return constraint;
	}

	/**
	 * Returns the connected interface name only when automatic switch port assignment is
	 * supported. Otherwise, or if the read throws, it returns an empty string.
	 */
	private String GetConnectedInterfaceName(MOID config) {
		String connectedInterfaceName = "";
		if (EthernetUtil.isAutoSwPortAssignmentSupported()) {
			try {
				connectedInterfaceName = (String) MgtUtil.getInstance().getMgtService().getAttribute(config, "ConnectedInterfaceName");
			} catch (Exception ignored) {
			}
		}
		return connectedInterfaceName;
	}

}
