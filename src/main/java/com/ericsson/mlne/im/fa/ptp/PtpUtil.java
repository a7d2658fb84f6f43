/*
 * Static helpers that read attributes of PTP clock port table entries. The index and name lookups
 * build the entry's MOID from the index part and resource id of a given MOID, read one attribute
 * through MgtUtil, and log any failure so the caller gets a default instead. The encapsulation and
 * subnet helpers build the entry from a port index on the SNMP resource and let any exception
 * reach the caller. A separate helper turns a second count into readable text.
 */
package com.ericsson.mlne.im.fa.ptp;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.utils.IPUtil;

import java.util.concurrent.TimeUnit;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.StringUtil;
import no.dravivio.common.val.AxxString;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.InstanceNotFoundException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;

/**
 * 
 *
 * Util class for retrieving data for handling and for Gui components.
 * 
 */
public final class PtpUtil implements IMC{

    /**
     * Get PTP Clock Port index.
     * 
     * @param moid
     *            - MOID of managed resource.
     * @return If contains valid key or null.
     */
    public static String getClockPortIndex(final MOID moid) {
        // The clock port entry shares the index part and resource id of the given moid, so any
        // table row keyed the same way maps to its port.
        MOID clockPortMoid = new MOID("com.ericsson.mlne.im.fa.ptp.PtpClockPortTable", "xfPtpClockPortEntry:"
                + MOIDUtil.getIndexPart(moid), moid.getResourceId());
        // default
        String idx = null;

        // A missing entry is expected and logged only at debug, and other failures are logged as
        // errors; both leave idx null.
        try {
            idx = (String) MgtUtil.getInstance().getAttribute(clockPortMoid, "ClockPortIndex");
        } catch (InstanceNotFoundException ex) {
            Logger.getLogger().debug(ex);
        } catch (Exception e) {
            Logger.getLogger().error(e);
        }

        return idx;
    }

    /**
     * Get PTP Clock Port name.
     * 
     * @param moid
     *            - MOID of managed resource.
     * @return If contains valid key or empty string("").
     */
    public static String getClockPortName(final MOID moid) {
        MOID clockPortMoid = new MOID("com.ericsson.mlne.im.fa.ptp.PtpClockPortTable", "xfPtpClockPortEntry:"
                + MOIDUtil.getIndexPart(moid), moid.getResourceId());
        // default
        String name = "";
        // If the lookup fails or the attribute is null (value() then throws), the warning is
        // logged and "" is returned.
        try {
            name = ((AxxString) MgtUtil.getInstance().getAttribute(clockPortMoid, "ClockPortName")).value();
        } catch (InstanceNotFoundException ex) {
            Logger.getLogger().debug(ex);
        } catch (Exception e) {
            Logger.getLogger().warn(e);
        }

        return name;
    }
    
    /**
     * Input of zero or less gives the fixed zero text.
     */
    public static String secToWellFormated(long timeInSec) {
        final String zeroSec = "0 sec, 0 days 0 hours 0 min 0 sec";
        if (timeInSec > 0) {
            String template = "%d days %d hours %d min %d sec"; 
            long[] data = {0,0,0,0};         
            // Each unit subtracts the whole amount of the next larger unit. For 90061: days 1,
            // hours 25-24=1, minutes 1501-1500=1, seconds 90061-90060=1, giving "90061 sec, 1 days
            // 1 hours 1 min 1 sec".
            data[0] = TimeUnit.SECONDS.toDays(timeInSec);
            data[1] = TimeUnit.SECONDS.toHours(timeInSec) -
                TimeUnit.DAYS.toHours(data[0]);
            data[2] = TimeUnit.SECONDS.toMinutes(timeInSec) -
                TimeUnit.SECONDS.toHours(timeInSec)* 60;
            data[3] = timeInSec -
                TimeUnit.SECONDS.toMinutes(timeInSec)* 60;
            
            String resultStr = timeInSec + " sec, " + 
                  String.format(template, 
                                 data[0], 
                                 data[1],
                                 data[2],
                                 data[3]);
            return resultStr;
        } else {
            return zeroSec;
        }

    }
    
    public static int getClockPortEncapsulationType(String portIdx) {
        ManagedResource mr = SnmpUtil.getSnmpResource();
        // The entry name is the chopped class name, ':' and the port index, read from the SNMP
        // resource; lookup failures are not caught here.
        MOID _moid = new MOID("com.ericsson.mlne.im.fa.ptp.PtpClockPortTable", StringUtil.chopString("com.ericsson.mlne.im.fa.ptp.PtpClockPortTable")+":"+portIdx, mr.getRID());

        // The Integer result is unboxed, so a null attribute throws here.
        return((Integer)mr.getAttribute(_moid, "ClockPortEncapsulationType"));
    }
    
    /**
     * 
     * Check whether Master is in same subnet with related port. 
     * @param masterIP
     * @param portIdx
     * @return
     */
    public static boolean ifPortMasterSameSubnet(IPAddress masterIP, String portIdx) {
        ManagedResource mr = SnmpUtil.getSnmpResource();
        MOID _moid = new MOID("com.ericsson.mlne.im.fa.ptp.PtpClockPortTable", StringUtil.chopString("com.ericsson.mlne.im.fa.ptp.PtpClockPortTable")+":"+portIdx, mr.getRID());
        
        // Port address and mask come from the same entry, and the subnet test is left to IPUtil.
        IPAddress portIP = (IPAddress)mr.getAttribute(_moid, "ClockPortIpAddress");
        IPAddress mask = (IPAddress)mr.getAttribute(_moid, "ClockPortSubnetMask");

        return(IPUtil.isInputV4AddrInSpecAddrSubnet(masterIP, portIP, mask));
    }

}
