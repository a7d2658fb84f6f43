/*
 * Exposes named terminal interface capability flags as attributes by reading a single bit array
 * attribute and picking out bits by position. A name-to-position map links five attribute names to
 * bit positions 0 to 4, and getAttributes passes the requested names, the bits and the map to
 * BitsWrap.getBits, which builds the result.
 */
package com.ericsson.mlne.im.app.rl.common;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

public class TermInterfacesCapability extends MrBean implements IMC {

    private static final long serialVersionUID = 1L;

    /**
     * The map is static, but an instance initializer fills it, so it stays empty until the first
     * instance is built; each later construction puts the same five entries again.
     */
    private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();
    {
        attributeToPosMapper.put("PdhToTdmHier", new Integer(0) );
        attributeToPosMapper.put("PdhToTdmFlat", new Integer(1) );
        attributeToPosMapper.put("PdhToTdmFlatAndBitpipeToPtp", new Integer(2) );
        attributeToPosMapper.put("PdhToTdmAndSDHToSFP", new Integer(3) );
        attributeToPosMapper.put("PdhToTdmAndSDHToPtp", new Integer(4) );
    }

    public TermInterfacesCapability(MBeanInfo info) {
        super(info);
    }


    @Override
    public AttributeList getAttributes(String[] args) {
        // The bits are read for this bean's own id on every call, so each result reflects the
        // current attribute value.
        ByteArray bits = (ByteArray)resourceGetAttribute(getId(), "TermInterfacesCapabilityBits");
        AttributeList result = BitsWrap.getBits(args, bits, attributeToPosMapper);
        return result;
    }

}
