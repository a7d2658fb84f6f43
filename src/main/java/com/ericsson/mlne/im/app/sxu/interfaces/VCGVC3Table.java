/*
 * Backs a VC-3 row by querying the Interface MBean on the same resource whose key ends with this
 * row's index. Moi, Moc and the cross-connect flag are taken from it. The query is repeated on
 * every getter call, and each getter yields null if no interface matches. Received signal label
 * and trail trace are constant false.
 */
package com.ericsson.mlne.im.app.sxu.interfaces;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class VCGVC3Table extends MrBean {
  private static final long serialVersionUID = 7343971116242849247L;

  public VCGVC3Table(MBeanInfo info) {
    super(info);
  }

  /**
   * "*:" + index accepts any key prefix. The first returned MOID wins, and null is returned when
   * the query finds nothing.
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
   * Three outcomes: null without a matching interface; false if ConfigVcgIfIndexIngress is not
   * above zero; otherwise the interface's IsCrossConnected attribute. For example, ingress 0 gives
   * false without reading that flag.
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
