/*
 * Mapping strategy that turns a read of the HardResync or SoftResync attribute into the matching
 * resync on the SNMP resource. The resource is found in the MBeanContainer service by the MOID's
 * resource id. Reads always return null, so the attribute acts only as a trigger. getOID and set
 * always throw UnsupportedOperationException.
 */
package no.dravivio.il.snmp.trapsync;

import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.strategy.AbstractMappingStrategy;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;

public class SyncStrategy extends AbstractMappingStrategy {
    static Logger log = Logger.getLogger("snmp.trapsync.SyncStrategy");
    
    public String getOID(MOID mbean, String attribute, MappingEntry entry, boolean supressError, SnmpAdapter adapter) {
        throw new UnsupportedOperationException("Method getOID() not  implemented.");
    }
    
    public MappingEntry createEntry(String mbean, String attribute, Map fields) {
        return new MappingEntry(attribute, this);
    }
    
    public Object get(MOID moid, String attribute, MappingEntry entry, boolean supressError, SnmpAdapter adapter) {
        ServiceLocator locator = ServiceLocator.getInstance();
        MBeanContainer container = (MBeanContainer)locator.lookup("MBeanContainer", false);
        ManagedResource resource = container.getMResource(moid.getResourceId());
        // A resource missing from the container is logged and yields null without any resync.
        if(resource == null){
        	log.error("get: ManagedResource was null in MBeanContainer");
        	return null;
        }
        // Whatever resource is found is cast to SnmpResource; a resource of another type throws
        // ClassCastException.
        SnmpResource snmpResource = (SnmpResource)resource;
        // Names are matched exactly and are case-sensitive; any other attribute is only logged.
        if (attribute.equals("HardResync")) {
            snmpResource.hardResync();
        } else if (attribute.equals("SoftResync")) {
            snmpResource.softResync();
        } else {
            log.error("Wrong attribute name for get:" + attribute);
        }
        
        // Null is returned whether or not a resync ran.
        return null;
    }
    
    public void set(MOID moid, String attribute, MappingEntry entry, SnmpAdapter adapter, Object value, boolean supressError, Object context) throws AttributeOperationException {
        throw new UnsupportedOperationException("Method set() not  implemented.");
    }
}
