package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanInfo;

public class EplControlProtocolTable extends MrBean
{
    @SuppressWarnings("unused")
    private static final long serialVersionUID = -176523953934871249L;

    /**
     * A static map shared by all instances; it is refilled with the same entries by every
     * constructor call.
     */
    private static Map<Integer, String> PROTOCOL_NAME = new HashMap<Integer, String>();

    /**
     * Obtains the layer2 protocol name corresponding to the given index
     * 
     * @param protocolIndex
     *            the index
     * @return the name of the given protocol
     */
    public static String getLayer2ProtocolName(int protocolIndex)
    {
        // Returns null for unknown indexes, or if no instance has been built yet.
        return PROTOCOL_NAME.get(protocolIndex);
    }

    public EplControlProtocolTable(MBeanInfo info)
    {
        super(info);

        // Init layer 2 name list
        PROTOCOL_NAME.put(1, "Customer Bridge Protocol Data Unit (BPDU)");
        PROTOCOL_NAME.put(2, "MAC Pause");
        PROTOCOL_NAME.put(3, "Link Aggregation Control Protocol (LACP)");
        PROTOCOL_NAME.put(4, "Link Aggregation Marker Protocol (LAMP)");
        PROTOCOL_NAME.put(5, "Link OAM");
        PROTOCOL_NAME.put(6, "Reserved for future standard slow protocols");
        PROTOCOL_NAME.put(7, "802.1X Port Authentication");
        PROTOCOL_NAME.put(8, "Reserved for future standard bridge protocols");
        PROTOCOL_NAME.put(9, "All Bridges address");
        PROTOCOL_NAME.put(10, "GMRP");
        PROTOCOL_NAME.put(11, "GVRP");
        PROTOCOL_NAME.put(12, "Reverved for future standard GARP protocols");
        PROTOCOL_NAME.put(13, "Provider Bridge Protocol Data Unit (BPDU)");
        PROTOCOL_NAME.put(14, "Provider GVRP");
        PROTOCOL_NAME.put(15, "Link Layer Discovery Protocol");
        PROTOCOL_NAME.put(16, "Ethernet Synchronization Messaging Channel");
    }

    /**
     * Obtains the layer2 name of this Control Protocol
     * 
     * @return the layer2 name of this Control Protocol
     */
    public String getProtocolName()
    {
        String oid = moid.getObjectId().getId();
        // The protocol index is the last dot-separated part of the object id. For example "x.15"
        // maps to "Link Layer Discovery Protocol".
        Integer protocolIndex = Integer.parseInt(oid.substring(oid.lastIndexOf(".") + 1));
        return PROTOCOL_NAME.get(protocolIndex);
    }

    /**
     * Obtains the protocol disposition attribute
     * 
     * @return the protocol disposition attribute
     */
    public AxxEnum getProtocolDisposition()
    {
        // Get current disposition
        Integer disposition = (Integer) resource.getAttribute(moid, "ProtocolDisposition");
        // Get disposition enum constraint
        AxxEnum oldEnum = new AxxEnum(disposition.intValue(), "LAYER_2_CONTROL_PROTOCOL_DISPOSITION");
        // We know that the old is a AxxEnumConstraint
        AxxEnumConstraint newConstraint = (AxxEnumConstraint) oldEnum.getConstraint().clone();
        // Capability bit 0 allows choice 2 and bit 1 allows choice 3. Each choice is removed when
        // its bit is clear.
        ByteArray bits = (ByteArray) resourceGetAttribute(moid, "ProtocolCapability");

        // Value 4 is never offered
        newConstraint.removeValue(4);
        // Only the first byte of the capability value is examined.
        if (!BitsWrap.getBitValue(bits.byteValue(), 0))
        {
            newConstraint.removeValue(2);
        }
        if (!BitsWrap.getBitValue(bits.byteValue(), 1))
        {
            newConstraint.removeValue(3);
        }

        // The current value is kept even when the reduced constraint no longer offers it.
        return new AxxEnum(disposition.intValue(), newConstraint);
    }

    public void setProtocolDisposition(AxxEnum disposition)
    {
        resource.setAttribute(moid, "ProtocolDisposition", disposition.value());
    }

}
