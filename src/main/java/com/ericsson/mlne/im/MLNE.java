/*
 * Provides the abstract root managed object for a network element: its getters and setters read
 * and write element attributes through the SNMP resource, the management server and MgtUtil, and
 * they derive display values from them. onCreate must run first, because it sets snmpResource,
 * timeZoneData and the connection handler that the event callbacks and the time zone getters use.
 * Loop, test and wizard attributes are computed on each call by scanning interface tables, node
 * type checks and the NPU class. The NPU class name and the FAU attribute name are cached in
 * fields after their first successful lookup. Name changes, whether written here or noticed by the
 * checksum poller, also rewrite the desktop title and the stored login preferences.
 */
package com.ericsson.mlne.im;

import com.ericsson.mlcraft.common.discovery.MLNE_Loader;
import com.ericsson.mlcraft.common.session.InstallationModeHandler;
import com.ericsson.mlcraft.common.session.MLCraftConnectionHandler;
import com.ericsson.mlcraft.common.session.MLCraftConnectionHandlerImpl;
import com.ericsson.mlcraft.common.status.ActivitiesLoopsGroup;
import com.ericsson.mlcraft.common.status.ActivitiesOAMGroup;
import com.ericsson.mlcraft.common.status.ActivitiesSwUpgradeGroup;
import com.ericsson.mlcraft.common.status.ActivitiesTestsGroup;
import com.ericsson.mlcraft.common.topology.Poller;
import com.ericsson.mlcraft.common.topology.PollerEventHandler;
import com.ericsson.mlcraft.common.util.BITS_BitSet;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.FtpUtil;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.UserRoleUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.common.util.cache.EntPhysicalCacheManager;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlne.im.common.misc.ITimeZoneData;
import com.ericsson.mlne.im.common.misc.TimeZoneData;
import com.ericsson.mlne.im.common.software.ModuleSoftwareVerifier;
import com.ericsson.mlne.im.common.software.RevisionStatus;
import com.ericsson.mlne.im.constants.RadixEnum;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;
import com.ericsson.mlne.utils.AcsiiCodeConverter;
import com.ericsson.mlne.utils.E1Comparator;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.dravivio.client.gui.Desktop;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.OSUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.ApplicationException;
import no.dravivio.common.prefs.LoginPreferenceUtils;
import no.dravivio.common.util.AxxDateFormat;
import no.dravivio.common.val.AxxEditableEnum;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxString;
import no.dravivio.common.val.InOrderAxxEnumConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpProperties;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.EquipmentRoot;
import no.dravivio.im.SignatureUtil;
import no.dravivio.im.common.ByteArray;
import no.dravivio.im.common.IPAddress;
import no.dravivio.im.common.IPv6Address;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributeNotFoundException;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;
import no.dravivio.mgt.relation.RelationResult;

/**
 * Abstract base for element roots: each subclass must supply getType(). The fields that onCreate
 * fills are shared by most getters, so none of those getters should be called before onCreate has
 * run.
 */
public abstract class MLNE extends EquipmentRoot implements ITimeZoneData {

    public static final String ATTR_NE_ALARM_STATUS = "NEAlarmStatus";

    public static final String ATTR_BOARD_SOFTWARE_TABLE = "BoardSoftwareTable";

    public static final String ATTR_BOARD_HARDWARE_TABLE = "BoardHardwareTable";

    /**
     * Compared with DCNLoopbackAddress in getHostInterfaceIPv4; an address equal to this is
     * treated as no loopback configured, so the host interface is then looked up on the LAN side.
     */
    protected static final String ZERO_IP = "0.0.0.0";

    protected static final String NE_STATUS_GROUP_ID = "NE_STATUS_GROUP_ID";

    protected static final String NE_ALARM_GROUP_ID = "NE_ALARM_GROUP_ID";

    protected static final String LFN_RADIOS_GROUP_ID = "LFN_RADIOS_GROUP";

    protected static final String ATTR_NTP_STATUS = "NTPStatus";

    protected static final String ATTR_SNMP_MANAGER_TABLE = "SNMPManagerTable";

    protected static final String ATTR_IP_ROUTING_TABLE = "IPRoutingTable";

    // Board mib
    protected static final String SNMP_BOARD_MINI_PRODUCT_NUMBER = "xfSwBoardMinProductNumber";

    protected static final String SNMP_BOARD_PRODUCT_REVISION = "xfSwBoardRevision";

    // capability mibs
    protected static final String MIB_XF_CAPABILITY_TABLE_NAME = "xfCapabilityTable";

    protected static final String MIB_XF_CAPABILITY_NAME = "xfCapabilityName";

    protected static final String MIB_XF_CAPABILITY_VALUE = "xfCapabilityValue";

    /**
     * FAU admin status exists under one of two attribute names. They are probed in this order,
     * no-slot first and slot 1 second, and the name that answers is kept in fauAttrCache.
     */
    protected static final String ATTR_FAU_IN_NO_SLOT = "FAUAdminStatusNoSlot";

    protected static final String ATTR_FAU_IN_SLOT_1 = "FAUAdminStatusSlot1";

    public static final String ATTR_LOAD_MODULE_UPGRADE_TABLE = "LoadModuleUpgradeTable";

    protected static final String ACTIVITIES_SW_UPGRADE_GROUP_ID = "ACTIVITIES_SW_UPGRADE_GROUP";

    protected static final String ACTIVITIES_LOOPS_GROUP_ID = "ACTIVITIES_LOOPS_GROUP";

    protected static final String ACTIVITIES_TESTS_GROUP_ID = "ACTIVITIES_TESTS_GROUP";

    protected static final String ACTIVITIES_OAM_GROUP_ID = "ACTIVITIES_OAM_GROUP";

    protected static final String ACTIVITIES_LOOPS_TEXT_GROUP_ID = "ACTIVITIES_LOOPS_TEXT_GROUP";

    protected static final String ACTIVITIES_TESTS_TEXT_GROUP_ID = "ACTIVITIES_TESTS_TEXT_GROUP";

    /**
     * Kept only in this client object and never written to the element. It starts false, so the
     * temporary-server path is the default until the user picks otherwise.
     */
    private Boolean useUploadFtpServer = Boolean.FALSE;

    /**
     * Created and started in onCreate. The connection and authentication callbacks call it without
     * a null check, so they rely on onCreate having run; getTrapId does check for null.
     */
    private MLCraftConnectionHandler connHandler;

    protected static final String X1_RUNNING_TESTS_GROUP_ID = "X1_RUNNING_TESTS_GROUP";

    protected static final String X1_RECENT_TESTS_GROUP_ID = "X1_RECENT_TESTS_GROUP";

    protected static final int TESTTYPE_RUNNING = 1;

    protected static final int TESTTYPE_RECENT = 2;
    
    /**
     * Constraint name shared by the loop getters' results, where 1 means enabled and 2 means
     * disabled.
     */
    private final String CONSTRAINT_ENABLE_STAUTS = "ENABLE_STATUS_F";
    
    private final int E1_LOOPS_DISABLE = 2; // AxxEnum{disable(2)};

    private final int E1_LOOPS_ENABLE = 1; // AxxEnum{enable(1)};

    /**
     * Bit position read from MmuCapabilityBits in getIsTDMSupported.
     */
    private static final int TDM_SUPPORT_INDEX = 0;
    
    /**
     * LoopbackConfig values matched by getLineLoop (3) and getLocalLoop (5); any other value
     * counts as no loop for those two getters.
     */
    private static final int DSX1_LINE_LOOP = 3;/*
                                                 * the loop back is looped
                                                 * towards line
                                                 */

    private static final int DSX1_INWARD_LOOP = 5;/*
                                                   * the loop back is looped
                                                   * inward
                                                   */

    private Poller neNamePoller;

    /**
     * Passed to Poller.setPollingInterval just after the name poller starts.
     */
    private static final Integer NE_NAME_POLL_INTERVAL = 30;

    /**
     * SNMP table and column names: getHostLanIf and getHostIPv6LanIf search these columns for the
     * host address.
     */
    private static final String DNC_ETHERNET_CONFIG_TABLE = "xfDcnEthernetConfigTable";

    private static final String DNC_ETHERNET_CONFIG_ADDRESS = "xfDcnEthernetConfigIpAddr";

    private static final String DNC_IPV6_ETHERNET_CONFIG_TABLE = "xfDcnIPv6EthernetConfigTable";

    private static final String DNC_IPV6_ETHERNET_CONFIG_ADDRESS = "xfDcnIPv6EthernetConfigIpAddr";

    /**
     * Static, so one map is shared by every instance. It maps the NTP status attribute to bit
     * position 0 for BitsWrap.getSeveritiesfromBits in getDcnNTPStatus.
     */
    private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();
    {
        // This is an instance initializer, not a static one, so the put runs on every
        // construction; it stores the same key and value each time, and the map keeps a single
        // entry.
        attributeToPosMapper.put(ATTR_NTP_STATUS, 0);
    }

    protected ActivitiesSwUpgradeGroup activitiesSwUpgradeGroup;

    protected ActivitiesLoopsGroup activitiesLoopsGroup;

    protected ActivitiesTestsGroup activitiesTestsGroup;

    protected ActivitiesOAMGroup activitiesOAMGroup;

    /**
     * Start as null here; nothing in this class assigns them.
     */
    protected IAttributeGroupHelper x1RunningTestsGroup = null;

    protected IAttributeGroupHelper x1RecentTestsGroup = null;

    protected static Logger log = Logger.getLogger();

    private static final int LOOPS_DISABLE = 2;

    private static final int LOOPS_ENABLE = 1;

    /**
     * Name of the attribute that holds the TableRef whose rows getConnectionLoop scans.
     */
    private final String E1LOOPS_TABLE = "E1LoopsTable";

    // NPU classes for which the Ethernet wizards are offered
    protected ArrayList<String> ethWizardSupportedNpus = new ArrayList<String>() {
        {
            // Entries are fully qualified class names, matched by exact string equality against
            // getNpuClassName() in isNpuWizardSupported. A subclass of one of these NPU classes
            // does not match unless its own name is listed.
            add("com.ericsson.mlne.im.barebone.npu.NPU1_C");
            add("com.ericsson.mlne.im.barebone.npu.NPU1_D");
            add("com.ericsson.mlne.im.barebone.npu.NPU3_B");
            add("com.ericsson.mlne.im.barebone.npu.NPU3_C");
            add("com.ericsson.mlne.im.barebone.npu.CN_710");
            add("com.ericsson.mlne.im.barebone.npu.CN_810");
            add("com.ericsson.mlne.im.barebone.npu.NPU3_D");
            add("com.ericsson.mlne.im.barebone.npu.NPU_1001");
            add("com.ericsson.mlne.im.barebone.npu.CN_810_R2");
            add("com.ericsson.mlne.im.barebone.npu.NPU_1002");
            add("com.ericsson.mlne.im.barebone.npu.NPU_1003");
            add("com.ericsson.mlne.im.barebone.npu.PNM_1001");
            add("com.ericsson.mlne.im.barebone.npu.CN_ML6651");
            add("com.ericsson.mlne.im.barebone.npu.CN_ML6366");
        }
    };

    public MLNE(MBeanInfo info) {
        // The base constructor receives the MBeanInfo. enableAVC is called here, before onCreate
        // and before any of the sendAVC calls in this class.
        super(info);
        enableAVC();
    }

    /**
     * Returns the inherited moid; setIPv6HostAddress uses it for the SecurityFeature write-access
     * check.
     */
    protected MOID getNeMoid() {
        return moid;
    }

    @Override
    public void onCreate() {
        // super.onCreate() comes first because the casts below read the resource it prepares; if
        // that resource is not an SnmpResource, the cast throws and creation stops.
        super.onCreate();
        snmpResource = (SnmpResource)resource;
        // The time zone getters all go through this object, so they need onCreate to have run.
        timeZoneData = new TimeZoneData(snmpResource);
        
        //Run connection monitor thread
        connHandler = new MLCraftConnectionHandlerImpl((SnmpResource) resource);
        // The handler is started on the resource and then registered as its shutdown listener, so
        // it is told when the resource shuts down.
        connHandler.startConnection(resource);
        resource.addShutdownListener(connHandler);
        
        // MOID of the software upgrade MBean on this element's resource id.
        MOID suMoid = new MOID("com.ericsson.mlne.im.common.software.upgrade.SoftwareUpgrade", "SoftwareUpgrade.eqroot", resource.getRID());
        try {
            // The State value is discarded; only the read is made. Its failures are logged and do
            // not stop creation.
            context.getManagementServer().getAttribute(suMoid, "State");
        } catch (OperationException e) {
            log.error(e);
        } catch (MBeanException e) {
            log.error(e);
        }
        
        // Obtains the poller by name, attaches the checksum-based name handler, starts it, and
        // then sets its interval.
        neNamePoller = Poller.Instance("MLNENamePoller");
        neNamePoller.addEventHandler(new MLNENameChangeEventHandler());
        neNamePoller.start();
        neNamePoller.setPollingInterval(NE_NAME_POLL_INTERVAL);
    }
    
    //trap idx used for applications
    public String getTrapId() {
        // Returns an empty string until onCreate has created the handler; after that it returns
        // the handler's host trap index.
        String retVal = "";
        if (connHandler != null) {
            return connHandler.getHostTrapIdx();
        }
        return retVal;
    }

    /**
     * @return AxxEnum enabled if any X1 interface has a line loop, otherwise disabled
     */

    public AxxEnum getLineLoop() {
        AxxEnum result = new AxxEnum(2, CONSTRAINT_ENABLE_STAUTS);
        String oid = "ifEntry:";
        String[] toClasses = { "com.ericsson.mlne.im.common.interfaces.X1" };
        MOIDList moids = RelationSearchUtil.getChildren(IMUtil.getInstance().getNe(
                new MOID(null, "eqroot", this.moid.getResourceId())), toClasses, 5);
        for (MOID moid : moids) {
            MOID e1LoopsTable = new MOID("com.ericsson.mlne.im.E1LoopsTable", oid + moid.getObjectId().getId().substring(
                    moid.getObjectId().getId().lastIndexOf(":") + 1), moid.getResourceId());
            Object value = resource.getAttribute(e1LoopsTable, "LoopbackConfig");
            if (value != null && (Integer) value == MLNE.DSX1_LINE_LOOP) {
                result.setValue(1);
                break;
            }
        }
        return result;
    }

    /**
     * Same scan as getLineLoop, but it matches LoopbackConfig value 5 (inward loop) instead of 3.
     */
    public AxxEnum getLocalLoop() {
        AxxEnum result = new AxxEnum(2, CONSTRAINT_ENABLE_STAUTS);
        String oid = "ifEntry:";
        String[] toClasses = { "com.ericsson.mlne.im.common.interfaces.X1" };
        MOIDList moids = RelationSearchUtil.getChildren(IMUtil.getInstance().getNe(
                new MOID(null, "eqroot", this.moid.getResourceId())), toClasses, 5);
        for (MOID moid : moids) {
            MOID e1LoopsTable = new MOID("com.ericsson.mlne.im.E1LoopsTable", oid + moid.getObjectId().getId().substring(
                    moid.getObjectId().getId().lastIndexOf(":") + 1), moid.getResourceId());
            Object value = resource.getAttribute(e1LoopsTable, "LoopbackConfig");
            if (value != null && (Integer) value == MLNE.DSX1_INWARD_LOOP) {
                result.setValue(1);
                break;
            }
        }
        return result;
    }

    @Override
    protected void onConnectionEvent(boolean connectionLost, boolean reboot) {
        // The base class handles the event first. The handler is then told of a disconnect, or of
        // a connect together with the reboot flag, which is passed on only on reconnect.
        super.onConnectionEvent(connectionLost, reboot);
        if (connectionLost) {
            connHandler.neDisconnected(resource);
        } else {
            connHandler.neConnected(resource, reboot);
        }
    }

    @Override
    protected void onAutenticationEvent(boolean authenticationError, boolean reboot) {
        // An authentication error is handled like a disconnect; a successful authentication does
        // not notify the handler, so reconnection reaches it only through onConnectionEvent.
        super.onAutenticationEvent(authenticationError, reboot);
        if (authenticationError) {
            connHandler.neDisconnected(resource);
        }
    }

    /**
     * @return AxxEnum enabled if any E1 interface has a connection loop, otherwise disabled
     */
    public AxxEnum getConnectionLoop() {
        // Uses the rows of the E1 loops table itself rather than a relation search. Each row's id
        // suffix after the last colon is rebuilt into "ifEntry:<n>", and its ConnectionLoop is
        // read. The first value of 1 sets enabled and stops the scan. Any exception, including one
        // from unboxing a null read, is logged and ends the scan with the result as it stands at
        // that point.
        AxxEnum result = new AxxEnum(E1_LOOPS_DISABLE, CONSTRAINT_ENABLE_STAUTS);
        TableRef loopsTableRef = (TableRef) getAttribute(E1LOOPS_TABLE);
        try {
            MOID[] rows = ((AxxMBTableMBean) MBeanProxy.createInstance(loopsTableRef.getMoid(), context
                    .getManagementServer())).getRows();
            String oid = "ifEntry:";
            for (MOID moid : rows) {
                MOID e1LoopsTable = new MOID("com.ericsson.mlne.im.E1LoopsTable", oid + moid.getObjectId().getId().substring(
                        moid.getObjectId().getId().lastIndexOf(":") + 1), moid.getResourceId());
                Integer value = (Integer) resource.getAttribute(e1LoopsTable, "ConnectionLoop");
                if (value == E1_LOOPS_ENABLE) {
                    result.setValue(E1_LOOPS_ENABLE);
                    break;
                }
            }
        } catch (Exception e) {
            log.error(e);
        }
        return result;
    }

    public enum MlcWizardTypes {
        /**
         * EMPTY is placed in every set returned by getSupportedWizardTypes.
         */
        EMPTY, ETH_LAYER1_WIZARD, ETH_LAYER2_WIZARD, DCN_WIZARD, ETH_WIZARD;
    }

    /**
     * @return list of available wizards for this NE.
     */
    public EnumSet<MlcWizardTypes> getSupportedWizardTypes() {
        // EMPTY is always present. When the combined Ethernet wizard applies, the method returns
        // at once, so the layer 1 and layer 2 entries are never added with it. Example: a non-view
        // user on a listed NPU, outside installation mode, with improved L1 not supported, gets
        // {EMPTY, ETH_LAYER1_WIZARD, ETH_LAYER2_WIZARD}; with improved L1 supported, the same user
        // gets {EMPTY, ETH_WIZARD}.
        final EnumSet<MlcWizardTypes> suppritedWizardTypes = EnumSet.of(MlcWizardTypes.EMPTY);
        if (isEthernetWizardMenuSupported()) {
            suppritedWizardTypes.add(MlcWizardTypes.ETH_WIZARD);
            return suppritedWizardTypes;
        }
        if (isLayer1WizardMenuSupported()) {
            suppritedWizardTypes.add(MlcWizardTypes.ETH_LAYER1_WIZARD);
        }
        if (isLayer2WizardMenuSupported()) {
            suppritedWizardTypes.add(MlcWizardTypes.ETH_LAYER2_WIZARD);
        }
        return suppritedWizardTypes;
    }

    /**
     * Return true if:
     * (isEthWizardMenuVisible() && isSupportedNpu && (!improvedL1Supported))
     */
    private Boolean isLayer1WizardMenuSupported() {
        // Passes a shallow copy, so isNpuWizardSupported never receives the field itself. The
        // improved-L1 condition is the opposite of the one in isEthernetWizardMenuSupported, so
        // the layer 1 wizard and the combined wizard exclude each other.
        final ArrayList<String> layer1WizardSupportedNpus = (ArrayList<String>) ethWizardSupportedNpus.clone();
        return isEthWizardMenuVisible() && isNpuWizardSupported(layer1WizardSupportedNpus)
                && (!EthernetUtil.isImprovedL1Supported());
    }

    /**
     * Return True if:
     * (isEthWizardMenuVisible() && isSupportedNpu)
     */
    private Boolean isLayer2WizardMenuSupported() {
        final ArrayList<String> layer2WizardSupportedNpus = (ArrayList<String>) ethWizardSupportedNpus.clone();
        return isEthWizardMenuVisible() && isNpuWizardSupported(layer2WizardSupportedNpus);
    }

    /**
     * Return True if:
     * (isLayer2SupportedNpu && isImprovedL1Supported)
     */
    protected Boolean isEthernetWizardMenuSupported() {
        // Both operands read the element again on each call: isLayer2WizardMenuSupported queries
        // the NPU and the installation mode, and EthernetUtil is asked about improved L1 support.
        return isLayer2WizardMenuSupported() && EthernetUtil.isImprovedL1Supported();
    }

    /**
     * False for view users whatever the node type. Otherwise any one of the TN, CN710, CN810,
     * CN810_R2 or ML6651 checks is enough.
     */
    private boolean isEthWizardMenuVisible() {
        // do not assign 'ethernetmedia' level to view user
        return (!isViewUser()) && (isNodeTN() || isNodeCN710() || isNodeCN810() || isNodeCN810_R2() || MLNEUtil.isType(NodeType.ML6651));
    }

    /**
     * Returns true when the node is not in installation mode and its NPU class
     * is in the given list.
     */
    private boolean isNpuWizardSupported(final ArrayList<String> wizardSupportedNpuClasses) {
        // A failure to read the installation mode is logged and treated as not being in
        // installation mode, so the NPU check still decides. If getNpuClassName() returns null,
        // contains() is false and no wizard is offered.
        final InstallationModeHandler installationModeHandler = new InstallationModeHandler(moid.getResourceId());
        boolean isInstallationMode = false;
        try {
            isInstallationMode = installationModeHandler.isMltnOrCnR2InstallationMode();
        } catch (MBeanException e) {
            log.error(e);
        }
        return (!isInstallationMode) ? wizardSupportedNpuClasses.contains(getNpuClassName()) : false;
    }

    public Boolean getBackplaneInfoVisible() {
        return !MMUUtil.isCNX10Release2(moid);
    }

    public String getIsCLISupported() {
        // Returned as the string "true" or "false" rather than a Boolean.
        return isNodeTN() ? "true" : "false";
    }

    public AxxEditableEnum getAutomaticBackup() throws Exception {
        Integer ftpManagerSupported = null;
        // FtpVersion decides between two attribute sets. A read that is not an Integer, null
        // included, leaves the version null, and the legacy AutomaticBackup attribute is then
        // used.
        Object o = resource.getAttribute(moid, "FtpVersion");
        if (o instanceof Integer) {
            ftpManagerSupported = (Integer) o;
        }

        // 1.ftpManagerSupported support. 2.support remote ftp server;
        if (ftpManagerSupported != null && ftpManagerSupported.intValue() >= 2) {
            // Reads index, alias and address for up to 999 FTP configuration rows. Each row
            // becomes one choice keyed by its own index, labelled alias, a space, then the address
            // in parentheses.
            SnmpTable ftpManagerTable = snmpResource.getAdapter().getTable(
                    "xfDcnFTPConfigEntry", new String[] { "xfDcnFTPConfigIndex", "xfDcnFTPConfigAlias", "xfDcnFTPConfigAddress" },
                    999, null);

            // for example:
            // <0:disabled>
            // <1:site1(203.0.113.1)>
            // <2:site2(203.0.113.2)>
            AxxEnumConstraint ftpServerList = new AxxEnumConstraint();
            // Choice 0 stands for "disabled". setAutomaticBackup gives 0 the same meaning, so a
            // value read here can be written back unchanged.
            ftpServerList.addValue(0, "disabled", null);
            for (int i = 0; i < ftpManagerTable.getRowCount(); i++) {
                Integer index = (Integer) ftpManagerTable.getValueAt(i, "xfDcnFTPConfigIndex");
                String siteName = (String) ftpManagerTable.getValueAt(i, "xfDcnFTPConfigAlias");
                String address = (String) ftpManagerTable.getValueAt(i, "xfDcnFTPConfigAddress");
                ftpServerList.addValue(index.intValue(), siteName + " (" + address + ")", null);
            }

            // disabled: ConfigSaveBackUpEnable == 3
            Integer configSaveBackUpEnable = (Integer) resource.getAttribute(moid, "ConfigSaveBackUpEnable");
            if (configSaveBackUpEnable == 3) {
                // disabled
                return new AxxEditableEnum(0, ftpServerList);
            }

            // With backup enabled, the selection is the active FTP entry's index, which matches
            // one of the row keys added above.
            Integer configSaveBackUpActiveFTP = (Integer) resource.getAttribute(moid, "ConfigSaveBackUpActiveFTP");
            return new AxxEditableEnum(configSaveBackUpActiveFTP.intValue(), ftpServerList);
        }

        // Legacy path: the AutomaticBackup value is shown with the AUTOMATIC_BACKUP constraint and
        // no list of FTP servers.
        AxxEnum enumValue = new AxxEnum(((Integer) resource.getAttribute(moid, "AutomaticBackup")).intValue(), "AUTOMATIC_BACKUP");
        return new AxxEditableEnum(enumValue);
    }

    public void setAutomaticBackup(AxxEnum backUpActiveFTP) {
        // Mirrors getAutomaticBackup. A missing or non-Integer FtpVersion is treated like version
        // 1.
        Integer ftpManagerSupported = null;
        Object o = resource.getAttribute(moid, "FtpVersion");
        if (o instanceof Integer) {
            ftpManagerSupported = (Integer) o;
        }
        Integer activeFTP = (Integer) backUpActiveFTP.getValue();
        // Negative values are rejected for both FTP versions before anything is written.
        if (activeFTP.intValue() < 0) {
            throw new ApplicationException("Can't set the invalid BackUpActiveFTP");
        }
        // Legacy path accepts 0..3. Example: 2 writes AutomaticBackup 2, 0 writes 3 (disabled),
        // and 4 is rejected.
        if (ftpManagerSupported == null || ftpManagerSupported.intValue() == 1) {
            if (activeFTP.intValue() > 3) {
                throw new ApplicationException("Can't set the invalid BackUpActiveFTP");
            }
            // To guarantee backward compatible
            if (activeFTP.intValue() == 0) {
                // disabled
                resource.setAttribute(moid, "AutomaticBackup", 3);
            } else {
                resource.setAttribute(moid, "AutomaticBackup", activeFTP);
            }
        } else {
            // To guarantee backward compatible
            if (activeFTP.intValue() == 0) {
                // disabled
                resource.setAttribute(moid, "ConfigSaveBackUpEnable", 3);
            } else {
                // Backup is enabled (4) before the active entry is written, so the two values are
                // set in two separate writes in that order. Example: 2 writes
                // ConfigSaveBackUpEnable 4 and then ConfigSaveBackUpActiveFTP 2.
                resource.setAttribute(moid, "ConfigSaveBackUpEnable", 4);
                resource.setAttribute(moid, "ConfigSaveBackUpActiveFTP", activeFTP);
            }
        }
    }

    public AxxEnum getDcnNTPStatus() {
        int val = 0;
        String configStatus = null;
        String[] attributes = { ATTR_NTP_STATUS };
        // Value 4 is the result when neither branch below replaces it, for example when no NTP
        // server address is defined.
        AxxEnum dcnNTPStatus = new AxxEnum(4,"NTP_SERVICE_STATUS");
        Boolean ntpAuthSupported = false;
        try {
            // A failed read is printed and leaves the flag false, so the DCN path below is taken.
            ntpAuthSupported = (Boolean) MgtUtil.getInstance().getAttribute(moid, "NTPService.NTPAuthSupported");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // With NTP authentication supported, the result is a one-entry enum: value 1, labelled
        // with the ServiceStatus text after colon-separated code conversion. If that read fails,
        // the label is built from an empty string.
        if (ntpAuthSupported) {
            String ntpServiceStatus = "";
            try {
                ntpServiceStatus = (String) MgtUtil.getInstance().getAttribute(moid, "NTPService.ServiceStatus");
            } catch (Exception e) {
                Logger.getLogger().warn(e);
            }
            AxxEnumConstraint ntpStatusConstraint = new AxxEnumConstraint();
            ntpStatusConstraint.addValue(1, convert2ReadableStrIfAsciiCodeStr(ntpServiceStatus), null);
            return new AxxEnum(1, ntpStatusConstraint);
        }
        // Without authentication support, a status is derived only when an NTP server is defined
        // and DcnNTPAddress reads back non-empty.
        if (getIsNTPServerDefined()) {
            try {
                configStatus = (String) getContext().getManagementServer().getAttribute(moid, "DcnNTPAddress");
            } catch (OperationException e) {
                log.error(e);
            } catch (MBeanException e) {
                log.error(e);
            }
            if (configStatus != null && configStatus.length() > 0) {
                ByteArray bits = (ByteArray) resourceGetAttribute(getId(), "DcnNTPStatus");
                // The DcnNTPStatus bits are decoded for the single NTP status attribute at bit
                // position 0 of attributeToPosMapper, under the XF_SEVERITY constraint; a null
                // result keeps the default of 4.
                AttributeList result = BitsWrap.getSeveritiesfromBits(attributes, bits, attributeToPosMapper, "XF_SEVERITY");
                if (result != null) {
                    val = ((AxxEnum) result.getValue(ATTR_NTP_STATUS)).value();
                    dcnNTPStatus = new AxxEnum(val,"NTP_SERVICE_STATUS");
                }
            }
       }
        return dcnNTPStatus;
    }

    public AxxEnum getSwGlobalState() {
        // The whole BITS value must equal one of the patterns below exactly. The integer next to
        // each pattern becomes the SW_GLOBAL_STATE enum value.
        ByteArray bits = (ByteArray) resourceGetAttribute(getId(), "SwGlobalState");
        Hashtable<BITS_BitSet, Integer> mapper = new Hashtable<BITS_BitSet, Integer>();
        mapper.put(new BITS_BitSet(new byte[] { (byte) 0x80 }), new Integer(0));
        mapper.put(new BITS_BitSet(new byte[] { (byte) 0x40 }), new Integer(1));
        mapper.put(new BITS_BitSet(new byte[] { (byte) 0x20 }), new Integer(2));
        mapper.put(new BITS_BitSet(new byte[] { (byte) 0x21 }), new Integer(7));
        mapper.put(new BITS_BitSet(new byte[] { (byte) 0x10 }), new Integer(3));
        mapper.put(new BITS_BitSet(new byte[] { (byte) 0x11 }), new Integer(3));
        mapper.put(new BITS_BitSet(new byte[] { (byte) 0x08 }), new Integer(4));
        mapper.put(new BITS_BitSet(new byte[] { (byte) 0x04 }), new Integer(5));
        mapper.put(new BITS_BitSet(new byte[] { (byte) 0x05 }), new Integer(7));
        mapper.put(new BITS_BitSet(new byte[] { (byte) 0x02 }), new Integer(6));
        mapper.put(new BITS_BitSet(new byte[] { (byte) 0x03 }), new Integer(6));
        mapper.put(new BITS_BitSet(new byte[] { (byte) 0x01 }), new Integer(7));
        mapper.put(new BITS_BitSet(new byte[] { (byte) 0x00, (byte) 0x80 }), new Integer(8));
        mapper.put(new BITS_BitSet(new byte[] { (byte) 0x01, (byte) 0x40 }), new Integer(7));
        mapper.put(new BITS_BitSet(new byte[] { (byte) 0x00, (byte) 0x40 }), new Integer(9));
        try {
            // A pattern missing from the table makes get() return null, and the unboxing then
            // throws; that exception, or any other in this block, makes the method return null
            // instead of an enum.
            int enumVal = (mapper.get(new BITS_BitSet(bits))).intValue();
            return new AxxEnum(enumVal, "SW_GLOBAL_STATE");
        } catch (Exception e) {
            return null;
        }
    }
    
    private String convert2ReadableStrIfAsciiCodeStr(String originalStr) {
        // Splits on ':'. Text without a colon, including an empty string, gives one element and is
        // returned unchanged. Two or more parts are passed to AcsiiCodeConverter as codes in
        // hexadecimal radix.
        String[] asciiStringArr = originalStr.split(":");
        if (asciiStringArr.length > 1) {
            return AcsiiCodeConverter.convert2ReadableStrFromAsciiCodeStrArray(asciiStringArr, RadixEnum.Hex.getIntValue());
        }
        return originalStr;
    }

    /**
     * Should we display dcn ntp (snmp connection status to ntp server)?
     */
    public boolean getIsNTPServerDefined() {
        // A failed read is logged and keeps the empty default, which gives false; any non-empty
        // address gives true.
        String ntpServer = "";
        try {
            ntpServer = (String) getContext().getManagementServer().getAttribute(moid, "DcnNTPAddress");
        } catch (OperationException e) {
            log.error(e);
        } catch (MBeanException e) {
            log.error(e);
        }
        return (ntpServer.length() == 0) ? false : true;
    }

    public String getIsWindows() {
        // Returned as a string for use alongside the other string flags.
        return OSUtil.isWindows() ? "true" : "false";
    }

    public String getIsSftpSupported() {
        String isSftpSupported = "false";
        try {
            // Through MgtUtil the version is expected as an AxxEnum. A value of 3 or more gives
            // "true"; any other type, or a failure, gives "false".
            Object obj = MgtUtil.getInstance().getAttribute(moid, "FtpVersion");
            if (obj instanceof AxxEnum) {
                AxxEnum axxEnum = (AxxEnum)obj;
                int intValue = axxEnum.value();
                if (intValue >= 3) {
                    isSftpSupported = "true";
                }
            }
        } catch (Exception e) {
            log.error(e);
        }
        return isSftpSupported;
    }

    public String getCurrentCLIProtocol() {
        AxxEnum cliProt = null;
        // "Telnet" is kept on any failure, including a null or non-enum value; the exception is
        // dropped without logging.
        String currentProt = "Telnet"; // for TN
        try {
            cliProt = (AxxEnum) MgtUtil.getInstance().getAttribute(moid, "ProtocolSettingsCLIProtocol");
            currentProt = cliProt.getLabel();
        } catch (Exception e) {
        }
        return currentProt;
    }

    public String getEncryptionLevel() {
        Integer variant = (Integer) 0;
        try {
            // A failed read is logged and leaves 0, which gives the empty string.
            variant = (Integer) (MgtUtil.getInstance().getAttribute(moid, "SecurityVariant"));
        } catch (Exception e) {
            log.error(e);
        }

        // Only variants 3 ("weak") and 4 ("strong") have a label; any other value gives "".
        if (variant == 3) {
            return "weak";
        }
        if (variant == 4) {
            return "strong";
        }
        return "";
    }

    private boolean isNodeTN() {
        // Uses the resource returned by SnmpUtil.getSnmpResource() rather than this object's
        // resource field, and compares its node type signature with a fixed string.
        SnmpAdapter adapter = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
        String nodeType = SignatureUtil.getNodeTypeSignature(adapter);
        return "MINI-LINK Traffic Node".equals(nodeType);
    }

    /**
     * Get NPU on MO and check if it is CN710
     * 
     * @return
     */
    private boolean isNodeCN710() {
        // Get NE MOID and check NPU on NE
        MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", moid.getResourceId()));
        // Each CN check looks up the NE MOID from the "eqroot" root of this resource id; MMUUtil
        // then decides from that NE's NPU.
        return MMUUtil.isCN710(neMoid);
    }

    /**
     * Get NPU on MO and check if it is CN810
     * 
     * @return
     */
    private boolean isNodeCN810() {
        // Get NE MOID and check NPU on NE
        MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", moid.getResourceId()));
        return MMUUtil.isCN810(neMoid);
    }

    /**
     * Get NPU on MO and check if it is CN810_R2
     * 
     * @return
     */
    private boolean isNodeCN810_R2() {
        // Get NE MOID and check NPU on NE
        MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", moid.getResourceId()));
        return MMUUtil.isCN810_R2(neMoid);
    }

    /**
     * @return <code>true</code> if the equipment is an ML66 node
     */
    public boolean getIsML66() {
        // Asks MLNEUtil with no reference to this object's resource.
        return MLNEUtil.isML66();
    }

    // Cache the npuClass instead of looking for it each time it is used
    private String npuClass = null;

    protected String getNpuClassName() {
        // Only a non-null class name is cached; if no module is found, the query runs again on the
        // next call.
        if (npuClass != null) {
            return npuClass;
        }
        long npuIndex = Util.getNpuIndex();
        // Matches any Module whose object id ends in ":" followed by the NPU index on this
        // resource. Example: NPU index 1 gives the pattern "*:1", and the first match's class name
        // is used.
        final MOID searchNpuMoid = new MOID("com.ericsson.mlne.im.common.physical.Module", "*:" + npuIndex, resource.getRID());
        final MOIDList npuList = context.getManagementServer().queryMBeans(searchNpuMoid);
        if (!npuList.isEmpty()) {
            npuClass = npuList.get(0).getClassname();
        }
        return npuClass;
    }

    protected boolean isViewUser() {
        // The initial true is always overwritten. The result is whether the feature named by the
        // $GUEST_USER_FEATURE translation is enabled.
        boolean isAllReadOnly = true;
        final String viewUserFeature = TranslationManager.getInstance().getString("$GUEST_USER_FEATURE");
        isAllReadOnly = MgtUtil.getInstance().isFeatureEnabled(viewUserFeature);
        return isAllReadOnly;
    }

    public Integer getSNMPErrStatusVariant() {

        // A null read is returned as 0, never as null.
        Integer variant = (Integer) resource.getAttribute(moid, "SNMPErrStatusVariant");
        if (variant == null) {
            return new Integer(0);
        }
        return variant;
    }

    /**
     * Indicates the current NE name
     */
    public String getName() {
        // The name is refreshed only while connected; otherwise the last value stored in the name
        // field is returned, which is null if no connected read has happened yet.
        if (resource.isConnected()) {
            String newName = (String) resource.getAttribute(moid, "Name");
            //update title bar if NE name has changed
            if (newName != null && newName.length() > 0) {
                if (!IPAddress.validate(newName)) {
                    //Name is not an IP address, update title bar
                    if (Desktop.getInstance() != null) {
                        String desktopTitleOld = Desktop.getInstance().getTitle();
                        String[] tmp = desktopTitleOld.split(" - ");
                        // The title is rewritten only when it has exactly three " - " parts and
                        // the first part differs. Example: "A - B - C" with the new name "N"
                        // becomes "N - B - C".
                        if (tmp.length==3 && !tmp[0].equals(newName)) {
                            tmp[0] = newName;
                            Desktop.getInstance().setTitle(tmp[0] + " - " + tmp[1] + " - " + tmp[2]);
                        }
                    }
                }
            }
        
            // An empty or missing name falls back to the IPAddress attribute's string form, so the
            // field then holds that address text.
            if (newName == null || newName.length() == 0) {
                newName = getAttribute("IPAddress").toString();
            }
            name = newName;
        }
        return name;
    }

    /**
     * The argument is ignored: writing this attribute only re-reads State and Privacy and sends
     * them as an attribute value change, so listeners refresh. The getter always reports 0.
     */
    public void setUpdateConnectionIndicator(Integer dummy) {
        boolean privacy = resource.getPrivacy();
        Integer state = getState();
        AttributeList list = new AttributeList();
        list.add(new Attribute("State", state));
        list.add(new Attribute("Privacy", privacy));
        sendAVC(getId(), list);
    }

    public Integer getUpdateConnectionIndicator() {
        return 0;
    }

    /**
     * Sets the symbolic name of this device
     */
    public void setName(AxxString newName) {
        String strName;
        // A null AxxString becomes a null name. The title changes only for a non-empty name that
        // is not a valid IP address, but the element write and the change notification happen in
        // every case.
        if (newName != null) {
            strName = newName.value();
        } else {
            strName = null;
        }
        if (strName != null && strName.length() > 0) {
            if (!IPAddress.validate(strName)) {
                updateTitleNeName(strName);
            }
        }
        resource.setAttribute(moid, "Name", strName);
        AttributeList al = new AttributeList();
        al.add(new Attribute("Name", strName));
        sendAVC(moid, al);
    }

    private void updateTitleNeName(String neName) {
        // Expects a title of the form "X (Y) - user". Example with the IP preference on: "host
        // (old) - u1" and the name "new" give "host (new) - u1". With it off: "old (host) - u1"
        // gives "new (host) - u1", because subTmp[1] keeps the closing parenthesis. Parts after
        // the second " - " are dropped.
        Boolean defaultIp = new Boolean(LoginPreferenceUtils.getDefaultPerfsTitleIp());
        String title;
        String desktopTitleOld = Desktop.getInstance().getTitle();
        String[] tmp = desktopTitleOld.split(" - ");
        String[] subTmp = tmp[0].split("\\(");
        String userStr = tmp[1].trim();

        if (defaultIp.booleanValue() == true) {
            title = subTmp[0].trim() + " (" + neName + ")" + " - " + userStr;
        } else {
            title = neName + " (" + subTmp[1].trim() + " - " + userStr;
        }
        Desktop.getInstance().setTitle(title);
    }

    public Boolean getPTsAttached() {
        Boolean returnValue = false;
        // check if there's a pt
        SnmpAdapter adapter = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
        // Read through the global SNMP resource; null, or a value equal to Integer 0, means no PTs
        // are attached.
        Object objNumOfPTs = adapter.getAttribute("xfHDMENumPTs", null);
        if (objNumOfPTs != null && !objNumOfPTs.equals(0)) {
            returnValue = true;
        }
        return returnValue;
    }

    /**
     * get FTP manager version.
     * 
     * @return AxxEnum value.
     */
    public AxxEnum getFtpVersion() {
        // Anything other than an Integer, null included, is reported as version 1, the same
        // default that setAutomaticBackup uses.
        Object ob = resource.getAttribute(moid, "FtpVersion");
        if (ob instanceof Integer) {
            return new AxxEnum(((Integer) ob).intValue(), "FTP_VERSION");
        } else {
            return new AxxEnum(1, "FTP_VERSION");
        }

    }

    /**
     * Returns the LanIfIndex where HostAddress is.
     * 
     * @param dcnHostAddress
     * @return int hostLanIf - LanIfIndex where HostAddress is.
     */
    private Integer getHostLanIf(IPAddress dcnHostAddress) {
        // Reads up to 100 rows of the IPv4 DCN Ethernet table through the global resource and
        // returns the index of the first row whose address equals the host address. Example: a
        // match at index "3" returns 3. No match, or no table, returns 0.
        SnmpAdapter adapter = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
        SnmpTable t;
        t = adapter.getTable(DNC_ETHERNET_CONFIG_TABLE, new String[] { DNC_ETHERNET_CONFIG_ADDRESS }, 100, null);
        Integer hostLanIf = 0;
        if (t != null) {
            SnmpTable indexTable = t.getIndexTable();
            for (int i = 0; i < t.getRowCount(); i++) {

                IPAddress tmpAddress = (IPAddress) t.getValueAt(i, 0);
                if (tmpAddress.equals(dcnHostAddress)) {
                    hostLanIf = new Integer(indexTable.getValueAt(i, 0).toString());
                    return hostLanIf;
                }
            }
            return hostLanIf;
        } else {
            return hostLanIf;
        }
    }

    private Integer getHostIPv6LanIf(IPv6Address dcnHostAddress) {
        // Same search as getHostLanIf over the IPv6 DCN Ethernet table, comparing with
        // IPv6Address.equals.
        SnmpAdapter adapter = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
        SnmpTable t;
        t = adapter.getTable(DNC_IPV6_ETHERNET_CONFIG_TABLE, new String[] { DNC_IPV6_ETHERNET_CONFIG_ADDRESS }, 100, null);
        Integer hostLanIf = 0;
        if (t != null) {
            SnmpTable indexTable = t.getIndexTable();
            for (int i = 0; i < t.getRowCount(); i++) {

                IPv6Address tmpAddress = (IPv6Address) t.getValueAt(i, 0);
                if (tmpAddress.equals(dcnHostAddress)) {
                    hostLanIf = new Integer(indexTable.getValueAt(i, 0).toString());
                    return hostLanIf;
                }
            }
            return hostLanIf;
        } else {
            return hostLanIf;
        }
    }

    /**
     * Get the name of the interface.
     * 
     * @param hostLanIf
     * @return hostInterface AxxEnum
     */

    private AxxEnum getHostInterfaceName(Integer hostLanIf) {
        SnmpAdapter adapter = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
        // Defaults to value 1 of HOST_INTERFACE_TYPE. Index 0, returned when no LAN interface
        // matched, is still looked up as "ifDescr.0".
        AxxEnum hostInterface = new AxxEnum(1, "HOST_INTERFACE_TYPE");
        String oid = "ifDescr." + hostLanIf.toString();
        String ifDescr = (String) adapter.getAttribute(oid, null);
        if (ifDescr != null) {
            // Only an "L3 VLAN" description gets its own two-entry constraint. Example: index 5
            // with ifName "vlan10" gives "L3 VLAN vlan10(1)|Loopback(2)", with value 1 selected.
            if ((ifDescr.equals("L3 VLAN"))) {
                oid = "ifName." + hostLanIf.toString();
                String ifName = (String) adapter.getAttribute(oid, null);
                String constraintString = ifDescr + " " + ifName + "(1)" + "|Loopback(2)";
                hostInterface = AxxEnum.create(1, constraintString, "HOST_INTERFACE_TYPE");
            }
        }

        return hostInterface;
    }

    public AxxEnum getHostInterfaceIPv4() {
        AxxEnum hostInterface = new AxxEnum(1, "HOST_INTERFACE_TYPE");
        // With neither DCN over L3 nor IPv4 loopback supported, the method returns value 1 at
        // once, before the ML66xx routed-mode override below.
        if (!getIsDcnOverL3Supported() && !this.getIsIPv4LoopbackSupported()) {
            return hostInterface;
        }
        Object ob = resource.getAttribute(moid, "DCNLoopbackAddress");
        if (ob != null) {
            if (ob instanceof IPAddress) {
                IPAddress lo = (IPAddress) ob;
                // A non-zero loopback address selects value 2. When DCN over L3 is supported, a
                // one-entry "Loopback(2)" constraint is used; otherwise the shared constraint is.
                // A zero address falls through to the LAN interface lookup.
                if (!lo.equals(new IPAddress(ZERO_IP))) {
                    hostInterface = (getIsDcnOverL3Supported() == false) ? new AxxEnum(2,	"HOST_INTERFACE_TYPE") : AxxEnum.create(2, "Loopback(2)", "HOST_INTERFACE_TYPE");
                } else {
                    IPAddress dcnHostAddress = (IPAddress) resource.getAttribute(moid, "IPAddress");
                    Integer hostLanIf = getHostLanIf(dcnHostAddress);
                    hostInterface = getHostInterfaceName(hostLanIf);
                }
            }
        }
        // Applied last, so an ML66xx in routed DCN mode reports loopback even when a LAN interface
        // was found.
        hostInterface = updateNEHostToLoopBack(hostInterface);
        return hostInterface;
    }

    public AxxEnum getHostInterfaceIPv6() {
        AxxEnum hostInterface = new AxxEnum(1, "HOST_INTERFACE_TYPE");
        // Without IPv6 host-on-LAN support, no address is examined: loopback (2) is reported when
        // DCN loopback is supported, otherwise value 1.
        if (!getIsIPv6HostOnLanDcnSupported()) {
            if (getIsDcnLoopbackSupported()) {
                hostInterface = new AxxEnum(2, "HOST_INTERFACE_TYPE");
            }
            return hostInterface;
        }

        Object ob = resource.getAttribute(moid, "IPv6LoopbackAddress");
        if (ob != null) {
            if (ob instanceof IPv6Address) {
                IPv6Address lo = (IPv6Address) ob;
                // The loopback address is compared with a default-constructed IPv6Address; a
                // different address selects loopback (2). Unlike the IPv4 getter, this method does
                // not apply the ML66xx routed-mode override.
                if (!lo.equals(new IPv6Address())) {
                    hostInterface = (getIsDcnOverL3Supported() == false) ? new AxxEnum(2,
                            "HOST_INTERFACE_TYPE") : AxxEnum.create(2, "Loopback(2)", "HOST_INTERFACE_TYPE");
                } else {
                    IPv6Address dcnHostAddress = (IPv6Address) resource.getAttribute(moid, "IPv6HostAddress");
                    Integer hostLanIf = getHostIPv6LanIf(dcnHostAddress);
                    hostInterface = getHostInterfaceName(hostLanIf);
                }
            }
        }

        return hostInterface;
    }

    public void setHostInterfaceIPv4(AxxEnum newValue) {
    }

    public void setHostInterfaceIPv6(AxxEnum newValue) {
    }

    /**
     * For ML66xx, if the DCN mode is routed (4), the host interface is "Loopback".
     */
    private AxxEnum updateNEHostToLoopBack(AxxEnum hostInterface) {
        // Compares getDcnMode() with a value-4 ETHERNET_DCN_MODE enum through AxxEnum.equals; both
        // the ML66xx test and that comparison must hold.
        boolean isDCNModeRouted = getDcnMode().equals(new AxxEnum(4, "ETHERNET_DCN_MODE"));
        boolean isML66xx = MLNEUtil.isML66xx();
        if (isML66xx && isDCNModeRouted) {
            hostInterface = new AxxEnum(2, "HOST_INTERFACE_TYPE");
        }
        return hostInterface;
    }

    /**
     * @return true if an FAU admin status attribute can be read, else false
     */
    public boolean getFAUAvailable() {
        boolean fauAvailable = false;
        Object fauAdminStatus = null;
        // Uses the cached name when getFAUAdminStatus has set one; otherwise it probes both names
        // but does not cache the one it finds.
        if (fauAttrCache != null){
            fauAdminStatus = resource.getAttribute(moid, fauAttrCache);
        }else{
            fauAdminStatus = resource.getAttribute(moid, ATTR_FAU_IN_NO_SLOT);
            if (fauAdminStatus == null) {
                fauAdminStatus = resource.getAttribute(moid, ATTR_FAU_IN_SLOT_1);
            }
        }   
        fauAvailable = fauAdminStatus != null;
        return fauAvailable;

    }
    
    /**
     * Set only by getFAUAdminStatus, and only after a successful probe. setFAUAdminStatus writes
     * to whatever name is stored here.
     */
    private String fauAttrCache = null;

    public AxxEnum getFAUAdminStatus() {
        AxxEnum fauAdminStatus = null;
        Object statusAttr = null;
        Integer adminStatusValue = null;
        // Once a name is cached, only that attribute is read. The probe below runs only while
        // nothing is cached, and it returns null when neither attribute exists.
        if (fauAttrCache != null){
            adminStatusValue = (Integer) resource.getAttribute(moid, fauAttrCache);
            fauAdminStatus = new AxxEnum(adminStatusValue.intValue(), "ADMIN_STATUS");
        }else{
            statusAttr = resource.getAttribute(moid, ATTR_FAU_IN_NO_SLOT);
            if (statusAttr != null) {
                fauAttrCache = ATTR_FAU_IN_NO_SLOT;
                adminStatusValue = (Integer) statusAttr;
                fauAdminStatus = new AxxEnum(adminStatusValue.intValue(), "ADMIN_STATUS");
            } else {
                statusAttr = resource.getAttribute(moid, ATTR_FAU_IN_SLOT_1);
                if (statusAttr != null) {
                    fauAttrCache = ATTR_FAU_IN_SLOT_1;
                    adminStatusValue = (Integer) statusAttr;
                    fauAdminStatus = new AxxEnum(adminStatusValue.intValue(), "ADMIN_STATUS");
                }
            }
        }
      
        return fauAdminStatus;
    }

    public void setFAUAdminStatus(AxxEnum newFauAdminStatus) {
        Integer fauAdminStatus = new Integer(newFauAdminStatus.value());
        // Writes through the cached attribute name, so getFAUAdminStatus must have found and
        // cached a name before this is called.
        resource.setAttribute(moid, fauAttrCache, fauAdminStatus);
    }

    public boolean getAvailableInterfaces() {
        // Each call performs full SNMP table reads and relation searches; the result is true when
        // at least one interface qualifies.
        return getTestAvailableInterfaces().size() > 0;
    }

    public boolean getRunningTestInterfaces() {
        return getTestStartedInterfaces().size() > 0;
    }

    /**
     * Get infomation of Test Running Interfaces
     * 
     * @return
     */
    protected MOIDList getTestStartedInterfaces() {
        MOIDList mList = new MOIDList();
        SnmpAdapter snmpAdapter = ((SnmpResource) resource).getAdapter();
        // Reads the BERT start column for up to 999 rows. Each row with value 1 becomes an X1 MOID
        // "X1:" plus the row index; for example index 4 gives "X1:4".
        SnmpTable interfaceTable = snmpAdapter.getTable("xfBertEntry", new String[] { "xfBertStart" },
                999, context);
        if (interfaceTable != null && interfaceTable.getRowCount() > 0) {
            SnmpTable interfaceIndexTable = interfaceTable.getIndexTable();
            for (int i = 0; i < interfaceTable.getRowCount(); i++) {
                if ((Integer) interfaceTable.getValueAt(i, 0) == 1) {
                    final MOID m = new MOID("com.ericsson.mlne.im.common.interfaces.X1", "X1:" + interfaceIndexTable.getValueAt(i, 0), moid.getResourceId());
                    mList.add(m);
                }
            }
        }
        return mList;
    }

    /**
     * get recent test completed Interfaces for activities tab From : X1 Group test status - General test status - Tests completed - Recent
     * tests - Starting time -> there is recent test record. XF-X1-ADTRAN-TRAP-MIB.xfBertStart : X1's status 1 - Running 2 - Not Running
     * (already completed)
     * 
     * @return
     */
    protected MOIDList getRecentTestInterfaces() {
        MOIDList mList = new MOIDList();
        SnmpAdapter snmpAdapter = ((SnmpResource) resource).getAdapter();
        SnmpTable interfaceTable = snmpAdapter.getTable("xfBertEntry", new String[] {
                "xfBertStart", "xfBertRealTimeElapsed" }, 999, context);
        if (interfaceTable != null && interfaceTable.getRowCount() > 0) {
            SnmpTable interfaceIndexTable = interfaceTable.getIndexTable();
            for (int i = 0; i < interfaceTable.getRowCount(); i++) {
                int runningState = (Integer) interfaceTable.getValueAt(i, 0);
                int realTimeElapsed = (Integer) interfaceTable.getValueAt(i, 1);
                // Needs both a not-running state (2) and a positive elapsed time, so an interface
                // that has never run a test is excluded.
                if (runningState == 2 && realTimeElapsed > 0) {
                    final MOID m = new MOID("com.ericsson.mlne.im.common.interfaces.X1", "X1:" + interfaceIndexTable.getValueAt(i, 0), moid.getResourceId());
                    mList.add(m);
                }
            }
        }
        return mList;
    }

    protected MOIDList getTestAvailableInterfaces() {
        MOIDList mList = new MOIDList();
        String e1ForClockInputOid = null;
        try {
            // Only the first NPU found within three levels is used. When it has a clock input both
            // available and enabled, the E1 feeding that clock is left out of the testable
            // interfaces.
            MOIDList childrenList = RelationSearchUtil.getChildren(moid, "com.ericsson.mlne.im.barebone.npu.NPU", 3);
            if (childrenList.size() > 0) {
                MOID m = childrenList.get(0);
                boolean clockInput = ((Boolean) context.getManagementServer().getAttribute(m, "ClockAvailable")).booleanValue();
                boolean clockEnable = ((Boolean) context.getManagementServer().getAttribute(m, "ClockEnable")).booleanValue();
                if (clockInput && clockEnable) {
                    MOID e1ForClockInput = (MOID) context.getManagementServer().getAttribute(m, "ClockInputInterfaceMOID");
                    if (e1ForClockInput != null) {
                        e1ForClockInputOid = MOIDUtil.getIndexPart(e1ForClockInput);
                    }
                }
            }

            /**
             * From : X1 Group test status - General test status - Available interfaces for testing (XF-X1-ADTRAN-MIB.xfBertResourceStatus : 1 -
             * Available)
             */
            SnmpAdapter snmpAdapter = ((SnmpResource) resource).getAdapter();
            SnmpTable interfaceTable = snmpAdapter.getTable("xfBertEntry", new String[] {
                    "xfBertStart", "xfBertResourceStatus" }, 999, context);
            if (interfaceTable != null && interfaceTable.getRowCount() > 0) {
                SnmpTable interfaceIndexTable = interfaceTable.getIndexTable();
                for (int i = 0; i < interfaceTable.getRowCount(); i++) {
                    int runningState = (Integer) interfaceTable.getValueAt(i, 0);
                    int bertResourceStatus = (Integer) interfaceTable.getValueAt(i, 1);
                    String interfaceIndex = (String) interfaceIndexTable.getValueAt(i, 0);
                    // An interface is offered only when it is not running a test (2), its BERT
                    // resource status is available (1), it is not the clock input E1, and
                    // isLoopEnabled reports no loop on it.
                    if ( runningState == 2 && 
                         bertResourceStatus == 1 && 
                         !interfaceIndex.equals(e1ForClockInputOid)             &&
                         !isLoopEnabled(interfaceIndex)){
                        final MOID m = new MOID("com.ericsson.mlne.im.common.interfaces.X1", "X1:" + interfaceIndexTable.getValueAt(i, 0), moid.getResourceId());
                        mList.add(m);
                    }
                }
            }
        } catch (MBeanException e) {
            // An error in the clock lookup or the table read is logged and the list collected so
            // far is returned, which is empty if the failure came before the table scan.
            log.error(e);
        } catch (OperationException e) {
            log.error(e);
        }
        return mList;
    }

    public AxxEnum getTestX1() {
        MOIDList mList = getTestAvailableInterfaces();
        // The available interfaces are sorted with E1Comparator first, and
        // InOrderAxxEnumConstraint keeps the choices in that sorted order.
        Collections.sort(mList, new E1Comparator(log, context));
        AxxEnumConstraint constraint = new InOrderAxxEnumConstraint();
        String mocMoi = null;
        String oid = null;
        if (mList.size() == 0) {
            // With nothing to test, a single blank choice with key -1 is offered and selected.
            constraint.addValue(-1, " ", null);
            return new AxxEnum(-1, constraint);
        } else {
            for (int i = 0; i < mList.size(); i++) {
                MOID m = mList.get(i);
                try {
                    oid = MOIDUtil.getIndexPart(m);
                    mocMoi = (String) context.getManagementServer().getAttribute(m, "MocMoi");
                    // Each choice is keyed by the numeric index part of the X1 MOID (for example
                    // "X1:3" gives 3) and labelled with its MocMoi. An interface whose label read
                    // fails is logged and skipped.
                    constraint.addValue(Integer.parseInt(oid), mocMoi, null);
                } catch (MBeanException e) {
                    log.error(e);
                } catch (OperationException e) {
                    log.error(e);
                }
            }
            // The first choice in the constraint is selected by default.
            return new AxxEnum(Integer.parseInt(constraint.getAxxValueSet()[0].getValue().toString()), constraint);
        }
    }

    protected boolean isLoopEnabled(String interfaceIndex){
        final String CONNECTION_LOOP_ENABLED_MO         = "xfConnectionLoopEnable";
        final String LOOPBACK_MO                        = "dsx1LoopbackConfig";
        final String SEPARATOR                          = ".";
        final int CONNECTION_LOOP_ENABLED               = 1;
        final int LOOPBACK_DISABLED                     = 1;
        // Both OIDs are the column name plus "." plus the interface index. Example: index "5"
        // reads xfConnectionLoopEnable.5 and dsx1LoopbackConfig.5.
        final String connectionLoopOid                  = CONNECTION_LOOP_ENABLED_MO + SEPARATOR + interfaceIndex;
        final String loopBackOid                        = LOOPBACK_MO + SEPARATOR + interfaceIndex;
        final Object objConnLoopE
                    = snmpResource.getAdapter().getAttribute(connectionLoopOid, null);
        final Object objLoopBackE
                    = snmpResource.getAdapter().getAttribute(loopBackOid, null);
        // Reports a loop when the connection loop equals 1 or the loopback config is anything but
        // 1. Example: 2 and 3 give true. If either value is missing, the answer is false.
        if (objConnLoopE != null && objLoopBackE != null) {
            return ((Integer)objConnLoopE) == CONNECTION_LOOP_ENABLED || ((Integer)objLoopBackE) != LOOPBACK_DISABLED;
        } else {
            return false;
        }        
    }

	public String getSoftwareUpgradeRuleTrigger() {
		return "";
	}	

	/**
	 * Placeholder attribute, always empty: the trigger of the error log form's rule.
	 */
	public String getErrorLogViewUserDummy() {
		return "";
	}
    
    public AxxEnum getConfigLoadType() {

        final AxxEnumConstraint loadCommandConstraint = new AxxEnumConstraint();
        // Offers <Select> (0), current configuration (4) and FTP server (6). Factory settings (7)
        // is added only for users with write access to FactorySettingFeature.
        loadCommandConstraint.addValue(0, "<Select>", null);
        loadCommandConstraint.addValue(4, "Current Configuration", null);
        loadCommandConstraint.addValue(6, "From FTP Server", null);
        final boolean factorySettingsAuthorized = UserRoleUtil.hasWriteAccess(moid, "FactorySettingFeature");
        if (factorySettingsAuthorized) {
            loadCommandConstraint.addValue(7, "Factory Settings", null);
        }
        final Object bitStatus = resource.getAttribute(moid, "NEBIDRStatus");
        // Loading from the RMM (5) is offered unless NEBIDRStatus is 6. A non-Integer status is
        // logged and makes the whole attribute null, not just the RMM entry.
        if (bitStatus instanceof Integer) {
            if (((Integer)bitStatus).intValue() != 6) {
                loadCommandConstraint.addValue(5, "From RMM", null);
            }
            return new AxxEnum(0, loadCommandConstraint);

        } else {
            log.warn("Method " + getId().getClassname() + ": getConfigLoadCommand() + failed to read MO or received unexpected value");
            return null;
        }
    }

    public AxxString getConfigFileName() {
        // Always empty, limited to 0..80 characters by the STRING_0_80 constraint.
        return new AxxString("", "STRING_0_80");
    }

    /**
     * The operation of the configuration's backup or restore (LoadConfiguration.form), offered
     * unselected: an operation is a command to the element, not a state it keeps.
     */
    public AxxEnum getConfigLoadCommand() {
        final AxxEnumConstraint loadCommandConstraint = new AxxEnumConstraint();
        loadCommandConstraint.addValue(0, "<Select>", null);
        loadCommandConstraint.addValue(1, "Backup", null);
        loadCommandConstraint.addValue(2, "Restore", null);
        return new AxxEnum(0, loadCommandConstraint);
    }

    public AxxEnum getInstallationConfigFileName() {
        AxxEnumConstraint selectFileConstraint = new AxxEnumConstraint();
        selectFileConstraint.addValue(0, "<Select>", null);
        return new AxxEnum(0, selectFileConstraint);
    }

    private String getConfigFileNamePrefix() {
        String prefix = "TN-";
        // Checked in this order: an ML669X type gives "ML66-"; an MLCN class gives "CN-", or
        // "ML66-" when it is an ML6651; anything else gives "TN-".
        if (MLNEUtil.getType().contains(MLNE.NodeType.ML669X)) {
            prefix = "ML66-";
        } else if ((moid.getClassname()).equals("com.ericsson.mlcn.im.MLCN")) {
            prefix =  "CN-";
            if (MLNEUtil.isType(MLNE.NodeType.ML6651)) {
                prefix = "ML66-";
            }
        }
        return prefix;
    }
    
    /**
     * Get the default ConfigFileName
     * @return configFileName
     */
    public AxxString getConfigFileNameText() {
        final String name = (String) resource.getAttribute(moid, "Name");
        final IPAddress ipAddr = (IPAddress) resource.getAttribute(moid, "IPAddress");
        // Dots in the IP address become hyphens after the prefix, so an address a.b.c.d gives
        // "TN-a-b-c-d" on a TN.
        String ipAddrStr = getConfigFileNamePrefix() + ipAddr.toString().replace(".", "-");
        String dtFormat = "_yyyyMMdd_HHmm";
        Date time = (Date) resource.getAttribute(moid, "SystemClock");
        AxxDateFormat sdf = new AxxDateFormat(dtFormat);
        String timeString = sdf.format(time);
        String fileName = ipAddrStr;
        
        // The element name is inserted between the address part and the timestamp, except when it
        // is empty or equals the prefixed address text. The timestamp follows the "_yyyyMMdd_HHmm"
        // pattern using the element's SystemClock, and ".cfg" is appended.
        if (name.equals("") || name.equals(ipAddrStr)) {
            fileName += timeString + ".cfg";
        } else {
            fileName += "_" + name + timeString + ".cfg";
        }
        
        return new AxxString(fileName, "STRING_0_80");
    }

    /**
     * Whether the audit log is viewed from the FTP entry AuditLogActiveFTP ("Use Upload FTP
     * Server" of the file integrity form) rather than through a temporary entry of the client's
     * own server; a choice of the user, kept by the client for the session.
     */
    public Boolean getUseUploadFtpServer() {
        return useUploadFtpServer;
    }

    public void setUseUploadFtpServer(Boolean useUploadFtpServer) {
        this.useUploadFtpServer = useUploadFtpServer;
    }

    /**
     * The FTP entry the element uploads its audit log to (xfAuditLogActiveFtp), offered from the
     * element's FTP entries as the file integrity report's entry is; a value is set as its index.
     */
    public AxxEditableEnum getAuditLogActiveFTP() {
        Integer value = (Integer) resource.getAttribute(moid, "AuditLogActiveFTP");
        // The choices come from FtpUtil's FTP list, and the selected value is the element's
        // AuditLogActiveFTP index.
        return new AxxEditableEnum(value.intValue(), FtpUtil.getInstance().getFtpList());
    }

    public Integer getAuditLogVariant() {
        // Two reads: first the MOID of the audit log MBean, then its Variant. A null variant is
        // reported as 0.
        final MOID auditLogMoid = (MOID)resource.getAttribute(moid, "AuditLogMBean", true);
        Integer auditLogVariant = (Integer)resource.getAttribute(auditLogMoid, "Variant", true);
        if (auditLogVariant == null) {
            return new Integer(0);
        } else {
            return auditLogVariant;
        }
    }

    public boolean getCraftLicInstalled() {
        Integer craftLicenseInt = null;
        boolean canWork = true;
        try {
            // Any read failure is logged at debug level and treated as licensed (true); a null
            // value is also treated as licensed.
            craftLicenseInt = (Integer) resource.getAttribute(moid, "CraftLicInstalled");

        } catch (Exception e) {
            log.debug(e);
            return true;
        }
        canWork = (craftLicenseInt == null) ? true : craftLicenseInt.intValue() == 1;
        
        // Also check xfLicenseUnlockedPeriodStatus
        if (!canWork) {
            // With no craft license, work is still allowed unless xfLicenseUnlockedPeriodStatus is
            // 6. Example: CraftLicInstalled 2 with status 6 gives false; status 3, or a missing
            // value, gives true.
            SnmpAdapter snmpAdapter = ((SnmpResource) resource).getAdapter();
            Object licenseUnlocked = snmpAdapter.getAttribute("xfLicenseUnlockedPeriodStatus", null);
            canWork = (licenseUnlocked instanceof Integer)?(((Integer)licenseUnlocked).intValue() != 6):true; // 6 means INACTIVE
        }
        return canWork;
    }

    public Boolean getIsSiteSwitchModeDisplayed() {
        return false;
    }

    public Boolean getIsConfigChangedSupported() {
        // Each of the capability getters below asks MLNEUtil whether this element's SNMP resource
        // reports the named capability; nothing is cached, so each call goes back to MLNEUtil.
        return MLNEUtil.hasCapability("ConfigChangedSupp", (SnmpResource) resource);
    }

    public Boolean getIsTunnelingSupported() {
        return MLNEUtil.hasCapability("L2CPTunnelSupp", (SnmpResource) resource);
    }

    public Boolean getIsIPv6Supported() {
        return MLNEUtil.hasCapability("IPv6Supported", (SnmpResource) resource);
    }

    public Boolean getIsTdmNotSupported() {
        return MLNEUtil.hasCapability("TdmNotSupported", (SnmpResource) resource);
    }

    public Boolean getIsRFPerformanceCountersSupported() {
        return MLNEUtil.hasCapability("ImproveRLPMSupp", (SnmpResource) resource);
    }

    public Boolean getConfVlanRangeSupp() {
        return MLNEUtil.hasCapability("ConfVlanRangeSupp", (SnmpResource) resource);
    }

    public Boolean getConfPbCvidRangeSupp() {
        return MLNEUtil.hasCapability("ConfPbCvidRangeSupp", (SnmpResource) resource);
    }

    public Boolean getConfQinQRangeSupp() {
        return MLNEUtil.hasCapability("ConfQinQRangeSupp", (SnmpResource) resource);
    }

    public Boolean getIsIPv4LoopbackSupported() {
        return MLNEUtil.hasCapability("IPv4OnLoSupported", (SnmpResource) resource);
    }

    public Boolean getIsFreeTextFieldSupp() {
        return MLNEUtil.hasCapability("FreeTextFieldSupp", (SnmpResource) resource);
    }

    public Boolean getIsETUProfileSupported() {
        return MLNEUtil.hasCapability("EtuProfileVariant", (SnmpResource) resource);
    }

    public Boolean getIsTDMSupported() {

        String[] toClass = { "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU" };
        // Looks up the MMU under the fixed near-end radio link terminal, searching up to five
        // levels, and tests bit TDM_SUPPORT_INDEX of its MmuCapabilityBits. Missing bits, or any
        // exception, including having no related MMU, count as TDM supported.
        MOID rlt = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal", "RadioLinkTerminal nearend:1",
                moid.getResourceId());
        try {
            RelationResult[] result = MgtUtil
                    .getInstance().getRelationService().getReferencedMBeans("*", "parent", rlt, "child", toClass, 5);
            MOID mmuMoid = result[0].getMOID();
            ByteArray MmuCapability = (ByteArray) resource.getAttribute(mmuMoid, "MmuCapabilityBits");
            return MmuCapability == null ? true : BitsWrap.getBitValue(MmuCapability.byteValue(), TDM_SUPPORT_INDEX);

        } catch (Exception e) {
            return true;
        }
    }

    public Boolean getIsHwMonitoringSupported() {
        // Uses the capability's numeric value, so any value above 0 counts as supported.
        return MLNEUtil.getCapability("HwMonitoringSupp", (SnmpResource) resource) > 0;
    }

    public Boolean getIsDcnOverL3Supported() {
        return MLNEUtil.hasCapability("DcnOverL3Supported", (SnmpResource) resource);
    }

    public Boolean getIsAutoSwPortAssignmentSupported() {
        return MLNEUtil.isAutoSwPortAssignmentSupported();
    }

    /**
     * Return true, EthernetProbe will not be displayed.
     * Return false, EthernetProbe will be displayed.
     */
    public Boolean getIsEthernetProbeUnsupported() {
        return MLNEUtil.isEthernetProbeUnsupported();
    }

    public boolean getIsNpuProtectionSupported() {
        return MLNEUtil.hasCapability("NpuProtectionSupp", (SnmpResource) resource);
    }

    public Boolean getIsDcnLoopbackSupported() {
        int dcnLoopbackCap = MLNEUtil.getCapability("DcnLoopbackSupp", (SnmpResource) resource);
        if (dcnLoopbackCap == -1) {
            // Without the capability, loopback is supported unless the node is
            // an ML669x with an NPU other than NPU_1001.
            return !MLNEUtil.isML669x() || getNpuClassName().equals("com.ericsson.mlne.im.barebone.npu.NPU_1001");
        }
        // When the capability is present, only the value 1 means supported; for example 0 gives
        // false.
        return (dcnLoopbackCap == 1);
    }

    /**
     * return <code>true</code> if the IPv6 host on lan dcn is supported otherwise, <code>false</code> is returned;
     * 
     * @return <code>true</code> if the IPv6 host on lan dcn is supported otherwise, <code>false</code> is returned
     */
    public Boolean getIsIPv6HostOnLanDcnSupported() {

        int ipV6HostOnLanDcnCap = MLNEUtil.getCapability("IPv6HostOnLanDcnSup", (SnmpResource) resource);
        // A missing capability (-1) gives false; otherwise only the value 1 gives true.
        return (ipV6HostOnLanDcnCap == -1) ? false : (ipV6HostOnLanDcnCap == 1);
    }

    /**
     * check if the host Dscp feature is supported
     * 
     * @return <code>true</code> if the host Dscp feature is supported otherwise, <code>false</code> is returned
     */
    public Boolean getIsDcnHostDscpSupported() {
        Object dcnHostDscp = null;
        // Support is detected by the DSCP object being readable: it is read only on ML66xx or
        // ML6366 nodes, and any non-null value counts as supported.
        if (MLNEUtil.isML66xx() || MLNEUtil.isType(NodeType.ML6366)) {
            SnmpAdapter snmpAdapter = ((SnmpResource) resource).getAdapter();
            dcnHostDscp = snmpAdapter.getAttribute("xfDcnHostDscp", null);
        }
        return (dcnHostDscp != null);
    }

    /**
     * check if the IPv6 host Dscp feature is supported
     * 
     * @return <code>true</code> if the IPv6 host Dscp feature is supported otherwise, <code>false</code> is returned
     */
    public Boolean getIsDcnIPv6HostDscpSupported() {
        Object dcnHostDscp = null;
        if (MLNEUtil.isML66xx() || MLNEUtil.isType(NodeType.ML6366)) {
            SnmpAdapter snmpAdapter = ((SnmpResource) resource).getAdapter();
            dcnHostDscp = snmpAdapter.getAttribute("xfDcnIPv6HostDscp", null);
        }
        return (dcnHostDscp != null);
    }

    public Boolean getIsProtectionSupported() {
        try {
            // Requires a non-null ProtectionStatus and the CN_R2 type, and the isType check over
            // CN_710, CN_810, CN_810_R2 and ML6651 must be false. Any exception gives false.
            ByteArray status = (ByteArray) getAttribute("ProtectionStatus");
            if (status == null) {
                return false;
            }
            else {
                if ( ! MLNEUtil.isType(NodeType.CN_R2)) {
                return false;
                }
                return !MLNEUtil.isType(NodeType.CN_710, NodeType.CN_810, NodeType.CN_810_R2, NodeType.ML6651);
            }
        } catch (Exception ex) {
        }
        return false;
    }

    public Boolean getIsDcnModeRoutedSupported() {
        return MLNEUtil.hasCapability("DcnModeRoutedSupp", snmpResource);
    }

    public AxxEnum getDcnMode() {
        // Mode 3 is the default when the attribute is not found or a null value is read back.
        Integer dcnModeInt = 3;
        try {
            Object dcnModeObj = resource.getAttribute(moid, "DcnMode");

            // A null read keeps mode 3. A missing attribute is ignored silently, while any other
            // failure is logged before mode 3 is returned.
            if (dcnModeObj != null) {
                dcnModeInt = (Integer) dcnModeObj;
            }
        } catch (AttributeNotFoundException e) {
        } catch (Exception e) {
            log.error("Exception occurs when getDcnMode in MLNE.java", e);
        }
        return new AxxEnum(dcnModeInt.intValue(), (AxxEnumConstraint) resource.getConstraintRepository().get("ETHERNET_DCN_MODE"));
    }

    public void setIPv6HostAddress(IPv6Address ipv6HostAddress) {
        AttributeList attrList = new AttributeList();
        if (this.getIsIPv6HostOnLanDcnSupported()) {
            // An empty address string is replaced by a default-constructed IPv6Address. With
            // host-on-LAN support, only the address is written.
            attrList.add(new Attribute("IPv6HostAddress", ipv6HostAddress.toString().equals("") ? new IPv6Address() : ipv6HostAddress));
        } else {
            snmpResource = (SnmpResource) resource;
            final SnmpProperties prop = (SnmpProperties) snmpResource.getProperties();
            final String loaclUser = prop.getUser().toString().trim();
            final boolean IPv4OnLoopbackSupported = MLNEUtil.hasCapability("IPv4OnLoSupported", (SnmpResource) resource);
            final boolean hasUserRole = UserRoleUtil.hasWriteAccess(getNeMoid(), "SecurityFeature");
            final boolean localUserIsAdminUser = "admin_user".equals(loaclUser);
            // Admin rights come from the local SNMP user being "admin_user" or from write access
            // to SecurityFeature. Either of those, or the absence of IPv4-on-loopback support,
            // also writes a prefix length of 128 along with the address.
            final boolean hasAdminPrivilege = (localUserIsAdminUser || hasUserRole);
            
            if (!this.getIsIPv6HostOnLanDcnSupported() && (hasAdminPrivilege || !IPv4OnLoopbackSupported)) { 
                attrList.add(new Attribute("IPv6HostAddress", ipv6HostAddress.toString().equals("") ? new IPv6Address() : ipv6HostAddress));
                attrList.add(new Attribute("IPv6HostPrefixLength", new Integer(128)));
            } else {
                attrList.add(new Attribute("IPv6HostAddress", ipv6HostAddress.toString().equals("") ? new IPv6Address() : ipv6HostAddress));
            }
        }
        // All collected attributes are written in one setAttributes call.
        resource.setAttributes(moid, attrList);
    }

    /**
     * Values making up the sets returned by getType(); the type checks in this class go through
     * MLNEUtil with these constants.
     */
    public static enum NodeType {
        CS, // CS (Super node)
        CN, // CN
        CN_R0, // CN Release 0
        CN_R1, // CN Release 1
        CN_R12, // CN Release 1.2
        CN_R2, // node is CN Release 2.0 or newer. In this state also
        // Mini-Link 6366
        CN_710, // CN 710
        CN_810, // CN 810 Release 1
        TN, // Mini-Link Traffic Node
        PT, // Power Transceiver
        CN_810_R2, // CN 810 Release 2
        ML669X, // ML6695, ML6693, ML6691, ML6692
        ML6651, // ML6651 compatible node
        ML6651_1, // ML6651 with 1 PT slot (MLA, not supported)
        ML6651_2, // ML6651 with 2 PT slots
        ML6366, // WIN
        ML6366_1, // WIN
        ML6366_4 // WIN
    };

    public AttRef getRMM() {
        // Returns a reference to the first RMM found within five levels, or null when there is
        // none.
        MOIDList mList = RelationSearchUtil.getChildren(moid, "com.ericsson.mlne.im.barebone.npu.RMM", 5);
        if (mList.size() > 0) {
            return new AttRef(mList.get(0));
        }
        return null;
    }

    /**
     * Subclasses report every type flag that applies to them.
     */
    public abstract EnumSet<NodeType> getType();

    public String getNodeUpTime() {
        Long uptime = (Long) resource.getAttribute(moid, "UpTime");

        // convert uptime from hundredths of a second to milliseconds
        uptime = uptime * 10L;

        // Splits the milliseconds into days, hours, minutes and seconds. Example: 9,000,123
        // hundredths become 90,001,230 ms, which gives 1 day, 1 hour, 0 minutes and 1 second
        // (1,230 ms left, truncated).
        Long days = uptime / 86400000L;
        uptime -= days * 86400000L;

        Long hours = uptime / 3600000L;
        uptime -= hours * 3600000L;

        Long minutes = uptime / 60000L;
        uptime -= minutes * 60000L;

        Long seconds = uptime / 1000L;

        final StringBuilder sb = new StringBuilder();

        Formatter formatter = new Formatter(sb);
        // The translated format receives the four counts in the order days, hours, minutes,
        // seconds.
        formatter.format(TranslationManager.getInstance().getString("$MLCraftCommon.DURATION_FORMAT_LONG"), days, hours, minutes, seconds);
        formatter.close();

        return sb.toString();

    }

    private List<Integer> getTime(Date time) {
        List<Integer> timeStamp = new LinkedList<Integer>();
        // getYear() counts from 1900 and getMonth() is zero-based, matching Calendar.MONTH, so
        // these values can be set back into a Calendar directly.
        timeStamp.add(time.getYear() + 1900);
        timeStamp.add(time.getMonth());
        timeStamp.add(time.getDate());
        timeStamp.add(time.getHours());
        timeStamp.add(time.getMinutes());
        timeStamp.add(time.getSeconds());
        return timeStamp;

    }

    public String getNodeDateTime() {
        Date time = (Date) resource.getAttribute(moid, "SystemClock");
        List<Integer> dates = getTime(time);
        // Calendar.getInstance() starts from the current instant, and only the year through the
        // second are overwritten, so the milliseconds of the current time remain.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, dates.get(0));
        c.set(Calendar.MONTH, dates.get(1));
        c.set(Calendar.DAY_OF_MONTH, dates.get(2));
        c.set(Calendar.HOUR_OF_DAY, dates.get(3));
        c.set(Calendar.MINUTE, dates.get(4));
        c.set(Calendar.SECOND, dates.get(5));

        AxxDateFormat aDF = new AxxDateFormat();
        final String timeString = aDF.format(c.getTime());
        final String timeZone = (String) getAttribute("TimeZone");
        // The formatted time is followed by this object's TimeZone attribute in parentheses.
        return timeString + " (" + timeZone + ")";
    }

    public AxxEnum getFiteredLocalFtpServerList() {

        // Offers only the <Select> choice, with value 0.
        final AxxEnumConstraint loadCommandConstraint = new AxxEnumConstraint();
        loadCommandConstraint.addValue(0, "<Select>", null);
        return new AxxEnum(0, loadCommandConstraint);

    }

    @Override
    public AxxEditableEnum getTimeContinentList(String selectedContinent) {
        // An unknown continent label gives a negative value, which is shown as the first continent
        // (0).
        int continentValue = timeZoneData.getTimeContinents().getValue(selectedContinent);
        if (continentValue < 0) {
            continentValue = 0;
        }
        return new AxxEditableEnum(continentValue, timeZoneData.getTimeContinents());
    }

    public AxxEditableEnum getTimeContinent() {
        AxxEditableEnum timeContinent = null;
        Object tmp = resource.getAttribute(moid, "TimeContinent");
        // When the element has no TimeContinent, the result is null rather than a default
        // selection.
        if (tmp != null) {
            String timeContinentLabel = (String) tmp;
            timeContinent = getTimeContinentList(timeContinentLabel);
        }
        return timeContinent;
    }

    @Override
    public AxxEditableEnum getTimeCityList(String selectedContinent, String selectedCity) {
        int continentValue = timeZoneData.getTimeContinents().getValue(selectedContinent);
        if (continentValue < 0) {
            continentValue = 0;
        }

        // The continent's index chooses which city list is used; an unknown city falls back to
        // that list's first entry.
        int cityValue = timeZoneData.getTimeCities()[continentValue].getValue(selectedCity);
        if (cityValue < 0) {
            cityValue = 0;
        }
        return new AxxEditableEnum(cityValue, timeZoneData.getTimeCities()[continentValue]);
    }

    public AxxEditableEnum getTimeCity() {

        AxxEditableEnum timeCity = null;
        Object tmpContinent = resource.getAttribute(moid, "TimeContinent");
        Object tmpCity = resource.getAttribute(moid, "TimeCity");
        // Only the continent is checked for null; a missing city is passed on and resolves to the
        // first city of the list.
        if (tmpContinent != null) {
            String timeContinentLabel = (String) tmpContinent;
            String timeCityLabel = (String) tmpCity;
            timeCity = getTimeCityList(timeContinentLabel, timeCityLabel);
        }
        return timeCity;
    }

    public void setTimeContinent(AxxEnum newTimeContinent) {
        // The element stores the continent and city as labels, not as enum values.
        final String timeContinent = newTimeContinent.getLabel();
        resource.setAttribute(moid, "TimeContinent", timeContinent);
    }

    public void setTimeCity(AxxEnum newTimeCity) {
        String timeCity = newTimeCity.getLabel();
        resource.setAttribute(moid, "TimeCity", timeCity);
    }

    /**
     * Set in onCreate; every time zone getter reads through it.
     */
    private TimeZoneData timeZoneData;

    /**
     * Set in onCreate and set again by setIPv6HostAddress.
     */
    protected SnmpResource snmpResource;

    /**
     * Last name resolved by getName while connected; getName returns it unchanged while
     * disconnected.
     */
    private String name;

    /**
     * Resolved once, when the class is initialized, from the translation manager.
     */
    public static final String ERROR_CHASSIS_TYPE_NOT_FOUND = TranslationManager.getInstance().getString(
            "$CommonSoftware.ERROR_CHASSIS_TYPE_NOT_FOUND");

    public static final String ERROR_MODULE_SOFTWARE_NOT_FOUND = TranslationManager.getInstance().getString(
            "$CommonSoftware.ERROR_MODULE_SOFTWARE_NOT_FOUND");
    
    /**
     * Retrieving Boards revisions information and validate that they are correct. The proper message will be returned to indicate
     * if the revision status is valid or invalid
     * 
     * @return
     */
    public String getVerifyBoardRevisions() {
        String result = "";
        MOIDList mList;
        try {
            // -1 means no chassis slot is known, which gives the chassis-not-found message.
            long slotPos = -1;
            mList = context.getManagementServer().queryMBeans(
                    new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis", null, moid.getResourceId()));

            /* Retry once with cleared caches when no chassis is found */
            if (mList != null) {
                // An empty chassis query is retried once after clearing both the query cache and
                // the physical entity cache.
                if (mList.isEmpty()) {
                    MLNE_Loader.clearQueryMBeansCache();
                    EntPhysicalCacheManager.clear();
                    mList = context.getManagementServer().queryMBeans(
                            new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis", null, moid.getResourceId()));
                }
            }
            if (mList.size() > 0) {
                final MOID chassis = mList.get(0);
                slotPos = ((Long) context.getManagementServer().getAttribute(chassis, "NPUSlotPosition")).longValue();
            }
            if (slotPos != -1) {
                // The NPU's module index is derived from its slot position and getChassisType().
                // Both board attributes are read with the suffix "<index>.1"; for example index 12
                // reads xfSwBoardMinProductNumber.12.1.
                long npu_instance = StaticSnmpIdxHelper.instance().getModuleIdx(slotPos, getChassisType());

                List<String> attributes = new ArrayList<String>();
                final String productNumberAttribute = SNMP_BOARD_MINI_PRODUCT_NUMBER + "." + npu_instance + ".1";
                final String boardRevisionAttribute = SNMP_BOARD_PRODUCT_REVISION + "." + npu_instance + ".1";
                attributes.add(productNumberAttribute);
                attributes.add(boardRevisionAttribute);
                final Map<String, ? extends Object> boardattributes = snmpResource.getAdapter().getAttributes(attributes, null);
                final TranslationManager tm = TranslationManager.getInstance();
                final ModuleSoftwareVerifier verifier = new ModuleSoftwareVerifier();
                final RevisionStatus status = verifier.getBoardRevisionStatus((String) boardattributes.get(productNumberAttribute),
                        (String) boardattributes.get(boardRevisionAttribute));
                Map<?, ?> invalidRevisions = null;
                String text = null;
                // Revisions newer than this client take precedence over older node revisions; only
                // one message is returned, and the product numbers behind it are logged rather
                // than shown.
                if (!status.getNewRevisions().isEmpty()) {
                    invalidRevisions = status.getNewRevisions();
                    text = tm.getString("$CommonSoftware.MLCRAFT_VERSION_TOO_OLD");
                } else if (!status.getOldRevisions().isEmpty()) {
                    text = tm.getString("$CommonSoftware.NODE_VERSION_TOO_OLD");
                    invalidRevisions = status.getOldRevisions();
                }

                if (invalidRevisions != null) {
                    String revisionsStr = "The following product numbers has invalid revisions:";
                    final Iterator<?> it = invalidRevisions.keySet().iterator();
                    while (it.hasNext()) {
                        final String pn = (String) it.next();
                        final String revision = (String) invalidRevisions.get(pn);
                        revisionsStr += pn + ": " + revision + "\n";
                    }
                    log.warn(revisionsStr);
                    result = text;
                }
            } else {
                result = ERROR_CHASSIS_TYPE_NOT_FOUND;
            }
        } catch (MBeanException e) {
            // An MBean failure is logged and reported as the module-software-not-found message.
            // When every revision is valid, the result stays an empty string.
            log.error(e);
            result = ERROR_MODULE_SOFTWARE_NOT_FOUND;
        }
        return result;
    }

    /**
     * Retrieving Chassis Type to be used to calculate instance for Board related attributes.
     * 
     * @return AxxEnum chassis type, or null if no chassis is found
     */
    public AxxEnum getChassisType() {
        AxxEnum chassisType = null;
        // Uses the first chassis on this resource; null means there is no chassis or its Type
        // could not be read.
        MOIDList mList = context.getManagementServer().queryMBeans(new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis", null, moid.getResourceId()));
        if (mList.size() > 0) {
            final MOID chassis = mList.get(0);
            try {
                chassisType = (AxxEnum) context.getManagementServer().getAttribute(chassis, "Type");
            } catch (OperationException e) {
                log.error(e);
            } catch (MBeanException e) {
                log.error(e);
            }
        }
        return chassisType;
    }

    /**
     * Returns a fixed placeholder label
     */
    public String getLabel() {
        return "getLabel called";
    }

    /**
     * @return the label
     */
    public String fetchCachedLabel() {
        return getLabel();
    }

    /**
     * The getter returns this same object, so callers see later setValue changes. The setter
     * changes its value in place and never replaces it, which keeps the object used for locking
     * the same.
     */
    private AxxEnum _restartReason = new AxxEnum(0, "EXPECTED_RESTART_REASON");

    public AxxEnum getRestartReason() {
        synchronized (_restartReason) {
            return _restartReason;
        }
    }

    public void setRestartReason(AxxEnum restartReason) {
        synchronized (_restartReason) {
            _restartReason.setValue(restartReason.value());
        }
    }

    /**
     * Same in-place pattern as _restartReason, starting at value 1 with the EXPECTED_RESTART_TYPE
     * constraint.
     */
    private AxxEnum _restartType = new AxxEnum(1, "EXPECTED_RESTART_TYPE");

    public AxxEnum getRestartType() {
        synchronized (_restartType) {
            return _restartType;
        }
    }

    public void setRestartType(AxxEnum restartType) {
        synchronized (_restartType) {
            _restartType.setValue(restartType.value());
        }
    }

    public boolean getIs1588SyncSupported() {
        final int ptpVariant = getPTPVariant().value();

        // PTP counts as usable for any variant other than -1 (not readable) and 1. Example:
        // variant 2 with BridgeMode 2 gives true.
        final boolean ptpOk = (ptpVariant != -1 && ptpVariant != 1);

        final boolean switchOk = isBridgeModeConfigured();
        return ptpOk && switchOk;
    }

    public Boolean getIsEthBnSupported() {
        return MLNEUtil.hasCapability("EthBnSupported", (SnmpResource) resource);
    }

    public AxxEnum getPTPVariant() {
        final Object ob = resource.getAttribute(moid, "PTPVariant");
        // Only a Long is accepted; any other type, null included, gives -1.
        if (ob instanceof Long) {
            return new AxxEnum(((Long) ob).intValue(), "PTP_VARIANT");
        } else {
            return new AxxEnum(-1, "PTP_VARIANT");
        }
    }

    private boolean isBridgeModeConfigured() {
        final Object bridgeMode = resourceGetAttribute(moid, "BridgeMode");
        // True only for an Integer BridgeMode other than 1; a non-Integer value gives false.
        return (bridgeMode instanceof Integer) && (1 == ((Integer) bridgeMode).intValue() ? false : true);
    }

    /**
 * implements ml ne name change event handling
 * Event occurs when node is with disconnected state and current node differ from the last connected one
 */
    class MLNENameChangeEventHandler implements PollerEventHandler {
        /**
         * Last non-null checksum seen. Null reads do not clear it, so after a reconnect with the
         * same checksum hasChanged returns false again.
         */
        private Object checkSumOld;

        @Override
        public boolean hasChanged() {
            final SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();
            // Read through the global SNMP resource. A null read counts as a change on every poll,
            // and the first non-null read always counts as a change because nothing is stored yet.
            final Object newCheckSum = resource.getAdapter().getAttribute("xfConfigChecksum", null);

            if (newCheckSum == null) {
                //disconnected
                return true;
            } else {
                if (checkSumOld == null || !checkSumOld.equals(newCheckSum)) {
                    //connected, but different version
                    checkSumOld = newCheckSum;
                    return true;
                }
            }
            return false;

        }

        @Override
        public void handleChange() {
            String formattedNeName = "";            
            String desktopTitilOld = Desktop.getInstance().getTitle();
            // When Name cannot be read, the title is set to an empty string and updateLoginPrefs
            // returns without doing anything.
            Object currentNeName = resource.getAttribute(moid, "Name");            
            Boolean defaultIp = new Boolean(LoginPreferenceUtils.getDefaultPerfsTitleIp());
            if (currentNeName != null) {

                // update the title with the ne name (based on login preference)
                String[] tmp = desktopTitilOld.split(" - ");
                String[] subTmp = tmp[0].split("\\(");
                String userStr = tmp[1].trim();
                String title = "";

                // With the IP preference on, the name goes inside the parentheses after the
                // address part. Example: "host (old) - u1" with the name "new" gives "host (new) -
                // u1", and an empty name gives "host (host) - u1".
                if (defaultIp.booleanValue()) {
                    title = subTmp[0].trim() + " (" + (currentNeName.equals("") ? subTmp[0].trim() : currentNeName) + ")" + " - "
                            + userStr;
                } else {
                    title = (currentNeName.equals("") ? subTmp[1].replace("\\)", "").trim() : currentNeName) + " (" + subTmp[1].trim()
                            + " - " + userStr;
                }
                formattedNeName = title;
            }

            Desktop.getInstance().setTitle(formattedNeName);
            AttributeList al = new AttributeList();
            al.add(new Attribute("Name", formattedNeName));
            sendAVC(moid, al);
            updateLoginPrefs(formattedNeName);
        }
    }

    /**
     * Updates the NE name stored with the matching IP address in the login prefs.
     */
    private void updateLoginPrefs(String title) {
    	// An empty title, produced when the name could not be read, leaves the preferences
    	// untouched.
    	if (title.equals("")) {
    		return;
    	}

        //get the titlebar ip address stored in login prefs
        Boolean defaultIp = new Boolean(LoginPreferenceUtils.getDefaultPerfsTitleIp());

        // Splits a title of the form "A (B) - user". With the IP preference on, A is the address
        // and B the name; with it off, the two are swapped.
        String[] tmp = title.split(" - ");
        String[] subTmp = tmp[0].split("\\(");
        String[] ipOrname = subTmp[1].split("\\)");
        String ip = defaultIp.booleanValue() ? subTmp[0].trim() : ipOrname[0];
        String nestr = !defaultIp.booleanValue() ? subTmp[0].trim() : ipOrname[0];
        int idx = 0;
        // Scans CRAFT.IP.0, CRAFT.IP.1 and so on until an entry is missing. An entry with the same
        // address but the same name does not stop the scan.
        while (idx >= 0) {
            String val = LoginPreferenceUtils.get("CRAFT.IP." + idx, null);
            if (val == null) {
                // no more stored entries
                break;
            }
            String[] valArray = val.split(" - ");
            String ipVal = valArray[0];
            String neVal = valArray[1];

            if (ip.equals(ipVal) && !nestr.equals(neVal)) {
                String regEx = "-\\s.*?\\s-";
                Pattern pattern = Pattern.compile(regEx);
                Matcher matcher = pattern.matcher(val);
                // Only the first "- ... -" segment is replaced, and the preferences are flushed
                // right away. Example: "host - old - x" with the name "new" becomes "host - new -
                // x". The scan then ends by setting idx to -1.
                if (matcher.find()) {
                    LoginPreferenceUtils.set("CRAFT.IP." + idx, val.replace(matcher.group(), "- " + nestr + " -"));
                    LoginPreferenceUtils.flush();
                }
                idx = -1;
            } else {
                idx++;
            }
        }

    }

    public String getHelpPath() {
        String loadModuleTable = "xfSwLoadModuleEntry";
        String CN_510 = "CN510";
        String CN_210 = "CN210";
        String CN_510_R2 = "CN 510 R2";
        String CN_210_R2 = "CN 210 R2";
        String CN710_DESCR = "CN 710";
        String CN810_DESCR = "CN 810";
        String CN810_R2_DESCR = "CN 810 R2";

        ManagementServer mgtService = MgtUtil.getInstance().getMgtService();
        AxxEnum systemType = null;
        try {

            // SystemType is read first, so if that read fails, the method skips every branch and
            // returns the fallback path.
            systemType = (AxxEnum) mgtService.getAttribute(moid, "SystemType");
            
            final String qualifiedClassName = moid.getClassname();
            final String comps[] = qualifiedClassName.split("\\.");
            // Uses the last component of the MOID's class name, for example "MLTN", to choose the
            // branch.
            final String nodeType = comps[comps.length - 1];
            
            // if full n.e. select path based on AxxEnum type
            if (nodeType.equals("MLTN")) {
                if (MLNEUtil.isML66xx()) {
                    String helpPath = "ML66/ML6600";
                    AxxEnum npu = Util.getNpuType();
                    // On an ML66xx, an NPU type value of 90 picks its own help folder; any other
                    // value uses the shared one.
                    if (npu.value() == 90) {
                        helpPath = "ML66/ML6691wNPU1001";
                    }
                    return helpPath;
                } else {
                    return systemType.getLabel() + "/MLTN";
                }
            } else if (nodeType.equals("MLCS")) {
                return "ETSI/MLCS";
            } else if (MLNEUtil.isML6651()) {
                return "ML66/ML6651";
            } else if (MLNEUtil.isType(NodeType.ML6366)) {
                return "ML66/ML6366";
            } else {
                SnmpResource resource = (SnmpResource) context.getResource();
                SnmpAdapter snmpAdapter = resource.getAdapter();
                
                final InstallationModeHandler installationModeHandler = new InstallationModeHandler(moid.getResourceId());
                if (installationModeHandler.isMltnOrCnR2InstallationMode()) {
                    // In installation mode the release revisions are matched by substring.
                    // "CN810_2" is tested before "CN810" because the shorter string is contained
                    // in the longer one. With no match, the result is "ETSI/MLCN500".
                    final SnmpTable table = snmpAdapter.getTable("xfSwReleaseEntry", new String[] { "xfSwReleaseRevision" }, -1, null);
                    for (int i = 0; i < table.getRowCount(); i++) {
                        String descr = table.getValueAt(i, 0).toString();
                        if (descr.contains("CN710")) {
                            return "ETSI/MLCN710";
                        } else if (descr.contains(CN_510)) {
                            return systemType.getLabel() + "/MLCN510";
                        } else if (descr.contains(CN_210)) {
                            return "ETSI/MLCN210";
                        } else if (descr.contains("CN810_2")) {
                            return "ETSI/MLCN810R2";
                        } else if (descr.contains("CN810")) {
                            return "ETSI/MLCN810R1";
                        } 
                    }
                    return "ETSI/MLCN500";
                }
                
                final SnmpTable table = snmpAdapter.getTable(
                        loadModuleTable, new String[] { "xfSwLoadModuleDescription" },
                        -1, null);
    
                // Outside installation mode the load module descriptions must match exactly, and
                // the first matching row decides the path.
                for (int i = 0; i < table.getRowCount(); i++) {
    
                    String descr = table.getValueAt(i, 0).toString();
    
                    if (descr.equals(CN710_DESCR)) {
                        return "ETSI/MLCN710";
                    } else if (descr.equals(CN_510_R2) || descr.equals(CN_510)) {
                        return systemType.getLabel() + "/MLCN510";
                    } else if (descr.equals(CN_210_R2) || descr.equals(CN_210)) {
                        return "ETSI/MLCN210";
                    } else if (descr.equals(CN810_DESCR)) {
                        return "ETSI/MLCN810R1";
                    } else if (descr.equals(CN810_R2_DESCR)) {
                        return "ETSI/MLCN810R2";
                    }
                }
            }
        } catch (Exception e) {
          log.error(e);
        }
        // Fallback for any node not matched above, and for any exception, which is logged.
        return "ETSI/MLCN500";
    }

    /**
     * @return the notes for the for NE
     */
    public String getNENotes() {
        // Notes are read only when the free-text capability is present; otherwise the result is
        // the empty string.
        if(getIsFreeTextFieldSupp()){
            return (String) resource.getAttribute(moid, "NENotes");
        }else{
            return "";
        }
    }
    
    /**
     * Returns an empty EEM launch base URL.
     */
    public String getEemLaunchBaseURL() {
        return "";
    }

    public String getExternalEemLaunchBaseURL() {    
        return "";
    }
    
    public AxxInteger getIPv6LoopbackPrefixLength() {
        // ML66: the only accepted loopback prefix length is 128
        final AxxIntConstraint ml66LoopbackPrefixLength = AxxIntConstraint.create("128..128", "The only accepted value is 128.");

        // other nodes: any prefix length from 0 to 128
        final AxxIntConstraint tncnlhLoopbackPrefixLength = AxxIntConstraint.create("0..128", "");

        final Integer ipv6LoopbackPrefixLength = (Integer) resource.getAttribute(moid, "IPv6LoopbackPrefixLength");
        // The value is read from the element and wrapped with a constraint: exactly 128 on ML66,
        // and 0..128 on all other nodes.
        return new AxxInteger(ipv6LoopbackPrefixLength.intValue(), MLNEUtil.isML66() ? ml66LoopbackPrefixLength : tncnlhLoopbackPrefixLength);
    }

    /**
     * The user logged in to the element (the SNMP user of the resource), which the form handlers
     * invoke on the element to leave a view-only user's forms as they are.
     */
    public String getUserName() {
        // Casts the resource's properties to SnmpProperties, so it assumes an SNMP resource, as
        // onCreate does.
        return ((SnmpProperties) ((SnmpResource) resource).getProperties()).getUser();
    }
}
