package no.dravivio.il.axxrpc.batch;

import java.util.Map;

import no.dravivio.il.xmlrpc.XmlRpcOID;

/**
 * Create operation: no oid is known yet, so the base oid is the empty string.
 */
public class XmlBatchCreate extends XmlBatchOp
{
    /**
     * This variable points to the attribute map, which can contain
     * a list of attributes to be set on the created object
     */
    private Map<String,? extends Object> attrMap = null;

    private XmlRpcOID parent = null;
    
    /**
     * 
     * @param clazzId
     * @param attrMap
     * @param parent
     */
    public XmlBatchCreate(String clazzId, Map<String, ? extends Object> attrMap, XmlRpcOID parent)
    {
        // The empty string is passed as oid instead of null, so getOid() on a create never returns
        // null.
        super(XmlBatchOp.CREATE,clazzId,"");
        this.attrMap = attrMap;
        this.parent = parent;
    }

    /**
     * 
     * @return Map
     */
    public Map<String, ? extends Object> getAttrMap()
    {
        return this.attrMap;
    }

    /**
     * 
     * @return XmlRpcOID
     */
    public XmlRpcOID getParent() 
    {
		return parent;
	}
}
