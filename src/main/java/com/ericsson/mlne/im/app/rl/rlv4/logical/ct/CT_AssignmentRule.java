/*
 * For a near-end carrier terminal whose CT_Assignment is nonzero, removes value 0 from the
 * attribute's allowed enum values. Far-end contexts, a missing attribute or a null value end
 * evaluation with no change. The constraint is cloned and edited, and a new AxxEnum with the same
 * current value and the reduced constraint is written back through setAttributeValue.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.ct;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * For those already assigned CT, where the rule is used to remove the select option of assigned CT.
 */
public class CT_AssignmentRule extends EnhancedAbstractDefaultRule
{

    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
        if (isFarEndCt(sourceContext)) {
            return null;
        }
        Attribute attrCTAssignment = list.getAttribute("CT_Assignment");
        if(attrCTAssignment == null || attrCTAssignment.getValue() == null)
        {
            return null;
        }
        AxxEnum ctAssignment = (AxxEnum) attrCTAssignment.getValue();
        int currentValue = ctAssignment.value();
        // For example, value 3 passes isCTAssigned and option 0 is removed, while value 0 leaves
        // the options untouched.
        if (isCTAssigned(currentValue)) {
            removeSelectOption(sourceContext, ctAssignment);
        }
        return null;
    }

    private boolean isCTAssigned(int ctAssignmentValue) {
        return ctAssignmentValue != 0;
    }

    private void removeSelectOption(Object sourceContext, AxxEnum axxEnum) {
        int currentValue = axxEnum.value();
        AxxEnumConstraint con = (AxxEnumConstraint) axxEnum.getConstraint();
        // Skipped when 0 is already absent, so repeated evaluations do not rewrite the attribute.
        if (con.containsValue(0)) {
            // Edits a clone instead of the constraint held by the current value.
            AxxEnumConstraint temp = (AxxEnumConstraint) con.clone();
            temp.removeValue(0);
            AxxEnum newValue = new AxxEnum(currentValue, temp);
            setAttributeValue(sourceContext, "CT_Assignment", axxEnum, newValue);
        }
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] {"CT_Assignment"};
    }

    public String getDestinationAttributeName() {
        return "CT_Assignment";
    }


	/**
	 * Always returns true, so evaluate runs even when CT_Assignment is absent and handles that
	 * case itself.
	 */
	@Override
	public boolean isMandatoryAttributesAvailable(AttributeList attributelist)
	{
		return true;
	}

	/**
	 * A context counts as far end only if it is a MOID whose object id text contains "farEnd". Any
	 * other object, including a non-MOID, is treated as near end.
	 */
	private boolean isFarEndCt(Object sourceContext) {
        if (sourceContext instanceof MOID) {
            MOID ctMOID = (MOID)sourceContext;
            if (ctMOID.getObjectId().toString().contains("farEnd")) {
                return true;
            }
        }
        return false;
    }
}
