/*
 * Does the same bit shift as BitsArrayValueConverter but pads the Java side by one byte: getBytes
 * appends a zero byte on the way in and drops the last byte on the way out. For example, SNMP
 * {0x81} becomes {0x81, 0x00} and then Java {0x02, 0x01}, and converting that back gives {0x81,
 * 0x00}, which is trimmed to {0x81}.
 */
package com.ericsson.mlcraft.valueconverter;

import no.dravivio.il.snmp.ValueConverter;
import no.dravivio.im.common.ByteArray;

import org.snmp4j.smi.OctetString;

public class BitsArrayValueConverterEx implements ValueConverter {
    /**
     * With add set, the value must be an OctetString and grows by one zero byte; otherwise it must
     * be a byte[] of at least one byte, since the new size is its length minus one.
     */
    private byte[] getBytes(Object value, boolean add) {
        byte[] tmpBytes = add ? ((OctetString)value).getValue() : (byte[])value;
        int size = add ? tmpBytes.length + 1 : tmpBytes.length - 1;
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = i < tmpBytes.length ? tmpBytes[i] : (byte)0;
        }
        return bytes;
    }
    public Object convertToJava(String eqId, Object value)  {
        byte[] bytes = getBytes(value, true);
        byte[] newByte = new byte[bytes.length];
        for (int i = 0; i < newByte.length; i++) {
            newByte[i] = 0;
        }
        
        // The appended byte is zero, so the low bit of the last real byte can always move into it
        // without running past the array.
        for (int i = 0; i < bytes.length; i++) {
            byte nodeValue = bytes[i];
            for (int j = 0; j < 8 ; j++) {

                if ((nodeValue & 0x80 >> j) > 0) {
                    if (j == 7) {
                        newByte[i + 1] |= (byte)0x01;                       
                    } else {
                        newByte[i] |= 0x02 << j ;   
                    }
                }
            }
        }
        
        return new ByteArray(newByte);
    }

    public Object convertToSNMP(String eqId, Object value, String type, String constructedType) {
        byte[] returnValue = null;
        if (value instanceof byte[]) {
            byte[] val = (byte[])value;
            returnValue = new byte[val.length];


            for (int i = 0; i < val.length; i++) {
                returnValue[i] = 0;
            }


            for (int i = 0; i < val.length; i++) {
                byte b = val[i];
                for (int j = 0; j < 7; j++) {
                    if ((b & 0x02 << j) > 0) {
                        returnValue[i] |= (0x80 >> j); 
                    }
                }
                
                if (i< val.length - 1) {
                    if ((val[i + 1] & 0x01) > 0) {
                        returnValue[i] |= 0x01;
                    }
                }
            }           
        } else {

            returnValue = new byte[0];

        }
        returnValue = getBytes(returnValue, false);
        return new OctetString(returnValue);
    }
}
