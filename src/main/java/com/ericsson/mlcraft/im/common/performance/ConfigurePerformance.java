package com.ericsson.mlcraft.im.common.performance;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

/**
 * This class gives access to the the "ConfigurePerformance" moc.
  */
public class ConfigurePerformance extends MrBean {

  private static final long serialVersionUID = -5019124456844871606L;

  public ConfigurePerformance(MBeanInfo info) {
    super(info);
  }


  /**
 * Represent performance data capability.
 * @return  value of attribute
   */
  public Boolean getViewPerformance(){
     // The attribute is stored as an integer where 1 means enabled; the cast fails if another type
     // comes back.
     Integer val = (Integer) resource.getAttribute(moid, "ViewPerformance");
     // Any value other than 1, including null, reads as false.
     return Integer.valueOf(1).equals(val);
  }

  /**
   * Set the value of view performance attribute.
   * @param value value of attribute
   */
  public void setViewPerformance(Boolean value){
    // Encodes true as 1 and false as 2; a null value throws on unboxing.
    resource.setAttribute(moid, "ViewPerformance", new Integer(value.booleanValue() ? 1 : 2));
  }


}
