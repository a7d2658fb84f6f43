package no.dravivio.im;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.common.as.SubjectUtil;
import no.dravivio.common.msg.AxxRuntimeException;
import no.dravivio.common.msg.CommunicationException;
import no.dravivio.common.thread.AxxThread;
import no.dravivio.im.common.ComProperties;
import no.dravivio.im.common.IPAddress;
import no.dravivio.im.discovery.CommunityTableHelper;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributeNotFoundException;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.EquipmentCommunicationException;
import no.dravivio.mgt.EquipmentDiscovery;
import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;
import no.dravivio.mgt.deploy.Component;
import no.dravivio.mgt.deploy.ComponentList;
import no.dravivio.mgt.deploy.ComponentListImpl;
import no.dravivio.mgt.notification.NeMgtNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.security.AxxLoginException;

/**
 * The managed object for a network element.
 */
public class NE extends GeneralNE implements NEMBean {
    private static final long serialVersionUID = -7001719262082907780L;
    private static final Logger log = Logger.getLogger("im.NE");
    public static final String ATTR_NETWORK = "Network";
    public static final String ATTR_SERIALNUMBER = "SerialNumber";
    public static final String ATTR_IPALIASES = "IPAliases";
    public static final String ATTR_ALIASIP = "IPAddress";
    public static final String ATTR_SNMPCOM = "SnmpCom";
    public static final String ATTR_COMMUNITY = "CommunityString";
    public static final String ATTR_USER = "User";
    public static final String ATTR_PASSWORD = "Password";
    public static final String ATTR_NEW_COMMUNITY = "NewCommunityString";
    public static final String ATTR_TRAPSENABLED = "TrapsEnabled";
    public static final String ATTR_EQROOT = "EquipmentMoid";
    public static final String ATTR_ENABLE_TRAP_MANAGE = "EnableTrapWhenManaged";
    public static final String ATTR_DISABLE_TRAP_UNMANAGE = "DisableTrapWhenUnmanaged";

    /**
     * Starts true so reads never block, except when the Boolean constructor asks for blocking;
     * setAttributes then sets it true once.
     */
    private transient boolean isInited = true;
    private Object check_ne_lock = new Object();
    private boolean is_checking_ne = false;
    /**
     * Shared by all instances. Every constructor adds the same three names again, so the list
     * grows with each NE, but supportAttribute only uses contains, so duplicates do not change its
     * answer.
     */
    private static List attributes = new ArrayList();

    /**
     * Constructor.
     *
     * @param info the MBeanInfo
     */
    public NE(MBeanInfo info) {
        super(info);
        attributes.add("Manage");
        attributes.add("IPAddress");
        attributes.add("CommunityString");
    }

    /**
     * Constructor.
     *
     * @param blockUntilSetAttributes whether attribute reads wait until setAttributes has been called.
     */
    public NE(Boolean blockUntilSetAttributes) {
        super(null);
        attributes.add("Manage");
        attributes.add("IPAddress");
        attributes.add("CommunityString");
        // With true, getAttribute and getAttributes wait in waitOnInit until the first
        // setAttributes call, or at most 10 seconds.
        isInited = !blockUntilSetAttributes;
    }

    /**
     * Create a RID object for this specific class.
     *
     * @param ip IP address.
     * @return the RID.
     */
    private RID createRID(String ip) {
        return new RID(ip);
    }

    /**
     * Handle notifications from management server.
     *
     * @param notification notification obj.
     * @param handback     handback obj.
     */
    @Override
    public void handleNotification(Notification notification, Object handback) {
        if (log.isDebugEnabled()) {
            log.debug("Received notification:" + notification);
        }
        // Any notification that is not an NeMgtNotification makes this cast throw
        // ClassCastException.
        NeMgtNotification mgtNot = (NeMgtNotification) notification;
        if (mgtNot.getMgtNotifType() == 2
                || mgtNot.getMgtNotifType() == 3) {
            // The flag lets only one type check run at a time. Type 2 or 3 notifications that
            // arrive while a check is running are dropped, not queued.
            synchronized (check_ne_lock) {
                if (is_checking_ne) {
                    return;
                }
                is_checking_ne = true;
                // Only starts a worker thread, so the lock is held briefly. The worker clears the
                // flag itself, outside this lock.
                checkNeType();
            }
        }
    }

    private void checkNeType() {
        AxxThread thread = new AxxThread("checkNeType") {
            @Override
            public void safeRun() {
                String ip = null;
                try {
                    NeDiscovery discovery = NeDiscovery.getInstance();
                    //check if myself has correct type or if i must be reloaded
                    ip = (String) resource.getAttribute(moid, "IPAddress");
                    String community = (String) resource.getAttribute(moid, "CommunityString");
                    String user = (String) resource.getAttribute(moid, "User");
                    String password = (String) resource.getAttribute(moid, "Password");
                    String oldType = (String) resource.getAttribute(moid, "NEType");
                    EquipmentDiscovery eqDiscovery = discovery.discover(ip, community, user, password);
                    String newType = null;
                    if (eqDiscovery == null) {
                        log.warn("Could not find type, probably not connected");
                    } else {
                        newType = eqDiscovery.getEqType();
                        // A changed type is handled by a full unmanage followed by a manage, so
                        // the equipment tree is rebuilt for the new type.
                        if (!oldType.equals(newType)) {
                            log.info("Old Ne type != New Ne type:" + oldType + "!=" + newType);
                            doUnmanage();
                            doManage();
                        } else {
                            log.debug("Old Ne type == New Ne type:" + newType);
                        }
                    }
                } catch (CommunicationException ce) {
                    if (log.isDebugEnabled()) {
                        log.debug("No connection to " + ip, ce);
                    }
                } finally {
                    // Cleared in finally so a failed or thrown check still lets later
                    // notifications start a new one.
                    is_checking_ne = false;
                }
            }
        };
        thread.start();
    }

    /**
     * Load the equipment root of this NE.
     */
    @Override
    protected MOID loadEquipmentRoot() {
        ComProperties snmp = getComProperties();
        RID rid = createRID(snmp.getIp());
        NeDiscovery loader = NeDiscovery.getInstance();
        String user = (String) resource.getAttribute(moid, "User");
        String password = (String) resource.getAttribute(moid, "Password");
        // This local moid hides the field. The User and Password reads above still use the field.
        MOID moid = loader.loadRoot(snmp.getEqId(), snmp, user, password, rid);
        return moid;
    }

    /**
     * Discover the equipment and load it.
     *
     * @return The MOID of the loaded equipment, or null.
     * @throws AxxLoginException If unable to login properly.
     */
    @Override
    protected MOID loadEquipment() throws AxxLoginException {
        String ip = (String) resource.getAttribute(moid, "IPAddress");

        RID rid = createRID(ip);
        log.info("Add NE RID=" + rid);

        // Stored type, used as a fallback when discovery below fails.
        String neType = (String) getAttribute("NEType");
        //first try to discover
        String community = (String) resource.getAttribute(moid, "CommunityString");
        String user = (String) resource.getAttribute(moid, "User");
        String password = (String) resource.getAttribute(moid, "Password");
        // The ip check comes after the reads. Those reads run even when no address is set.
        if (ip == null) {
            log.error("addEquipment ip address not specified");
            return null;
        }
        HashMap map = new HashMap();
        if (log.isDebugEnabled()) {
            log.debug("addEquipment:" + ip);
        }
        map.put("ip", ip);
        map.put("community", community);

        NeDiscovery discovery = NeDiscovery.getInstance();
        EquipmentDiscovery eqDiscover = null;
        try {
            // A failure here is only logged. Loading still goes ahead below with the stored type.
            eqDiscover = discovery.discover(ip, community, user, password);
        } catch (AxxRuntimeException e) {
            log.warn("Failed discovering " + ip, e);
        }
        // With no discovery result, NEType keeps its stored value and load gets a null discovery
        // object.
        if (eqDiscover == null) {
            String msg = "Unable to connect to equipment.";
            msg += "Login parameters may be wrong or the equipment may be unavailable.";
            log.warn(msg);
        } else {
            neType = eqDiscover.getEqType();
            try {
                // This goes through this class's setAttribute, so it takes the same path as an
                // external write of NEType.
                setAttribute(new Attribute("NEType", neType));
            } catch (Exception e) {
                log.warn("Failed setting ne type att", e);
            }
        }
        //Create a ComProperties object
        ComProperties settings = getComProperties();
        MOID eqMoid = discovery.load(neType, settings, user, password, rid, eqDiscover, true);
        if (eqMoid == null) {
            log.error("addEquipment returned MOID is null");
            return null;
        }

        if (log.isDebugEnabled()) {
            log.debug("Returned EQ Moid" + eqMoid);
        }

        log.info("Add NE RID=" + rid + " finished");

        return eqMoid;
    }

    public void handleNotifications(List notifications, Object handback) {
        Iterator iter = notifications.iterator();
        while (iter.hasNext()) {
            Notification element = (Notification) iter.next();
            this.handleNotification(element, handback);
        }
    }

    /**
     * Tells if the class supports a given attribute.
     *
     * @param attribute The attribute.
     * @return <code>true</code> if the class supports the attribute, <code>false</code> if not.
     */
    public static boolean supportAttribute(String attribute) {
        return attributes.contains(attribute);
    }

    /**
     *  Gets the SerialNumber attribute of the NE object
     *
     * @return SerialNumber
     * @throws OperationException When We can not get the attribute or call for some other reason.
     * @throws MBeanException If something horrible happens on the mbean.
     */
    public String getSerialNumber()
            throws OperationException, MBeanException {
        String ser = null;
        // A missing serial number is returned as an empty string, never null.
        ser = (String) super.defaultGetObject(ATTR_SERIALNUMBER);
        if (ser == null) {
            ser = "";
        }
        return ser;
    }

    /**
     * Add a new ip alias to this NE.
     *
     * @param ipAddress The ip of the alias to add
     * @throws OperationException When We can not get the attribute or call for some other reason.
     * @throws MBeanException If something horrible happens on the mbean.
     */
    public void addIpAlias(String ipAddress) throws OperationException, MBeanException {
        TableRef tref = (TableRef) super.getAttribute(ATTR_IPALIASES);
        try {
            // Only ClassNotFoundException is turned into an OperationException. Other failures
            // from addRow reach the caller unchanged.
            AxxMBTable table = (AxxMBTable) MBeanProxy.createInstance(tref.getMoid(), context.getManagementServer());
            AttributeList alist = new AttributeList();
            alist.add(ipAddress, ipAddress);
            table.addRow(alist);
        } catch (ClassNotFoundException e) {
            String msg = "Failed adding IP alias " + ipAddress;
            log.warn(msg, e);
            throw new OperationException(msg, getId());
        }

        return;
    }

    /**
     * Set an attribute on the mbean. If <code>TrapsEnabled</code> is given, the value is also
     * written through CommunityTableHelper.setTrapEnabled.
     *
     * @param attr The Attribute
     * @throws MBeanException       If something horrible happens on the mbean.
     * @throws OperationException   When We can not get the attribute or call for some other reason.
     */
    @Override
    public synchronized void setAttribute(Attribute attr) throws MBeanException, OperationException {
        // The trap state is written to the equipment before it is stored. If pSetTrapsEnabled
        // throws, the stored value is left unchanged.
        if (attr.getName().equals(ATTR_TRAPSENABLED)) {
            Boolean enabled = (Boolean) attr.getValue();
            pSetTrapsEnabled(enabled);
        }
        super.setAttribute(attr);
    }

    /**
     * Sets multiple attributes on the mbean. If <code>ATTR_TRAPSENABLED</code> is given, give
     * CommunityTableHelper.setTrapEnabled reference to write.
     *
     * @param list The list with attributes
     */
    @Override
    public synchronized AttributeList setAttributes(AttributeList list)
            throws MBeanException, OperationException {
        // Remove TrapsEnabled from the attribute list and set it separately.
        Attribute trapsAttr = list.getAttribute(ATTR_TRAPSENABLED);
        if (trapsAttr != null) {
            // Removed so super.setAttributes does not store it a second time. setAttribute below
            // both writes it to the equipment and stores it.
            list.removeAttribute(ATTR_TRAPSENABLED);
            setAttribute(trapsAttr);        // call setAttribute to set value
        }
        AttributeList retvalue = super.setAttributes(list);
        // If we have removed traps enabled. We need to add it back to the return
        // value in order to give a correct response.
        if (trapsAttr != null) {
            // Put back so the caller sees TrapsEnabled among the attributes that were set.
            retvalue.add(trapsAttr);
        }
        // Releases readers blocked in waitOnInit. This happens only after the attributes are
        // stored, so they read the new values.
        if (!isInited) {
            synchronized (this) {
                isInited = true;
                notifyAll();
            }
        }
        return retvalue;
    }

    /**
     * Get an attribute on the MBean
     *
     * @param attribute attribute
     * @return value
     */
    @Override
    public synchronized Object getAttribute(String attribute) throws AttributeOperationException {
        waitOnInit();
        return super.getAttribute(attribute);
    }

    /**
     * Get a list of attributes
     * The attributes depend and have access rights depending on
     * which type supports which features.
     *
     * @param attribute attribute
     * @return list with attributes and values
     */
    @Override
    public synchronized AttributeList getAttributes(String[] attribute) {
        waitOnInit();
        return super.getAttributes(attribute);
    }

    private void waitOnInit() {
        synchronized (this) {
            if (!isInited) {
                try {
                    // Waits at most 10 seconds, and an interrupt ends the wait early. Either way
                    // the read goes ahead even if the object is not yet initialised.
                    wait(10000);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * Do manage rutine: updates the SnmpCom object and enables traps if configured.
     * @return <code>true</code> if manage rutine were ok. Else <code>false</code>
     */
    @Override
    protected boolean doManage() {
        // The SnmpCom update and trap enabling below run only when the base manage succeeds.
        boolean ok = super.doManage();

        IMUtil imu = IMUtil.getInstance();
        if (imu.isSimulator(this.getEqRID())) {
            log.info(this.getEqRID() + " is a simulator");
        }
        Boolean enableTrap = new Boolean(false);
        if (ok) {
            try {
                AttRef snmpRef = (AttRef) super.getAttribute(ATTR_SNMPCOM);
                MOID snmpMoid = snmpRef.getMoid();
                // Refreshes the SnmpCom object after manage, before any trap settings are written.
                context.getManagementServer().invoke(snmpMoid, "update", null, null);
                try {
                    enableTrap = (Boolean) super.getAttribute(ATTR_ENABLE_TRAP_MANAGE);
                } catch (RuntimeException e) {
                    // If the flag cannot be read, manage still counts as successful; the SnmpCom
                    // update has run but traps are left unchanged.
                    return ok;
                }
                if (Boolean.TRUE.equals(enableTrap)) {
                    pSetTrapsEnabled(new Boolean(true));
                }
            } catch (Exception ex) {
                log.error("doManage", ex);
                // Any failure in the update or in enabling traps makes manage report false, even
                // though super.doManage succeeded.
                return false;
            }
        }
        return ok;
    }

    /**
     * Do unmanage rutine.
     *
     * @return <code>true</code> if unmanage was ok. Else <code>false</code>.
     */
    @Override
    protected boolean doUnmanage() {
        try {
            // Traps are disabled only when the flag is explicitly true. A missing attribute is
            // ignored, and other errors are only logged. Unmanage always goes ahead.
            Boolean disableTrap = (Boolean) super.getAttribute(ATTR_DISABLE_TRAP_UNMANAGE);
            if (disableTrap != null) {
                if (disableTrap.booleanValue()) {
                    pSetTrapsEnabled(Boolean.FALSE);
                }
            }
        } catch (AttributeNotFoundException e) {
        } catch (Throwable e) {
            log.error("Caught exeption", e);
        }
        return super.doUnmanage();
    }

    /**
     * Build the ComProperties object needed for discovery.
     *
     *  @return ComProperties The ComProperties object.
     */
    private ComProperties getComProperties() {
        ManagementServer server = context.getManagementServer();
        String ip = (String) resource.getAttribute(moid, "IPAddress");
        String community = (String) resource.getAttribute(moid, "CommunityString");
        String type = (String) resource.getAttribute(moid, "NEType");
        // The second argument is passed as an empty string, and NEType becomes the equipment id.
        ComProperties settings = new ComProperties(ip, "", community);
        settings.setEqId(type);
        MOID snmpCom = (MOID) resource.getAttribute(moid, "SnmpCom");
        try {
            // Without a SnmpCom reference, the ComProperties defaults for retries and timeouts are
            // kept.
            if (snmpCom != null) {
                Integer pingRetries = (Integer) server.getAttribute(snmpCom, "PingRetries");
                Integer pingTimeout = (Integer) server.getAttribute(snmpCom, "PingTimeout");
                Integer retries = (Integer) server.getAttribute(snmpCom, "Retries");
                Integer timeout = (Integer) server.getAttribute(snmpCom, "Timeout");
                settings.setPingRetries(pingRetries);
                settings.setPingTimeout(pingTimeout);
                settings.setRetries(retries);
                settings.setTimeout(timeout);
            }
        } catch (Exception e) {
            // A failed read is only logged. The settings are returned with whatever values were
            // set before the failure.
            log.error("Caught exeption", e);
        }
        return settings;
    }

    /**
     * Load all the children of this object in a separate thread.
     */
    @Override
    protected void loadEquipmentChildren() {
        // Built on the caller's thread before the loader starts. The thread uses these settings,
        // rid and neType as they were here.
        ComProperties settings = getComProperties();
        RID rid = getEqRID();
        String neType = settings.getEqId();

        Thread thread = new Thread("Load " + rid + " (" + neType + ")") {
            @Override
            public void run() {
                NeDiscovery discovery = NeDiscovery.getInstance();
                String ip = (String) resource.getAttribute(moid, "IPAddress");
                String community = (String) resource.getAttribute(moid, "CommunityString");
                String user = (String) resource.getAttribute(moid, "User");
                String password = (String) resource.getAttribute(moid, "Password");
                String oldType = (String) resource.getAttribute(moid, "NEType");
                EquipmentDiscovery eqDiscovery = null;
                try {
                    eqDiscovery = discovery.discover(ip, community, user, password);
                } catch (AxxRuntimeException ex) {
                    log.warn("loadEquipmentChildren", ex);
                }
                if (eqDiscovery == null) {
                    log.warn("Could not find type, probably not connected");
                    // Even when discovery fails, children are loaded for the stored type. Messages
                    // 9 and 6 are sent in that order on both load paths.
                    discovery.loadChildren(rid, neType);
                    sendNeMgtMessage(9);
                    sendNeMgtMessage(6);
                } else {
                    String eqType = eqDiscovery.getEqType();
                    // Type changed: the tree is rebuilt through unmanage and manage, and messages
                    // 9 and 6 are not sent from here.
                    if (!oldType.equals(eqType)) {
                        log.info("Old Ne type != New Ne type:" + oldType + "!=" + eqDiscovery.getEqType());
                        doUnmanage();
                        doManage();
                    } else {
                        boolean acceptNoConnection = false;
                        // A false flag is passed for acceptNoConnection because discovery above
                        // has just reached the equipment.
                        eqDiscovery.load(eqType, settings, user, password, rid,
                                acceptNoConnection);
                        // Connecting to NE, i can talk.
                        sendNeMgtMessage(9);
                        sendNeMgtMessage(6);
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * Returns the managed objects meta data info. Information on
     * the managed object: what attributes, operations, ....
     * The attributes offered depend on whether the object is managed.
     */
    @Override
    public MBeanInfo getMBeanInfo() {
        // clone the super.MBeanInfo so we can do some alterations.
        // this has to be a clone, so the super.MBeanInfo is remains unaltered.
        MBeanInfo oldInfo = super.getMBeanInfo();
        MBeanInfo newInfo = (MBeanInfo) oldInfo.clone();

        // Attribute info depends on the current managed state, so each call builds a fresh clone.
        if (!isManaged()) {
            // Unmanaged objects does not have these attributes.
            newInfo.removeAttribute("AlarmResync");
            newInfo.removeAttribute(ATTR_TRAPSENABLED);
            newInfo.removeAttribute(ATTR_EQROOT);
            MBeanAttributeInfo aInfo = newInfo.getAttribute("CommunityString");
            aInfo.setAccess(2);
        } else {
            // Managed equipments can not be deleted.
            newInfo.removeAttribute("Delete");
            MBeanAttributeInfo aInfo = newInfo.getAttribute("NEType");
            aInfo.setAccess(1);
        }

        String neType = (String) resource.getAttribute(moid, "NEType");
        ComponentList list = ComponentListImpl.getInstance();
        Component cpn = list.getComponent(neType);
        String supportCommunity = null;
        if (cpn != null) {
            supportCommunity = cpn.getProperty("SupportSnmpCommunity");
        } else {
            log.debug("list.getComponent( neType ) returned null");
        }

        if (supportCommunity != null && supportCommunity.equalsIgnoreCase("false")) {
        }

        return newInfo;
    }

    /**
     * Get the value of the TrapsEnabled attribute.
     * Gets the current status for traps on the NE.
     *
     * @return Boolean value indicating the traps status on the NE.
     */
    public Boolean getTrapsEnabled() {
        Boolean result = Boolean.FALSE;
        // Reports FALSE without asking the equipment when there is no equipment root, or when no
        // helper can be made.
        if (getEquipmentMoid() != null) {
            final CommunityTableHelper helper = getHelper();
            if (helper != null) {
                try {
                    PrivilegedExceptionAction action = new PrivilegedExceptionAction() {
                        @Override
                        public Object run() throws Exception {
                            Boolean result = Boolean.FALSE;
                            boolean isEnabled = helper.isTrapsEnabled();
                            if (isEnabled) {
                                result = Boolean.TRUE;
                            }
                            return result;
                        }// end of run
                    };
                    // The equipment query runs as a system action. Any failure, including an
                    // Error, is rethrown as an EquipmentCommunicationException.
                    result = (Boolean) SubjectUtil.doSystemAction(action);
                } catch (Throwable e) {
                    log.error("getTrapsEnabled", e);
                    throw new EquipmentCommunicationException(ATTR_TRAPSENABLED, e, moid);
                }
            }
        }
        return result;
    }

    /**
     * Set the value of the TrapsEnabled attribute.
     * Set the status for traps on the NE.
     *
     * @param enabled Boolean value indicating the traps status to be set.
     */
    private void pSetTrapsEnabled(Boolean enabled) {
        // Does nothing, and gives no error, when there is no equipment root or no helper can be
        // made.
        if (getEquipmentMoid() != null) {
            CommunityTableHelper helper = getHelper();
            if (helper != null) {
                try {
                    // Get community string.
                    // First the new community string. If it is not set, just use
                    // the one that is already set.
                    String communityString = (String) super.getAttribute(ATTR_NEW_COMMUNITY);
                    // Uses NewCommunityString when it is non-empty, and otherwise falls back to
                    // the current CommunityString.
                    if (communityString == null || communityString.length() == 0) {
                        communityString = (String) super.getAttribute(ATTR_COMMUNITY);
                    }

                    // Set the new communitystring
                    int rowCreated = helper.setTrapEnabled(communityString, enabled);

                    // If a new row has been created, add this community string.
                    if (rowCreated == 1) {
                        Attribute attr = new Attribute(ATTR_COMMUNITY, communityString);
                        super.setAttribute(attr);
                    }

                } catch (MBeanException e) {
                    log.error("setTrapsEnabled", e);
                    throw new AttributeOperationException(moid, ATTR_TRAPSENABLED, e.getMessage());
                }
            }
        }
    }

    /**
     * Helper that utilises <code>CommunityTableHelper</code>
     *
     *  @return <code>CommunityTableHelper</code> or null if we couldn't create the object.
     */
    private CommunityTableHelper getHelper() {
        // get IP to the adapter.
        String ipAddress = null;
        try {
            // The address of the local host is what the helper receives. If it cannot be resolved,
            // null is returned and trap operations are skipped.
            InetAddress myAddress = InetAddress.getLocalHost();
            ipAddress = myAddress.getHostAddress();
        } catch (UnknownHostException e) {
            log.error("Caught exeption", e);
            return null;
        }

        // Get all the rest of the indata needed to create the Helper class.
        IPAddress ip = new IPAddress(ipAddress);
        CommunityTableHelper helper = new CommunityTableHelper(context.getManagementServer(),
                getEquipmentMoid().getResourceId(), ip);

        return helper;
    }
}
