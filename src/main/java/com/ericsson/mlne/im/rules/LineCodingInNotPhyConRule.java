package com.ericsson.mlne.im.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlne.im.fa.config_migration.filter.IFilterRule;

import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * DS1 rule, that shows the line coding and line length groups only if a
 * connector is present (the Conn is physical).
 * As a filter rule it accepts LineCodingConf of a DS1 MO unless its value is
 * 'other'.
 */
public class LineCodingInNotPhyConRule extends EnhancedAbstractDefaultRule implements IFilterRule {
    private static final int EV_LINE_CODING__OTHER = 6;

    public LineCodingInNotPhyConRule() {
        super();
    }

    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
        // Test if the Conn is physical or not
        if (isPhysical(list)) {
            showAttributes(sourceContext, "LINE_CODING_GROUP", "LINE_LENGTH_GROUP");
        }
        else {
            hideAttributes(sourceContext, "LINE_CODING_GROUP", "LINE_LENGTH_GROUP");
        }
        return null;
    }

    private boolean isPhysical(AttributeList list) {
        // A missing ConnectorPresent defaults to 1, so the groups are shown.
        final AxxEnum isConnectorPresent = (AxxEnum) list.getValueSafe("ConnectorPresent", new AxxEnum(1));
        return isConnectorPresent.value() == 1;
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { "ConnectorPresent" };
    }

    @Override
    public String getDestinationAttributeName() {
        return "LineCodingConf";
    }

    /**
     * Filter entry point: only MOs whose text contains DS1 are considered, and all others are
     * rejected.
     */
    @Override
    public Boolean evaluate(String attName, MOID moid, Map<String, Object> vars) throws Exception {
        if(moid.toString().contains("DS1")) {
            final AxxEnum lineCodingEnum = (AxxEnum) MgtUtil.getInstance().getAttribute(moid, "LineCodingConf");
            // LineCodingConf value 6 is the 'other' value and is filtered out.
            return lineCodingEnum.value() != EV_LINE_CODING__OTHER;
        }
        return false;
    }
}
