/*
 * Registers the Chassis and MLPOD classes for instance loading and adds MLPOD to mocToClass under
 * its full class name.
 */
package com.ericsson.mlcraft.barebone.discovery;

public class POD_ChassisInstanceLoader extends ChassisInstanceLoader{
  protected void init() {
    registerPattern("com.ericsson.mlne.im.barebone.chassis.Chassis");
    registerPattern("com.ericsson.mlne.im.barebone.chassis.MLPOD");
    mocToClass.put("MLPOD", "com.ericsson.mlne.im.barebone.chassis.MLPOD");
  }
}
