/*
 * Finds and loads XML-RPC managed equipment. connect must run first: it stores the address and
 * credentials and probes the element with NeInfoReader. validateUser, discover, getSerialNumber
 * and getEqType all read that probe result. getEqType maps the reported description and IM version
 * to a configured NE component and caches it. The load methods register an XmlRpcResource in the
 * MBeanContainer, build the equipment tree and start the resource.
 */
package no.dravivio.il.xmlrpc;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.msg.AxxRuntimeException;
import no.dravivio.common.msg.CommunicationException;
import no.dravivio.common.msg.SystemException;
import no.dravivio.il.axxrpc.AxxRpcAdapter;
import no.dravivio.il.axxrpc.NeInfoReader;
import no.dravivio.il.snmp.SnmpConfigEntry;
import no.dravivio.il.snmp.SnmpProperties;
import no.dravivio.il.snmp.discovery.SnmpDiscovery;
import no.dravivio.im.common.ComProperties;
import no.dravivio.mgt.EquipmentDiscovery;
import no.dravivio.mgt.EquipmentLoader;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.deploy.Component;
import no.dravivio.mgt.deploy.ComponentList;
import no.dravivio.mgt.deploy.ComponentListImpl;
import no.dravivio.mgt.deploy.XMLEquipmentLoader;

public class XmlRpcDiscovery implements EquipmentDiscovery{
    /**
     * Cache for getEqType. Once it is set, later calls return it without looking again.
     */
    String eqType = null;
    private static Logger log = Logger.getLogger();
    private String user;
    private String password;
    private String ip;
    private NeInfoReader neInfo = null;
    /**
     * Set only when login fails in validateUser, and read by getAuthMessage.
     */
    private SystemException userValidationError = null;
    private final static String PROP_DEF_EQ = "XRPC.DEFAULT_EQ_TYPE";
    private final static String PROP_TMN_BRAND = "TMN.Brand";
    private final static String PROP_XRPC_SIG = "XRPC_SIGNATURE";
    private final static String PROP_XRPC_SERCID = "XRPC_SERCID";
    private final static String PROP_XRPC_SEROID = "XRPC_SEROID";
    private final static String PROP_XRPC_SERATT = "XRPC_SERATT";
    private final static String DEF_TMN_BRAND = "GENERIC";
    /**
     * Used by getSerialNumber when the component has no XRPC_SERCID, XRPC_SEROID or XRPC_SERATT
     * property.
     */
    private final static String DEF_XRPC_SERCID = "216";
    private final static String DEF_XRPC_SEROID = "216";
    private final static String DEF_XRPC_SERATT = "4";

    public boolean connect(String ipaddr, String community, String usr, String pwd) {
        return connect(ipaddr, community, usr, pwd, new Properties());
    }

    /**
     * The credentials and address are stored whatever the outcome. Only the address is used for
     * the probe, and the credentials are kept for later logins.
     */
    public boolean connect(String ipaddr, String community, String usr, String pwd, Properties p) {
        user = usr;
        password = pwd;
        ip = ipaddr;
        int[] ports = {80};
        String[] urls = {"info"};
        try {
            // Probes port 80 with the "info" url. Any exception while reading counts as no
            // connection.
            neInfo = new NeInfoReader(ipaddr, false, ports, urls);
            return neInfo.isSuccess();
        } catch (Exception e) {
            log.debug("connect", e);
            return false;
        }
    }

    /**
     * Needs a successful connect. The adapter is fetched per address and equipment type, and login
     * happens only when it is not already connected. A failed login records the adapter's
     * validation exception for getAuthMessage before the exception is rethrown.
     */
    public boolean validateUser() throws Exception{
        if (neInfo != null && neInfo.isSuccess()) {
            AxxRpcAdapter adapter = AxxRpcAdapter.getInstance(ip, getEqType());
            if (!adapter.isConnected()) {
                try {
                    adapter.login(user, password);
                } catch (Exception e) {
                    userValidationError = adapter.getUserValidationException();
                    throw e;
                }
            }
            return true;
        } else {
            log.warn("validateUser not connected to:" + ip);
            return false;
        }
    }

    /**
     * An element is accepted only when an equipment type was resolved and its reported brand
     * equals either the profile's TMN.Brand or "GENERIC". With no TMN.Brand set, both sides are
     * "GENERIC", so only that brand matches.
     */
    public boolean discover() {
        if (getEqType() == null) {
            return false;
        }
        if (neInfo != null && neInfo.isSuccess()) {
            String brandInfo = neInfo.getTmnBrand();
            if (brandInfo != null) {
                String myBrand = ApplicationRunner.getCurrentProfile().getProperty(PROP_TMN_BRAND, DEF_TMN_BRAND);
                return brandInfo.equals(myBrand) || brandInfo.equals(DEF_TMN_BRAND);
            }
        }
        return false;
    }

    /**
     * @param equipmentType xml filename for descriptor
     * @param rid           resource id
     * @param acceptNoConnection if true, an exception will not be thrown in case of connect failure
     * @return  MOID for root entry of the equip' tree
     * @see EquipmentLoader#load(RID, String)
     */
    public MOID load(String equipmentType, RID rid, boolean acceptNoConnection) {
        MOID eqMOID = null;
        ServiceLocator locator = ServiceLocator.getInstance();
        MBeanContainer container = (MBeanContainer) locator.lookup("MBeanContainer", true);
        ManagedResource resource = container.getMResource(rid);
        if (resource == null) {
            XmlRpcResource xmlResource = new XmlRpcResource(rid, ip, user, password, equipmentType);
            try {
                xmlResource.connect();
            } catch (AxxRuntimeException ex) {
                if (!acceptNoConnection) {
                    throw ex;
                }
            } catch (Exception ex) {
                log.error("Failed to connect to NE: " + ip);
                if (!acceptNoConnection) {
                    throw new AxxRuntimeException(ex.getMessage());
                }
            }
            container.insertMResource(xmlResource);
            // Reads the resource back from the container, so startup runs on the instance
            // registered for rid.
            resource = container.getMResource(rid);
        }
        EquipmentLoader loader = new XMLEquipmentLoader();
        eqMOID = loader.load(rid, equipmentType);
        try {
            resource.startup();
        } catch (Exception ex) {
            log.error("startup", ex);
        }
        return eqMOID;
    }

    /**
     * Stores the credentials and takes the address from the properties, which must be a
     * ComProperties or the cast throws ClassCastException.
     */
    public MOID load(String equipmentType, Properties properties, String usr, String pwd, RID rid, boolean acceptNoConnection) {
        user = usr;
        password = pwd;
        ComProperties p = (ComProperties) (Object) properties;
        ip = p.getIp();
        return load(equipmentType, rid, acceptNoConnection);
    }

    public MOID load(RID rid) {
        // Uses the discovered equipment type and tolerates a failed connection.
        return load(getEqType(), rid, true);
    }

    /**
     * Reads one attribute of one object over XML-RPC, logging in first if needed. The class, oid
     * and attribute come from the component's properties, or default to "216", "216" and "4". A
     * missing or empty value falls back to the IP address. Without a successful connect a
     * CommunicationException is thrown.
     */
    public String getSerialNumber() {
        if (neInfo != null && neInfo.isSuccess()) {
            String eqtype = getEqType();

            Component comp = ComponentListImpl.getInstance().getComponent(eqtype);
            String clazz = comp.getProperty(PROP_XRPC_SERCID);
            if(clazz==null)
               clazz=DEF_XRPC_SERCID;

            String oid = comp.getProperty(PROP_XRPC_SEROID);
            if(oid==null)
               oid=DEF_XRPC_SEROID;

            String attribute = comp.getProperty(PROP_XRPC_SERATT);
            if(attribute==null)
               attribute=DEF_XRPC_SERATT;

            AxxRpcAdapter adapter = AxxRpcAdapter.getInstance(ip, eqtype);
            if (!adapter.isConnected()) {
                adapter.login(user, password);
            }
            Map<String, Object> map = adapter.getAttributes(clazz, oid, null, null);
            String serialNumber = (String) map.get(attribute);
            if (serialNumber == null || serialNumber.equals("")) {
                serialNumber = ip;
            }
            return serialNumber;
        } else {
            throw new CommunicationException("Not connected to:" + ip);
        }
    }

    public boolean isBroadcastAddress() {
        log.debug("isBroadcastAddress not implemented");
        return false;
    }

    /**
     * Returns null without caching when connect has not run.
     */
    public String getEqType() {
        if (eqType != null) {
            return eqType;
        }
        if (neInfo != null) {


            String discoveredEqType = neInfo.getDescription();

            String im_version = resolveVersion(neInfo.getIMVersion());
            // The key joins the description with the resolved version. Description "D" with
            // version "2.1" gives "D_2_1".
            String mappedEqType = discoveredEqType + im_version;
            ComponentList list = ComponentListImpl.getInstance();
            Set<String> nes = list.getComponentNames("NE");
            Iterator<String> iter = nes.iterator();
            // looking for xrpc_signature
            while (iter.hasNext() && eqType == null) {
                String next_ne = iter.next();
                String sigs = list.getComponent(next_ne).getProperty(PROP_XRPC_SIG);
                if (sigs != null) {
                    String[] split_sigs = sigs.split(",");
                    for (int i = 0; i < split_sigs.length && eqType == null; i++) {
                        if (mappedEqType.equals(split_sigs[i].trim())) {
                            eqType = next_ne;
                        }
                    }
                }
            }
            // trying default mechanism if needed
            if (eqType == null && nes.contains(mappedEqType)) {
                eqType = mappedEqType;
            }
            // a configured default equipment type takes precedence when it is known
            String DEFAULT_EQ_TYPE = ApplicationRunner.getCurrentProfile().getProperty(PROP_DEF_EQ);
            if (DEFAULT_EQ_TYPE != null) {
                if (nes.contains(DEFAULT_EQ_TYPE + im_version)) {
                    eqType = DEFAULT_EQ_TYPE + im_version;
                } else {
                    if (nes.contains(DEFAULT_EQ_TYPE)) {
                        eqType = DEFAULT_EQ_TYPE;
                    }
                }
            }
        }
        return eqType;
    }

    /**
     * Null gives "", so the key is the bare description. Otherwise dots become underscores behind
     * a leading underscore, e.g. "2.1" becomes "_2_1".
     */
    private String resolveVersion(String imver) {
        if (imver == null) {
            return "";
        }
        imver = imver.replaceAll("\\.", "_"); // escape the dot, the pattern is a regex
        return "_" + imver;
    }

    public boolean support(String equipmentType) {
        log.warn("support not implemented");
        return false;
    }


    /**
     * The properties must be SnmpProperties or the cast throws. The root class comes from the
     * component's "Class" property, else from the SNMP config entry. The root oid is "eqroot" when
     * there is no entry. If either is missing, null is returned.
     */
    public MOID loadRoot(String equipmentType, Properties properties, String usr, String pwd, RID rid) {
        SnmpProperties config = (SnmpProperties) (Object) properties;
        Component neComponent = ComponentListImpl.getInstance().getComponent(equipmentType);
        SnmpConfigEntry entry = SnmpDiscovery.getConfigEntry(equipmentType);
        if (neComponent != null) {
            try {
                ServiceLocator locator = ServiceLocator.getInstance();
                MBeanContainer container = (MBeanContainer) locator.lookup("MBeanContainer", true);
                ManagementServer server = (ManagementServer) locator.lookup("ManagementServer", true);
                String eqRootClass = neComponent.getProperty("Class");
                if (eqRootClass == null && entry != null) {
                    eqRootClass = entry.getEqRootClass();
                }
                String eqRootOid = entry == null ? "eqroot" : entry.getEqRootOid();
                if (eqRootClass == null || eqRootOid == null) {
                    log.fatal("eqroot not defined in " + equipmentType + ".snmpsig.xml");
                    return null;
                }
                MOID eqMoid = new MOID(eqRootClass, eqRootOid, rid);
                XmlRpcResource xmlResource = new XmlRpcResource(rid, config.getIp(), usr, pwd, equipmentType);
                // The resource is inserted before connecting. Connection errors are only logged,
                // so the root object is created and the resource started even when the element is
                // unreachable.
                container.insertMResource(xmlResource);
                try {
                    xmlResource.connect();
                } catch (SystemException se) {
                    log.error(se.getMessage());
                } catch (Exception e) {
                    log.error("loadRoot", e);
                }
                server.create(eqMoid, null, null);
                xmlResource.startup();
                return eqMoid;
            } catch (Exception e) {
                log.error("loadRoot", e);
                return null;
            }
        } else {
            log.error("Unable to find appropriate equipment loader!");
            return null;
        }
    }

    /**
     * Null unless validateUser failed with an exception that carries a message.
     */
    public String getAuthMessage() {
        String res = null;
        if (userValidationError != null && userValidationError.getMsg() != null) {
            res = userValidationError.getMsg().getMsg();
        }
        return res;
    }
}
