/*
 * Holds the parameters of one get-many request queued by XmlBatch.getMany: class id, continue-from
 * oid, filter, pattern and number strings, all fixed at construction, plus a has-more flag that
 * changes only through its setter.
 */
package no.dravivio.il.axxrpc.batch;

public class XmlBatchGetMany extends XmlBatchOp
{
    private String objIdStart = null;
    private String filter = null;
    private String pattern = null;
    private String oid_numbers = null;
    /**
     * Stays null until setHasMoreFlag is called; this class never sets it itself.
     */
    private String hasMoreFlag = null;
    
    /**
     * 
     * @param clazzId
     * @param contFromOid
     * @param filter
     * @param pattern
     * @param numbers
     */
    public XmlBatchGetMany(String clazzId, String contFromOid, String filter, String pattern, String numbers)
    {
        // The base oid is null here, so getOid returns null; the starting oid is read through
        // getObjIdStart instead.
        super(XmlBatchOp.GETMANY,clazzId,null);
        this.objIdStart = contFromOid;
        this.filter = filter;
        this.pattern = pattern;
        this.oid_numbers = numbers;
    }

    /**
     * 
     * @return String
     */
    public String getHasMoreFlag()
    {
    	return hasMoreFlag;
    }
    
    /**
     * 
     * @param hasMoreFlag
     */
    public void setHasMoreFlag(String hasMoreFlag)
    {
    	this.hasMoreFlag = hasMoreFlag;
    }
    
    /**
     * 
     * @return String
     */
    public String getFilter()
    {
        return filter;
    }

    /**
     * 
     * @return String
     */
    public String getObjIdStart()
    {
        return this.objIdStart;
    }
    
    /**
     * 
     * @return String
     */
    public String getPattern()
    {
        return this.pattern;
    }

    /**
     * 
     * @return String
     */
    public String getOidNumbers()
    {
        return this.oid_numbers;
    }
}
