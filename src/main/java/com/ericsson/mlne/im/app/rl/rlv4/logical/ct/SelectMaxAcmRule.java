/*
 * Keeps the SelectedMinACM and SelectedMaxACM choices consistent when the minimum ACM changes. It
 * rebuilds the max ACM constraint from the new minimum, and rebuilds the min ACM constraint from
 * the current RadioFrameId. The CT node is found through the radio link model by the MOID index at
 * position 1, then mapped to the CT index used for ACM profile capacity. lastMinAcm makes repeated
 * evaluations with an unchanged minimum do nothing.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.ct;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.ICarrierTermNode;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class SelectMaxAcmRule extends EnhancedAbstractDefaultRule {
    private static final String ATTR_MIN_ACM = "SelectedMinACM";
    private static final String ATTR_MAX_ACM = "SelectedMaxACM";
    private AxxEnum lastMinAcm = null; //cache for checking re-building of constraint
    
    public AttributeList evaluate(Object source, AttributeList list, IContextProvider callback, Object userData) {
        Attribute minAcmAttr = list.getAttribute(ATTR_MIN_ACM);
        AxxEnum minAcm = (AxxEnum) minAcmAttr.getValue();
        // Proceeds only when a minimum is set and its value differs from the last one seen.
        // lastMinAcm is updated even for 0, so a sequence such as 5, 0, 5 rebuilds on the second
        // 5.
        if (minAcm != null && (lastMinAcm == null || lastMinAcm.value() != minAcm.value())) {
            lastMinAcm = minAcm;
            int minAcmValue = minAcm.value();
            // A value of 0 is treated as no minimum chosen, and the constraints are left as they
            // are.
            if (minAcmValue != 0) {
                RadioLinkModelStructure rlModelStruct = RadioLinkModelStructure.getInstance();
                MOID ctMOID = (MOID) source;
                Integer ctIndex = Integer.valueOf(MOIDUtil.getIndexAt(ctMOID, 1));
                ICarrierTermNode ct = rlModelStruct.getCT(ctIndex);

                String ctIdx = String.valueOf(ACMProfileCapacityTable.getCTIndexForACMProfileCapacity(ct));

                Attribute maxAcmAttr = list.getAttribute(ATTR_MAX_ACM);
                AxxEnum maxAcm = (AxxEnum) maxAcmAttr.getValue();

                //Filter Max ACM constraint
                AxxEnum newMaxAcm = new AxxEnum(maxAcm.value(), ACMProfileHelper.buildMaxAcmCons(minAcm, ctIdx));
                // Keeps the current max value but binds it to the rebuilt constraint. If its label
                // then contains "Unknown", the max ACM field is also flagged as edited.
                setAttributeValue(source, ATTR_MAX_ACM, null, newMaxAcm);
                if (newMaxAcm.getLabel().contains("Unknown")) {
                    changeAttributesEditedState(source, true, ATTR_MAX_ACM);
                }

                //Filter Min ACM constraint
                int radioFrameIdIndex = ((AxxEnum) list.getAttribute("RadioFrameId").getValue()).value();

                // The min ACM value is rebound in the same way, to a constraint rebuilt from the
                // CT index and the RadioFrameId value.
                AxxEnum newMincm = new AxxEnum(minAcmValue, ACMProfileHelper.buildMinAcmCons(ctIdx, radioFrameIdIndex));
                setAttributeValue(source, ATTR_MIN_ACM, null, newMincm);
            }
        }
        return null;
    }

    @Override
    public String[] getSourceAttributeNames() {
        // Only SelectedMinACM is declared as a source; SelectedMaxACM and RadioFrameId are read
        // from the list but not declared.
        return new String[] {ATTR_MIN_ACM};
    }

}
