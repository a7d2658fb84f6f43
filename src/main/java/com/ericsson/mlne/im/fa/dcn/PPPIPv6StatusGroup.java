/*
 * Adapts the PPP status table to the IPv6 ML-PPP bundle. Returning true from isML6PPP points every
 * inherited ML-PPP lookup at the IPv6 bundle, including the sort key, the bundle status and the
 * remote address check. The overrides relabel the headers and read LinkLocalAddress as the remote
 * address.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;

import java.util.List;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class PPPIPv6StatusGroup extends PPPStatusGroup {
  public PPPIPv6StatusGroup(String id, String title, MOIDList moids, MBeanContext context) {
    super(id, title, moids, context);
  }

  @Override
  protected String getMLPPPNameColumnHeader() {
    return "IPv6 ML-PPP Name";
  }

  @Override
  protected String getRemoteIpAddressColumnHeader() {
    return "Remote Link-Local Address";
  }

  @Override
  protected void addMLPPPNameColumnContent(List<FieldInfo> fieldInfo, MOID pppMoid) {
    // The parent shows a fixed label of the bundle's Moi; here the name cell is a TEXT field on
    // the IPv6 bundle's DisplayName. With no IPv6 bundle a "-" label still fills the cell, so the
    // row keeps its eight cells.
    MOID mLPPP = MLPPPUtil.getMlpppMoid(pppMoid, isML6PPP(), context);

    if (mLPPP != null) {
      fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, mLPPP, "DisplayName", null, labelOptions, valueOptions));
    } else {
      fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "-", mLPPP, null, null, showLabelOptions, valueOptions));
    }
  }

  @Override
  protected String getMLPPPStatusColumnHeader() {
    return "IPv6 ML-PPP Status";
  }

  @Override
  protected String getRemoteIpAddressAttributeName() {
    return "LinkLocalAddress";
  }

  @Override
  protected boolean isML6PPP() {
    return true;
  }
}
