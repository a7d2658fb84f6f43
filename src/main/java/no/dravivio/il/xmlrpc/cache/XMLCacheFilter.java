package no.dravivio.il.xmlrpc.cache;

import java.util.StringTokenizer;

import no.dravivio.common.cache.AxxCacheFilter;

public class XMLCacheFilter extends AxxCacheFilter {

	public XMLCacheFilter(String cId, String filter, String pattern) {
		super(filter, pattern);
		// With no class ID given, it is taken from the text before ':' in the filter, or from the
		// whole filter if there is no ':'.
		if (cId == null) {
//capture classID from the incoming filter string.
			if (filter.indexOf(":") < 0) {
				this.classId = filter;
			} else {
				this.classId = filter.substring(0, filter.indexOf(":"));
			}
		} else {
			this.classId = cId;
		}
	}

	/**
	 * A check to see if the currently stored values are more inclusive than <code>filt</code>
	 *  
	 * @param filt the filter to test
	 * @return -1: no match<br/>1: superset<br/>0: equality
	 */
	public int compareTo(AxxCacheFilter filt) {
		int result = 0;	
		//Different beanclass -> this is not the correct cache
		if (filt.getClassId() != null && this.classId != null && !filt.getClassId().equalsIgnoreCase(this.classId)) {
			return -1;
		}
		// A different filter string gives 1 when this filter matches it, and -1 otherwise.
		if (!filt.getFilter().equalsIgnoreCase(this.filter)) {
			if (this.isMatch(filt.getFilter())) return 1;
			return -1;
		}

		//Different pattern -> this is not the correct cache
		if (filt.getPattern() != null && this.pattern != null && !filt.getPattern().equalsIgnoreCase(this.pattern)) {
			return -1;
		}

		return result;
	}

	/**
	 * An extension of the method in AxxCacheFilter to handle the case when the specified 
	 * filter is a whole OID. Will match if all filter tokens match the OID tokens OR
	 * the filter token is 0 OR the OID doesn't have as many tokens as the filter and
	 * the remaining filter tokens are all 0.
	 *  
	 */
	public boolean isMatch(String oid) {
		String classPart = null;
		String oidPart = null;
		if (oid.indexOf(":") >= 0) {
			classPart = oid.substring(0,oid.indexOf(":"));
			oidPart = oid.substring(oid.indexOf(":") +1);
		} else {
			oidPart = oid;
		}
        //Different beanclass/class -> this is not the correct cache
		if (classPart != null && !this.classId.equalsIgnoreCase(classPart)) {
			return false;
		}

		// The bare class ID matches everything in that class.
		if (oidPart.equalsIgnoreCase(this.classId)) {
			return true;
		}

		if (filter.equalsIgnoreCase(classId) && (classId.equals(classPart) || oidPart.equalsIgnoreCase(classId))) {
		    return true;
		}

		StringTokenizer st = new StringTokenizer(oidPart, ".");
		// A filter token of "0" acts as a wildcard. An OID with fewer tokens still matches if the
		// rest of the filter is all zeros.
		for (int i = 0; i < filterTokens.length; i++) {
			// nextToken throws if the OID part has no tokens at all.
			String token = st.nextToken();
			if (!(filterTokens[i].equals("0") || filterTokens[i].equals(token))) {
				return false;
			}
			//Catch if the oid doesn't have as many tokens as the filter.
			if (!st.hasMoreTokens() && i < filterTokens.length - 1) {
				for (int t = i + 1; t < filterTokens.length; t++) {
					if (!filterTokens[t].equals("0")) {
						return false;
					}
				}
				// Ends the loop after the trailing-zero check.
				i = filterTokens.length;
			}
		}
		return true;
    }
}
