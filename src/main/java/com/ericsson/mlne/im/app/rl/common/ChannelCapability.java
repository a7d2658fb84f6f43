/*
 * Exposes three channel capability flags, CCDP, ACCP and ACAP, decoded by BitsWrap.getBits from
 * positions 0 to 2 of the ChannelCapabilityBits byte array.
 */
package com.ericsson.mlne.im.app.rl.common;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.AC;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

public class ChannelCapability extends MrBean implements AC, IMC {
    private static final long serialVersionUID = 196242637965293694L;

    /**
     * Shared by all instances and refilled with the same three entries on every constructor call.
     */
    private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

    protected String bitsName = null;

    public ChannelCapability(MBeanInfo info) {
        super(info);
        // The capability bits are reported in the first 3 bits in the byte array
        attributeToPosMapper.put("CCDP", new Integer(0));
        attributeToPosMapper.put("ACCP", new Integer(1));
        attributeToPosMapper.put("ACAP", new Integer(2));

        bitsName = null;
    }

    @Override
    public AttributeList getAttributes(String[] attrs) {
        // The bits are fetched on each call for this bean's id and passed straight to the decoder
        // along with the requested names.
        ByteArray cap = (ByteArray) resourceGetAttribute(this.getId(), "ChannelCapabilityBits");
        return BitsWrap.getBits(attrs, cap, attributeToPosMapper);
    }

}
