/*
 * Exposes the supported modulation schemes, from Cqpsk to Qam16_4_AdMod, as named attributes
 * decoded from the ModulationBits byte array.
 */
package com.ericsson.mlne.im.app.rl.common;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

public class ModulationCapability extends MrBean implements IMC {

    private static final long serialVersionUID = 1598972392913952371L;

    private static final String ATTR_MODULATION_BITS = "ModulationBits"; //$NON-NLS-1$

    /**
     * Positions follow the bit layout, not the order of the names: Qam128 sits at 2, while Qam32
     * and Qam64 sit at 3 and 4. Every constructor call puts these entries into this shared map
     * again.
     */
    private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

    public ModulationCapability(MBeanInfo info) {
        super(info);
        attributeToPosMapper.put("Cqpsk", 0);
        attributeToPosMapper.put("Qam16", 1);
        attributeToPosMapper.put("Qam128", 2);
        attributeToPosMapper.put("Qam32", 3);
        attributeToPosMapper.put("Qam64", 4);
        attributeToPosMapper.put("Qam4", 5);
        attributeToPosMapper.put("Qam16_4_AdMod", 6);
    }

    @Override
    public AttributeList getAttributes(String[] attrs) {
        ByteArray cap = (ByteArray) resourceGetAttribute(this.getId(), ATTR_MODULATION_BITS);
        if (cap != null) {
            return BitsWrap.getBits(attrs, cap, attributeToPosMapper);
        } else {
            // Null bits give an empty list rather than null.
            return new AttributeList(); // TODO: report to error handler?
        }
    }

}
