/*
 * Form rule that, on the dual-carrier and RLP interface performance forms, chooses between a
 * frame-id-not-configured text and the performance values. evaluate checks the form path, then
 * validateRadioFrameIDAndViewPerf reads ViewPerformance and the carrier termination RadioFrameId
 * from the source MOID and sets the visibility of both attributes. The rule triggers on
 * ViewPerformance and names the not-configured text as its destination.
 */
package com.ericsson.mlne.im.app.rl.rlv4.common.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class AttFrameIDNotConfigRule extends EnhancedAbstractDefaultRule {
    private static final String ATT_DCN_FRAMEID_UNCONFIG_NAME = "DCFrameIDNotConfiguredText";

    private static final String ATT_DCN_PERF_VALUES_NAME = "DCPerformanceValues";

    public AttFrameIDNotConfigRule() {
        super();
        setReturnSynchronousResult(false);
    }

    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
        String path = ((AxxFormModel) callback).getAddress().getPath();
        // Ignores any other form path; for the two matched paths, errors are logged rather than
        // passed on.
        if (path.indexOf("PerformanceTableRadioMC_AdMod_DualCarrier.form") != -1
                || path.indexOf("RLPIfPerformanceIntervalAdMod.form") != -1) {
            try {
                validateRadioFrameIDAndViewPerf(sourceContext);
            } catch (Exception e) {
                Logger.getLogger().error(e);
            }

        }
        // Returns null in every case, so the rule has effect only through the visibility changes.
        return null;
    }

    /**
     * Shows either the "frame id not configured" text or the performance values.
     * 
     * @param sourceContext the MOID of the source
     * @throws Exception
     */
    public void validateRadioFrameIDAndViewPerf(Object sourceContext) throws Exception {
        if (sourceContext instanceof MOID) {
            Boolean viewPerformance = (Boolean) MgtUtil.getInstance().getAttribute((MOID) sourceContext,
                    "ViewPerformance");
            AxxEnum radioFrameID = (AxxEnum) MgtUtil.getInstance().getAttribute((MOID) sourceContext,
                    "RadioPerformance.DualCarrier.RauIfPerf.CarrierTermination.RadioFrameId");
            // The two conditions never both hold. With ViewPerformance true, a frame id of 0 shows
            // only the text and a positive id shows only the values. With ViewPerformance false,
            // or with a negative id, both are hidden.
            changeAttributesVisibility(sourceContext,
                    (viewPerformance && radioFrameID.value() == 0),
                    ATT_DCN_FRAMEID_UNCONFIG_NAME);
            changeAttributesVisibility(sourceContext,
                    (viewPerformance && radioFrameID.value() > 0), ATT_DCN_PERF_VALUES_NAME);
        }
    }

    @Override
    public String getDestinationAttributeName() {
        return ATT_DCN_FRAMEID_UNCONFIG_NAME;
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { "ViewPerformance" };
    }
}
