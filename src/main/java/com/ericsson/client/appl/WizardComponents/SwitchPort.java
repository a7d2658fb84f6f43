/*
 * Represents one Ethernet switch port in a configuration wizard and overview tree: it reads the
 * port's settings from the node's managed objects, holds the user's edits, writes them back, and
 * renders HTML and text summaries. getAll searches the node for switch ports, batch-loads each
 * port's config, UNI and policing attributes, and passes them to the private constructor; values
 * that are costly to read are wrapped in Lazy holders backed by getters. Setters change the held
 * values and call memberChanged. commitDo writes the held values back in a fixed order.
 * getCommitFinishedInformation reads most values from the node again. The trusted-port and
 * bandwidth-profile-target choices limit each other, and both can create a new user-priority
 * table.
 */
package com.ericsson.client.appl.WizardComponents;

import com.ericsson.mlcraft.common.util.FtpUtil;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;
import com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortPolicingTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.config.ContId;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

public class SwitchPort extends AbstractOverviewComponent
{
    private static final long serialVersionUID = 8655346541497981839L;

    /* MOIDs */
    protected MOID config, uniConfig;

    /* Attributes */
    protected int portNumber;
    /**
     * Read from the "PortRole" attribute of config; isUni, isInni, the role-change test, commitDo
     * and updateTrustedPortEnum all branch on its numeric value.
     */
    protected Lazy<AxxEnum> role;
    /**
     * LAG usage as loaded by getAll; a value other than 1 blocks role changes and skips the
     * policing-row writes in commitDo.
     */
    protected Lazy<AxxEnum> lagStatus;
    protected Lazy<AxxEnum> trustedPort;
    protected Lazy<AxxEnum> defaultPriority;
    protected Lazy<AxxEnum> bandwidthProfileTarget;
    protected Lazy<AxxEnum> selectedBandwidthProfile;
    protected int policingDefaultUserPriority;
    /**
     * Holds a value only when the bandwidth profile target is 3; BptGetter gives null otherwise,
     * and the trusted-port and target setters replace it with a newly created table.
     */
    protected Lazy<UserPriorityPerBwProfile> userPriorityPerBwProfile;
    protected Lazy<AxxEnum> customerBpduDispositionProviderMode;

    /**
     * C-VLAN to S-VLAN mappings of this port, built on uniConfig; commitDo commits them only when
     * the role value is 4.
     */
    protected CVlanIDRegistration cvlanIdRegistration;
    /**
     * Created only when the node supports provider bridging, so it is null otherwise and every use
     * checks for that or for the same node flag.
     */
    protected Layer2ControlProtocol controlProtocol;

    protected String lagName;
    /* Children */
    protected Lazy<AbstractInterfaceConnection> interfaceConnection;

    /**
     * The first interface connection that setInterfaceConnection replaced; commitDo commits that
     * connection's main port so the release is written to the node.
     */
    protected AbstractInterfaceConnection originalInterfaceConnection;
    /**
     * Computed by RcGetter, which may send a role-change test to the node.
     */
    Lazy<Boolean> isRoleChangeAllowed;

    public AxxEnum getCustomerBpduDispositionProviderMode() {
        // Returns a clone so the caller gets its own object, separate from the held one.
        return (AxxEnum) customerBpduDispositionProviderMode.get().clone();
    }

    public void setCustomerBpduDispositionProviderMode(AxxEnum customerBpduDispositionProviderMode) {
        // Only the numeric value is copied into the held enum, so the held object and its
        // constraint stay in place.
        this.customerBpduDispositionProviderMode.get().setValue(customerBpduDispositionProviderMode.value());
        memberChanged();
    }

    public UserPriorityPerBwProfile getUserPriorityPerBwProfile() {
        return userPriorityPerBwProfile.get();
    }

    public AbstractInterfaceConnection getInterfaceConnection() {
        return interfaceConnection.get();
    }

    public void setInterfaceConnection(AbstractInterfaceConnection interfaceConnection) {
        // When a connection is already set, its main port is marked UNUSED; only the first
        // replaced connection is remembered, so after several changes commitDo still sees the
        // connection that was committed last.
        if (this.interfaceConnection.get() != null) {
            if (originalInterfaceConnection == null) {
                originalInterfaceConnection = this.interfaceConnection.get();
            }
            this.interfaceConnection.get().getMainPort().setStatus(XanPort.PortStatus.UNUSED);
        }
        // This is the parameter, not the field: the new main port gets this port's number before
        // it is stored.
        interfaceConnection.getMainPort().setSwitchPortNo(portNumber);
        this.interfaceConnection.set(interfaceConnection);

        // Notifies listeners that getChildren now returns a different child.
        fireChildrenChangedEvent();
    }

    /**
     * Editor constructor
     */
    public SwitchPort() {
        // The editor instance only records its state; every Lazy field and the MOIDs stay null, so
        // most getters would fail on it.
        currentState = ConfigState.UNCONFIGURED;
    }

    /**
     * Wizard constructor
     */
    private SwitchPort(MOID moid, String moi, String mocMoi, MOID config, MOID uniConfig,
            int portNumber, AxxEnum lagStatus, String lagName, AxxEnum trustedPort, AxxEnum defaultPriority, AxxEnum bandwidthProfileTarget,
            AxxEnum selectedBandwidthProfile, int policingDefaultUserPriority, AxxEnum customerBpduDispositionProviderMode)
    {
        // Called only from getAll; the friendly name is "Switch Port " plus the number, e.g.
        // "Switch Port 3", and the state starts as COMMITED because the values come from the node.
        super(moid, moi, "Switch Port " + portNumber, ConfigState.COMMITED);

        this.config = config;
        this.uniConfig = uniConfig;
        this.portNumber = portNumber;

        // Reads the role from the node through the config object; the other values are wrapped in
        // LazyDummy around values getAll has already loaded.
        role = new LazyAttribute<AxxEnum>(config, "PortRole");

        interfaceConnection = new LazyGetter<AbstractInterfaceConnection>(new IcGetter());
        this.lagStatus = new LazyDummy<AxxEnum>(lagStatus);
        this.lagName = lagName;
        this.trustedPort = new LazyDummy<AxxEnum>(trustedPort);
        this.defaultPriority = new LazyDummy<AxxEnum>(defaultPriority);
        this.bandwidthProfileTarget = new LazyDummy<AxxEnum>(bandwidthProfileTarget);
        this.selectedBandwidthProfile = new LazyDummy<AxxEnum>(selectedBandwidthProfile);
        this.policingDefaultUserPriority = policingDefaultUserPriority;
        userPriorityPerBwProfile = new LazyGetter<UserPriorityPerBwProfile>(new BptGetter());
        this.customerBpduDispositionProviderMode = new LazyDummy<AxxEnum>(customerBpduDispositionProviderMode);
        cvlanIdRegistration = new CVlanIDRegistration(uniConfig);
        isRoleChangeAllowed = new LazyGetter<Boolean>(new RcGetter());

        // The control-protocol object is built only on nodes that support provider bridging, and
        // its state changes are passed on to memberChanged so this port is marked changed as well.
        if (Node.getNode().isProviderBridgeSupported()) {
            controlProtocol = new Layer2ControlProtocol(uniConfig);
            controlProtocol.addStateListener(new StateListener() {
                @Override
                public void stateChanged(StateEvent se) {
                    SwitchPort.this.memberChanged();
                }
            });
        }
    }

    /**
     * Lazy getter class for checking whether the port role may be changed
     */
    protected class RcGetter implements LazyGetter.Getter<Boolean> {
        /**
         * Decides in order: a LAG usage other than 1 or a current role of 3 gives false; a node
         * without provider bridging, or a port whose connected interface reads "Disconnected",
         * gives true; otherwise the node is asked to accept a test value.
         */
        @Override
        public Boolean getValue() {
            boolean isRoleChangeAllowed;
            try {
                // The role is read again from the node here instead of the role holder, so the
                // test uses the committed role and not an edited one.
                AxxEnum currentRole = (AxxEnum) load(config, "PortRole");

                if (lagStatus.get().value() != 1) {
                    return false;
                } else if (isOneOf(currentRole, 3, 3)) {
                    return false;
                } else if (!Node.getNode().isProviderBridgeSupported()) {
                    // Support changing for NE with no provider bridge
                    isRoleChangeAllowed = true;
                } else if (load(config, "ConnectedInterfaceName").toString().equals("Disconnected")) {
                    isRoleChangeAllowed = true;
                } else {
                    // Roles 4 and 5, and roles 1 and 6, each test with value 2; any other role
                    // tests with 5 in provider mode and 1 otherwise, e.g. port 7 with role 2 in
                    // provider mode writes 5 to "xfBridgePortRoleTest.7".
                    int testValue;
                    if (isOneOf(currentRole, 4, 5)) {
                        testValue = 2;
                    } else if (isOneOf(currentRole, 1, 6)) {
                        testValue = 2;
                    } else {
                        testValue = Switch.getSwitch().isProviderMode() ? 5 : 1;
                    }
                    // Throws if the node rejects the role change test
                    getAdapter().setAttribute("xfBridgePortRoleTest." + portNumber, Integer.valueOf(testValue), null);
                    isRoleChangeAllowed = true;
                }
            } catch (Exception e) {
                // Any failure, including the node rejecting the test write, counts as not allowed.
                isRoleChangeAllowed = false;
            }
            return isRoleChangeAllowed;
        }
    }

    /**
     * Lazy getter class for retrieving the connected interface
     */
    protected class IcGetter implements LazyGetter.Getter<AbstractInterfaceConnection> {
        /**
         * Finds the connection whose toString equals the "ConnectedInterfaceName" read from the
         * node; an empty name or no match gives null, and read failures are logged and also give
         * null.
         */
        @Override
        public AbstractInterfaceConnection getValue() {
            AbstractInterfaceConnection ic = null;
            try {
                List<? extends AbstractInterfaceConnection> ics = AbstractInterfaceConnection.getAll();

                String interfaceName = (String) load(config, "ConnectedInterfaceName");

                if (interfaceName.length() > 0) {
                    for (AbstractInterfaceConnection aic : ics) {
                        // compareTo returning 0 means the strings are equal, so matching is exact
                        // and case-sensitive.
                        if (aic.toString().compareTo(interfaceName) == 0) {
                            ic = aic;
                            break;
                        }
                    }
                }

            } catch (OperationException e) {
                Logger.getLogger().warn(e);
            } catch (MBeanException e) {
                Logger.getLogger().warn(e);
            }
            return ic;
        }
    }

    /**
     * Lazy getter class for retrieving user priority table
     */
    protected class BptGetter implements LazyGetter.Getter<UserPriorityPerBwProfile> {
        /**
         * Loads the table for this port only when the target value is 3; other targets and load
         * failures give null, which callers such as getSummaryData and
         * getCommitFinishedInformation depend on not happening when the target is 3.
         */
        @Override
        public UserPriorityPerBwProfile getValue() {
            UserPriorityPerBwProfile v;
            if (bandwidthProfileTarget.get().value() == 3) {
                try {
                    v = UserPriorityPerBwProfile.get(moid);
                } catch (Exception e) {
                    Logger.getLogger().warn(e);
                    v = null;
                }
            } else {
                v = null;
            }
            return v;
        }
    }

    public boolean isRoleChangeAllowed() {
        return isRoleChangeAllowed.get();
    }

    /**
     * Allowed when there is no connection or no main port; otherwise the main port decides.
     */
    public boolean isInterfaceChangeAllowed() {
        AbstractInterfaceConnection interfConnection = getInterfaceConnection();
        if (interfConnection == null) {
            return true;
        }
        XanPort interf = interfConnection.getMainPort();
        if (interf == null) {
            return true;
        }
        return interf.isPortChangeAllowed();
    }

    public Layer2ControlProtocol getControlProtocol() {
        return controlProtocol;
    }

    /**
     * Maps the given customer VLAN id to the given service VLAN id on this switch port.
     * 
     * @param svlanId
     *            the S-VLAN id
     * @param cvlanId
     *            the C-VLAN id
     */
    public void addVlanIdMapping(int svlanId, int cvlanId) {
        // CVlanIDRegistration.map takes the C-VLAN first, so the two arguments are passed in the
        // opposite order from this method's parameters.
        cvlanIdRegistration.map(cvlanId, svlanId);
        memberChanged();
    }

    /**
     * Gets a map from service vlan ids to the customer vlan ids mapped on each of them.
     * 
     * @return the map.
     */
    public Map<Integer, Set<Integer>> getVlanIdMapping() {
        // Groups the registration entries by S-VLAN into sorted sets; entries (100,10), (100,20)
        // and (200,10) as (S,C) give {100=[10,20], 200=[10]}, and duplicate C-VLANs under one
        // S-VLAN collapse into one.
        Map<Integer, Set<Integer>> mappings = new HashMap<Integer, Set<Integer>>();
        for (CVlanIDRegistration.VlanIdEntry e : cvlanIdRegistration) {
            int s = e.getServiceVlanId();
            int c = e.getCustomerVlanId();

            Set<Integer> cvlanIds;
            if (mappings.containsKey(s)) {
                cvlanIds = mappings.get(s);
            } else {
                cvlanIds = new TreeSet<Integer>();
                mappings.put(s, cvlanIds);
            }
            cvlanIds.add(c);
        }
        return mappings;
    }

    /**
     * Gets the set of customer vlan ids mapped on the specified service vlan id.
     * 
     * @param svlanId
     *            the service vlan id
     * @return the set of customer vlan ids for the specified service vlan id.
     */
    public Set<Integer> getVlanIdMapping(int svlanId) {
        // Gives an empty set, never null, when no entry uses the S-VLAN.
        Set<Integer> cvlanIds = new TreeSet<Integer>();
        for (CVlanIDRegistration.VlanIdEntry e : cvlanIdRegistration) {
            if (e.getServiceVlanId() == svlanId) {
                cvlanIds.add(e.getCustomerVlanId());
            }
        }
        return cvlanIds;
    }

    /**
     * Maps each of the given C-VLAN ids to the given S-VLAN id.
     * 
     * @param svlanId the S-VLAN id
     * @param cvlanIds the C-VLAN ids
     */
    public void addVlanIdMappingMultiple(int svlanId, Integer... cvlanIds) {
        // Each id is added through addVlanIdMapping, so memberChanged fires once per id.
        for (int i = 0; i < cvlanIds.length; i++) {
            addVlanIdMapping(svlanId, cvlanIds[i]);
        }
    }

    /**
     * Replaces the C-VLAN ids mapped to the given S-VLAN id with the given ones.
     * 
     * @param svlanId the S-VLAN id
     * @param cvlanIds the C-VLAN ids
     */
    public void setVlanIdMapping(int svlanId, Collection<Integer> cvlanIds) {
        // Every entry for this S-VLAN is removed first, so an empty collection just clears the
        // S-VLAN; the final memberChanged also covers that case, where nothing is added.
        cvlanIdRegistration.removeAll(svlanId);
        addVlanIdMappingMultiple(svlanId, cvlanIds.toArray(new Integer[0]));
        memberChanged();
    }

    /**
     * Checks if this switch port is a UNI.
     * 
     * @return <code>true</code> if this switch port's role is one of the UNI roles,
     *         <code>false</code> otherwise.
     */
    public boolean isUni() {
        // Role values 1, 4 and 5 count as UNI; commitDo writes UNI settings only for these.
        return isOneOf(role.get(), 1, 4, 5);
    }

    /**
     * Checks if this switch port is a INNI.
     * 
     * @return <code>true</code> if this switch port's role is <i>INNI</i>, <code>false</code>
     *         otherwise.
     */
    public boolean isInni() {
        // The same value is given twice, so only role 2 matches.
        return isOneOf(role.get(), 2, 2);
    }

    /**
     * @see Overviewable#getChildren()
     */
    @Override
    public Overviewable[] getChildren() {
        // The tree shows at most one child, the connected interface, and none when it cannot be
        // resolved.
        if (interfaceConnection.get() == null) {
            return new Overviewable[0];
        }
        return new Overviewable[] { interfaceConnection.get() };
    }

    /**
     * @see Overviewable#getText()
     */
    @Override
    public String getText() {
        // Shows the friendly name with the role label, e.g. "Switch Port 3 (label)".
        return String.format("%s (%s)", friendlyName, role.get().getLabel());
    }

    /**
     * @return the portNumber
     */
    public int getPortNumber() {
        return portNumber;
    }

    /**
     * @return the role
     */
    public AxxEnum getRole() {
        return (AxxEnum) role.get().clone();
    }

    /**
     * @param role
     *            the role to set
     */
    public void setRole(AxxEnum role) {
        // The control protocol is told about the role change before listeners are notified, so a
        // state event from it and this method's memberChanged may both fire.
        this.role.set((AxxEnum) role.clone());
        if (controlProtocol != null) {
            controlProtocol.changePortRole(role);
        }
        memberChanged();
    }

    /**
     * @return the trustedPort
     */
    public AxxEnum getTrustedPort() {
        // Rebuilds the enum first so its allowed values match the current target, role, node
        // features and FTP version before the value is handed out.
        updateTrustedPortEnum();
        return (AxxEnum) trustedPort.get().clone();
    }

    /**
     * @param trustedPort
     *            the trustedPort to set
     */
    public void setTrustedPort(AxxEnum trustedPort) {
        // A change to any trusted-port value other than 1 replaces the user-priority table with a
        // new one built from the new value and the selected bandwidth profile; changes to 1 or to
        // the same value keep the old table.
        if (this.trustedPort.get().value() != trustedPort.value() && trustedPort.value() != 1) {
            userPriorityPerBwProfile.set(UserPriorityPerBwProfile.create(moid, trustedPort, selectedBandwidthProfile
                    .get()));
        }
        this.trustedPort.set((AxxEnum) trustedPort.clone());
        memberChanged();
    }

    /**
     * Rebuilds the target enum from the "BANDWIDTH_PROFILE_TARGET" constraint and keeps the
     * current value; when the trusted-port value is 1, removeAll is applied with 3, the inverse of
     * what updateTrustedPortEnum does with 1.
     */
    private void updateBandwidthProfileTargetEnum() {
        int value = bandwidthProfileTarget.get().value();
        AxxEnum bpt = new AxxEnum("BANDWIDTH_PROFILE_TARGET");

        if (trustedPort.get().value() == 1) {
            removeAll(bpt, 3);
        }

        bpt.setValue(value);

        bandwidthProfileTarget.set(bpt);
    }

    /**
     * @return the defaultPriority
     */
    public AxxEnum getDefaultPriority() {
        return (AxxEnum) defaultPriority.get().clone();
    }

    /**
     * @param defaultPriority
     *            the defaultPriority to set
     */
    public void setDefaultPriority(AxxEnum defaultPriority) {
        // The value is copied into the held enum, so its constraint is kept.
        this.defaultPriority.get().setValue(defaultPriority.value());
        memberChanged();
    }

    /**
     * @return the lagStatus
     */
    public AxxEnum getLagStatus() {
        return (AxxEnum) lagStatus.get().clone();
    }

    /**
     * @return the lagName
     */
    public String getLagName() {
        return this.lagName;
    }

    /**
     * @return the LAG Usage
     */
    public String getLagUsage() {
        // For a LAG usage other than 1 the LAG name is appended after a slash, giving
        // "label/name"; value 1 gives the label alone.
        String s = lagStatus.get().getLabel();
        if (lagStatus.get().value() != 1) {
            s += "/" + lagName;
        }
        return s;
    }

    /**
     * @return the bandwidthProfileTarget
     */
    public AxxEnum getBandwidthProfileTarget() {
        // Rebuilt on every read so the allowed values follow the trusted-port setting chosen at
        // that moment.
        updateBandwidthProfileTargetEnum();
        return (AxxEnum) bandwidthProfileTarget.get().clone();
    }

    /**
     * @param bandwidthProfileTarget
     *            the bandwidthProfileTarget to set
     */
    public void setBandwidthProfileTarget(AxxEnum bandwidthProfileTarget) {
        // Switching to target 3 from another value creates a new user-priority table from the
        // current trusted port and selected profile; setting 3 again keeps the existing table.
        if (bandwidthProfileTarget.value() == 3 && this.bandwidthProfileTarget.get().value() != bandwidthProfileTarget.value()) {
            userPriorityPerBwProfile.set(UserPriorityPerBwProfile.create(moid, trustedPort.get(), selectedBandwidthProfile
                    .get()));
        }
        this.bandwidthProfileTarget.set((AxxEnum) bandwidthProfileTarget.clone());
        memberChanged();
    }

    /**
     * Builds a fresh "TRUSTED_PORT_V2" enum and then changes its allowed values: 8 is added or
     * removed depending on auto bridge-port assignment support, 1 when the target is 3, 3 for role
     * 5 or else 6, and 7 when the FTP version is 2 or lower.
     */
    private void updateTrustedPortEnum() {
        int value = trustedPort.get().value();
        AxxEnum tp = new AxxEnum("TRUSTED_PORT_V2");
        AxxEnumConstraint tpc = (AxxEnumConstraint) tp.getConstraint();
        if (EthernetUtil.isAutoBridgePortAssignmentSupported()) {
            tpc.addValue(8, null, null);
        } else {
            tpc.removeValue(8);
        }
        if (bandwidthProfileTarget.get().value() == 3) {
            removeAll(tp, 1);
        }

        removeAll(tp, role.get().value() == 5 ? 3 : 6);

        if (FtpUtil.getInstance().getFtpVersion() <= 2) {
            removeAll(tp, 7);
        }

        // The previously held value is put back after the allowed values are changed.
        tp.setValue(value);
        trustedPort.set(tp);
    }

    /**
     * Returns 0 when the config-and-status object cannot be found or read, and logs the error.
     */
    private int getPortID() {
        int portID = 0;
        MOID configAndStatusMoid = null;
        configAndStatusMoid = getSwitchPortConfigAndStatusMoid();
        try {
            portID = (Integer) load(configAndStatusMoid, "PortID");
        } catch (Exception e) {
            log.error("get portId failed", e);
        }
        return portID;
    }

    private MOID getSwitchPortConfigAndStatusMoid() {
        MOID configAndStatusMoid = null;
        // Searches by the index string of this port's MOID and takes the first hit; no hit gives
        // null.
        MOIDList moidList = search("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortsConfigAndStatus", "Switch Port:"
                + Util.getIndexString(moid));
        if (moidList.size() > 0) {
            configAndStatusMoid = moidList.get(0);
        }
        return configAndStatusMoid;
    }

    /**
     * @return the policingDefaultUserPriority
     */
    public int getPolicingDefaultUserPriority() {
        return policingDefaultUserPriority;
    }

    /**
     * @param policingDefaultUserPriority
     *            the policingDefaultUserPriority to set
     */
    public void setPolicingDefaultUserPriority(int policingDefaultUserPriority) {
        this.policingDefaultUserPriority = policingDefaultUserPriority;
        memberChanged();
    }

    /**
     * @return the selectedBandwidthProfile
     */
    public AxxEnum getSelectedBandwidthProfile() {
        return (AxxEnum) selectedBandwidthProfile.get().clone();
    }

    /**
     * @param selectedBandwidthProfile
     *            the selectedBandwidthProfile to set
     */
    public void setSelectedBandwidthProfile(AxxEnum selectedBandwidthProfile) {
        this.selectedBandwidthProfile.set((AxxEnum) selectedBandwidthProfile.clone());
        memberChanged();
    }

    @Override
    public boolean commitDo() throws OperationException, MBeanException {
        // This local config hides the field and is read again from the node, so the writes go to
        // the object the node currently links.
        MOID config = ((AttRef) load(moid, "SwitchPortsConfigAndStatus")).getMoid();
        // The old interface's port is committed before the new one, so its UNUSED state is written
        // before the new port's number is set on the node.
        if (originalInterfaceConnection != null && !originalInterfaceConnection.equals(interfaceConnection)) {
            // Any sub-commit that returns false stops commitDo at once and returns false; writes
            // already made are not undone.
            if (!commitOther(originalInterfaceConnection.getMainPort())) { return false; }
        }
        if (interfaceConnection.get() != null) {
            if (!commitOther(interfaceConnection.get().getMainPort())) { return false; }
        }
        // The role is written first because every later write is chosen by isUni and the role
        // value.
        save(config, "PortRole", role);
        if (isUni()) {
            MOID uniConfig = ((AttRef) load(config, "SwitchPortConfig_UNI")).getMoid();
            MOID bptMoid = getBandwidthProfileTargetRowMoid();
            // For LAG usage 1 the target is set to 2 before the UNI values are written, and the
            // chosen target is written only after SelectedBandwidthProfile.
            if (lagStatus.get().value() == 1) {
                save(bptMoid, "BandwidthProfileTarget", Integer.valueOf(2));
            }

            save(uniConfig, "TrustedPort", trustedPort);
            save(uniConfig, "DefaultUserPriority", defaultPriority);

            if (isOneOf(role.get(), 4, 5)) {
                save(uniConfig, "CustomerBpduDispositionProviderMode", customerBpduDispositionProviderMode);
            }

            if (lagStatus.get().value() == 1) {
                // The selected profile is written only for target 2; for other targets value 1 is
                // written in its place.
                save(bptMoid, "SelectedBandwidthProfile",
                        (isUserBWTarget(bandwidthProfileTarget)) ? selectedBandwidthProfile : new LazyDummy<AxxEnum>(
                                new AxxEnum(1)));
                save(bptMoid, "BandwidthProfileTarget", bandwidthProfileTarget);
                save(bptMoid, "PolicingDefaultUserPriority", Integer.valueOf(policingDefaultUserPriority));
            }

            // The user-priority table, C-VLAN registration and control protocol are committed only
            // for target 3, role 4 and provider-bridging nodes respectively, matching when each of
            // them holds data.
            if (bandwidthProfileTarget.get().value() == 3) {
                if (!commitOther(userPriorityPerBwProfile.get())) { return false; }
            }
            if (role.get().value() == 4) {
                if (!commitOther(cvlanIdRegistration)) { return false; }
            }

            if (Node.getNode().isProviderBridgeSupported()) {
                if (!commitOther(controlProtocol)) { return false; }
            }
        }
        return true;
    }

    /**
     * True only for a non-null holder whose enum value is 2; the instanceof check also rules out a
     * null enum.
     */
    private boolean isUserBWTarget(Lazy<AxxEnum> selectedBWTarget) {
        return selectedBWTarget != null && selectedBWTarget.get() instanceof AxxEnum
                && selectedBWTarget.get().value() == 2;
    }

    /**
     * @return the C-VLAN id registration
     */
    public CVlanIDRegistration getCVlanIdRegistration() {
        return cvlanIdRegistration;
    }

    /**
     * Finds the policing-table row keyed "xfBridgePortEntry:" plus the port id and takes the first
     * hit; any failure prints the stack trace and gives null.
     */
    private MOID getBandwidthProfileTargetRowMoid() {
        MOID rowMoid = null;
        try {
            Integer portId = (Integer) load(config, "PortID");
            MOIDList ml;
            ml = search(SwitchPortPolicingTable.class, 
                    "xfBridgePortEntry:" + portId);
            rowMoid = ml.get(0);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return rowMoid;
    }

    /**
     * Gets the switch port with the given reference number. This is the same as the <em>n</em>th
     * index in {@link #getAll()}.
     * 
     * @param portNumber
     *            the one-based port number index
     * @return the switch port
     */
    public static SwitchPort getByNumber(int portNumber) {
        // Port numbers start at 1, so number 3 gives index 2; a port that failed to load in getAll
        // is missing from the list, so later positions move down by one.
        return getAll().get(portNumber - 1);
    }

    /**
     * Gets the switch port with the given reference number. This is the same as the <em>n</em>th
     * index in {@link #getAll()}.
     * 
     * @param portNumber
     *            the one-based port number index
     * @return the switch port
     * @see #getByNumber(int)
     */
    public static SwitchPort getByNumber(short portNumber) {
        return SwitchPort.getByNumber((int) portNumber);
    }

    /**
     * Gets the switch port connected to the given interface connection.
     * 
     * @param connection
     *            the interface connection
     * @return the switch port, or <code>null</code> if none is connected to it
     */
    public static SwitchPort getByConnection(AbstractInterfaceConnection connection) {
        // Compares connections with equals and returns the first port that matches.
        for (SwitchPort sp : getAll()) {
            if (sp.getInterfaceConnection() != null && sp.getInterfaceConnection().equals(connection)) { return sp; }
        }
        return null;
    }

    /**
     * Gets the number of switch ports in the node.
     * 
     * @return the number of switch ports.
     */
    public static int getNumberOf() {
        return getAll().size();
    }

    public static List<SwitchPort> getNotUsed() {
        List<SwitchPort> list = new LinkedList<SwitchPort>();
        // Starts from every port and removes each one that is a member of any layer-2 connection;
        // the inner break stops after the first connection that contains it.
        list.addAll(getAll());
        for (SwitchPort sp : getAll()) {
            for (Layer2Connection l2c : Layer2Connection.getAll()) {
                if (l2c.isMember(sp.getPortNumber())) {
                    list.remove(sp);
                    break;
                }
            }
        }
        return list;
    }

    /**
     * Builds an enum constraint with one value per bandwidth profile, using the profile index as
     * value and its name as label.
     */
    private static AxxEnumConstraint buildConstraint() {
        LinkedList<BandwidthProfile> bandwidthProfile = new LinkedList<BandwidthProfile>();
        bandwidthProfile.addAll(BandwidthProfile.getAll());
        AxxEnumConstraint constraint = new AxxEnumConstraint();

        for (int i = 0; i < bandwidthProfile.size(); i++) {
            String profileName = bandwidthProfile.get(i).getName().toString();
            Integer profileIndex = bandwidthProfile.get(i).getIndex();
            constraint.addValue(profileIndex.intValue(), profileName, null);
        }
        return constraint;
    }

    /**
     * Gets a list of all switch ports in the node.
     * 
     * @return a list of all switch ports.
     */
    public static synchronized List<SwitchPort> getAll() {
        // Whatever Cake.list() returns is given back as is when not empty; otherwise the ports are
        // loaded from the node and added to that same list.
        List<SwitchPort> list = Cake.list();
        if (!list.isEmpty()) { return list; }

        MOIDList moids = search("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort", "Switch Port::*");
        MOID[] moidQos = null;
        List<BatchResult> qosResultsList = new ArrayList<BatchResult>();

        // Each port needs three batch loads: the port object, its config-and-status object and its
        // UNI config; an exception for one port is logged and that port is left out.
        for (MOID moid : moids) {
            try {
                BatchResult moidAtts = batchLoad(moid, "SwitchPortsConfigAndStatus", "Label",
                        "SwitchPortConfigureQoS");
                MOID config = ((AttRef) moidAtts.get("SwitchPortsConfigAndStatus")).getMoid();

                BatchResult cfgAtts = batchLoad(config, "SwitchPortConfig_UNI", "PortID", "LagUsage", "LagName");
                MOID uniConfig = ((AttRef) cfgAtts.get("SwitchPortConfig_UNI")).getMoid();

                Integer portId = (Integer) cfgAtts.get("PortID");
                AxxEnum lagUsage = (AxxEnum) cfgAtts.get("LagUsage");
                String moi = "" + portId;

                String mocMoi = (String) moidAtts.get("Label");
                String lagName = (String) cfgAtts.get("LagName");

                // A LAG master is labelled "LAG " plus its port id, e.g. "LAG 5"; every other
                // usage keeps the node label.
                if (lagUsage.value() == 2) { // LagMaster
                    mocMoi = "LAG " + moi;
                } else if (lagUsage.value() == 3) { // LagSlave
                    mocMoi = (String) moidAtts.get("Label");
                }
                
                BatchResult uniCfgAtts = batchLoad(uniConfig, "TrustedPort", "DefaultUserPriority",
                        "CustomerBpduDispositionProviderMode");

                // The trusted-port value is re-wrapped with the "TRUSTED_PORT_V2" constraint, and
                // the default priority integer becomes a "DEFAULT_USER_PRIORITY" enum.
                AxxEnum trustedPort = new AxxEnum(((AxxEnum) uniCfgAtts.get("TrustedPort")).value(),
                        "TRUSTED_PORT_V2");

                AxxEnum defaultPriority = new AxxEnum(((AxxInteger) uniCfgAtts.get("DefaultUserPriority")).value(),
                        "DEFAULT_USER_PRIORITY");

                AxxEnum customerBpduDispositionProviderMode = (AxxEnum) uniCfgAtts
                        .get("CustomerBpduDispositionProviderMode");
  
                AxxEnum bandwidthProfileTarget = null;
                AxxEnum selectedBwProfile = null;
                Integer policingDefaultUserPriority = 0;
                
                MgtUtil mu = MgtUtil.getInstance();
                ManagementServer ms = mu.getMgtService();
                // The policing table rows are loaded once and shared by all ports
                if (null == moidQos) {
                    // Any failure reading the table leaves an empty array, so the load is not
                    // retried for later ports and every port falls back to the defaults below.
                    try {
                        MOID configQos = ((AttRef) moidAtts.get("SwitchPortConfigureQoS")).getMoid();
                        TableRef tableRef = (TableRef) ms.getAttribute(configQos, "SwitchPortPolicingTable");
                        AxxMBTableMBean switchPortPolicingTable = (AxxMBTableMBean) MBeanProxy.createInstance(
                                tableRef.getMoid(), ms);
                        moidQos = switchPortPolicingTable.getRows();
                    } catch (Exception e) {
                        moidQos = new MOID[0];
                        log.error(e);
                    }
                    for (MOID moidQo : moidQos) {
                        BatchResult moidQoResults = batchLoad(moidQo, "BandwidthProfileTarget",
                                "SelectedBandwidthProfile", "PolicingDefaultUserPriority", "PortID");
                        qosResultsList.add(moidQoResults);
                    }
                }

                int flag = 0;
                // Takes the first policing row whose PortID equals this port's id; flag records
                // whether one was found.
                for (BatchResult qosResult : qosResultsList) {
                    Integer portNum = (Integer) qosResult.get("PortID");
                    if (portId.intValue() != portNum.intValue()) {
                        continue;
                    }
                    flag++;
                    bandwidthProfileTarget = (AxxEnum) qosResult.get("BandwidthProfileTarget");
                    selectedBwProfile = (AxxEnum) qosResult.get("SelectedBandwidthProfile");
                    AxxInteger prio = ((AxxInteger) qosResult.get("PolicingDefaultUserPriority"));
                    policingDefaultUserPriority = prio.value();
                    
                    break;
                }

                // With no row, target 1, selected profile 1 over the current bandwidth profiles,
                // and priority 0 are used.
                if (flag == 0) {
                    bandwidthProfileTarget = new AxxEnum(1, "BANDWIDTH_PROFILE_TARGET");
                    selectedBwProfile = new AxxEnum(1, buildConstraint());
                    policingDefaultUserPriority = 0;
                }

                SwitchPort sp = new SwitchPort(moid, moi, mocMoi, config, uniConfig, portId,
                        lagUsage, lagName, trustedPort, defaultPriority, bandwidthProfileTarget,
                        selectedBwProfile, policingDefaultUserPriority, customerBpduDispositionProviderMode);

                list.add(sp);
            } catch (Exception e) {
                log.error(e);
            }
        }

        return list;
    }

    /**
     * @see Overviewable#getParent()
     */
    @Override
    public Overviewable getParent() {
        // One VLAN gives a parent labelled with its id and name, e.g. "VLAN 100  name" with two
        // spaces; several give a single "VLANs" parent; none gives null.
        List<Layer2Connection> vlanWithPort = Layer2Connection.getWithPort(this);
        if (vlanWithPort.size() == 1) {
            Layer2Connection vlan = vlanWithPort.get(0);
            String lbl = String.format("VLAN %d  %s", vlan.getId().value(), vlan.getName());
            MockOverviewable mo = MockOverviewable.mocked(lbl, ConfigState.COMMITED);
            mo.setDoubleSize(true);
            return mo;
        } else if (vlanWithPort.size() > 1) {
            MockOverviewable mo = MockOverviewable.mocked("VLANs", ConfigState.COMMITED);
            mo.setDoubleSize(true);
            return mo;
        }
        return null;
    }

    protected String getBwpName(int id) {
        // Returns the name of the first profile with that index, or "<Unknown>" when none has it.
        for (BandwidthProfile bp : BandwidthProfile.getAll()) {
            if (bp.getIndex() == id) { return bp.getName(); }
        }
        return "<Unknown>";
    }

    /**
     * @see Overviewable#getSummaryData()
     */
    @Override
    public String getSummaryData() {
        // With auto switch-port assignment the heading names the connected interface, otherwise
        // the port number, so the connection must be resolvable in the first case.
        boolean isAutoSwPortAssignmentSupported = EthernetUtil.isAutoSwPortAssignmentSupported();

        StringBuilder sb = new StringBuilder();
        if (isAutoSwPortAssignmentSupported) {
            sb.append("<p><b>").append("Bandwidth Profile per User Priority Group,").append("Interface " + getInterfaceConnection().friendlyName).append("</b></p>");
        } else {
            sb.append("<p><b>").append("Bandwidth Profile per User Priority Group,").append("Switch Port " + getPortNumber()).append("</b></p>");
        }

        sb.append("<table cellpadding=\"2\" cellspacing=\"1\" border=\"1\" style=\"font-size:10px\">\n");

        sb.append("<tr border=\"1\"><th>User Priority Group</th><th>User Priority</th><th>Bandwidth Profile</th></tr>");
        // One table row per user-priority group: its id, its priorities and the name of its
        // bandwidth profile.
        for (UserPriorityPerBwProfile.Group g : getUserPriorityPerBwProfile()) {
            sb.append("<tr border=\"1\"><td>");
            sb.append(g.getId());
            sb.append("</td><td>");
            sb.append(g.getUserPrioritiesString());
            sb.append("</td><td>");
            sb.append(getBwpName(g.getBandwidthProfileId()));
            sb.append("</td></tr>");
        }
        sb.append("</table>");

        return sb.toString();
    }
    
    /**
     * Builds an HTML table with one column per given port and one row per supported layer-2
     * control protocol, each cell showing that port's disposition; every port needs a control
     * protocol, and in provider mode the list must hold at least one port because the first port's
     * BPDU setting is shown.
     */
    public String getSummaryDataProtocol(List<SwitchPort> uniPorts) {
        
        boolean isAutoSwPortAssignmentSupported = EthernetUtil.isAutoSwPortAssignmentSupported();
        
        StringBuilder sb = new StringBuilder();
        sb.append("<p><b>").append("Configure Layer 2 Control Protocols").append("</b></p>");
        
        if (Switch.getSwitch().isProviderMode()) {
            sb.append("Configure Customer Bridge Protocol Data Unit: ").append(uniPorts.get(0).getCustomerBpduDispositionProviderMode().getLabel());
        }
        
        sb.append("<table cellpadding=\"2\" cellspacing=\"1\" border=\"1\" style=\"font-size:10px\">\n");
        sb.append("<tr border=\"1\"><th>Protocol</th>");
        
        for (SwitchPort sp : uniPorts) {
            sb.append("<th>");
            if (isAutoSwPortAssignmentSupported) {
                sb.append(sp.getInterfaceConnection().friendlyName);
            } else {
                sb.append(sp.toString());
            }
            sb.append("</th>");
        }
        sb.append("</tr>");
        
        /* Protocols */
        for (Integer protocol : Layer2ControlProtocol.getSupportedProtocols()) {
            sb.append("<tr border=\"1\"><td>");
            sb.append(Layer2ControlProtocol.getProtocolName(protocol.intValue()));
            sb.append("</td>");
            
            /* Control protocol for each port */
            for (SwitchPort unisp : uniPorts) {
                sb.append("<td>");
                sb.append(unisp.getControlProtocol().getDisposition(protocol.intValue()).getLabel());
                sb.append("</td>");
            }
            sb.append("</tr>");
        }
        
        sb.append("</table>");
        return sb.toString();
    }

    /**
     * @see Overviewable#getTasks()
     */
    @Override
    public String[] getTasks() {
        return null;
    }

    /**
     * @see AbstractOverviewComponent#getCommitFinishedInformation()
     */
    @Override
    public String getCommitFinishedInformation() {
        // Builds plain text from values read from the node again, not from the held edits, except
        // for the user-priority table, control protocol and connected interface; any exception is
        // logged and the text built so far is returned.
        boolean isAutoSwPortAssignmentSupported = EthernetUtil.isAutoSwPortAssignmentSupported();
        StringBuilder sb = new StringBuilder();

        try {
    
            MOID config = ((AttRef) load(moid, "SwitchPortsConfigAndStatus")).getMoid();
    
            Integer portId = (Integer) load(config, "PortID");
            AxxEnum portRole = (AxxEnum) load(config, "PortRole");
            String interfaceName = (String) load(config, "ConnectedInterfaceName");
    
            AxxEnum lagUsage = (AxxEnum) load(config, "LagUsage");
            String lagName = (String) load(config, "LagName");
            String moi = "" + portId;
            String mocMoi = (String) load(moid, "Label");
    
            if (lagUsage.value() == 2) { // LagMaster
                mocMoi = "LAG " + moi;
            } else if (lagUsage.value() == 3) { // LagSlave
                mocMoi = (String) load(moid, "Label");
            }
    
            sb.append(mocMoi);
            sb.append("\n");
    
            String portRoleTitle = isAutoSwPortAssignmentSupported ? "Role: " : "Port Role: ";
            sb.append(portRoleTitle + portRole.getLabel());
            sb.append("\n");
            sb.append("LAG Usage: " + lagUsage.getLabel());
            sb.append("\n");
            sb.append("LAG: " + lagName);
            sb.append("\n");
            if (!isAutoSwPortAssignmentSupported) {
                sb.append("Connected Interface Name: " + interfaceName);
                sb.append("\n");
            }
            MOID switchPortConfig = ((AttRef) load(moid, "SwitchPortsConfigAndStatus")).getMoid();
    
            if (isUni()) {
                MOID uni = ((AttRef) load(switchPortConfig, "SwitchPortConfig_UNI")).getMoid();
                MOID security = ((AttRef) load(uni, "SwitchPortSecurity")).getMoid();
                Long vlanIdForUntaggedFrames = (Long) load(uni, "PVidForUntaggedFrames");
                AxxEnum xbridge = (AxxEnum) load(switchPortConfig, "BridgeMode");
    
                AxxInteger maxFrameSize = (AxxInteger) load(uni, "MaxFrameSize");
                AxxInteger defaultUserPrio = (AxxInteger) load(uni, "DefaultUserPriority");
                AxxEnum trustPort = new AxxEnum(((AxxEnum) load(uni, "TrustedPort")).value(), "TRUSTED_PORT_V2");
                AxxBitInteger forbiddenEgressPorts = (AxxBitInteger) load(security, "ForbiddenEgressPorts");
    
                // The forbidden-egress bit value gets the SNMP resource's container id and the
                // "FORBIDDEN_EGRESS_PORTS_FACTORY" constraint before it is appended as text.
                ManagedResource resource = SnmpUtil.getSnmpResource();
                ContId containerId = new ContId(resource.getConstraintRepository().getId().getId());
                forbiddenEgressPorts.setContainerId(containerId);
                AxxValueConstraint con = ConstraintRepositoryImpl.getInstance(containerId).getConstraint(
                        "FORBIDDEN_EGRESS_PORTS_FACTORY");
                forbiddenEgressPorts.setDynamicConstraint(con);
    
                // Frame Type Admit is shown only when the bridge mode value is 4 or more.
                if (xbridge.value() >= 4) {
                    AxxEnum frameTypeAdmit = (AxxEnum) load(uni, "FrameTypeAdmit");
                    sb.append("Frame Type Admit: " + frameTypeAdmit.getLabel());
                    sb.append("\n");
                }
    
                if (!Switch.getSwitch().isProviderMode()) {
    
                    // A stored VLAN id of 0 is shown as "N/A"; provider mode only changes the
                    // label to S-VLAN.
                    sb.append("VLAN ID For Untagged Frames: "
                            + ((vlanIdForUntaggedFrames.longValue() == 0) ? "N/A" : vlanIdForUntaggedFrames));
                } else {
                    sb.append("S-VLAN ID For Untagged Frames: "
                            + ((vlanIdForUntaggedFrames.longValue() == 0) ? "N/A" : vlanIdForUntaggedFrames));
                }
                sb.append("\n");
                sb.append("Max Frame Size: " + maxFrameSize);
                sb.append("\n");
                sb.append("Default User Priority: " + defaultUserPrio);
                sb.append("\n");
                String trustedPortTitle = isAutoSwPortAssignmentSupported ? "Trusted Priority: " : "Trusted Port: ";
                sb.append(trustedPortTitle + trustPort.getLabel());
                sb.append("\n");
                String forbiddenEgressPortsTitle = isAutoSwPortAssignmentSupported ? "Forbidden Egress Interfaces: " : "Forbidden Egress Ports: ";
                sb.append(forbiddenEgressPortsTitle + forbiddenEgressPorts);
                sb.append("\n");
    
                if (controlProtocol != null) {
                    FinishedInformationGroup l2cp = new FinishedInformationGroup("Layer 2 Control Protocols");
                    for (Layer2ControlProtocol.Protocol p : controlProtocol) {
                        String name = p.getName() == null ? "null" : p.getName();
                        l2cp.add(name, p.getDisposition());
                    }
                    sb.append(l2cp.toString());
                }
            }
    
            // Storm-protection details are shown for UNI ports, and for other ports only when the
            // node reports INNI storm protection support.
            boolean isINNIStormProtectSupported = (Boolean) load(switchPortConfig, "INNIStormProtectionSupported");
    
            if (isUni() || isINNIStormProtectSupported) {
                AxxEnum macWhiteList = (AxxEnum) load(switchPortConfig, "SourceAddressWhiteList");
                MOID stormProtectionMulticast = ((AttRef) load(switchPortConfig, "StormProtectionMulticast")).getMoid();
                MOID stormProtectionMacDestinationLookupFailure = ((AttRef) load(switchPortConfig,
                        "StormProtectionMacDestinationLookupFailure")).getMoid();
                MOID stormProtectionBroadcast = ((AttRef) load(switchPortConfig, "StormProtectionBroadcast")).getMoid();
    
                AxxEnum multicastStormProtectionStatus = (AxxEnum) load(stormProtectionMulticast,
                        "MulticastStormProtectionStatus");
                AxxInteger multicastMaxBandwidth = (AxxInteger) load(stormProtectionMulticast, "MulticastMaxBandwidth");
    
                AxxEnum dlfStormProtectionStatus = (AxxEnum) load(stormProtectionMacDestinationLookupFailure,
                        "DlfStormProtectionStatus");
                AxxInteger dlfMaxBandwidth = (AxxInteger) load(stormProtectionMacDestinationLookupFailure,
                        "DlfMaxBandwidth");
    
                AxxEnum broadcastStormProtectionStatus = (AxxEnum) load(stormProtectionBroadcast,
                        "BroadcastStormProtectionStatus");
    
                AxxInteger broadcastMaxBandwidth = (AxxInteger) load(stormProtectionBroadcast, "BroadcastMaxBandwidth");
    
                sb.append("MAC White List: " + macWhiteList.getLabel());
                sb.append("\n");
                sb.append("Broadcast Storm Protection: " + broadcastStormProtectionStatus.getLabel());
                sb.append("\n");
                sb.append("Max Broadcast Bandwidth: " + broadcastMaxBandwidth);
    
                sb.append("\n");
                sb.append("Multicast Storm Protection: " + multicastStormProtectionStatus.getLabel());
                sb.append("\n");
                sb.append("Max Multicast Bandwidth: " + multicastMaxBandwidth);
                sb.append("\n");
                sb.append("Destination Look up Storm Protection: " + dlfStormProtectionStatus.getLabel());
                sb.append("\n");
                sb.append("Max Destination Look up Failure Bandwidth: " + dlfMaxBandwidth);
                sb.append("\n");
            }
    
            if (bandwidthProfileTarget.get().value() == 3) {
                sb.append("\n");
                sb.append(userPriorityPerBwProfile.get().getCommitFinishedInformation());
                sb.append("\n");
            }
    
            sb.append("\n");
            sb.append("Connected Interface");
            sb.append("\n");
            // The connected interface must resolve here; if it does not, the exception is caught
            // below and the text ends before this section.
            XanPort xp = interfaceConnection.get().getMainPort();
            sb.append(xp.getCommitFinishedInformation());
    
        } catch (OperationException e) {
            Logger.getLogger().warn(e);
        } catch (MBeanException e) {
            Logger.getLogger().warn(e);
        } catch (Exception e) {
            Logger.getLogger().warn(e);
        }
        return sb.toString();
    }
}
