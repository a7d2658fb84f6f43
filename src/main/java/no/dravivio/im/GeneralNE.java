package no.dravivio.im;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.thread.AxxThread;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.DefaultDynamicMBean;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.NeMgtNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationFilter;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationType;
import no.dravivio.mgt.security.AxxLoginException;

/**
 * The managed object of a network element in the server's database, which may be managed: then
 * its equipment is loaded into the management server, with the equipment root as attribute
 * "EquipmentMoid". Setting the attribute "Manage" to true loads the equipment, setting it to false
 * removes it again.
 * <p>
 * Subclasses know how to load the equipment: {@link #loadEquipment()} discovers and loads it in
 * full when it is taken into management; when the server starts with the element managed, only
 * the equipment root is loaded at once ({@link #loadEquipmentRoot()}) and the rest follows in the
 * background ({@link #loadEquipmentChildren()}). While managed, the element gets the management
 * notifications (NeMgtNotification) of its equipment through {@link #handleNotification}.
 */
public abstract class GeneralNE extends DefaultDynamicMBean {

    private static final long serialVersionUID = 2983620163347011549L;

    private static final Logger log = Logger.getLogger("im.GeneralNE");

    public static final String ATTR_MANAGE = "Manage";
    public static final String ATTR_EQUIPMENT_MOID = "EquipmentMoid";

    /** NeMgtNotification types sent. */
    private static final int NE_ADDED = 6;
    private static final int NE_REMOVED = 7;
    private static final int INIT_STARTED = 8;
    private static final int INIT_ENDED = 9;

    /**
     * The management IP of each equipment, by the IP it is currently reached on; shared by all
     * equipment of the server.
     */
    private static final Map<String, String> managementIPs = new HashMap<String, String>();

    /** The filter this element listens with while managed, or null. */
    private transient NotificationFilter neMgtFilter = null;

    public GeneralNE(MBeanInfo info) {
        super(info);
    }

    /**
     * @param currentIP the IP an equipment is currently reached on
     * @return the management IP cached for it, or null
     */
    public static String getCachedManagementIP(String currentIP) {
        // The map is a plain HashMap shared by all elements, so every access locks on it.
        synchronized (managementIPs) {
            return managementIPs.get(currentIP);
        }
    }

    /**
     * Caches the management IP of the equipment reached on the current IP.
     */
    public static void setCachedManagementIP(String currentIP, String managementIP) {
        synchronized (managementIPs) {
            managementIPs.put(currentIP, managementIP);
        }
    }

    /**
     * Loads the equipment root only, without its children.
     *
     * @return the equipment root, or null if it could not be loaded
     */
    protected abstract MOID loadEquipmentRoot();

    /**
     * Discovers the equipment and loads it in full.
     *
     * @return the equipment root, or null if it could not be loaded
     * @throws AxxLoginException if the login to the equipment fails
     */
    protected abstract MOID loadEquipment() throws AxxLoginException;

    /**
     * Loads the children of the equipment root in the background, and sends the management
     * notifications "initialization ended" (9) and "NE added" (6) when done.
     */
    protected abstract void loadEquipmentChildren();

    /**
     * @return true if the element is managed (attribute "Manage")
     */
    protected boolean isManaged() {
        // Null, or any value other than TRUE, counts as not managed.
        return Boolean.TRUE.equals(defaultGetObject(ATTR_MANAGE));
    }

    /**
     * @return the equipment root while managed, else null
     */
    protected MOID getEquipmentMoid() {
        return (MOID) defaultGetObject(ATTR_EQUIPMENT_MOID);
    }

    /**
     * @return the resource of the equipment while managed, else null
     */
    protected RID getEqRID() {
        MOID eq = getEquipmentMoid();
        return (eq == null) ? null : eq.getResourceId();
    }

    /**
     * Takes the element into or out of management; the value is stored only when that succeeded.
     *
     * @param manage true to manage
     * @throws OperationException if the equipment could not be loaded or removed
     */
    public void setManage(Boolean manage) {
        boolean wanted = Boolean.TRUE.equals(manage);
        // Setting the current state again loads or removes nothing; the value is only stored.
        if (wanted != isManaged()) {
            boolean ok = wanted ? doManage() : doUnmanage();
            // The exception is thrown before the store, so "Manage" keeps its old value on
            // failure.
            if (!ok) {
                String msg = (wanted ? "Unable to manage " : "Unable to unmanage ") + getId();
                throw new OperationException(msg, getId());
            }
        }
        // Null is stored as false.
        defaultSetObject(ATTR_MANAGE, Boolean.valueOf(wanted));
    }

    /**
     * Discovers and loads the equipment, and starts listening to its management notifications.
     *
     * @return true if the equipment was loaded
     */
    protected boolean doManage() {
        MOID eq;
        try {
            eq = loadEquipment();
        } catch (AxxLoginException e) {
            log.warn("Login to equipment of " + getId() + " failed", e);
            return false;
        }
        if (eq == null) {
            log.warn("No equipment loaded for " + getId());
            return false;
        }
        // The root is stored before the notifications, so they carry the equipment root as source.
        defaultSetObject(ATTR_EQUIPMENT_MOID, eq);
        listenToEquipment(eq.getResourceId());
        // Initialization ended comes before NE added, the same order loadEquipmentChildren uses.
        sendNeMgtMessage(INIT_ENDED);
        sendNeMgtMessage(NE_ADDED);
        return true;
    }

    /**
     * Removes the equipment from the management server.
     *
     * @return true if it was removed, or there was none
     */
    protected boolean doUnmanage() {
        // Listening stops before removal is tried, and is not resumed if the removal fails.
        stopListening();
        RID rid = getEqRID();
        if (rid != null) {
            try {
                ServiceLocator locator = ServiceLocator.getInstance();
                MBeanContainer container = (MBeanContainer) locator.lookup("MBeanContainer", true);
                container.deleteMResource(rid);
            } catch (Exception e) {
                log.warn("Failed removing equipment " + rid + " of " + getId(), e);
                return false;
            }
            // Sent while the equipment root is still set, so that root is its source.
            sendNeMgtMessage(NE_REMOVED);
        }
        // Also reached when there was no equipment; that counts as success.
        defaultSetObject(ATTR_EQUIPMENT_MOID, null);
        return true;
    }

    /**
     * Loads the equipment of an element that was managed when the server stopped: the root at
     * once, the children in the background.
     */
    private void restoreManaged() {
        // Runs on the restore thread started by onCreate. On failure, "Manage" stays true with no
        // equipment root.
        MOID eq = loadEquipmentRoot();
        if (eq == null) {
            log.warn("Could not load equipment root of managed " + getId());
            return;
        }
        defaultSetObject(ATTR_EQUIPMENT_MOID, eq);
        listenToEquipment(eq.getResourceId());
        // The end of initialization and NE added follow from loadEquipmentChildren.
        sendNeMgtMessage(INIT_STARTED);
        loadEquipmentChildren();
    }

    /**
     * Sends a management notification about the equipment (the element itself while there is no
     * equipment), with this element as managing element.
     *
     * @param type the NeMgtNotification type, for example 9 (initialization ended)
     */
    protected void sendNeMgtMessage(int type) {
        MOID source = getEquipmentMoid();
        if (source == null) {
            // Without equipment, the notification is about the element itself.
            source = getId();
        }
        NeMgtNotification notif = new NeMgtNotification(type, source);
        notif.setMeMoid(getId());
        context.getNotificationHandler().handleNotification(notif, null);
    }

    /**
     * Sets the attributes; "Manage" is handled last, so that taking the element into management
     * uses the other attributes given with it, such as its address.
     */
    public AttributeList setAttributes(AttributeList attributes) throws MBeanException {
        Attribute manage = attributes.getAttribute(ATTR_MANAGE);
        if (manage == null) {
            return super.setAttributes(attributes);
        }
        AttributeList others = new AttributeList(attributes);
        others.removeAllAttributes(ATTR_MANAGE);
        // When only "Manage" is given, the superclass setter is not called.
        AttributeList result = others.isEmpty() ? new AttributeList() : super.setAttributes(others);
        // Applied after the other attributes, so loading sees the address given with it. If it
        // throws, the others are already set.
        setManage((Boolean) manage.getValue());
        // The result holds "Manage" as given, and null is not turned into false.
        result.add(manage);
        return result;
    }

    /**
     * When the element is managed already as it is created, for example when it is read from the
     * database as the server starts, its equipment is loaded again in the background.
     */
    public void onCreate() {
        super.onCreate();
        if (isManaged()) {
            // Loading happens on its own thread, so creating the element does not wait for the
            // equipment.
            AxxThread restore = new AxxThread("Restore " + getId()) {
                public void safeRun() {
                    restoreManaged();
                }
            };
            restore.start();
        }
    }

    /**
     * A deleted element no longer manages its equipment.
     */
    public void onDelete() {
        // doUnmanage also stops listening; its result is ignored here.
        if (getEqRID() != null) {
            doUnmanage();
        } else {
            stopListening();
        }
        super.onDelete();
    }

    private synchronized void listenToEquipment(RID eqRid) {
        NotificationHandler handler = context.getNotificationHandler();
        // Only one registration is kept at a time: the old listener is removed before the new
        // filter is added.
        if (neMgtFilter != null) {
            handler.removeNotificationListener(this);
        }
        neMgtFilter = new EquipmentMgtFilter(eqRid);
        handler.addNotificationListener(this, neMgtFilter, null);
    }

    private synchronized void stopListening() {
        if (neMgtFilter != null) {
            context.getNotificationHandler().removeNotificationListener(this);
            neMgtFilter = null;
        }
    }

    /**
     * Passes the management notifications (NeMgtNotification) of one equipment.
     */
    private static class EquipmentMgtFilter implements NotificationFilter {

        private static final long serialVersionUID = -5329062171851380436L;

        private final RID eqRid;

        EquipmentMgtFilter(RID eqRid) {
            this.eqRid = eqRid;
        }

        public boolean match(Notification notification) {
            // Only NE management notifications whose source is a MOID of that one resource pass.
            if (notification.getTypeId() != NotificationType.NT_NE_MGT) {
                return false;
            }
            Object source = notification.getSource();
            return (source instanceof MOID) && eqRid.equals(((MOID) source).getResourceId());
        }
    }
}
