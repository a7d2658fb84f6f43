/*
 * Backs a VC-12 row by finding the Interface MBean on the same resource whose key ends in this
 * row's index. Moi, Moc and cross-connect state are then read from that MBean. Each getter runs
 * the query again and returns null when nothing matches. The two received-signal flags are fixed
 * values.
 */
package com.ericsson.mlne.im.app.sxu.interfaces;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class VCGVC12Table extends MrBean {

  private static final long serialVersionUID = 5904419030933045595L;

  public VCGVC12Table(MBeanInfo info) {
    super(info);
  }

  /**
   * The pattern "*:" + index matches any key prefix. Only the first match is used, and the result
   * is null when the list is empty.
   */
  private MOID getMBean() {
    String myIndex = (new Integer(getIndex())).toString();
    MOIDList ifList = context.getManagementServer().queryMBeans(new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "*:" + myIndex, context.getResource().getRID()));
    MOID vcMoid = null;
    if (ifList.size() > 0) {
      vcMoid = ifList.get(0);
    }

    return vcMoid;
  }

  public String getInterface() {
    MOID myMoid = getMBean();
    String moi = null;
    if (myMoid != null) {
      moi = (String) getAttribute(myMoid, "Moi");
    }
    return moi;
  }

  public String getType() {
    MOID myMoid = getMBean();
    String moc = null;
    if (myMoid != null) {
      moc = (String) getAttribute(myMoid, "Moc");
    }
    return moc;
  }

  /**
   * Returns null when no interface is found. Returns false when the ingress index is zero or
   * negative. Otherwise it returns the interface's own IsCrossConnected value; for example,
   * ingress 3 makes it read that attribute.
   */
  public Boolean getIsCrossConnected() {
    MOID myMoid = getMBean();
    Boolean isCrossConnected = null;
    if (myMoid != null) {
      isCrossConnected = false;

      Integer ingress = (Integer) getAttribute(myMoid, "ConfigVcgIfIndexIngress");

      if (ingress > 0) {
        isCrossConnected = (Boolean) getAttribute(myMoid, "IsCrossConnected");
      }
    }

    return isCrossConnected;
  }

  // These attributes are always reported as disabled.

  public Boolean getReceived_Signal_Label() {
    return false;
  }

  public Boolean getReceived_Trail_Trace() {
    return false;
  }

}
