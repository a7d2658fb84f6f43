/*
 * Plugin-unit module whose type is fixed in code rather than read from the device.
 */
package com.ericsson.mlne.im.app.rl.common.physical.rau;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.common.physical.Module;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 * RAU board - functionality.
 */
public class RAU_XF_MLE extends Module implements IMC
{

   private static final long serialVersionUID = -7892774811437963803L;

   public RAU_XF_MLE(MBeanInfo info)
   {
      super(info);
   }

   @Override
   public AxxEnum getType() {
      // Builds a new enum with value 39 of the PLUGIN_UNIT type on each call.
      return new AxxEnum(39, "PLUGIN_UNIT");
     }



}
