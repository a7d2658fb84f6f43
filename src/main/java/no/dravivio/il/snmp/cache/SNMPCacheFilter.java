package no.dravivio.il.snmp.cache;

import java.util.StringTokenizer;

import no.dravivio.common.cache.AxxCacheFilter;

public class SNMPCacheFilter extends AxxCacheFilter {
    
    private String oid = "";
    
    public SNMPCacheFilter(String oID, String filter, String pattern) {
        super(filter, pattern);
        
        
        // Without an explicit OID, it is taken from the filter before its first ".".
        if (oID == null) {
            if (filter.indexOf(".") < 0) {
                oid = filter;
            } else {
                oid = filter.substring(0, filter.indexOf("."));
            }
        } else {
            oid = oID;
        }
    }

    public String getOID() {
        return oid;
    }
    
    /**
     * Compare this filter with another filter. Two filters match exactly if their
     * filters, oids and patterns are equal; 1 is returned if the other filter
     * matches this filter, otherwise -1.
     * @param filt The filter to compare to
     */
    @Override
    public int compareTo(AxxCacheFilter filt) {
        //known limitation: when comparing a string to a superstring of it,
        //for example 1.2.3 with 1.2.0, 1.2 will be chosen, although not applicable
        
        int result = 0;
        
        // Different filter strings compare by isMatch: 1 if this filter matches the other's
        // string, otherwise -1.
        if (filt.getFilter().equalsIgnoreCase(filter) == false) {
            if (isMatch(filt.getFilter())) {
                return 1;
            } else {
                return -1;
            }
        } else {
            // Same filter string: any mismatch of OID or pattern, when both are non-null, gives
            // -1, ignoring case.
            if (((SNMPCacheFilter)filt).getOID() != null
                    && oid != null && ((SNMPCacheFilter)filt).getOID().equalsIgnoreCase(oid) == false) {
                return -1;
            }
            if (filt.getPattern() != null && pattern != null) {
                //strictly lexical compare
                if (filt.getPattern().equalsIgnoreCase(pattern) == false) {
                    return -1;
                }
            }
        }
       return result;
    }
    
    /**
     * Matches a subset of objects to a filter.
     * @param matchOid. The object to be matched to the filter
     * @return true if the object matchOid is a match of the filter, otherwise false
     */
    public boolean isMatch(String matchOid) {
        String oidPart = "";
        String indexPart = null;
        
        if (matchOid.indexOf(".") >= 0) {
            oidPart = matchOid.substring(0, matchOid.indexOf("."));
            indexPart = matchOid.substring(matchOid.indexOf(".") + 1);
        } else {
            oidPart = matchOid;
        }
        
        // A different OID part is never a match, and an equal OID part without index values always
        // matches, so the token loop below is only reached for an equal OID part with index values.
        if (oidPart != null && oid.equalsIgnoreCase(oidPart) == false) {
            //cannot match two different
            //oid / table id
            return false;
        } else if (indexPart == null) {
            return true;
        } else if (filter.equalsIgnoreCase(oid)
            && (oidPart.equals(oid)
                || oidPart.equalsIgnoreCase(oid))) {
                //both have only oids, and oids match,
                //means a match is found...
                return true;
        }
        
        StringTokenizer st = new StringTokenizer(indexPart, ".");
        
        for(int i = 0; i < filterTokens.length; i++) {
            String token = st.nextToken();
            // A "0" filter token acts as a wildcard; any other token must equal the matching index
            // token.
            if (filterTokens[i].equals("0") == false
                    && filterTokens[i].equals(token) == false) {
                return false;
            } else if (st.hasMoreTokens() == false) { //no more tokens from matching object
                //but might be some more to compare from the filter object
                if (i < filterTokens.length - 1) {
                    //rest of the filter tokens better be zeros, wildcard tokens
                    for(int t = i + 1; t < filterTokens.length; t++) {
                        if (filterTokens[t].equals("0") == false) {
                            return false;
                        }
                    }
                    break;
                }
            }
        }
        
        //all filter tokens successfully matched
        return true;
    }    
    
    /**
     * True only when oidToCheck begins with every token of fromOid and has at least one more; for
     * example "1.2" against "1.2.5" is true, against "1.2" is false.
     */
    public static boolean isContinuation(String fromOid, String oidToCheck) {

        // Anything up to the first ":" is ignored on both sides.
        if (fromOid.indexOf(":") >= 0) {
            fromOid = fromOid.substring(fromOid.indexOf(":") + 1);
        }
        if (oidToCheck.indexOf(":") >= 0) {
            oidToCheck = oidToCheck.substring(oidToCheck.indexOf(":") + 1);
        }
        StringTokenizer stf = new StringTokenizer(fromOid, ".");
        StringTokenizer sttc = new StringTokenizer(oidToCheck, ".");
        
        int numTokens = stf.countTokens();
        if (sttc.countTokens() <= numTokens) {
            return false;
        }
        for(int i = 0; i < numTokens; i++) {
            String token = stf.nextToken();
            String checkToken = sttc.nextToken();
            // Tokens are compared as text, not as numbers.
            if (checkToken.compareTo(token) != 0) {
                return false;
            } else if (stf.hasMoreTokens() == false && sttc.hasMoreTokens() == true) {
                return true;
            }
        }
        
        return false;
    }
 
    
}
