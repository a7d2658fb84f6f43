/*
 * Presents one WAN interface's performance overview row for display: a label, speeds converted
 * from bits per second to megabits per second, and references to the related WAN objects. Every
 * lookup goes through the inherited resource and moid. The related objects are addressed as "WAN:"
 * plus this row's index string on the same resource id, so this row and those objects must share
 * an index.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class WanPmOverviewTable extends MrBean {

    private static final long serialVersionUID = -6667196431486510829L;
    /**
     * Sentinel Speed value, equal to 2^32 - 1, that makes getSpeed fall back to HighSpeed.
     */
    private static final long NOT_USED_VALUE = 4294967295L;

    public WanPmOverviewTable(MBeanInfo info) {
        super(info);
    }

    public String getLabel() {
        return (String)resource.getAttribute(moid, "Moc") + " " + (String)resource.getAttribute(moid, "Moi");
    }

    /**
     * Divides by one million into a Float, e.g. Long 100000000 gives 100.0. Any other type,
     * including null, gives null, so callers may see a missing value instead of an error.
     */
    private Object bitToMbit(Object bits) {
        if (bits instanceof Long)
            return new Float(((Long)bits).floatValue() / 1000000F);
        if (bits instanceof Integer)
            return new Float(((Integer)bits).floatValue() / 1000000F);
        return null;
    }

    public Object getSpeed() {
        Object tmpSpeed = resource.getAttribute(moid, "Speed");
        // A Speed that is missing or not a Long counts as 0 and yields 0.0.
        long speed = tmpSpeed instanceof Long ? ((Long)tmpSpeed).longValue() : 0;
        // For the sentinel, a non-zero Long HighSpeed is taken as millions and scaled up, e.g.
        // HighSpeed 10000 gives 10000000000 and then 10000.0. Otherwise the sentinel itself is
        // converted, giving about 4294.967.
        if (speed == NOT_USED_VALUE) {
            Object newSpeed = resource.getAttribute(moid, "HighSpeed");
            if (newSpeed instanceof Long) {
                if (((Long)newSpeed).longValue() != 0) {
                    speed = ((Long)newSpeed) * 1000000;
                }
            }
        }
        // speed is autoboxed to Long here, so this method never gets null back from bitToMbit.
        return bitToMbit(speed);
    }

    public Object getMaxSpeed() {
        // MaxSpeed and MinSpeed are read from the matching WanStatusAndConfig object, not from
        // this row. Either getter returns null if its attribute is not a Long or Integer.
        MOID wanStatusandConfigMOID = new MOID("com.ericsson.mlne.im.fa.ethernet.WanStatusAndConfig", "WAN:" + getIndexString(), resource
                .getRID());
        Object maxSpeed = resource.getAttribute(wanStatusandConfigMOID, "MaxSpeed");
        return bitToMbit(maxSpeed);
    }

    public Object getMinSpeed() {
        MOID wanStatusandConfigMOID = new MOID("com.ericsson.mlne.im.fa.ethernet.WanStatusAndConfig", "WAN:" + getIndexString(), resource
                .getRID());
        Object minSpeed = resource.getAttribute(wanStatusandConfigMOID, "MinSpeed");
        return bitToMbit(minSpeed);
    }

    public AttRef getWanBandwidth() {
        // The bandwidth and traffic performance references and their Tc variants are all built
        // from identical arguments, with an empty class name.
        MOID wanBandwidthMOID = new MOID("", "WAN:" + getIndexString(), resource.getRID());
        return new AttRef(wanBandwidthMOID);
    }

    public AttRef getWanBandwidthTc() {
        MOID wanBandwidthTcMOID = new MOID("", "WAN:" + getIndexString(), resource.getRID());
        return new AttRef(wanBandwidthTcMOID);
    }

    public AttRef getFrameDelay() {
        // The frame delay references, unlike those, name their target class explicitly.
        MOID frameDelayMOID = new MOID("com.ericsson.mlne.im.fa.ethernet.FrameDelay", "WAN:" + getIndexString(), resource.getRID());
        return new AttRef(frameDelayMOID);
    }

    public AttRef getFrameDelayTc() {
        MOID frameDelayTcMOID = new MOID("com.ericsson.mlne.im.fa.ethernet.FrameDelayTc", "WAN:" + getIndexString(), resource.getRID());
        return new AttRef(frameDelayTcMOID);
    }

    public AttRef getWanTrafficPerformance() {
        MOID wanTrafficPerfomanceMOID = new MOID("", "WAN:" + getIndexString(), resource.getRID());
        return new AttRef(wanTrafficPerfomanceMOID);
    }

    public AttRef getWanTrafficPerformanceTc() {
        MOID wanTrafficPerfomanceTcMOID = new MOID("", "WAN:" + getIndexString(), resource.getRID());
        return new AttRef(wanTrafficPerfomanceTcMOID);
    }

}
