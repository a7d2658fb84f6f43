/*
 * Exposes spanning-tree bridge settings as bean attributes. Timer values are stored at 100 times
 * the exposed value: reads divide by 100 and writes multiply by 100. The settable Bridge timers
 * are wrapped in step integers that carry a named constraint. The Ethernet object is found by
 * wildcard query and cached once found, and its BridgeVariant decides whether port MAC addresses
 * are supported. The root port is shown as a number, with a port label when one applies.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;
import com.ericsson.mlne.im.fa.ethernet.PortUtil;

import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class StpBridgeBase extends MrBean {
   private static final long serialVersionUID = 3735765903285941646L;
   /**
    * Lowest BridgeVariant value that reports port MAC support.
    */
   private static final int BRIDGE_VARIANT_MAC_SUPPORTED = 5;

   private MOID ethernetMoid;

   public StpBridgeBase(MBeanInfo info) {
      super(info);
   }

   private MOID getEthernetMoid() {
      // Only a found object is cached; a miss leaves the field null and the next call queries
      // again.
      if (ethernetMoid == null) {
         MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.Ethernet", "*", resource.getRID());
         MOIDList ethernetMoids = context.getManagementServer().queryMBeans(searchMoid);
         if (ethernetMoids.size() > 0) {
            ethernetMoid = ethernetMoids.get(0);
         }
      }
      
      return ethernetMoid;
   }
   
   public boolean getPortMacSupported() {
      MOID ethMoid = this.getEthernetMoid();
      // With no Ethernet object on the resource, MAC support is reported as false instead of
      // reading an attribute.
      if (ethMoid == null) {
         return false;
      }

      Object result = getAttribute(ethMoid, "BridgeVariant");
      
      // A null BridgeVariant reports false. Variants of 5 or more
      // support port MAC addresses.
      if (result != null && (Integer) result >= BRIDGE_VARIANT_MAC_SUPPORTED) {
         return true;
      }
      else {
         return false;
      }
   }
   
   public Integer getMaxAge() {
      // Integer division truncates, e.g. a stored 2050 reads as 20.
      int time = (Integer) resource.getAttribute(moid, "MaxAge");
      return time / 100;
   }

   public AxxStepInteger getBridgeMaxAge() {
      int time = (Integer) resource.getAttribute(moid, "BridgeMaxAge");
      // The read value is wrapped in a step integer with a named constraint; the setter scales it
      // back up.
      return new AxxStepInteger(time / 100, "STEP_INTEGER_6_40_1");
   }

   public void setBridgeMaxAge(AxxStepInteger time) {
      // Inverse of the getter, e.g. 20 is written as 2000. A stored value that is not a multiple
      // of 100 loses its remainder after a read and write.
      int intTime = time.value() * 100;
      resource.setAttribute(moid, "BridgeMaxAge", intTime);
   }

   public Integer getForwardDelay() {
      int time = (Integer) resource.getAttribute(moid, "ForwardDelay");
      return time / 100;
   }

   public AxxStepInteger getBridgeForwardDelay() {
      int time = (Integer) resource.getAttribute(moid, "BridgeForwardDelay");
      return new AxxStepInteger(time / 100, "STEP_INTEGER_4_30_1");
   }

   public void setBridgeForwardDelay(AxxStepInteger time) {
      int intTime = time.value() * 100;
      resource.setAttribute(moid, "BridgeForwardDelay", intTime);
   }

   public Integer getHelloTime() {
      int time = (Integer) resource.getAttribute(moid, "HelloTime");
      return time / 100;
   }

   public AxxStepInteger getBridgeHelloTime() {
      int time = (Integer) resource.getAttribute(moid, "BridgeHelloTime");
      return new AxxStepInteger(time / 100, "STEP_INTEGER_1_2_1");
   }

   public void setBridgeHelloTime(AxxStepInteger time) {
      int intTime = time.value() * 100;
      resource.setAttribute(moid, "BridgeHelloTime", intTime);
   }
   
   public Integer getBridgeVariant() {
      MOID ethMoid = this.getEthernetMoid();

      Object result = getAttribute(ethMoid, "BridgeVariant");
      
      return (Integer) result;
   }
   
   public String getRootPort() {
      // A root port of 0 means none is known, so no label is added.
      final int UNKNOWN_ROOT_PORT = 0;
      Integer rootPort = (Integer) resource.getAttribute(moid, "RootPort");
      String result = String.valueOf(rootPort);
      // The label is appended only for a known port when automatic switch port assignment is
      // supported, e.g. "3 (<label>)".
      if (UNKNOWN_ROOT_PORT != rootPort && EthernetUtil.isAutoSwPortAssignmentSupported()) {
         result += " (" + PortUtil.getPortLabel(rootPort) + ")";
      }
      return result;
   }
}
