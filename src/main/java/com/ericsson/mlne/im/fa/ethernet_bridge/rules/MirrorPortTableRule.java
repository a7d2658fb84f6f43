/*
 * Rebuilds the option list of one destination column for every non-empty mirror port table row. A
 * port already chosen in either mirror column of any row is left out, except for the row's own
 * current value. Subclasses supply the placeholder label and the repository constraint id that
 * holds the full port list. A row gets a new constraint and a change report only when the set of
 * offered ports, encoded as an id, differs from the id of its current constraint.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import java.util.List;
import java.util.Map;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

import org.apache.commons.collections4.MultiMap;
import org.apache.commons.collections4.map.MultiValueMap;

public abstract class MirrorPortTableRule extends AbstractDefaultRule {
    protected static final String MIRROR_TO_PORT = "MirrorToPort";
    protected static final String MIRROR_FROM_PORT = "MirrorFromPort";

    public MirrorPortTableRule(String[] sources, String destination) {
        super(sources, destination);
        // With asynchronous results, evaluate returns null and delivers updates through
        // propertyValueChange.
        super.setReturnSynchronousResult(false);
    }

    protected abstract String getName();

    protected abstract String getConstraintId();

    @SuppressWarnings("unchecked")
    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider contextProvider, Object userData) {

        Object[] rows = contextProvider.getContexts();
        if (rows == null) {
            return null;
        }

        // Retrieve a list of selected ports in mirrorToPort and mirrorFromPort.
        MultiValueMap map = new MultiValueMap();
        // The first pass collects every selected value from both columns into a multi-map keyed by
        // port value, so the second pass can test whether a port is used anywhere. Each non-empty
        // row must hold both columns.
        for (int i = 0; i < rows.length; i++) {
            Map<?, ?> row = (Map<?, ?>) rows[i];
            if (row.size() > 0) {
                AxxEnum mirrorToPort = (AxxEnum) row.get(MIRROR_TO_PORT);
                AxxEnum mirrorFromPort = (AxxEnum) row.get(MIRROR_FROM_PORT);
                ((MultiMap) map).put(mirrorToPort.getValue(), mirrorToPort);
                ((MultiMap) map).put(mirrorFromPort.getValue(), mirrorFromPort);
            }
        }

        for (int i = 0; i < rows.length; i++) {
            Map<?, ?> row = (Map<?, ?>) rows[i];
            if (row.size() > 0) {
                AxxEnum port = (AxxEnum) row.get(getDestinationAttributeName());
                // Holds the row's own current value in the destination column, whichever column
                // that is.
                Integer mirrorFromPortValue = (Integer) port.getValue();

                AxxEnumConstraint constraint = (AxxEnumConstraint) port.getConstraint();

                // The full port list comes from the shared repository for the port's container,
                // not from the row's current constraint, which may already be narrowed.
                AxxEnumConstraint oldConstraint = (AxxEnumConstraint) ConstraintRepositoryImpl
                        .getInstance(port.getContainerId()).getConstraint(
                                getConstraintId());

                // Records the offered ports: offering ports 3 and 5 gives "PORTS_3_5". The
                // placeholder 0 is never appended.
                StringBuffer id = new StringBuffer("PORTS");
                AxxEnumConstraint newConstraint = new AxxEnumConstraint();
                AxxEnum[] valueSet = oldConstraint.getAxxValueSet();
                for (int j = 0; j < valueSet.length; j++) {
                    AxxEnum axxEnum = valueSet[j];
                    Integer selection = (Integer) axxEnum.getValue();
                    if (selection == 0) {
                        // Placeholder entry prompting the user to make a selection
                        newConstraint.addValue(selection, "<Select " + getName() + ">",
                                "");
                    } else {
                        // Example: rows (to 2, from 3) and (to 4, from 0), full list 0,2,3,4,5.
                        // For the second row's from column, ports 2, 3 and 4 are in use, so only
                        // the placeholder and port 5 are offered, and the id becomes "PORTS_5".
                        if ((List) ((MultiMap) map).get(selection) == null
                                || selection.equals(mirrorFromPortValue)) {
                            newConstraint.addValue(selection, axxEnum.getLabel(),
                                    "");
                            id.append("_" + selection);
                        }
                    }
                }
                // An unchanged id means the same ports are already offered, so nothing is
                // installed and no change is reported.
                if (constraint.getConstraintId() == null
                        || !constraint.getConstraintId().equals(id.toString())) {
                    newConstraint.setConstraintId(id.toString());
                    Integer value = (Integer) port.getValue();
                    // A current value missing from the repository list is appended with its label,
                    // so the row's selection stays among the options.
                    if (!newConstraint.containsValue(value)) {
                        newConstraint.addValue(value, port.getLabel(), "");
                    }
                    port.setDynamicConstraint(newConstraint);
                    // The row index i identifies which row's port changed.
                    propertyValueChange(i, port, null, null);
                }
            }
        }

        return null;
    }

}
