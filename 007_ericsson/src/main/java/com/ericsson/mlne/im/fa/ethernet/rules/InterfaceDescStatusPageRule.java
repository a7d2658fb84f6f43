/*
 * Decides whether the LanInterfaceDesc and WanInterfaceDesc attributes are visible on an interface
 * status page. The interface's Variant attribute is read through MgtUtil and compared with one of
 * two version thresholds, chosen by whether the interface is a LAN one. At or above the threshold
 * both attributes are shown, and below it both are hidden.
 */
package com.ericsson.mlne.im.fa.ethernet.rules;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class InterfaceDescStatusPageRule extends InterfaceDescRule {
  // Shows or hides the interface description attributes depending on the
  // interface type and variant

  @Override
  public AttributeList evaluate(
      Object sourceContext,
      AttributeList list,
      IContextProvider callback,
      Object userData) {
    
    // A failed Variant read yields 0 here, so it goes through the same threshold comparison as a
    // low variant would.
    int swVersion = getInterfaceVersion(sourceContext);
    
    boolean isLAN = this.ifLANInterface(sourceContext);
    
    if(isLAN){
      if(swVersion >= VERSION_44FP_AFTERWARDS_LANVARIANT){
        this.showAttributes(sourceContext, new String[]{ "LanInterfaceDesc"});
        this.showAttributes(sourceContext, new String[]{ "WanInterfaceDesc"});
      }
      else{
        this.hideAttributes(sourceContext, new String[]{ "LanInterfaceDesc"});
        this.hideAttributes(sourceContext, new String[]{ "WanInterfaceDesc"});
      }
    }
    else{
      if(swVersion >= VERSION_44FP_AFTERWARDS_WANVARIANT){
        this.showAttributes(sourceContext, new String[]{ "LanInterfaceDesc"});
        this.showAttributes(sourceContext, new String[]{ "WanInterfaceDesc"});
      }
      else{
        this.hideAttributes(sourceContext, new String[]{ "LanInterfaceDesc"});
        this.hideAttributes(sourceContext, new String[]{ "WanInterfaceDesc"});
      }
    }
    
    // The rule acts only by showing or hiding attributes, and it returns no changed attribute
    // list.
    return null;
  }

  protected int getInterfaceVersion(Object sourceContext){
    int interfaceVariant = 0;
    // The source context must be a MOID, because this cast is not covered by the catch; only
    // failures of the attribute read are logged and leave the variant at 0.
    MOID interfaceMoid = (MOID)sourceContext;
    try{
      interfaceVariant = 
        (Integer) MgtUtil.getInstance().getAttribute(interfaceMoid, "Variant");
    }
    catch (Exception e){
      Logger.getLogger().error(e);
    }
    
    return interfaceVariant;
  }

  @Override
  public String getDestinationAttributeName() {
    return "EthernetPmSupported";
  }

  @Override
  public String[] getSourceAttributeNames() {
    return new String[] {"EthernetPmSupported"};
  }
  
}
