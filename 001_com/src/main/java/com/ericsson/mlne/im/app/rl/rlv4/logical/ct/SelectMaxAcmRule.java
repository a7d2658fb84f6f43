/*
 * Rebuilds the selectable maximum ACM values whenever the selected minimum ACM changes to a new
 * non-zero value. It resolves the CT from the context MOID and finds that CT's capacity-table
 * index. It then writes SelectedMaxACM back with its current value but with a constraint built
 * from the new minimum. The update goes through setAttributeValue, and evaluate itself returns no
 * attribute list.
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

    private static final String ATTR_MAX_ACM = "SelectedMaxACM";
    private static final String ATTR_MIN_ACM = "SelectedMinACM";
    /**
     * Remembers the last minimum handled, so repeated evaluations with an unchanged value do not
     * rebuild the constraint.
     */
    private AxxEnum lastMinAcm = null;

    /**
     * @see com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule#evaluate(java.lang.Object,
     *      no.dravivio.mgt.AttributeList,no.dravivio.mgt.rule.inf.IContextProvider,
     *      java.lang.Object)
     */
    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback,
            Object userData) {
        Attribute minAcmAttr = list.getAttribute(ATTR_MIN_ACM);
        AxxEnum minAcm = (AxxEnum) minAcmAttr.getValue();

        // Passes on the first evaluation or when the numeric value differs; a null minimum is
        // ignored and leaves lastMinAcm unchanged.
        if (minAcm != null && (lastMinAcm == null || lastMinAcm.value() != minAcm.value())) {
            lastMinAcm = minAcm;
            // lastMinAcm is already updated here, so a minimum of 0 is recorded but triggers no
            // rebuild.
            if (minAcm.value() != 0) {
                ICarrierTermNode ct = RadioLinkModelStructure.getInstance().getCT(
                        Integer.valueOf(MOIDUtil.getIndexAt((MOID) sourceContext, 1)));
                String ctIdx = String.valueOf(ACMProfileCapacityTable.getCTIndexForACMProfileCapacity(ct));
                Attribute maxAcmAttr = list.getAttribute(ATTR_MAX_ACM);
                AxxEnum maxAcm = (AxxEnum) maxAcmAttr.getValue();
                // Keeps the currently selected maximum value but attaches the constraint derived
                // from the new minimum.
                AxxEnum newMaxAcm = new AxxEnum(maxAcm.value(), ACMProfileHelper.buildMaxAcmCons(minAcm, ctIdx));
                setAttributeValue(sourceContext, ATTR_MAX_ACM, null, newMaxAcm);
            }
        }
        return null;
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { ATTR_MIN_ACM };
    }

}
