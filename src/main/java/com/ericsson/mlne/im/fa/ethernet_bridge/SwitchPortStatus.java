/*
 * Derives per-port traffic counters for a switch port and hides status for port roles outside 1 to
 * 6. Each frame getter takes the same path. getConnectedInterface turns this port's instance
 * number into a switch port, reads the index of its connected interface and looks up that
 * interface bean. getEthernetInterfacePM then follows the LAN or WAN status object to its Ethernet
 * PM bean, whose counters are summed. A missing interface or PM bean yields zero, and exceptions
 * are logged rather than thrown.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.IMC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * Class for handling the SwitchPortStatus Class
 *
 */
public class SwitchPortStatus extends AbstractPortRoleHandler implements IMC {

  /**
   * ID for Serialization
   */
  private static final long serialVersionUID = 348409490572766552L;

  /**
   * Constructor
   * @param info
   */
  public SwitchPortStatus(MBeanInfo info) {
    super(info);
  }

  /**
   * Returns the incoming bridging frames
   * @return the incoming bridging frames
   */
  public long getIncomingBridgingFrames() {
    // Stays 0 when no connected interface or PM bean is found; any exception from the lookups or
    // casts is caught below and logged, not passed to the caller.
    long incomingFrames = 0;
    MOID ethernetInterfacepm = null;
    try {
      final MOID connectedInterface = getConnectedInterface();
      if (connectedInterface == null) {
        return incomingFrames;
      }
      ethernetInterfacepm = getEthernetInterfacePM(connectedInterface);
      if (ethernetInterfacepm != null) {
        // Incoming frames are broadcast plus unicast plus multicast received, so counters of 5,
        // 100 and 20 give 125; the Long casts unbox, so an absent counter ends in the catch block.
        incomingFrames += (Long) getAttribute(ethernetInterfacepm, "BroadcastReceived");
        incomingFrames += (Long) getAttribute(ethernetInterfacepm, "UnicastsReceived");
        incomingFrames += (Long) getAttribute(ethernetInterfacepm, "MulticastReceived");
      }
    } catch (Exception e) {
      log.error("Unable to get Incoming Bridging Frames", e);
    }
    return incomingFrames;

  }

  /**
   * Returns the outgoing bridging frames
   * @return the outgoing bridging frames
   */
  public long getOutgoingBridgingFrames() {
    long outgoingFrames = 0;
    MOID ethernetInterfacepm = null;
    try {
      final MOID connectedInterface = getConnectedInterface();
      if (connectedInterface == null) {
        return outgoingFrames;
      }
      ethernetInterfacepm = getEthernetInterfacePM(connectedInterface);
      if (ethernetInterfacepm != null) {
        // Mirrors the incoming sum using the three transmitted counters.
        outgoingFrames += (Long) getAttribute(ethernetInterfacepm, "BroadcastTransmitted");
        outgoingFrames += (Long) getAttribute(ethernetInterfacepm, "UnicastsTransmitted");
        outgoingFrames += (Long) getAttribute(ethernetInterfacepm, "MulticastTransmitted");
      }
    } catch (Exception e) {
      log.error("Unable to get Outgoing Bridging Frames", e);
    }
    return outgoingFrames;

  }

  /**
   * Returns the filtered bridging frames
   * @return the filtered bridging frames
   */
  public long getFilteredBridgingFrames() {
    long filteredFrames = 0;
    MOID ethernetInterfacepm = null;
    try {
      final MOID connectedInterface = getConnectedInterface();
      if (connectedInterface == null) {
        return filteredFrames;
      }
      ethernetInterfacepm = getEthernetInterfacePM(connectedInterface);
      if (ethernetInterfacepm != null) {
        // Filtered frames are the discards in both directions, read straight from the resource.
        filteredFrames += (Long) resource.getAttribute(ethernetInterfacepm, "DiscardedReceived");
        filteredFrames += (Long) resource.getAttribute(ethernetInterfacepm, "DiscardTransmitted");
      }

    } catch (Exception e) {
      log.error("Unable to get Filtered Bridging Frames", e);
    }
    return filteredFrames;
  }

  /**
   * Returns the connected interface from the bridge port
   * @return the connected interface from the bridge port
   */
  private MOID getConnectedInterface() {
    MOID connectedInterface = null;
    // Takes the second colon-separated segment of this bean's id, so an id such as "X:3" yields
    // "3"; an id without a colon throws, and the public getters catch that.
    final String instance = this.moid.getObjectId().getId().split(":")[1];
    // The same instance number names the matching EthernetSwitchPort, whose config holds the index
    // of the interface it is attached to.
    final MOID switchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort", "Switch Port:" + instance, resource.getRID());    
    final Integer connectedInterfaceIndex = (Integer) getAttribute(
        switchMoid, "SwitchPortsConfigAndStatus.ConnectedInterfaceIndex");
    if (connectedInterfaceIndex != null) {
      // Find connected interface:
      final MOID searchMoid = new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "*:" + connectedInterfaceIndex, resource.getRID());      
      final MOIDList moList = context.getManagementServer().queryMBeans(searchMoid);
      if (moList.size() > 0) {
        connectedInterface = moList.get(0);
      }
    }
    return connectedInterface;
  }

  /**
   * Returns the Ethernet Interface PM MoID
   * @param connectedInterface
   * @return the Ethernet Interface PM MoID
   */
  private MOID getEthernetInterfacePM(MOID connectedInterface) {
    MOID ethernetInterfacepm = null;

    // Only LAN and WAN interfaces lead to a PM bean, both through their status-and-config object;
    // any other class gives null, which the callers count as zero frames.
    if ("com.ericsson.mlne.im.fa.ethernet.LanInterface".equals(connectedInterface.getClassname())) {
      MOID lanstatus = (MOID) resource.getAttribute(connectedInterface, "LanStatusAndConfig");
      ethernetInterfacepm = (MOID) resource.getAttribute(lanstatus, "EthernetInterfacePm");

    } else if ("com.ericsson.mlne.im.fa.ethernet.WanInterface".equals(connectedInterface.getClassname())) {
      MOID wanstatus = (MOID) resource.getAttribute(connectedInterface, "WanStatusAndConfig");
      ethernetInterfacepm = (MOID) resource.getAttribute(wanstatus, "EthernetInterfacePm");
    }

    return ethernetInterfacepm;
  }

  /**
   * Returns the attributes. For port roles other than 1 to 6 all
   * requested attributes are returned with a null value.
   */
  @Override
  public AttributeList getAttributes(String[] attributes) {
    AttributeList result = null;
    final AxxEnum portRole = (AxxEnum) getAttribute("PortRole");
    if (portRole.value() == 1 	|| portRole.value() == 4
    		|| portRole.value() == 5 	|| portRole.value() == 2
    		|| portRole.value() == 3 || portRole.value() == 6) 
    {
		result = super.getAttributes(attributes);
	}
	else
	{
  		// Unsupported roles still get one entry per requested name, in the same order, so the
  		// reply lines up with the request.
  		result = new AttributeList();
    	final String[] strAttributes = attributes;
    	for(int i=0;i<strAttributes.length;i++)
    	{
    		result.add(new Attribute(strAttributes[i],null));
    	}
    }
    return result;
  }

}
