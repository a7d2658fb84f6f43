/*
 * Maps a complex scalar attribute of a parent MBean either to a linked XML-RPC object or to a
 * derived child MOID. createEntry reads the configured fields into a ComplexScalarEntry, which
 * getAttributeId and get use later. get either asks the adapter for a linked object under the
 * entry's attribute id, or builds a child object id from contexts, the attribute name and the
 * parent's object id. That id can then be rewritten with the entry's IndexMapper instances.
 */
package no.dravivio.il.xmlrpc.strategy;

import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.il.xmlrpc.XmlRpcAdapter;
import no.dravivio.il.xmlrpc.XmlRpcOID;
import no.dravivio.il.xmlrpc.strategy.idx.IndexBuilder;
import no.dravivio.il.xmlrpc.strategy.idx.IndexMapper;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.MOID;

public class ComplexScalarStrategy extends AbstractXmlRpcMappingStrategy
{
    private static Logger cat = Logger.getLogger();
    
    @Override
    public String getAttributeId(MOID               mbean, 
                                 String             attribute, 
                                 XmlRpcMappingEntry entry,
                                 boolean            supressError, 
                                 XmlRpcAdapter      adapter)
    { 
        String entryIndex = null;
        String attrId = null;

        // If mbean has an OID. 
        if ( mbean.getObjectId() != null )
        {
            String oid   = mbean.getObjectId().toString();
            // The entry index is everything after the last ':' of the parent OID, so OID "x:4"
            // with attribute id "17" gives "17.4". An OID without ':' is logged and rejected with
            // IllegalArgumentException.
            int    index = oid.lastIndexOf(':');
            if ( index == -1 )
            {
                String msg = "ComplexScalarStrategy: MBean OID does not contain entryIndex. MOID=";
                msg += mbean;
                msg += ",attribute=";
                msg += attribute;
                cat.error(msg);
                throw new IllegalArgumentException(msg);
            }
            
            entryIndex = oid.substring(index + 1);
            attrId = ((ComplexScalarEntry) entry).getAttributeId() + '.' + entryIndex;
            if ( cat.isDebugEnabled() )
            {
                cat.debug("ComplexScalarTypeStrategy::getOID(" + mbean + " " + attribute + " " + "attrId=" + attrId);
            }
        }
        // The mbean does not have an ID. 
        else {
            // Without an object id the configured attribute id is returned as it is, which may be
            // null.
            attrId = ((ComplexScalarEntry) entry).getAttributeId();
        }
        return attrId;
    }

    /**
     * Only className is required; without it nothing is created and null is returned. oidFormat,
     * attId and classId may be absent. An oidFormat that IndexBuilder cannot parse is logged, and
     * the entry is still built with null mappers.
     */
    @Override
    public XmlRpcMappingEntry createEntry(String mbean, String attribute,
                      Map<String, Map<String, String>> fields)
    {
        String attrId = null;
        String className = null;
        String classId = null;
        IndexMapper[] mappers = null;
        XmlRpcMappingEntry entry = null;     
        
        // Index mappers are only created if an oidFormat is given.
        String format = readValue(fields, "oidFormat", "value", mbean, attribute, false, cat);
        if ( format != null ) {
            mappers = IndexBuilder.getMappers(format);
            if ( mappers == null )
                cat.error("Unable to create IndexMapper: '"+format+"'");
        }
        
        // className              
        className = readValue(fields, "className", "value", mbean, attribute, false, cat);

        // If className does not exist it is impossible to create this entry.
        if (className == null)
        {
            cat.error("className missing value for " + mbean + "." + attribute);
            return null;
        }
        // attId is allowed to be null.
        attrId = readValue(fields, "attId", "value", mbean, attribute, false, cat);
        
        classId = readValue(fields, "classId", "value", mbean, attribute, false, cat);
        if (cat.isDebugEnabled())
        {
            cat.debug("Create entry " 
                    + mbean + "," 
                    + attribute + "," 
                    + attrId + "," 
                    + className);
        }
        
        // Create the entry.
        entry = new ComplexScalarEntry(mbean, 
                                       attribute, 
                                       attrId, 
                                       className, 
                                       classId,
                                       mappers, 
                                       this);

        return entry;
    }
    
    
    /**
     * A configured attribute id means the value is a link. The adapter is asked for that one
     * attribute of the parent bean, and only an XmlRpcOID whose class id is not "0" is returned;
     * anything else gives null. Without an attribute id, a MOID of the entry's class is built
     * under the parent's resource id.
     */
    @Override
    public Object get(MOID mbean, String attribute,
                       XmlRpcMappingEntry entry, boolean supressError,
                       XmlRpcAdapter adapter)
    {
        ComplexScalarEntry ent = (ComplexScalarEntry) entry;
        XmlRpcOID linkedObject = null;

        /** Check if there is a linked object.*/
        String attId = ent.getAttributeId();
        if ( attId != null) {
            String clid = entry.getBeanMapping().getClassId();
            String oid  = mbean.getObjectId().getId();
            String ptrn = entry.getBeanMapping().getOidPattern();
            String nbrs = entry.getBeanMapping().getOidNumbers();            

            String[] attr = new String[]{attId};
            
            Map<String, Object> res = adapter.getAttributes(clid, oid, ptrn, nbrs, attr, false);
            Object link = res.get(attId);
            if ( link instanceof XmlRpcOID ) {
                XmlRpcOID linked = (XmlRpcOID)link;
                // Class id "0" means no linked object.
                if ( !"0".equals( linked.getClassId()) ) {
                    linkedObject = linked;
                }
            }
        }
        
        Object retval = null;
        if ( linkedObject != null ) 
            retval = linkedObject;
        else {
            // If ComplexScalar is exists but has a null value.
            if ( attId != null )
                retval = null;
            else {
                
                String newOid = createOid( attribute, mbean, entry );
                
                // Handle IndexMapper.
                if ( ent.getMappers() != null ) {
                    if ( newOid.indexOf(":") != -1) {
                        newOid = IndexBuilder.buildIndex(newOid, ent.getMappers(), adapter);
                    }
                    else {
                        String prefix = newOid;
                        String index = IndexBuilder.buildIndex(newOid, ent.getMappers(), adapter);
                        newOid =  prefix + ":" + index;
                    }
                }
                    
                retval = new MOID(ent.getClassName(), newOid, mbean.getResourceId());
            }
        }
        return retval;
    } 
       
    /**
     * Builds the object id of the complex scalar from the context, the attribute
     * and the object id of the parent mbean.
     */
    private String createOid(String attribute,
            MOID mbean,
            XmlRpcMappingEntry entry)
    {
        // Example: parent context "ne1/", parent object id "ne1/7", attribute "clock" and no entry
        // context give "ne1/clock.7". With an empty context and object id "7", the result is
        // "clock.7".
        StringBuffer newOid = new StringBuffer();
        if (mbean.getContext().length() == 0)
        {
            if (entry.getContext() != null)
            {
                newOid.append(entry.getContext());
            }
            newOid.append(attribute);
            newOid.append(".");
            newOid.append(mbean.getObjectId().getId());
        }
        else
        {
            // An entry context replaces the parent context as the prefix, but it is still the
            // parent context's length that is cut from the object id.
            if (entry.getContext() != null)
            {
                newOid.append(entry.getContext());
            }
            else
            {
                newOid.append(mbean.getContext());
            }
            newOid.append(attribute);
            newOid.append(".");
            // The parent object id must be at least as long as its context, or substring throws
            // StringIndexOutOfBoundsException.
            newOid.append(mbean.getObjectId().getId().substring(mbean.getContext().length()));
        }
        return newOid.toString();

    }
    
    
    @Override
    public void set(MOID mbean, String attribute,
                    XmlRpcMappingEntry entry, XmlRpcAdapter adapter,
                    Object newValue) throws AttributeOperationException
    {
    }


}
