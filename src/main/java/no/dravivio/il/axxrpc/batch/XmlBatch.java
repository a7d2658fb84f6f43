package no.dravivio.il.axxrpc.batch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.common.expr.IWhere;
import no.dravivio.il.xmlrpc.XmlRpcOID;

/**
 * Ordered list of batch operations plus one batch-wide error; each builder method appends its
 * operation to the end, so an operation's index is the order in which it was added.
 */
public class XmlBatch
{
    private List<XmlBatchOp> batchList = new ArrayList<>();
    
    private Throwable error = null;
    
    public XmlBatch()
    {
    }
    
    /**
     * 
     * @return Iterator<XmlBatchOp>
     */
    public Iterator<XmlBatchOp> iterator()
    {
        // The iterator walks the live list, so adding operations while iterating fails fast with
        // ConcurrentModificationException.
        return batchList.iterator();
    }

    /**
     * 
     * @param idx
     * @return Object
     */
    public Object getResult(int idx)
    {
        // Index follows insertion order; an index outside 0..size()-1 throws
        // IndexOutOfBoundsException.
        return batchList.get(idx).getResult();
    }
    
    /**
     * 
     * @return List
     */
    public List<XmlBatchOp> getBatchList()
    {
        // Returns the live list, not a copy; XmlBatchUtil.join and splitBatch add to it directly.
        return this.batchList;
    }

    /**
     * 
     * @return int
     */
    public int size()
    {
        return this.batchList.size();
    }
    
    /**
     * 
     * @return boolean
     */
    public boolean isEmpty()
    {
        return this.batchList.isEmpty();
    }
    
    /**
     * 
     * @param clazzId
     * @param contFromOid
     * @param filter
     * @param pattern
     * @param numbers
     * @return XmlBatchGetMany
     */
    public XmlBatchGetMany getMany(String clazzId, String contFromOid, String filter, String pattern, String numbers)
    {
    	XmlBatchGetMany getMany = new XmlBatchGetMany(clazzId,contFromOid,filter,pattern,numbers);
    	this.batchList.add(getMany);
    	return getMany;
    }
    
    /**
     * 
     * @param clazzId
     * @param contFromOid
     * @param filter
     * @param pattern
     * @param numbers
     * @param where
     * @return XmlBatchGetMany2
     */
    public XmlBatchGetMany2 getMany2(String clazzId, String contFromOid, String filter, String pattern, String numbers, IWhere where)
    {
    	XmlBatchGetMany2 getMany2 = new XmlBatchGetMany2(clazzId,contFromOid,filter,pattern,numbers,where);
    	this.batchList.add(getMany2);
    	return getMany2;
    }
    
    /**
     * 
     * @param clazzId
     * @param oid
     * @param pattern
     * @param numbers
     * @return XmlBatchGet
     */
    public XmlBatchGet getAttributes(String clazzId, String oid, String pattern, String numbers)
    {
    	// Passes null as the attribute list, so this overload records no explicit attributes.
    	return this.getAttributes(clazzId, oid, pattern, numbers, null); 
    }
    
    /**
     * 
     * @param clazzId
     * @param oid
     * @param pattern
     * @param numbers
     * @param atts
     * @return XmlBatchGet
     */
    public XmlBatchGet getAttributes(String clazzId, String oid, String pattern, String numbers, String[] atts)
    {
    	XmlBatchGet get = new XmlBatchGet(clazzId, oid,pattern,numbers);
    	// The attribute array is stored as given, and null is allowed.
    	get.setAttributesList(atts);
    	this.batchList.add(get);
    	return get;
    }
    
    /**
     * 
     * @param clazzId
     * @param oid
     * @param pattern
     * @param numbers
     * @param attrMap
     * @return XmlBatchSet
     */
    public XmlBatchSet setAttributes(String clazzId, String oid, String pattern, String numbers, Map<String,?> attrMap)
    {
    	XmlBatchSet set = new XmlBatchSet(clazzId, oid, pattern, numbers, attrMap);
    	this.batchList.add(set);
    	return set;
    }
    
    /**
     * 
     * @param clazzId
     * @param attrMap
     * @param parent
     * @return XmlBatchCreate
     */
    public XmlBatchCreate create(String clazzId, Map<String, ? extends Object> attrMap, XmlRpcOID parent)
    {
    	XmlBatchCreate create = new XmlBatchCreate(clazzId,attrMap,parent);
    	this.batchList.add(create);
    	return create;
    }

    /**
     * 
     * @param clazzId
     * @param oid
     * @param pattern
     * @param numbers
     * @return XmlBatchDelete
     */
    public XmlBatchDelete delete(String clazzId, String oid, String pattern, String numbers)
    {
    	XmlBatchDelete delete = new XmlBatchDelete(clazzId,oid,pattern,numbers);
    	this.batchList.add(delete);
    	return delete;
    }
    
    /**
     * 
     * @param clazzId
     * @param oid
     * @param pattern
     * @param numbers
     * @param invokeid
     * @param paramMap
     * @return XmlBatchInvoke
     */
    public XmlBatchInvoke invoke(String clazzId, String oid, String pattern, String numbers, String invokeid, Map<String,?> paramMap)
    {
    	XmlBatchInvoke invoke = new XmlBatchInvoke(clazzId,oid,pattern,numbers,invokeid,paramMap);
    	this.batchList.add(invoke);
    	return invoke;
    }

    /**
     * 
     * @param user
     * @param passw
     * @return XmlBatchLogin
     */
    public XmlBatchLogin login(String user, String passw)
    {
    	XmlBatchLogin login = new XmlBatchLogin(user,passw);
    	this.batchList.add(login);
    	return login;
    }
    
    /**
     * 
     * @return XmlBatchLogout
     */
    public XmlBatchLogout logout()
    {
    	XmlBatchLogout logout = new XmlBatchLogout();
    	this.batchList.add(logout);
    	return logout;
    }

    /**
     * 
     * @param ex
     */
    public void setError(Throwable ex)
    {
        // Overwrites any earlier error; passing null clears it, so hasError() becomes false again.
        this.error = ex;
    }
    
    /**
     * 
     * @return Throwable
     */
    public Throwable getError()
    {
        return this.error;
    }    
    
    /**
     * 
     * @return boolean
     */
    public boolean hasError()
    {
        // Reports only the batch-wide error; errors on single operations are read with
        // hasError(int).
        return this.error != null;
    }
    
    /**
     * 
     * @param idx
     * @return boolean
     */
    public boolean hasError(int idx)
    {
        // Per-operation flag, set through XmlBatchOp.setHasError; it is independent of the
        // batch-wide error.
        return this.batchList.get(idx).hasError();
    }

    /**
     * 
     * @param idx
     * @return boolean
     */
    public boolean hasWarning(int idx)
    {
        return this.batchList.get(idx).hasWarning();
    }
}
