package no.dravivio.common.cache;

import java.util.StringTokenizer;

/**
 * Base for cache filters: the dotted filter and pattern strings are split into tokens once, at
 * construction, for subclasses to match against.
 */
public abstract class AxxCacheFilter {

	protected String classId = "";
	protected String pattern = "";
	protected String filter = "";
	protected String[] patternTokens;	//  Split up the pattern
	protected String[] filterTokens;	//  Split up the filter
	protected boolean complete = false;

	public AxxCacheFilter(String filter, String pattern) {
    this.pattern = pattern;
		this.filter = filter;
	    // The filter must not be null, because the tokenizer is built from it unconditionally; an
	    // empty filter gives zero tokens.
	    StringTokenizer st = new StringTokenizer(filter, ".");
	    filterTokens = new String[st.countTokens()];
	    for(int i = 0; i < filterTokens.length;i++) {
	    	filterTokens[i] = st.nextToken();
	    }
    // A null pattern leaves patternTokens null, so subclasses must check it before use.
    if (pattern != null) {
	    st = new StringTokenizer(pattern, ".");
	    patternTokens = new String[st.countTokens()];
	    for(int i = 0; i < patternTokens.length;i++) {
	    	patternTokens[i] = st.nextToken();
	    }
    }
	}	

	/**
	 * @return
	 * 0 if keys are identical
	 * >0 if this filter is more general than comparisonFilter. (this filter contains the comparison filter)
   * <0 if this filter is more specific than comparisonFilter (this filter is contained by the comparison filter)
	 */

	 public abstract int compareTo(AxxCacheFilter af);
	/**
		This method tests if an object key matches this filter
	 */
	abstract public boolean isMatch(String key);

	public String getClassId() {
		return (classId);
	}
	
	public String getFilter() {
		return(filter);
	}

	public String getPattern() {
		return( pattern );
	}
	
	public boolean isComplete() {
		return(complete);
	}

	public void setCompleteness(boolean completeness) {
		complete = completeness;
	}	


	public String toString() {
		return(filter);
	}	

	/**
	 * Hashes the same concatenation that equals compares, so equal filters always share a hash
	 * code.
	 */
	public int hashCode() {
		return((classId + filter + pattern).hashCode());
	}

	public boolean equals(Object ob) {
		boolean retval = false;
		if(ob instanceof AxxCacheFilter) {
			AxxCacheFilter tm = (AxxCacheFilter)ob;
			// Equality compares the concatenated strings, so a different split between filter and
			// pattern can still compare equal.
			String me = (classId + filter + pattern);
			String tc = (tm.classId + tm.filter + tm.pattern);
			retval = me.equals(tc);
		}
		return(retval);
	}	
	
}   // End abstract class AxxCacheFilter
