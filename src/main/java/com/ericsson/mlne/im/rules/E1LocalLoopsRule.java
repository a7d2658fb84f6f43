package com.ericsson.mlne.im.rules;

import com.ericsson.mlcraft.common.util.BitsWrap;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * This rule enables the 'Local Loop' checkbox if driver support it and
 * connection loops and line loops are not enabled
 */
public class E1LocalLoopsRule extends AbstractDefaultRule {

    private final String ATTR_LINE_LOOP = "LineLoop";
    private final String ATTR_LOCAL_LOOP = "LocalLoop";
    private final String ATTR_LINE_LOOPS_POSSIBLE = "LineLoopsPossible";
    private final String ATTR_CONNECTION_LOOP = "ConnectionLoop";

    /**
     * evaluate method on which the rule will operate
     *
     * @param sourceContext
     *            is the source context
     * @param list
     *            is the list of attributes belonging to the resource
     * @param callback
     *            the context provider
     * @param userData
     *            some data which user has set to be passed to the rule engine
     *            and returned to him after invoking the rule
     *
     * @return null as a return value (this rule will not modify any attributes)
     */
    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
        // With no contexts the field state is left unchanged.
        if (callback.getContexts() == null) {
            return null;
        }
        ByteArray loopsPossibleBits = ((ByteArray) list.getAttribute(ATTR_LINE_LOOPS_POSSIBLE).getValue());
        Boolean isLocalLoopPossible = BitsWrap.getBitValue((loopsPossibleBits.byteValue()), 1);

        if (isLocalLoopPossible) {
            Attribute attrLine = list.getAttribute(ATTR_LINE_LOOP);
            Attribute attrConnection = list.getAttribute(ATTR_CONNECTION_LOOP);

            // This holds the Line Loop value even though the variable is named local.
            boolean local = attrLine.getBooleanValue();
            boolean connection = attrConnection.getBooleanValue();
            // Local Loop is enabled only when both the line and connection loops are off.
            boolean result = (local == false) && (connection == false);
            propertyStateChange(sourceContext, result, null);
        } else {
            propertyStateChange(sourceContext, false, null);
        }
        return null;
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { ATTR_LOCAL_LOOP };
    }

    @Override
    public String getDestinationAttributeName() {
        return ATTR_LOCAL_LOOP;
    }
}
