/*
 * Locks or unlocks a server row's input attributes according to the TestStatus result. When
 * TestStatus has value 1 the row's attributes are disabled; any other value enables them. Which
 * attributes are affected depends on the address attributes present in the incoming list, which
 * separates Tacacs+ rows, generic Tacacs+ rows, generic Radius rows and plain Radius rows.
 */
package com.ericsson.mlne.im.fa.security.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class RadiusDisableTableRowInputRule extends EnhancedAbstractDefaultRule {

    protected String[] tacacsAttrs = { "Port", "Key", "Enable", "Address", "MaxRetries", "SourceAddress", "DeadTime", "Priority", "Timeout" };

    protected String[] genericTacacsAttrs = { "Port", "Key", "Enable", "Address", "MaxRetries", "SourceAddress", "DeadTime", "Priority", "Timeout",
            "GenericAddress", "GenericSourceAddress" };

    protected String[] radiusAttrs = { "Port", "Key", "Enable", "Address", "MaxRetries", "DeadTime", "Priority", "Timeout" };

    protected String[] genericRadiusAttrs = { "Port", "Key", "Enable", "Address", "MaxRetries", "DeadTime", "Priority", "Timeout", "GenericAddress" };

    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
        // Nothing happens without table contexts or a row to act on; every path returns null, so
        // the rule's only effect is the enable or disable side effect.
        if (callback.getContexts() == null)
            return null;

        if (sourceContext == null) {
            return null;
        }

        String[] attrs = null;
        // SourceAddress marks a Tacacs+ row. For example, a list with SourceAddress and
        // GenericSourceAddress selects genericTacacsAttrs, and a list with only GenericAddress
        // selects genericRadiusAttrs.
        if (list.getAttribute("SourceAddress") != null) {
            if (list.getAttribute("GenericSourceAddress") != null) {
                attrs = genericTacacsAttrs;
            }
            else {
                attrs = tacacsAttrs;
            }
        }
        else if (list.getAttribute("GenericAddress") != null) {
            attrs = genericRadiusAttrs;
        }
        else {
            attrs = radiusAttrs;
        }

        // The list is expected to carry TestStatus, and its value is cast to AxxEnum.
        AxxEnum testResult = (AxxEnum) list.getAttribute("TestStatus").getValue();

        if (testResult.value() == 1) {
            disableAttributes(sourceContext, attrs);
        }
        else {
            enableAttributes(sourceContext, attrs);
        }

        return null;
    }

    @Override
    public String getDestinationAttributeName() {
        return (new String("Address"));
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { "TestStatus" };
    }
}
