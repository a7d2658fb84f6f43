/*
 * Maps an attribute to one fixed SNMP OID. createEntry reads the OID and an optional offset from
 * the 'snmpOID' field map into a ScalarEntry. get and set then ask getOID for that stored OID and
 * pass it to the adapter's single-attribute read or write. The MOID is used only in log messages,
 * so every managed object using the entry reaches the same OID.
 */
package no.dravivio.il.snmp.strategy;

import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.MOID;

public class ScalarStrategy extends AbstractMappingStrategy
{


    static Logger log = Logger.getLogger("mgt.snmp.MappingStrategy");

    public String getOID(MOID mbean,
                         String attribute,
                         MappingEntry entry,
                         boolean supressError,
                         SnmpAdapter adapter)
    {
        // entry must be a ScalarEntry, normally the one built by createEntry; any other
        // MappingEntry fails this cast.
        String snmpOid = ((ScalarEntry)entry).getSnmpOid();
        if (log.isDebugEnabled())
        {
            log.debug("ScalarStrategy::getOID(" + mbean + " " + attribute + " " + snmpOid);
        }
        return snmpOid;
    }

    public MappingEntry createEntry(String mbean, String attribute, Map fields)
    {
        String       snmpOID = null;
        String       offset  = null;
        MappingEntry entry   = null;
        Map          values  = (Map)fields.get("snmpOID");
        // A missing 'snmpOID' map or a missing 'value' leaves nothing to address, so null is
        // returned after an error log instead of an entry.
        if (values == null)
        {
            log.error("ScalarStrategy: snmpOID not defined for " + mbean + "." + attribute);
            return null;
        }
        snmpOID = (String)values.get("value");
        if (snmpOID == null)
        {
            log.error("ScalarStrategy: snmpOID missing value for " + mbean + "." + attribute);
            return null;
        }
        offset = (String)values.get("offset");
        if (log.isDebugEnabled())
        {
            log.debug("ScalarStrategy: create entry " + mbean + " " + attribute + " " + snmpOID + "." + offset);
        }
        entry = new ScalarEntry(mbean, attribute, snmpOID, offset, this);
        return entry;
    }

    public Object get(MOID moid, String attribute, MappingEntry entry, boolean supressError, SnmpAdapter adapter)
    {
        String snmpOid = getOID(moid, attribute, entry, supressError, adapter);
        if (snmpOid != null)
        {
            return adapter.getAttribute(snmpOid, supressError, null);
        }
        else
        {
            log.error("Attribute " + attribute + " has no snmp mapping! moid = " + moid);
            return null;
        }
    }

    public void set(MOID moid, String attribute, MappingEntry entry, SnmpAdapter adapter, Object value, boolean supressError, Object context) throws AttributeOperationException
    {
        // Unlike get, this passes false to getOID; the suppress flag reaches only the adapter's
        // write.
        String snmpOid = getOID(moid, attribute, entry, false, adapter);
        adapter.setAttribute(snmpOid, value, context, supressError);
    }

}
