/*
 * Converts SNMP bit strings to and from the ByteArray layout used on the Java side by moving each
 * bit one place. SNMP bit n, counted from the top bit of the first byte, becomes Java bit n+1,
 * counted from the low bit of the first byte, so Java bit 0 carries nothing.
 */
package com.ericsson.mlcraft.valueconverter;

import no.dravivio.il.snmp.ValueConverter;
import no.dravivio.im.common.ByteArray;

import org.snmp4j.smi.OctetString;

public class BitsArrayValueConverter implements ValueConverter {

    public Object convertToJava(String eqId, Object value)  {
        byte[] bytes = ((OctetString)value).getValue();
        // An extra byte is needed only when the last byte's low bit is set, because that bit moves
        // into the next byte; for {0x01} the result is {0x00, 0x01}.
        byte[] newByte = new byte[bytes.length
                + (bytes.length > 0 && (bytes[bytes.length - 1] & 0x01) != 0 ? 1 : 0)];
        for (int i = 0; i < newByte.length; i++) {
            newByte[i] = 0;
        }
        
        for (int i = 0; i < bytes.length; i++) {
            byte nodeValue = bytes[i];
            for (int j = 0; j < 8 ; j++) {

                // Bits 0x80 to 0x02 move to 0x02 to 0x80 in the same byte, so 0x80 gives 0x02.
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
    			
    			// The low bit of each output byte comes from bit 0x01 of the next input byte, and
    			// the output keeps the input length.
    			if (i< val.length - 1) {
    				if ((val[i + 1] & 0x01) > 0) {
    					returnValue[i] |= 0x01;
    				}
    			}
    		}        	
    	} else {

        	returnValue = new byte[0];

    	}

		return new OctetString(returnValue);
    }
}
