/*
 * Disables the InputImpedance field when the object's TableType reads 4. The rule's source context
 * is used as the MOID. For any other table type no event is sent, so the field keeps its current
 * state. If the read fails, the error is logged and the field is left as it is. evaluate always
 * returns null.
 */
package com.ericsson.mlne.im.rules;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeStateChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class E1ImpedanceRule extends AbstractDefaultRule {

    private static final Logger log = Logger.getLogger(E1ImpedanceRule.class);
    /**
     * Used as the rule's source attribute, its destination attribute and the field named in the
     * state event.
     */
    private final String ATTR_INPUT_IMPEDANCE = "InputImpedance";

    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {

        Integer tableType = null;
        try {
            // The cast to MOID means the rule expects its source context to be a managed object
            // id.
            tableType = (Integer) MgtUtil.getInstance().getMgtService()
                    .getAttribute((MOID) sourceContext, "TableType");
            // Input impedance is not editable for table type 4
            if (tableType.intValue() == 4) {

                AttributeStateChangeEvent attributeStateChangeEvent = new AttributeStateChangeEvent(sourceContext,
                        ATTR_INPUT_IMPEDANCE, null, false);
                // Only a disabling event is sent. Nothing in this rule re-enables the field for
                // other table types.
                firePropertyChange(attributeStateChangeEvent);
            }
        } catch (OperationException e) {
            log.error("Unable to get the TableType value ", e);
        } catch (MBeanException e) {
            log.error("Unable to get the TableType value ", e);

        }

        return null;
    }

    @Override
    public String getDestinationAttributeName() {
        // Source and destination are the same attribute, InputImpedance.
        return ATTR_INPUT_IMPEDANCE;
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { ATTR_INPUT_IMPEDANCE };
    }

}
