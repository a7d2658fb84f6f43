/*
 * Base of every queued batch operation: it fixes a type code, class id and oid at construction,
 * and holds the result plus per-operation error and warning flags, which XmlBatch.getResult,
 * hasError(int) and hasWarning(int) read by list index.
 */
package no.dravivio.il.axxrpc.batch;

public abstract class XmlBatchOp
{
    /**
     * Type codes passed by each subclass constructor, for example XmlBatchSet passes SET (2) and
     * XmlBatchGetMany passes GETMANY (6).
     */
    public static final int GET = 1;
    public static final int SET = 2;
    public static final int CREATE = 3;
    public static final int DELETE = 4; 
    public static final int INVOKE = 5;
	public static final int GETMANY = 6;
    public static final int LOGIN = 7;
    public static final int LOGOUT = 8;
    public static final int GETMANY2 = 9;

    /**
     * The -1 default is always replaced, since the only constructor assigns the given type.
     */
    private int type = -1; 
    private Object result = null;

    /**
     * Per-operation flags, separate from the batch-wide Throwable held in XmlBatch; both stay
     * false until set.
     */
    private boolean hasError = false;
    private boolean hasWarning = false;
    
    /**
     * Null for get-many, get-many2 and logout operations, and an empty string for create.
     */
    private String oid;
    private String clazzId;
    
    /**
     * 
     * @param type 
     * @param clazzId
     * @param oid      
     */
    public XmlBatchOp(int type,String clazzId, String oid)
    {
        this.type = type;
        this.clazzId = clazzId;
        this.oid = oid;
    }
        
    
    /**
     * 
     * @return int
     */
    public int getType()
    {
        return this.type;
    }
    
    /**
     * 
     * @return String
     */
    public String getClazzId()
    {
    	return clazzId;
    }
    
    /**
     * 
     * @return String
     */
    public String getOid()
    {
        return oid;
    }
    
    /**
     * 
     * @param result Object
     */
    public void setResult(Object result)
    {
        this.result = result;
    }
        
    /**
     * 
     * @return Object
     */
    public Object getResult()
    {
        return this.result;
    }
    
    /**
     * 
     * @return boolean
     */
    public boolean hasError()
    {
        return this.hasError;
    }
    
    /**
     * 
     * @return boolean
     */
    public boolean hasWarning()
    {
        return this.hasWarning;
    }
    
    /**
     * 
     * @param b boolean
     */
    public void setHasError(boolean b)
    {
        this.hasError = b;
    }

    /**
     * 
     * @param b boolean
     */
    public void setHasWarning(boolean b)
    {
        this.hasWarning = b;
    }

}
