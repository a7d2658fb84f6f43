/*
 * Exposes spectrum efficiency class support as named attributes that BitsWrap.getBits decodes from
 * one raw capability byte array. The bit positions live in a static map shared by all instances.
 * Each constructor re-registers the same eight names against bits 0 to 7, so repeated construction
 * overwrites them with identical values. getAttributes reads the raw bits through
 * resourceGetAttribute for this bean's id on each call, and passes the map along to build the
 * result list.
 */
package com.ericsson.mlne.im.app.rl.common;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

public class SpectrumEfficiencyClassCapability extends MrBean implements IMC {

    private static final long serialVersionUID = -8591679764951307457L;

    /**
     * Capabilities attribute containing spectrum efficiency class capability
     * bits.
     */
    private static final String ATTR_SPECTRUM_EFFICIENCY_CLASS_CAPABILITY_BITS = "SpectrumEfficiencyClassCapabilityBits";

    /**
     * Capability names associated with bit positions.
     */
    public static final java.util.HashMap<String, Integer> ATTRIBUTE_BIT_POSITIONS = new HashMap<String, Integer>();

    /**
     * Constructs new spectrum efficiency class capability.
     * 
     * @param mBeanInfo
     *            IM descriptor.
     */
    public SpectrumEfficiencyClassCapability(final MBeanInfo mBeanInfo) {
        super(mBeanInfo);
        // Initialize bit positions.
        ATTRIBUTE_BIT_POSITIONS.put("SEC2", new Integer(0));
        // For example, SEC5A maps to bit 4 and SEC6B to bit 7.
        ATTRIBUTE_BIT_POSITIONS.put("SEC3", new Integer(1));
        ATTRIBUTE_BIT_POSITIONS.put("SEC4L", new Integer(2));
        ATTRIBUTE_BIT_POSITIONS.put("SEC4H", new Integer(3));
        ATTRIBUTE_BIT_POSITIONS.put("SEC5A", new Integer(4));
        ATTRIBUTE_BIT_POSITIONS.put("SEC5B", new Integer(5));
        ATTRIBUTE_BIT_POSITIONS.put("SEC6A", new Integer(6));
        ATTRIBUTE_BIT_POSITIONS.put("SEC6B", new Integer(7));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AttributeList getAttributes(final String[] attributes) {
        // The bits are re-read on every call, and the requested attribute names are not passed on
        // to BitsWrap.
        ByteArray bits = (ByteArray) resourceGetAttribute(getId(), ATTR_SPECTRUM_EFFICIENCY_CLASS_CAPABILITY_BITS);
        AttributeList result = BitsWrap.getBits(bits, ATTRIBUTE_BIT_POSITIONS);
        return result;
    }

}
