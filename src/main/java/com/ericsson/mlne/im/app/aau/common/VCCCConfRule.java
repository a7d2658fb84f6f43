/*
 * Controls which groups of the VC cross-connection form are visible for a managed object. It does
 * this by firing attribute-visibility events rather than changing the attribute list. evaluate
 * works only on an MOID source context, and with admin status 2 it shows just OutOfService and
 * stops. Otherwise MainGroup is shown only when some ATM child has a positive MaxActiveVpiBits and
 * TrafficDescritorsAvailable is true; when either check fails, NoResource is shown in its place.
 * Every path returns null.
 */
package com.ericsson.mlne.im.app.aau.common;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class VCCCConfRule extends AbstractDefaultRule {

  private static Logger log = Logger.getLogger();
  private static final String ATTR_MAXACTIVEVPIBIT = "MaxActiveVpiBits";

  /**
   * @param sourceContext the source context or null if unknown
   * @param destinationContext serves as input and output in most cases
   * @param contextProvider to get any other contexts involved in the eval
   * @param userData any data needed by the rule
   * @return AttributeList the processed destination context, or null if input 
   * to be used as output
   */
  public AttributeList evaluate(Object sourceContext, AttributeList 
      destinationContext, IContextProvider contextProvider, Object userData) {
    MOID moid;
    MOIDList atmList = null;
    boolean amtAvailable = false;
    boolean trafficDescAvailable = false;
    // Any other or null source context ends the rule at once, with no visibility events fired.
    if (sourceContext instanceof MOID) {
      moid = (MOID) sourceContext;
      
    } else {
      return null;
    }
    
    AttributeVisibilityChangeEvent attributeVisibilityChangeEvent;
    try { 
      // Show only the out of service group when the admin status is 2
      AxxEnum adminStatus = (AxxEnum)MgtUtil.getInstance().getAttribute(moid, "AdminStatus");
      if(adminStatus.value() == 2){
        attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(moid, "MainGroup", null, false);
        firePropertyChange(attributeVisibilityChangeEvent);
        attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(moid, "OutOfService", null, true);
        firePropertyChange(attributeVisibilityChangeEvent);
        attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(moid, "NoResource", null, false);
        firePropertyChange(attributeVisibilityChangeEvent);
        return null;
      }
        // These events assume normal service. MainGroup and NoResource are set again below once
        // the resource checks finish, so only the OutOfService setting from here survives.
        attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(moid, "MainGroup", null, true);
        firePropertyChange(attributeVisibilityChangeEvent);
        attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(moid, "OutOfService", null, false);
        firePropertyChange(attributeVisibilityChangeEvent);
        attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(moid, "NoResource", null, false);
        firePropertyChange(attributeVisibilityChangeEvent);
      atmList = RelationSearchUtil.getChildren(moid, "com.ericsson.mlne.im.common.interfaces.ATM");
      if (atmList != null && atmList.size() > 0) {
        // Stops at the first ATM with a positive value: values 0, 0, 4 set amtAvailable on the
        // third child. No ATM children, or a null list, leave it false.
        for(int i = 0; i < atmList.size(); i++) {
          //get the value of MaxVpi 
          MOID atmMoid = atmList.get(i);
          Integer vciMaxValue = (Integer)MgtUtil.getInstance().getAttribute(atmMoid, ATTR_MAXACTIVEVPIBIT);          
          if(vciMaxValue > 0) {
            amtAvailable = true;
            break;
          }
        }
      }    
      trafficDescAvailable = ((Boolean)MgtUtil.getInstance().getAttribute(moid, "TrafficDescritorsAvailable")).booleanValue();
    }catch(Exception e) {
      log.error("Error is in VCCCConfRule",e);
    }
    // Both checks must pass. For example, an ATM with MaxActiveVpiBits 4 but
    // TrafficDescritorsAvailable false still hides MainGroup and shows NoResource.
    if(amtAvailable && trafficDescAvailable) {
      attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(moid, "MainGroup", null, true);
      firePropertyChange(attributeVisibilityChangeEvent);
      attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(moid, "NoResource", null, false);
      firePropertyChange(attributeVisibilityChangeEvent);
    }
    else {
      attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(moid, "MainGroup", null, false);
      firePropertyChange(attributeVisibilityChangeEvent);
      attributeVisibilityChangeEvent = new AttributeVisibilityChangeEvent(moid, "NoResource", null, true);
      firePropertyChange(attributeVisibilityChangeEvent);
    }
    return null;
  }
  
  /**
   * The destination attribute name
   */
  public String getDestinationAttributeName() {
    return "VCConfSideAATM";
  }

  /**
   * The source attribute names
   */
  public String[] getSourceAttributeNames() {
    return new String[]{ "VCConfSideAATM" };
  }
}
