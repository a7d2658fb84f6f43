/*
 * Models one Layer 1 connection between two switch ports for a wizard, in create or modify mode
 * chosen by the type string. The ports map, keyed "1" and "2", mirrors swPort1 and swPort2 and
 * feeds getChildren; the setters and remove methods keep both in step and fire children-changed
 * events. getAll builds committed entries from EPL data, filling the list from Cake.list when it
 * is empty. getTasks, getSummaryData, commitDo and getCommitFinishedInformation then describe and
 * perform the commit, branching on create versus modify and, in modify mode, on whether the
 * instances list is saved as a group.
 */
package com.ericsson.client.appl.WizardComponents;

import com.ericsson.mlcraft.im.common.SnmpToMbeanExceptionMsgHandler;
import com.ericsson.mlne.im.fa.ethernet.EplUtil;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.TableRef;

/**
 * Layer 1 connection component. It represents a connection between two
 * switch ports.
 */

public class NewLayer1Connection extends AbstractConnection {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the two ports under keys "1" and "2". It is kept in step with swPort1 and swPort2 by
	 * the setters and remove methods, and its values are the children shown for this component.
	 */
	private HashMap<String, SwitchPort> ports = new HashMap<String, SwitchPort>();

	/**
	 * Compared with equals against "CREATEL1CON" and "MODIFYL1CON" throughout, so a null value
	 * throws on the first comparison.
	 */
	private String l1ConfigType; // [CREATEL1CON, MODIFYL1CON]

	/**
	 * Static and not final, so the constructor's reassignment applies to every instance. getTasks
	 * and createNewLayer1Connection must read the same text so that progress events match the
	 * listed task.
	 */
	private static String SAVE_CONNECT_TO_PORT = "Connect to port with selected interface";
	private static final String SAVE_PORT_ROLE_LAYER1 = "Change connected port role to Layer 1";
	private static final String SAVE_L1_CONFIGURATION = "Saving configuration for all selected Layer1 connection ";
	private static final String STAT_CFG_NOT_CONFIGURATION = "Not configured";

	/**
	 * Accumulates text across a commit. createNewLayer1Connection writes per-port lines into it,
	 * and getCommitFinishedInformation appends closing lines, so each call to it appends again.
	 */
	private StringBuilder commitInfo;

	private SwitchPort swPort1;

	private SwitchPort swPort2;

	/**
	 * Starts as Boolean false, but getAll may replace it with whatever EplUtil returns, which need
	 * not be a Boolean.
	 */
	private Object linkLossForward = false;

	private AxxEnum faultPropIF2toIF1;

	private AxxEnum faultPropIF1toIF2;

	/**
	 * Shared by all getAll calls; it is cleared and reloaded each time getAll finds the list
	 * empty.
	 */
	private static EplUtil eplInstance;

	/**
	 * When true in modify mode, the connections in instances are saved and listed instead of this
	 * one alone.
	 */
	private boolean isMultipleInstances = false;

	/**
	 * Peer connections edited together in modify mode. getCommitFinishedInformation iterates this
	 * list even when isMultipleInstances is false.
	 */
	private List<NewLayer1Connection> instances = new ArrayList<NewLayer1Connection>();

	private boolean isAutoSwPortAssignmentSupported = false;

	/**
	 * These four headers are instance fields so the constructor can swap in shorter labels when
	 * automatic switch port assignment is supported.
	 */
	private String L1_PORT1_HEADER = "Interface - Port1";

	private String L1_PORT2_HEADER = "Interface - Port2";

	private String FAULT_PORT1_TO_PORT2 = "Fault Prop Port1 - Port2";

	private String FAULT_PORT2_TO_PORT1 = "Fault Prop Port2 - Port1";

	/**
	 * Class constructor
	 * 
	 * @param moid
	 * @param friendName
	 * @param type
	 * @param configStatus
	 */
	public NewLayer1Connection(MOID moid, String friendName, String type, ConfigState configStatus) {
		super();
		this.moid = moid;
		this.friendlyName = friendName;
		this.l1ConfigType = type;
		// getAll passes COMMITED here for entries read from the device.
		this.currentState = configStatus;
		commitInfo = new StringBuilder();
		// Queried once, so a connection keeps the labels chosen at construction.
		isAutoSwPortAssignmentSupported = EthernetUtil.isAutoSwPortAssignmentSupported();
		if (isAutoSwPortAssignmentSupported) {
			this.L1_PORT1_HEADER = "Interface 1";
			this.L1_PORT2_HEADER = "Interface 2";
			this.FAULT_PORT1_TO_PORT2 = "Fault Prop 1-2";
			this.FAULT_PORT2_TO_PORT1 = "Fault Prop 2-1";
			this.SAVE_CONNECT_TO_PORT = "Create Layer 1 connection";
		}
	}

	/**
	 * A layer 1 connection is never reported as connected to an interface
	 * connection.
	 */
	@Override
	public boolean connectedToThis(AbstractInterfaceConnection aic) {
		return false;
	}

	/**
	 * Task names must equal those used in the commit progress events. For example, modify mode
	 * with three instances returns four tasks: one per instance, with SAVE_L1_CONFIGURATION last.
	 */
	@Override
	public String[] getTasks() {
		if (this.l1ConfigType.equals("CREATEL1CON")) {
			return new String[] { SAVE_CONNECT_TO_PORT, SAVE_L1_CONFIGURATION };
		} else {
			if (this.isMultipleInstances == true) {
				// One slot longer than the instances list, so the overall save task can take the
				// final slot.
				String[] tasks = new String[getInstances().size() + 1];
				int taskNo = 0;
				for (NewLayer1Connection conn : getInstances()) {
					tasks[taskNo] = "Save configure for Layer 1 Connection - (" + conn.getLabel() + ")";
					taskNo++;
				}
				tasks[getInstances().size()] = SAVE_L1_CONFIGURATION;
				return tasks;
			} else {
				return new String[] { SAVE_L1_CONFIGURATION };
			}
		}
	}

	/**
	 * Modify mode writes only LinkLossForward for each connection. Create mode delegates entirely
	 * and returns that result. Any other type does nothing and returns true.
	 */
	@Override
	protected boolean commitDo() throws Exception {
		if (this.l1ConfigType.equals("MODIFYL1CON")) {
			int editedSize = getInstances().size();
			int savedNum = 0;
			fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_L1_CONFIGURATION, 0.0));
			if (this.isMultipleInstances == true) {
				for (NewLayer1Connection conn : getInstances()) {
					conn.saveModifyL1Configuration();
					conn.commitEnd();
					savedNum++;
					fireCommitEvents(CommitEvent.createTaskProgress(this,
							"Save configure for Layer 1 Connection - (" + conn.getLabel() + ")", 1.0));
					// Math.floor yields a double, so the division is not integer division. With 4
					// instances, the overall task reports 0.5 after the second save.
					fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_L1_CONFIGURATION, Math.floor(savedNum)
							/ editedSize));
				}
			} else {
				saveModifyL1Configuration();
			}
			fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_L1_CONFIGURATION, 1.0));
		} else {
			if (l1ConfigType.equals("CREATEL1CON")) {
				return createNewLayer1Connection();
			}
		}
		return true;
	}

	/**
	 * Builds an HTML table with one header row, then a row for this connection in create mode or a
	 * row per instance in grouped modify mode. In single modify mode no data cells are written.
	 * Both fault propagation columns always show "Not configured".
	 */
	@Override
	public String getSummaryData() {
		StringBuilder sb = new StringBuilder();
		sb.append("<p><b>").append(friendlyName).append("</b></p>");
		sb.append("<table cellpadding=\"2\" cellspacing=\"1\" border=\"1\" style=\"font-size:10px\">\n");
		sb
				.append("<tr border=\"1\"><th>")
				.append(L1_PORT1_HEADER)
				.append("</th><th>")
				.append(L1_PORT2_HEADER)
				.append("</th><th>")
				.append("Link Loss Forward")
				.append("</th><th>")
				.append(FAULT_PORT1_TO_PORT2)
				.append("</th><th>")
				.append(FAULT_PORT2_TO_PORT1)
				.append("</th></tr>");

		sb.append("<tr border=\"1\"><td>");
		if (l1ConfigType.equals("CREATEL1CON")) {
			if (isAutoSwPortAssignmentSupported) {
				// Both ports must be set and connected to an interface, or this throws
				// NullPointerException.
				sb.append(this.swPort1.getInterfaceConnection().getText());
				sb.append("</td><td>");
				sb.append(this.swPort2.getInterfaceConnection().getText());
			} else {
				sb.append(this.swPort1.getInterfaceConnection().getText() + " - " + this.swPort1.getPortNumber());
				sb.append("</td><td>");
				sb.append(this.swPort2.getInterfaceConnection().getText() + " - " + this.swPort2.getPortNumber());
			}
			sb.append("</td><td>");
			// This local shadows the field and holds the display form, "Yes" or "No" for a
			// Boolean.
			Object linkLossForward = convertLinkLossForward();
			sb.append(linkLossForward.toString());
			sb.append("</td><td>");
			sb.append(STAT_CFG_NOT_CONFIGURATION);
			sb.append("</td><td>");
			sb.append(STAT_CFG_NOT_CONFIGURATION);
			sb.append("</td></tr>");
		} else if (l1ConfigType.equals("MODIFYL1CON") && isMultipleInstances == true) {
			for (NewLayer1Connection conn : getInstances()) {
				if (isAutoSwPortAssignmentSupported) {
					sb.append(conn.getSwPort1().getInterfaceConnection().getText());
					sb.append("</td><td>");
					sb.append(conn.getSwPort2().getInterfaceConnection().getText());
				} else {
					sb.append(conn.getSwPort1().getInterfaceConnection().getText() + " - "
							+ conn.getSwPort1().getPortNumber());
					sb.append("</td><td>");
					sb.append(conn.getSwPort2().getInterfaceConnection().getText() + " - "
							+ conn.getSwPort2().getPortNumber());
				}
				sb.append("</td><td>");
				Object linkLossForward = convertLinkLossForward();
				sb.append(linkLossForward.toString());
				sb.append("</td><td>");
				sb.append(STAT_CFG_NOT_CONFIGURATION);
				sb.append("</td><td>");
				sb.append(STAT_CFG_NOT_CONFIGURATION);
				sb.append("</td></tr>");
			}

		}
		sb.append("</table>");
		return sb.toString();
	}

	/**
	 * Format link loss forward value
	 */
	private Object convertLinkLossForward() {
		Object linkLossForward = getLinkLossForward();
		if (linkLossForward instanceof Boolean) {
			if (((Boolean) linkLossForward).booleanValue()) {
				linkLossForward = "Yes";
			} else {
				linkLossForward = "No";
			}
		}
		return linkLossForward;
	}

	/**
	 * Appends to commitInfo rather than rebuilding it, so in create mode the text follows the
	 * per-port lines written during commit. In modify mode it lists each instance with its raw
	 * LinkLossForward value, and two or more instances select the plural message.
	 */
	@Override
	public String getCommitFinishedInformation() {
		if (l1ConfigType.equals("CREATEL1CON")) {
			commitInfo.append("\n");
			commitInfo.append("Layer 1 connection is created successfully.");
		} else {
			for (NewLayer1Connection conn : getInstances()) {
				commitInfo.append(friendlyName + " : " + conn.getLabel());
				commitInfo.append("\n");
				commitInfo.append("The attribute LinkLossForward has been set to "
						+ conn.getLinkLossForward().toString() + ".");
				commitInfo.append("\n");
				commitInfo.append("\n");
			}

			if (getInstances().size() >= 2) {
				commitInfo.append("Multiple Layer 1 configuration are saved successfully.");
			} else {
				commitInfo.append("Layer 1 configuration is saved successfully.");
			}
		}
		return commitInfo.toString();
	}

	/**
	 * Get all layer 1 connections
	 * 
	 * @return
	 */
	public static synchronized List<NewLayer1Connection> getAll() {
		List<NewLayer1Connection> list = Cake.list();
		boolean isAutoSwPortAssignmentSupported = EthernetUtil.isAutoSwPortAssignmentSupported();
		if (list.isEmpty() == false) {
			return list;
		}
		HashSet<NewLayer1Connection> hs = new HashSet<NewLayer1Connection>();
		eplInstance = EplUtil.getInstance();
		// Clearing before prepareAllData makes each rebuild read current EPL entries.
		eplInstance.clearEplData();
		eplInstance = EplUtil.getInstance();
		eplInstance.prepareAllData();
		List<String> allEplList = (List<String>) eplInstance.getEplIndexList();
		if (null != allEplList) {
			for (String index : allEplList) {
				// The object id joins "EPL:" and the index; for example, index "3" gives "EPL:3".
				MOID moid = new MOID("com.ericsson.mlne.im.fa.ethernet.EplStatusandConfig", "EPL:" + index, getRID());
				NewLayer1Connection l1con = new NewLayer1Connection(moid, "Availabel L1", "CREATEL1CON",
						ConfigState.COMMITED);

				AxxEnum interface1 = eplInstance.getInterface1(index);
				AxxEnum interface2 = eplInstance.getInterface2(index);
				SwitchPort port1 = null, port2 = null;
				// With automatic assignment, the match is on the connected interface's name;
				// otherwise it is on the switch port's own name.
				if (isAutoSwPortAssignmentSupported) {
					port1 = getSwPortByInterfaceName(interface1.getLabel());
					port2 = getSwPortByInterfaceName(interface2.getLabel());
				} else {
					port1 = getSwPortByName(interface1.getLabel());
					port2 = getSwPortByName(interface2.getLabel());
				}

				// An entry whose interface label matches no switch port is skipped.
				if (port1 == null || port2 == null) {
					continue;
				}
				// Rewrites each enum constraint's description as "interface name - label" for
				// display.
				interface1.getConstraint().setDescription(
						port1.getInterfaceConnection().friendlyName + " - " + interface1.getLabel());

				interface2.getConstraint().setDescription(
						port2.getInterfaceConnection().friendlyName + " - " + interface2.getLabel());

				l1con.setSwPort1(port1);
				l1con.setSwPort2(port2);
				l1con.setLinkLossForward(eplInstance.getLinkLossForward(index));
				l1con.setFaultPropIF1toIF2(eplInstance.getFaultPropIF1toIF2(index));
				l1con.setFaultPropIF2toIF1(eplInstance.getFaultPropIF2toIF1(index));
				hs.add(l1con);
			}
		}
		list.addAll(hs);
		return list;
	}

	/**
	 * Scans every port without breaking, so if names repeat, the last match wins. Returns null
	 * when no port matches.
	 */
	private static SwitchPort getSwPortByName(String mocMoi) {
		SwitchPort findPort = null;
		List<SwitchPort> switchPortList = SwitchPort.getAll();
		for (SwitchPort port : switchPortList) {
			if (port.friendlyName.equals(mocMoi)) {
				findPort = port;
			}
		}
		return findPort;
	}

	/**
	 * Stops at the first port whose connected interface has the given name. Ports with no
	 * interface are skipped, and null is returned when nothing matches.
	 */
	private static SwitchPort getSwPortByInterfaceName(String mocMoi) {
		SwitchPort findPort = null;
		List<SwitchPort> switchPortList = SwitchPort.getAll();
		for (SwitchPort port : switchPortList) {
			AbstractInterfaceConnection connectInterface = port.getInterfaceConnection();
			if (null != connectInterface) {
				if (connectInterface.friendlyName.equals(mocMoi)) {
					findPort = port;
					break;
				}
			}
		}
		return findPort;
	}

	/**
	 * Get all configured interfaces connected to the ports of this connection
	 * 
	 * @return
	 */
	public List<AbstractInterfaceConnection> getPortsConnectInterfaces() {
		// Ports without an interface are left out, so the list holds zero to two entries.
		List<AbstractInterfaceConnection> connections = new ArrayList<AbstractInterfaceConnection>();
		for (SwitchPort swPort : this.ports.values()) {
			AbstractInterfaceConnection connectInterface = swPort.getInterfaceConnection();
			if (null != connectInterface) {
				connections.add(connectInterface);
			}
		}
		return connections;
	}

	@Override
	public Overviewable[] getChildren() {
		// Child order follows HashMap iteration over keys "1" and "2", not port order.
		return this.ports.values().toArray(new Overviewable[0]);
	}

	/**
	 * A null collection yields an empty list. Only ports whose interface is a LanConnection are
	 * kept, in input order.
	 */
	protected List<SwitchPort> getLanPorts(Collection<SwitchPort> sps) {
		List<SwitchPort> lan = new LinkedList<SwitchPort>();
		if (sps != null) {
			for (SwitchPort sp : sps) {
				AbstractInterfaceConnection aic = sp.getInterfaceConnection();
				if (aic instanceof LanConnection) {
					lan.add(sp);
				}
			}
		}
		return lan;
	}

	/**
	 * Get link loss forward value, the object is not always a Boolean
	 * 
	 * @return
	 */
	public Object getLinkLossForward() {
		return linkLossForward;
	}

	public void setLinkLossForward(Object linkLossForward) {
		this.linkLossForward = linkLossForward;
	}

	public AxxEnum getFaultPropIF2toIF1() {
		return faultPropIF2toIF1;
	}

	public void setFaultPropIF2toIF1(AxxEnum faultPropIF2toIF1) {
		this.faultPropIF2toIF1 = faultPropIF2toIF1;
	}

	public AxxEnum getFaultPropIF1toIF2() {
		return faultPropIF1toIF2;
	}

	public void setFaultPropIF1toIF2(AxxEnum faultPropIF1toIF2) {
		this.faultPropIF1toIF2 = faultPropIF1toIF2;
	}

	public SwitchPort getSwPort1() {
		return swPort1;
	}

	/**
	 * An empty slot 1 is always filled. An occupied slot is replaced only if the new port's
	 * interface has the same name as the current one; otherwise the call does nothing. In the
	 * replace case both ports need an interface connection, or isPortToReplace throws.
	 */
	public void setSwPort1(SwitchPort newSwPort1) {
		if (this.ports.get("1") == null || isPortToReplace(this.swPort1, newSwPort1) == true) {
			this.swPort1 = newSwPort1;
			this.ports.put("1", newSwPort1);
			fireChildrenChangedEvent();
		}
	}

	/**
	 * The lookup uses port names even when automatic assignment is on. An unknown name passes
	 * null, which is stored only while slot 1 is empty.
	 */
	public void setSwPort1(String port1Label) {
		SwitchPort port = getSwPortByName(port1Label);
		setSwPort1(port);
	}

	public SwitchPort getSwPort2() {
		return swPort2;
	}

	/**
	 * Follows the same rule as setSwPort1, for slot 2.
	 */
	public void setSwPort2(SwitchPort newSwPort2) {
		if (this.ports.get("2") == null || isPortToReplace(this.swPort2, newSwPort2) == true) {
			this.swPort2 = newSwPort2;
			this.ports.put("2", newSwPort2);
			fireChildrenChangedEvent();
		}

	}

	public void setSwPort2(String port2Label) {
		SwitchPort port = getSwPortByName(port2Label);
		setSwPort2(port);
	}

	public boolean isMultipleInstances() {
		return isMultipleInstances;
	}

	public void setMultipleInstances(boolean isMultipleInstances) {
		this.isMultipleInstances = isMultipleInstances;
	}

	public List<NewLayer1Connection> getInstances() {
		return instances;
	}

	public String getL1ConfigType() {
		return l1ConfigType;
	}

	/**
	 * Finds the key whose port has the given number and clears the matching swPort field. The key
	 * is removed after the loop, because removing it during keySet iteration would throw
	 * ConcurrentModificationException.
	 */
	public void removePort(int portNum) {
		String portToRemoved = "";

		for (Iterator<String> portKeys = this.ports.keySet().iterator(); portKeys.hasNext();) {
			String portKey = portKeys.next();
			SwitchPort tmpPort = this.ports.get(portKey);
			if (tmpPort.getPortNumber() == portNum) {
				portToRemoved = portKey;
				if ("1".equals(portToRemoved)) {
					this.swPort1 = null;
				} else if ("2".equals(portToRemoved)) {
					this.swPort2 = null;
				}
			}
		}

		if (!(portToRemoved.equals(""))) {
			this.ports.remove(portToRemoved);
			fireChildrenChangedEvent();
		}
	}

	/**
	 * Follows the same pattern as removePort but matches on the connected interface's text,
	 * removing the map entry after the loop for the same reason.
	 */
	public void removePortByInterfaceName(String interfaceText) {
		String portToRemoved = "";

		for (Iterator<String> portKeys = this.ports.keySet().iterator(); portKeys.hasNext();) {
			String portKey = portKeys.next();
			SwitchPort tmpPort = this.ports.get(portKey);
			if (tmpPort.getInterfaceConnection().getText().equals(interfaceText)) {
				portToRemoved = portKey;
				if ("1".equals(portKey)) {
					this.swPort1 = null;
				} else if ("2".equals(portKey)) {
					this.swPort2 = null;
				}
				fireChildrenChangedEvent();
			}
		}

		if (!("".equals(portToRemoved))) {
			this.ports.remove(portToRemoved);
			fireChildrenChangedEvent();
		}
	}

	/**
	 * A port already held is ignored. Otherwise it goes to slot 1 when that slot is empty or the
	 * interface names match. If slot 1 kept its old port, the new port is offered to slot 2 under
	 * the same rule. For example, with slot 1 empty, the port fills slot 1 and the containsValue
	 * check keeps it out of slot 2.
	 */
	public void addPort(SwitchPort port) {
		if (this.ports.values().contains(port) == false) {
			this.setSwPort1(port);
			if (this.ports.containsValue(port) == false) {
				this.setSwPort2(port);
			}
		}
	}

	/**
	 * The extra event lets listeners redraw after a role change even when addPort left both slots
	 * unchanged.
	 */
	public void addPort(SwitchPort port, boolean isPortRoleChanged) {
		addPort(port);
		if (isPortRoleChanged == true) {
			fireChildrenChangedEvent();
		}
	}

	/**
	 * Builds the existing EPL row id from the text after the colon in each interface's object id;
	 * for example, ids "x:3" and "x:7" give "xfEthernetEplEntry:3.7". It then writes only
	 * LinkLossForward to that row. This needs both ports, their interfaces, and a colon in each
	 * id.
	 */
	private void saveModifyL1Configuration() throws Exception {
		AbstractInterfaceConnection connection1 = swPort1.getInterfaceConnection();
		AbstractInterfaceConnection connInter2 = swPort2.getInterfaceConnection();

		String[] oid1 = connection1.moid.getObjectId().toString().split(":");
		String[] oid2 = connInter2.moid.getObjectId().toString().split(":");
		String l1Oid = "xfEthernetEplEntry:" + oid1[1] + "." + oid2[1];

		MOID existL1 = new MOID("com.ericsson.mlne.im.fa.ethernet.TableOfAllEplServices44FP", l1Oid, moid
				.getResourceId());

		MgtUtil.getInstance().setAttribute(existL1, "LinkLossForward", this.getLinkLossForward());

	}

	/**
	 * Create new layer 1 connection
	 * 
	 * @return
	 * @throws Exception
	 */
	private boolean createNewLayer1Connection() throws Exception {
		// Commits each port not yet committed, then adds one EPL row holding both interface
		// indexes and the link loss flag. Ports "1" and "2" must both be present. If a port commit
		// returns false, the method returns false and no row is added; an exception is rethrown
		// with a translated message.
		SwitchPort port;

		commitInfo.append(friendlyName + " : " + this.getLabel() + "\n");

		double progress = 0.0;
		for (int i = 1; i <= 2; i++) {
			port = this.ports.get(String.valueOf(i));
			boolean commitResult = false;
			if (port.getState() != ConfigState.COMMITED) {
				try {
					commitResult = port.commitDo();
				} catch (Exception e) {
					Throwable updatedMsg = SnmpToMbeanExceptionMsgHandler.getInstance().changeExceptionMsg(e);
					TranslationManager tm = TranslationManager.getInstance();
					throw new Exception(tm.getString(updatedMsg.getMessage()));
				}
				if (commitResult == false) {
					return false;
				}
				port.commitEnd();
				if (isAutoSwPortAssignmentSupported) {
					commitInfo.append("Role '" + port.getRole().getLabel() + "' assigned to "
							+ port.getInterfaceConnection().friendlyName);
				} else {
					commitInfo.append(port.getText() + " connect to " + port.getInterfaceConnection().friendlyName);
				}
				commitInfo.append("\n");
			}

			// Each port counts for half of the port tasks, so progress is 0.5 after port 1 and 1.0
			// after port 2, whether or not a commit was needed.
			progress = progress + 0.5;
			fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_CONNECT_TO_PORT, progress));
			fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_PORT_ROLE_LAYER1, progress));
		}
		AbstractInterfaceConnection connection1 = swPort1.getInterfaceConnection();
		AbstractInterfaceConnection connInter2 = swPort2.getInterfaceConnection();

		fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_L1_CONFIGURATION, 0.0));

		AttributeList l1AttList = new AttributeList();

		String[] oid1 = connection1.moid.getObjectId().toString().split(":");
		// The index is the integer after the colon in the object id; a non-numeric part throws
		// NumberFormatException.
		Attribute interface1Att = new Attribute("IndexInterface1", Integer.parseInt(oid1[1]));

		String[] oid2 = connInter2.moid.getObjectId().toString().split(":");
		Attribute interface2Att = new Attribute("IndexInterface2", Integer.parseInt(oid2[1]));

		// The row encodes the flag as 1 for enabled and 2 for disabled. The cast requires the
		// value to be a Boolean at this point.
		int linkLossValue = 2; // false
		if (((Boolean) this.getLinkLossForward()).booleanValue() == true) {
			linkLossValue = 1; // true;
		}

		Attribute linkLossForwardAttr = new Attribute("LlfEnable", linkLossValue);

		l1AttList.add(interface1Att);
		l1AttList.add(interface2Att);
		l1AttList.add(linkLossForwardAttr);

		MOID eplMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.EplService", "EplService", this.moid.getResourceId());
		// The EPL table is reached through a TableRef attribute of the EPL service object, then
		// proxied as a table MBean so a row can be added.
		TableRef table = (TableRef) MgtUtil.getInstance().getAttribute(eplMoid, "TableOfAllEplServices44FP");

		AxxMBTableMBean l1MbTable = (AxxMBTableMBean) MBeanProxy.createInstance(table.getMoid(), MgtUtil.getInstance()
				.getMgtService());

		fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_L1_CONFIGURATION, 0.5));
		l1MbTable.addRow(l1AttList);
		if (this.getLinkLossForward() != null) {
			commitInfo.append("Link Loss Forward is " + this.getLinkLossForward() + ".\n");
		}
		fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_L1_CONFIGURATION, 1.0));
		changeState(ConfigState.COMMITED);
		return true;
	}

	/**
	 * Listeners reach the ports only if both are set at registration; ports set later do not
	 * receive this listener.
	 */
	@Override
	public void addCommitListener(CommitListener listener) {
		super.addCommitListener(listener);
		if (this.swPort1 != null && this.swPort2 != null) {
			this.swPort1.addCommitListener(listener);
			this.swPort2.addCommitListener(listener);
		}
	}

	/**
	 * Both ports and their interfaces must be set. For example, interfaces "A" and "B" on ports
	 * "p1" and "p2" give "A ~ B" with automatic assignment, else "A - p1 ~ B- p2".
	 */
	public String getLabel() {
		String inter1 = getSwPort1().getInterfaceConnection().friendlyName;
		String inter2 = getSwPort2().getInterfaceConnection().friendlyName;
		if (isAutoSwPortAssignmentSupported) {
			return inter1 + " ~ " + inter2;
		}
		return inter1 + " - " + getSwPort1().friendlyName + " ~ " + inter2 + "- " + getSwPort2().friendlyName;
	}

	/**
	 * Check if port should be replaced by new connected port according to new
	 * connected port.
	 * 
	 * @param orignPort
	 * @param desPort
	 * @return
	 */
	private boolean isPortToReplace(SwitchPort orignPort, SwitchPort desPort) {
		// Compares interface names, not port identity; both ports need an interface connection.
		String originInterface = orignPort.getInterfaceConnection().friendlyName;
		String desInterface = desPort.getInterfaceConnection().friendlyName;
		if (originInterface.equals(desInterface)) {
			return true;
		}
		return false;
	}

}
