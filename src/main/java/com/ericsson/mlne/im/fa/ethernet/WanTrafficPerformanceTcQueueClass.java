/*
 * Exposes per-traffic-class packet, octet and discard counters, plus a derived packet loss ratio,
 * for classes 0 to 7 of one WAN traffic performance row. Each class is a separate row addressed by
 * this object's id plus "." and the class number, with ".1" appended for 15-minute interval
 * tables. Every counter read is gated on that row's ValidData flag. Unreadable or invalid values
 * are reported as the string "Invalid" instead of throwing.
 */
package com.ericsson.mlne.im.fa.ethernet;

import java.text.DecimalFormat;

import no.dravivio.common.Logger;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class WanTrafficPerformanceTcQueueClass extends EthernetPMClassBase {

    private static final long serialVersionUID = 1L;

    public WanTrafficPerformanceTcQueueClass(MBeanInfo info) {
        super(info);
    }

    private Boolean isInterval15minTable(String Classname) {
        // Matches only the full 15-minute table class name, whereas getValidData uses the shorter
        // "Interval15min" test.
        return Classname.contains("WanInterfacePmTrafficPerformanceTcInterval15minTable");
    }

    private Object getRelAttribute(String attributename, int trafficClass) {
        // Only a Boolean TRUE allows the read; both false and the "Invalid" string from
        // getValidData give "Invalid".
        if (Boolean.TRUE.equals(getValidData(trafficClass))) {
            if (isInterval15minTable(moid.getClassname())) {
                try {
                    // For class 3 in a 15-minute table, the row id is the object id followed by
                    // ".3.1".
                    return resource.getAttribute(new MOID(moid.getClassname(),
                            moid.getObjectId().toString() + "." + trafficClass + ".1", moid.getResourceId()), attributename);
                } catch (java.lang.NullPointerException e) {
                    Logger.getLogger().warn(e);
                    return "Invalid";
                }
            }

            try {
                // Other tables use the object id followed by "." and the class, e.g. ".3".
                return resource
                        .getAttribute(
                                new MOID(moid.getClassname(), moid.getObjectId().toString() + "." + trafficClass, moid.getResourceId()),
                                attributename);
            } catch (java.lang.NullPointerException e) {
                Logger.getLogger().warn(e);
                return "Invalid";
            }
        } else {
            return "Invalid";
        }
    }

    private String getPacketLossRatioValue(int trafficClass) {
        Object packetsValue = getRelAttribute("Packets", trafficClass);
        Object discardsValue = getRelAttribute("Discards", trafficClass);
        // getValidData is checked again even though getRelAttribute already checked it. The
        // counters are compared as text against "Invalid".
        if (!Boolean.TRUE.equals(getValidData(trafficClass)) || packetsValue.toString().equals("Invalid") || discardsValue.toString().equals("Invalid")) {
            return ("Invalid");
        }
        DecimalFormat f = new DecimalFormat("0.000E0");
        // Valid counters are taken to be Long values.
        long discards = ((Long)discardsValue).longValue();
        long packets = ((Long)packetsValue).longValue();
        // Zero packets returns the zero ratio directly instead of dividing, since the double
        // division would give NaN or infinity.
        if (packets == 0)
            return "0.000E0";
        // Uses scientific notation with three decimals, e.g. 5 discards in 2000 packets gives
        // 0.0025, formatted as "2.500E-3".
        return f.format((double)discards / packets);
    }

    /**
     * Returns Boolean true only when ValidData is 1 and Boolean false for any other value. It
     * returns the String "Invalid" when the read throws a NullPointerException, such as when
     * ValidData comes back null, so callers must compare against Boolean.TRUE rather than cast.
     */
    public Object getValidData(int trafficClass) {
        long value;
        boolean result = false;

        try {
            if (moid.getClassname().contains("Interval15min")) {
                value = ((Integer)resource.getAttribute(new MOID(moid.getClassname(), moid.getObjectId().toString() + "." + trafficClass + ".1",
                        moid.getResourceId()), "ValidData")).intValue();
            } else {
                value = ((Integer)resource.getAttribute(new MOID(moid.getClassname(), moid.getObjectId().toString() + "." + trafficClass, moid
                        .getResourceId()), "ValidData")).intValue();
            }
        } catch (java.lang.NullPointerException e) {
            Logger.getLogger().warn(e);
            return "Invalid";
        }

        if (value == 1) {
            result = true;
        }

        return result;

    }

    /**
     * Each getter returns the counter of one traffic class as text, or "Invalid". The Octets,
     * Discards and PacketLossRatio groups below follow the same pattern for classes 0 to 7.
     */
    public String getPackets0() {
        return getRelAttribute("Packets", 0).toString();
    }

    public String getPackets1() {
        return getRelAttribute("Packets", 1).toString();
    }

    public String getPackets2() {
        return getRelAttribute("Packets", 2).toString();
    }

    public String getPackets3() {
        return getRelAttribute("Packets", 3).toString();
    }

    public String getPackets4() {
        return getRelAttribute("Packets", 4).toString();
    }

    public String getPackets5() {
        return getRelAttribute("Packets", 5).toString();
    }

    public String getPackets6() {
        return getRelAttribute("Packets", 6).toString();
    }

    public String getPackets7() {
        return getRelAttribute("Packets", 7).toString();
    }

    /**
     * Octet counts per class, read from the same class rows as Packets.
     */
    public String getOctets0() {

        return getRelAttribute("Octets", 0).toString();
    }

    public String getOctets1() {
        return getRelAttribute("Octets", 1).toString();
    }

    public String getOctets2() {
        return getRelAttribute("Octets", 2).toString();
    }

    public String getOctets3() {
        return getRelAttribute("Octets", 3).toString();
    }

    public String getOctets4() {
        return getRelAttribute("Octets", 4).toString();
    }

    public String getOctets5() {
        return getRelAttribute("Octets", 5).toString();
    }

    public String getOctets6() {
        return getRelAttribute("Octets", 6).toString();
    }

    public String getOctets7() {
        return getRelAttribute("Octets", 7).toString();
    }

    /**
     * Discard counts per class; these also feed the packet loss ratio.
     */
    public String getDiscards0() {
        return getRelAttribute("Discards", 0).toString();
    }

    public String getDiscards1() {
        return getRelAttribute("Discards", 1).toString();
    }

    public String getDiscards2() {
        return getRelAttribute("Discards", 2).toString();
    }

    public String getDiscards3() {
        return getRelAttribute("Discards", 3).toString();
    }

    public String getDiscards4() {
        return getRelAttribute("Discards", 4).toString();
    }

    public String getDiscards5() {
        return getRelAttribute("Discards", 5).toString();
    }

    public String getDiscards6() {
        return getRelAttribute("Discards", 6).toString();
    }

    public String getDiscards7() {
        return getRelAttribute("Discards", 7).toString();
    }

    /**
     * Loss ratios are computed, not read, each from the Packets and Discards of the same class.
     */
    public String getPacketLossRatio0() {
        return getPacketLossRatioValue(0);
    }

    public String getPacketLossRatio1() {
        return getPacketLossRatioValue(1);
    }

    public String getPacketLossRatio2() {
        return getPacketLossRatioValue(2);
    }

    public String getPacketLossRatio3() {
        return getPacketLossRatioValue(3);
    }

    public String getPacketLossRatio4() {
        return getPacketLossRatioValue(4);
    }

    public String getPacketLossRatio5() {
        return getPacketLossRatioValue(5);
    }

    public String getPacketLossRatio6() {
        return getPacketLossRatioValue(6);
    }

    public String getPacketLossRatio7() {
        return getPacketLossRatioValue(7);
    }

}
