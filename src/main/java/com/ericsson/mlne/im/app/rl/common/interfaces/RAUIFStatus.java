/*
 * Exposes the RxLoop and IFLoop flags as named attributes decoded from bit positions 0 and 1 of
 * the resource's RAUIFStatusBits array, using the same BitsWrap conversion and XF_SEVERITY type as
 * RAUIFAlarms.
 */
package com.ericsson.mlne.im.app.rl.common.interfaces;

import com.ericsson.mlcraft.common.util.BitsWrap;

import java.util.HashMap;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.DefaultDynamicMBean;
import no.dravivio.mgt.MBeanInfo;

/**
 * Class for managing RAU IF status
 * 
 */
public class RAUIFStatus extends DefaultDynamicMBean {

    private static final long serialVersionUID = -5276006901771832365L;
    private static final String ATTR_RAUIF_STATUS_BITS = "RAUIFStatusBits";
    /**
     * Static and shared by all instances; it is empty until the first constructor runs, and each
     * later constructor re-puts the same two entries.
     */
    private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

    public RAUIFStatus(MBeanInfo infoLevel) {
        super(infoLevel);
        attributeToPosMapper.put("RxLoop", new Integer(0));
        attributeToPosMapper.put("IFLoop", new Integer(1));
    }

    @Override
    public Object getAttribute(String id) {	    
        AttributeList attrList = getAttributes(new String[] {id});
        return (attrList.getValue(id));

    }

    @Override
    public AttributeList getAttributes(String[] attributes) {
        ByteArray bits = (ByteArray)resourceGetAttribute(getId(), ATTR_RAUIF_STATUS_BITS);
        AttributeList result = BitsWrap.getSeveritiesfromBits(attributes, bits, attributeToPosMapper, "XF_SEVERITY");

        return (result);
    }
}
