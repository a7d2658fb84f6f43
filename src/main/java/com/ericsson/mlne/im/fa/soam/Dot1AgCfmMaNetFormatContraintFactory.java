/*
 * Builds the list of MA name formats a user may choose. "String" (value 2) is offered on every
 * node, and "ITU-TY.1731" (value 32) is added only when the node is neither ML6651 nor ML669X
 * type.
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.MLNE;

import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

public class Dot1AgCfmMaNetFormatContraintFactory extends ResourceConstraintFactory {

    public Dot1AgCfmMaNetFormatContraintFactory() {
    }

    @Override
    public AxxValueConstraint createConstraint(ManagedResource resource, ConstraintRepository repository) {
        AxxEnumConstraint constraint = new AxxEnumConstraint(getConstraintId());

        boolean isML6651 = MLNEUtil.isType(MLNE.NodeType.ML6651);
        boolean isML669X = MLNEUtil.isType(MLNE.NodeType.ML669X);

        // Value 2 is added for every node type, so the list is never empty.
        constraint.addValue(2, "String", null);

        if (!isML6651 && !isML669X) {
            constraint.addValue(32, "ITU-TY.1731", null);
        }

        return constraint;
    }

}
