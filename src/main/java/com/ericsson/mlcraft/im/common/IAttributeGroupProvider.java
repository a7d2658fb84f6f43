package com.ericsson.mlcraft.im.common;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;

import java.util.List;

import no.dravivio.mgt.MOID;

/**
 * A managed object that supplies the attribute groups of a form. The form's attribute group node
 * reaches it through an MBean proxy on the provider's MOID and asks it by group id for the title
 * and the fields.
 */
public interface IAttributeGroupProvider
{
  /**
   * @return the MOID of the managed object that provides the attribute groups
   */
  public MOID getProvider();

  /**
   * @param id the id of the attribute group
   * @return the fields of the attribute group, or null when the id is not known
   */
  public List<FieldInfo> getFieldInfo(String id);

  /**
   * @param id the id of the attribute group
   * @return the title of the attribute group, or null when it has none
   */
  public String getTitle(String id);
}
