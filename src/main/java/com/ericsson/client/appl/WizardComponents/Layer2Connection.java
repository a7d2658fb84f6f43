/*
 * Models one VLAN (an S-VLAN when the switch is in provider mode) as a wizard component. It holds
 * member switch ports, an untagged subset, associated ports with C-VLAN mappings, bandwidth
 * profiles and traffic shaping entries. getAll builds instances from the device's VLAN table,
 * decoding the member and untagged bitmaps into SwitchPort objects, and wizard edits go through
 * add/remove methods that fire change events. commitDo writes the changes: it creates the VLAN row
 * over SNMP when there is no moid yet, then saves QoS objects, associations, member ports, name
 * and multicast, and finally the member and untagged bitmaps. getTasks names the tasks whose
 * progress commitDo reports, getSummaryData renders an HTML preview, and
 * getCommitFinishedInformation renders plain text that re-reads id, name and multicast from the
 * device.
 */
package com.ericsson.client.appl.WizardComponents;

import com.ericsson.client.appl.gui.WzRangeCellEditor;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.config.ContId;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxString;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.TableRef;

/**
 * Instances made by the public constructors start UNCONFIGURED with no moid, while instances
 * loaded by getAll start COMMITED with the moid of their VLAN row.
 */
public class Layer2Connection extends AbstractConnection {

	private static final long serialVersionUID = 2170715061945194315L;
	/**
	 * Member ports in insertion order. addPort refuses a port already present, and commitDo turns
	 * their port numbers into the member bitmap.
	 */
	private List<SwitchPort> ports;
	/**
	 * Ports explicitly associated in the wizard; getAssociated merges them with ports that already
	 * map C-VLANs to this VLAN id.
	 */
	private Set<SwitchPort> associated;
	/**
	 * Ports whose existing C-VLAN mapping to this VLAN id is to be cleared at commit;
	 * getAssociated subtracts them and addAssociated takes a port back out.
	 */
	private Set<SwitchPort> deAssociated;
	private List<BandwidthProfile> bandwidth;
	/**
	 * Untagged member ports; removePort also drops a port from here, so removals through it keep
	 * this list inside the members.
	 */
	private List<SwitchPort> untagged;
	private List<TrafficShaping> trafficShaping;
	private String name;
	private AxxInteger id;
	private AxxEnum unregMulticast;

	/**
	 * Read once at construction and used to choose between interface-based and port-number-based
	 * wording in the summary.
	 */
	private boolean isAutoSwPortAssignmentSupported;

	private static final String SAVE_CREATE_VLAN = "Creating VLAN";
	private static final String SAVE_CONNECT_INTERFACES = "Connecting interfaces";
	/**
	 * Not final: the constructor replaces this text with "Adding members" when automatic switch
	 * port assignment is supported, and since the field is static the change holds for every
	 * instance afterwards.
	 */
	private static String SAVE_ADDING_SWITCH_PORTS = "Adding switchports";
	private static final String SAVE_SET_PROPERTIES = "Saving properties";
	private static final String SAVE_QOS = "Saving QoS";
	private static final String SAVE_ASSOCIATED_INTERFACES = "Saving associated CE-UNIs";

	/**
	 * Gives empty collections, an empty id and name, and a multicast enum set from its constraint
	 * default, which needs getRID() to find the constraint repository.
	 */
	public Layer2Connection() {
		currentState = ConfigState.UNCONFIGURED;
		icon = vlanIcon;
		ports = new LinkedList<SwitchPort>();
		bandwidth = new LinkedList<BandwidthProfile>();
		trafficShaping = new LinkedList<TrafficShaping>();
		untagged = new LinkedList<SwitchPort>();
		unregMulticast = getNewUnregEnum();
		associated = new HashSet<SwitchPort>();
		deAssociated = new HashSet<SwitchPort>();
		id = new AxxInteger();
		name = "";

		isAutoSwPortAssignmentSupported = EthernetUtil.isAutoSwPortAssignmentSupported();
		if (isAutoSwPortAssignmentSupported) {
			SAVE_ADDING_SWITCH_PORTS = "Adding members";
		}
	}

	/**
	 * Creates an unregistered multicast enum set to the default value of its dynamic constraint.
	 * 
	 * @return The enum with values set.
	 */
	private AxxEnum getNewUnregEnum() {
		// The repository is looked up per container id taken from this component's RID, so the
		// default comes from that container's constraint set.
		ConstraintRepository cr = ConstraintRepositoryImpl.getInstance(new ContId(getRID().getId()));
		AxxEnum u = new AxxEnum();
		AxxValueConstraint vc = cr.getConstraint("UNREGISTERED_MULTICAST_DYNAMIC");
		// The constraint default is cast through Object to AxxEnum and only its value is copied
		// into the new enum, which then carries the dynamic constraint.
		u.setValue(((AxxEnum) (Object) vc.getDefaultValue()).value());
		u.setDynamicConstraint(vc);
		return u;
	}

	/**
	 * The given AxxInteger is kept by reference, so a later setId(int) changes the caller's object
	 * as well.
	 */
	public Layer2Connection(AxxInteger id, String name) {
		this();
		this.id = id;
		this.name = name;

	}

	/**
	 * Called only from getAll. Member, bandwidth and traffic shaping lists are copied into this
	 * instance's own lists, while the untagged list and multicast enum are kept as given.
	 */
	private Layer2Connection(AxxInteger id, String name, MOID moid, List<SwitchPort> ports,
			List<SwitchPort> untaggedPorts, AxxEnum unregMulti, List<BandwidthProfile> bandwidth,
			List<TrafficShaping> trafficShaping) {
		this(id, name);
		this.moid = moid;
		currentState = ConfigState.COMMITED;
		this.ports.clear();
		this.ports.addAll(ports);
		this.bandwidth.clear();
		this.bandwidth.addAll(bandwidth);
		this.trafficShaping.clear();
		this.trafficShaping.addAll(trafficShaping);
		this.untagged = untaggedPorts;
		unregMulticast = unregMulti;
	}

	/**
	 * Linear scan of the members by port number, not by object equality.
	 */
	public boolean isMember(int portNumber) {
		for (SwitchPort sp : ports) {
			if (sp.getPortNumber() == portNumber) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Scans every connection from getAll, which may load them from the device. Example: if port 5
	 * is untagged in VLAN 10, isValidUntagged(5) is false for VLAN 20 but true for VLAN 10 itself.
	 */
	public boolean isValidUntagged(int portNumber) {
		boolean foundInOtherVlan = false;
		for (Layer2Connection l2c : getAll()) {
			for (SwitchPort sp : l2c.getUntagged()) {
				if (sp.getPortNumber() == portNumber) {
					if (!l2c.equals(this)) {
						foundInOtherVlan = true;
						break;
					}
				}
			}
			if (foundInOtherVlan) {
				break;
			}
		}
		return !foundInOtherVlan;
	}

	/**
	 * Gets the text shown for this component: the VLAN type, id and name.
	 * 
	 * @return The text that will be shown
	 */
	@Override
	public String getText() {
		// Two centered HTML lines; for id 10 named "mgmt" outside provider mode this gives "VLAN
		// 10" over "mgmt".
		return String.format("<html><center>%s %d<br>%s</center></html>",
				(Switch.getSwitch().isProviderMode() ? "S-VLAN" : "VLAN"), id.value(), name);
	}

	public void setUnregMulticast(AxxEnum unregMulticast) {
		// A clone is stored, so later changes to the caller's enum do not reach this connection.
		this.unregMulticast = (AxxEnum) unregMulticast.clone();
		memberChanged();
	}

	public AxxEnum getUnregMulticast() {
		// The field can be null for a connection loaded by getAll when the device gave no enum, in
		// which case an empty-labelled enum is returned.
		if (unregMulticast != null) {
			return (AxxEnum) unregMulticast.clone();
		}
		return new AxxEnum("");
	}

	public void addUntagged(SwitchPort untagged) {
		// Duplicates are refused, and memberChanged fires only when the list actually changes.
		if (this.untagged.contains(untagged)) {
			return;
		}
		this.untagged.add(untagged);
		memberChanged();
	}

	public void removeUntagged(SwitchPort untagged) {
		if (this.untagged.remove(untagged)) {
			memberChanged();
		}
	}

	/**
	 * Returns the first port in the list with that number, or null when none has it.
	 */
	protected static SwitchPort getSwitchPortFromNo(List<SwitchPort> sps, int number) {
		for (SwitchPort sp : sps) {
			if (sp.getPortNumber() == number) {
				return sp;
			}
		}
		return null;
	}

	/**
	 * Output order follows the numbers; a number with no matching port adds a null entry at its
	 * place.
	 */
	protected static List<SwitchPort> getSwitchPortsFromNo(List<SwitchPort> sps, List<Integer> numbers) {
		List<SwitchPort> ret = new LinkedList<SwitchPort>();
		for (int nr : numbers) {
			ret.add(getSwitchPortFromNo(sps, nr));
		}
		return ret;
	}

	/**
	 * The number is looked up among the member ports only, unlike addPort(int), which searches all
	 * switch ports.
	 */
	public void addUntagged(int switchPortNo) {
		addUntagged(getSwitchPortFromNo(ports, switchPortNo));
	}

	public void removeUntagged(int switchPortNo) {
		removeUntagged(getSwitchPortFromNo(ports, switchPortNo));
	}

	/**
	 * A copy is returned, so changes must go through addUntagged and removeUntagged to fire
	 * memberChanged.
	 */
	public List<SwitchPort> getUntagged() {
		List<SwitchPort> ret = new LinkedList<SwitchPort>();
		ret.addAll(untagged);
		return ret;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		memberChanged();
	}

	public AxxInteger getId() {
		return id;
	}

	public void setId(int id) {
		// Changes the held AxxInteger in place rather than replacing it, so anyone sharing that
		// object sees the new value.
		this.id.setValue(id);
	}

	public void setId(AxxInteger id) {
		this.id = id;
	}

	/**
	 * Gets a new list with the uni member ports and the associated ports, sorted by port number
	 * 
	 * @return The list of switch ports
	 */
	public List<SwitchPort> getUniPorts() {
		// Combines member ports with isUni set and every associated port, then sorts by port
		// number; members 7 and 2 with associated port 4 give 2, 4, 7.
		List<SwitchPort> ret = new LinkedList<SwitchPort>();
		for (SwitchPort sp : ports) {
			if (sp.isUni()) {
				ret.add(sp);
			}
		}
		ret.addAll(getAssociated());
		Collections.sort(ret, new Comparator<SwitchPort>() {
			public int compare(SwitchPort o1, SwitchPort o2) {
				return Integer.valueOf(o1.getPortNumber()).compareTo(Integer.valueOf(o2.getPortNumber()));
			}
		});
		return ret;
	}

	/**
	 * Gets a copy of the list with all the ports that are in the configuration
	 * 
	 * @return The list of switch ports
	 */
	public List<SwitchPort> getPorts() {
		List<SwitchPort> ret = new LinkedList<SwitchPort>();
		ret.addAll(ports);
		return ret;
	}

	/**
	 * The list is copied; no event fires and the untagged list is left unchanged.
	 */
	public void setPorts(List<SwitchPort> ports) {
		List<SwitchPort> l = new LinkedList<SwitchPort>();
		l.addAll(ports);
		this.ports = l;
	}

	/**
	 * Derived on each call from every switch port's C-VLAN mapping for this VLAN id, so it
	 * reflects mappings already present on the ports.
	 */
	private Set<SwitchPort> loadMappingAssociated() {
		Set<SwitchPort> ass = new HashSet<SwitchPort>();
		for (SwitchPort sp : SwitchPort.getAll()) {
			if (!sp.getVlanIdMapping(id.value()).isEmpty()) {
				ass.add(sp);
			}
		}
		return ass;

	}

	/**
	 * Only a port that currently maps C-VLANs to this VLAN id is marked for clearing; a port that
	 * was only added explicitly simply leaves the associated set.
	 */
	private void removeMappingAssociated(int spNumber) {
		SwitchPort sp = SwitchPort.getByNumber(spNumber);
		if (sp.getVlanIdMapping(id.value()).size() > 0) {
			deAssociated.add(sp);
		}
		return;
	}

	/**
	 * Example: associated {3}, mapped ports {3, 6} and deAssociated {6} give {3}. The result is a
	 * fresh set, so callers cannot change the stored sets through it.
	 */
	public Set<SwitchPort> getAssociated() {
		Set<SwitchPort> ret = new HashSet<SwitchPort>();
		ret.addAll(associated);
		ret.addAll(loadMappingAssociated());
		ret.removeAll(deAssociated);
		return ret;
	}

	/**
	 * Add associated port to this layer 2 connection. The associated port is only added to the list of associated
	 * ports.
	 * 
	 * @param spNumber
	 *            The number of the port to add
	 */
	public void addAssociated(int spNumber) {
		// A port added again after removal is taken out of deAssociated, which cancels the pending
		// clearing of its mapping. The event fires only when the set changes.
		SwitchPort sp = SwitchPort.getByNumber(spNumber);
		if (associated.add(sp)) {
			deAssociated.remove(sp);
			fireChildrenChangedEvent();
		}
	}

	/**
	 * Removes an associated switch port from the Layer2Connection
	 * 
	 * @param spNumber
	 *            The number of switchport to be removed from the Layer2Connection
	 */
	public void removeAssociated(int spNumber) {
		// Removes the port from the explicit set and, if it has a mapping for this VLAN, marks it
		// for clearing; the event fires even when nothing changed.
		associated.remove(SwitchPort.getByNumber(spNumber));
		removeMappingAssociated(spNumber);
		fireChildrenChangedEvent();
	}

	/**
	 * Gets a copy of the list with all the bandwidth profiles that are in the configuration
	 * 
	 * @return The list of bandwidth profiles
	 */
	public List<BandwidthProfile> getBandwidth() {
		List<BandwidthProfile> ret = new LinkedList<BandwidthProfile>();
		ret.addAll(bandwidth);
		return ret;
	}

	/**
	 * Gets a copy of the list with all the traffic shaping entries that are in the configuration
	 * 
	 * @return The list of traffic shaping entries
	 */
	public List<TrafficShaping> getTrafficShaping() {
		List<TrafficShaping> ret = new LinkedList<TrafficShaping>();
		ret.addAll(trafficShaping);
		return ret;
	}

	/**
	 * Add traffic shaping to this layer 2 connection.
	 * 
	 * @param ts
	 *            The traffic shaping to add
	 */
	public void addTrafficShaping(TrafficShaping ts) {
		// Duplicates are refused via contains, and the event fires only on a real addition.
		if (!trafficShaping.contains(ts)) {
			trafficShaping.add(ts);
			fireChildrenChangedEvent();
		}
	}

	public void addPort(int switchPortNo) {
		// Looks the number up among all switch ports, so a port that is not yet a member can be
		// added.
		addPort(SwitchPort.getByNumber(switchPortNo));
	}

	/**
	 * Removes a switchPort/Overviewable from the Layer2Connection
	 * 
	 * @param switchPortNo
	 *            The number of switchport to be removed from the Layer2Connection
	 */
	public void removePort(int switchPortNo) {
		removePort(SwitchPort.getByNumber(switchPortNo));
	}

	/**
	 * Adds the SwitchPort as a member if it is not one already.
	 * 
	 * @param sp
	 *            The switchPort to add
	 */
	public void addPort(SwitchPort sp) {
		// Membership is tested with contains, so an equal port is not added twice.
		if (!ports.contains(sp)) {
			ports.add(sp);
			fireChildrenChangedEvent();
		}
	}

	/**
	 * Removes a switchPort/Overviewable from the Layer2Connection, and from the untagged ports
	 * 
	 * @param sp
	 *            The switchport to be removed from the Layer2Connection
	 */
	public void removePort(SwitchPort sp) {
		// Untagged status is dropped together with membership so a removed port cannot stay
		// untagged.
		if (ports.remove(sp)) {
			untagged.remove(sp);
			fireChildrenChangedEvent();
		}
	}

	/**
	 * Adds the BandwidthProfile to the Layer2Connection
	 * 
	 * @param sp
	 *            The Bandwidth Profile to add
	 */
	public void addBandwidth(BandwidthProfile sp) {
		// Same rule as addPort: duplicates are ignored and the event fires only on a real
		// addition.
		if (!bandwidth.contains(sp)) {
			bandwidth.add(sp);
			fireChildrenChangedEvent();
		}
	}

	/**
	 * Removes a BandwidthProfile/Overviewable from the Layer2Connection
	 * 
	 * @param bandwidthIndex
	 *            The index of BandwidthProfile to be removed from the Layer2Connection
	 */
	public void removeBandwidth(int bandwidthIndex) {
		// Resolves the index through BandwidthProfile.getByIndex, then removes by object.
		removeBandwidth(BandwidthProfile.getByIndex(bandwidthIndex));
	}

	/**
	 * Removes a BandwidthProfile/Overviewable from the Layer2Connection
	 * 
	 * @param sp
	 *            The BandwidthProfile to be removed from the Layer2Connection
	 */
	public void removeBandwidth(BandwidthProfile sp) {
		if (bandwidth.remove(sp)) {
			fireChildrenChangedEvent();
		}
	}

	@Override
	public String toString() {
		// Example: name "mgmt" with id 10 gives "mgmt (10)".
		return String.format("%s (%d)", name, id.value());
	}

	/**
	 * Splits ports by the type of their interface connection; a port with no connection is not an
	 * instance of LanConnection and so is left out.
	 */
	protected List<SwitchPort> getLanPorts(Collection<SwitchPort> sps) {
		List<SwitchPort> lan = new LinkedList<SwitchPort>();
		for (SwitchPort sp : sps) {
			AbstractInterfaceConnection aic = sp.getInterfaceConnection();
			if (aic instanceof LanConnection) {
				lan.add(sp);
			}
		}
		return lan;
	}

	@Override
	public Overviewable[] getChildren() {
		// Primary children are member ports not attached to a LanConnection; getChildrenSecondary
		// returns the LAN-attached members.
		List<? extends Overviewable> nonLan = WcUtilities.getInThisButNotInThis(ports, getLanPorts(ports));
		return nonLan.toArray(new Overviewable[0]);
	}

	@Override
	public Overviewable[] getChildrenSecondary() {
		List<? extends Overviewable> lan = getLanPorts(ports);
		return lan.toArray(new Overviewable[0]);
	}

	@Override
	public Overviewable[] getWeakChildren() {
		Set<SwitchPort> ass = getAssociated();
		List<? extends Overviewable> nonLan = WcUtilities.getInThisButNotInThis(ass, getLanPorts(ass));
		return nonLan.toArray(new Overviewable[0]);
	}

	@Override
	public Overviewable[] getWeakChildrenSecondary() {
		List<? extends Overviewable> lan = getLanPorts(getAssociated());
		return lan.toArray(new Overviewable[0]);
	}

	@Override
	public boolean isDoubleSize() {
		return true;
	}

	/**
	 * Checks bit positions 0 to 31 and returns the set ones in ascending order; positions 1 and 3
	 * set give [1, 3].
	 */
	private static List<Integer> bitMaskToPortMembers(AxxBitInteger bitMembers) {
		List<Integer> portNumbers = new LinkedList<Integer>();

		for (int i = 0; i < 32; i++) {
			if (bitMembers.isBitposSet(i)) {
				portNumbers.add(i);
			}
		}
		return portNumbers;
	}

	/**
	 * Each byte of the current value is zeroed first, so bits from an earlier value never survive;
	 * then one bit per port number is set. A null list leaves every bit cleared.
	 */
	private static void setBitMaskFromPort(AxxBitInteger toSet, List<SwitchPort> portMembers) {
		byte[] byteValue = toSet.byteValue();
		for (int i = 0; i < byteValue.length; i++) {
			byteValue[i] = 0;
		}
		toSet.setValue(byteValue);
		if (portMembers != null) {
			for (SwitchPort sp : portMembers) {
				toSet.setBitPos(sp.getPortNumber());
			}
		}
	}

	/**
	 * Gets a list of layer2connections with the switchport as member
	 * 
	 * @param sp
	 *            The SwitchPort that all the layer2connections should have.
	 * @return The layer2connections having the switchport
	 */
	public static List<Layer2Connection> getWithPort(SwitchPort sp) {
		// Scans all connections from getAll and compares with contains, so equality of SwitchPort
		// decides membership.
		List<Layer2Connection> withPort = new LinkedList<Layer2Connection>();
		for (Layer2Connection l2c : getAll()) {
			if (l2c.getPorts().contains(sp)) {
				withPort.add(l2c);
			}
		}
		return withPort;
	}

	/**
	 * Gets a list of layer2connections with the Bandwidth as member
	 * 
	 * @param sp
	 *            The Bandwidth that all the layer2connections should have.
	 * @return The layer2connections having the bandwidth profile
	 */
	public static List<Layer2Connection> getBandwidthPro(BandwidthProfile sp) {
		// Same scan as getWithPort but over each connection's bandwidth profiles.
		List<Layer2Connection> bandwidth = new LinkedList<Layer2Connection>();
		for (Layer2Connection l2c : getAll()) {
			if (l2c.getBandwidth().contains(sp)) {
				bandwidth.add(l2c);
			}
		}
		return bandwidth;
	}

	/**
	 * Gets the list of task names of the commit, with the QoS task first if there is at least one UNI
	 * 
	 * @return list of the task names
	 */
	@Override
	public String[] getTasks() {
		// A null moid means the VLAN row does not exist yet, so the creation task is included. The
		// association task appears when there are associations or pending de-associations.
		String[] main;
		String[] qos = new String[] { SAVE_QOS };
		if (moid == null) {
			if (!getAssociated().isEmpty() || !deAssociated.isEmpty()) {
				main = new String[] { SAVE_CREATE_VLAN, SAVE_ASSOCIATED_INTERFACES, SAVE_CONNECT_INTERFACES, SAVE_SET_PROPERTIES,
						SAVE_ADDING_SWITCH_PORTS };
			} else {
				main = new String[] { SAVE_CREATE_VLAN, SAVE_CONNECT_INTERFACES, SAVE_SET_PROPERTIES, SAVE_ADDING_SWITCH_PORTS };
			}
		} else {
			if (!getAssociated().isEmpty() || !deAssociated.isEmpty()) {
				main = new String[] { SAVE_ASSOCIATED_INTERFACES, SAVE_CONNECT_INTERFACES, SAVE_SET_PROPERTIES,
						SAVE_ADDING_SWITCH_PORTS };
			} else {
				main = new String[] { SAVE_CONNECT_INTERFACES, SAVE_SET_PROPERTIES, SAVE_ADDING_SWITCH_PORTS };
			}
		}
		// Example: a new VLAN with a UNI port and no associations gives Saving QoS, Creating VLAN,
		// Connecting interfaces, Saving properties, Adding switchports.
		if (isAtLeastOneUni()) {
			List<String> l = new LinkedList<String>();
			l.addAll(Arrays.asList(qos));
			l.addAll(Arrays.asList(main));
			return l.toArray(new String[0]);
		} else {
			return main;
		}

	}

	/**
	 * Tells whether any of the SwitchPorts of the Layer2Connection has the role of UNI in the configuration.
	 * 
	 * @return true if a port has role 1, 4 or 5
	 */
	public boolean isAtLeastOneUni() {

		// Checks the sorted UNI and associated ports from getUniPorts for role values 1, 4 or 5
		// and stops at the first match.
		for (SwitchPort sp : getUniPorts()) {
			if (sp.getRole().value() == 1 || sp.getRole().value() == 4 || sp.getRole().value() == 5) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Creates a VLAN and add member ports.
	 */
	@Override
	public boolean commitDo() throws Exception {

		if (moid == null) {
			// createVlan sets moid, which every later save in this method addresses.
			createVlan();
		}
		if (isAtLeastOneUni()) {
			// QoS objects are committed only when a port has one of the UNI roles; any failed
			// commit stops the whole commit with false.
			fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_QOS, 0.0));
			for (int i = 0; i < bandwidth.size(); i++) {
				if (!commitOther(bandwidth.get(i))) {
					return false;
				}
				// Example with three profiles: progress is 0.01, 0.26 and 0.51, and 1.0 is
				// reported after traffic shaping.
				double progress = (1.0 * i) / (1.0 * bandwidth.size() + 1) + 0.01;
				fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_QOS, progress));
			}

			// Traffic shaping is committed only when the first entry reports that shaping is
			// supported.
			if ((trafficShaping.size() > 0) && (trafficShaping.get(0).getIsTrafficShapingSupported())) {
				for (int i = 0; i < trafficShaping.size(); i++) {
					if (!commitOther(trafficShaping.get(i))) {
						return false;

					}
				}
			}
			fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_QOS, 1.0));
		}

		// Runs when there are associated ports or pending de-associations, matching the condition
		// getTasks uses to list this task.
		if (!getAssociated().isEmpty() || !deAssociated.isEmpty()) {
			fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_ASSOCIATED_INTERFACES, 0.0));
			
			for (SwitchPort de : deAssociated) {
				// For a de-associated port with role 4, its mapping for this VLAN id is replaced
				// by an empty set and its C-VLAN ID registration is committed.
				if (de.getRole().value() == 4) {
					de.setVlanIdMapping(id.value(), new HashSet<Integer>());
					if (!commitOther(de.getCVlanIdRegistration())) {
						return false;
					}
				}
			}

			int i = 0;
			for (Iterator<SwitchPort> ia = getAssociated().iterator(); ia.hasNext();) {
				if (!commitOther(ia.next())) {
					return false;
				}
				// Progress is (i + 1) / (associated.size() + 1); with three associated ports this
				// gives 0.25, 0.5 and 0.75 before the final 1.0.
				double progress = (0.0 + i + 1.0) / (associated.size() + 1.0);
				fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_ASSOCIATED_INTERFACES, progress));
				i++;
			}
			fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_ASSOCIATED_INTERFACES, 1.0));
		}

		
		fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_CONNECT_INTERFACES, 0.0));
		// Each member port is committed before the VLAN's bitmaps are written; with three ports
		// the progress is 0.25, 0.5, 0.75 and then 1.0.
		for (int i = 0; i < ports.size(); i++) {
			if (!commitOther(ports.get(i))) {
				return false;
			}
			double progress = (0.0 + i + 1.0) / (ports.size() + 1.0);
			fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_CONNECT_INTERFACES, progress));
		}
		fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_CONNECT_INTERFACES, 1.0));

		fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_SET_PROPERTIES, 0.0));
		// the name is not saved for VLAN id 1
		if (id.value() > 1) {
			save(moid, "VlanName", name);
		}
		fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_SET_PROPERTIES, 0.5));
		// The multicast enum is saved for every VLAN id, unlike the name.
		save(moid, "UnregisteredMulticast", unregMulticast);
		fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_SET_PROPERTIES, 1.0));

		fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_ADDING_SWITCH_PORTS, 0.0));
		// Four bytes give 32 bit positions, the same range bitMaskToPortMembers reads back in
		// getAll.
		AxxBitInteger membersBits = new AxxBitInteger(new byte[] { 0, 0, 0, 0 });
		setBitMaskFromPort(membersBits, ports);
		AxxBitInteger untaggedBits = new AxxBitInteger(new byte[] { 0, 0, 0, 0 });
		setBitMaskFromPort(untaggedBits, untagged);
		// Member and untagged bitmaps are written together in one saveMultiple call.
		AttributeList attrList = new AttributeList(new String[] { "ListOfMemberPorts", "StaticUntaggedPorts" }, new Object[] {
				membersBits, untaggedBits });
		saveMultiple(moid, attrList);
		fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_ADDING_SWITCH_PORTS, 1.0));
		return true;
	}

	private void createVlan() {
		// Sets the static VLAN row over SNMP with keys suffixed by the VLAN id, e.g.
		// "dot1qVlanStaticName.10" for id 10.
		fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_CREATE_VLAN, 0.0));
		SnmpAdapter sa = getAdapter();
		fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_CREATE_VLAN, 0.5));
		HashMap<String, Object> values = new HashMap<String, Object>();
		// One empty four-byte array serves as the untagged, forbidden and egress port bitmaps, so
		// the new VLAN starts with no ports; membership is written later in commitDo.
		byte[] bytear = new byte[] { 0, 0, 0, 0 };
		values.put("dot1qVlanStaticRowStatus." + id.value(), new Integer(4));
		values.put("dot1qVlanStaticUntaggedPorts." + id.value(), bytear);
		values.put("dot1qVlanStaticName." + id.value(), name);
		values.put("dot1qVlanForbiddenEgressPorts." + id.value(), bytear);
		values.put("dot1qVlanStaticEgressPorts." + id.value(), bytear);
		sa.setAttributes(values, null, false);
		// The MOID is built from the same id so later saves in commitDo address the row just
		// created.
		moid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.CurrentVLANs", "dot1qVlanStaticEntry:" + id.value(), getRID());
		fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_CREATE_VLAN, 1.0));

	}

	/**
	 * Synchronized on the class. When the list from Cake.list() already holds entries it is
	 * returned as is; otherwise each VLAN found on the device is appended to that same list before
	 * it is returned.
	 */
	public static synchronized List<Layer2Connection> getAll() {
		List<Layer2Connection> list = Cake.<Layer2Connection> list();
		if (!list.isEmpty()) {
			return list;
		}
		// Every loaded connection receives all bandwidth profiles and traffic shaping entries, not
		// just those tied to its ports.
		List<BandwidthProfile> bandwidthPro = new LinkedList<BandwidthProfile>();
		bandwidthPro.addAll(BandwidthProfile.getAll());
		List<TrafficShaping> trafficShapingPro = new LinkedList<TrafficShaping>();
		trafficShapingPro.addAll(TrafficShaping.getAll());
		MOIDList moids = search("com.ericsson.mlne.im.fa.ethernet_bridge.CurrentVLANs", null);
		List<SwitchPort> switchPortList = SwitchPort.getAll();
		for (MOID moid : moids) {
			// A failure loading one VLAN is logged and that VLAN is skipped; the others still
			// load.
			try {
				BatchResult vlanResult = batchLoad(moid, "ListOfMemberPorts", "StaticUntaggedPorts", "VlanId", "VlanName",
						"UnregisteredMulticast");

				AxxBitInteger mp = (AxxBitInteger) vlanResult.get("ListOfMemberPorts");
				List<SwitchPort> memberPorts = new LinkedList<SwitchPort>();
				for (int pn : bitMaskToPortMembers(mp)) {
					// Bit position pn maps to list index pn - 1, so bits 1 and 3 give the first
					// and third switch ports.
					memberPorts.add(switchPortList.get(pn - 1));
				}

				AxxBitInteger ut = (AxxBitInteger) vlanResult.get("StaticUntaggedPorts");
				// Untagged numbers are resolved among this VLAN's members only, so an untagged bit
				// outside the members yields a null entry.
				List<SwitchPort> untaggedPorts = getSwitchPortsFromNo(memberPorts, bitMaskToPortMembers(ut));

				String name = "";
				AxxInteger id = (AxxInteger) vlanResult.get("VlanId");

				Object nameString = vlanResult.get("VlanName");
				// The name can come back as String or AxxString; any other type leaves it empty.
				if (nameString instanceof String) {
					name = nameString.toString();
				} else if (nameString instanceof AxxString) {
					name = ((AxxString) nameString).value();
				}

				AxxEnum unregMulti = (AxxEnum) vlanResult.get("UnregisteredMulticast");
				Layer2Connection l2c = new Layer2Connection(id, name, moid, memberPorts, untaggedPorts, unregMulti,
						bandwidthPro, trafficShapingPro);
				list.add(l2c);

			} catch (Exception e) {
				log.error("Couldn't load interfaces or VLAN", e);
			}

		}
		return list;
	}

	@Override
	public boolean connectedToThis(AbstractInterfaceConnection aic) {
		for (SwitchPort sp : ports) {
			// Compares by reference, so only the very same connection object counts.
			if (sp.getInterfaceConnection() == aic) {
				return true;
			}
		}
		return false;
	}

	public Map<String, PropertyConstraint> getConstraints() throws Exception {
		Map<String, PropertyConstraint> cons = null;

		// Uses the first EthernetSwitch found and the first row of its bandwidth profile table; no
		// switch or an empty table makes the first-element access fail with an exception.
		MOID ethernetSwitch = search("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", "*").get(0);
		TableRef tableRef = (TableRef) (MgtUtil.getInstance().getMgtService().getAttribute(ethernetSwitch,
				"BandwidthProfileTable"));
		AxxMBTableMBean bandwidthProfileTable = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(),
				(ManagementServer) ServiceLocator.getInstance().lookup("ManagementServer", true));
		cons = MgtUtil.getInstance().getConstraints(bandwidthProfileTable.getRows()[0]);

		return cons;

	}

	@Override
	public String getSummaryData() {
		// Flags set by the port scan below that choose which sections follow; 0 means off and 1
		// means on.
		int qosFlag = 0;
		int pmFlag = 0;
		int policingFlag = 0;

		StringBuilder sb = new StringBuilder();

		sb.append("<p><b>").append("Configured Layer 2 Connection").append("</b></p>");
		sb.append("<table cellpadding=\"2\" cellspacing=\"1\" border=\"1\" style=\"font-size:10px\">\n");
		// The header wording follows the switch mode, as in getText.
		if (!Switch.getSwitch().isProviderMode()) {
			sb.append("<tr border=\"1\"><th>VLAN ID</th><th>VLAN Name</th><th>Unreg. Multicast</th></tr>");
		} else {
			sb.append("<tr border=\"1\"><th>S-VLAN ID</th><th>S-VLAN Name</th><th>Unreg. Multicast</th></tr>");
		}
		sb.append("<tr border=\"1\"><td>");
		sb.append(getId().toString());
		sb.append("</td><td>");
		sb.append(getName());
		sb.append("</td><td>");
		sb.append(getUnregMulticast().getLabel());
		sb.append("</td></tr>");
		sb.append("</table>");
		List<SwitchPort> untaggedPorts = getUntagged();

		String membersTableLabel = isAutoSwPortAssignmentSupported ? "Members" : "Member Switch Ports";
		sb.append("<p><b>").append(membersTableLabel).append("</b></p>");

		sb.append("<table cellpadding=\"2\" cellspacing=\"1\" border=\"1\" style=\"font-size:10px\">\n");
		if (isAutoSwPortAssignmentSupported) {
			sb.append("<tr border=\"1\"><th>Interface</th><th>Role</th><th>Untagged</th></tr>");
		} else {
			sb.append("<tr border=\"1\"><th>Switch Port</th><th>Port Role</th><th>Untagged</th><th>Connected to Interface</th></tr>");
		}

		// Members without an interface connection are left out of the table.
		for (SwitchPort p : this.ports) {
			if (p.getInterfaceConnection() != null) {
				if (isAutoSwPortAssignmentSupported) {
					sb.append("<tr border=\"1\"><td>");
					sb.append(p.getInterfaceConnection().friendlyName);
					sb.append("</td><td>");
					sb.append(p.getRole().getLabel());
					sb.append("</td><td>");
					sb.append(untaggedPorts.contains(p) ? "Yes" : "No");
					sb.append("</td></tr>");
				} else {
					sb.append("<tr border=\"1\"><td>");
					sb.append(p.getPortNumber());
					sb.append("</td><td>");
					sb.append(p.getRole().getLabel());
					sb.append("</td><td>");
					sb.append(untaggedPorts.contains(p) ? "Yes" : "No");
					sb.append("</td><td>");
					sb.append(p.getInterfaceConnection().friendlyName);
					sb.append("</td></tr>");
				}
			}
		}

		// Over the UNI and associated ports: qosFlag for any UNI port, policingFlag for a UNI port
		// whose LAG status value is 1, pmFlag for roles 4 or 5.
		for (SwitchPort p : getUniPorts()) {
			if (p.isUni()) {
				qosFlag = 1;
				if (p.getLagStatus().value() == 1) {
					policingFlag = 1;
				}
			}
			if (isOneOf(p.getRole(), 4, 5)) {
				pmFlag = 1;
			}
		}

		sb.append("</table>");
		// Every later section, including the C-VLAN tables and traffic shaping, appears only when
		// some port is a UNI.
		if (qosFlag == 1) {

			sb.append("<p><b>").append("Create Bandwidth Profiles").append("</b></p>");
			sb.append("<table cellpadding=\"2\" cellspacing=\"1\" border=\"1\" style=\"font-size:10px\">\n");

			sb.append("<tr border=\"1\"><th>Name</th><th>CBS</th><th>CIR</th><th>EBS</th><th>EIR</th><th>Coupling Flag</th><th>Color Mode</th><th>Current Users</th></tr>");

			for (BandwidthProfile band : bandwidth) {
				sb.append("<tr border=\"1\"><td>");

				sb.append(band.getName());
				sb.append("</td><td>");
				sb.append(band.getCbs().getLabel());
				sb.append("</td><td>");
				sb.append(band.getCir());
				sb.append("</td><td>");
				sb.append(band.getEbs().getLabel());
				sb.append("</td><td>");
				sb.append(band.getEir());
				sb.append("</td><td>");
				sb.append(band.getCoupling().getLabel());
				sb.append("</td><td>");
				sb.append(band.getColor().getLabel());
				sb.append("</td><td>");
				sb.append(band.getUser());
				sb.append("</td></tr>");
			}
			sb.append("</table>");

			sb.append("<p><b>").append("Configure User Priority Mapping").append("</b></p>");
			sb.append("<table cellpadding=\"2\" cellspacing=\"1\" border=\"1\" style=\"font-size:10px\">\n");

			if (isAutoSwPortAssignmentSupported) {
				sb.append("<tr border=\"1\"><th>Interface</th><th>Role</th><th>LAG Usage</th><th>Trusted Priority</th><th>Default Network Priority</th></tr>");
			} else {
				sb.append("<tr border=\"1\"><th>Port</th><th>Port Role</th><th>Interface</th><th>LAG Usage</th><th>Trusted Port</th><th>Default Network Priority</th></tr>");
			}

			for (SwitchPort p : getUniPorts()) {
				// Ports with no interface connection are left out, as in the members table.
				if (p.getInterfaceConnection() == null) {
					continue;
				}
				sb.append("<tr border=\"1\"><td>");

				if (isAutoSwPortAssignmentSupported) {
					// The interface connection is known to be set here, as ports without one are
					// skipped above.
					sb.append(p.getInterfaceConnection().friendlyName);
					sb.append("</td><td>");
					sb.append(p.getRole().getLabel());
				} else {
					sb.append(p.getPortNumber());
					sb.append("</td><td>");
					sb.append(p.getRole().getLabel());
					sb.append("</td><td>");
					sb.append(p.getInterfaceConnection().friendlyName);
				}

				sb.append("</td><td>");
				sb.append(p.getLagUsage());
				sb.append("</td><td>");
				sb.append(p.getTrustedPort().getLabel());
				sb.append("</td><td>");
				sb.append(p.getDefaultPriority().getLabel());
				sb.append("</td></tr>");
			}
			sb.append("</table>");

			if (policingFlag == 1) {
				sb.append("<p><b>").append("Configure Policing").append("</b></p>");
				sb.append("<table cellpadding=\"2\" cellspacing=\"1\" border=\"1\" style=\"font-size:10px\">\n");

				if (isAutoSwPortAssignmentSupported) {
					sb.append("<tr border=\"1\"><th>Interface</th><th>Bandwidth Profile Target</th><th>Bandwidth Profile per UNI</th><th>Policing Default User Priority</th></tr>");
				} else {
					sb.append("<tr border=\"1\"><th>Port</th><th>Bandwidth Profile Target</th><th>Bandwidth Profile per UNI</th><th>Policing Default User Priority</th></tr>");
				}

				for (SwitchPort p : getUniPorts()) {
					// A policing row needs LAG status value 1; with automatic assignment, ports
					// lacking an interface connection are also skipped, since the row is labelled
					// by it.
					if (p.getLagStatus().value() != 1 || (isAutoSwPortAssignmentSupported && p.getInterfaceConnection() == null)) {
						continue;
					}
					sb.append("<tr border=\"1\"><td>");

					if (isAutoSwPortAssignmentSupported) {
						sb.append(p.getInterfaceConnection().friendlyName);
					} else {
						sb.append(p.getPortNumber());
					}

					sb.append("</td><td>");
					sb.append(p.getBandwidthProfileTarget().getLabel());
					sb.append("</td><td>");
					sb.append(p.getSelectedBandwidthProfile().getLabel());
					sb.append("</td><td>");
					sb.append(p.getPolicingDefaultUserPriority());
					sb.append("</td></tr>");
				}
				sb.append("</table>");
			}
			if (Node.getNode().isProviderBridgeSupported()) {
				// A fresh SwitchPort is used only to render the protocol summary for this VLAN's
				// UNI ports.
				SwitchPort uniInfo = new SwitchPort();
				sb.append(uniInfo.getSummaryDataProtocol(getUniPorts()));
			}
			// C-VLAN registration tables appear only in provider mode and when a port has role 4
			// or 5.
			if (pmFlag == 1 && Switch.getSwitch().isProviderMode()) {
				for (SwitchPort sp : getAssociated()) {
					// The map's keys are S-VLAN ids, each mapping to the set of C-VLAN ids
					// registered for it on this port.
					Map<Integer, Set<Integer>> CVLANIDMapping = sp.getVlanIdMapping();
					Set<Integer> keySet = CVLANIDMapping.keySet();
					if (!CVLANIDMapping.isEmpty() && !(isAutoSwPortAssignmentSupported && sp.getInterfaceConnection() == null)) {
						if (isAutoSwPortAssignmentSupported) {
							sb.append("<p><b>").append("C-VLAN ID Registration,Interface ").append(sp.getInterfaceConnection().friendlyName)
									.append("</b></p>");
						} else {
							sb.append("<p><b>").append("C-VLAN ID Registration,Switch Port ").append(sp.getPortNumber())
									.append("</b></p>");
						}
						sb.append("<table cellpadding=\"2\" cellspacing=\"1\" border=\"1\" style=\"font-size:10px\">\n");

						sb.append("<tr border=\"1\"><th>C-VLAN ID</th><th>S-VLAN ID</th></tr>");
						for (int key : keySet) {
							Set<Integer> CVLANIDMappingTree = CVLANIDMapping.get(key);
							// The set is rendered by WzRangeCellEditor.toString and split on
							// commas, one table row per piece.
							String[] wrceStr = WzRangeCellEditor.toString(CVLANIDMappingTree).split(",");
							for (String eachRow : wrceStr) {
								sb.append("<tr border=\"1\"><td>");
								sb.append(eachRow);
								sb.append("</td><td>");
								// An S-VLAN id equal to this connection's id is shown as "This
								// S-VLAN ID" rather than as a number.
								sb.append(key == getId().value() ? "This S-VLAN ID" : key);
								sb.append("</td></tr>");
							}
						}
						sb.append("</table>");
					}
				}
			}

			for (SwitchPort p : getUniPorts()) {
				p.getUserPriorityPerBwProfile();
				if (p.getInterfaceConnection() != null) {
					// A port's own summary is appended only for UNI ports with an interface
					// connection whose bandwidth profile target value is 3.
					if (p.isUni() && (p.getBandwidthProfileTarget().value() == 3)) {
						sb.append(p.getSummaryData());
					}
				}
			}
			// Gated on the first entry's support flag, like the traffic shaping commit in
			// commitDo.
			if ((trafficShaping.size() > 0) && (trafficShaping.get(0).getIsTrafficShapingSupported())) {
				sb.append("<p><b>").append("Configure Traffic Shaping").append("</b></p>");
				sb.append("<table cellpadding=\"2\" cellspacing=\"1\" border=\"1\" style=\"font-size:10px\">\n");
				sb.append("<tr border=\"1\">");

				if (isAutoSwPortAssignmentSupported) {
					sb.append("<th>Interface</th>");
				} else {
					sb.append("<th>Port</th>");
					sb.append("<th>Interface</th>");
				}

				sb.append("<th>Shaping</th>");
				sb.append("<th>CIR</th>");
				sb.append("<th>CBS</th>");
				sb.append("<th>LAG Usage</th>");
				sb.append("<th>LAG</th>");
				sb.append("</tr>");
				for (TrafficShaping ts : trafficShaping) {
					sb.append("<tr border=\"1\">");
					sb.append("<td>");

					if (isAutoSwPortAssignmentSupported) {
						sb.append(ts.getConnectedInterface());
					} else {
						sb.append(ts.getPortId());
						sb.append("</td><td>");
						sb.append(ts.getConnectedInterface());
					}

					sb.append("</td><td>");
					sb.append(ts.getShaping().getLabel());
					sb.append("</td><td>");
					sb.append(ts.getTrafficShapingCir().getValue().toString());
					sb.append("</td><td>");
					sb.append(ts.getTrafficShapingCbs().getLabel());
					sb.append("</td><td>");
					sb.append(ts.getLagUsage());
					sb.append("</td><td>");
					sb.append(ts.getLagName());
					sb.append("</td></tr>");
				}
				sb.append("</table>");
			}
		}
		return sb.toString();
	}

	@Override
	public String getCommitFinishedInformation() {
		// Read afresh rather than from the field; the local id and name below likewise hide the
		// fields.
		boolean isAutoSwPortAssignmentSupported = EthernetUtil.isAutoSwPortAssignmentSupported();
		StringBuilder sb = new StringBuilder();
		try {
			int qosFlag = 0;
			int pmFlag = 0;
			// Id, name and multicast are loaded from the device through moid, so the text shows
			// what was stored, not the wizard values.
			AxxInteger id = (AxxInteger) load(moid, "VlanId");
			String name = load(moid, "VlanName").toString();
			AxxEnum unregMulti = (AxxEnum) load(moid, "UnregisteredMulticast");

			if (!Switch.getSwitch().isProviderMode()) {
				sb.append("VLAN Information");
				sb.append("\n");
				sb.append("VLAN ID: " + id);
				sb.append("\n");
				sb.append("VLAN Name: " + name);
				sb.append("\n");
			} else {
				sb.append("S-VLAN Information");
				sb.append("\n");
				sb.append("S-VLAN ID: " + id);
				sb.append("\n");
				sb.append("S-VLAN Name: " + name);
				sb.append("\n");
			}

			if (unregMulti != null) {
				sb.append("Unreg Multicast: " + unregMulti.getLabel());
			} else {
				sb.append("Unreg Multicast: N/A");
			}

			sb.append("\n");
			sb.append("\n");
			String memberSwitchPortsTitle = isAutoSwPortAssignmentSupported ? "Members: " : "Member Switch Ports: ";
			sb.append(memberSwitchPortsTitle);
			sb.append("\n");

			// Each member and then each associated port contributes its own finished-information
			// text, one per line.
			for (SwitchPort sp : getPorts()) {
				sb.append(sp.getCommitFinishedInformation());
				sb.append("\n");
			}

			if (getAssociated().size() > 0) {

				sb.append("\n");
				sb.append("\n");
				String associatedSwitchPortsTitle = isAutoSwPortAssignmentSupported ? "Associated Interfaces: "
						: "Associated Switch Ports: ";
				sb.append(associatedSwitchPortsTitle);
				sb.append("\n");
			}
			for (SwitchPort sp : getAssociated()) {
				sb.append(sp.getCommitFinishedInformation());
				sb.append("\n");
			}

			// Sets the same qosFlag and pmFlag as getSummaryData, without the policing flag.
			for (SwitchPort sp : getUniPorts()) {
				if (sp.isUni()) {
					qosFlag = 1;
				}
				if (isOneOf(sp.getRole(), 4, 5)) {
					pmFlag = 1;
				}
			}

			if (pmFlag == 1 && Switch.getSwitch().isProviderMode()) {

				for (SwitchPort sp : getAssociated()) {
					Map<Integer, Set<Integer>> CVLANIDMapping = sp.getVlanIdMapping();
					Set<Integer> keySet = CVLANIDMapping.keySet();
					if (!CVLANIDMapping.isEmpty()) {
						String cvlanToSvlanInfoTitle = "";
						if (isAutoSwPortAssignmentSupported) {
							cvlanToSvlanInfoTitle = "C-VLAN ID Registration, Interface " + sp.getInterfaceConnection().friendlyName;
						} else {
							cvlanToSvlanInfoTitle = "C-VLAN ID Registration, Switch Port " + sp.getPortNumber();
						}
						FinishedInformationTable CVLANToSVLANInfo = new FinishedInformationTable(cvlanToSvlanInfoTitle);
						CVLANToSVLANInfo.setHeaders("C-VLAN ID", "S-VLAN ID");
						for (int key : keySet) {
							Set<Integer> CVLANIDMappingTree = CVLANIDMapping.get(key);
							// Unlike the HTML summary, each C-VLAN id gets its own row next to its
							// S-VLAN key.
							for (int eachRow : CVLANIDMappingTree) {
								CVLANToSVLANInfo.add(eachRow, key);
							}
						}
						sb.append(CVLANToSVLANInfo);
					}
				}
			}

			if (qosFlag == 1) {
				sb.append("\n");
				sb.append("Create Bandwidth Profiles");
				sb.append("\n");

				for (BandwidthProfile band : bandwidth) {

					sb.append("Name: " + band.getName());
					sb.append("\n");
					sb.append("CBS: " + band.getCbs().getLabel());
					sb.append("\n");
					sb.append("CIR: " + band.getCir());
					sb.append("\n");
					sb.append("EBS: " + band.getEbs().getLabel());
					sb.append("\n");
					sb.append("EIR: " + band.getEir());
					sb.append("\n");
					sb.append("Coupling Flag: " + band.getCoupling().getLabel());
					sb.append("\n");
					sb.append("Color Mode: " + band.getColor().getLabel());
					sb.append("\n");
					sb.append("Current Users: " + band.getUser());
					sb.append("\n");
					sb.append("\n");
				}
				sb.append("Configure User Priority Mapping");
				sb.append("\n");

				for (SwitchPort sp : getUniPorts()) {

					if (isAutoSwPortAssignmentSupported) {
						sb.append("Interface: " + sp.getInterfaceConnection().friendlyName);
						sb.append("\n");
						sb.append("Role: " + sp.getRole().getLabel());
					} else {
						sb.append("Switch Port " + sp.getPortNumber());
						sb.append("\n");
						sb.append("Port Role: " + sp.getRole().getLabel());
						sb.append("\n");
						sb.append("Interface: " + sp.getInterfaceConnection().friendlyName);
					}

					sb.append("\n");
					sb.append("LAG Usage: " + sp.getLagUsage());

					sb.append("\n");

					if (isAutoSwPortAssignmentSupported) {
						sb.append("Trusted Priority: " + sp.getTrustedPort().getLabel());
					} else {
						sb.append("Trusted Port: " + sp.getTrustedPort().getLabel());
					}

					sb.append("\n");
					sb.append("Default Network Priority: " + sp.getDefaultPriority().getLabel());
					sb.append("\n");
					sb.append("\n");
				}

				sb.append("\n");
				sb.append("Configure Policing");
				sb.append("\n");
				// The policing header is written whenever qosFlag is set, but only ports with LAG
				// status value 1 add entries.
				for (SwitchPort sp : getUniPorts()) {
					if (sp.getLagStatus().value() != 1) {
						continue;
					}

					String switchPortTitle = isAutoSwPortAssignmentSupported ? "Interface: "
							+ sp.getInterfaceConnection().friendlyName : "Switch Port " + sp.getPortNumber();

					sb.append(switchPortTitle);
					sb.append("\n");

					sb.append("Bandwidth Profile Target: " + sp.getBandwidthProfileTarget().getLabel());
					sb.append("\n");
					sb.append("Bandwidth Profile per UNI: " + sp.getSelectedBandwidthProfile().getLabel());
					sb.append("\n");
					sb.append("Policing Default User Priority: " + sp.getPolicingDefaultUserPriority());
					sb.append("\n");
					sb.append("\n");
				}
				// The BPDU disposition is read from the first UNI port only, by following its
				// SwitchPortsConfigAndStatus reference and then its SwitchPortConfig_UNI
				// reference.
				if (Node.getNode().isProviderBridgeSupported() && Switch.getSwitch().isProviderMode() && !this.getUniPorts().isEmpty()) {
					SwitchPort sp = this.getUniPorts().get(0);
					MOID spc = ((AttRef) (load(sp.getMoid(), "SwitchPortsConfigAndStatus"))).getMoid();
					MOID spcUni = ((AttRef) (load(spc, "SwitchPortConfig_UNI"))).getMoid();
					AxxEnum bpdu = (AxxEnum) load(spcUni, "CustomerBpduDispositionProviderMode");
					sb.append("\n");
					sb.append("Customer Bridge Protocol Data Unit: ");
					sb.append(bpdu.getLabel());
					sb.append("\n");
				}
			}
		} catch (Exception e) {
			Logger.getLogger().warn(e);
		}
		return sb.toString();
	}
}
