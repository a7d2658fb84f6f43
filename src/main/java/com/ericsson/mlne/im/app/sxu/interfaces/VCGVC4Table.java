/*
 * Backs a VC-4 row by locating the Interface MBean on the same resource whose key ends with this
 * row's index. Moi, Moc and cross-connect status are read from that MBean. Every getter repeats
 * the lookup and returns null when no interface matches. Two received-signal attributes are
 * hard-wired to false.
 */
package com.ericsson.mlne.im.app.sxu.interfaces;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class VCGVC4Table extends MrBean {

  private static final long serialVersionUID = -6456201417414252110L;

  public VCGVC4Table(MBeanInfo info) {
    super(info);
  }

  /**
   * The "*:" + index pattern ignores the key prefix. The first match is returned, and null is
   * returned for an empty result.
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
   * Returns null if no interface exists for this index. Returns false if the ingress index is zero
   * or less. Otherwise it returns the interface's IsCrossConnected attribute, so ingress 5 leads
   * to reading that attribute.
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
