package no.dravivio.im;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.as.ServiceProfile;
import no.dravivio.common.msg.CommunicationException;
import no.dravivio.common.msg.Msg;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.val.AxxStringEnumConstraint;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.im.common.ComProperties;
import no.dravivio.mgt.EquipmentDiscovery;
import no.dravivio.mgt.EquipmentLoader;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.deploy.ComponentList;
import no.dravivio.mgt.deploy.ComponentListImpl;
import no.dravivio.mgt.deploy.XMLEquipmentLoader;
import no.dravivio.mgt.security.AxxLoginException;

/**
 * Description of NeDiscovery.
 * NeDiscovery is the utility class to access functionality like discovering and loading
 * equipment. The Ne discovery process has been designed to be
 * dynamic in the sense that functionality can be added or removed
 * by adding or removing one or more discovery classes, where each
 * discovery class is typically responsible for a single kind of
 * equipment.
 */
@SuppressWarnings("unchecked")
public class NeDiscovery {

    /**
     * The value is a comma-separated list of fully qualified class names. Entries are not trimmed,
     * so any spaces stay part of each name.
     */
    private static final String PROPERTY__DISCOVERY_CLASSES = "Discovery.DiscoveryClasses";

    private static Logger log = Logger.getLogger();

    private static NeDiscovery INSTANCE = null;

    private ConstraintRepositoryImpl constraintRep = null;

    /**
     * Discovery classes used when the application profile does not set Discovery.DiscoveryClasses.
     */
    private static List<String> eqDiscovery =  new ArrayList<String>();

    static {
        eqDiscovery.add("no.dravivio.il.snmp.discovery.SnmpDiscovery");
    }

    /**
     * Creates a list of EquipmentDiscovery objects to be tested in sequence given the property
     * Discovery.DiscoveryClasses in the application profile, or a default list if no such setting
     * has been specified
     *
     * @return A list of EquipmentDiscovery objects ready to test.
     */
    private List<EquipmentDiscovery> createDiscoveryList() {
        // This stays true unless the profile carries the property. An empty property value still
        // counts as set: it yields one empty class name, which is then logged as an error.
        boolean useDefaultList = true;
        List<String> discoveryClasses = new ArrayList<String>();
        ServiceProfile appProfile = ApplicationRunner.getCurrentProfile();
        if (appProfile != null) {
            String propertyValue = appProfile.getProperty(PROPERTY__DISCOVERY_CLASSES);
            if (propertyValue != null) {
                String[] listOfClasses = propertyValue.split(",");
                discoveryClasses.addAll(Arrays.asList(listOfClasses));
                useDefaultList = false;
            }
        }
        if (useDefaultList) {
            discoveryClasses.clear();
            discoveryClasses.addAll(eqDiscovery);
        }
        List<EquipmentDiscovery> retvalue = new ArrayList<EquipmentDiscovery>();
        EquipmentDiscovery discovery = null;
        // List order is kept, and callers stop at the first discovery that supports the NE, so
        // earlier classes take priority.
        for (int i = 0; i < discoveryClasses.size(); ++i) {
            String clazzName = discoveryClasses.get(i);
            try {
                Class c = Class.forName(clazzName);
                // Each class needs a public no-argument constructor. Any class that fails to load
                // or create is logged and skipped, so the returned list may be empty.
                discovery = (EquipmentDiscovery) c.newInstance();
                retvalue.add(discovery);
            } catch (ClassNotFoundException cnf) {
                // Missing classes from an explicitly configured list are errors. Missing classes
                // from the default list are only logged at debug level.
                if(!useDefaultList) {
                    log.error("Class not found", cnf);
                } else {
                    log.debug("Class not found", cnf);
                }
            } catch (Exception e) {
                log.error("Could not create: "+ clazzName , e);
            }
        }

        return retvalue;
    }

    /**
     * Constructs a NeDiscovery object.
     */
    private NeDiscovery() {
        constraintRep = (ConstraintRepositoryImpl) ConstraintRepositoryImpl.getInstance();
    }

    /**
     * Gets an instance of the NeDiscovery class.
     * @return a NeDiscovery instance.
     */
    public static NeDiscovery getInstance() {
        // The single instance is created on the first call and shared afterwards.
        if (INSTANCE == null) {
            INSTANCE = new NeDiscovery();
        }

        return INSTANCE;
    }

    /**
     * If host is a name convert it to an ip address.
     * @param host The name to convert (must be resolvable by dns).
     * @return The ip address as a string, or the host itself if it could not be resolved.
     */
    private String getIp(String host) {
        String ip = host;
        // Strings made only of digits, dots and colons are taken as literal addresses and never
        // looked up. An empty string also matches and is returned as is.
        if (!Pattern.matches("[0-9.:]*",host)) {
            try {
                InetAddress ipa = InetAddress.getByName(host);
                ip = ipa.getHostAddress();
            } catch (UnknownHostException e) {
                log.warn("Failed to resolve ip address " +host, e);
                ip = host;
            }
        }
        return ip;
    }

    /**
     * Discover NE given host, community, username and password.
     *
     * @param ip the CM host name or ip address
     * @param community the SNMP community string
     * @param user the username
     * @param password the password
     * @return the discovery that supports the NE, or <code>null</code>
     */
    public EquipmentDiscovery discover(String ip, String community, String user, String password) {
        EquipmentDiscovery discovery = null;
        boolean isSupported = false;
        List<EquipmentDiscovery> discoveryList = createDiscoveryList();
        ApplicationRunner.getCurrentProfile().getName();

        // A null set means no restriction on equipment type.
        Set<String> supportedNes = getApplicationNeTypes();

        // The loop stops at the first discovery that connects, discovers and reports an allowed
        // type. Because the variable keeps the last one tried, the result is guarded by
        // isSupported.
        for (int i=0;i<discoveryList.size() && !isSupported; i++) {
            discovery = discoveryList.get(i);
            if (discovery.connect(ip, community, user, password)) {
                isSupported = discovery.discover();
                if (isSupported && supportedNes != null) {
                    String eqType = discovery.getEqType();
                    isSupported = supportedNes.contains(eqType);
                }
            }
        }
        return isSupported?discovery:null;
    }

    public MOID load(String eqType, ComProperties properties, String user, String password, RID rid,
                     boolean acceptNoConnection) throws AxxLoginException {
        return load(eqType,properties,user,password,rid,null, acceptNoConnection);
    }
    public MOID load(String eqType, ComProperties properties, String user, String password, RID rid,
                     EquipmentDiscovery eqDisc, boolean acceptNoConnection) throws AxxLoginException {
        String ip = properties.getIp();
        // Without acceptNoConnection the full connect-and-discover path below is used. Otherwise
        // the given plug-in loads directly, or null is returned when none is given.
        if (!acceptNoConnection) {
            return load(ip,password,user,password,rid);
        }
        if (eqDisc != null) {
            return eqDisc.load(eqType,properties,user,password,rid,acceptNoConnection);
        }
        return null;
    }


    /**
     * Load a NE if supported.
     * @param host The ip or hostname.
     * @param community The community (if applicable).
     * @param user The username (if applicable).
     * @param password The password (if applicable).
     * @param rid The RID.
     * @return The MOID of the loaded resource.
     * @throws AxxLoginException
     */
    public MOID load(String host, String community, String user, String password, RID rid) throws AxxLoginException {
        return load(host, community,user,password,rid, new Properties());
    }


    /**
     * Load a NE if supported.
     * @param host The ip or hostname.
     * @param community The community (if applicable).
     * @param user The username (if applicable).
     * @param password The password (if applicable).
     * @param rid The RID.
     * @param properties
     * @return The MOID of the loaded resource.
     * @throws AxxLoginException
     */
    public MOID load(String host, String community, String user, String password, RID rid, Properties properties) throws AxxLoginException {
        EquipmentDiscovery discovery = null;
        String ip = getIp(host);
        boolean isConnected = false;
        boolean isSupported = false;
        Set<String> supportedNes = getApplicationNeTypes();
        List<EquipmentDiscovery> discoveryList = createDiscoveryList();
        boolean authenticationError = false;
        for (int i=0;i<discoveryList.size() && !isSupported; i++) {
            discovery = discoveryList.get(i);
            try {
                if (discovery.connect(ip, community, user, password, properties)) {
                    // After the loop, isConnected reflects only the last discovery that connected.
                    isConnected = false;
                    isConnected = discovery.validateUser();

                    // if authentication error, we don't want to try
                    // again, because we may lock the system
                    // (tries with wrong passwd)
                    if (!authenticationError) {
                        // Once any discovery has hit an authentication failure, later ones still
                        // connect and validate, but discover() is no longer called.
                        try {
                            isSupported = discovery.discover();
                        } catch (RemoteException re) {
                            // NOT_AUTHENTICATED is treated as an authentication failure in every
                            // handler of this loop.
                            if (re.getMsgId() == Msg.NOT_AUTHENTICATED) {
                                isConnected = false;
                                authenticationError = true;
                            }
                        }
                    }

                    if (isSupported && supportedNes != null) {
                        String eqType = discovery.getEqType();
                        isSupported = supportedNes.contains(eqType);
                    }
                }
            } catch (CommunicationException ece) {
                if (Msg.NOT_AUTHENTICATED == ece.getMsgId()) {
                    authenticationError = true;
                }
            } catch (RemoteException re) {
                if (re.getMsgId() == Msg.NOT_AUTHENTICATED) {
                    authenticationError = true;
                }
            }catch (Exception e) {
                if (log.isDebugEnabled()) {
                    log.debug("Failed validating user",e);
                }
            }
        }

        // Not being connected is reported before unsupported equipment, and an authentication
        // failure selects a different reason than other connection failures.
        if (!isConnected) {
            int reason;

            if (authenticationError) {
                reason = 1;
            } else {
                reason = 4;
            }

            throw new AxxLoginException(false,host,reason);
        }
        if (!isSupported) {throw new AxxLoginException(false,host,2);}

        if (discovery != null)
            return discovery.load(rid);
        else
            throw new AxxLoginException(false,"No EquipmentDiscovery instance!",0);
    }

    /**
     * Load root MOId of rid if given eqType, properties,
     * user and password is supported.
     *
     * @param eqType the eq type
     * @param properties the properties
     * @param user the user
     * @param password the password
     * @param rid the RID
     */
    public MOID loadRoot(String eqType, ComProperties properties, String user, String password, RID rid) {
        String ip = properties.getIp();
        // Discovery goes through the shared instance rather than this one.
        NeDiscovery d = NeDiscovery.getInstance();
        EquipmentDiscovery eqPlugIn =  d.discover(ip,password,user,password);
        if (eqPlugIn == null) {
            // A null return, not an exception, signals that no discovery supports the equipment.
            log.error("Equpment "+eqType+ " not supported");
            return null;
        }
        return eqPlugIn.loadRoot(eqType,properties,user,password,rid);
    }

    /**
     * Load the equipment files descibed by an RID and load children
     * recursive.
     *
     * @param rid
     * @param neType
     */
    public void loadChildren(RID rid, String neType) {
        try {
            ServiceLocator sl = ServiceLocator.getInstance();
            // Any failure here, including a missing container or resource, is only logged and
            // never reaches the caller.
            MBeanContainer container = (MBeanContainer) sl.lookup("MBeanContainer",true);
            EquipmentLoader loader = new XMLEquipmentLoader();
            loader.load(rid,neType);
            ManagedResource mr = container.getMResource(rid);
            // The resource is started only after the XML loader has loaded the equipment files for
            // the RID.
            mr.startup();
        } catch (Exception e) {log.error("loadChildren:",e);}
    }

    /**
     * Detects all machine NE Types and creates
     * two constraints in the repository with ids:
     *
     * <code>TMN:ValidNeType</code> and
     * <code>TMN:NeType</code>
     *
     * The latter includes a '*' value meant for use
     * in searches.
     *
     */
    public void detectValidNeTypes() {
        ComponentList list = ComponentListImpl.getInstance();
        Set<String> nes = list.getComponentNames("NE");

        AxxStringEnumConstraint allTypes = new AxxStringEnumConstraint();
        allTypes.setConstraintId("no.dravivio.im.TMN:NeType");
        allTypes.addValue("*","all","All Types");
        AxxStringEnumConstraint validTypes = new AxxStringEnumConstraint();
        validTypes.setConstraintId("no.dravivio.im.TMN:ValidNeType");

        for( Iterator<String> iter = nes.iterator(); iter.hasNext();) {
            iter.next();
            validTypes.setConstraintId("no.dravivio.im.TMN:ValidNeType");
        }

        // A null set accepts every NE component. Each accepted type goes into both constraints
        // with its UserLabel property as label.
        Set<String> supportedNes = getApplicationNeTypes();
        for( Iterator<String> iter = nes.iterator(); iter.hasNext();) {
            String element = iter.next();
            if (supportedNes == null || supportedNes.contains(element)) {
                String userLabel  = list.getComponent(element).getProperty("UserLabel");
                allTypes.addValue(element,userLabel,null);
                validTypes.addValue(element,userLabel,null);
            }
        }

        // Both constraints are added under their own ids, so each call adds them to the repository
        // again.
        constraintRep.add(allTypes.getConstraintId(),allTypes);
        constraintRep.add(validTypes.getConstraintId(),validTypes);
    }

    /**
     * Retrieve a Set of all supported Ne Types as Strings.
     *
     * @return A set of all supported Ne Types.
     */
    private Set<String> getApplicationNeTypes() {
        Set<String> appCont = ComponentListImpl.getInstance().getComponentNames("NE");
        return appCont;
    }
}
