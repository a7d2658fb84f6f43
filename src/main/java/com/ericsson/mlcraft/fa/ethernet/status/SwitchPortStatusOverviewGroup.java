/*
 * Switch port table variant whose port column reads the Label attribute directly and shows it as a
 * left-aligned label, keeping every other column of the parent's rows. It also offers a centered
 * label builder for interface names.
 */
package com.ericsson.mlcraft.fa.ethernet.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class SwitchPortStatusOverviewGroup extends SwitchPortStatusGroup {

  public SwitchPortStatusOverviewGroup(String id, MOIDList moids, MBeanContext context) {
    super(id, moids, context);
  }

  @Override
  protected FieldInfo getPortField(MOID moid) {
    // The field is created before the read, so a failed or null Label still returns an empty label
    // and keeps the row's column count.
    FieldInfo fieldInfo = new FieldInfo(FieldInfo.LABEL);
    String label = null;
    try {
      label = (String) context.getManagementServer().getAttribute(moid, "Label");
    } catch (OperationException e) {
      log.error(e);
    } catch (MBeanException e) {
      log.error(e);
    }
    if (label != null) {
      fieldInfo.setAttribute("text", label);
      fieldInfo.setAttribute("labelalign", "left");
    }
    return fieldInfo;
  }

  /**
   * A null name gives an empty label rather than null, so the caller always gets a cell to add.
   */
  protected FieldInfo getInterfaceField(String interfaceName, MOID interfaceMoid) {
    FieldInfo interfaceField = new FieldInfo(FieldInfo.LABEL);
    if (null != interfaceName) {
      interfaceField.setAttribute("text", interfaceName);
      interfaceField.setAttribute("labelalign", "center");
    }
    return interfaceField;
  }
}
