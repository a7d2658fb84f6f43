/*
 * Models one Layer 1 (EPL) connection that joins a LAN connection to a WAN connection, together
 * with its QoS settings. Wizard code creates an unconfigured instance and edits it through the
 * setters, whose refresh methods narrow the allowed values of related enums. commitDo then writes
 * the port states, an EPL service row and every QoS attribute to the node in a fixed order,
 * reporting progress events. getAll reads existing EPLs from SNMP tables and builds committed
 * instances whose QoS enums are bound to the node's QoS object. getSummaryData renders the local
 * settings as HTML, and getCommitFinishedInformation re-reads most values from the node as text.
 */
package com.ericsson.client.appl.WizardComponents;

import com.ericsson.mlcraft.common.util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

/**
 * A Layer 1 (EPL) connection between a LAN connection and a WAN connection,
 * including its QoS configuration
 */
public class Layer1Connection extends AbstractConnection {

	private static final long serialVersionUID = 6585234929735560266L;

	/**
	 * LAN Connection that Layer 1 connects to
	 */
	protected LanConnection lanConnection;

	/**
	 * WAN Connection that Layer 1 connects to
	 */
	protected WanConnection wanConnection;

	/**
	 * Indicates which port (LAN or WAN) is trusted
	 */
	protected Lazy<AxxEnum> trustedPort;

	/**
	 * The priority that should be used on non trusted port
	 */
	protected Lazy<AxxEnum> defaultPriority;

	/**
	 * The scheduling profile
	 */
	protected Lazy<AxxEnum> schedulingProfile;

	/**
	 * Indicates which way of selecting PCPs that should be used
	 */
	protected Lazy<AxxEnum> pcpSelection;

	/**
	 * The mapping of how network priority maps to Traffic Class
	 */
	protected Lazy<AxxEnum> networkPriorityMapping;

	/**
	 * User priority to network priority mapping
	 */
	protected Lazy<UserPriorityMapping> userPriorityMapping;
	
	/**
	 * Traffic class chosen for each network priority when the mapping type has value 3. commitDo
	 * writes it and both summary methods show it; unlike the QoS enums it is held directly, not
	 * through a Lazy wrapper.
	 */
	protected UserDefinedNetworkPriority userDefineNetworkTableData;

	public UserDefinedNetworkPriority getUserDefinedNetworkPriority() {
		return userDefineNetworkTableData;
	}

	/**
	 * Replaces the table without calling memberChanged, unlike the QoS enum setters.
	 */
	public void setUserDefinedNetworkPriority(UserDefinedNetworkPriority userDefineNetworkTableData) {
		this.userDefineNetworkTableData = userDefineNetworkTableData;
	}

	/**
	 * For a connection built by getAll the value comes from UserPriorityMappingGetter, which
	 * returns null if loading fails; otherwise it is the empty mapping created by the default
	 * constructor.
	 */
	public UserPriorityMapping getUserPriorityMapping() {
		return userPriorityMapping.get();
	}

	/**
	 * The queue configuration related to this Layer 1 Connection
	 */
	protected L1Queues queues;

	/**
	 * The MOID of the QoS object related to this EPL
	 */
	protected MOID qos;

	/**
	 * Number of rows (traffic classes) in the traffic class mapping and queue
	 * tables
	 */
	private static final int TABLE_ROW_SIZE = 8;
	
	public L1Queues getQueues() {
		return queues;
	}

	/**
	 * Replaces the queue set; setSchedulingProfile later applies scheduler types to whichever set
	 * is current.
	 */
	public void setQueues(L1Queues queues) {
		this.queues = queues;
	}

	/**
	 * Task labels passed to fireCommitEvents by commitDo; getTasks lists the first three of them.
	 */
	private String SAVE_CHECKING_EPL = "Loading Layer 1 Connection";
	private String SAVE_ADDING_EPL = "Adding new Layer 1 Connection";
	private String SAVE_SETTING_PORT_LAYER1 = "Setting Ports to Layer 1";
	private String SAVE_QOS = "Saving Layer 1 QoS";

	/**
	 * Constructor used when creating a view, must be configured before
	 * committed
	 */
	public Layer1Connection() {
		// Each QoS enum starts as a LazyDummy around a freshly built enum, so it can be read and
		// changed locally before anything exists on the node.
		currentState = ConfigState.UNCONFIGURED;
		trustedPort = new LazyDummy<AxxEnum>(new AxxEnum("EPL_TRUSTED_PORT"));
		defaultPriority = new LazyDummy<AxxEnum>(new AxxEnum("DEFAULT_USER_PRIORITY"));
		pcpSelection = new LazyDummy<AxxEnum>(new AxxEnum("PCP_SCHEME"));
		networkPriorityMapping = new LazyDummy<AxxEnum>(new AxxEnum("PRIORITY_MAPPING_TYPE"));
		// The user-defined mapping table starts filled for the D802_11 standard.
		userDefineNetworkTableData = new UserDefinedNetworkPriority(UserDefinedNetworkPriority.Standard.D802_11);

		userPriorityMapping = new LazyDummy<UserPriorityMapping>(new UserPriorityMapping());
		queues = new L1Queues();
		// Building the profile list reads the scheduler profile table from the node; if that fails
		// the exception is only logged and schedulingProfile stays null.
		try {
			schedulingProfile = new LazyDummy<AxxEnum>(getSchedulingProfile(null));
		} catch (Exception e) {
			Logger.getLogger().warn(e);
		}

	}

	/**
	 * Constructor used when creating a view, must be configured before
	 * committed
	 */
	public Layer1Connection(WanConnection wanConnection) {
		this();
		this.wanConnection = wanConnection;
	}

	/**
	 * Constructor used when creating a view, must be configured before
	 * committed
	 */
	public Layer1Connection(WanConnection wanConnection, LanConnection lanConnection) {
		this(wanConnection);
		this.lanConnection = lanConnection;
		// Having both ends is what marks the connection CONFIGURED.
		currentState = ConfigState.CONFIGURED;
	}

	/**
	 * Private constructor used by getAll
	 */
	private Layer1Connection(WanConnection wanConnection, LanConnection lanConnection, MOID moid, MOID qos,
			AxxEnum trustedPort, L1Queues queueTableData, UserDefinedNetworkPriority userDefineNetworkTableData,
			AxxEnum schedulingProfile) {
		// Chains through the public constructors, so dummy fields are created first and then
		// replaced below.
		this(wanConnection, lanConnection);
		this.moid = moid;
		this.qos = qos;
		currentState = ConfigState.COMMITED;

		// These enums are bound to attributes of the QoS object by name rather than held as local
		// values.
		this.trustedPort = new LazyAttribute<AxxEnum>(qos, "TrustedPort");
		defaultPriority = new LazyAttribute<AxxEnum>(qos, "DefaultUserPriority");
		// getAll has already read the scheduling profile, so it is wrapped as a plain value.
		this.schedulingProfile = new LazyDummy<AxxEnum>(schedulingProfile);
		pcpSelection = new LazyAttribute<AxxEnum>(qos, "PcpSelection");
		networkPriorityMapping = new LazyAttribute<AxxEnum>(qos, "MappingType");

		this.userDefineNetworkTableData = userDefineNetworkTableData;
		userPriorityMapping = new LazyGetter<UserPriorityMapping>(new UserPriorityMappingGetter());
		queues = queueTableData;
	}

	/**
	 * Lazy getter for {@link UserPriorityMapping}
	 */
	protected class UserPriorityMappingGetter implements LazyGetter.Getter<UserPriorityMapping> {

		@Override
		public UserPriorityMapping getValue() {
			// Loads the mapping for this connection's moid using the current trusted port; any
			// failure is logged and yields null instead of propagating.
			try {
				return loadMapping(moid, trustedPort.get());
			} catch (Exception e) {
				log.error("Failed to get User Priority Mapping", e);
				return null;
			}
		}
	}

	/**
	 * Check if Extended Traffic Limits (larger queues) are supported or not
	 * 
	 * The decision is based on the Variant attribute of the WAN port. When the
	 * variant is unknown (-1) the value is guessed.
	 * 
	 * @return true if supported, else false
	 */
	public boolean isLargerQueuesSupported() {
		WanPort wp = wanConnection.getWanPort();

		// Variant 5 or 7 gives true, any other known variant gives false, and -1 falls back to the
		// guess; for example variant 3 returns false.
		int v = wp.getVariant();
		if (v == -1)
			return isLargerQueuesSupportedGuess();

		return v == 5 || v == 7;
	}

	/**
	 * Guess if larger queues should be used or not
	 * 
	 * @return boolean
	 */
	private boolean isLargerQueuesSupportedGuess() {
		// Only a native Ethernet WAN can give true: its IME must support TAF limits and allow at
		// least four links. Every other WAN type gives false.
		if (wanConnection instanceof NativeEthernetConnection) {
			RlIme rlIme = ((NativeEthernetConnection) wanConnection).getIme();
			return (rlIme.isTafLimitsSupported() && rlIme.getMaxNumberOfLinks() >= 4);
		} else if (wanConnection instanceof EthernetOverPdhConnection) {
			return false;
		} else {
			return false;
		}
	}

	public AxxEnum getTrustedPort() {
		return (AxxEnum) trustedPort.get().clone();
	}

	public void setTrustedPort(AxxEnum trustedPort) {
		this.trustedPort.set((AxxEnum) trustedPort.clone());
		// Order matters: the PCP constraint depends on the new trusted port, and
		// refreshTrustedPortConstraint then rebuilds the trusted port enum itself, keeping its
		// value but narrowing its allowed values.
		refreshPcpConstraint();
		refreshUserPriorityMapping();
		refreshTrustedPortConstraint();
		memberChanged();
	}

	private void refreshUserPriorityMapping() {
		// Pushes the new trusted port into the user priority mapping so its rows follow the port.
		userPriorityMapping.get().setTrustedPort(trustedPort.get());
	}

	public AxxEnum getSchedulingProfile() {
		return (AxxEnum) schedulingProfile.get().clone();
	}

	public void setSchedulingProfile(AxxEnum schedulingProfile) {
		// Queue scheduler types are reset only when the profile value actually changes, so
		// selecting the same profile again keeps per-queue edits.
		if (this.schedulingProfile.get().value() != schedulingProfile.value())
			queues.setSchedulerTypeByProfile(schedulingProfile);
		// The stored enum object is kept and only its value changes, whereas the other setters
		// replace their enum.
		this.schedulingProfile.get().setValue(schedulingProfile.value());
		memberChanged();
	}

	public AxxEnum getDefaultPriority() {
		return (AxxEnum) defaultPriority.get().clone();
	}

	public void setDefaultPriority(AxxEnum defaultPriority) {
		this.defaultPriority.set((AxxEnum) defaultPriority.clone());
		memberChanged();
	}

	public AxxEnum getPcpSelection() {
		return (AxxEnum) pcpSelection.get().clone();
	}

	public void setPcpSelection(AxxEnum pcpSelection) {
		this.pcpSelection.set((AxxEnum) pcpSelection.clone());

		// Changing the PCP selection can narrow both the mapping type and the trusted port
		// choices, so both are rebuilt before listeners are notified.
		refreshNetworkPriorityMappingConstraint();
		refreshTrustedPortConstraint();

		memberChanged();
	}

	/**
	 * Refreshes the constraint of the trusted port
	 */
	protected void refreshTrustedPortConstraint() {
		int value = trustedPort.get().value();

		// The enum is rebuilt from the full EPL_TRUSTED_PORT constraint each time, so a value
		// removed earlier returns once the condition no longer holds.
		AxxEnumConstraint full = (AxxEnumConstraint) new AxxEnum("EPL_TRUSTED_PORT").getConstraint();
		AxxEnumConstraint aec = (AxxEnumConstraint) full.clone();

		// With PCP selection 5, trusted port value 3 is removed from the choices; the current
		// value is passed through unchanged.
		if (pcpSelection.get().value() == 5)
			aec.removeValue(3);

		AxxEnum newEnum = new AxxEnum(value, aec);
		trustedPort.set(newEnum);
	}

	/**
	 * Refreshes the constraint of network priority
	 */
	protected void refreshNetworkPriorityMappingConstraint() {

		int value = networkPriorityMapping.get().value();

		AxxEnumConstraint full = (AxxEnumConstraint) new AxxEnum("PRIORITY_MAPPING_TYPE").getConstraint();
		AxxEnumConstraint aec = (AxxEnumConstraint) full.clone();

		// Mapping value 1 stays allowed only while the PCP selection is 1 or 5; for PCP 2, 3 or 4
		// it is removed from the choices.
		if (pcpSelection.get().value() != 5 && pcpSelection.get().value() != 1)
			aec.removeValue(1);

		AxxEnum newEnum = new AxxEnum(value, aec);
		networkPriorityMapping.set(newEnum);
	}

	public AxxEnum getNetworkPriorityMapping() {
		return (AxxEnum) networkPriorityMapping.get().clone();
	}

	public void setNetworkPriorityMapping(AxxEnum networkPriorityMapping) {
		
		// A change of mapping type refills the user-defined table from the matching standard
		// before the new type is stored, so setting the same value again keeps user edits.
		if ( this.networkPriorityMapping.get().value() != networkPriorityMapping.value()) 
			userDefineNetworkTableData.fillByStandard(networkPriorityMapping);
		
		this.networkPriorityMapping.set((AxxEnum) networkPriorityMapping.clone());
		// The PCP choices depend on the mapping type, so they are narrowed again.
		refreshPcpConstraint();
		memberChanged();
	}

	/**
	 * Refreshes the constraint on pcp selection based on the network priority
	 * mapping and the trusted port
	 */
	protected void refreshPcpConstraint() {
		int value = pcpSelection.get().value();

		AxxEnumConstraint full = (AxxEnumConstraint) new AxxEnum("PCP_SCHEME").getConstraint();
		AxxEnumConstraint aec = (AxxEnumConstraint) full.clone();
		// Mapping type 1 removes PCP values 2, 3 and 4.
		if (networkPriorityMapping.get().value() == 1) {
			aec.removeValue(2);
			aec.removeValue(3);
			aec.removeValue(4);
		}

		// Any trusted port other than 6 removes PCP value 5.
		if (trustedPort.get().value() != 6)
			aec.removeValue(5);

		// The selected value is forced to 1 unless the trusted port is 6 or 3; for example,
		// trusted port 1 with PCP 4 ends with PCP 1.
		if (trustedPort.get().value() != 6 && trustedPort.get().value() != 3) {
			value = 1;
		}

		AxxEnum newPcp = new AxxEnum(value, aec);
		pcpSelection.set(newPcp);
	}

	/**
	 * Bubbles the CommitListener
	 */
	@Override
	public void addCommitListener(CommitListener listener) {
		// The listener is also registered on both ends, so progress events from the LAN and WAN
		// commits reach it; both ends must be set before this is called.
		super.addCommitListener(listener);
		lanConnection.addCommitListener(listener);
		wanConnection.addCommitListener(listener);
	}

	/**
	 * Bubbles the CommitListener
	 */
	@Override
	public void removeCommitListener(CommitListener listener) {
		// Mirrors addCommitListener so the listener is removed from both ends as well.
		super.removeCommitListener(listener);
		lanConnection.removeCommitListener(listener);
		wanConnection.removeCommitListener(listener);
	}

	public void setLanConnection(LanConnection lanConnection) {
		this.lanConnection = lanConnection;
		// Fires a children-changed event rather than memberChanged.
		fireChildrenChangedEvent();
	}

	public void setWanConnection(WanConnection wanConnection) {
		this.wanConnection = wanConnection;
		fireChildrenChangedEvent();
	}

	public LanConnection getLanConnection() {
		return lanConnection;
	}

	public WanConnection getWanConnection() {
		return wanConnection;
	}

	@Override
	public String[] getTasks() {
		// This connection's own task labels come first, followed by the WAN connection's tasks.
		String[] l1c = new String[] { SAVE_SETTING_PORT_LAYER1, SAVE_CHECKING_EPL, SAVE_ADDING_EPL };
		String[] wan = wanConnection.getTasks();

		ArrayList<String> tasks = new ArrayList<String>(l1c.length + wan.length);
		tasks.addAll(Arrays.asList(l1c));
		tasks.addAll(Arrays.asList(wan));

		return tasks.toArray(new String[] {});
	}

	/**
	 * Should do the following: Set LAN port to layer 1 Set WAN port to layer 1
	 * Add a row in the EplService table This should enable the connection,
	 * then the QoS configuration is saved
	 * 
	 */
	@Override
	public boolean commitDo() throws Exception {

		fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_SETTING_PORT_LAYER1, 0d));

		// Step 1 switches both ports to Layer 1. The WAN connection is committed between the two
		// port changes, and a false result there aborts the commit before the WAN port or the EPL
		// row is touched.
		LanPort lan = lanConnection.getLanPort();
		lan.setStatus(XanPort.PortStatus.LAYER1);
		// The result of committing the LAN port is not checked; only the WAN connection commit can
		// stop the sequence.
		commitOther(lan);

		fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_SETTING_PORT_LAYER1, 0.5));

		if (!commitOther(wanConnection))
			return false;

		WanPort wan = wanConnection.getWanPort();
		wan.setStatus(XanPort.PortStatus.LAYER1);
		commitOther(wan);

		fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_SETTING_PORT_LAYER1, 1d));

		fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_CHECKING_EPL, 0d));

		MOID eplService = new MOID("com.ericsson.mlne.im.fa.ethernet.EplService", "EplService", getRID());
		Integer eplVariant = (Integer) load(eplService, "ConfigVariant");

		// The EPL service's ConfigVariant selects which table attribute holds the EPL rows: 4 or
		// above uses the QoS table, 2 or 3 the L1 table, and anything lower the basic one. For
		// example, variant 3 picks TableOfAllEplServicesL1.
		String tableName = null;
		if (eplVariant >= 4) {
			tableName = getClassEnding("com.ericsson.mlne.im.fa.ethernet.TableOfAllEplServicesQoS");
		} else if (eplVariant >= 2) {
			tableName = getClassEnding("com.ericsson.mlne.im.fa.ethernet.TableOfAllEplServicesL1");
		} else {
			tableName = getClassEnding("com.ericsson.mlne.im.fa.ethernet.TableOfAllEplServices");
		}

		fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_CHECKING_EPL, 0.25d));
		// The table attribute is a reference; its MOID is resolved to a proxy so rows can be
		// counted and added.
		MOID tableRef = ((AttRef) load(eplService, tableName)).getMoid();
		AxxMBTableMBean eplServiceTable = proxy(tableRef);
		fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_CHECKING_EPL, 1d));

		fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_ADDING_EPL, 0d));

		AttributeList newEpl = new AttributeList();
		// The numeric index parts of the LAN and WAN port MOIDs identify the EPL and form the
		// lanInd.wanInd part of every QoS MOID below; for example, LAN 3 and WAN 12 give 3.12.
		Integer lanInd = Integer.parseInt(MOIDUtil.getIndexPart(lan.getMoid()));
		Integer wanInd = Integer.parseInt(MOIDUtil.getIndexPart(wan.getMoid()));
		newEpl.add(new Attribute("IndexInterface1", lanInd));
		newEpl.add(new Attribute("IndexInterface2", wanInd));

		fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_ADDING_EPL, 0.25d));

		// When at least one EPL already exists and the NPU type is not on the excluded list,
		// checkLicense is run on RowStatus before another row is added.
		if ((eplServiceTable.getRows().length >= 1) && isSupportEthSwitchingLicense()) {
			checkLicense(eplService, "RowStatus", 4);
		}

		// A row is added only for a new connection; one loaded by getAll already has a moid and
		// only has its QoS rewritten. A failed add is reported as a lack of resources.
		if (moid == null) {
			try {
				eplServiceTable.addRow(newEpl);
			} catch (Exception e) {
				throw new OperationException("There are no resources left to connect this interface to Ethernet.", e);
			}
		}

		fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_ADDING_EPL, 1d));

		fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_QOS, 0d));

		MOID qosMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.EplConfigureQoS", lanInd + "." + wanInd, getRID());
		// QoS attributes are saved one at a time in a fixed order, each followed by a progress
		// step.
		save(qosMoid, "TrustedPort", trustedPort);
		fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_QOS, 0.05));
		save(qosMoid, "DefaultUserPriority", defaultPriority);
		fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_QOS, 0.1));
		save(qosMoid, "MappingType", networkPriorityMapping);
		fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_QOS, 0.15));
		// PCP selection 1 is not written; any other value is.
		if (pcpSelection.get().value() != 1)
		{
			save(qosMoid, "PcpSelection", pcpSelection);
			fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_QOS, 0.2));
		}
		save(qosMoid, "SchedulingProfile", schedulingProfile);
		fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_QOS, 0.25));

		// Traffic class rows are written only for mapping type 3, and rows whose traffic class is
		// -1 are skipped. Progress advances only for written rows and stays between 0.25 and 0.35.
		if (networkPriorityMapping.get().value() == 3) {
			int i = 0;
			for (UserDefinedNetworkPriorityRow row : userDefineNetworkTableData) {
				int networkPriority = row.getNetworkPriority();
				MOID userDefineNetworkTableMOID = new MOID("com.ericsson.mlne.im.fa.ethernet.TrafficClassMapping",
						"xfEthernetEplNetworkMappingEntry:" + lanInd + "." + wanInd + "." + networkPriority,
						getRID());
				if (row.getTrafficClass() != -1) {
					save(userDefineNetworkTableMOID, "TrafficClass", row.getTrafficClassAxxEnum());
					fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_QOS, 0.25 + 0.1 * ((double) i++ / userDefineNetworkTableData.size())));
				}
			}
		}

		// The first pass writes the queue attributes with BufferSize fixed at 2; the WFQ weight is
		// written only for scheduler type 2. Progress is set to 0.85 + 0.15 * tc / size, so tc 4
		// of 8 queues gives 0.925.
		for (L1Queue l1q : queues) {
			int tc = l1q.getTrafficClass();
			MOID qosTable = new MOID("com.ericsson.mlne.im.fa.ethernet.EplQueuesTable",
					"xfEthernetServiceTcEntry:1." + lanInd + "." + wanInd + "." + tc, getRID());
			save(qosTable, "BufferSize", 2);
			save(qosTable, "Aging", l1q.getAging());
			if (l1q.getSchedulerType().value() == 2){
				save(qosTable, "WfqWeight", l1q.getWfqWeight());
			}
			save(qosTable, "WredEnable", l1q.isWredEnabled());
			save(qosTable, "ColorDropEnable", l1q.isColorDropEnabled());
			save(qosTable, "YellowLimit", l1q.getYellowLimit());
			fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_QOS, 0.85 + ((double) tc / queues.size()) * 0.15));
		}
		// The second pass writes each queue's real buffer size, only after every queue has
		// received the other settings and the size of 2.
		for (L1Queue l1q : queues) {
			int tc = l1q.getTrafficClass();
			MOID qosTable = new MOID("com.ericsson.mlne.im.fa.ethernet.EplQueuesTable",
					"xfEthernetServiceTcEntry:1." + lanInd + "." + wanInd + "." + tc, getRID());
			save(qosTable, "BufferSize", l1q.queueSize.value());
		}
		

		fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_QOS, 1d));

		return true;
	}


	private boolean isSupportEthSwitchingLicense(){
		// Returns false for NPU types 60, 87, 97, 107 and 110 and true for every other type.
		int npuType = Util.getNpuType().value();
		
		return (npuType != 60) && (npuType != 87) && (npuType != 97) && (npuType != 107) && (npuType != 110);
	}

	private void saveMapping(double percStart, double percDone) throws Exception {
		// Return if no need for Priority Mapping
		if (trustedPort.get().value() == 1)
			return;

		// Writes the user priority mapping to the PriorityMapping table of the L1 status object.
		// Rows are split into edits of existing rows and additions of new ones, and progress is
		// spread between percStart and percDone; trusted port value 1 skips the method entirely.
		double percFactor = percDone - percStart;

		// The object id joins the LAN connection index and the WAN port index with a dot.
		MOID cl1 = new MOID("com.ericsson.mlne.im.fa.ethernet.EplStatusAndConfigL1", Util
				.getIndexString(lanConnection.getMoid())
				+ "." + Util.getIndexString(wanConnection.getWanPort().getMoid()), getRID());

		// Get Table
		TableRef pmt = (TableRef) load(cl1, "PriorityMapping");
		AxxMBTableMBean upt = proxy(pmt.getMoid());

		List<MoAttributeList> rowUpdatesList = new LinkedList<MoAttributeList>();
		List<MoAttributeList> rowAddList = new LinkedList<MoAttributeList>();

		int rowIndex = -1;

		for (UserPriorityRow upr : userPriorityMapping.get()) {
			boolean isUpdated = false;

			int up = upr.getUserPriority().value();
			int np = upr.getNetworkPriority().value();

			// An existing row matches when the user priority taken from its MOID index part equals
			// this row's; only the first match is edited.
			for (MOID rowMoid : upt.getRows()) {

				Integer oldUp = Integer.parseInt(MOIDUtil.getIndexPart(rowMoid, 3, 3));

				if (oldUp != up)
					continue;

				AttributeList attributeList = new MoAttributeList(rowMoid);
				attributeList.add(new Attribute("NetworkPriority", np));

				rowUpdatesList.add((MoAttributeList) attributeList);
				isUpdated = true;
				break;
			}

			// No row exists yet for this user priority, so a new row MOID is built from the L1
			// object id followed by the user priority.
			if (!isUpdated) {
				MOID nr = new MOID("com.ericsson.mlne.im.fa.ethernet.PriorityMapping", cl1.getObjectId().getId() + "."
						+ up, cl1.getResourceId());

				// Add row
				AttributeList attributeList = new MoAttributeList(nr);
				attributeList.add(new Attribute("NetworkPriority", np));
				rowAddList.add((MoAttributeList) attributeList);
			}

			// Set Progress
			double perc = percStart + (percFactor * rowIndex++ / upt.getRows().length);
			fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_QOS, perc));
		}

		// All additions are sent in one call, before all edits.
		upt.addRows(rowAddList.toArray(new MoAttributeList[] {}));
		upt.editRows(rowUpdatesList.toArray(new MoAttributeList[] {}));

		fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_QOS, percDone));
	}

	/**
	 * Returns a child if any since an EPL only can be connected to one WAN
	 */
	@Override
	public Overviewable[] getChildren() {
		// A missing WAN end appears as an unconfigured child labelled WAN, so exactly one child is
		// always returned.
		Overviewable child = (wanConnection != null) ? wanConnection : new MockOverviewable(ConfigState.UNCONFIGURED,
				"WAN");
		return new Overviewable[] { child };
	}

	/**
	 * A friendly representation of this object
	 */
	@Override
	public String getText() {
		return (lanConnection == null) ? "LAN" : lanConnection.toString();
	}

	@Override
	public String toString() {
		// A missing end prints as empty text on its side of the arrow.
		return String.format("%s <-> %s", (wanConnection == null) ? "" : wanConnection.toString(), (lanConnection == null) ? "" : lanConnection.toString());
	}

	/**
	 * Obtaining the state
	 */
	@Override
	public ConfigState getState() {
		// Without a LAN end the connection counts as unconfigured, whatever state is stored.
		if (lanConnection != null)
			return super.getState();

		return ConfigState.UNCONFIGURED;
	}

	/**
	 * Getting the available scheduling profiles from
	 * xfEthernetSchedulerProfileName. It also gets the Selected Scheduling
	 * Profile for a given MOID
	 * 
	 * @return (AxxEnum) all valid scheduling profiles
	 * @throws MBeanException
	 * @throws OperationException
	 */

	protected static AxxEnum getSchedulingProfile(MOID moid) throws OperationException, MBeanException {

		// Builds a SchedulerProfiles constraint from the scheduler profile table: each row index
		// becomes a value, labelled with the name read from
		// xfEthernetSchedulerProfileName.<index>. Each index must parse as an integer.
		SnmpAdapter snmpAdapter = getAdapter();
		SnmpTable table = snmpAdapter.getIndexTable("xfEthernetSchedulerProfileEntry", null);
		String index = "";
		String NameStr = "";
		AxxEnumConstraint ac = new AxxEnumConstraint("SchedulerProfiles");
		for (int i = 0; i < table.getRowCount(); i++) {
			index = (String) table.getValueAt(i, 0);
			NameStr = "xfEthernetSchedulerProfileName." + index;
			ac.addValue(new Integer(index).intValue(), (String) snmpAdapter.getAttribute(NameStr, true), "");
		}
		AxxEnum toReturn;
		// Without a MOID the result is a SCHEDULER_TYPE enum carrying that dynamic constraint.
		// With a MOID, the selected profile is read from the EPL's QoS object and returned as a
		// value within the constraint.
		if (moid == null) {
			toReturn = new AxxEnum("SCHEDULER_TYPE");
			toReturn.setDynamicConstraint(ac);
		} else {
			MOID sch = new MOID("com.ericsson.mlne.im.fa.ethernet.EplConfigureQoS", "*:1." + Util.getIndexString(moid),
					getRID());
			Integer sc = (Integer) load(sch, "SelectedSchedulerProfile");
			toReturn = new AxxEnum(sc.intValue(), ac);
		}
		return toReturn;
	}

	/**
	 * Retrieves all EPLs related to a certain interface type
	 * 
	 * @param wanConnection
	 *            Class
	 * @return List<Layer1Connection>
	 */
	public static List<Layer1Connection> getByType(Class<? extends WanConnection> wanConnection) {
		// Matches the exact WAN class, so subclasses of the given class are not included.
		List<Layer1Connection> l1cs = new LinkedList<Layer1Connection>();
		// Filter the existing Layer1Connection's by the Class
		for (Layer1Connection l1c : getAll())
			if (l1c.getWanConnection().getClass().equals(wanConnection))
				l1cs.add(l1c);
		return l1cs;
	}

	/**
	 * Get all Layer1Connections
	 * 
	 * @return List<Layer1Connection>
	 */
	public static synchronized List<Layer1Connection> getAll() {
		// When Cake.list() already holds entries they are returned without reading the node;
		// otherwise this list is filled and returned. synchronized stops two getAll calls from
		// filling it at once.
		List<Layer1Connection> list = Cake.list(); 
		if (list.size() > 0)
			return list;
		
		// Connections are gathered in a set, so duplicates by equals are dropped and the order
		// follows the set, not the table.
		HashSet<Layer1Connection> hs = new HashSet<Layer1Connection>();
		SnmpTable eplTable = getEthernetEplEntry();
		// A missing or empty EPL table still returns the list, unchanged.
		if (eplTable == null || eplTable.getRowCount() < 1) {
			list.addAll(hs);
			return list;
		}
		int size = eplTable.getRowCount();
		for (int o = 0; o < size; o++) {
			// Each EPL row instance gives the EPL MOID and, through Util.getIndexString, the MOID
			// of its QoS object.
			MOID moid = new MOID("com.ericsson.mlne.im.fa.ethernet.EplStatusandConfig", "EPL:"
					+ eplTable.getIndexTable().getValueAt(o, "instance"), getRID());
			// Any failure while loading one row is logged and that row is skipped; the remaining
			// rows still load.
			try {
				UserDefinedNetworkPriority userDefineNetworkTableData = new UserDefinedNetworkPriority();
				int lanIndex = (Integer) eplTable.getValueAt(o, "xfEthernetEplInterface1");
				int wanIndex = (Integer) eplTable.getValueAt(o, "xfEthernetEplInterface2");
				MOID qos = new MOID("com.ericsson.mlne.im.fa.ethernet.EplConfigureQoS", Util.getIndexString(moid),
						getRID());
				AxxEnum scheduling = getSchedulingProfile(moid);

				LanConnection lc = LanConnection.getWithIndex(lanIndex);
				WanConnection wc = WanConnection.getWithIndex(wanIndex);

				// Eight mapping rows are read, one for each network priority from 0 to 7.
				for (int i = 0; i < TABLE_ROW_SIZE; i++) {
					MOID userDefineNetworkTableMOID = new MOID("com.ericsson.mlne.im.fa.ethernet.TrafficClassMapping",
							"xfEthernetEplNetworkMappingEntry:" + lanIndex + "." + wanIndex + "." + i, getRID());
					int trafficClass = (Integer) load(userDefineNetworkTableMOID, "TrafficClass");
					userDefineNetworkTableData.setTrafficClass(i, trafficClass);
				}

				L1Queues queues = new L1Queues();
				
				// Aging, WFQ weight and scheduler type come from the queue objects. Buffer size,
				// yellow limit, color drop and WRED come from this WAN's traffic class config rows
				// by column position 1 to 4, where 1 means enabled. Row i is used for traffic
				// class i, so at least eight rows in that order are needed.
				List<ArrayList> rowsFromWan = getNeededRowsFromTrafficClassConfigEntry(String.valueOf(wanIndex));
				for (int i = 0; i < TABLE_ROW_SIZE; i++) {
					MOID qosTable = new MOID("com.ericsson.mlne.im.fa.ethernet.EplQueuesTable",
							"xfEthernetServiceTcEntry:1." + lanIndex + "." + wanIndex + "." + i, getRID());
					int TC = i;
					int aging = ((AxxInteger) AbstractDataComponent.load(qosTable, "Aging")).value();
					int wfqWeight = ((AxxInteger) AbstractDataComponent.load(qosTable, "WfqWeight")).value();
					int bufferSize = (Integer) rowsFromWan.get(i).get(1);
					int yellowLimit = (Integer) rowsFromWan.get(i).get(2);
					boolean colorDropEnable = ((Integer) rowsFromWan.get(i).get(3)) == 1 ? true : false;
					boolean wredEnable = ((Integer) rowsFromWan.get(i).get(4)) == 1 ? true : false;
					AxxEnum schedulerType = (AxxEnum) load(qosTable, "SchedulerType");
					
					L1Queue q = queues.getQueueWithTrafficClass(TC);
					q.getQueueSize().setValue(bufferSize);
					q.getAging().setValue(aging);
					q.getWfqWeight().setValue(wfqWeight);
					q.setWred(wredEnable);
					q.setSchedulerType(schedulerType);
					q.setColorDrop(colorDropEnable);
					q.getYellowLimit().setValue(yellowLimit);
				}

				// A connection is built only when both index lookups find a connection; otherwise
				// the row is dropped without logging.
				if (wc != null && lc != null) {
					Layer1Connection l1c = new Layer1Connection(wc, lc, moid, qos, scheduling, queues,
							userDefineNetworkTableData, scheduling);

					hs.add(l1c);
				}
			} catch (Exception e) {
				log.error("Layer 1 Connection loading failed", e);
			}
		}
		list.addAll(hs);
		return list;
	}

	private static SnmpTable getEthernetEplEntry() {

		// Reads the EPL table with its two interface columns, which getAll treats as the LAN index
		// and the WAN index.
		return getAdapter().getTable("xfEthernetEplEntry",
				new String[] { "xfEthernetEplInterface1", "xfEthernetEplInterface2" }, -1, null);
	}

	private static SnmpTable getTrafficClassConfigEntry() {
		// The column order fixes the positions callers use: 0 WFQ weight, 1 buffer size, 2 yellow
		// limit, 3 color drop, 4 WRED.
		return getAdapter().getTable(
				"xfTrafficClassConfigEntry",
				new String[] { "xfTrafficClassConfigWfqWeight", "xfTrafficClassConfigBufferSize",
						"xfTrafficClassConfigYellowLimit", "xfTrafficClassConfigColorDropEnable",
						"xfTrafficClassConfigWredEnable" }, -1, null);
	}

	/**
	 * Get all rows from the TrafficClassConfigEntry whose instance starts with
	 * the given WAN index
	 * 
	 * @param wanIndex
	 * @return List of rows
	 */
	private static List<ArrayList> getNeededRowsFromTrafficClassConfigEntry(String wanIndex) {
		SnmpTable tccTable = getTrafficClassConfigEntry();

		List<ArrayList> rowsFromSelectedWan = new ArrayList<ArrayList>();

		// A missing or empty table gives an empty list, not null.
		if (tccTable == null || tccTable.getRowCount() < 1)
			return rowsFromSelectedWan;

		int size = tccTable.getRowCount();
		for (int i = 0; i < size; i++) {
			String instance = (String) tccTable.getIndexTable().getValueAt(i, "instance");
			// The dot after the index stops WAN index "1" from matching instances
			// beginning with "12".
			if (instance.startsWith(wanIndex + "."))
				rowsFromSelectedWan.add((ArrayList) tccTable.getRow(i));
		}

		return rowsFromSelectedWan;
	}

	private static UserPriorityMapping loadMapping(MOID epl, AxxEnum trustedPort) throws Exception {

		// The L1 object shares the EPL's object id. Every row of its PriorityMapping table sets
		// one user priority to its network priority in a new mapping built for the given trusted
		// port.
		MOID cl1 = new MOID("com.ericsson.mlne.im.fa.ethernet.EplStatusAndConfigL1", epl.getObjectId().getId(),
				getRID());

		TableRef pmt = (TableRef) load(cl1, "PriorityMapping");
		AxxMBTableMBean upt = proxy(pmt.getMoid());

		UserPriorityMapping upm = new UserPriorityMapping(trustedPort);

		for (MOID row : upt.getRows()) {
			Integer up = (Integer) load(row, "UserPriority");
			Integer np = (Integer) load(row, "NetworkPriority");
			upm.setNetworkPriority(up, np);
		}

		return upm;
	}

	private static boolean compareIndex(SnmpTable currentRow, String terminalIndex) {
		// Checks only the first index cell of the table: true when it starts with terminalIndex
		// followed by a dot, false for a null table.
		if (currentRow == null)
			return false;

		String currentIndex = (String) currentRow.getIndexTable().getValueAt(0, 0);
		return currentIndex.startsWith(terminalIndex + ".");
	}

	private static boolean networkPrioValid(int i, int pcp) {
		// PCP 2 rejects value 5, PCP 3 rejects 3 and 5, PCP 4 rejects 1, 3 and 5, and any other
		// PCP accepts everything; these are the same sets as invalidNps in the summary methods.
		switch (pcp) {
		case 2:
			if (i == 5)
				return false;
			break;
		case 3:
			if (i == 5 || i == 3)
				return false;
			break;
		case 4:
			if (i == 5 || i == 3 || i == 1)
				return false;
			break;
		}
		return true;
	}

	@Override
	public boolean connectedToThis(AbstractInterfaceConnection aic) {
		return aic.equals(wanConnection) || aic.equals(lanConnection);
	}

	public static Layer1Connection getByConnection(AbstractInterfaceConnection abstractInterfaceConnection) {
		// Goes through getAll, so it may read the node; returns the first connection with either
		// end equal to the argument, or null.
		for (Layer1Connection l1c : Layer1Connection.getAll())
			if (l1c.lanConnection.equals(abstractInterfaceConnection)
					|| l1c.wanConnection.equals(abstractInterfaceConnection))
				return l1c;

		return null;
	}

	@Override
	public String getSummaryData() {
		StringBuilder sb = new StringBuilder();

		// Native Ethernet WANs get a radio link table here, PDH WANs append their own summary, and
		// other WAN types add nothing.
		if (wanConnection instanceof NativeEthernetConnection) {

			NativeEthernetConnection ne = (NativeEthernetConnection) wanConnection;
			RlIme rlIme = ne.getIme();
			List<RadioLink> selectedRL = rlIme.getRadioLinks();
			boolean adaptiveExists = false;
			// The channel label is DS1s unless NativeEthernetConnection.isEtsi() returns true, in
			// which case it is E1s.
			String desc = "DS1s";

			if (NativeEthernetConnection.isEtsi()) {
				desc = "E1s";
			}

			// If any radio link has adaptive value 1, the table gains min and max capacity
			// columns; a null list counts as having no links.
			for (int i = 0; i < (selectedRL != null ? selectedRL.size() : 0); i++) {
				if (selectedRL.get(i).getAdaptive().value() == 1) {
					adaptiveExists = true;
					break;
				}
			}

			sb.append("<html><body>");
			sb.append("<p><b>").append("Native Ethernet WAN").append("</b></p>");

			sb.append("<table>");
			if (adaptiveExists) {
				sb.append("<tr><th>Radio Link</th><th>Packet Link</th><th>Number of " + desc
						+ "</th><th>Min Packet Link Capacity</th><th>Max Packet Link Capacity</th></tr>");
			} else {
				sb.append("<tr><th>Radio Link</th><th>Packet Link</th><th>Number of " + desc
						+ "</th><th>Packet Link Capacity</th></tr>");
			}

			Float totalEthernetCapacity = 0f;
			Float totalMaxEthernetCapacity = 0f;
			for (int i = 0; i < (selectedRL != null ? selectedRL.size() : 0); i++) {
				String rlName = selectedRL.get(i).toString();
				String packetName = selectedRL.get(i).getPacketLinkName();
				int noOfE1s = selectedRL.get(i).getNumberOfX1().value();
				float ethernetCapacity = (float) selectedRL.get(i).getCurrentCapacityMbps();

				sb.append("<tr><td>");
				sb.append(rlName);
				sb.append("</td><td>");
				sb.append(packetName);
				sb.append("</td><td>");
				sb.append(noOfE1s);
				sb.append("</td><td>");
				sb.append(new DecimalFormat("0.00").format(ethernetCapacity));

				// Without adaptive links the max total accumulates the current capacity, so both
				// totals end up equal.
				if (adaptiveExists) {
					float ethernetMaxCapacity = (float) selectedRL.get(i).getCurrentMaxCapacityMbps();
					sb.append("</td><td>");
					sb.append(new DecimalFormat("0.00").format(ethernetMaxCapacity));
					totalMaxEthernetCapacity += ethernetMaxCapacity;
				} else {
					totalMaxEthernetCapacity += ethernetCapacity;
				}

				sb.append("</td></tr>");

				totalEthernetCapacity += ethernetCapacity;
			}
			sb.append("</table></p>");

			if (adaptiveExists) { // Print Min and Max rows

				sb.append("<p>Total Min Ethernet capacity: ");
				sb.append(new DecimalFormat("0.00").format(totalEthernetCapacity));
				sb.append(" MBit/s</p></p>");

				sb.append("<p>Total Max Ethernet capacity: ");
				sb.append(new DecimalFormat("0.00").format(totalMaxEthernetCapacity));
				sb.append(" MBit/s</p></p>");

			} else {
				sb.append("<p>Total Ethernet capacity: ");
				sb.append(new DecimalFormat("0.00").format(totalEthernetCapacity));
				sb.append(" MBit/s</p></p>");
			}

		} else if (wanConnection instanceof EthernetOverPdhConnection) {
			sb.append(wanConnection.getSummaryData());
		}

		sb.append("<p><b>").append(lanConnection.friendlyName).append("</b></p>");

		sb.append("<table>");
		sb.append("<tr><th>LAN Interface</th><th>LAN Speed</th></tr>");
		sb.append("<tr><td>");
		sb.append(lanConnection.friendlyName);
		sb.append("</td><td>");
		sb.append(lanConnection.getLanPort().getSpeed().getLabel());
		sb.append("</td></tr>");

		sb.append("</table>");
		
		// QoS Attributes table
		
		sb.append("<p><b>").append("QoS Attributes").append("</b></p>");

		sb.append("<table>");
		sb.append(
				"<tr><th>Default Network Priority</th><th>Trusted Port</th><th>PCP Selection</th><th>Network Priority to TC Mapping</th></tr>");

		sb.append("<tr><td>");
		sb.append(getDefaultPriority().getLabel());
		sb.append("</td><td>");
		sb.append(getTrustedPort().getLabel());
		sb.append("</td><td>");
		sb.append(getPcpSelection().getLabel());
		sb.append("</td><td>");
		sb.append(getNetworkPriorityMapping().getLabel());
		sb.append("</td></tr>");
		sb.append("</table>");

		// Network Priority to TC Mapping table from user-defined network table

		if (getNetworkPriorityMapping().value() == 3) {
			sb.append("<p><b>").append("Network Priority to TC Mapping").append("</b></p>");

			sb.append("<table>");
			sb.append("<tr><th>Network Priority</th><th>Traffic Class</th></tr>");

			for (UserDefinedNetworkPriorityRow row : getUserDefinedNetworkPriority()) {

				sb.append("<tr>");
				sb.append("<td>");
				sb.append(row.getNetworkPriority());
				sb.append("</td>");
				sb.append("<td>");
				int trafficClassRow = row.getTrafficClass();
    			switch (getPcpSelection().value()) {
    			case 1:
    			case 5:
    				sb.append(trafficClassRow);
    				break;
    			case 2:
    				if (trafficClassRow == 5)
    					sb.append("N/A");
    				else
    					sb.append(trafficClassRow);
    				break;
    			case 3:
    				if (trafficClassRow == 5 || trafficClassRow == 3)
    					sb.append("N/A");
    				else
    					sb.append(trafficClassRow);
    				break;
    			case 4:
    				if (trafficClassRow == 5 || trafficClassRow == 3 || trafficClassRow == 1)
    					sb.append("N/A");
    				else
    					sb.append(trafficClassRow);
    				break;
    			default:
    				sb.append(trafficClassRow);
    				break;
    			}	
				sb.append("</td>");
				sb.append("</tr>");
			}
			sb.append("</table>");
		}

		sb.append("<p><b>").append("Scheduling Profile").append("</b></p>");
		sb.append("<table>");
		sb.append("<tr><th>Scheduling Profile</th></tr>");
		sb.append("<tr><td>");
		sb.append(getSchedulingProfile().getLabel());
		sb.append("</td></tr>");
		sb.append("</table>");

		sb.append("<p><b>").append("Configure Queues").append("</b></p>");
		sb.append("<table>");
		sb.append(
				"<tr><th>TC</th><th>Network Priority</th><th>Queue Size</th><th>Aging</th><th>WRED</th><th>Scheduling</th><th>Weight</th><th>Color Drop</th><th>Yellow Limit</th></tr>");

		
		// invalidNps lists network priorities hidden for each PCP selection. validNps lists those
		// that can show a color drop state: all eight for PCP 5, and none for PCP 1 or unknown
		// values.
		int[] invalidNps;
		switch (getPcpSelection().value()) {
		case 2:
			invalidNps = new int[] {5};
			break;
		case 3:
			invalidNps = new int[] {3, 5};
			break;
		case 4:
			invalidNps = new int[] {1, 3, 5};
			break;
		default:
			invalidNps = new int[] {};
			break;
		}
		
		int[] validNps;
		switch (getPcpSelection().value()) {
		case 2:
			validNps = new int[] {4};
			break;
		case 3:
			validNps = new int[] {2, 4};
			break;
		case 4:
			validNps = new int[] {0, 2, 4};
			break;
		case 5:
			validNps = new int[] {0, 1, 2, 3, 4, 5, 6, 7};
			break;
		default:
			validNps = new int[] {};
			break;
		}

		for (L1Queue l1q : getQueues()) {
			int tc = l1q.getTrafficClass();

			String networkPriority = "";
			// Membership is tested on the array's text, so [1, 3, 5] contains 3. Priorities mapped
			// to this TC are joined with commas, for example 0, 4.
			for (UserDefinedNetworkPriorityRow r : getUserDefinedNetworkPriority())
				if (!Arrays.toString(invalidNps).contains(r.getNetworkPriority() + "") && r.getTrafficClass() == tc) {
					networkPriority += r.getNetworkPriority() + ", ";
				}

			// The trailing separator is cut; an empty list becomes N/A, which also hides the
			// weight, color drop and yellow limit.
			networkPriority = networkPriority.endsWith(", ") ? networkPriority.substring(0, networkPriority.length() - 2) : networkPriority;
			networkPriority = (networkPriority.length() > 0) ? networkPriority : "N/A";

			sb.append("<tr><td>");
			sb.append(tc);
			sb.append("</td><td>");
			sb.append(networkPriority);
			sb.append("</td><td>");
			// Queue size counts 64 KB units.
			sb.append(l1q.getQueueSize() + " x 64KB");
			sb.append("</td><td>");
			sb.append(l1q.getAging() + " ms");
			sb.append("</td><td>");
			if (l1q.isWredEnabled()) {
				sb.append("Enabled");
			} else {
				sb.append("Disabled");
			}
			sb.append("</td><td>");
			sb.append(l1q.getSchedulerType().getLabel());
			sb.append("</td><td>");

			// Weight is shown unless the scheduler type is 1 or no priority maps to this TC.
			if (l1q.getSchedulerType().value() != 1 && !networkPriority.equals("N/A"))
				sb.append(l1q.getWfqWeight() + "%");
			else
				sb.append("N/A");

			sb.append("</td><td>");

			String ColorDrop = "";
			// Color drop is shown when the priority text contains any valid priority; for example,
			// 2, 6 under PCP 3 contains 2. The yellow limit is shown only when color drop is.
			for (int np : validNps) {
				if (networkPriority.contains(np + ""))
					if (l1q.isColorDropEnabled()) {
						ColorDrop = "Enabled";
					} else {
						ColorDrop = "Disabled";
					}
			}
			ColorDrop = networkPriority.equals("N/A") || ColorDrop.equals("") ? "N/A" : ColorDrop;
			sb.append(ColorDrop);
			sb.append("</td><td>");

			if (ColorDrop.equals("N/A"))
				sb.append("N/A");
			else
				sb.append(l1q.getYellowLimit() + "%");

			sb.append("</td></tr>");
		}
		sb.append("</table>");

		sb.append("</body></html>");
		return sb.toString();
	}


	@Override
	public String getCommitFinishedInformation() {

		StringBuilder sb = new StringBuilder();

		// The WAN and LAN port summaries come first. Everything after them is read from the node,
		// and any failure there is logged, leaving only those two parts.
		sb.append(getWanConnection().getCommitFinishedInformation());
		sb.append("\n\n");
		sb.append(getLanConnection().getLanPort().getCommitFinishedInformation());
		sb.append("\n\n");
		
		try {
			Integer lanInd = Integer.parseInt(MOIDUtil.getIndexPart(getLanConnection().getLanPort().getMoid()));
			Integer wanInd = Integer.parseInt(MOIDUtil.getIndexPart(getWanConnection().getWanPort().getMoid()));
			
			
			// This is the same lanInd.wanInd QoS MOID that commitDo writes to.
			MOID qosMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.EplConfigureQoS", lanInd + "." + wanInd, getRID());
			AxxEnum defaultPriority = (AxxEnum) load(qosMoid, "DefaultUserPriority");
			AxxEnum trustedPort = (AxxEnum) load(qosMoid, "TrustedPort");
			AxxEnum pcpSelection = (AxxEnum) load(qosMoid, "PcpSelection");
			AxxEnum networkPriorityMapping = (AxxEnum) load(qosMoid, "MappingType");
			AxxEnum schedulingProfile = (AxxEnum) load(qosMoid, "SchedulingProfile");
			Boolean linkLossForward = (Boolean) load(qosMoid, "LinkLossForward");
			AxxEnum LlfFaultPropagationIF1toIF2 = (AxxEnum) load(qosMoid, "LlfFaultPropagationIF1toIF2");
			AxxEnum LlfFaultPropagationIF2toIF1 = (AxxEnum) load(qosMoid, "LlfFaultPropagationIF2toIF1");
			
			FinishedInformationGroup l1cInfo = new FinishedInformationGroup("Layer 1 Connection information");
			l1cInfo.add("Link Loss Forward", linkLossForward);
			l1cInfo.add("Fault Prop LAN-WAN", LlfFaultPropagationIF1toIF2);
			l1cInfo.add("Fault Prop WAN-LAN", LlfFaultPropagationIF2toIF1);
			sb.append(l1cInfo);
			
			FinishedInformationGroup l1cQosInfo = new FinishedInformationGroup("Layer 1 Connection Quality of Service information");
			l1cQosInfo.add("Default Network Priority", defaultPriority);
			l1cQosInfo.add("Trusted Port", trustedPort);
			l1cQosInfo.add("PCP Selection", pcpSelection);
			l1cQosInfo.add("Network Priority to TC Mapping", networkPriorityMapping);
			l1cQosInfo.add("Scheduling Profile", schedulingProfile);
			sb.append("\n" + l1cQosInfo);
			
			FinishedInformationTable npTc = new FinishedInformationTable("Network Priority Mapping");
			npTc.setHeaders("Network Priority", "Traffic Class");
			// The mapping is read back for network priorities 0 to 7, only when the stored mapping
			// type is 3.
			if (networkPriorityMapping.value() == 3) {
				for (int networkPriority = 0; networkPriority <= 7; networkPriority++) {
					MOID userDefineNetworkTableMOID = new MOID("com.ericsson.mlne.im.fa.ethernet.TrafficClassMapping",
							"xfEthernetEplNetworkMappingEntry:" + lanInd + "." + wanInd + "." + networkPriority, getRID());
					Integer trafficClass = (Integer) load(userDefineNetworkTableMOID, "TrafficClass");

					npTc.add(networkPriority, trafficClass);
				}
				sb.append(npTc+"\n\n");				
			}

			FinishedInformationTable configQueues = new FinishedInformationTable("Configure Queues");
			configQueues.setHeaders("TC", "Network Priority", "Queue Size", "Aging", "WRED", "Scheduling", "Weight", "Color Drop", "Yellow Limit");

			// The filters use this object's PCP selection, while the PCP selection displayed above
			// was read from the node.
			int[] invalidNps;
			switch (getPcpSelection().value()) {
			case 2:
				invalidNps = new int[] {5};
				break;
			case 3:
				invalidNps = new int[] {3, 5};
				break;
			case 4:
				invalidNps = new int[] {1, 3, 5};
				break;
			default:
				invalidNps = new int[] {};
				break;
			}
			
			int[] validNps;
			switch (getPcpSelection().value()) {
			case 2:
				validNps = new int[] {4};
				break;
			case 3:
				validNps = new int[] {2, 4};
				break;
			case 4:
				validNps = new int[] {0, 2, 4};
				break;
			case 5:
				validNps = new int[] {0, 1, 2, 3, 4, 5, 6, 7};
				break;
			default:
				validNps = new int[] {};
				break;
			}
			
			// Unlike getSummaryData, queue values come from the node: weight, size, yellow limit
			// and flags from this WAN's traffic class config rows by column position, and aging
			// and scheduler type from the queue objects. The network priority list still comes
			// from the local table.
			List<ArrayList> rowsFromWan = getNeededRowsFromTrafficClassConfigEntry(String.valueOf(wanInd));
			for (int i = 0; i <= 7; i++) {
				int tc = i;
				String networkPriority = "";
				for (UserDefinedNetworkPriorityRow r : getUserDefinedNetworkPriority())
					if (!Arrays.toString(invalidNps).contains(r.getNetworkPriority() + "") && r.getTrafficClass() == tc)
						networkPriority += r.getNetworkPriority() + ", ";

				networkPriority = networkPriority.endsWith(", ") ? networkPriority.substring(0, networkPriority.length() - 2) : networkPriority;
				networkPriority = (networkPriority.length() > 0) ? networkPriority : "N/A";
				
				MOID qosTable = new MOID("com.ericsson.mlne.im.fa.ethernet.EplQueuesTable",
						"xfEthernetServiceTcEntry:1." + lanInd + "." + wanInd + "." + tc, getRID());

				AxxInteger aing = (AxxInteger) load(qosTable, "Aging");
				AxxEnum Scheduling = (AxxEnum) load(qosTable, "SchedulerType");
				
				int wfqWeight = (Integer) rowsFromWan.get(i).get(0);
				int bufferSize = (Integer) rowsFromWan.get(i).get(1);
				int yellowLimit = (Integer) rowsFromWan.get(i).get(2);
				boolean colorDropEnable = ((Integer) rowsFromWan.get(i).get(3)) == 1 ? true : false;
				boolean wredEnable = ((Integer) rowsFromWan.get(i).get(4)) == 1 ? true : false;

				
				String weightStr = "";
				if(Scheduling.value() != 1 && !networkPriority.equals("N/A"))
					weightStr = wfqWeight + "%";
				else
					weightStr = "N/A";

				String ColorDrop = "";
				for (int np : validNps) {
					if (networkPriority.contains(np + ""))
						if (colorDropEnable) {
							ColorDrop = "Enabled";
						} else {
							ColorDrop = "Disabled";
						}
				}
				ColorDrop = networkPriority.equals("N/A") || ColorDrop.equals("") ? "N/A" : ColorDrop;


				String yellowLimitedStr = "";
				if (ColorDrop.equals("N/A"))
					yellowLimitedStr = "N/A";
				else
					yellowLimitedStr = yellowLimit + "%";
				
				
				configQueues.add(tc, networkPriority, (bufferSize + " x 64KB "), (aing.value() + " ms"),
						wredEnable, Scheduling.getLabel(), (weightStr),
						(ColorDrop), (yellowLimitedStr));
			}
			sb.append(configQueues);
		} catch (Exception e) {
			Logger.getLogger().warn(e);
		}
		
		return sb.toString();
	}
}
