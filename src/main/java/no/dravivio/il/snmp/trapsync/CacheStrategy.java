/*
 * Mapping strategy whose only working read returns the trap-cache iterator for the resource named
 * in the MOID, taken from the TrapCacheCollection singleton. getOID and set always throw
 * UnsupportedOperationException.
 */
package no.dravivio.il.snmp.trapsync;

import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.strategy.AbstractMappingStrategy;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;

public class CacheStrategy extends AbstractMappingStrategy {
    static Logger log = Logger.getLogger("snmp.trapsync.CacheStrategy");
    
    public String getOID(MOID mbean, String attribute, MappingEntry entry, boolean supressError, SnmpAdapter adapter) {
        throw new UnsupportedOperationException("Method getOID() not  implemented.");
    }
    
    /**
     * Each entry is built from the attribute name alone and bound to this strategy; mbean and
     * fields are only logged.
     */
    public MappingEntry createEntry(String mbean, String attribute, Map fields) {
        if (log.isDebugEnabled()) {
            log.debug("createEntry: " + mbean + ", " + attribute + ", " +fields);
        }
        return new MappingEntry(attribute, this);
    }
    
    public Object get(MOID moid, String attribute, MappingEntry entry, boolean supressError, SnmpAdapter adapter) {
        if (log.isDebugEnabled()) {
            log.debug("get: " + moid + ", " + attribute + ", " + entry); 
        }
        
        // Attribute and entry play no part in the result; only the MOID's resource id selects the
        // iterator.
        RID rid = moid.getResourceId();
        return (TrapCacheCollection.getInstance()).getIterator(rid);
    }
    
    public void set(MOID moid, String attribute, MappingEntry entry, SnmpAdapter adapter, Object value, boolean supressError, Object context) throws AttributeOperationException {
        throw new UnsupportedOperationException("Method set() not  implemented.");
    }
    
}
