/*
 * Finds out which kind of SNMP equipment sits at an address and loads it. connect stores a
 * connection config and a standard adapter in the instance fields. discover then tests the
 * "snmpsig" config entries against values read through that adapter and keeps the first entry that
 * matches, falling back to "MIB_II". load and loadRoot register an SnmpResource in the
 * MBeanContainer and build the equipment through a loader or a root MBean. The factory and
 * signature manager are static and shared by all instances, while adapter, config and configEntry
 * are per instance, so connect must run before discover, getEqType, getSerialNumber or
 * isBroadcastAddress give useful results.
 */
package no.dravivio.il.snmp.discovery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.config.ConfigManager;
import no.dravivio.common.config.ConfigTypeManager;
import no.dravivio.common.msg.CommunicationException;
import no.dravivio.common.msg.EnvironmentException;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpConfigEntry;
import no.dravivio.il.snmp.SnmpFactory;
import no.dravivio.il.snmp.SnmpProperties;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.im.SignatureUtil;
import no.dravivio.im.common.ComProperties;
import no.dravivio.mgt.EquipmentDiscovery;
import no.dravivio.mgt.EquipmentLoader;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.deploy.Component;
import no.dravivio.mgt.deploy.ComponentList;
import no.dravivio.mgt.deploy.ComponentListImpl;

/**
 * Discovers SNMP equipment by matching the "snmpsig" signatures against
 * values read from the equipment, and loads the matching equipment type.
 */
public class SnmpDiscovery implements EquipmentDiscovery
{
    /**
     * The static fields are shared by every instance; factory and signatureMgr are set together by
     * the first constructor call and never reset here.
     */
    private static Logger log = Logger.getLogger();
    private static SnmpFactory factory = null;
    private static ConfigTypeManager signatureMgr;

    /**
     * Per-instance state written by connect, load and discover and read by the other public
     * methods; all three are null until one of those runs.
     */
    private SnmpAdapter adapter = null;
    private SnmpProperties config = null;
    private SnmpConfigEntry configEntry = null;

    private static final String ATTR_SYSDESCR = "sysDescr";
    private static final String MLTN_MIB_PATH = "../MLTN/MLTN.axd";

    /**
     * The service lookups run only while signatureMgr is still null, so the first instance fills
     * the statics and later instances reuse them.
     */
    public SnmpDiscovery()
    {
        if( signatureMgr == null )
        {
            ServiceLocator sl = ServiceLocator.getInstance();
            factory = (SnmpFactory) sl.lookup( "SnmpFactory", true );
            ConfigManager confmgr = (ConfigManager) sl.lookup( "ConfigManager", true );
            signatureMgr = confmgr.getTypeManager( "snmpsig" );
        }
    }                    

    /**
     * Sets up the SNMP configuration and adapter for the given equipment type
     * and loads the equipment.
     *
     * @throws no.dravivio.common.msg.EnvironmentException if no adapter or adapter config is available
     */
    public MOID load( String eqType, Properties properties, String user, String password, RID rid, boolean acceptNoConnection )
    {
        // The Properties argument must really be a ComProperties, or this cast throws
        // ClassCastException.
        ComProperties comProps = (ComProperties) (Object) properties;
        config = new SnmpProperties( comProps.getIp(), comProps.getPassword(), properties );
        // Copies every caller entry on top of what the SnmpProperties constructor set up, so extra
        // keys reach the resource.
        config.putAll( properties );  // take over possible additional properties
        // This is null when no signature entry has exactly this type; load(rid) then throws
        // EnvironmentException.
        configEntry = getConfigEntry( eqType );
        config.setSnmpConfigEntry( configEntry );
        // The password is passed as the community string of a "STD" adapter.
        adapter = getAdapter( config.getIp(), config.getPassword() );
        return load( rid );
    }

    /**
     * Needs both adapter and configEntry set, by discover, the other load or connect plus
     * discover; otherwise it throws EnvironmentException without touching the container.
     */
    public MOID load( RID rid )
    {
        MOID eqMOID = null;
        if( adapter != null && configEntry != null )
        {
            // The MIB list is picked by the adapter's own type, not by the equipment type.
            Collection mibList = configEntry.getMibs( adapter.getType() );
            config.setMibList( mibList );


            if( log.isDebugEnabled() ) log.debug( "Equipment on ip " + config.getIp() + " is of type: " + configEntry.getType() );
            // A null RID is replaced by one built from the configured IP, so the resource and the
            // loaded equipment always share an RID.
            if( rid == null )
            {
                log.warn( "load: RID is not set i config, using IP Address as RID" );
                rid = new RID( config.getIp() );
            }

            // insert MResource into the MBeanContainer
            ServiceLocator locator = ServiceLocator.getInstance();
            MBeanContainer container = (MBeanContainer) locator.lookup( "MBeanContainer", true );
            // The resource is inserted before the loader runs and is started only after
            // loader.load returns.
            SnmpResource snmpResource = new SnmpResource( rid, config );
            container.insertMResource( snmpResource );


            // call the configured EquipmentLoader to build branches
            EquipmentLoader loader;
            String eqLoaderClass = configEntry.getEqLoaderClass();

            try
            {
                // Any failure here, such as a missing or null class name, no public no-arg
                // constructor, or a class that is not an EquipmentLoader (ClassCastException), is
                // wrapped in one EnvironmentException.
                Class cls = Class.forName( eqLoaderClass );
                loader = (EquipmentLoader) cls.newInstance();
            }
            catch( Exception ex )
            {
                throw new EnvironmentException( "Unable to create equipmentloader: " + eqLoaderClass, ex );
            }
            if( log.isDebugEnabled() ) log.debug( "Using equipmentloader: " + eqLoaderClass );

            // The loader receives the config's eq id as its mapping type, not the signature
            // entry's type.
            String mappingType = config.getEqId();
            eqMOID = loader.load( rid, mappingType );

            // Once constructed, start the resource.
            snmpResource.startup();
        }
        else
        {
            throw new EnvironmentException( "Missing adapter or adapter config for " + rid );
        }
        return eqMOID;
    }

    /**
     * Returns false at once when connect did not give a connected adapter. Otherwise it detects
     * the type, drops a type that is not a registered "NE" component, and falls back to the
     * "MIB_II" container. It then writes the chosen entry into both configs and rejects it when
     * its component names a protocol other than "snmp".
     */
    public boolean discover()
    {
        if( adapter == null )
        {
            return false;
        }

        if( !adapter.isConnected() )
        {
            return false;
        }

        // Check if node type is found
        configEntry = _detectType( adapter );

        // Check if node type is supported using this class for loading
        ComponentList list = ComponentListImpl.getInstance();
        Set nes = list.getComponentNames( "NE" );
        if( configEntry != null && !nes.contains( configEntry.getType() ) )
        {
            configEntry = null;
        }

        if( configEntry == null )
        {
            // getContainer may also return null here, and discover then returns false.
            configEntry = (SnmpConfigEntry) signatureMgr.getContainer( "MIB_II", false );
        }

        if( configEntry != null )
        {
            // The entry is stored in both configs before the protocol check, so a rejected entry
            // stays in them even though configEntry becomes null.
            config.setSnmpConfigEntry( configEntry );
            SnmpProperties snmpProperties = adapter.getConfig();
            snmpProperties.setSnmpConfigEntry( configEntry );

            // A component with no "protocol" property is treated as SNMP and accepted.
            String protocol = list.getProperty( configEntry.getType(), "protocol" );
            if( protocol != null && !protocol.equals( "snmp" ) )
            {
                configEntry = null;
            }
        }
        return configEntry != null;
    }

    /**
     * Returns null until discover or load has set configEntry.
     */
    public String getEqType()
    {
        if (configEntry == null) {
            log.error( "getEqType: Not connected to equipment" );
            return null;
        }
        return configEntry.getType();
    }

    public boolean connect( String ip, String community, String user, String password )
    {
        return connect( ip, community, user, password, new Properties() );
    }
    /**
     * First it copies the given credentials into every signature entry that has a non-empty
     * authentication value. It then builds a fresh config from the factory defaults, overlaid by
     * properties, and opens a "STD" adapter with the community. It returns true only when that
     * adapter exists and reports itself connected.
     */
    public boolean connect( String ip, String community, String user, String password, Properties properties )
    {
        // The comparator gives no order that matters here, since every entry gets the same
        // credentials; a TreeSet keeps only one of any two entries whose ids print the same.
        Collection<SnmpConfigEntry> entries = new TreeSet<SnmpConfigEntry>(configEntryComparator);
        if( signatureMgr != null )
        {
            entries.addAll( signatureMgr.getContainers() );
        }

        Iterator<SnmpConfigEntry> i = entries.iterator();
        while (i.hasNext())
        {

            SnmpConfigEntry e = i.next();
            if(e.getAuthentication() != null && !"".equals(e.getAuthentication()))
            {
                // A stored value is replaced only when it differs, so connecting again with the
                // same credentials leaves the entry unchanged.
                if(e.get("user") == null)
                    e.add("user", user);
                else if(!e.get("user").equals(user))
                {
                    e.remove("user");
                    e.add("user", user);
                }

                if(e.get("pass") == null)
                    e.add("pass", password);
                else if(!e.get("pass").equals(password))
                {
                    e.remove("pass");
                    e.add("pass", password);
                }
            }
        }

        // Replaces the whole config, so state left by an earlier load is gone after connect.
        config = factory.getDefaultProperties();
        config.putAll( properties );
        config.setPassword( password );
        config.setIp( ip );
        config.setUsername( user );
        try
        {
            // A CommunicationException from creating the adapter reaches the caller unchanged, and
            // connect does not return false for it.
            adapter = getAdapter( ip, community, config );
        }
        catch( CommunicationException e )
        {
            throw e;
        }
        if( adapter == null )
        {
            return false;
        }
        else if( !adapter.isConnected() )
        {
            return false;
        }
        return true;
    }

    /**
     * adapter is dereferenced without a null check, so connect must have set it first.
     */
    public boolean validateUser() throws Exception
    {
        return adapter.isConnected();
    }

    /**
     * Linear scan that returns the first entry whose type equals the argument exactly, in the
     * set's iteration order. It returns null when nothing matches or when signatureMgr was never
     * set up.
     */
    public static SnmpConfigEntry getConfigEntry( String type )
    {
        Set<SnmpConfigEntry> set = signatureMgr != null ? signatureMgr.getContainers() : new TreeSet<SnmpConfigEntry>();
        Iterator<SnmpConfigEntry> iter = set.iterator();
        while( iter.hasNext() )
        {
            SnmpConfigEntry element = iter.next();
            if( element.getType().equals( type ) )
            {
                return element;
            }
        }
        return null;
    }

    public String getSerialNumber()
    {
        if (adapter == null) {
            log.error( "getSerialNumber: Not connected to equipment" );
            return null;
        }
        String ser = adapter.getSerialNumber();
        if( ser != null )
        {
            // Strips only trailing space characters, so "AB12  " becomes "AB12"; tabs and leading
            // spaces stay.
            ser = ser.replaceAll( " *$", "" ); // Remove trailing spaces
        }
        return ser;
    }


    /**
     * Reads ipAdEntAddr indexed by the configured IP from the device's address table. It returns
     * false only when the device reports that entry. A missing adapter, a null value, an
     * EnvironmentException or a RemoteException all count as broadcast.
     */
    public boolean isBroadcastAddress()
    {
        if (adapter == null)
        {
            log.error( "getSerialNumber: Not connected to equipment" );
            return true;
        }
        try
        {
            Object result = adapter.getAttribute( "ipAdEntAddr." +config.getIp(), true, null );
            return result == null;
        }
        catch( EnvironmentException ee )
        {
            return true;
        }
        catch( RemoteException e )
        {
            return true;
        }
    }

    /**
     * Opens a new "STD" adapter on each call and leaves the adapter field alone; it returns ""
     * only when no adapter could be made.
     */
    public String getSysDescr( String ip, String community )
    {
        SnmpAdapter snmpAdapter = getAdapter( ip, community );
        if (snmpAdapter != null)
        {
            return (String) snmpAdapter.getAttribute( ATTR_SYSDESCR, null );
        }
        return "";
    }

    public String getSysObjectId( String ip, String community )
    {
        log.warn( "getSysObjectId not implemented" );
        return "";
    }

    public SnmpAdapter getAdapter()
    {
        return adapter;
    }

    private SnmpAdapter getAdapter( String ip, String community )
    {
        SnmpAdapter adapter = getAdapter( ip, community, "STD" ,new SnmpProperties(ip,community));
        return adapter;
    }

    private SnmpAdapter getAdapter( String ip, String community, SnmpProperties props)
    {
        SnmpAdapter adapter = getAdapter( ip, community, "STD" ,props);
        return adapter;
    }

    /**
     * The locals adapter and configEntry hide the fields of the same names, so this method never
     * changes instance state. The entry of type neType is attached when it exists; otherwise only
     * the eq id is set. The factory's standard MIB list always replaces any MIB list already in
     * properties.
     */
    private SnmpAdapter getAdapter( String ip, String community, String neType, SnmpProperties properties )
    {
        SnmpAdapter adapter = null;
        if( log.isDebugEnabled() ) log.debug( "getAdapter:" + ip + " " + community );
        SnmpConfigEntry configEntry = getConfigEntry( neType );

        if (configEntry != null)
        {
            properties.setSnmpConfigEntry( configEntry );
        }
        else
        {
            properties.setEqId(neType);
        }
        Collection mibs = factory.getSTDMibs();
        properties.setMibList( mibs );

        adapter = factory.getAdapter( properties );
        if( adapter == null )
        {
            log.warn( "load: Could not find SnmpFactory in resource list" );
        }

        return adapter;
    }

    /**
     * Candidates are every signature entry, or only those whose id is listed in the current
     * application component's "NeTypes" property. They are tested in comparator order, and the
     * first one that matches wins. A single OID cache is shared across all candidates, so each OID
     * is read at most once.
     */
    private SnmpConfigEntry _detectType( SnmpAdapter snmpAdapter )
    {
        SnmpConfigEntry result = null;
        Collection<SnmpConfigEntry> entries = new TreeSet<SnmpConfigEntry>(configEntryComparator);

        String appName = ApplicationRunner.getCurrentProfile().getName();
        Component appComp = ComponentListImpl.getInstance().getComponent( appName );
        List<String> neList = null;
        Set<SnmpConfigEntry> availableConts = signatureMgr.getContainers();

        if( appComp != null )
        {
            neList = appComp.getPropertyList( "NeTypes");
        }
        if( neList == null )
        {
            entries.addAll( availableConts );
        }
        else
        {
            for( SnmpConfigEntry entry : availableConts )
            {
                // The filter compares the entry id, not the entry type that the NE checks
                // elsewhere use.
                if( neList.contains( entry.getId().getId() ) )
                {
                    entries.add( entry );
                }
            }
        }
        Iterator<SnmpConfigEntry> i = entries.iterator();
        // cachedOids is used to optimize SNMP requests if multiple
        // signatures use the same oid
        Map<String, String> cachedOids = new HashMap<String, String>();
        while( i.hasNext() )
        {
            SnmpConfigEntry e = i.next();
            if( matches( e, snmpAdapter, cachedOids ) )
            {
                result = e;
                break;
            }
        }
        return result;
    }

    /**
     * Returns a detected type only when it is also a registered "NE" component; an unregistered
     * type or no match gives null.
     */
    public String detectType( String ip, String community )
    {
        SnmpAdapter snmpAdapter = getAdapter( ip, community );
        SnmpConfigEntry entry = _detectType( snmpAdapter );
        if( entry != null )
        {
            String mappingType = entry.getType();
            if( mappingType != null )
            {
                ComponentList list = ComponentListImpl.getInstance();
                Set nes = list.getComponentNames( "NE" );
                if( nes.contains( mappingType ) )
                {
                    return mappingType;
                }
                else
                {
                    return null;
                }
            }
            return mappingType;
        }
        return null;
    }

    /**
     * Entries with fewer null-valued signature keys sort first, then those with more non-null
     * values, then those with more alternative signatures, then by id string. For example, with e1
     * = {a:null, b:"x"} and e2 = {b:"y", c:"z"}, n1 = 1 and n2 = 0, so the result is 1 and e2 is
     * tried first.
     */
    static Comparator configEntryComparator = new Comparator()
    {

        public int compare(Object o1, Object o2) {
            SnmpConfigEntry e1 = (SnmpConfigEntry)o1;
            SnmpConfigEntry e2 = (SnmpConfigEntry)o2;
            Map m1 = e1.getSignature();
            Map m2 = e2.getSignature();
            int sc1 = e1.getSignatures().size();
            int sc2 =  e2.getSignatures().size();
            Collection v1 = m1.values();
            Collection v2 = m2.values();
            int n1 = cardinality( null, v1 );
            int n2 = cardinality( null, v2 );
            int result = n1 - n2;
            if( result == 0 ) {
                result = v2.size() - n2 -(v1.size() - n1);
            }
            if( result == 0 ) {
                result = sc2 - sc1;
            }
            if( result == 0 ) {
                result = e1.getId().toString().compareTo( e2.getId().toString() );
            }
            return result;
        }
    };

    /**
     * Counts the elements equal to obj, where a null obj counts null elements; && binds tighter
     * than ||, so both cases are handled.
     */
    static int cardinality( Object obj, Collection col )
    {
        int count = 0;
        Iterator it = col.iterator();
        while( it.hasNext() )
        {
            Object elt = it.next();
            if( null == obj && null == elt || obj != null && obj.equals( elt ) )
            {
                count++;
            }
        }
        return count;
    }

    /**
     * Each alternative signature maps OIDs to expected values. Cached values are used first, and
     * the remaining OIDs are read in one getAttributes call. The entry matches as soon as one
     * alternative has every expected value, and its config is then applied to the adapter.
     */
    private boolean matches( SnmpConfigEntry entry, SnmpAdapter snmpAdapter, Map<String, String> cachedOids )
    {

        List<Map<String, String>> signatures = entry.getSignatures();
        for (Map<String, String> sig : signatures)
        {
            Map<String, String> values = new HashMap<String, String>();
            // Works on a copy of the keys, so removing cached OIDs does not change the signature
            // map.
            List<String> oids = new ArrayList<String>(sig.keySet());

            Iterator<String> iter = oids.iterator();
            while( iter.hasNext() )
            {
                String oid = iter.next();
                String cachedVal = cachedOids.get( oid );
                if( cachedVal != null )
                {
                    values.put( oid, cachedVal );
                    iter.remove();
                }
            }

            if( !oids.isEmpty() )
            {
                // remove returns true only if sysDescr was listed, and that OID is then answered
                // by the node-type signature instead of a plain read.
                boolean hasSysDescr = oids.remove( ATTR_SYSDESCR );
                String sigVal = null;
                if( hasSysDescr )
                {
                    // Each getConfig call returns its own copy, so setting the MLTN eq id and MIB
                    // list changes mltnProp only, and the second adapter gets the standard settings.
                    SnmpProperties stdProp = snmpAdapter.getConfig();
                    SnmpProperties mltnProp = snmpAdapter.getConfig();
                    Collection<String> mltnMib = new ArrayList<String>();
                    mltnMib.add( MLTN_MIB_PATH );
                    mltnProp.setEqId( "MLTN" );
                    mltnProp.setMibList( mltnMib );

                    // From here on the local snmpAdapter is the adapter built from stdProp, so the
                    // remaining reads and setConfig use it and not the caller's adapter.
                    snmpAdapter = factory.getAdapter(mltnProp);
                    sigVal = SignatureUtil.getNodeTypeSignature( snmpAdapter );
                    snmpAdapter = factory.getAdapter(stdProp);
                }



                Map resourceValues = snmpAdapter.getAttributes( oids, true, null );
                if( hasSysDescr )
                {
                    resourceValues.put( ATTR_SYSDESCR, sigVal );
                }
                // The values just read go into the cache under the keys getAttributes returned, so
                // later signatures reuse them.
                cachedOids.putAll( resourceValues );
                values.putAll( resourceValues );
            }
            // A signature whose values are all missing, for example one with no keys, is skipped
            // and never counts as a match.
            if( !values.isEmpty() )
            {
                boolean signatureMatch = true;
                Iterator<String> keys = sig.keySet().iterator();
                while (keys.hasNext())
                {
                    String oid = keys.next();
                    String sigval = sig.get( oid );
                    // a null sigval matches any value
                    if( oid.endsWith( ".0" ) )
                    {
                        oid = oid.substring( 0, oid.length() - 2 );
                    }
                    String value = values.get( oid );
                    // Fails when a non-null expected value is absent or different; the loop keeps
                    // checking the other keys even after a mismatch.
                    if( (value == null && sigval != null)
                        || (value != null && sigval != null && !value.equals( sigval )) )
                    {
                        signatureMatch = false;
                    }
                }
                if (signatureMatch)
                {
                    setConfig(entry,snmpAdapter);
                    return true;
                }
            }
        }
        return false;
    }




    /**
     * Only a null authentication is skipped here, so, unlike connect, an empty string still causes
     * the entry to be written into the adapter's config.
     */
    private void setConfig(SnmpConfigEntry entry, SnmpAdapter snmpAdapter)
    {
        if(entry.getAuthentication() != null)
          {
              SnmpProperties conf = snmpAdapter.getConfig();
              conf.setSnmpConfigEntry(entry);
              snmpAdapter.setConfig( conf );
          }
    }

    /**
     * True when an entry of this type exists and either names no discovery class or names this
     * class.
     */
    public boolean support( String eqType )
    {
        SnmpConfigEntry entry = getConfigEntry( eqType );

        // The signature file will tell which discovery class to use
        if( entry != null )
        {
          String discoveryClass = entry.getDiscoveryClass();
          if( discoveryClass != null && !discoveryClass.equals( SnmpDiscovery.class.getName() ) )
          {
              return false;
          }
        }

        return entry != null;
    }
    /**
     * The Properties argument must be an SnmpProperties. The config field is replaced even when no
     * entry is found. Any exception while creating the root is logged and turned into a null
     * result.
     */
    public MOID loadRoot( String eqType, Properties properties, String user, String password, RID rid )
    {
        config = (SnmpProperties) (Object)properties;
        SnmpConfigEntry entry = getConfigEntry( eqType );

        if( entry != null )
        {
            try
            {
                ServiceLocator locator = ServiceLocator.getInstance();
                MBeanContainer container = (MBeanContainer) locator.lookup( "MBeanContainer", true );
                ManagementServer server = (ManagementServer) locator.lookup( "ManagementServer", true );

                // instantiate the EQ MBean

                String eqRootClass = entry.getEqRootClass();
                String eqRootOid = entry.getEqRootOid();
                // Without both the root class and the root OID no MOID can be built, so it returns
                // null before anything is registered.
                if( eqRootClass == null || eqRootOid == null )
                {
                    log.fatal( "eqroot not defined in " + eqType + ".snmpsig.xml" );
                    return null;
                }

                MOID eqMoid = new MOID( eqRootClass, eqRootOid, rid );

                config.setSnmpConfigEntry( entry );
                SnmpResource snmpResource = new SnmpResource( rid, config );
                container.insertMResource( snmpResource );

                // The resource is inserted before server.create, so it is already in the container
                // when the root MBean is created.
                server.create( eqMoid, null, null );

                return eqMoid;
            }
            catch( Exception e )
            {
                log.error( "loadRoot", e );
            }
        }
        else
        {
            log.error( "Unable to find appropriate equipment loader!" );
        }

        return null;
    }
}
