/*
 * Converts RF performance thresholds between stored integers and GUI values. RLTS1 and RLTS2 are
 * stored in tenths and shown as decimals. TLTS1 is shown as an integer with a range constraint.
 * setAttributes writes a paired RLTS1/RLTS2 update in an order that depends on the current RLTS1.
 */
package com.ericsson.mlcraft.im.app.rl.common.config;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.im.common.performance.ConfigurePerformance;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.OperationException;

/**
 * @Stereotype MR
 * 
 */
public class RFPerformanceConfig extends ConfigurePerformance {

    private static final long serialVersionUID = 8379344270630504134L;

    /**
     * getTLTS1Threshold uses this upper bound when MLNEUtil reports extended RF thresholds for the
     * MOID, and the lower bound is -100 in both cases.
     */
    private static final int TLTS1_THRESHOLD_MAX_EXTENDED = 45;
    
    private static final int TLTS1_THRESHOLD_MAX = 35;
    
    private static final int TLTS1_THRESHOLD_MIN = -100;

    public RFPerformanceConfig(MBeanInfo info) {
        super(info);
    }

    /**
     * @category Set Performance Thresholds
     * @presentation LIST-CELL
     */
    public AxxStepDouble getGUI_RLTS1Threshold() {
        // The stored value is in tenths, so -755 becomes -75.5; the attribute must be a non-null
        // Integer.
        Integer value = (Integer) resource.getAttribute(moid, "RLTS1Threshold");
        return new AxxStepDouble(value.doubleValue() / 10, "GUI_RLTS1_THRES", getContainerId());
    }

    public AxxStepDouble getGUI_RLTS2Threshold() {
        Integer value = (Integer) resource.getAttribute(moid, "RLTS2Threshold");
        return new AxxStepDouble(value.doubleValue() / 10, "GUI_RLTS2_THRES", getContainerId());
    }

    public void setGUI_RLTS1Threshold(AxxStepDouble value) {
        // Scales back to tenths, and intValue truncates toward zero, so -75.57 becomes -755.7 and
        // is stored as -755.
        Double doubleValue = ((Double) value.getValue()) * 10;

        resource.setAttribute(moid, "RLTS1Threshold", doubleValue.intValue());
    }

    public void setGUI_RLTS2Threshold(AxxStepDouble value) {
        Double doubleValue = ((Double) value.getValue()) * 10;
        resource.setAttribute(moid, "RLTS2Threshold", doubleValue.intValue());
    }

    @Override
    public AttributeList setAttributes(AttributeList attributes) throws MBeanException, OperationException {
        Attribute RLTS1Threshold = attributes.getAttribute("GUI_RLTS1Threshold");
        Attribute RLTS2Threshold = attributes.getAttribute("GUI_RLTS2Threshold");

        // The pair is taken out of the list only when both thresholds arrive together. A lone
        // threshold stays in the list for the bulk write at the end.
        if (RLTS1Threshold != null && RLTS2Threshold != null) {
            attributes.remove(RLTS1Threshold);
            attributes.remove(RLTS2Threshold);
            AxxStepDouble orig_RLTS1 = (AxxStepDouble) getAttribute(moid, "GUI_RLTS1Threshold");
            AxxStepDouble new_RLTS2 = (AxxStepDouble) RLTS2Threshold.getValue();

            // With current RLTS1 at -70.0 and new RLTS2 at -75.0, RLTS1 is written first; with new
            // RLTS2 at -65.0, RLTS2 is written first.
            if (new_RLTS2.doubleValue() <= orig_RLTS1.doubleValue()) {
                super.setAttribute(RLTS1Threshold);
                super.setAttribute(RLTS2Threshold);
            } else {
                super.setAttribute(RLTS2Threshold);
                super.setAttribute(RLTS1Threshold);
            }
        }

        return super.setAttributes(attributes);
    }

    /**
     * @category Set Performance Thresholds
     * @testable no
     * @Stereotype
     * @MRattribute
     * @mandatory no
     * @type AxxInteger
     * @presentation LIST-CELL
     */
    public AxxInteger getTLTS1Threshold() {
        Object tlTs1Threshold = resource.getAttribute(moid, "TLTS1Threshold");
        AxxInteger axxValue = new AxxInteger(((Integer) tlTs1Threshold).intValue());

        AxxIntConstraint newConstraint = new AxxIntConstraint();
        newConstraint.addRange(TLTS1_THRESHOLD_MIN, MLNEUtil.isExtendedRfThresholdsSupported(moid) ? TLTS1_THRESHOLD_MAX_EXTENDED : TLTS1_THRESHOLD_MAX);
        
        axxValue.setConstraint(newConstraint);

        return axxValue;
    }

    @Override
    public Boolean getViewPerformance() {
        Integer val = (Integer) resource.getAttribute(moid, "ViewPerformance");
        // A null attribute fails the instanceof test and counts as true; otherwise only 1 gives
        // true.
        return val instanceof Integer ? val == 1 : true;
    }

}
