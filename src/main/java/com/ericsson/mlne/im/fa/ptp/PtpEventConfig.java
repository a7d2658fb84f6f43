/*
 * Maps the event-enable flag of the PTP event configuration onto one bit of the target's
 * EventEnableBits attribute. A write reads the current bit array, changes only the bits named in
 * the request and writes the whole array back. A read fetches the array once, answers mapped names
 * from its bits and answers any other name through the ordinary attribute getter.
 */
package com.ericsson.mlne.im.fa.ptp;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.OperationException;

/**
 * This class is used to set/get the PTP Event configuration to/from target.
 *
 */
public class PtpEventConfig extends MrBean implements IMC
{
    private static final long serialVersionUID = -4477869283979942689L;

    /**
     * Constructor 
     * @param mbInfo
     */
    public PtpEventConfig(MBeanInfo mbInfo)
    {
        super(mbInfo);
    }

    /**
     * Set PTP Event attributes to target
     */
    @Override
    public AttributeList setAttributes(AttributeList attr)
            throws MBeanException, OperationException         
    {
        // Reading first keeps every bit not named in the request at its current value, because the
        // attribute is written back as a whole.
        ByteArray bits = (ByteArray) resource.getAttribute(getId(), "EventEnableBits");
        for (Attribute a : attr)
        {         
            String setterName = a.getName();         
            // Names not in the map, and values that are not Boolean, are skipped without error;
            // for example, SwitchParentClockEnable=true sets bit 0.
            if (PtpConstants.getPtpEventEnableToPosMapper().containsKey(setterName) && a.getValue() instanceof Boolean)                
            {
                BitsWrap.setBitValue(bits.byteValue(), PtpConstants.getPtpEventEnableToPosMapper().get(setterName), a.getBooleanValue());
            }
         }
         resource.setAttribute(getId(), "EventEnableBits", bits);
         // Returns null rather than a list of the applied attributes.
         return null;
    }

    
    /**
     * Get PTP Event attributes from target
     */
    @Override
    public AttributeList getAttributes(String[] attributes)
    {
        ByteArray bits = (ByteArray) resourceGetAttribute(getId(), "EventEnableBits");
        AttributeList result = new AttributeList();
        for (String attr : attributes)         
        {
            if (PtpConstants.getPtpEventEnableToPosMapper().containsKey(attr))
            {
                // All mapped names in one call are answered from the single value fetched before
                // the loop.
                result.add(new Attribute(attr, BitsWrap.getBitValue(bits.byteValue(), PtpConstants.getPtpEventEnableToPosMapper().get(attr).intValue())));
            } 
            else
            {
                result.add(new Attribute(attr, getAttribute(attr)));
            }
        } 
        return result;
    }

}
