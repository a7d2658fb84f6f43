package com.ericsson.mlne.im.fa.dcn.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * This rule limits the available values for OSPF interface when rows are added;
 * an informative value is used in case all available values are already in use.
 *  
 */
public class OSPFv3InterfaceConstraintRule extends EnhancedAbstractDefaultRule {

    //The sources
    private static final String[] SOURCES = { "IfIndex" };

    //The destination
    private static final String DESTINATION = "IfIndex";
    
    /**
     * Placeholder value 0 is used when every interface is already taken.
     */
    private static int DEFAULT_VALUE = 0;
    private static final String DEFAULT_LABEL = "No available interface to be added.";
    
    /**
     * Default constructor
     */
    public OSPFv3InterfaceConstraintRule() {
        super(DESTINATION, SOURCES);
    }

    @Override
    @SuppressWarnings("unchecked")
    public AttributeList evaluate(Object context, AttributeList sourceAttributeList, IContextProvider contextProvider, Object userData) {
        
        
        // The source and destination are the same attribute, IfIndex.
        Attribute ifIndex = sourceAttributeList.getAttribute(DESTINATION);
        AxxEnumConstraint ifIndexConstraint = null; 
        
        //CASE of ADD new network to the protocol (OSPF) : initialize constraint
        if ((context == null) && (ifIndex.getValue() != null)){
        	
        	// This constraint object is changed in place and shared by all added rows.
        	ifIndexConstraint = (AxxEnumConstraint)(((AxxEnum)ifIndex.getValue()).getConstraint());
       
            AxxMBTableModel ospfv3ConfigTableModel = (AxxMBTableModel) contextProvider;
            
            //reset ifIndex constraints values
            resetIfIndexConstraints(ospfv3ConfigTableModel, ifIndexConstraint);

            // update new row
            Object[] addedRowsArray = ospfv3ConfigTableModel.getAddedRows().entrySet().toArray();
            Set<Integer> usedValues = new HashSet<Integer>();

            for (int i = 0 ; i < addedRowsArray.length; i++) {
            	Map<Object, Object> row = (Map<Object, Object>) ((Map.Entry<?,?>)addedRowsArray[i]).getKey();
            	
            	// Each added row gets the first interface not yet given to another added row.
            	AxxEnum newIfIndex = getFirstFreeItem(ifIndexConstraint, usedValues);
            	usedValues.add(newIfIndex.value());
            	AttributeValueChangeEvent changeEvent = new AttributeValueChangeEvent(row, DESTINATION, null, newIfIndex);
            	changeEvent.setUserData(userData);
            	firePropertyChange(changeEvent);
            }
        }
        return null;
    }
 
    /**
     * method used to initialize ifIndexConstraint available values.
     * @param ospfv3ConfigTableModel current OSPFv3ConfigTable
     * @param ifIndexConstraint  IfIndex Constraint instance
     */
    private void resetIfIndexConstraints(AxxMBTableModel ospfv3ConfigTableModel, AxxEnumConstraint ifIndexConstraint) {
    	// resetting constraint when some row have been added
    	String USB0_INTERFACE = "Local Access";
    	// With no added rows the constraint is left as it is.
    	Map<?, ?> addedRows= ospfv3ConfigTableModel.getAddedRows();
    	if (!addedRows.isEmpty()) {
    		Map<?, ?>[] allRows = ospfv3ConfigTableModel.getRows();
    		for (Map<?, ?> row: allRows) {
    			//remove interfaces already used by existing rows
    			if (!ospfv3ConfigTableModel.isRowAdded(row) && !ospfv3ConfigTableModel.isRowDeleted(row)){
	    			AxxEnum ifIndx = (AxxEnum)row.get(DESTINATION);
	    			ifIndexConstraint.removeValue(ifIndx.value());
    			}
    		}
            // remove USB0 interface from available values
            ifIndexConstraint.removeValue(ifIndexConstraint.getValue(USB0_INTERFACE));
    	}
	}

	/**
     * method used to get available ifIndex or a placeholder value if table is full (all assigned)
     * @param ifIndexConstraint  IfIndex Constraint instance.
     * @param usedValues  values already given to other added rows
     * @return first known value not in usedValues if any, else a value labelled {@link #DEFAULT_LABEL}
     */
	private AxxEnum getFirstFreeItem(AxxEnumConstraint ifIndexConstraint, Set<Integer> usedValues) {
		for (AxxEnum item : ifIndexConstraint.getAxxValueSet()) {
			// Entries labelled "<Unknown>" are skipped, since they are not real interfaces.
			if (!item.getLabel().equalsIgnoreCase("<Unknown>")
					&& (!usedValues.contains(item.value()) || DEFAULT_LABEL.equals(item.getLabel()))) {
				return item;
			}
		}
		// The placeholder is added to the constraint so the value 0 has a label and can be shown.
		ifIndexConstraint.addValue(DEFAULT_VALUE, DEFAULT_LABEL, null);
		return new AxxEnum(DEFAULT_VALUE, ifIndexConstraint);
	}

}
