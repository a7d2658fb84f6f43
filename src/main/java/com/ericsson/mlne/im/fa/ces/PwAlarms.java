/*
 * Reports pseudowire alarm severities decoded from the AlarmStatusBits byte array. A map from
 * alarm name to bit position tells BitsWrap which bit belongs to each alarm. Each getter reads the
 * bits fresh, decodes only its own alarm into a severity of type MLCRAFT_SEVERITY, and returns
 * that value.
 */
package com.ericsson.mlne.im.fa.ces;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

public class PwAlarms extends MrBean {

    private static final long serialVersionUID = 4265159808713523010L;

    /**
     * Static and shared by every instance; each constructor writes the same five entries, so the
     * getters rely on at least one instance having been constructed.
     */
    private static HashMap<String, Integer> alarmsToPosMap = new HashMap<String, Integer>();

    public PwAlarms(MBeanInfo info) {
        super(info);
        alarmsToPosMap.put("RemoteLossOfFrame", new Integer(4));
        alarmsToPosMap.put("LossOfFrames", new Integer(0));
        alarmsToPosMap.put("LateArrivingFrames", new Integer(1));
        alarmsToPosMap.put("MalformedFrames", new Integer(3));
        alarmsToPosMap.put("JitterBufferOverrun", new Integer(2));
    }

    private AttributeList getAlarms(String... attributes) {
        ByteArray alarmBits = (ByteArray) resource.getAttribute(moid, "AlarmStatusBits");
        // Only the names passed in are decoded, and the result is looked up by the same name in
        // each getter.
        AttributeList result = BitsWrap.getSeveritiesfromBits(attributes, alarmBits, alarmsToPosMap, "MLCRAFT_SEVERITY");
        return result;
    }

    public AxxEnum getRemoteLossOfFrame() {
        return (AxxEnum) getAlarms("RemoteLossOfFrame").getAttribute("RemoteLossOfFrame").getValue();
    }

    public AxxEnum getLossOfFrames() {
        return (AxxEnum) getAlarms("LossOfFrames").getAttribute("LossOfFrames").getValue();
    }

    public AxxEnum getLateArrivingFrames() {
        return (AxxEnum) getAlarms("LateArrivingFrames").getAttribute("LateArrivingFrames").getValue();
    }

    public AxxEnum getMalformedFrames() {
        return (AxxEnum) getAlarms("MalformedFrames").getAttribute("MalformedFrames").getValue();
    }

    public AxxEnum getJitterBufferOverrun() {
        return (AxxEnum) getAlarms("JitterBufferOverrun").getAttribute("JitterBufferOverrun").getValue();
    }
}
