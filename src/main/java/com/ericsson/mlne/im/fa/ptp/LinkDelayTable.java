/*
 * Bean for a PTP link delay row that builds its display name from the type and name attributes and
 * narrows the compensation mode choices by interface type.
 */
package com.ericsson.mlne.im.fa.ptp;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.MBeanInfo;

public class LinkDelayTable extends MrBean implements IMC {

  private static final long serialVersionUID = 4178655372194679756L;

  public LinkDelayTable(MBeanInfo mi) {
    super(mi);
  }

  public String getName() {
    return resource.getAttribute(moid, "Type") + " " + resource.getAttribute(moid, "Name");
  }

  public AxxEnum getCompensationMode() {
    AxxEnum compMode =  new AxxEnum(0, "PTP_LINK_DELAY_COMPENSATION_MODE");
    
    AxxEnumConstraint cons = (AxxEnumConstraint)compMode.getConstraint();
    String interfaceType = resource.getAttribute(moid, "Type").toString();
    // Types starting with LAN, in any letter case, keep only mode 0; every other type loses mode 0
    // and keeps the others.
    if(interfaceType.toUpperCase().startsWith("LAN")){
      cons.removeValues(new int[]{1,2});
    } else {
      cons.removeValue(0);
    }
    Object modeObj = resource.getAttribute(moid, "CompensationMode");
    // Only an Integer stored mode replaces the initial value 0.
    if(modeObj instanceof Integer){
      Integer intMode = (Integer)modeObj;
      compMode.setValue(intMode);
    }
    return compMode;
  }
}
