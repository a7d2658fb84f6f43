/*
 * Translates management batches into XML-RPC batch calls and translates the replies back.
 * map2XmlBatch walks each batch operation in order. For each one it looks up the class id, object
 * id, oid pattern and oid numbers in the mapping table, and builds XML attribute maps whose values
 * pass through convertToXmlRpc. mapFromXmlBatch then walks the XML results by position and writes
 * exceptions, attribute lists and invoke results back onto the matching batch operations, using
 * convertToJava. The mapping table, value converter and adapter are set once in the constructor
 * and shared by every method. mapAddRow, mapSetAttributes and mapXmlRpcWhere expose the same
 * mapping for single calls and query filters.
 */
package no.dravivio.il.xmlrpc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.val.AxxMOIDEnum;
import no.dravivio.common.val.AxxValue;
import no.dravivio.common.val.ByteArray;
import no.dravivio.il.axxrpc.batch.XmlBatch;
import no.dravivio.il.axxrpc.batch.XmlBatchOp;
import no.dravivio.il.xmlrpc.avlf.expr.MFSettings;
import no.dravivio.il.xmlrpc.strategy.OperationEntry;
import no.dravivio.il.xmlrpc.strategy.SimpleEntry;
import no.dravivio.il.xmlrpc.strategy.XmlRpcBeanMapping;
import no.dravivio.il.xmlrpc.strategy.XmlRpcMappingEntry;
import no.dravivio.il.xmlrpc.strategy.XmlRpcMappingTable;
import no.dravivio.il.xmlrpc.vc.XmlRpcValueConverter;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributeNotFoundException;
import no.dravivio.mgt.AttributesOperationException;
import no.dravivio.mgt.Batch;
import no.dravivio.mgt.BatchCreate;
import no.dravivio.mgt.BatchDelete;
import no.dravivio.mgt.BatchGet;
import no.dravivio.mgt.BatchInvoke;
import no.dravivio.mgt.BatchOp;
import no.dravivio.mgt.BatchSet;
import no.dravivio.mgt.InvalidAttributeValueException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResourceWhere;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.query.avlf.AVLFExpression;
import no.dravivio.mgt.query.avlf.AVLFOperator;

/**
 * AxxRpcMapper maps between XRPCBatch and AxxBatch.
 */
public class AxxRpcMapper {
    /**
     * classname parameter key.
     */
    public static final String ROWCLASSNAME = "rowClassname";
    /**
     * parent moid parameter key.
     */
    public static final String ROWPARENT = "rowParent";
    /**
     * attribute map parameter key.
     */
    public static final String ATTRMAP = "attrMap";
    /**
     * oid pattern parameter key.
     */
    public static final String PATTERN = "pattern";
    /**
     * oid numbers parameter key.
     */
    public static final String NUMBERS = "numbers";
    /**
     * oid parameter key.
     */
    public static final String OID = "oid";
    /**
     * classId parameter key.
     */
    public static final String CLAZZID = "clazzId";

    
    /** Logger */
    private static Logger log = Logger.getLogger();

    // Fields
    private XmlRpcMappingTable mappingTable = null;

    /**
     * Used only when the mapping table names a conversion type for an attribute; otherwise values
     * are converted by the MOID and attribute-list rules below.
     */
    private XmlRpcValueConverter converter = null;
    
    /**
     * Passed on every attribute-id lookup and to operation entries when invoke parameters are
     * built, so the mapping table can resolve ids against this adapter.
     */
    private XmlRpcAdapter adapter = null;


    /**
     * Constructor for AxxRpcMapper objects.
     * 
     * @param mappingTable
     *            the xmlrpc mapping table
     * @param converter
     *            the value coverter
     * @param adapter
     *            the xml rpc adapter
     */
    public AxxRpcMapper(final XmlRpcMappingTable mappingTable, final XmlRpcValueConverter converter,
            final XmlRpcAdapter adapter) {
        // The three collaborators are stored without checks; every mapping method dereferences
        // them, so none may be null when mapping starts.
        this.mappingTable = mappingTable;
        this.converter = converter;
        this.adapter = adapter;
    }

    /**
     * Convert.
     * 
     * @param convType
     *            the type to convert
     * @param value
     *            the value to convert
     * @param rid 
     *            the source resource id
     * @return the converted value
     */
    private Object convertToJava(final String convType, final Object value, RID rid) {
        // Defaulting to the input means a value with no conversion type that is not an XmlRpcOID
        // is returned unchanged.
        Object ret = value;
        
        // A named conversion type takes precedence, so a typed attribute is never treated as an
        // object reference even if it holds an XmlRpcOID.
        if (convType != null) {
            ret = converter.convertToJava(convType, value);
        } else if( value instanceof XmlRpcOID ) {
            XmlRpcOID xoid = (XmlRpcOID)value;
            String clazzId = xoid.getClassId();
            
            // Class id "0" is the wire form of a null reference, the same form convertToXmlRpc
            // writes for MOID.NULL, so null references survive a round trip.
            if ( "0".equals(clazzId) ) {
                ret = MOID.NULL;
            } else {
                // The class id is mapped back to a class name, and the caller's resource id is
                // attached, so the resulting MOID points at the resource the reply came from.
                String clName = mappingTable.getClassName( clazzId );
                String objId = xoid.getObjectId(); 
                ret = new MOID(clName, objId, rid);
            }
            
            
        }

        return ret;
    }

    /**
     * Convert.
     * 
     * @param convType
     *            the type to convert
     * @param value
     *            the value to convert
     * @return the converted value
     */
    private Object convertToXmlRpc(final String convType, final Object value) {
        // Mirrors convertToJava: typed values go through the converter, MOIDs become XmlRpcOIDs,
        // and attribute lists become nested id-keyed maps.
        Object ret = value;
        if (convType != null) {
            ret = converter.convertToXmlRpc(convType, value);
        } else if( value instanceof MOID ) {
            MOID pMoid = (MOID)value;
            String clazz;
            String oid;
            String ptrn = null;
            String nbrs = null;

            // A null MOID is sent as class "0" with object id "0.0" and no pattern or numbers,
            // which convertToJava reads back as MOID.NULL.
            if( pMoid.isNull() ) {
                clazz = "0";
                oid = "0.0";
            } else {
                // Pattern and numbers come from the class name and may be null when the table has
                // none for that class.
                clazz = mappingTable.getClassId( pMoid.getClassname() );
                oid = pMoid.getObjectId().getId();
                ptrn = mappingTable.getOidPattern(pMoid.getClassname());
                nbrs = mappingTable.getOidNumbers(pMoid.getClassname());
            }
            
            ret = new XmlRpcOID(clazz, oid, ptrn, nbrs);
        } else if( value instanceof MoAttributeList ) {
            MoAttributeList list = (MoAttributeList)value;
            // Nested attribute lists are converted recursively, so an attribute value that is
            // itself an object with attributes becomes a map inside the map.
            ret = convertAttListToMap(list.getMOID(), list.getAttributeList());
        }
        
        return ret;
    }
    
    /**
     * Builds the XML attribute map for one object: each attribute name becomes its XML id and each
     * value is unwrapped and converted. It throws on the first attribute with no mapping, so a
     * partly mapped list produces no map.
     */
    private Map<String, Object> convertAttListToMap(final MOID moid, final AttributeList attrList) {
        Map<String, Object> attributeMap = new HashMap<String, Object>();
        
        for (int i = 0; i < attrList.size(); i++) {
            Attribute attr = attrList.getAttribute(i);
            // Errors are not suppressed here, so an unknown attribute reaches the null check below
            // and aborts the whole conversion.
            String attrId        = mappingTable.getAttributeId(moid, attr.getName(), false, adapter);
            if (attrId == null) {
                log.error("Could not find xmlrpc mapping for moid:" + moid + " attribute:" + attr.getName());
                throw new AttributesOperationException(moid, "Could not find xmlrpc mapping for moid:" + moid
                        + " attribute:" + attr.getName());
            }

            // Attributes mapped as "CUSTOM_SINGLE" are handed straight to the mapping table and
            // are left out of the returned map.
            if (attrId.equals("CUSTOM_SINGLE")) {
                mappingTable.set( moid, attr.getName(), adapter, attr.getValue());
            } else {
                String convType = mappingTable.getAttributeType(moid, attr.getName());
                Object val = attr.getValue();
                // Wrapped values are unwrapped before conversion. An enum of MOIDs sends its
                // selected label when it is a MOID and MOID.NULL otherwise; any other wrapper
                // sends its inner value.
                if( val instanceof AxxValue ) {
                    if( val instanceof AxxMOIDEnum ) {
                        Object selected = ((AxxMOIDEnum)val).getLabel();
                        if( selected instanceof MOID ) {
                            val = selected;
                        } else {
                            val = MOID.NULL; 
                        }
                    } else {
                        val = ((AxxValue)val).getValue();
                    }
                }
                val = convertToXmlRpc(convType, val);
                // A failed conversion is only logged; the null value is still stored under the
                // attribute id.
                if (val == null) {
                    log.error("Unable to convert value to XRPC value:" + attr.getName() + " - '" + attr.getValue() + "'");
                }
                attributeMap.put(attrId, val);
            }
        }
        
        return attributeMap;
    }

    /**
     * Maps attribute names to xml id names
     * 
     * @param moid
     *            the moid of the attributes.
     * @param attList
     *            the attributes.
     * @param suppressError 
     *            true to suppress errors.
     * 
     * @return a map of attribute names -&gt; xml id names.
     */
    public Map<String, String> mapXmlId2AttributeName(final MOID moid, final AttributeList attList, final boolean suppressError) {
        // The returned map is keyed by XML id with the attribute name as value. When suppressError
        // is true an unmapped name is still stored under a null key, so only the last such name
        // remains.
        Map<String, String> attributeMap = new HashMap<String, String>();
        
        for (int i = 0; i < attList.size(); i++) {
            Attribute attr = attList.getAttribute(i);
            String attrId        = mappingTable.getAttributeId(moid, attr.getName(), suppressError, adapter);
            if (attrId == null && !suppressError) {
                log.error("Could not find xmlrpc mapping for moid:" + moid + " attribute:" + attr.getName());
            }
            attributeMap.put(attrId, attr.getName());
        }
        return attributeMap;
    }
    
    /**
     * addRow.
     * 
     * @param inTableMoid
     *            the table MOID.
     * @param inAttrList
     *            the AttributeList.
     * @param rowClassname
     *            the table row classname.
     * @return the built parameter map.
     * @throws AttributeNotFoundException
     *             if an invalid attribute was supplied.
     * @throws InvalidAttributeValueException
     *             if an invalid attribute value was supplied.
     */
    public Map<String, Object> mapAddRow(final MOID inTableMoid, final AttributeList inAttrList,
            final String rowClassname)
            	throws AttributeNotFoundException, InvalidAttributeValueException
    {
        // Builds the parameters for adding a table row: the row class id, its converted attribute
        // map, the row class name and, when it can be derived, the parent as an XmlRpcOID.
        Map<String, Object> result = new HashMap<String, Object>();
        
        // The attribute list is first passed through the mapping table's transform for the row
        // class, and only the transformed list is mapped.
        AttributeList attrList = mappingTable.transform(rowClassname, inAttrList);
        MOID tableMoid = inTableMoid;
        String rowClassname2 = rowClassname;
        XmlRpcOID rowParent = null;
        try {
            String parent_cid = null;        
            String parent_idx = null;        
            String parent_src = tableMoid.getObjectId().getId();
            int col_idx = parent_src.indexOf(":");
            if( col_idx != -1 ) {
                parent_idx = parent_src.substring(col_idx);
                parent_src = parent_src.substring(0, col_idx);
                int last_dot_idx = parent_src.lastIndexOf(".");
                if( last_dot_idx != -1 ) {
                    parent_cid = parent_src.substring(last_dot_idx+1);
                }
            }
            
            // Both parts must be found; otherwise rowParent stays null and is stored as null under
            // ROWPARENT.
            if( parent_cid != null && parent_idx != null ) {
                String bcn = mappingTable.getClassName(parent_cid);
                String ptrn = mappingTable.getOidPattern(bcn);
                String nbrs = mappingTable.getOidNumbers(bcn);                
                rowParent = new XmlRpcOID(parent_cid, parent_cid+parent_idx, ptrn, nbrs);
            }
        } catch(Exception ex) {
            // ignore
        }
        
        String classId = mappingTable.getClassId(rowClassname2);
        HashMap<String, Object> attributeMap = new HashMap<String, Object>();
        // This MOID is built only so that attribute types and ids can be looked up for the row
        // class; it is not sent, and the resource id is copied from the table.
        MOID rowMoid = new MOID(rowClassname2, "test", tableMoid.getResourceId());

        for (int i = 0; i < attrList.size(); i++) {
            Attribute attr = attrList.getAttribute(i);
            String type = mappingTable.getAttributeType(rowMoid, attr.getName());
            String attrId = mappingTable.getAttributeId(rowMoid, attr.getName(), false, adapter);
            if (attrId == null) {
                log.error("Could not find xmlrpc mapping for moid:" + tableMoid + " attribute:" + attr.getName());
                throw new AttributesOperationException(tableMoid, "Could not find xmlrpc mapping for moid:" + tableMoid
                        + " attribute:" + attr.getName());
            }

            Object val = attr.getValue();
            // Byte arrays are passed to conversion still wrapped, while every other wrapped value
            // is unwrapped first.
            if( val instanceof AxxValue && !(val instanceof ByteArray) ) {
                val = ((AxxValue)val).getValue();
            }
            val = convertToXmlRpc(type, val);
            attributeMap.put(attrId, val);            
        }

        // Callers read these four entries by the public key constants; the attribute map is always
        // present, even when it is empty.
        result.put(CLAZZID, classId);
        result.put(ATTRMAP, attributeMap);
        result.put(ROWCLASSNAME, rowClassname2);
        result.put(ROWPARENT, rowParent);
        
        return result;
    }

    /**
     * Builds the parameters of an XmlBatch SetAttributes call.
     * 
     * @param moid
     *            the object MOID
     * @param attrList
     *            the AttributeList
     * @return the built parameter map
     * @throws AttributesOperationException
     *             if an invalid attribute was supplied.
     */
    public Map<String, Object> mapSetAttributes(final MOID moid, final AttributeList attrList)
            throws AttributesOperationException {

        // Builds SetAttributes parameters under the public key constants. A class with no class id
        // throws before any attribute is looked at.
        Map<String, Object> result = new HashMap<String, Object>();

        String clazzId = mappingTable.getClassId(moid.getClassname());
        if (clazzId == null) {
            log.error("Could not find classId for moid:" + moid);
            throw new AttributesOperationException(moid, "Could not find classId for moid:" + moid);
        }
        // The object id is taken with toString here, while object references inside values use
        // getId, so the two forms can differ.
        String oid = moid.getObjectId().toString();
        String oidPattern = mappingTable.getOidPattern(moid.getClassname());
        String oidNumbers = mappingTable.getOidNumbers(moid.getClassname());

        // Attributes are transformed for the class before mapping, so the sent map reflects the
        // transformed list, not the caller's list.
        AttributeList setList = mappingTable.transform(moid.getClassname(), attrList);
        
        Map<String, Object> attributeMap = convertAttListToMap(moid, setList);
        
        result.put(CLAZZID, clazzId);
        result.put(OID, oid);
        // Pattern and numbers are left out when absent, so readers get null from the map either
        // way.
        if( oidPattern != null ) {
            result.put(PATTERN, oidPattern);
        }
        if( oidNumbers != null ) {
            result.put(NUMBERS, oidNumbers);
        }
        result.put(ATTRMAP, attributeMap);

        return result;
    }
    
    /**
     * Reuses mapSetAttributes and unpacks its entries by key, so both paths send the same class
     * id, oid, pattern and attribute map.
     */
    private XmlBatch setAttributes(final XmlBatch xmlBatch, final MOID moid, final AttributeList attrList)
    	throws AttributesOperationException
    {
        Map<String, ?> map = mapSetAttributes(moid, attrList);
        String clazzId = (String)map.get(CLAZZID); 
        String oid = (String)map.get(OID);
        String pattern = (String)map.get(PATTERN);
        String numbers = (String)map.get(NUMBERS);
        @SuppressWarnings("unchecked")
        Map<String, Object> attrMap = (Map<String, Object>)map.get(ATTRMAP);
        xmlBatch.setAttributes(clazzId, oid, pattern, numbers, attrMap);
        return xmlBatch;
    }

    
    /**
     * Identifies the object for a get call; it has the same keys as mapSetAttributes but no
     * attribute map.
     */
    private Map<String, String> mapGetAttributes(final MOID moid) throws AttributesOperationException {
        Map<String, String> result = new HashMap<String, String>();
        
        String clazzId = mappingTable.getClassId(moid.getClassname());
        if (clazzId == null) {
            log.error("Could not find classId for moid:" + moid);
            throw new AttributesOperationException(moid, "Could not find classId for moid:" + moid);
        }

        String oid = moid.getObjectId().toString();
        String oidPattern = mappingTable.getOidPattern(moid.getClassname());
        String oidNumbers = mappingTable.getOidNumbers(moid.getClassname());
        
        result.put(CLAZZID, clazzId);
        result.put(OID, oid);
        if( oidPattern != null ) {
            result.put(PATTERN, oidPattern);
        }
        if( oidNumbers != null ) {
            result.put(NUMBERS, oidNumbers);
        }

        return result;
    }

    /**
     * Adds a get call for the requested attributes, translated to XML ids in the same order.
     */
    private XmlBatch getAttributes(final XmlBatch xmlBatch, final MOID moid, final String[] attrList)
    	throws AttributesOperationException
    {
        String[] convAtts = null;

        // A null attribute array is passed on as null, which mapFromXmlBatch treats as a request
        // for all attributes.
        if (attrList != null) {
            ArrayList<String> holder = new ArrayList<String>();
            for (int i = 0; i < attrList.length; i++) {
                // Lookup errors are not suppressed, but a null id is still added to the array.
                String attrId = mappingTable.getAttributeId(moid, attrList[i], false, adapter);
                holder.add(attrId);
            }

            convAtts = new String[holder.size()];
            convAtts = holder.toArray(convAtts);
        }

        Map<String, String> map = mapGetAttributes(moid);
        String clazzId = map.get(CLAZZID); 
        String oid = map.get(OID);
        String pattern = map.get(PATTERN);
        String numbers = map.get(NUMBERS);
        xmlBatch.getAttributes(clazzId, oid, pattern, numbers, convAtts);
        return xmlBatch;
    }

    
    /**
     * Builds invoke parameters from the class's operation entry for the method. A missing entry
     * throws before any parameter is converted.
     */
    private Map mapInvoke(final MOID moid, final String methodName, final AttributeList params) {
        OperationEntry entry = mappingTable.
        		getBeanMapping(moid.getClassname()).getOperationEntry(methodName);
        
        if( entry == null ) {
            log.error("Unable to find OperationEntry for "+moid+", "+methodName);
            throw new AttributesOperationException("Unable to find OperationEntry for "+moid+", "+methodName);
        }

        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        for( int i=0; i<params.size(); i++ ) {
            Attribute attr = params.getAttribute(i);
            // Parameters are keyed by one-based position as strings, so the first argument is "1"
            // and the third is "3"; argument names are not used.
            String prmId = ""+(i+1);
            Object val = attr.getValue();
            if( val instanceof AxxValue && !(val instanceof ByteArray) ) {
                val = ((AxxValue)val).getValue();
            }
            val = convertToXmlRpc(null, val);
            paramMap.put(prmId, val);
        }
        
        // The operation entry receives the target MOID and the positional parameter map and
        // returns the map that invoke unpacks.
        final Object[] paramArray = new Object[]{moid, paramMap};
        return entry.getInvokeParams(paramArray, adapter);
    }

    private XmlBatch invoke(final XmlBatch xmlBatch, final MOID moid, final String methodName, final AttributeList params) {

        Map map = mapInvoke(moid, methodName, params);
        
        String clazzId = (String) map.get(CLAZZID);
        String oid = (String) map.get(OID);
        // The entry's map is read with CLAZZID and OID plus the literal keys "oidPattern",
        // "oidNumbers", "method" and "paramMap".
        String pattern = (String) map.get("oidPattern");
        String numbers = (String) map.get("oidNumbers");
        String method = (String) map.get("method");
        Map paramMap = (Map) map.get("paramMap");
        
        xmlBatch.invoke(clazzId, oid, pattern, numbers, method, paramMap);
        return xmlBatch;
    }

    /**
     * Adds a create call for a class. The class must have a class id; the attributes are mapped
     * against that class, with unmapped attributes throwing.
     */
    private XmlBatch create(final XmlBatch xmlBatch, final String className, final AttributeList params, final MOID parent) {
        String clazzId = mappingTable.getClassId(className);
        if( clazzId == null ) {
            log.error("Could not find classId for class:"+className);
            throw new AttributesOperationException("Could not find classId for class:"+className);            
        }
        
        // A MOID with only the class name is enough here, because attribute ids and types are
        // looked up by class.
        Map<String, Object> attributeMap = convertAttListToMap(new MOID(className, null, null), params);
        // With a null parent, convertToXmlRpc returns null and create receives no parent; a MOID
        // parent is encoded as an XmlRpcOID.
        XmlRpcOID xparent = (XmlRpcOID) convertToXmlRpc(null, parent);
        
        xmlBatch.create(clazzId, attributeMap, xparent);
        return xmlBatch;
    }

    /**
     * Adds a delete call that identifies the object by class id, object id string, and the class's
     * pattern and numbers.
     */
    private XmlBatch delete(final XmlBatch xmlBatch, final MOID moid) {
        final String clazzId = mappingTable.getClassId(moid.getClassname());
        if (clazzId == null) {
            log.error("Could not find classId for moid:" + moid);
            throw new AttributesOperationException(moid, "Could not find classId for moid:" + moid);
        }
        
        String oidPattern = mappingTable.getOidPattern(moid.getClassname());
        String oidNumbers = mappingTable.getOidNumbers(moid.getClassname());

        final String oid = moid.getObjectId().toString();
        xmlBatch.delete(clazzId, oid, oidPattern, oidNumbers);
        return xmlBatch;
    }

    /**
     * Maps the result of an xmlBatch operation to an AxxBatch.
     * 
     * @param xmlBatch
     *            the XRPCBatch.
     * @param batch
     *            the batch.
     * @param rid
     *            the resource ID of the calling resource.
     */
    public void mapFromXmlBatch(final XmlBatch xmlBatch, final Batch batch, final RID rid) {
        // Results are matched to batch operations by position, so the i-th XML operation must
        // answer the i-th batch operation, the order map2XmlBatch walks.
        for (int i = 0; i < xmlBatch.size(); i++) {
            // process error;
            if (xmlBatch.hasError(i)) {
                // An error result is a map whose "ERROR" entry becomes the message, prefixed with
                // the caller's resource id in brackets.
                Map result = (Map)xmlBatch.getResult(i);
                RemoteException ex = new RemoteException("[" + rid + "] " + result.get("ERROR").toString());
                BatchOp op = batch.getBatchList().get(i);
                op.setException(ex);
            }

            // process result
            XmlBatchOp xmlOp = xmlBatch.getBatchList().get(i);
            if (xmlOp.getType() == XmlBatchOp.GET) {

                Map xmlResult = (Map) xmlOp.getResult();

                BatchGet batchGet = (BatchGet) batch.getBatchList().get(i);
                String[] attributes = batchGet.getAttributes();
                if (attributes == null) {
                    // All attributes were requested: take the names from the ids in the result.
                    List<String> names = new ArrayList<String>();
                    for (Object key : xmlResult.keySet()) {
                        // Result ids that resolve to no simple attribute are dropped, so only
                        // names the mapping table knows are returned.
                        String name = resolveAttributeId(batchGet.getMoid().getClassname(), String.valueOf(key));
                        if (name != null) {
                            names.add(name);
                        }
                    }
                    attributes = names.toArray(new String[names.size()]);
                }

                AttributeList result = new AttributeList();

                // Each requested name is mapped to its XML id and its value read from the result;
                // a missing value reaches conversion as null.
                for (int j = 0; j < attributes.length; j++) {
                    String xmlId = mappingTable.getAttributeId(batchGet.getMoid(), attributes[j], false, adapter);
                    // Names with no XML id are skipped, so the result list can be shorter than the
                    // request.
                    if (xmlId != null) {
                        Object value = xmlResult.get(xmlId);
                        String convType = mappingTable.getAttributeType(batchGet.getMoid(), attributes[j]);
                        // Conversion uses the get target's resource id, so any MOIDs in the values
                        // refer to the same resource.
                        value = convertToJava(convType, value, batchGet.getMoid().getResourceId());
                        result.add(new Attribute(attributes[j], value));
                    }
                }
                batchGet.setResult(result);
            } else if (xmlOp.getType() == XmlBatchOp.INVOKE) {
                Map xmlResult = (Map) xmlOp.getResult();
                if( xmlResult != null ) {
                    BatchInvoke batchInvoke = (BatchInvoke)batch.getBatchList().get(i);
                    Object objVal = xmlResult.get("0");
                    if( objVal != null && objVal instanceof XmlRpcOID ) {
                        Object value = convertToJava(null, objVal, batchInvoke.getMoid().getResourceId());
                        batchInvoke.setResult(value);
                    }               
                }
            }
        }
    }

    
    /**
     * Builds an xmlrpc batch from an AxxBatch
     * 
     * @param batch  the AxxBatch to build the xmlrpc batch from
     * @exception AttributesOperationException if an error occurs
     * @return the built xmlrpc batch
     */
    public XmlBatch map2XmlBatch(final Batch batch) throws AttributesOperationException {
        // Produces one XML batch in the same order as the batch's operations, which
        // mapFromXmlBatch relies on when it matches results by index.
        XmlBatch xmlBatch = new XmlBatch();

        List<BatchOp> batchList = batch.getBatchList();
        Iterator<BatchOp> iter = batchList.iterator();

        // convert batch
        while (iter.hasNext()) {
        	MOID moid = null;
            BatchOp op = iter.next();
            int type = op.getType();
            // The type codes are 1 create, 2 delete, 3 set, 4 invoke and 5 get, as shown by the
            // casts in each branch.
            switch (type) {
                case 1: {
                    BatchCreate createOp  = (BatchCreate) op;
                    AttributeList paramList  = createOp.getAttributeList();
                    String        clazzName  = createOp.getClassName();
                    MOID parent = null;
                    // Create operations are always mapped with a null parent, so no parent is
                    // sent.
                    xmlBatch = create(xmlBatch, clazzName, paramList, parent);
                    break;
                }
                case 2: {
                    BatchDelete deleteOp  = (BatchDelete) op;
                    MOID        deleteMoid = deleteOp.getMoid();
                    xmlBatch = delete(xmlBatch, deleteMoid);
                    break;
                }
                case 3: {
                    BatchSet setOp = (BatchSet) op;
                    MoAttributeList attributes = setOp.getAttributes();
                    moid = attributes.getMOID();
                    AttributeList attList  = attributes.getAttributeList();
                    xmlBatch = setAttributes(xmlBatch, moid, attList);
                    break;
                }
                case 4: {
                    final BatchInvoke invokeOp = (BatchInvoke) op;
                    final String methodName = invokeOp.getMethod();

                    // Invoke arguments are each cast to Attribute, so any other argument type
                    // fails with ClassCastException here.
                    final AttributeList params = new AttributeList(5);
                    
                    moid = invokeOp.getMoid();
                    Object[] args = invokeOp.getArgs();
                    for( int j=0; j<args.length; j++ ) {
                        Object o = args[j];
                        params.add((Attribute)o);
                    }
                    
                    xmlBatch = invoke(xmlBatch, moid, methodName, params);
                    break;
                }
                case 5: {
                    BatchGet getOp = (BatchGet) op;
                    String[] getAttr = getOp.getAttributes();
                    moid = getOp.getMoid();
                    xmlBatch = getAttributes(xmlBatch, moid, getAttr);
                    break;
                }
                default: {
                    // Any other type code aborts the mapping, so no partly built batch is
                    // returned.
                    throw new RuntimeException("Batch operation not recognized");
                }
            }
        }
        return xmlBatch;
    }

    /**
     * Map the attribute names in the provided AVLF expressions. 
     * @param row_cn row classname
     * @param where the in where
     * @return the converted where
     */
    protected ManagedResourceWhere mapXmlRpcWhere(final String row_cn, final ManagedResourceWhere where) {
    	// Returns a new where clause whose AVLF expressions use XML attribute ids and converted
    	// values. The index filter, expression type and max rows are copied unchanged.
    	MOID row = new MOID(row_cn, null, null);
        
        XmlRpcWhere rc = new XmlRpcWhere();
        rc.setIndexFilter(where.getIndexFilter());
        rc.setAVLFExpressionType(where.getAVLFExpressionType());
        rc.setMaxRows(where.getMaxRows());
        
        ArrayList<AVLFExpression> converted = new ArrayList<AVLFExpression>();
        Collection<AVLFExpression>  origs         = where.getAVLFExpressions();
        Iterator<AVLFExpression>    iter          = origs.iterator();
        
        while (iter.hasNext()) {
            AVLFExpression next_expr = iter.next();
            AVLFExpression conv_expr = new AVLFExpression(next_expr.getExpressionType());
            
            Collection<AVLFOperator> exp_seq = next_expr.getExpressionSequence();
            Iterator<AVLFOperator> exp_iter = exp_seq.iterator();
            while (exp_iter.hasNext()) {
                AVLFOperator next_op   =  exp_iter.next();
                String an = next_op.getIdentifier();
                // Unknown identifiers are not suppressed, so a failed lookup yields a null id in
                // the converted operator.
                String aid = mappingTable.getAttributeId(row, an, false, adapter);
                
                String convType = mappingTable.getAttributeType(row, an);
                Object val = next_op.getValue();
                if( val instanceof AxxValue && !(val instanceof ByteArray) ) {
                    val = ((AxxValue)val).getValue();
                } else if ( val instanceof MFSettings ){
                    MFSettings mfexp = (MFSettings)val;
                    String bc = mfexp.getBeanClass();
                    if( bc != null ) {                        
                        mfexp.setClassId(mappingTable.getClassId(bc));
                    }                       
                }
                val = convertToXmlRpc(convType, val);
                // The operator type is kept while the identifier and value are replaced, so the
                // operator order within each expression is preserved.
                AVLFOperator conv_op = new AVLFOperator(next_op.getOperatorType(), aid, val);
                conv_expr.add(conv_op);
            }                        
            converted.add(conv_expr);
        }
        rc.setAVLFExpression(converted);
        return rc;
    }

    /**
     * Returns the atribute name corresponding to the given bean class name 
     * and attribute id. 
     * 
     * @param beanClassname the name of the bean class.
     * @param attId the attribute id.
     * @return the corresponding attribute name, or <code>null</code> if not 
     * found.
     */
	public String resolveAttributeId(String beanClassname, String attId) {
		// Scans the bean mapping's entries in order and returns the attribute of the first simple
		// entry whose attribute id equals attId.
		XmlRpcBeanMapping bm = this.mappingTable.
				getBeanMapping(beanClassname);
		
		if(bm != null) {
			boolean found = false;
			Iterator<XmlRpcMappingEntry> iter = bm.values().iterator();
			while(iter.hasNext() && !found) {
				XmlRpcMappingEntry next = iter.next();
				// The class is compared exactly, so subclasses of SimpleEntry and other entry
				// kinds never match.
				if(next.getClass() == SimpleEntry.class 
						&& attId.equals(((SimpleEntry)next).getAttributeId())) {
					return next.getAttribute();
				}
				
			}
		}
		
		// Also reached when the bean class has no mapping at all.
		return null;
	}
}
