/*
 * Carries the variable bindings of one notification as parallel OID and value arrays, plus a
 * timestamp and a map from OID to value that backs getVariableValue. Only the three-argument
 * constructor and setVariableValues rebuild that map. After setVariableOids, lookups therefore
 * stay stale until values are set again.
 */
package no.dravivio.il.snmp;

import java.util.Date;
import java.util.HashMap;

import no.dravivio.common.Logger;

public class NotifierEvent {
	private static Logger log = Logger.getLogger("il.snmp.NotifierEvent");
	
	private String[] variableOids;
	private Object[] variableValues;
	private int[] variableValueTypes;
	private Date timeStamp;
	private HashMap varMap;
	
	/**
	 * Leaves the map null, so getVariableValue fails until setVariableValues runs, and that method
	 * needs setVariableOids to have been called first.
	 */
	public NotifierEvent(){
	
	}
	
	public NotifierEvent(String[] varOids, Object[] varValues, Date tStamp){
		this.variableOids = varOids;
		this.variableValues = varValues;
		this.timeStamp = tStamp;
		
		this.varMap = new HashMap();
		// varValues must be at least as long as varOids; a repeated OID keeps its last value.
		for(int i = 0; i < variableOids.length; i++) {
			this.varMap.put(variableOids[i], variableValues[i]);
		}
	}
	
	public String[] getVariableOids(){
		return this.variableOids;
	}
	
	public Object[] getVariableValues(){
		return this.variableValues;
	}
	
	public Object getVariableValue(String oid) {
		return this.varMap.get(oid);
	}
	
	public int[] getVariableValueTypes(){
		return this.variableValueTypes;
	}
	
	public Date getTimeStamp(){
		return this.timeStamp;
	}

	public void setVariableOids(String[] oids) {
		this.variableOids = oids;
	}
	
	public void setVariableValues(Object[] values) {
		if(variableOids.length != values.length) {
			log.warn("setVariableValues(Object[]): length of array was wrong!");
			StringBuffer output = new StringBuffer("Values[");
			for(int i = 0; i < values.length; i++) {
				output.append(values[i]);
				if(i < values.length - 1){
					output.append(",");
				}
			}
			output.append("]");
			log.warn(output.toString());
			
	        //ensure the correct length by either clipping or padding with null
	        int end = variableOids.length < values.length 
	                ? variableOids.length
	                : values.length;
	        variableValues = new Object[variableOids.length];
	        System.arraycopy(values, 0, variableValues, 0, end);
		}else{
			variableValues = values;
		}
		
		if(this.varMap == null) {
			this.varMap = new HashMap();
		}
		
		this.varMap.clear();
		for(int i = 0; i < variableOids.length; i++) {
			this.varMap.put(variableOids[i], variableValues[i]);
		}
	}
	
	public void setVariableValueTypes(int[] types) {
		this.variableValueTypes = types;
	}
	
	public void setTimeStamp(Date tStamp ) {
		this.timeStamp = tStamp;
	}
}
