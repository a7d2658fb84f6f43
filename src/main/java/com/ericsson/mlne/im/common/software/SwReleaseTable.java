/*
 * Managed-resource bean that adds nothing to MrBean; its constructor only passes the MBeanInfo on.
 */
package com.ericsson.mlne.im.common.software;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class SwReleaseTable extends MrBean implements IMC
{
  private static final long serialVersionUID = 1L;

  public SwReleaseTable(MBeanInfo object)
  {
    super(object);
  }
}
