/*
 * Reads an Ethernet interface's attributes from the managed resource and answers questions about
 * it: whether performance monitoring and PM counters are supported, its speed in Mbit/s and
 * whether it is a LAN interface. The LAN check on the managed object class decides which variant
 * threshold applies to PM support.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.ValueConverter;
import com.ericsson.mlne.im.common.interfaces.Interface;
import com.ericsson.mlne.im.fa.ethernet_bridge.utils.EthernetQoSUtil;

import no.dravivio.common.msg.EnvironmentException;
import no.dravivio.common.val.ByteArray;
import no.dravivio.mgt.MBeanInfo;

public class EthernetInterface extends Interface {
    /**
     * Enum to define display conditions for menu items
     */
    protected enum EthIfMenuItemDisplayConditions {
        EMPTY,
        EXTENDED_BUFFER_SUPPORTED_ON_LAN,
        PQOS,
        LINK_OAM_SUPPORTED,
        CONFIG_MAC_WHITE_LISTS_MENU,
        CONFIG_INTERFACE_QOS_MENU,
        CONFIG_PORT_QOS_MENU;
    }

    private static final long serialVersionUID = 6948084051265112227L;

    private final static int ETHERNET_WAN_PM_SUPPORTED_FLAG = 6;
    private final static int ETHERNET_LAN_PM_SUPPORTED_FLAG = 16;
    private static final long NOT_USED_VALUE = 0xffffffffL;

    public EthernetInterface(MBeanInfo mbeanInfo) {
        super(mbeanInfo);
    }

    /**
     * LAN needs variant 16 or higher and any other interface needs 6 or higher, so variant 10
     * counts as supported only when the interface is not LAN.
     */
    public boolean getEthernetPmSupported() {
        if (getIsLAN()) {
            return getVariant() >= ETHERNET_LAN_PM_SUPPORTED_FLAG;
        } else {
            return getVariant() >= ETHERNET_WAN_PM_SUPPORTED_FLAG;
        }

    }

    /**
     * @return the ethernetPMCountersSupported
     */
    public boolean getEthernetPMCountersSupported() {
        // A failed read is logged and leaves this null, which is reported as unsupported rather
        // than thrown.
        ByteArray pmCountersCapability = null;
        try {
            pmCountersCapability = (ByteArray) resource.getAttribute(moid, "EthernetPMCountersSupported");
        } catch (EnvironmentException ee) {
            log.error(ee);
        }
        // Support is bit 2 of the capability's byte value, read through BitsWrap.
        boolean result = (pmCountersCapability == null) ? false : BitsWrap.getBitValue(pmCountersCapability.byteValue(),
                2);
        return result;
    }

    /**
     * Converts the speed to Mbit/s
     * 
     * @return the converted speed
     */
    public Object getSpeed() {
        Object tmpSpeed = resource.getAttribute(moid, "Speed");

        // Speed stays 0 when the attribute is missing or not a Long.
        long speed = 0;
        if (tmpSpeed instanceof Long) {
            speed = ((Long) tmpSpeed).longValue();
        }

        // If speed is not used then check for HighSpeed which should be set
        // instead
        if (speed == NOT_USED_VALUE) {
            Object newSpeed = resource.getAttribute(moid, "HighSpeed");
            if (newSpeed instanceof Long && ((Long) newSpeed) != 0) {
                // HighSpeed is scaled by 1,000,000 into the same unit as Speed, so 10000 becomes
                // 10,000,000,000; a zero HighSpeed leaves speed at 0xffffffff.
                speed = ((Long) newSpeed) * 1000000;
            }
        }

        // The second argument, 2, is passed to the Mbit rounding, and the result is then formatted
        // by appendZeroForOneDecimalFloat.
        float convertedSpeed = ValueConverter.bitToMbitRounded(speed, 2);

        return ValueConverter.appendZeroForOneDecimalFloat(convertedSpeed);
    }

    /**
     * Returns true if this is an ethernetLAN interface, otherwise false
     * 
     * @return true for a LAN interface
     */
    public boolean getIsLAN() {
        // Only an exact "LAN" managed object class counts as LAN.
        return getMoc().equals("LAN");
    }

    public Boolean getIsNewQoSMibSupported() {
        return EthernetQoSUtil.isNewQoSMibSupported();
    }

}
