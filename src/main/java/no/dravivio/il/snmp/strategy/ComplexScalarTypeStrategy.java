package no.dravivio.il.snmp.strategy;

import java.util.Hashtable;
import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.ValueOrOid;
import no.dravivio.il.snmp.strategy.idx.IndexBuilder;
import no.dravivio.il.snmp.strategy.idx.IndexMapper;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.MOID;

/**
 * This is a strategy class used with ComplexScalarTypes; the objects expose their entry rows in
 * their own MBeans.
 */
public class ComplexScalarTypeStrategy extends AbstractMappingStrategy {
    static private Logger log            = Logger.getLogger("mgt.snmp.MappingStrategy");

    public ComplexScalarTypeStrategy() {}

    /**
     * The referenced MBean's MOID as the value: the entry's OID ("NA") is not read from the element.
     */
    public ValueOrOid getValueOrOid(MOID moid, String attribute, MappingEntry me, boolean suppressNames,
            SnmpAdapter adapter) {
        return new ValueOrOid(0, get(moid, attribute, me, suppressNames, adapter));
    }

    /**
     * Returns the OID based on the MOID. The OID is the snmpOID of the mapping entry followed by "." and the
     * entry index, which is the part of the MOID OID after the last ':'.
     */
    public String getOID(MOID moid, String attribute, MappingEntry me, boolean supressNames,
                         SnmpAdapter adapter) {
        String entryIndex=null;
        String oid = moid.getObjectId().toString();

        //The MOID OID is expected to look like a.b:c.d:e and it is
        //formed as ObjectId:EntryIndex so we take out the entryIndex.
        int index = oid.lastIndexOf(':');
        if(index == -1){
            String msg="ComplexScalarTypeStrategy: MBean OID does not contain entryIndex. MOID="+moid;
            msg+=",attribute="+attribute;
            log.error(msg);
            // A MOID without ':' cannot yield an entry index, so the request is rejected rather
            // than guessed.
            throw new IllegalArgumentException(msg);
        }
        entryIndex = oid.substring(index+1);
        
        String snmpOid = (((ComplexScalarTypeEntry)me).getSnmpOid() + "." + entryIndex);
        if (log.isDebugEnabled()) {
            log.debug(
                new StringBuilder().append("ComplexScalarTypeStrategy::getOID(").append(moid).append(" ")
                    .append(attribute).append(" ").append("snmpOID=").append(snmpOid).toString()
            );
        }
        return snmpOid;
    }

    /**
     * Method creates a MappingEntry from the given fields. The optional oidFormat field gives the
     * index mappers, the className field the class name of the referenced MBean.
     *
     * @param mbean      Basically the mbean identity string
     * @param attribute  Attribute name
     * @param fields     Remaining field information.
     * @return  An entry instance used by the Strategy.
     *
     */
    public MappingEntry createEntry(String mbean, String attribute, Map fields)
    {
        String snmpOID=null;
        String className=null;
        IndexMapper[] mappers =null;

        MappingEntry  entry=null;
        Map           values=null;

        Map entryFields = fields;

        // The index format is optional; without it the built OID is used unchanged.
        values = (Map)entryFields.get("oidFormat");
        
        //The index needs to be dynamically generated each time
        if (values != null) {        
            String format = (String)values.get("value");          
            mappers = IndexBuilder.getMappers(format);
           
            // A bad format is only logged; the entry is still created with null mappers.
            if( mappers ==null) {
                log.error("ComplexScalarTypeStrategy: unable to create mappers: '" + format + "'");
            }
        }
        
        // Fixed placeholder, so getOID on such an entry produces "NA.<index>".
        snmpOID = "NA"; //We make sure that the snmpOID not is needed, as it should not be read

        // Cast to Hashtable differs from the Map cast above; a different Map type here throws
        // ClassCastException.
        values = (Hashtable)entryFields.get("className");
        if (values != null) {
            className = (String)values.get("value");
            // A className field without a value aborts the entry; an absent className field leaves
            // it null and continues.
            if(className == null){
                log.error("ComplexScalarTypeStrategy: className missing value for "+mbean+"."+attribute);
                return null;
            }
        }

        if (log.isDebugEnabled()) {
            log.debug(
                "ComplexScalarTypeStrategy: create entry " + mbean + " "
                + attribute + " " + snmpOID + " " + className
            );
        }

        entry = new ComplexScalarTypeEntry(mbean,attribute,snmpOID,className,mappers, this);
        return entry;
    }


    /**
     * Creates a new MOID for the entry class name. If index mappers are configured, the index
     * is resolved through them.
     */
    public Object get(MOID moid, String attribute, MappingEntry entry, 
            boolean supressNames, SnmpAdapter adapter) {
        ComplexScalarTypeEntry cstEntry = (ComplexScalarTypeEntry)entry;

        String newOid;
        String prefix;
        String index;
        
        // Builds "[context]attribute.objectId", removing the MOID's own context when the entry
        // supplies one.
        newOid = createOid(attribute ,moid,entry );
        
       
        if(cstEntry.getMappers()!=null){
            //some mappers could have been specified.
            if (newOid.indexOf(":") != -1) {
                //There is an index, so only entry mappers shall be applied.
                newOid = IndexBuilder.buildIndex(newOid, cstEntry.getMappers(), adapter);

            } else{
                //There is no index, so first create the Non entry part
                prefix = newOid;
                index = IndexBuilder.buildIndex(newOid, cstEntry.getMappers(), adapter);
                //Construct the entire oid, and not just the part. by doing this, we also
                //preserve the context.
                newOid=prefix+":"+index;

            }
        }
        // The mappers may fail and yield null, in which case no MOID is returned.
        if (newOid == null)
            return null;

        //create a new instance of MOID containing the oid and className
        MOID newMoid = new MOID(cstEntry.getClassName(), newOid, moid.getResourceId());
        return  newMoid;
    }
    
    /**
     * Create an oid based on the attribute, moid and entry.
     * @param attribute
     * @param moid
     * @param entry
     * @return the oid
     */
    private String createOid(String attribute, MOID moid, MappingEntry entry){
        //It looks like we need to create the oid ourselves...
        StringBuffer newOid = new StringBuffer();
        // The MOID context is a prefix of its object id, so it is cut off before the attribute is
        // inserted to avoid repeating it.
        if (moid.getContext().length() == 0) {
            
            if ( entry.getContext() != null)
            {
                newOid.append(entry.getContext());
            }
            newOid.append(attribute);
            newOid.append(".");
            newOid.append(moid.getObjectId().getId());
        }
        else {
        	//Check if the entry provides the context.
        	if ( entry.getContext() != null)
        	{
        		newOid.append(entry.getContext());
        	}
        	else
        	{
        		newOid.append(moid.getContext());
        	}
        	newOid.append(attribute);
        	newOid.append(".");
        	newOid.append(moid.getObjectId().getId().substring(moid.getContext().length()));
        }
        
        return newOid.toString();

    }

    /**
     * Set method for MOID
     */
    public void set(MOID moid, String attribute, MappingEntry entry, SnmpAdapter adapter, Object value, boolean supressNames, Object context)
        throws AttributeOperationException {
        // Names are never suppressed when building the OID; the flag only affects the adapter
        // write.
        String snmpOid = getOID(moid,attribute, entry, false, adapter);
        adapter.setAttribute(snmpOid,value,context,supressNames);
    }
    
  

}
