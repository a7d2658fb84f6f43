package no.dravivio.il.axxrpc.batch;

/**
 * Get operation; the attribute list is optional and set after construction.
 */
public class XmlBatchGet extends XmlBatchOp 
{
	private String oidPattern = null;
	private String oidNumbers = null;
	private String[] getAtts = null;
	
	/**
	 * 
	 * @param clazzId
	 * @param oid
	 * @param oidPattern
     * @param oidNumbers
	 */
	public XmlBatchGet(String clazzId, String oid, String oidPattern, String oidNumbers)
	{
	    super(XmlBatchOp.GET,clazzId,oid);
		this.oidPattern = oidPattern;
		this.oidNumbers = oidNumbers;
	}

	/**
	 * 
	 * @return String
	 */
	public String getOidPattern()
	{
		return oidPattern;
	}

	/**
	 * 
	 * @return String
	 */
	public String getOidNumbers()
	{
	    return oidNumbers;
	}
	
	/**
	 * 
	 * @param atts
	 */	
	public void setAttributesList(String[] atts)
	{
		getAtts = atts;
	}
	
	/**
	 * 
	 * @return String[]
	 */
	public String[] getAttributeList()
	{
		// Returns the stored array itself, possibly null when no attribute list was given.
		return getAtts;
	}
}
