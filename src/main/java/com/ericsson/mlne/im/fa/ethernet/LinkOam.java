/*
 * Reports and drives loopback for a link OAM object. It also reads the notification setting from
 * the matching LAN interface, which it finds through the management server.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.common.util.Util;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class LinkOam extends LinkOamSupport {
	private static final long serialVersionUID = -7875585676275519268L;

	/**
	 * Constructor
	 * 
	 * @param info
	 *            MBeanInfo for the resource type of the MrBean.
	 * 
	 */

	public LinkOam(MBeanInfo info) {
		super(info);
	}
	
    public AxxEnum getLoopBackStatus() {
    	Integer currentVal = (Integer) resource.getAttribute(moid, "LoopBackStatus");
        // A missing status reads as 1 instead of null.
        return new AxxEnum(currentVal == null ? 1 : currentVal, "OAM_LOOPBACK_STATUS");
    }

    public AxxEnum getLoopBackCmd() {
        return new AxxEnum(0, "OAM_LOOPBACK_CMD");
    }

    public AxxEnum getNotifications() {
    	AxxEnum result = null;
    	// The LAN interface is matched by an object id of "LAN:" plus this object's id, under the
    	// same resource id. With no match the method returns null, and with several matches only
    	// the first is used.
    	MOID lanSearchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.LanInterface",
    			                      "LAN:"+getId().getObjectId(),
    			                      resource.getRID());    	
    	MOIDList m = context.getManagementServer().queryMBeans(lanSearchMoid);
    	if(m != null && m.size() > 0 ) {
    		result = (AxxEnum)getAttribute(m.get(0), "Notifications");
    	}
        return result;
    }

    public void setLoopBackCmd(AxxEnum loopBackCmd) {
        resource.setAttribute(moid, "LoopBackCmd", loopBackCmd.getValue());
        try {
            // Every command write is followed by a wait of at least 500 ms before the call
            // returns. An interrupt ends the wait without being reported.
            Util.sleepAtLeast(500L);
        } catch (InterruptedException e) {
        }
    }
}
