/*
 * Adds row-index conditions to the expression filtering of ExpressionRowFilterTableStrategy. The
 * text after the table OID is split at semicolons. Parts containing @ have it removed and form a
 * row-index expression, while the other parts remain the normal filter expression. isIndexValid
 * accepts a table row only when the row's first OID part matches that of the MBean last passed to
 * getOID. When a row-index expression is set, the row must also satisfy it, with the row's OID
 * parts bound to Index0, Index1 and so on.
 */
package com.ericsson.mlne.im.fa.ethernet.strategy;

import com.ericsson.mlne.im.fa.ethernet.utils.ExpressionEvaluator;
import com.ericsson.mlne.im.fa.ethernet.utils.translator.OIDTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.common.javacc.ParseException;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.mgt.AxxMBTable;

public class RowIndexfilterStrategy extends	ExpressionRowFilterTableStrategy {
	private static final Logger CAT = Logger.getLogger(RowIndexfilterStrategy.class);
	@Override
	protected AxxMBTable.RowProvider getRowProvider(final String rowClassname, final String oidPrefix,
			final String snmpOid, final String parentIndex, final AxxIntConstraint rowsConstraint) {
		return new ExpressionFilterProvider(rowClassname, oidPrefix, snmpOid, parentIndex, rowsConstraint){
			private ExpressionEvaluator rowIndexExp = null;
			@Override
			protected String[] getExpArray(){
				String[] expArray = super.getExpArray();
				if(expArray.length<2){
					return expArray;
				}
				// Example: a==1;@Index1>2 keeps a==1 as the filter and gives Index1>2 as the
				// row-index expression.
				String[] indexExps = expArray[1].split(";");
				List<String> returnExpList = new ArrayList<String>();
				List<String> rowIndexExpList = new ArrayList<String>();
				for(String exp : indexExps){
					if(exp.indexOf("@")!=-1){
						rowIndexExpList.add(exp.replaceAll("@", ""));
					}
					else{
						returnExpList.add(exp);
					}
				}
				String expString = convertArray(rowIndexExpList.toArray(new String[0]));
				try {
					// Parse errors are logged and leave rowIndexExp unset.
					rowIndexExp = ExpressionEvaluator.create(expString);
				} catch (ParseException e) {
					CAT.error(e);
				}
				String[] returnExp = new String[]{expArray[0], convertArray(returnExpList.toArray(new String[0]))};
				return returnExp;
			}
			
			private String convertArray(String[] array){
				if(array==null || array.length<1){
					return "";
				}
				StringBuffer buffer = new StringBuffer();
				
				for(String s : array){
					buffer.append(s);
					buffer.append(";");
				}
				// Drops the trailing semicolon, so the parts are rejoined exactly as they were
				// split.
				return buffer.substring(0, buffer.length()-1);
			}
			
			@Override
			protected boolean isIndexValid(String index){
				// getOID must have run before any rows are listed, otherwise this throws.
				if(currentOIDString==null || currentOIDString.length<1){
					throw new IllegalStateException("Current MOID is not available.");
				}
				String[] oidString = OIDTools.getOIDArray(index);
				if(oidString==null || oidString.length<1){
					return false;
				}
				if(!oidString[0].equals(currentOIDString[0])){
					return false;
				}
				Map<Object, Object> map = new HashMap<Object, Object>();
				for(int i=0; i<oidString.length; i++){
					// Each part must parse as a long, otherwise NumberFormatException is thrown.
					// Example: index 7.1.3 binds Index0 to 7, Index1 to 1 and Index2 to 3.
					map.put("Index"+i, Long.valueOf(oidString[i]));
				}
				if(rowIndexExp!=null && !rowIndexExp.evaluate(map)){
					return false;
				}
				return true;
			}
		};
	}
	
}
