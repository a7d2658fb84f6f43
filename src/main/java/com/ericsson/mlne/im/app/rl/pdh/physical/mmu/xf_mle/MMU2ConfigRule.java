/*
 * A form rule triggered by TMUAmmSize that fires visibility events for warning components, based
 * on the TrafficCap, TMUAmmSize and warning-code attributes in the evaluated list; it never
 * returns changed attributes.
 */
package com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle;

import com.ericsson.mlcraft.IMC;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.DefaultCompositeRule;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class MMU2ConfigRule extends DefaultCompositeRule implements IMC
{
  /**
   * Returns null in every path. It does nothing when the list has no TrafficCap, and both event
   * steps run only when the form has no edited nodes, so pending edits stop warning updates.
   */
  public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData)
  {
    Attribute attrCap = list.getAttribute("TrafficCap");
    
    if (attrCap == null)
    { return null; }
    
    if (((AxxFormModel)callback).getEditedNodes().length == 0)
    {
      String cap = attrCap.getValue().toString();
      AxxEnum tmuAmmSize = (AxxEnum)list.getAttribute("TMUAmmSize").getValue();
      boolean visible  = false;
      // ProtectWarning shows only for a defined capacity with AMM size 4: "8 Mbit/s" with size 4
      // shows it, while "Not Defined" hides it.
      if(!cap.equals("Not Defined")  && tmuAmmSize.value() == 4)
      {  visible = true; }
      
      AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(sourceContext,"ProtectWarning",null, visible);
      firePropertyChange(event);
    }
    if (((AxxFormModel)callback).getEditedNodes().length == 0)
    {
      Attribute capWarning = list.getAttribute("ShowCapacityWarningText");
      Attribute protWarning = list.getAttribute("ShowProtectWarningText");
      
      // Codes 1 and 2 each show one protection warning and hide the other; any other code leaves
      // both as they were.
      if (protWarning.getValue() != null && protWarning.getIntValue() == 1)
      {
        ShowComponent("1plus1Warning", true, sourceContext, userData);
        ShowComponent("1plus0Warning", false, sourceContext, userData);
      }
      else if (protWarning.getValue() != null && protWarning.getIntValue() == 2)
      {
        ShowComponent("1plus0Warning", true, sourceContext, userData);
        ShowComponent("1plus1Warning", false, sourceContext, userData);
      }
      
      // Capacity codes 3 and 4 each show one warning; nothing in this method hides them again.
      if(capWarning.getValue() != null && capWarning. getIntValue() == 3)
      {  ShowComponent("MismachWarning", true, sourceContext, userData); }
      else if(capWarning.getValue() != null && capWarning. getIntValue() == 4)
      {  ShowComponent("Not34_2Warning", true, sourceContext, userData); }
    }
    return null;
  }
  
  public String[] getSourceAttributeNames()
  { return new String[] { "TMUAmmSize" }; }
  
  public String getDestinationAttributeName()
  { return "ProtectWarning"; }
  
  /**
   * Builds the same kind of event as the ProtectWarning step but attaches userData before firing.
   */
  private void ShowComponent(String attributeName, boolean visibility, Object sourceContext, Object userData)
  {
    AttributeVisibilityChangeEvent eventProtection = new AttributeVisibilityChangeEvent(sourceContext,attributeName,null,visibility);
    eventProtection.setUserData(userData);
    firePropertyChange(eventProtection);
  }
}
