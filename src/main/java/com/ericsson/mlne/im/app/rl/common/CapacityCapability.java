/*
 * Exposes capacity options as named boolean attributes decoded from a single CapacityBits byte
 * array. Each option name maps to a bit position from 1 to 25. getAttributes passes the requested
 * names, the raw bits and that map to BitsWrap.getBits. When the bits cannot be read, an empty
 * list is returned.
 */
package com.ericsson.mlne.im.app.rl.common;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

public class CapacityCapability extends MrBean {

    private static final long serialVersionUID = -7382316404386060243L;

    private static final String ATTR_CAPACITY_BITS = "CapacityBits"; //$NON-NLS-1$

    /**
     * Shared by all instances. Each constructor call puts the same name-to-position pairs again,
     * so the map ends up identical however many instances are built. No name uses position 0.
     */
    private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

    public CapacityCapability(MBeanInfo info) {
        super(info);
        attributeToPosMapper.put("TwoE1", new Integer(1));
        attributeToPosMapper.put("FourE1", new Integer(2));
        attributeToPosMapper.put("OneE2", new Integer(3));
        attributeToPosMapper.put("TwoE2", new Integer(4));

        attributeToPosMapper.put("OneE3oneE1", new Integer(5));

        attributeToPosMapper.put("TwoE3", new Integer(6));
        attributeToPosMapper.put("FourE3", new Integer(7));
        attributeToPosMapper.put("FourDS1", new Integer(8));
        attributeToPosMapper.put("EightDS1", new Integer(9));
        attributeToPosMapper.put("SixteenDS1", new Integer(10));
        attributeToPosMapper.put("SeventeenDS1", new Integer(11));
        attributeToPosMapper.put("OneSTM0", new Integer(12));
        attributeToPosMapper.put("OneSTM1oneE1", new Integer(13));
        attributeToPosMapper.put("ThritytwoDS1", new Integer(14));
        attributeToPosMapper.put("OneSTM1oneDS1", new Integer(15));
        attributeToPosMapper.put("OneSTM1oneE1at50Mhz", new Integer(16));
        attributeToPosMapper.put("TwentytwoE1", new Integer(17));
        attributeToPosMapper.put("ThirtyfiveE1", new Integer(18));
        attributeToPosMapper.put("FortysixE1", new Integer(19));
        attributeToPosMapper.put("SeventyFiveE1", new Integer(20));
        attributeToPosMapper.put("OneSTM1oneJ1", new Integer(21));
        attributeToPosMapper.put("SixtynineDS1", new Integer(22));
        attributeToPosMapper.put("EightyDS1", new Integer(23));
        attributeToPosMapper.put("OneStm1OneE1LH", new Integer(24)); 
        attributeToPosMapper.put("OneStm1OneDS1LH", new Integer(25));     
    }

    @Override
    public AttributeList getAttributes(String[] attrs) {

        // The bits are fetched on every call for this bean's own id.
        ByteArray cap = (ByteArray) resourceGetAttribute(this.getId(), ATTR_CAPACITY_BITS);
        if (cap != null) {
            return BitsWrap.getBits(attrs, cap, attributeToPosMapper);
        } else {
            // A null value yields an empty list rather than null, so callers can iterate the
            // result without a check.
            return new AttributeList(); // TODO: report to error handler?
        }
    }
}
