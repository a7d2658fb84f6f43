/*
 * Gives the PPPCountersGroup template the received-direction counter attribute names, such as
 * InOctets and InError. It also appends an "Unknown Protocol" column after the parent's headers,
 * and after the parent's PPP and ML-PPP cells in each row.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;

import java.util.List;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class ReceivedPPPCountersGroup extends PPPCountersGroup {

  public ReceivedPPPCountersGroup(String id, String title, boolean isPPPCounter, boolean isIPv6Supported, MOIDList moids,
      MBeanContext context) {
    super(id, title, isPPPCounter, isIPv6Supported, moids, context);
  }

  @Override
  protected void resolveHeaderFieldInfo(List<FieldInfo> fieldInfo) {
    super.resolveHeaderFieldInfo(fieldInfo);

    // Added after the parent's headers so that it lines up with the cell each row appends last.
    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Unknown Protocol", headerOptions));
  }

  @Override
  protected String getOctetsAttrName() {
    return "InOctets";
  }

  @Override
  protected String getUnicastAttrName() {
    return "InUnicast";
  }

  @Override
  protected String getDiscardedAttrName() {
    return "InDiscarded";
  }

  @Override
  protected String getErrorAttrName() {
    return "InError";
  }

  @Override
  protected void resolvePPPContentFieldInfo(List<FieldInfo> fieldInfo, MOID pppMoid) {
    super.resolvePPPContentFieldInfo(fieldInfo, pppMoid);

    // For a PPP row, the extra cell reads InUnknownProtocol from the PPP itself.
    fieldInfo.add(
      new FieldInfo(FieldInfo.TEXT, null, pppMoid, "InUnknownProtocol", null, labelOptions, valueOptions)
    );
  }

  @Override
  protected void resolveMLPPPContentFieldInfo(List<FieldInfo> fieldInfo, MOID pppMoid) {
    super.resolveMLPPPContentFieldInfo(fieldInfo, pppMoid);

    // mlppp and ml6ppp are the parent's fields; a row of only the IPv6 bundle gets a "-" cell, as
    // the parent's counters do.
    if (mlppp != null) {
      // The IPv4 bundle takes precedence: its InUnknownProtocol is shown even when an IPv6 bundle
      // also exists, and with neither bundle no cell is added.
      fieldInfo.add(
        new FieldInfo(FieldInfo.TEXT, null, mlppp, "InUnknownProtocol", null, labelOptions, valueOptions)
      );
    } else if (ml6ppp != null) {
      fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "-", null, null, null, showLabelOptions, valueOptions));
    }
  }
}
