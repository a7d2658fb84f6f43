package com.ericsson.mlne.im.rules;

import com.ericsson.mlcraft.common.util.BitsWrap;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * This class is the rule to handle whether 'Line Loop' is enabled
 *
 */
public class E1LineLoopsRule extends AbstractDefaultRule {

    private final String ATTR_LINE_LOOP = "LineLoop";
    private final String ATTR_LOCAL_LOOP = "LocalLoop";
    private final String ATTR_CONNECTION_LOOP = "ConnectionLoop";
    private final String ATTR_LINE_LOOPS_POSSIBLE = "LineLoopsPossible";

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
     * @return null as a return value (this rule does not return list of
     *         modification)
     */
    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
        // With no contexts the field state is left unchanged.
        if (callback.getContexts() == null) {
            return null;
        }
        ByteArray loopsPossibleBits = ((ByteArray) list.getAttribute(ATTR_LINE_LOOPS_POSSIBLE).getValue());
        // Bit 0 of LineLoopsPossible marks line loop support; E1LocalLoopsRule reads bit 1 of the
        // same value.
        Boolean isLineLoopPossible = BitsWrap.getBitValue((loopsPossibleBits.byteValue()), 0);

        if (isLineLoopPossible) {
            Attribute attrLocal = list.getAttribute(ATTR_LOCAL_LOOP);
            Attribute attrConnection = list.getAttribute(ATTR_CONNECTION_LOOP);
            boolean local = attrLocal.getBooleanValue();
            boolean connection = attrConnection.getBooleanValue();
            // Loop types exclude each other, so Line Loop is enabled only when both other loops
            // are off.
            boolean result = (local == false) && (connection == false);
            propertyStateChange(sourceContext, result, null);
        } else {
            propertyStateChange(sourceContext, false, null);
        }
        return null;
    }

    /**
     * Returns the names attributes for which the rule engine has to monitor
     * attribute changes
     *
     * @return string array containing the string value
     */
    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { ATTR_LINE_LOOP };
    }

    @Override
    public String getDestinationAttributeName() {
        return ATTR_LINE_LOOP;
    }
}
