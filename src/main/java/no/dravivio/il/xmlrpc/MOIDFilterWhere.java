package no.dravivio.il.xmlrpc;

import java.math.BigInteger;
import java.util.StringTokenizer;

import no.dravivio.common.expr.IWhere;

/**
 * MOIDFilterWhere.
 * Builds a where statement from a dot separated MOID index filter,
 * e.g. "1.*.3" gives "MOIDIdx1=1 AND MOIDIdx3=3". An index given
 * as * matches all values and adds no condition.
 * It is the caller's responsibility to ensure that this is a valid MOID.
 *
 * @category Core
 */
public class MOIDFilterWhere implements IWhere {
   
    /**
     * The filter stays null if it is given as null. toString prints "*" for that case, but
     * getStatement cannot tokenize null.
     */
    private String idxFilter = null;
    /**
     * The statement is built on the first getStatement call and reused afterwards. idxFilter
     * cannot be changed after construction, so the cached value stays valid.
     */
    private String stmnt = null;

    /**
     * Constructor taking the index string.E.g.
     * "1.2.2.3"
     * @param idxFilter
     */
    public MOIDFilterWhere(String idxFilter) {
        // The string is stored unchecked. Malformed parts only fail when getStatement parses them.
        this.idxFilter = idxFilter;
    }

    /**
     * This returns the raw filter string as given to the constructor, without any normalising.
     */
    public String getIndexFilter() {
        return idxFilter;
    }
    
    /**
     * Provide the string representation of the object.
     * @return the filter
     */
    public String toString() { 
        StringBuffer sb = new StringBuffer();
        sb.append("MOIDFilter["); 
        sb.append(idxFilter == null ? "*" : idxFilter); 
        sb.append("]");
        return sb.toString(); 
    }
    

    /**
     * @see no.dravivio.common.expr.IWhere#getStatement()
     */
    public String getStatement() {
        // An empty filter, or one made only of "*" parts, produces an empty statement, meaning no
        // condition at all.
        if (stmnt == null){
            StringBuffer buff = new StringBuffer();
            // Index numbering is 1-based, so the first part maps to MOIDIdx1.
            int idxcnt = 1;
            String nextF = null;
            // StringTokenizer skips empty parts, so "1..3" is read as "1.3" and gives MOIDIdx2=3,
            // not MOIDIdx3=3.
            StringTokenizer tokenizer = new StringTokenizer(idxFilter,".");
            while (tokenizer.hasMoreTokens()) {
                nextF = tokenizer.nextToken();
                if (!"*".equals(nextF)){
                    if (buff.length() > 0) { buff.append(" AND "); }
                    // Passing through BigInteger rejects a non-numeric part with
                    // NumberFormatException and drops leading zeros: "007" becomes "7". It also
                    // accepts values that are too large for a long.
                    buff.append("MOIDIdx").append(idxcnt).append("=").append(new BigInteger(nextF).toString());
                }
                // The counter moves on for "*" parts too. For example, "1.*.3" gives MOIDIdx1=1
                // AND MOIDIdx3=3.
                idxcnt++;
            }
            stmnt = buff.toString();
        }
        return stmnt;
    }
    
}
