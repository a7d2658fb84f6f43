/*
 * Lists four number bases, from binary to hexadecimal, each holding the radix that getIntValue
 * returns.
 */
package com.ericsson.mlne.im.constants;

public enum RadixEnum {
    Bin(2),
    Oct(8),
    Dec(10),
    Hex(16);

    private int radixIntValue;
    
    private RadixEnum(int radix) {
        radixIntValue = radix;
    }
    
    public int getIntValue() {
        return radixIntValue;
    }

}
