/*
 * Reports which frame format versions are set by reading "FrameFormatBits" for this bean's id and
 * letting BitsWrap look up each requested name in the map that the constructor fills.
 */
package com.ericsson.mlne.im.app.rl.common;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

public class FrameFormatCapability extends MrBean {

    private static final long serialVersionUID = -7712999842364435266L;

    /**
     * Shared across instances; every constructor call puts the same two entries again, so the map
     * holds only VersionA and VersionB.
     */
    private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

    public FrameFormatCapability(MBeanInfo info) {
        super(info);
        // Bit 0 marks version A and bit 1 marks version B.
        attributeToPosMapper.put("VersionA", new Integer(0));
        attributeToPosMapper.put("VersionB", new Integer(1));
    }

    @Override
    public AttributeList getAttributes(String[] attrs) {
        ByteArray bits = (ByteArray) resourceGetAttribute(this.getId(), "FrameFormatBits");
        // A null "FrameFormatBits" value is passed on unchecked.
        return BitsWrap.getBits(attrs, bits, attributeToPosMapper);
    }

}
