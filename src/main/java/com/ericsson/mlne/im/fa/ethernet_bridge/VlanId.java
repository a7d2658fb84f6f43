/*
 * Holds one VLAN id, or a range when end is non-null.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

public class VlanId {

    public Integer start;
    public Integer end;
    public boolean isValid;

    public VlanId() {
        // Defaults to the single id 0.
        this(0, null);
    }

    public VlanId(Integer start, Integer end) {
        this.start = start;
        this.end = end;
        this.isValid = true;
    }

    public boolean isRange() {
        return this.end != null;
    }

    /**
     * True only for a range whose start is strictly below its end.
     */
    public boolean isRangeValid() {
        boolean ret = false;
        if (isRange() && start < end) {
            ret = true;
        }
        return ret;
    }
}
