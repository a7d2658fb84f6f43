/*
 * Produces read-only attribute values from the managed object's own identifier instead of from an
 * SNMP read. createEntry parses 'oidFormat' into index mappers through IndexBuilder and resolves
 * 'className' to a class with a public String constructor. get cuts the id up to its first ':',
 * rebuilds an index string with those mappers, and passes that string to the constructor. Writes
 * are always rejected.
 */
package no.dravivio.il.snmp.strategy;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.strategy.idx.IndexBuilder;
import no.dravivio.il.snmp.strategy.idx.IndexMapper;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.MOID;

public class ValueStrategy extends AbstractMappingStrategy
{


    static Logger log = Logger.getLogger("mgt.snmp.MappingStrategy");

    /**
     * No OID is read for this kind of value, so this always returns null.
     */
    public String getOID(MOID mbean, String attribute, MappingEntry entry, boolean supressError, SnmpAdapter adapter)
    {
        return null;
    }

    public MappingEntry createEntry(String mbean, String attribute, Map fields)
    {
        IndexMapper[] mappers = null;
        ValueEntry entry = null;
        String className = null;
        Constructor constructor = null;
        Hashtable values = (Hashtable)fields.get("oidFormat");

        if (values != null)
        {
            String format = (String)values.get("value");
            // IndexBuilder.getMappers parses the format. For example, '(2,=0)' yields a mapper for
            // the second index number followed by the constant '0'.
            mappers = IndexBuilder.getMappers(format);
            if (mappers == null)
            {
                log.error("ValueStrategy: unable to create mappers: '" + format + "'");
            }
            values = (Hashtable)fields.get("className");
            if (values != null)
            {
                className = (String)values.get("value");
                if (className == null)
                {
                    log.error("ValueStrategy: value not defined for classNAme in " + mbean + "." + attribute);
                    return null;
                }
                // The class must load by name and have a public constructor taking a single
                // String, because get builds values only that way.
                constructor = isSupported(className);
                if ( constructor == null)
                {
                    log.error("ValueStrategy: the class " + className + " is not supported");
                    return null;
                }
            }
            else
            {
                log.error("ValueStrategy: class not defined for " + mbean + "." + attribute);
                return null;
            }
        }
        else
        {
            log.error("ValueStrategy: oidFormat not defined for " + mbean + "." + attribute);
            return null;
        }

        entry = new ValueEntry(attribute,  mappers, className, constructor, this);

        return entry;
    }

    public Object get(MOID moid, String attribute, MappingEntry entry, boolean supressError, SnmpAdapter adapter)
    {
        ValueEntry vEntry = (ValueEntry)entry;
        String oid = moid.getObjectId().toString();
        // Only the text through the first ':' is cut here; buildIndex copies any later prefix, up
        // to a further ':', unchanged into its output.
        int index = oid.indexOf((int)':');

        if ( index != -1)
        {
            oid = oid.substring(index + 1);
        }

        if ( vEntry.getMappers() != null)
        {
            // For example, index '5.7.9' with the '(2,=0)' mappers gives '7.0', which becomes the
            // constructor argument.
            oid = IndexBuilder.buildIndex(oid, vEntry.getMappers(), adapter);
        }

        // buildIndex returns null when a mapper throws OperationException, so an unresolvable
        // index gives null instead of a value.
        if (oid == null)
        {
            log.error("Index part of oid is null. Could not resolve value");
            return null;
        }
        Constructor con = vEntry.getConstructor();
        Object result = null;
        if (con != null)
        {
            try
            {
                result = con.newInstance(new Object[]{oid});
            }
            catch (Exception e)
            {
                log.error("Failed creating instance of " + vEntry.getClassName() + " with " + oid + " as param");
            }
        }
        else
        {
            log.error("ValueStrategy do not support class:" + vEntry.getClassName());
        }
        return result;
    }

    public void set(MOID moid, String attribute, MappingEntry entry, SnmpAdapter adapter, Object value, boolean supressError, Object context) throws AttributeOperationException
    {
        throw new AttributeOperationException("ValueStrategy:set is not supported for attribute:"+attribute + " in MOID:"+moid);
    }

    public Constructor isSupported(String className)
    {
        Constructor constructor = null;

        try
        {
            Class clazz = Class.forName(className);
            constructor = clazz.getConstructor(new Class[]{ String.class });
        }
        catch (Exception e) { }

        return constructor;
    }

}
