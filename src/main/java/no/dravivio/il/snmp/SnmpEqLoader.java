/*
 * Identifies an SNMP device and loads its equipment model. load resolves a host name to an address
 * and gets an adapter from the SnmpFactory service, set up with the standard MIBs. It then calls
 * detectType, which tries each signature entry from the shared snmpsig type manager, most specific
 * first, until the device's values for the signature OIDs agree. The matching entry supplies the
 * device MIBs and the EquipmentLoader class. An SnmpResource is registered, the loader builds the
 * MBeans, the result is linked under any parents given through setParents, and the resource is
 * started.
 */
package no.dravivio.il.snmp;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.config.ConfigManager;
import no.dravivio.common.config.ConfigTypeManager;
import no.dravivio.common.msg.AxxRuntimeException;
import no.dravivio.common.msg.SystemException;
import no.dravivio.mgt.EquipmentLoader;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.deploy.ComponentList;
import no.dravivio.mgt.deploy.ComponentListImpl;
import no.dravivio.mgt.relation.RelationService;

public class SnmpEqLoader {

    static Logger log = Logger.getLogger("mgt.snmp.SnmpEqLoader");
    /**
     * Shared by all instances and looked up once, by the first constructor call; detectType reads
     * its containers as the candidate signature entries.
     */
    private static ConfigTypeManager discoveryMgr;
    private SnmpProperties config;
    private RID rid;
    /**
     * Stays null unless setParents was called before load; when set, load adds a containment
     * relation from each parent to the loaded equipment.
     */
    private MOIDList parents;
    private SnmpAdapter adapter = null;


    public SnmpEqLoader(SnmpProperties props, RID rid) {

        if (discoveryMgr == null) {
            ConfigManager confmgr = ConfigManager.Default.lookup();
            discoveryMgr = confmgr.getTypeManager("snmpsig");
        }

        setConfig(props, rid);
    }

    public void setParents(MOIDList parents){
    	this.parents = parents;
    }

    public void setConfig(SnmpProperties prop, RID rid) {
        this.config = prop;
        this.rid = rid;
    }

   	public SnmpMappingTable getMapper() {
		return null;
	}

    public MOID load() {
    	// Try to resolve ip to address if not already done
    	String ip = config.getIp();
    	if (!Pattern.matches("[0-9.:]*", ip)) {
    		try {
				InetAddress ipa = InetAddress.getByName(ip);
				ip = ipa.getHostAddress();
				config.setIp(ip);
			} catch (UnknownHostException e) {
				log.warn("Failed to resolve ip address " + ip, e);
			}
    	}
    	if (log.isDebugEnabled()) {
			log.debug("SnmpEqLoader:load");
    	}
        ServiceLocator locator = ServiceLocator.getInstance();
        MBeanContainer container = (MBeanContainer)locator.lookup("MBeanContainer", true);
        RelationService relService = (RelationService)locator.lookup("RelationService", true);

        List mibList;
        try{
        	SnmpFactory factory = (SnmpFactory)locator.lookup("SnmpFactory", true);
        	if (factory != null){
	        	mibList = factory.getSTDMibs();
	        	// The standard MIB list and the STD equipment id are set before the adapter is
	        	// made, so the probe during type detection uses them.
	        	config.setMibList(mibList);
        		config.setEqId("STD");
        		adapter = factory.getAdapter(config);
        	}
        }catch (Exception ex){
        	log.error("load: got exception",ex);
        	return null;
        }
        // A failed connection throws, while the later setup failures log and return null.
        if (!adapter.isConnected()) {
        	log.fatal("Could not connect to IP-address " + ip);
        	throw new AxxRuntimeException("Could not connect to IP-address " + ip);
        }

        Collection mibs;
        SnmpConfigEntry e = detectType(adapter);
        ComponentList list = ComponentListImpl.getInstance();
        Set nes = list.getComponentNames("NE");

        // A detected type that is not among the registered NE component names is dropped and
        // handled as unsupported equipment.
        if ((e != null) && !nes.contains(e.getType())) e = null;
        if (e != null) {
        	config.setSnmpConfigEntry(e);
        	// The MIBs for the adapter's type replace the standard list used while probing.
        	mibs = e.getMibs(adapter.getType());
        	config.setMibList(mibs);
        	if (log.isDebugEnabled()) {
        		log.debug("Equipment on ip " + ip + " is of type: " + e.getType());
        	}

        	// Add snmp resource to mbeancontainer before any mbeans are added
        	RID rid = this.rid;
        	if (rid == null) {
        		log.warn("load: RID is not set i config, using IP Address as RID");
        		rid = new RID(ip);
        	}
	    	SnmpResource snmpResource = new SnmpResource(rid, config);
	    	try {
				// If the insertion fails, no loader is created and no MBeans are built.
				container.insertMResource(snmpResource);
			} catch (Exception ex) {
				log.error("Failed to add new SNMP Resource for: " + ip);
				return null;
			}

        	// Locate and invoke equipmentloader
        	String eqLoaderClass = e.getEqLoaderClass();
        	EquipmentLoader loader;
        	try  {
        		// The loader class named by the config entry is created through its public
        		// no-argument constructor.
        		Class cls = Class.forName(eqLoaderClass);
        		loader = (EquipmentLoader)cls.newInstance();
        	} catch (Exception ex) {
        		log.error("Unable to create equipmentloader: " + eqLoaderClass);
        		return null;
        	}
        	if (log.isDebugEnabled()) {
        		log.debug("Using equipmentloader: " + eqLoaderClass);
        	}

            // Load equipment MBeans
            String mappingType  = config.getEqId();
            MOID eqMOID = loader.load(rid, mappingType);

            // Add new equipment to parent if set..
            if (parents != null) {
            	Iterator i = parents.iterator();
            	while (i.hasNext()) {
            		MOID parent = (MOID)i.next();
            		try {
						// Each relation id is the parent's object id, a dash and the device
						// address. A failed relation is logged, and the remaining parents are
						// still linked.
						relService.createRelation(parent.getObjectId() + "-" + ip, "containment", "parent", parent, "child", eqMOID);
					} catch (Exception ex) {
						log.error("Failed to add new equipment to parent: " + parent, ex);
					}
            	}
            }

            // Start the resource once the equipment has been loaded
            try {
				// A startup failure is only logged, so the equipment MOID is still returned.
				snmpResource.startup();
			} catch (Exception ex) {
				log.error("startup",ex);
			}

            return eqMOID;
        } else {
            log.error("Unable to find appropriate equipment loader!");
            throw new AxxRuntimeException("Tried to connect to unsupported equipment");
        }
    }

    /**
     * Returns the first entry in comparator order whose signature matches, or null when none does.
     * Because the TreeSet uses configEntryComparator, two entries whose ids print the same count
     * as one, and only one of them is kept.
     */
    public SnmpConfigEntry detectType(SnmpAdapter adapter) {
        SnmpConfigEntry result = null;
        TreeSet<SnmpConfigEntry> entries = new TreeSet<SnmpConfigEntry>(configEntryComparator);
        entries.addAll(discoveryMgr.getContainers());

        Iterator<SnmpConfigEntry> i = entries.iterator();
        while (i.hasNext()) {
            SnmpConfigEntry e = i.next();
            if (matches(e, adapter)) {
                result = e;
                break;
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
	private boolean matches(SnmpConfigEntry entry, SnmpAdapter adapter) {
        boolean result = true;
        Map sig = entry.getSignature();
        List oids = new ArrayList(sig.keySet());
        try {
            Map values = adapter.getAttributes(oids, true, null);
            if (values != null) {
                Iterator keys = (sig.keySet()).iterator();
                while (keys.hasNext()) {
                    String oid = (String) keys.next();
                    String sigval = (String) sig.get(oid);
                    // Values are looked up by the OID without a trailing .0, so a signature key
                    // 1.3.6.1.2.1.1.2.0 is checked against the value stored under 1.3.6.1.2.1.1.2.
                    if (oid.endsWith(".0"))
                        oid = oid.substring(0, oid.length() - 2);

                    String value = (String) values.get(oid);
                    if (value == null && sigval != null) {
                        result = false;
                        break;
                    } else if (value != null && sigval != null && !value.equals(sigval)) {
                        result = false;
                        break;
                    }
                }
            }

        } catch (SystemException se) {
            // don't throw exception if signature is not found
            result = false;
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    static Comparator configEntryComparator = new Comparator() {
        public int compare(Object o1, Object o2) {
            SnmpConfigEntry e1 = (SnmpConfigEntry) o1;
            SnmpConfigEntry e2 = (SnmpConfigEntry) o2;
            Map m1 = e1.getSignature();
            Map m2 = e2.getSignature();

            Collection v1 = m1.values();
            Collection v2 = m2.values();

            int n1 = cardinality(null, v1); // number of undefined values in m1
            int n2 = cardinality(null, v2); // number of undefined values in m2

            int result = n1 - n2;
            if (result == 0) { // compare number of defined values
                result = v2.size() - n2 - (v1.size() - n1);
            }
            if (result == 0) { // compare names
                result = e1.getId().toString().compareTo(e2.getId().toString());
            }
            return result;
        }
    };

    /**
     * Counts the elements equal to obj, matching nulls when obj is null and using equals
     * otherwise; an empty collection gives 0.
     */
    static int cardinality(Object obj, Collection col) {
        int count = 0;
        Iterator it = col.iterator();
        while (it.hasNext()) {
            Object elt = it.next();
            if (null == obj && null == elt || obj != null && obj.equals(elt)) {
                count++;
            }
        }
        return count;
    }

}
