package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;
import com.ericsson.mlne.im.fa.ethernet.PortUtil;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

/**
 * The LAGConfigTable class is used to display Master Port Table entries.
 */
public class LAGConfigTable extends LAGConfigAndStatus {

	private static final long serialVersionUID = -9139631485101384156L;
	private static final String STR_UNABLE_TO_GET_CONNECTED_INTERFACE_OBJECT = "Unable to conntcted interface object";

	public LAGConfigTable(MBeanInfo info) {
		super(info);
	}

	/**
	 * Unlike the parent, the label includes "Switch Port n - interface name" when automatic
	 * assignment is not supported.
	 */
	public AxxEnum getMasterPort() {
		int masterPort = (Integer) resourceGetAttribute(moid, "MasterPort");
		AxxEnumConstraint con = (AxxEnumConstraint) ConstraintRepositoryImpl
				.getInstance(getContainerId()).getConstraint(
						"LAG_MASTER_PORT_FACTORY");
		if (EthernetUtil.isAutoSwPortAssignmentSupported()) {
			con.addValue(masterPort, "  " + PortUtil.getPortLabel(Integer.valueOf(masterPort)), "");
		} else {
			con.addValue(masterPort, "  Switch Port " + masterPort + " - "
					+ getConnectedInterface(masterPort), "");
		}
		// The constraint id gets a per-port suffix, so that each row's enum carries a distinct id.
		con.setConstraintId(con.getConstraintId() + "_" + masterPort);
		AxxEnum masterPortEnum = new AxxEnum(masterPort, con) {
			private static final long serialVersionUID = 1L;

			// Comparison is by enum regardless of byString, and toString shows the label, so table
			// sorting and display use the port entry.
			public int compareTo(Object o, boolean byString) {
				return compareTo((AxxEnum) o);
			}

			public String toString() {
				return getLabel();
			}
		};
		return masterPortEnum;
	}

	/**
	 * Returns the connected interface name of the first switch port whose object id contains the
	 * port number as a whole number, or "N/A" if none matches or a lookup fails.
	 */
	private String getConnectedInterface(int portNumber) {
		String pn = String.valueOf(portNumber);
		RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID"))
				.getResourceId();
		MOIDList moidList = MgtUtil
				.getInstance()
				.getMgtService()
				.queryMBeans(
						new MOID(
								"com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort",
								null, neRID));
		String connectedInterfaceName = "N/A";
		try {
			for (int i = 0; i < moidList.size(); i++) {
				MOID m = moidList.get(i);
				// The port number must appear as a whole number in the id, so port 1 does not
				// match ids containing 10, 11 and so on. The first one found in list order wins.
				if (m.getObjectId().getId().matches(".*(?<!\\d)" + pn + "(?!\\d).*")) {
					AttRef sPort = (AttRef) MgtUtil.getInstance()
							.getMgtService()
							.getAttribute(m, "SwitchPortsConfigAndStatus");
					MOID sPortMoid = sPort.getMoid();
					connectedInterfaceName = (String) MgtUtil.getInstance()
							.getMgtService()
							.getAttribute(sPortMoid, "ConnectedInterfaceName");
					return connectedInterfaceName;
				}
			}
			return connectedInterfaceName;
		} catch (OperationException e) {
			Logger.getLogger().error(STR_UNABLE_TO_GET_CONNECTED_INTERFACE_OBJECT, e);
		} catch (MBeanException e) {
			Logger.getLogger().error(STR_UNABLE_TO_GET_CONNECTED_INTERFACE_OBJECT, e);
		}
		return connectedInterfaceName;
	}

}
