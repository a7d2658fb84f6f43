/*
 * Describes one queued set-attributes operation: class id and oid go to the base operation, while
 * the oid pattern, number string and attribute map are kept here as given and read back through
 * getters.
 */
package no.dravivio.il.axxrpc.batch;

import java.util.Map;

public class XmlBatchSet extends XmlBatchOp
{
	private String pattern = null;
	private String numbers = null;
	private Map<String,? extends Object> attrMap = null;
    
    /**
     * 
     * @param clazzId
     * @param oid
     * @param pattern
     * @param numbers
     * @param attrMap
     */
    public XmlBatchSet(String clazzId, String oid, String pattern, String numbers, Map<String, ? extends Object> attrMap)
    {
        super(XmlBatchOp.SET,clazzId,oid);
        this.pattern = pattern;
        this.numbers = numbers;
        // The map reference is stored without copying, so later changes the caller makes to that
        // map show through getAttrMap.
        this.attrMap = attrMap;
    }

    /**
     * 
     * @return Map
     */
    public Map<String,? extends Object> getAttrMap()
    {
        return this.attrMap;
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
    	return this.numbers;
    }
}
