package com.ericsson.mlne.im.fa.ethernet_bridge;

import no.dravivio.im.common.MacAddress;
import no.dravivio.mgt.DefaultDynamicMBean;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

/**
 * The static unicast forwarding filter class.
 */
public class CreateStaticUnicastForwardingFilter extends DefaultDynamicMBean {
    private static final long serialVersionUID = 1L;

    public CreateStaticUnicastForwardingFilter(MBeanInfo info) {
    	super(info);
    }

    public Integer getVlanId() {
    	// The first index part of the row MOID is the VLAN id.
    	String vlanId = resolveIndex(1, 1);
    	return Integer.parseInt(vlanId);
    }
    
    public MacAddress getMacAddress() {
    	// MOID index positions 2 to 7 hold the six MAC bytes as dotted decimals, which are
    	// converted to colon-separated two-digit hex. Example: "0.26.255.1.2.3" becomes
    	// "00:1a:ff:01:02:03".
    	String macAddress = resolveIndex(2, 7);
    	String[] macs = macAddress.split("\\.");
    	StringBuffer sb = new StringBuffer();
    	for(int i = 0; i < macs.length; i++) {
    		String hex = Integer.toHexString(Integer.parseInt(macs[i]));
    		// Left-pads to two hex digits so that single-digit bytes keep their leading zero.
    		hex = "00".substring(0, 2-hex.length()) + hex;
    		sb.append(hex);
    		if(i + 1 != macs.length) {
    			sb.append(":");
    		}
    	}
    	return new MacAddress(sb.toString());
    }
    
    public Integer getReceivePort() {
    	// The eighth index part is the receive port.
    	String recievePort = resolveIndex(8, 8);
    	return Integer.parseInt(recievePort);
    }
    
    /**
     * Cut index.
     * 
     * @param start
     * 		-- The start position of the need index
     * @param stop
     * 		-- The stop position of the need index
     * @return the index part of this row's MOID between start and stop
     */
    private String resolveIndex(int start, int stop) {
    	MOID row = getId();
    	return MOIDUtil.getIndexPart(row, start, stop);
    }
}
