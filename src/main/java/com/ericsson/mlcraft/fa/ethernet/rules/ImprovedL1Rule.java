/*
 * Keeps the two interface choices of the newest row in a configuration table from sharing a value.
 * For a row without an Id, evaluate takes the table's last row and builds fresh constraints for
 * Interface1 and Interface2. It removes from each constraint the non-zero value chosen on the
 * other interface. The results are set on the row's enum values, and evaluate returns null.
 */
package com.ericsson.mlcraft.fa.ethernet.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlne.im.fa.ethernet.EplConfigureTableModel;
import com.ericsson.mlne.im.fa.ethernet.EplUtil;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class ImprovedL1Rule extends EnhancedAbstractDefaultRule
{	
	private static String[] SOURCES = {"Interface1" , "Interface2"};
	private static String DEST = "Interface1";
	
	public ImprovedL1Rule()
	{
		super(DEST, SOURCES);
		setReturnSynchronousResult(false);
	}
	
	public ImprovedL1Rule(String[] sourceAttNames, String destAttName)
	{
		// The arguments are ignored, so this rule always uses the fixed SOURCES and DEST names.
		this();
	}
	
	public AttributeList evaluate(Object sourceContext, AttributeList sourceMoal, IContextProvider callback, Object userData)
	{
		if ( sourceContext == null )
			return null;
		
		AttributeList allAttrMoal = sourceMoal;
		
		// Only rows whose Id value is still null are handled; a row that already has an Id is left
		// unchanged.
		if(allAttrMoal.getAttribute ("Id").getValue() != null)
			return null;
		
		
		// The callback must be this table model, or the cast fails.
		EplConfigureTableModel cont = ( EplConfigureTableModel ) callback;
		
		AxxEnum axxEnumIF1 = ( AxxEnum )cont.getRow( cont.getRowCount() - 1 ).get("Interface1");
		AxxEnum axxEnumIF2 = ( AxxEnum )cont.getRow( cont.getRowCount() - 1 ).get("Interface2");
		
		
		
		    // Each interface may not offer the value already selected on the other one
		    AxxEnumConstraint enumConsIF1 = ( AxxEnumConstraint )EplUtil.getInstance().createInterface1Constriant( axxEnumIF1.getConstraintId() );
		    
		    AxxEnumConstraint enumConsIF2 = ( AxxEnumConstraint )EplUtil.getInstance().createInterface2Constriant( axxEnumIF2.getConstraintId() );
		    
		    // Zero counts as no selection, so Interface2 gets the full constraint; with Interface1
		    // at 3, the value 3 is removed from Interface2's options.
		    if ( Integer.valueOf(axxEnumIF1.getValue().toString()) != 0)
		    {
		    	enumConsIF2.removeValue( Integer.valueOf(axxEnumIF1.getValue().toString()) );
		    	axxEnumIF2.setDynamicConstraint(enumConsIF2);
		    }
		    else
		    	axxEnumIF2.setDynamicConstraint(enumConsIF2);
		    
		    if ( Integer.valueOf(axxEnumIF2.getValue().toString()) != 0)
		    {
		    	enumConsIF1.removeValue( Integer.valueOf(axxEnumIF2.getValue().toString()) );
		    	axxEnumIF1.setDynamicConstraint(enumConsIF1);
		    }
		    else
		    	axxEnumIF1.setDynamicConstraint(enumConsIF1);
		
		
		
		return null;
		
	}
}
