/*
 * Interface bean for a PDH IME that provides an attribute group for IM link details and derives
 * two display values. For the details group id, it builds an ImLinkStatusGroup from the X1
 * children found under this object, then returns that group's fields or title; other ids give
 * null. The notification summary combines the Notifications attribute with three alarm-enable
 * attributes. The speed reading falls back to HighSpeed when Speed sits at its 32-bit maximum.
 */
package com.ericsson.mlne.im.fa.ethernet_im;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.ValueConverter;
import com.ericsson.mlcraft.fa.ethernet_im.status.ImLinkStatusGroup;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.im.common.interfaces.Interface;

import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class PdhIme extends Interface implements IAttributeGroupProvider {

    private static final String IM_LINK_DETAILS_GROUP = "IM_LINK_DETAILS_GROUP";
    private static final String PDHIME_STATUS_AND_CONFIG = "PdhImeStatusAndConfig";

    private static final long serialVersionUID = -4127365863074363238L;
    /**
     * Largest unsigned 32-bit value; a Speed equal to it makes getSpeed read HighSpeed instead.
     */
    private static final long NOT_USED_VALUE   = 0xFFFFFFFFL;
    
    /**
     * Replaced on every request for the details group id, so each field or title request rebuilds
     * it from the current children.
     */
    IAttributeGroupHelper imLinkStatusGroup = null;    
    
    public PdhIme(MBeanInfo info) {
        super(info);
    }           
     
    /**
     * Returns null for any id other than the details group.
     */
    public List<FieldInfo> getFieldInfo(String id) {
        initStatusGroup(id);
        if (id.equals(IM_LINK_DETAILS_GROUP)) {
            return imLinkStatusGroup.getFieldInfo();
        } else
        return null;
    }

    public String getTitle(String id) {
        initStatusGroup(id);
        if (id.equals(IM_LINK_DETAILS_GROUP)) {
            return imLinkStatusGroup.getTitle();
        } else
        return null;
    }
    
    /**
     * For the details id, looks up the X1 children and rebuilds the group; other ids leave the
     * previous group in place.
     */
    synchronized private void initStatusGroup(String id) {
        MOIDList m = null;
    
        if (id.equals(IM_LINK_DETAILS_GROUP)) {      
            m = getImLinks();
            imLinkStatusGroup = new ImLinkStatusGroup(id, moid, m, getContext());
        }
    }
  
    public MOID getProvider() {
        return moid;
    }
    
    private MOIDList getImLinks() {
        
        MOIDList ret = null;        
       
        String[]  toClasses = new String[]{"com.ericsson.mlne.im.common.interfaces.X1"};
        // Limits the search to children of the X1 class, relative to this object's MOID.
        ret = RelationSearchUtil.getChildren(moid, toClasses, 3);
        
        return ret;
    }
    
    public AxxEnum getNotificationsSummary() {
        Object o = getAttribute("Notifications");
        AxxEnum notif = null;
        
        if (o instanceof AxxEnum) {
        	notif = (AxxEnum) o;

        	/* If at least one of the alarm enables is disabled,
        	 * the summary reports the disabled state. */
        	boolean isAlarmDisabled = false;

        	// An enable that is missing or is not an AxxEnum is ignored, not counted as disabled;
        	// any enable value other than 1 counts as disabled.
        	Object oDegradedService = getAttribute("PdhImeStatusAndConfig.DegradedServiceAlarmEnable");
        	if (oDegradedService instanceof AxxEnum) {
        		AxxEnum degradedService = (AxxEnum) oDegradedService;
        		isAlarmDisabled = isAlarmDisabled || (degradedService.value() != 1);
        	}

        	Object oKeepAlive = getAttribute("PdhImeStatusAndConfig.KeepAliveAlarmEnable");
        	if (oKeepAlive instanceof AxxEnum) {
        		AxxEnum keepAlive = (AxxEnum) oKeepAlive;
        		isAlarmDisabled = isAlarmDisabled || (keepAlive.value() != 1);
        	}

        	Object oLinkDown = getAttribute("PdhImeStatusAndConfig.LinkDownAlarmEnable");
        	if(oLinkDown instanceof AxxEnum) {
        		AxxEnum linkDown = (AxxEnum) oLinkDown;
        		isAlarmDisabled = isAlarmDisabled || (linkDown.value() != 1);
        	}

        	// Notifications 1 gives 2 if any enable counted as disabled, otherwise 0.
        	// Notifications 2 gives 1. Any other value, or a Notifications that is not an enum,
        	// gives 99.
        	if (notif.value() == 1) {
        		return new AxxEnum(isAlarmDisabled ? 2 : 0, "NOTIF_SUMMARY");

        	} else if (notif.value() == 2) {
        		return new AxxEnum(1, "NOTIF_SUMMARY");

        	} else {
        		Logger.getLogger().debug("Undefined value");
        		return new AxxEnum(99, "NOTIF_SUMMARY");
        	}
        }
        return new AxxEnum(99, "NOTIF_SUMMARY");
    }
    
    public Object getSpeed() {
        // A Speed that is missing or not a Long counts as 0.
        Object tmpSpeed = resource.getAttribute(moid, "Speed");
        long speed = tmpSpeed instanceof Long ? ((Long)tmpSpeed).longValue() : 0;

        // Speed saturated at its maximum: use HighSpeed (in Mbit/s) instead
        if (speed == NOT_USED_VALUE) {
            Object newSpeed = resource.getAttribute(moid, "HighSpeed");                        
            
            // A HighSpeed that is zero or not a Long leaves the saturated Speed in place.
            // Otherwise it is scaled to bits, so HighSpeed 10000 gives 10,000,000,000 before
            // conversion.
            if ((newSpeed instanceof Long && ((Long) newSpeed).longValue() != 0)) {
            	speed = ((Long)newSpeed) * 1000000l;
            }
        }
        float convertedSpeed = ValueConverter.bitToMbitRounded(speed, 2);
        return ValueConverter.appendZeroForOneDecimalFloat(convertedSpeed);
    }
    

}
