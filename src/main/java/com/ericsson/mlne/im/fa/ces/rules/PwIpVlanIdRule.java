/*
 * Form rule that drops the 0 option from the IpVlanId enum after the user edits that node and
 * picks a non-zero value. A copy of the constraint without 0, together with the same chosen value,
 * is passed to propertyValueChange, and the original constraint is left as it was. Outside an
 * AxxFormModel it does nothing, and it returns null.
 */
package com.ericsson.mlne.im.fa.ces.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Removes the value 0 from the IpVlanId constraint when necessary in Form
 */
public class PwIpVlanIdRule extends EnhancedAbstractDefaultRule {

    /**
     * {@inheritDoc}
     * 
     * @see com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule#evaluate(Object, no.dravivio.mgt.AttributeList,
     *      no.dravivio.mgt.rule.inf.IContextProvider, Object)
     */
    public AttributeList evaluate( Object sourceContext, AttributeList list, IContextProvider callback, Object userData )
    {
        if (callback instanceof AxxFormModel)
        {
            AxxFormModel formModel = (AxxFormModel)callback;

            AxxFormNode vlanIdNode = formModel.getNode("IpVlanId");

            // The value comes from the attribute list, while the edited flag below is read from
            // the form node of the same name.
            AxxEnum vlanId = (AxxEnum)list.getAttribute("IpVlanId").getValue();

            if (vlanIdNode.isEdited())
            {
                // Working on a clone means removeValue never alters the constraint of the current
                // value.
                AxxEnumConstraint vlanIdConstr = (AxxEnumConstraint)vlanId.getConstraint().clone();

                // For example, chosen value 3 with options {0,3,4} yields 3 with {3,4}; a chosen
                // value of 0, or a 0 option without a description, causes no change.
                if (vlanIdConstr.containsValue(0) && (vlanId.value()!=0) && (vlanIdConstr.getDescription(0)!=null))
                {
                    vlanIdConstr.removeValue(0);

                    propertyValueChange(sourceContext, new AxxEnum(vlanId.value(), vlanIdConstr), null, null);
                }
            }
        }

        return null;
    }

    @Override
    public String[] getSourceAttributeNames()
    {
        return new String[] { "IpVlanId" };
    }

    @Override
    public String getDestinationAttributeName()
    {
        // The source and the destination are the same attribute.
        return "IpVlanId";
    }

}
