/*
 * Exposes four pseudowire alarm threshold ratios. The device stores them as integers in tenths, 0
 * to 1000, and they are shown as step doubles from 0.0 to 100.0 in 0.1 steps. Each getter reads
 * its attribute through one shared conversion. Each setter multiplies by ten and truncates before
 * writing.
 */
package com.ericsson.mlne.im.fa.ces;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.mgt.MBeanInfo;

public class PwAlarmThresholds extends MrBean {

    private static final long serialVersionUID = -2709991772611199562L;

    public PwAlarmThresholds(MBeanInfo info) {
        super(info);
    }

    private AxxStepDouble convertIntegerToAxxStepDouble(String attributeName) {
        // Starts at 0.0, so a non-Integer or null attribute reads as 0.0.
        AxxStepDouble result = new AxxStepDouble(0.0, 0.0, 100.0, 0.1);

        Object attrObject = resource.getAttribute(moid, attributeName);
        if (attrObject instanceof Integer) {
            // convert integer (0 - 1000) into double (0.0 - 100.0)
            result.setValue(((Integer) attrObject).doubleValue() / 10);
        }
        return result;
    }

    private Integer convertAxxStepDoubleToInteger(AxxStepDouble value) {
        // convert AxxStepDouble (0.0 - 100.0) into Integer (0 - 1000)
        Double doubleValue = value.doubleValue() * 10;
        // intValue truncates, so anything finer than a tenth is dropped, e.g. 12.35 is written as
        // 123.
        return doubleValue.intValue();
    }

    public AxxStepDouble getLossOfFramesRatio() {
        return convertIntegerToAxxStepDouble("LossOfFramesRatio");
    }

    public void setLossOfFramesRatio(AxxStepDouble value) {
        resource.setAttribute(moid, "LossOfFramesRatio", convertAxxStepDoubleToInteger(value));
    }

    public AxxStepDouble getLateFramesRatio() {
        return convertIntegerToAxxStepDouble("LateFramesRatio");
    }

    public void setLateFramesRatio(AxxStepDouble value) {
        resource.setAttribute(moid, "LateFramesRatio", convertAxxStepDoubleToInteger(value));
    }

    public AxxStepDouble getMalformedFramesRatio() {
        return convertIntegerToAxxStepDouble("MalformedFramesRatio");
    }

    public void setMalformedFramesRatio(AxxStepDouble value) {
        resource.setAttribute(moid, "MalformedFramesRatio", convertAxxStepDoubleToInteger(value));
    }

    public AxxStepDouble getJitterBufferOverrunRatio() {
        return convertIntegerToAxxStepDouble("JitterBufferOverrunRatio");
    }

    public void setJitterBufferOverrunRatio(AxxStepDouble value) {
        resource.setAttribute(moid, "JitterBufferOverrunRatio", convertAxxStepDoubleToInteger(value));
    }
}
