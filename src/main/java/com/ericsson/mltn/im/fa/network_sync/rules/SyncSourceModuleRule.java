package com.ericsson.mltn.im.fa.network_sync.rules;

import com.ericsson.mlcraft.IMC;

import java.util.Map;

import no.dravivio.common.config.ContId;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Handler for Module attribute change. This handler fetches the SyncSources for
 * a particular Network element and updates the Sync Source table.
 */
public class SyncSourceModuleRule extends AbstractDefaultRule implements IMC {

    private static final int DEFAULT_SYNC_VALUE = 0;

    public SyncSourceModuleRule() {

        // Module is both the source and the destination attribute, so the rule rewrites the
        // constraint on the attribute it watches.
        super(new String[] {"Module"}, "Module");
        setReturnSynchronousResult(false);
    }

    @Override
    public AttributeList evaluate(Object sourceNode,
            AttributeList sourceNodeAttributeList,
            IContextProvider contextProvider, Object param)
    {
        Object[] rows = contextProvider.getContexts();
        if (rows == null) {
            return null;
        }

        for (int i = 0; i < rows.length; i++) {
            Map<?,?> row = (Map<?,?>) rows[i];

            if (row.size() > 0) {

                AxxEnumConstraint defaultConstraint = getDefaultConstraints(row);

                // The per-row id, e.g. SYNC_MODULE_0, marks constraints this rule has already
                // attached.
                StringBuffer id = new StringBuffer("SYNC_MODULE");
                id.append("_" + i);


                AxxEnum module = (AxxEnum) row.get(getDestinationAttributeName());

                AxxEnumConstraint originalConstraint = (AxxEnumConstraint)module.getConstraint();

                MOID moid = (MOID) row.get("Id");
                // A row that already has an Id cannot select no module; new rows still can.
                if (moid != null) {
                    //remove no module if row exist
                    defaultConstraint.removeValue(DEFAULT_SYNC_VALUE);
                }

                // check whether to change dynamic enums or not: change only if there is no constraint, no constraint id or if the constraint id is not the one of this rule.
                if(originalConstraint == null || originalConstraint.getConstraintId() == null 
                        || !originalConstraint.getConstraintId().equals(id.toString())) {
                    defaultConstraint.setConstraintId(id.toString());
                    module.setDynamicConstraint(defaultConstraint);
                    this.propertyValueChange(i, module, null, null);
                }

            }
        }
        return null;
    }

    /**
     * Get the default constraints for the syncIntrefaceModule enum. These
     * constraints will be modified if necessary.
     *
     * @param row
     *            the table row
     * @return defaultConstraint
     */
    private AxxEnumConstraint getDefaultConstraints(Map<?,?> row) {
        AxxEnumConstraint defaultModuleConstraint = new AxxEnumConstraint();
        AxxEnum module = (AxxEnum) row.get("Module");
        ContId containerId = module.getContainerId();
        // The empty constraint made above is always replaced by the repository lookup for the
        // Module container.
        defaultModuleConstraint = (AxxEnumConstraint) ConstraintRepositoryImpl
                .getInstance(containerId).getConstraint("SYNC_MODULES_FACTORY");
        return defaultModuleConstraint;
    }
}
