package no.dravivio.il.axxrpc.batch;

import java.util.ArrayList;
import java.util.Collection;

import no.dravivio.common.expr.IWhere;
import no.dravivio.mgt.ManagedResourceWhere;
import no.dravivio.mgt.query.avlf.AVLFExpression;

/**
 * Get-many operation that also carries a ManagedResourceWhere,
 * from which AVLF expressions, their type and the row limit are taken.
 */

public class XmlBatchGetMany2 extends XmlBatchOp
{
	/**
	 * The 'from oid' where search will start
	 */
    private String objIdStart = null;
    
    /**
     * The index filter, which specifies which indexes will be searched
     */
    private String idx_filter = null;
    
    /**
     * The index pattern, viz last oid part name.* etc
     */
    private String idx_pattern = null;
    
    /**
     * The number of parts that should match the pattern
     */
    private String idx_numbers = null;
    
    /**
     * Stays null unless the constructor's where is a ManagedResourceWhere; the getters below fall
     * back to defaults in that case.
     */
    private ManagedResourceWhere where; 

    private String hasMoreFlag = null;
    
    /**
     * 
     * @param clazzId
     * @param contFromOid
     * @param idx_filter
     * @param idx_pattern
     * @param idx_numbers
     * @param where
     */
    public XmlBatchGetMany2(String clazzId, String contFromOid, String idx_filter, String idx_pattern, String idx_numbers,IWhere where)
    {
        // Like get-many, the base oid is null, and the start point is held in objIdStart.
        super(XmlBatchOp.GETMANY2,clazzId,null);
        this.objIdStart = contFromOid;
        this.idx_filter = idx_filter;
        this.idx_pattern = idx_pattern;
        this.idx_numbers = idx_numbers;
        // Any other IWhere, or null, is silently dropped, so its conditions are not applied.
        if(where instanceof ManagedResourceWhere) {
        	this.where = (ManagedResourceWhere)where;
        }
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
    public String getIndexFilter()
    {
        return idx_filter;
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
    public String getIndexPattern()
    {
        return this.idx_pattern;
    }

    /**
     * 
     * @return String
     */
    public String getIndexNumbers()
    {
        return this.idx_numbers;
    }
    
    public Collection<AVLFExpression> getAVLFExpressions() 
    {
    	// With no where, returns a fresh empty list, never null.
    	return this.where != null ? this.where.getAVLFExpressions() : new ArrayList<>();
	}

	public int getAVLFType() 
	{
		// With no where, the expression type defaults to 1.
		return this.where != null ? this.where.getAVLFExpressionType() : 1;
	}

	public int getMaximumEntries() 
	{
		// With no where, returns -1 as the maximum row count.
		return this.where != null ? this.where.getMaxRows() : -1;
	}
}
