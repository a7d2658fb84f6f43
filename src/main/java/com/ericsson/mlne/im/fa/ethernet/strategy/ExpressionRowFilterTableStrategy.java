/*
 * Provides table row lists whose rows are chosen by an expression stored in the mapping entry as
 * table OID, colon, filter expression. getOID records the OID parts of the MBean being addressed,
 * and the row provider later uses them as the prefix for target rows. ExpressionFilterProvider
 * parses the expression once and reads context assignments such as fetchMode, target and maxRows.
 * On each getRows call it collects row indices in one of two ways: from an explicit target list,
 * fetched one variable at a time in batches, or from the whole SNMP table filtered row by row. It
 * then turns the sorted indices into MOIDs. Subclasses can narrow the rows further by overriding
 * getExpArray and isIndexValid.
 */
package com.ericsson.mlne.im.fa.ethernet.strategy;

import com.ericsson.mlcraft.common.snmp.CrossReferenceIntegerFilteredTableStrategy;
import com.ericsson.mlcraft.common.snmp.FilteredTableEntry;
import com.ericsson.mlne.im.fa.ethernet.utils.ExpressionEvaluator;
import com.ericsson.mlne.im.fa.ethernet.utils.translator.OIDTools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TreeSet;

import no.dravivio.common.Logger;
import no.dravivio.common.expr.Equal;
import no.dravivio.common.expr.Expression;
import no.dravivio.common.expr.Value;
import no.dravivio.common.expr.Variable;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.strategy.ComplexTableStrategy;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;

import org.apache.commons.collections4.CollectionUtils;

public class ExpressionRowFilterTableStrategy extends CrossReferenceIntegerFilteredTableStrategy
{

	private static final Logger log = Logger.getLogger(ExpressionRowFilterTableStrategy.class);
	
	/**
     * Filter row to fetch.
     * The condition of filter is provided by expression.
     * Format of expression string is:
     * <snmp table oid>:<filter expression>
     * 
     * filter expression must return a boolean value for each rows.
     */
	
	protected String[] currentOIDString = null;
	
	@Override
	public String getOID(MOID mbean,
            String attribute,
            MappingEntry entry,
            boolean supressError,
            SnmpAdapter adapter){
		currentOIDString = OIDTools.getOIDArray(mbean);
		return super.getOID(mbean, attribute, entry, supressError, adapter);
	}

	public class ExpressionFilterProvider extends ComplexTableRowProvider
	{
		/**
		 * Bit values combined in fetchMode. When both bits are set, target rows and expression
		 * rows are merged.
		 */
		private int FETCH_MODE_TARGET = 1;
		private int FETCH_MODE_EXPRESSION = 2;
		/**
		 * Is 0 only until the constructor ends; the constructor falls back to expression mode when
		 * no fetchMode context variable set a bit.
		 */
		private int fetchMode = 0;
		private ExpressionEvaluator evaluator = null;
		/**
		 * Holds the constant context values other than fetchMode, target and maxRows, plus the
		 * expanded target list under the key target.
		 */
		private Map<String, Object> contextVarValueMap = null;
		private String[] varNames = null;
		/**
		 * Sets how many OIDs go into one SNMP get in target mode. A maxRows context variable can
		 * replace this default.
		 */
		private int maxRows = 8;
		
		public ExpressionFilterProvider(final String rowClassname, final String oidPrefix,
				final String tableOid, final String parentIndex,
				final AxxIntConstraint rowsConstraint){
			super(rowClassname, oidPrefix, tableOid, parentIndex, rowsConstraint);
			// The order matters: the evaluator needs the split expression, and context processing
			// needs the evaluator's context expressions.
			expressionArray = getExpArray();
			evaluator = createEvaluator(expressionArray[1]);
			varNames = evaluator.getAllVariableNames();
			contextVarValueMap = new HashMap<String, Object>();
			processContextVariables();
			if(fetchMode==0){
				fetchMode |= FETCH_MODE_EXPRESSION;
			}
			
		}
		
		private void processContextVariables(){
			// Only context expressions of the form variable = constant are used; any other form is
			// ignored.
			for(Expression e : evaluator.getContextExpressions()){
	    		if(e instanceof Equal){
					Expression left = (((Equal)e).getLeft());
	    			Expression right = ((Equal)e).getRight();
	    			if(left instanceof Variable && right instanceof Value){
		    			String varName = ((Variable)left).getName();
	    				Value varValue = (Value)right;
	    				if(varName.equals("fetchMode")){
	    					processFetchMode(varValue);
	    				}
	    				else if(varName.equals("target")){
	    					processTargetExpression(varValue);
	    				}
	    				else if(varName.equals("maxRows")){
	    					processMaxRows(varValue);
	    				}
	    				else{
	    					// Evaluated once here, so later lookups get the constant value.
	    					contextVarValueMap.put(varName, varValue.evaluate());
	    				}
	    			}
	    		}
			}
		}

		private void processMaxRows(Value varValue){
			// The value must evaluate to a Number, otherwise the cast throws ClassCastException.
			maxRows = ((Number) varValue.evaluate()).intValue();
		}

		private void processTargetExpression(Value varValue){
			// Example: with currentOIDString[0] equal to 7 and exp 1-2.3, the target list is 7.1.3
			// and 7.2.3.
			String exp = (String)varValue.evaluate();
			//Targets are built on the current OID prefix, not on oidPrefix.
			contextVarValueMap.put("target", 
					generateTargetList(exp, currentOIDString[0]+"."));
		}
		
		private void processFetchMode(Value varValue){
			String fetchMode = (String)varValue.evaluate();
			// The mode is found by substring search, so a value containing both words selects only
			// target mode. Bits are only ever added, so repeated processing keeps any earlier
			// mode.
			if(fetchMode.indexOf("target")!=-1){
				//In target query mode, filter expressions will be bypassed.
				this.fetchMode |= FETCH_MODE_TARGET;
			}
			else if(fetchMode.indexOf("expression")!=-1){
				this.fetchMode |= FETCH_MODE_EXPRESSION;
			}
		}

		/**
		 * Expands a dotted index expression, whose parts may be ranges like 1-4,
		 * into all index strings it covers.
		 * @param exp     : index expression, for example 1-2.3
		 * @param preffix : put in front of every index string
		 * @return the index strings, or null if exp is empty
		 */
		private List<String> generateTargetList(String exp, String preffix){
			if(exp==null || exp.trim().length()==0){
				return null;
			}
			exp = exp.trim();
			// Parts are pushed and then popped, so the last part is expanded first and each
			// earlier part goes in front of the strings built so far. Example: exp 1-2.3 with
			// preffix P. gives .3 first, then P.1.3 and P.2.3.
			String[] array = exp.split("\\.");
			Stack<String> stack = new Stack<String>();
			for(String a : array){
				stack.push(a);
			}
			int i = 0;
			List<String> list = new ArrayList<String>();
			while((i=stack.size())>0){
				String s = stack.pop();
				// i is the stack size before the pop, so i==1 marks the leftmost part, which is
				// the only one that gets preffix.
				list = assembleIndexString(preffix, i==1, s, list);
			}
			return list;
		}

		/**
		 * @param preffix : preffix of whole OID. include "."
		 * @param isFirst : is it the first part of index expression
		 * @param exp     : string expression
		 * @param parts   : index parts.
		 */
		private List<String> assembleIndexString(String preffix, boolean isFirst, String exp, List<String> parts){
			List<String> returnString = new ArrayList<String>();
			// A part without a dash is a single number, and a part with a dash is an inclusive
			// range. A start above the end yields no strings, and a part that is not a number
			// throws NumberFormatException.
			String[] interval = exp.split("-");
			if(interval.length<1){
				throw new IllegalArgumentException("The interval can not be empty.");
			}
			int start = Integer.parseInt(interval[0].trim());
			int end = interval.length<2 ? start : Integer.parseInt(interval[1].trim());
			String begin = isFirst ? preffix : ".";
			// Example: exp 4-5 with parts .1 and .2 and isFirst false gives .4.1, .4.2, .5.1 and
			// .5.2.
			for(int i=start; i<end+1; i++){
				String newPart = begin + i;
				if(parts.size()<1){
					returnString.add(newPart);
				}
				else{
					for(String part : parts){
						returnString.add(newPart+part);
					}
				}
			}
			return returnString;
		}

		/**
		 * Synchronized because filterRows rebuilds the shared context map and fetchMode on every
		 * call.
		 */
		public synchronized MOID[] getRows(ManagedResource mr)
	    {
			// expressionArray is null when the mapping entry had no colon.
			if(expressionArray==null){
				return new MOID[0];
			}
	    	MOID[] moids =  filterRows(mr, expressionArray, evaluator);
	    	return moids; 
	    }
		
		/**
		 * Collects the row indices to show. fetchMode is a bit set:
		 * bit 1: rows are taken from the target list of the expression context
		 * bit 2: rows are taken from the table and filtered by the expression
		 * 
		 * @param mr : ManageResource
		 * @param splited : [0]: snmpOid , [1] : expression 
		 * @param evaluator : ExpressionEvaluator
		 */
        protected MOID[] filterRows(ManagedResource mr, String[] splited, ExpressionEvaluator evaluator)
        {
            SnmpResource resource = (SnmpResource) mr;
            RID rid = resource.getRID();
            SnmpAdapter adapter = resource.getAdapter();
            
            // Reprocessed on every call so that the target list picks up the OID prefix most
            // recently recorded by getOID.
            processContextVariables();
            
            // A sorted set merges duplicates from both modes and orders indices by string
            // comparison, so 10 sorts before 9.
            Set<String> indices = new TreeSet<String>();
            
            if((FETCH_MODE_TARGET & fetchMode)!= 0){
            	filterResultByTargetExp(adapter,indices);
            }
            
            if((FETCH_MODE_EXPRESSION & fetchMode)!= 0){
            	filterResultByStandardExp(splited, evaluator, adapter, indices);
            }
            
            MOID[] moids = constructValidMOIDs(rid, indices);
            return moids;
        }

		@SuppressWarnings("unchecked")
		private void filterResultByTargetExp(SnmpAdapter adapter,Set<String> indices){
        	// Each target must exist in the SNMP reply and satisfy the expression for every
        	// variable in turn to survive. With no variables, all targets are kept.
        	Collection<String> collection = (Collection<String>)contextVarValueMap.get("target");
        	if(varNames.length>0){
	    		for(String varName : varNames){
	    			String prefix = varName + ".";
	    			int prefixLengh = varName.length()+1;
	    			List<String> oidList = convertToQueryList(collection, prefix);
	            	// This is ceiling division: 20 targets with maxRows 8 give 3 batches.
	            	int batchSize = collection.size() / maxRows + (collection.size() % maxRows > 0 ? 1 : 0);
	            	Map<String, ?> m = buildQueryResultMap(adapter, oidList, batchSize);
	            
	            	if(m.keySet().size()<collection.size()){
	            		//result map size less target list size. Some target rows may not exist now.
	            		// need filter out those rows.
	            		collection = filterRowsDoesNotExist(collection,prefixLengh, m);
	            	}
	            	filterResultByExp(collection, varName, prefixLengh, m);
	    		}
        	}
        	indices.addAll(collection);
		}

		private void filterResultByStandardExp(String[] splited,
				ExpressionEvaluator evaluator, SnmpAdapter adapter,
				Set<String> indices) {
			SnmpTable indexTable = null;
			SnmpTable helpTable = null;
			
			Set<String> validIndexes = new TreeSet<String>();
			
			//need all variable values
        	if(varNames.length>0){
            	// One column is fetched per expression variable so that each row can be evaluated.
            	// Without variables only the indices are read, and every index that passes
            	// isIndexValid is kept.
            	helpTable = adapter.getTable(splited[0], varNames, -1, null);
            	indexTable = helpTable.getIndexTable();
            }
            else{
            	indexTable = adapter.getIndexTable(splited[0], null);
            }
        	Map<Object, Object> varMap = new HashMap<Object, Object>();
        	
        	for(int i=0; i<indexTable.getRowCount();i++){
        		String index = (String)indexTable.getValueAt(i, 0);
        		// Hook for subclasses; in this class every index passes.
        		if(isIndexValid(index)){
            		if(helpTable!=null){
                    	// Cleared for each row so that values never carry over from one row to the
                    	// next.
                    	varMap.clear();
            			for(int j=0; j<varNames.length; j++){
                    		Object value = helpTable.getValueAt(i, varNames[j]);
                    		varMap.put(varNames[j], value);
                    	}
                    	
                		if(evaluator.evaluate(varMap))
                			validIndexes.add(index);
                    }else{
                    	validIndexes.add(index);
                    }
        		}
        		
            }
        	
        	indices.addAll(validIndexes);
		}

		private void filterResultByExp(Collection<String> collection,
				String varName, int prefixLengh, Map<String, ?> resultMap) {
			
			Iterator<String> key = resultMap.keySet().iterator();
			Map<Object, Object> varMap = new HashMap<Object, Object>();
			while(key.hasNext()){
				String index = key.next();
				varMap.clear();
				// Each key is the queried OID varName.index, so cutting off prefixLengh characters
				// gives back the target index. Example: Status.7.1.3 with varName Status (prefix
				// length 7) gives 7.1.3. varMap holds only this one variable.
				varMap.put(varName, resultMap.get(index));
				if(!evaluator.evaluate(varMap)){
					String indexKey = index.substring(prefixLengh);
					if(collection.contains(indexKey)){
						collection.remove(indexKey);
					}
				}
			}
		}

		private Map<String, ?> buildQueryResultMap(SnmpAdapter adapter,
				List<String> oidList, int batchSize) {
			Map<String, Object> m = new HashMap<String, Object>();
    		for(int i=0; i<batchSize;i++){
    			// Batch i covers list positions maxRows*i up to, but not including, (i+1)*maxRows,
    			// clipped at the end of the list. With 20 OIDs and maxRows 8, the last batch
    			// covers positions 16 to 20.
    			int start = maxRows*i;
    			int end = (i+1)*maxRows;
    			if(end>oidList.size()){
    				end = oidList.size();
    			}
    			Map<String, ?> results = adapter.getAttributes(oidList.subList(start, end), null);
    			// Results from all batches are merged into one map keyed by OID.
    			m.putAll(results);
    		}
    		return m;
		}

		private List<String> convertToQueryList(Collection<String> collection,
				String prefix) {
			List<String> oidList = new ArrayList<String>();
    		for(String s : collection){
    			oidList.add(prefix+s);
    		}
    		return oidList;
		}

		private Collection<String> filterRowsDoesNotExist(
				Collection<String> collection, int prefixLengh, Map<String, ?> m) {
			Iterator<String> ite = m.keySet().iterator();
    		Collection<String> intersectCollection = new TreeSet<String>();
			while(ite.hasNext()){
    			intersectCollection.add(ite.next().substring(prefixLengh));
    		}
    		// Builds a new collection holding only the targets present in the reply, and the
    		// caller replaces its own reference with it.
    		collection = CollectionUtils.intersection(collection, intersectCollection);
			return collection;
		}

		private MOID[] constructValidMOIDs(RID rid,
				Set<String> indices) {
			List<MOID> validMOIDs = new ArrayList<MOID>();
        	// Falls back to the table OID when no prefix was configured, and stores it in the
        	// field for later calls.
        	if(oidPrefix==null){
        		oidPrefix = tableOid;
        	}
        	
			Iterator<String> ite = indices.iterator();
        	while(ite.hasNext()){
        		// Row ids have the form oidPrefix:index.
        		String id = oidPrefix+":"+ite.next();
        		validMOIDs.add(new MOID(rowClassname, id, rid));
        	}
        	return validMOIDs.toArray(new MOID[0]);
		}
        
        protected boolean isIndexValid(String index){
        	return true;
        }

		String[] expressionArray = null;
	    /**
	     * @return  First item of the string array is  snmpOid
	     *          while the second item is expression itself.
	     */
	    protected String[] getExpArray(){
	    	// The mapping entry must be a FilteredTableEntry, whose referenced SNMP OID carries
	    	// the expression.
	    	FilteredTableEntry entry = (FilteredTableEntry)mappingEntry;
	    	String expString = entry.getrefSnmpOID();
	    	// Splits at the first colon only, so any later colons stay in the expression. Example:
	    	// tbl:a==1 gives tbl and a==1.
	    	int index = expString.indexOf(":");
	    	String[] exp = new String[2];
	    	if(index == -1){
	    		log.error("Expression is not valid.Skip it.");
	    		return null;
	    	}
	    	exp[0] =  expString.substring(0, index);
	    	exp[1] = expString.substring(index+1);
	    	return exp;
	    }
	    
	
        private ExpressionEvaluator createEvaluator(String exp){
        	// Parse failures are logged and return null.
        	ExpressionEvaluator evaluator = null;
			try {
				evaluator = ExpressionEvaluator.create(exp);
			} catch (Exception e) {
				log.error(e);
			}
			return evaluator;
        }
	}
	
	@Override
	protected AxxMBTable.RowProvider getRowProvider(final String rowClassname, final String oidPrefix,
			final String snmpOid, final String parentIndex, final AxxIntConstraint rowsConstraint) {
		// Every call builds a new provider, which parses the expression again.
		return new ExpressionFilterProvider(rowClassname, oidPrefix, snmpOid, parentIndex, rowsConstraint);
	}
}
