/*
 * Stand-in for the com.maverick SSH library (com.maverick.util.UnsignedInteger64),
 * written for this build from its callers in 018_dravivio; plain Java.
 */
package com.maverick.util;

/**
 * An unsigned 64 bit value, as SFTP uses for file sizes, offsets and times. Values are given
 * as Java longs, so the range is 0 to Long.MAX_VALUE.
 */
public class UnsignedInteger64 {

    private final long value;

    /**
     * @param value the value, not negative
     * @throws IllegalArgumentException when the value is negative
     */
    public UnsignedInteger64(long value) {
        if (value < 0) {
            throw new IllegalArgumentException("Not an unsigned value: " + value);
        }
        this.value = value;
    }

    public long longValue() {
        return value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
