/*
 * Declares a table MBean type that inherits attribute-group providing and adds no members.
 */
package com.ericsson.mlne.im.fa.dcn.interfaces;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

public interface OSPFAreaConfigTableMbean
  extends IAttributeGroupProvider {}
