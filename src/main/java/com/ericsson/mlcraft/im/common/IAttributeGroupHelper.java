package com.ericsson.mlcraft.im.common;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;

import java.util.List;

/**
 * One attribute group that a managed object builds for a form: its id, its title and the fields
 * to show. An {@link IAttributeGroupProvider} hands the group's title and fields on to the form.
 */
public interface IAttributeGroupHelper
{
  /**
   * @return the id of the attribute group, as the form names it
   */
  public String getId();

  /**
   * @return the title of the attribute group, or null when it has none of its own
   */
  public String getTitle();

  /**
   * Builds the fields of the attribute group from the current state of the managed objects.
   *
   * @return the fields, in the order they are laid out
   */
  public List<FieldInfo> getFieldInfo();
}
