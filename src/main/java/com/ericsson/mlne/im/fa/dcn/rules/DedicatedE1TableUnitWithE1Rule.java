/*
 * For a newly added row (no context), picks the first entry of the UNIT_WITH_E1 enum constraint
 * and fires a value change so the UnitWithE1 attribute starts with that selection. When a context
 * is present the rule does nothing, and it always returns null.
 */
package com.ericsson.mlne.im.fa.dcn.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import java.util.Map;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class DedicatedE1TableUnitWithE1Rule extends EnhancedAbstractDefaultRule {
    /**
     * Passed to the superclass as the source attributes, so a change in any of these columns
     * triggers evaluation.
     */
    private static final String[] DISABLECOLUMNS = { "UnitWithE1", "E1", "ClockSource", "Framing", "IdlePattern", "Timeslots", "AssignedE1" };
    private static final Integer DEFAULT_INDEX = 0;
    private static final String DESTINATION = "UnitWithE1";

    public DedicatedE1TableUnitWithE1Rule() {
        super(DESTINATION, DISABLECOLUMNS);
    }

    @Override
    public AttributeList evaluate(Object context, AttributeList list, IContextProvider callback, Object userData) {
        if (context == null) {
            Attribute unitWithE1Attr = list.getAttribute(DESTINATION);
            AxxEnum unitWithE1 = (AxxEnum) unitWithE1Attr.getValue();
            AxxMBTableModel dedicatedE1Model = (AxxMBTableModel) callback;
            // Expects at least one added row; with none, reading element 0 throws
            // ArrayIndexOutOfBoundsException. Only the first entry is used, and its key is the row
            // map itself.
            Object[] addedRowsArray = dedicatedE1Model.getAddedRows().entrySet().toArray();
            @SuppressWarnings("unchecked")
            Map<String, Object> row = (Map<String, Object>) ((Map.Entry<?, ?>) addedRowsArray[0]).getKey();

            // Select the first item
            final AxxEnumConstraint unitWithE1Constraint = (AxxEnumConstraint) ConstraintRepositoryImpl.getInstance(unitWithE1.getContainerId())
                    .getConstraint("UNIT_WITH_E1");
            // Index 0 selects the first item of the constraint.
            AxxEnum selectedE1Enum = new AxxEnum(DEFAULT_INDEX, unitWithE1Constraint);
            // Old value is null because the row has no prior selection; the user data is copied
            // onto the event so listeners see where it came from.
            AttributeValueChangeEvent changeEvent = new AttributeValueChangeEvent(row, DESTINATION, null, selectedE1Enum);
            changeEvent.setUserData(userData);
            firePropertyChange(changeEvent);
        }
        return null;
    }
}
