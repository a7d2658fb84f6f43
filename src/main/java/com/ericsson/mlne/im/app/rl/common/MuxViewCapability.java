/*
 * Turns "MuxViewBits" for this bean's id into attributes for the requested view names, with
 * BitsWrap resolving each name through the map that the constructor fills.
 */
package com.ericsson.mlne.im.app.rl.common;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

public class MuxViewCapability extends MrBean implements IMC {

    private static final long serialVersionUID = 3494285720054258093L;

    /**
     * Static, so all instances read one map; each construction puts the same two keys again and
     * the map keeps two entries.
     */
    private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

    public MuxViewCapability(MBeanInfo info) {
        super(info);
        // Bit 0 marks the PDH view and bit 1 the flat view.
        attributeToPosMapper.put("PdhView", 0);
        attributeToPosMapper.put("FlatView", 1);
    }

    @Override
    public AttributeList getAttributes(String[] attrs) {
        ByteArray cap = (ByteArray) resourceGetAttribute(this.getId(), "MuxViewBits");
        // A null "MuxViewBits" value is passed on unchecked.
        return BitsWrap.getBits(attrs, cap, attributeToPosMapper);
    }

}
