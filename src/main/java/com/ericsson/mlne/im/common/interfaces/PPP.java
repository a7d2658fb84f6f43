/*
 * Wraps a PPP interface: it reads and writes the IP address together with the Numbered flag,
 * reports link speed converted from bit to kbit, and resolves references to the related MLPPP
 * objects through MLPPPUtil.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.common.util.ValueConverter;
import com.ericsson.mlne.im.fa.dcn.MLPPPUtil;

import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;

/**
 * PPP interface
 */
public class PPP extends Interface {

    private static final long serialVersionUID = -4072605912823155125L;
    private static final IPAddress ZERO_IP = new IPAddress("0.0.0.0");
    private static final long NOT_USED_VALUE = 4294967295L;

    public PPP(MBeanInfo info) {
        super(info);
    }

    public IPAddress getIPAddress() {
        Object obj = resource.getAttribute(moid, "IPAddress");
        return (obj != null) ? (IPAddress) obj : new IPAddress();
    }

    public void setIPAddress(IPAddress ip) {
        if (ZERO_IP.equals(ip) || null == ip) {
        	resource.setAttribute(moid, "Numbered", new Integer(1));
            resource.setAttribute(moid, "IPAddress", ip);
        }
        else{
            resource.setAttribute(moid, "IPAddress", ip);        	
        	resource.setAttribute(moid, "Numbered", new Integer(2));
        }            
    }

    public Object getSpeed() {
        Object tmpSpeed = resource.getAttribute(moid, "Speed");
        // A Speed value that is not a Long counts as 0.
        long speed = (tmpSpeed instanceof Long) ? (Long) tmpSpeed : 0;

        // When Speed is at the 32-bit maximum, HighSpeed is used in Mbit instead: HighSpeed 100
        // gives 100000000 bit before the kbit conversion. A HighSpeed of 0 keeps the raw maximum.
        if (speed == NOT_USED_VALUE) {
            Object newSpeed = resource.getAttribute(moid, "HighSpeed");
            if ((newSpeed instanceof Long) && ((Long) newSpeed != 0)) {
                speed = (Long) newSpeed * 1000000;
            }
        }
        float convertedSpeed = ValueConverter.bitToKbitRounded(speed, 2);
        return ValueConverter.appendZeroForOneDecimalFloat(convertedSpeed);
    }

    /*
     * reference to mlppp related to this ppp
     */
    public AttRef getMLPPP() {
        return getMLPPPRef(false);
    }
    
    public AttRef getMLPPP_IPv6(){
        return getMLPPPRef(true);
    }
    
    private AttRef getMLPPPRef(boolean isML6PPP){
        // The flag is false for the plain MLPPP reference and true for the IPv6 one.
        return new AttRef(MLPPPUtil.getMlpppMoidFromPppMoid(isML6PPP, moid, resource, context));
    }
    
}
