package no.dravivio.im.util;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.netw.IPAccessHelper;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.Mo;
import no.dravivio.mgt.NetworkElementResource;
import no.dravivio.mgt.RID;

/**
 * Lookups in the management model for the information model: the network element of an object,
 * attribute values, labels and proxies.
 */
public class IMUtil {

    private static Logger log = Logger.getLogger("im.util.IMUtil");

    private static IMUtil instance = null;

    /** The object id of the root object of an equipment. */
    private static final String EQROOT = "eqroot";

    private static final String ATTR_LABEL = "Label";

    private ManagementServer mgtService = null;

    /**
     * Protected so subclasses can be made; all other callers go through getInstance.
     */
    protected IMUtil() {
    }

    /**
     * @return the one instance
     */
    public static synchronized IMUtil getInstance() {
        if (instance == null) {
            instance = new IMUtil();
        }
        return instance;
    }

    /**
     * @return the management server, looked up in the ServiceLocator on first use
     */
    public synchronized ManagementServer getMgtService() {
        // The server is cached only once the lookup gives a value; a null result is looked up
        // again on the next call.
        if (mgtService == null) {
            ServiceLocator sl = ServiceLocator.getInstance();
            mgtService = (ManagementServer) sl.lookup("ManagementServer", true);
        }
        return mgtService;
    }

    /**
     * Finds the network element (the equipment root, object id "eqroot") of the resource of an
     * object.
     *
     * @param moid the object; its resource is what counts
     * @return the network element, or null if the moid is null or the resource has none
     */
    public MOID getNe(MOID moid) {
        if (moid == null) {
            return null;
        }
        // Matches any class with object id "eqroot" on the same resource as moid; the first match
        // is taken.
        MOIDList list = getMgtService().queryMBeans(new MOID(null, EQROOT, moid.getResourceId()));
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.getMOID(0);
    }

    /**
     * Reads an attribute.
     *
     * @return the value, or null if moid is null
     * @throws AttributeOperationException if the attribute cannot be read
     */
    public Object getAttribute(MOID moid, String name) {
        if (moid == null) {
            return null;
        }
        try {
            return getMgtService().getAttribute(moid, name);
        } catch (MBeanException e) {
            // Only the message of the MBeanException is passed on, not the exception itself.
            throw new AttributeOperationException(moid, name, e.getMessage());
        }
    }

    /**
     * The label of an object: its Label attribute, or else its object id.
     *
     * @return the label; "" for a null moid
     */
    public String getLabel(MOID moid) {
        if (moid == null) {
            return "";
        }
        Object label = null;
        // Any failure here, a runtime one too, is swallowed so that a label can always be given.
        try {
            label = getMgtService().getAttribute(moid, ATTR_LABEL);
        } catch (Exception e) {
            // No Label attribute, or the object cannot be reached: the object id is used
            if (log.isDebugEnabled()) {
                log.debug("No label for " + moid + ": " + e.getMessage());
            }
        }
        // An empty Label counts as none and falls back to the object id, and to the whole MOID
        // when that is null too.
        if (label != null && label.toString().length() > 0) {
            return label.toString();
        }
        return (moid.getObjectId() == null) ? moid.toString() : moid.getObjectId().toString();
    }

    /**
     * A proxy for an MBean. An incomplete MOID (without class, object id or resource) is looked up
     * first, and the first MBean found is used.
     *
     * @return the proxy, or null if no MBean matches
     * @throws ClassNotFoundException if there is no MBean interface for the class
     */
    public Mo getMBeanProxy(MOID moid) throws ClassNotFoundException {
        if (moid == null) {
            return null;
        }
        ManagementServer server = getMgtService();
        // A complete MOID is used as it is, without checking that the MBean exists.
        if (!moid.isComplete()) {
            MOIDList list = server.queryMBeans(moid);
            if (list == null || list.isEmpty()) {
                return null;
            }
            moid = list.getMOID(0);
        }
        return MBeanProxy.createInstance(moid, server);
    }

    /**
     * @return the first MBean of the class
     * @throws ClassNotFoundException if there is no MBean of the class
     */
    public MOID getMOID(String className) throws ClassNotFoundException {
        MOIDList list = getMgtService().queryMBeans(new MOID(className, null, (RID) null));
        if (list == null || list.isEmpty()) {
            throw new ClassNotFoundException("No instance found of " + className);
        }
        return list.getMOID(0);
    }

    /**
     * @return true if the class of the object is a table MBean; false also when the class is not
     *         available here
     */
    public boolean isTable(MOID moid) {
        // Catching Throwable also turns a null moid or class name, and a class that fails to link,
        // into false.
        try {
            Class cls = Class.forName(moid.getClassname());
            return AxxMBTableMBean.class.isAssignableFrom(cls);
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Tells whether the equipment of the resource is a simulator: the address it is reached on is
     * not one of the IP addresses the equipment reports as its own.
     *
     * @param rid the resource of the equipment
     * @return true for a simulator; false also when the resource is not a network element or has
     *         no addresses yet
     */
    public boolean isSimulator(RID rid) {
        ServiceLocator sl = ServiceLocator.getInstance();
        MBeanContainer container = (MBeanContainer) sl.lookup("MBeanContainer", false);
        if (container == null || rid == null) {
            return false;
        }
        ManagedResource resource = container.getMResource(rid);
        if (!(resource instanceof NetworkElementResource)) {
            return false;
        }
        NetworkElementResource ner = (NetworkElementResource) resource;
        IPAccessHelper helper = ner.getAccessHelper();
        // The interface last recommended by the access helper wins; the main IP is used only when
        // there is none.
        String ip = (helper == null) ? null : helper.getLastRecommendedInterface();
        if (ip == null || ip.length() == 0) {
            ip = ner.getMainIp();
        }
        if (ip == null || ner.getIpAliases() == null || ner.getIpAliases().isEmpty()) {
            return false;
        }
        // An equipment reached on one of its own aliases is no simulator; reached on an address
        // outside its aliases it is one.
        return !ner.getIpAliases().contains(ip);
    }
}
