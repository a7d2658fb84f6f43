/*
 * Exposes one spanning-tree port's state as bean attributes. Some values come from the port's own
 * managed object, and others from Ethernet, spanning-tree and rapid spanning-tree objects on the
 * same resource. Those objects are found by a wildcard query and cached in fields once found.
 * getInterface maps the port identifier to an EthernetSwitchPort object, then follows its
 * SwitchPortsConfigAndStatus reference to read the connected interface name. It falls back to
 * "N/A" when nothing matches or a lookup fails.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.util.ValueConverter;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

public class StpPortBase extends MrBean {
   private static final long serialVersionUID = -479309240346221347L;
   private static final String STR_UNABLE_TO_GET_CONNECTED_INTERFACE_OBJECT = "Unable to connected interface object";

   /**
    * Lookup caches filled by the three getters below; each stays null until a query returns at
    * least one object, then is reused for the bean's lifetime.
    */
   private MOID ethernetMoid;
   private MOID spanningTreeConfigAndStatusMoid;
   private MOID rstpConfigAndStatusMoid;

   public StpPortBase(MBeanInfo info) {
      super(info);
   }

   protected MOID getEthernetMoid() {
      // Only a hit is cached, so after a miss every later call queries the management server again
      // and returns null until an object appears.
      if (ethernetMoid == null) {
         MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.Ethernet", "*", resource.getRID());
         MOIDList ethernetMoids = context.getManagementServer().queryMBeans(searchMoid);
         if (ethernetMoids.size() > 0) {
            // When the wildcard query returns several objects, the first in query order is used.
            ethernetMoid = (MOID) ethernetMoids.get(0);
         }
      }

      return ethernetMoid;
   }

   protected MOID getSpanningTreeConfigAndStautsMoid() {
      if (spanningTreeConfigAndStatusMoid == null) {
         MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SpanningTreeConfigAndStatus", "*",
               resource.getRID());
         MOIDList ethernetMoids = context.getManagementServer().queryMBeans(searchMoid);
         if (ethernetMoids.size() > 0) {
            spanningTreeConfigAndStatusMoid = (MOID) ethernetMoids.get(0);
         }
      }

      return spanningTreeConfigAndStatusMoid;
   }

   protected MOID getRstpConfigAndStautsMoid() {
      if (rstpConfigAndStatusMoid == null) {
         MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.RapidSpanningTreeBridgeConfigAndStatus",
               "*", resource.getRID());
         MOIDList ethernetMoids = context.getManagementServer().queryMBeans(searchMoid);
         if (ethernetMoids.size() > 0) {
            rstpConfigAndStatusMoid = (MOID) ethernetMoids.get(0);
         }
      }

      return rstpConfigAndStatusMoid;
   }

   public String getPortUptime() {
      int timeInSec = 0;
      // PortUptime is a start stamp on the same scale as the network element's UpTime. Zero means
      // no start, giving a duration of 0. Otherwise the difference is divided by 100 and
      // truncated, e.g. start 1000 and current 7050 give 60 seconds.
      Integer startTime = (Integer) resource.getAttribute(moid, "PortUptime");
      if (startTime != 0) {
         MOID neMoid = IMUtil.getInstance().getNe(moid);
         long currentTime = (Long) resource.getAttribute(neMoid, "UpTime");
         timeInSec = (int) ((currentTime - startTime) / 100);
      }
      return ValueConverter.secondsToDurationStr(timeInSec);
   }

   public boolean getPortMacSupported() {
      MOID rstpMoid = this.getRstpConfigAndStautsMoid();

      return (Boolean) getAttribute(rstpMoid, "PortMacSupported");
   }

   public Integer getBridgeVariant() {
      MOID ethMoid = this.getEthernetMoid();

      Object result = getAttribute(ethMoid, "BridgeVariant");

      return (Integer) result;
   }

   public AxxEnum getProtocolType() {
      MOID stpMoid = this.getSpanningTreeConfigAndStautsMoid();

      return (AxxEnum) getAttribute(stpMoid, "ProtocolType");
   }

   public Boolean getSTPEnabled() {
      MOID stpMoid = this.getSpanningTreeConfigAndStautsMoid();

      Boolean result = (Boolean) getAttribute(stpMoid, "ProtocolEnable");

      return result;
   }

   public void setProtocolMigration(Boolean cmd) {
      // Only true is written to the device; a false command is ignored and nothing is sent.
      if (cmd) {
         resource.setAttribute(moid, "ProtocolMigration", cmd);
      }
   }

   public String getInterface() {
      // Stays as the result when no switch port id contains the port number or a lookup throws.
      String connectedInterfaceName = "N/A";

      try {
         Integer portNumber = (Integer) resource.getAttribute(moid, "PortIdentifier");
         String pn = String.valueOf(portNumber);

         // The equipment resource comes from the global environment, not from this bean's own
         // resource.
         RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
         // A null instance id lists every EthernetSwitchPort on that resource, which the loop then
         // filters by id.
         MOIDList moidList = MgtUtil.getInstance().getMgtService().queryMBeans(
               new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort", null, neRID));

         for (int i = 0; i < moidList.size(); i++) {
            MOID m = (MOID) moidList.get(i);

            // Matching is by the whole port number within the id, so port 1 does not match ids
            // that contain 10 or 11; the first match in list order wins.
            if (m.getObjectId().getId().matches(".*(^|\\D)" + pn + "(\\D|$).*")) {
               // The switch port holds a reference to its config-and-status object, which carries
               // the connected interface name.
               AttRef sPort = (AttRef) MgtUtil.getInstance().getMgtService()
                     .getAttribute(m, "SwitchPortsConfigAndStatus");
               MOID sPortMoid = sPort.getMoid();

               connectedInterfaceName = (String) MgtUtil.getInstance().getMgtService()
                     .getAttribute(sPortMoid, "ConnectedInterfaceName");
               return connectedInterfaceName;
            }
         }

      } catch (OperationException e) {
         // Both failure types are only logged, and the method still returns "N/A" rather than
         // throwing.
         Logger.getLogger().error(STR_UNABLE_TO_GET_CONNECTED_INTERFACE_OBJECT, e);
      } catch (MBeanException e) {
         Logger.getLogger().error(STR_UNABLE_TO_GET_CONNECTED_INTERFACE_OBJECT, e);
      }

      return connectedInterfaceName;
   }
}
