/*
 * Describes one queued delete of an object: the class id and oid go to the base operation, while
 * the oid pattern and number strings are kept here and only read back through the getters.
 */
package no.dravivio.il.axxrpc.batch;

public class XmlBatchDelete extends XmlBatchOp
{
    String oid_pattern = null;
    String oid_numbers = null;
    
    /**
     * 
     * @param clazzId
     * @param oid
     * @param pattern
     * @param numbers
     */
    public XmlBatchDelete(String clazzId, String oid, String pattern, String numbers)
    {
        super(XmlBatchOp.DELETE,clazzId,oid);
        this.oid_pattern = pattern;
        this.oid_numbers = numbers;
    }

    /**
     * 
     * @return String
     */
    public String getPattern()
    {
        return oid_pattern;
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
