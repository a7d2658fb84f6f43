/*
 * Exposes the supported protection modes as named attributes decoded from the ProtectionBits byte
 * array. Any failure while reading or decoding yields an empty list, as missing bits do.
 */
package com.ericsson.mlne.im.app.rl.common;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

public class ProtectionCapability extends MrBean implements IMC {

    private static final long serialVersionUID = 1598972392913952371L;

    private static final String ATTR_PROTECTION_BITS = "ProtectionBits"; //$NON-NLS-1$

    /**
     * No name is mapped to position 4, so that bit is never reported as an attribute; ProtectedERB
     * uses position 5.
     */
    private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

    public ProtectionCapability(MBeanInfo info) {
        super(info);
        attributeToPosMapper.put("Unprotected", 0);
        attributeToPosMapper.put("ProtectedHotStandby", 1);
        attributeToPosMapper.put("ProtectedWorkingStandby", 2);
        attributeToPosMapper.put("UnprotectedSD", 3);
        attributeToPosMapper.put("ProtectedERB", 5);
    }

    @Override
    public AttributeList getAttributes(String[] attrs) {
        // The catch covers the fetch, the cast and the decoding, so a value of the wrong type also
        // ends in an empty list.
        try {
            ByteArray cap = (ByteArray) resourceGetAttribute(this.getId(), ATTR_PROTECTION_BITS);
            if (cap != null) {
                return BitsWrap.getBits(attrs, cap, attributeToPosMapper);
            }      
        } catch (Exception e) {
            return new AttributeList(); // TODO: report to error handler?
        }
        return new AttributeList(); // TODO: report to error handler?
    }

}
