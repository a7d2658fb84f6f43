/*
 * Deletes a table row over SNMP by setting that row's status column to a destroy value in a single
 * set request. createEntry builds a RowDestroyEntry from the 'snmpOID' field map. invoke then uses
 * that entry with the row MOID to derive the row-specific status OID, lets includeAdditionalValues
 * add more varbinds, and sends them together through SnmpAdapter.setAttributes.
 */
package no.dravivio.il.snmp.strategy;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.OperationMappingStrategy;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpBeanMapping;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.OperationException;

public class RowDestroyStrategy implements OperationMappingStrategy
{
    private static Logger log = Logger.getLogger("mgt.snmp.RowDestroyStrategy");

    public Object invoke(Object[] params, SnmpAdapter adapter, OperationMappingEntry opEntry)
    {
        RowDestroyEntry      entry        = (RowDestroyEntry)opEntry;
        MOID                 rowMoid      = null;
        MOID                 result       = null;
        // params[0] must be the row's MOID. The index is the text after the last ':' of its id, or
        // the whole id when there is no ':', since lastIndexOf gives -1 and the substring starts
        // at 0. For example, an id ending ':4.2' with status OID '1.2.3' gives '1.2.3.4.2'.
        rowMoid = (MOID)params[0];
        OID oid = rowMoid.getObjectId();
        String index = oid.toString();
        index = index.substring(index.lastIndexOf(':')+1);
        String rowStatusOid = entry.getRowStatusOid();
        String snmpoid = rowStatusOid + "." + index;
        Integer destroyVal = (Integer)entry.getRowStatusDestroyValue();
        HashMap varbinds = new HashMap();
        varbinds.put(snmpoid, destroyVal);
        includeAdditionalValues(params, adapter, opEntry, varbinds);
        if (log.isDebugEnabled())
        {
            log.debug("values to adapter: " + varbinds);
        }
        Map adapterResult = adapter.setAttributes(varbinds, this);
        if (log.isDebugEnabled())
        {
            log.debug("adapter result: " + adapterResult);
        }
        // A null map from the adapter is the only failure that is checked; on success the method
        // returns null.
        if (adapterResult == null)
        {
            throw new OperationException("Row deletion failed: " + rowMoid);
        }
        return result;
    }

    /**
     * Subclass hook that runs before the request is sent, so any varbinds added here go out in the
     * same set as the status change; this version adds nothing.
     */
    protected void includeAdditionalValues(Object[] params, SnmpAdapter adapter, OperationMappingEntry opEntry, HashMap vbs)
    {
    }

    public OperationMappingEntry createEntry(SnmpBeanMapping beanMapping,
                                             String operation,
                                             Map fields)
    {
        RowDestroyEntry entry        = null;
        String          rowStatusOid = null;
        Integer         destroyVal   = null;
        Map             fieldMap     = (Map)fields.get("snmpOID");
        if (fieldMap != null)
        {
            rowStatusOid = (String)fieldMap.get("rowStatus");
            try
            {
                // Integer.valueOf throws NumberFormatException for a missing (null) value and for
                // a non-numeric one, so both fall back to 6.
                destroyVal = Integer.valueOf((String)fieldMap.get("value"));
            }
            catch (NumberFormatException nfe)
            {
                destroyVal = new Integer(6);
            }
        }
        // Without a rowStatus OID no entry is made, and the caller gets null after a warning.
        if (rowStatusOid != null)
        {
            entry = new RowDestroyEntry(this, rowStatusOid, destroyVal);
            entry.setOperationName(operation);
        }
        else
        {
            log.warn("RowStatus not found for operation " + operation + " in " + beanMapping.getBeanClassname());
        }
        return entry;
    }
}
