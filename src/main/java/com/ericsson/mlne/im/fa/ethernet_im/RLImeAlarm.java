/*
 * Serves RL-IME alarm severities decoded from the IMGroupStatusBits byte array. Each alarm name is
 * mapped to a bit position in a static table that every instance shares. getAttributes passes the
 * requested names, the bits and that table to BitsWrap, which returns MLCRAFT_SEVERITY values.
 * getAttribute sends a single name through the same path.
 */
package com.ericsson.mlne.im.fa.ethernet_im;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

/**
 * The RLImeAlarm class is the alarm status class for RL IMEs.
 */
public class RLImeAlarm
extends MrBean
{

	private static final long serialVersionUID = -7263678035843893905L;
	/* Object attributes ------------------------------------------------------*/
	private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();
    
    /* Constructors -----------------------------------------------------------*/

    /**
     * Creates a new RLImeAlarm.
     * @param info The bean info.
     */
    public RLImeAlarm(MBeanInfo info) {
    	super(info);
    	// Positions 0 to 4 in IMGroupStatusBits; each construction puts the same pairs again, so
    	// the shared table does not change.
    	attributeToPosMapper.put("DegradedService", new Integer(0));
    	attributeToPosMapper.put("NoTraffic", new Integer(1));
    	attributeToPosMapper.put("ReassemblyFailure", new Integer(2));
    	attributeToPosMapper.put("Oversubscription", new Integer(3));
    	attributeToPosMapper.put("LLUnableToProtect", new Integer(4));
    }
    
    @Override
    public Object getAttribute(String name)
    {
    	AttributeList list = getAttributes(new String[] {name});
		return list.getValue(name);
    }

    @Override
    public AttributeList getAttributes(String[] attributes)
    {

    	// The bits are read once per call, so every name in a multi-attribute request is decoded
    	// from the same snapshot.
    	ByteArray bits = (ByteArray)resourceGetAttribute(getId(), "IMGroupStatusBits");
    	
    	AttributeList result  = BitsWrap.getSeveritiesfromBits(attributes, bits, attributeToPosMapper, "MLCRAFT_SEVERITY");

    	return result;
    }

}
