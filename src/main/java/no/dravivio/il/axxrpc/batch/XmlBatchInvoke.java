package no.dravivio.il.axxrpc.batch;

import java.util.Map;

/**
 * Invoke operation: name is the invoke id from XmlBatch.invoke, paramMap holds its arguments.
 */
public class XmlBatchInvoke extends XmlBatchOp
{
    private String pattern = null;
    private String oid_numbers = null;
	private String name = null;
	private Map<String, ? extends Object> paramMap = null;
	
	/**
	 * 
	 * @param clazzId
	 * @param oid
	 * @param pattern
     * @param numbers
	 * @param name
	 * @param paramMap
	 */
	public XmlBatchInvoke(String clazzId, String oid, String pattern, String numbers, String name, Map<String,? extends Object> paramMap)
	{
		super(XmlBatchOp.INVOKE,clazzId,oid);
        this.pattern = pattern;
        this.oid_numbers = numbers;
		this.name = name;
		this.paramMap = paramMap;
	}

	/**
	 * 
	 * @return String
	 */
	public String getName()
	{
		return name;
	}
	
	/**
	 * 
	 * @return Map
	 */
	public Map<String, ? extends Object> getParamMap()
	{
		return paramMap;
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
