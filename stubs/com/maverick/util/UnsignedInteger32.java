/*
 * Stand-in for the com.maverick SSH library (com.maverick.util.UnsignedInteger32),
 * written for this build from its callers in 018_dravivio; plain Java.
 */
package com.maverick.util;

/**
 * An unsigned 32 bit value (0 to 4294967295), as SFTP uses for flags and file modes.
 */
public class UnsignedInteger32 {

    private static final long MAX_VALUE = 0xFFFFFFFFL;

    private final long value;

    /**
     * @param value the value, from 0 to 4294967295
     * @throws IllegalArgumentException when the value does not fit in 32 unsigned bits
     */
    public UnsignedInteger32(long value) {
        if (value < 0 || value > MAX_VALUE) {
            throw new IllegalArgumentException("Not an unsigned 32 bit value: " + value);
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
