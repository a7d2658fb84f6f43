/*
 * Builds a WAN interface status table whose columns depend on one flag, set only when auto switch
 * port assignment is supported on an ML66xx node. With the flag, each row shows interface, admin
 * status, oper status, LAG, port role, speed and description. Without it, each row shows
 * interface, oper status and description, padded with four blanks. Both layouts give seven cells
 * in the header and in every row: a blank plus six labels, or a blank, two labels and four blanks.
 */
package com.ericsson.mlcraft.fa.ethernet.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.common.ethernet.IEthernetLang;
import com.ericsson.mlcraft.common.status.ICommonStatusLang;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * WanInterfaceStatusGroup
 */
public class WanInterfaceStatusGroup extends EthernetAttributeGroup implements ICommonStatusLang, IEthernetLang {

  /**
   * The port role is read through the WanStatusAndConfig sub-object, and not from the interface
   * itself.
   */
  private final String ATTR_WAN_STATUS_AND_CONFIG_PORT_ROLE   = "WanStatusAndConfig.PortRole";
  /**
   * Constructor
   * 
   * @param id
   * @param moids
   * @param context
   */
  public WanInterfaceStatusGroup(String id, final MOIDList moids, MBeanContext context) {
    super(id, null, moids, context);
  }

  /**
   * Populates the header fields and one row of fields per WAN interface
   * 
   * @param fieldInfo
   */
  protected void addFieldInfo(List<FieldInfo> fieldInfo) {
    // Both checks run on every call, even when there are no MOIDs to show.
    boolean isAutoSwPortAssignmentSupported = EthernetUtil.isAutoSwPortAssignmentSupported();
    boolean isML66xx = MLNEUtil.isML66xx();
    boolean hasAdditionalStatus = isAutoSwPortAssignmentSupported && isML66xx;
    if (!moids.isEmpty()) {
      LabelOptions headerOptions = new LabelOptions(true, 2, 1d, null);
      fieldInfo.add(new FieldInfo(FieldInfo.SPACE));

      if (hasAdditionalStatus) {
        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.ADMIN_STATUS_WIDE", headerOptions));
      }
      fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.OPER_STATUS_WIDE", headerOptions));
      if (hasAdditionalStatus) {
        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$ETHERNET.COMMON_LAG_LABEL", headerOptions));
        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$ETHERNET.COMMON_PORT_ROLE_LABEL_AUTO_SWPORT_ASSIGN", headerOptions));
        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.SPEEDMBIT", headerOptions));
      }
      fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$ETHERNET.ETHERNET_DESC", headerOptions));
      // The four blanks make the short layout as wide as the seven-cell header of the extended
      // one.
      if (!hasAdditionalStatus) {
        fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
        fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
        fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
        fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
      }
      sortAlphaNumeric(moids);

      for (MOID moid : moids) {
        try {
          String lagName = "";
          if (hasAdditionalStatus) {
            // The LAG name is read before any field of the row is added, so a failure here drops
            // the whole row. A failure after the first cell leaves that row short.
            lagName = (String) MgtUtil.getInstance().getAttribute(moid, "WanStatusAndConfig.EthernetSwitchPort.SwitchPortsConfigAndStatus.LagName");
            // A "-" from the device means no LAG and is shown as an empty cell.
            if ("-".equals(lagName)) {
              lagName = "";
            }
          }
          fieldInfo.add(createAttributeField(moid, "MocMoi"));
          if (hasAdditionalStatus) {
            fieldInfo.add(createAttributeField(moid, "AdminStatus", false));
          }
          fieldInfo.add(createAttributeField(moid, "OperStatus", false));
          if (hasAdditionalStatus) {
            // The LAG name is shown as a plain label with LABEL_OPTION, unlike the other cells,
            // which are built by createAttributeField.
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, lagName, LABEL_OPTION));
            fieldInfo.add(createAttributeField(moid, ATTR_WAN_STATUS_AND_CONFIG_PORT_ROLE, false));
            fieldInfo.add(createAttributeField(moid, "Speed", false));
          }
          fieldInfo.add(createAttributeField(moid, "AliasName", false));
          if (!hasAdditionalStatus) {
            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
          }
        } catch (Exception e) {
          // Errors are only logged, so the table is still built from whatever rows succeeded.
          log.error(e);
        }
      }
    }
  }
}
