/*
 * Builds NotExprFilter alarm filters by filling MessageFormat patterns from a private resource
 * bundle with a MOID's string form, plus an alarm id for one pattern, and then parsing the result
 * into the filter. Each convenience creator picks a bundle key and delegates to createAlarmFilter.
 * Trunk filters instead ask the RelationService for the trunk's child links and OR together one
 * link clause per child. Probable-cause filters are built by plain string concatenation. On a
 * parse failure the error is logged or printed, and the filter object is still returned.
 */
package no.dravivio.im;

import java.text.MessageFormat;
import java.util.ListResourceBundle;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.javacc.ParseException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.filter.NotExprFilter;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

/**
 * <p>Factory for creating NotExprFilters, evaluated as AlarmFilters
 */
public class FilterFactory {
    static Logger log = Logger.getLogger();
    
    public static final String FILTERTYPE_OBJECT = "OBJECT";
    public static final String FILTERTYPE_MANAGEDELEMENT = "ME";
    public static final String FILTERTYPE_DEFINED = "DEFINED";
    public static final String FILTERTYPE_TOPOLOGYLINK = "TOPOLOGYLINK";
    public static final String FILTERTYPE_TOPOLOGYTRUNK = "TOPOLOGYTRUNK";
    
    /**
     * Reached only through createAlarmPointFilter when an alarm id is given.
     */
    private static final String FILTERTYPE_OBJECT_ALM = "OBJECT_ALM";
    
    
    /**
     * <p>Create an alarm filter for specified type and object</p>
     * 
     * @param type - filter type
     * @param moid - source moid (should be an equipment)
     * @param subId - alarm id, used by the OBJECT_ALM type
     * @return
     */
    public static NotExprFilter createAlarmFilter(String type, MOID moid, String subId){
    	
        NotExprFilter result = null;
        
        // The trunk type has no pattern in the bundle, so it must branch off here before the
        // bundle lookup.
        if (FILTERTYPE_TOPOLOGYTRUNK.equals(type)) {
        	result = createTrunkFilter(moid);
        } else {
        	result = new NotExprFilter();
        	Object[] args = new Object[] {moid.toString(), subId};
        	// ListResourceBundle.getString throws MissingResourceException for a key it lacks. A
        	// null moid fails on the line above for every type except the trunk type.
        	String format = res.getString(type);
        	if(format == null){
        		throw new IllegalArgumentException("Unknown filter type: "+ type);
        	}
        	try {
        		// Doubled quotes in a MessageFormat pattern yield one literal quote. For example,
        		// OBJECT_ALM with moid X and subId 7 gives Source='X' AND AlarmId = '7'.
        		String filter = MessageFormat.format(format, args);
        		result.setFilter(filter);
        	} catch (ParseException ex) {
        		ex.printStackTrace();
        	}
        }
    	return result;
    }
    
    /**
     * @param moid
     * @param probcauseq
     * @return
     */
	public static NotExprFilter createAlarmFilterByProbcauseq(MOID moid, String[] probcauseq) {
		NotExprFilter result = null;
		// Any of these cases only logs an error and returns null.
		if ((probcauseq == null) || (probcauseq.length < 1) || moid == null) {
			log.error("Illegal arguments");
		} else {
			StringBuffer buffer = new StringBuffer();
			// For moid M and causes {a, b} this builds Source='M' AND (ProbCauseQ='a' OR
			// ProbCauseQ='b').
			buffer.append("Source='" + moid + "' AND (");
			buffer.append("ProbCauseQ='" + probcauseq[0] + "'");
			for (int i = 1; i < probcauseq.length; i++) {
				buffer.append(" OR ProbCauseQ='" + probcauseq[i] + "'");
			}
			buffer.append(")");
			try {
				// The filter is created before parsing, so a parse failure still returns a filter
				// without an expression.
				result = new NotExprFilter();
				result.setFilter(buffer.toString());
			} catch (ParseException e) {
				log.error("Parse Exception for NotExprFilter");
			}
		}
		return result;
	}
	
	/**
	 * <p>Create alarmfilter for specified alarmpoint
	 * @param source
	 * @return
	 */
	public static NotExprFilter createAlarmPointFilter(MOID source) {
		return createAlarmPointFilter(source, null);
	}
    
	/**
	 * <p>Create alarmfilter for specified alarmpoint
	 * @param source
	 * @param almId may be null
	 * @return
	 */
    public static NotExprFilter createAlarmPointFilter(MOID source, String almId) {
        NotExprFilter result;
        // A null almId selects the single-argument OBJECT pattern.
        if (almId == null) {
            result = createAlarmFilter(FILTERTYPE_OBJECT, source, null);
        } else {
            result = createAlarmFilter(FILTERTYPE_OBJECT_ALM, source, almId);
        }
        return result;
    }
    
    /**
     * <p>Create alarm expr filter for etchelon meroot</p>
     * 
     * @param meRoot
     * @return
     */
    public static NotExprFilter createMeRootFilter(MOID meRoot){
    	return createAlarmFilter(FILTERTYPE_MANAGEDELEMENT, meRoot, null);
    }
    
    /**
     * <p>Create alarm expr filter for etchelon defagg</p>
     * 
     * @param definedMoid
     * @return
     */
    public static NotExprFilter createDefinedMoFilter(MOID definedMoid) {
    	return createAlarmFilter(FILTERTYPE_DEFINED, definedMoid, null);
    }
    
    /**
     * @param linkMoid
     * @return
     */
    public static NotExprFilter createLinkFilter(MOID linkMoid) {
    	return createAlarmFilter(FILTERTYPE_TOPOLOGYLINK, linkMoid, null);
    }
    
    /**
     * @param trunkMoid
     * @return
     */
    public static NotExprFilter createTrunkFilter(MOID trunkMoid) {
    	NotExprFilter filter = new NotExprFilter();
        try {
        	// Trunk filters reuse the link pattern, applied once to each child link of the trunk.
        	String format = res.getString(FILTERTYPE_TOPOLOGYLINK);
        	if(format == null){
        		throw new IllegalArgumentException("Unknown filter type: "+ FILTERTYPE_TOPOLOGYLINK);
        	}
        	StringBuffer sb = new StringBuffer();
        	ServiceLocator sl = ServiceLocator.getInstance();
        	RelationService rs = (RelationService) sl.lookup("RelationService", true);
        	// Finds the MBeans related to the trunk through the AXXRelation relation, with the
        	// trunk in the parent role and the results in the child role.
        	RelationResult[] rr = rs.getReferencedMBeans("AXXRelation", "parent", 
            							   trunkMoid, "child", null);
        	for (int i = 0; i < rr.length; i++) {
        		RelationResult relres = rr[i];
        		MOID link = relres.getMOID();
        		Object[] args = new Object[] {link.toString()};
        		String part = MessageFormat.format(format, args);
        		sb.append("(").append(part).append(")");
        		// The separator goes only between clauses, so links L1 and L2 give (Link='L1') OR
        		// (Link='L2'). With no related links the expression is an empty string.
        		if ( i + 1 < rr.length) {
        			sb.append(" OR ");
        		}
        	}
        	String str = sb.toString();
        	filter.setFilter(str);
        } catch (ParseException ex) {
        	log.error("Failed parsing expr", ex);
        } catch (RelationNotFoundException e) {
        	log.error("Relation query failed", e);
		}
    	return filter;
    }
    
    
    
    /**
     * The bundle maps each filter type to its MessageFormat pattern. The contents array is built
     * when this anonymous bundle is constructed, which happens during class initialisation.
     */
    private static ListResourceBundle res = new ListResourceBundle(){
        public Object[][] getContents() {
            return contents;
        }
        
        final Object[][] contents = new Object[][] {
        	{FILTERTYPE_OBJECT, "Source=''{0}''"},
        	{FILTERTYPE_OBJECT_ALM, "Source=''{0}'' AND AlarmId = ''{1}''"},
        	{FILTERTYPE_MANAGEDELEMENT, "NE=''{0}''"},
        	{FILTERTYPE_DEFINED, "DefAggr=''{0}''"},
        	{FILTERTYPE_TOPOLOGYLINK, "Link=''{0}''"}
	
        };
    };

}
