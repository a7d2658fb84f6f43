/*
 * Keeps the E1 column of the E1 table consistent with the selected UnitWithE1. When no unit is
 * selected (index 0), every added row is reset to a single "<Select Interface>" placeholder under
 * constraint id "N/A". When a unit is selected and the row's assigned E1 is zero, it builds that
 * unit's E1 port constraint from the unit's slot number and labels it with the unit's GUI label.
 * It then pushes a new value to the source row only if the row's current constraint id differs.
 * The value selected comes from the helper's assigned E1 for the row's index.
 */
package com.ericsson.mlne.im.fa.dcn.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.fa.dcn.DCNOverTrafficHelper;
import com.ericsson.mlne.im.fa.dcn.UnitWithE1ConstraintFactory;

import java.util.Map;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IBusinessRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class DedicatedE1TableE1Rule extends EnhancedAbstractDefaultRule {
	
	private static final String SOURCE_ATTRS[] = { "UnitWithE1", "E1", "AssignedE1" };
	private static final Integer DEFAULT_INDEX = 0;
	private static final String DESTINATION_ATTR = "E1";
	public static int invokeTimes = 0;
	
	public DedicatedE1TableE1Rule() {
		super(DESTINATION_ATTR, SOURCE_ATTRS);
	}
	
	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList srcAttrs, IContextProvider callback, Object userData) {
		
		// UnitWithE1, E1 and AssignedE1 must all be present with non-null values, or the casts and
		// unboxing below fail.
		AxxEnum unitWithE1 = (AxxEnum)srcAttrs.getAttribute(SOURCE_ATTRS[0]).getValue();
		AxxEnum e1Attr = (AxxEnum)srcAttrs.getAttribute(SOURCE_ATTRS[1]).getValue();
		Integer unitWithE1Index = (Integer)unitWithE1.getValue();
		Integer assignedE1 = (Integer)srcAttrs.getAttribute("AssignedE1").getValue();
		MOID moid = null;
		int val = 0;

		// val stays 0 unless there is a source context whose MOID can be resolved, and otherwise
		// follows getE1.
		if (sourceContext != null) {
			moid = callback.getMOID(sourceContext);
			
			if (moid != null) {
				val = getE1(moid);
			}
		}
		
		if (DEFAULT_INDEX.equals(unitWithE1Index) || unitWithE1Index == 0) {
			// The reset is skipped when the constraint id is already "N/A", so repeated
			// evaluations fire nothing new.
			if ( ! "N/A".equals(e1Attr.getConstraintId())) {
				showNAValue(callback, DESTINATION_ATTR, userData, this);
			}
		}
		
		else if (assignedE1 == 0 && unitWithE1Index != 0) {
			// The unit enum's description is parsed as the unit's MOID, and its index gives the
			// slot number used by the factory.
			MOID unitWithE1Moid = new MOID(unitWithE1.getDescription());
			GUIMOID unitWithE1GUIMoid =  GUIMOID.getInstance(unitWithE1Moid);
			AxxEnumConstraint moduleE1Constraint = UnitWithE1ConstraintFactory.getModuleE1Constraint(StaticSnmpIdxHelper.instance().getSlotNo(Util.getIndex(unitWithE1Moid)));
			// Using the unit label as the constraint id lets the check below tell units apart. If
			// the row already carries this unit's label, nothing is fired.
			moduleE1Constraint.setConstraintId(unitWithE1GUIMoid.getLabel());
			
			if ( ! moduleE1Constraint.getConstraintId().equals(e1Attr.getConstraintId())) {
				// The row gets a fresh enum over the unit's ports, with val as the selection, and
				// its state is then set to true.
				propertyValueChange(sourceContext, new AxxEnum(val, moduleE1Constraint), null, userData);
				propertyStateChange(sourceContext, true, userData);
			}
		}
		return null;
	}

	/**
	 * Maps the helper's assigned E1 for the MOID's index to a selection value. For example, 7
	 * gives 7, while 0 gives -1. A thrown exception, including an unboxed null, leaves -1 in
	 * place.
	 */
	private int getE1(MOID moid) {
		int e1Index = -1;
		try {
			e1Index = DCNOverTrafficHelper.getAssignedE1(Util.getIndex(moid));
		} catch (Exception ex) {
			Logger.getLogger().warn(ex);
		}
		
		return e1Index == 0 ? -1 : e1Index;
	}
	
	/**
	 * Public and static so that other rules can reuse it. Events are fired through the rule passed
	 * in, and each row gets its own new constraint and value with id 0.
	 */
	public static void showNAValue(IContextProvider callback, String destinationAttr,
			Object userData, IBusinessRule rule) {
		AxxMBTableModel dedicatedE1Model = (AxxMBTableModel)callback;
		Object[] addedRowsArray = dedicatedE1Model.getAddedRows().entrySet().toArray();
		Map<?, ?> row;
		for (int i = 0; i < addedRowsArray.length; i++) {
			row = (Map)((Map.Entry)addedRowsArray[i]).getKey();
			AxxEnumConstraint defalutConstraint = new AxxEnumConstraint("N/A");
			defalutConstraint.addValue(DEFAULT_INDEX.intValue(), "<Select Interface>", "");
			AxxEnum defaultValue = new AxxEnum(DEFAULT_INDEX.intValue(), defalutConstraint);
			AttributeValueChangeEvent changeEvent = new AttributeValueChangeEvent(row, destinationAttr, null, defaultValue);
			changeEvent.setUserData(userData);
			rule.firePropertyChange(changeEvent);
		}
	}
}
