/*
 * Keeps DestMep's allowed range in step with DestIsMepId: 1 to 8191 when the flag is true and 0 to
 * 8191 otherwise, with the new value set to the range minimum. Without a source context, it
 * rebuilds DestMep for every added row of the table model and enables DestIsMepId there. With a
 * map context, it updates only rows lacking an "Id" entry and disables DestIsMepId on rows that
 * have one. Other contexts are ignored.
 */
package com.ericsson.mlne.im.fa.soam.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import java.util.Map;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class PmSessionTableDestMepRule extends EnhancedAbstractDefaultRule{


	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList srcAtt,
			IContextProvider callback, Object userObject) {
		if (sourceContext==null)
		{
			// Here we try to get the rowcontexts from the table 
			// grid data model.
			AxxMBTableModel tableModel = (AxxMBTableModel)callback;
			Object[]  addedRowsArray = tableModel.getAddedRows().entrySet().toArray();
			for (Object i : addedRowsArray) {
				Map.Entry<?,?> valueRow = (Map.Entry<?,?>)i;
				@SuppressWarnings("unchecked")
				Map<?,?> row = (Map<?,?>)valueRow.getKey();
    			AxxInteger oldDestMep = (AxxInteger)row.get("DestMep");
    	    	AxxIntConstraint cons = new AxxIntConstraint();
    	    	int min = 0;
    	    	if((Boolean)row.get("DestIsMepId")){
    	    		min = 1;
    	    	}
    	    	cons.addRange(min, 8191L);
    	    	// The new value equals the minimum; for example, a true flag yields value 1 with
    	    	// range 1 to 8191.
    	    	AxxInteger newDestMep = new AxxInteger(min, cons);
    	    	
    	    	// A change is pushed only when equals reports a difference from the current
    	    	// DestMep.
    	    	if(!oldDestMep.equals(newDestMep)){
    	    		propertyValueChange(row, newDestMep, null, null);
    	    	}
    	    	enableAttributes(row, "DestIsMepId");
    		}
		} else if(sourceContext instanceof Map){
			Map<?,?> row = (Map<?,?>)sourceContext;
			// A row with no "Id" entry gets its range recalculated; a row that has one keeps
			// DestIsMepId disabled.
			if(row.get("Id") == null){
				Attribute attr = srcAtt.getAttribute("DestIsMepId");
		    	boolean isMepId = attr.getBooleanValue();
				AxxInteger oldDestMep = (AxxInteger)srcAtt.getAttribute("DestMep").getValue();
		    	AxxIntConstraint oldCons = (AxxIntConstraint)oldDestMep.getConstraint();
		    	AxxIntConstraint newCons = new AxxIntConstraint();
		    	int min = 0;
		    	if(isMepId){
		    		min = 1;
		    	}
		    	newCons.addRange(min, 8191L);
		    	AxxInteger newDestMep = new AxxInteger(min, newCons);
		    	// Only the bounds are compared here. For example, an old range of 0 to 8191 with
		    	// the flag now true gives a new minimum of 1, so DestMep is reset to 1. A repeated
		    	// evaluation with the same flag pushes nothing.
		    	if(oldCons.getMinValue() != newCons.getMinValue() || oldCons.getMaxValue() != newCons.getMaxValue()){
		    		propertyValueChange(sourceContext, newDestMep, null, null);
		    	}
			}else{
				disableAttributes(row, "DestIsMepId");
			}
		}
		return null;
	}

	@Override
	 public String getDestinationAttributeName() {
		 return "DestMep";
	}
	    @Override
	    public String[] getSourceAttributeNames() {
	        return new String[]{"DestIsMepId"};
	    }
}
