package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

import java.util.Iterator;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

/**
 * Class for handling the SwitchPortSecurity Class
 *
 */
public class SwitchPortSecurity extends AbstractPortRoleHandler implements MLCraftConstants, IMC {
  /**
   * ID for Serialization
   */
  private static final long serialVersionUID = 1801781264433076899L;
  private static final String prefix = "snmp";

  /**
   * Constructor
   * @param info
   */
  public SwitchPortSecurity(MBeanInfo info) {
    super(info);
  }

  /**
   * Each requested name except ForbiddenEgressPorts is sent to the resource with the "snmp"
   * prefix; the prefix is stripped again before returning, so callers only ever see the plain
   * names.
   */
  @Override
  public AttributeList getAttributes(String[] attributes) {
    AttributeList result = null;
    String[] snmpAttribues = new String[attributes.length];
    for (int i = 0; i < attributes.length; i++) {
      if (attributes[i].equals("ForbiddenEgressPorts")) {
        snmpAttribues[i] = attributes[i];
      } else {
        snmpAttribues[i] = prefix + attributes[i];
      }
    }

    AttributeList snmpResult = resource.getAttributes(moid, snmpAttribues);
    /*
     * Check if snmpMaxNumOfSupportedMacAddresses has been fetched. In that case check the bridge variant;
     * variants below 4 are limited to the range 0-16000.
     */

    Object maxNoOfSupportenMACAddresses = snmpResult.getAttribute(prefix+"MaxNumOfSupportedMacAddresses");

    
    // The bridge variant is read only when MaxNumOfSupportedMacAddresses was actually requested
    // and returned.
    if(maxNoOfSupportenMACAddresses != null){
    	/* Get the Ethernet switch*/
    	
    	MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", "*", resource.getRID());
    	MOIDList mList = context.getManagementServer().queryMBeans(searchMoid);
      
    	// Assumes the wildcard query finds at least one EthernetSwitch and that its Variant
    	// attribute is an Integer.
    	int bridgeVariant = (Integer) getAttribute(mList.get(0), "Variant");
    	
    	if(bridgeVariant < 4)
    	{
    		Attribute maxNoOfSupportenMACAddressesAttr = (Attribute) maxNoOfSupportenMACAddresses;
    		// Removes the attribute found by name, wherever it is in the list.
    		snmpResult.remove(maxNoOfSupportenMACAddressesAttr);
    		AxxIntConstraint con = new AxxIntConstraint();
    		// Variants below 4 get the 0..16000 range attached to the same integer value.
    		con.addRange(0L, 16000L);
    		snmpResult.add(new Attribute(prefix+"MaxNumOfSupportedMacAddresses", new AxxInteger(maxNoOfSupportenMACAddressesAttr.getIntValue(), con)));
    	}
    }
    
    
    Object forbiddenEgressPortsObj = snmpResult.getAttribute("ForbiddenEgressPorts");
    if (forbiddenEgressPortsObj != null) {
      Attribute forbiddenEgressPortsAttr = (Attribute) forbiddenEgressPortsObj;
      // Set the container id:
      AxxBitInteger forbiddenEgressPorts = ((AxxBitInteger) forbiddenEgressPortsAttr
          .getValue());
      // The bit value is given the container id before the dynamic constraint is looked up for
      // that same container.
      forbiddenEgressPorts.setContainerId(getContainerId());
      AxxValueConstraint con = ConstraintRepositoryImpl.getInstance(getContainerId()).getConstraint("FORBIDDEN_EGRESS_PORTS_FACTORY");
      forbiddenEgressPorts.setDynamicConstraint(con);
    }

    // Strip the snmp prefix from the attribute names
    result = new AttributeList();
    Iterator<?> iter = snmpResult.iterator();
    while (iter.hasNext()) {
      Attribute element = (Attribute) iter.next();
      // For example "snmpNumberOfMacAddressesLearned" becomes "NumberOfMacAddressesLearned"; names
      // without the prefix pass through unchanged.
      if (element.getName().startsWith(prefix)) {
        String unprefixedName = element.getName().substring(prefix.length(),
            element.getName().length());
        Attribute newAttribute = new Attribute(unprefixedName, element.getValue());
        result.add(newAttribute);
      } else {
        result.add(element);
      }
    }
    return result;
  }

  /**
   * Returns the max number of supported mac addresses
   * @return the max number of supported mac addresses
   */
  public Object getMaxNumOfSupportedMacAddresses() {
	  Object result;
	  result = resource.getAttribute(moid, "snmpMaxNumOfSupportedMacAddresses");
	  return result;
  }

  /**
   * Set the max number of supported mac addresses
   * @param value
   */
  public void setMaxNumOfSupportedMacAddresses(Object value) {
    resource.setAttribute(moid, "snmpMaxNumOfSupportedMacAddresses", value);

  }

  /**
   * Returns the number of mac addresses learned
   * @return the number of mac addresses learned
   */
  public Object getNumberOfMacAddressesLearned() {
	  return getAttribute(prefix+"NumberOfMacAddressesLearned");
  }

  /**
   * Returns the number of packets dropped due to max number of mac addresses learned
   * @return the number of packets dropped due to max number of mac addresses learned
   */
  public Object getNumberOfPacketsDroppedDuetoMacLimiting() {
	  return getAttribute(prefix+"NumberOfPacketsDroppedDuetoMacLimiting");
  }

  /**
   * Returns the number of ports on the bridge
   * @return the number of ports on the bridge
   */
  public Integer getNumEgressPorts() {
	  // Stays 0 when no single EthernetSwitch is found or the read fails, so callers never get
	  // null.
	  Integer numberOfPorts = new Integer(0);
	  MOIDList mList = context.getManagementServer().queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", null, resource.getRID()));
	  // Exactly one switch must match; zero or several matches are logged and 0 is returned.
	  if (mList.size() == 1 && context.getManagementServer().isInstanceOf(mList.get(0), "com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch"))
	  {
	    try {
	        numberOfPorts = (Integer) context.getManagementServer().getAttribute(mList.get(0), "BridgeConfigAndStatus.NumBridgePorts");
	    } catch (OperationException e) {
	    	log.error(e);
	    } catch (MBeanException e) {
	    	log.error(e);
	    }
	    catch (IndexOutOfBoundsException e){
			Logger.getLogger().warn(e);
		}
	  }
	  else
	  {
		  Logger.getLogger().error("getPullDownInterfaceUsage: Could not find com.ericsson.mlne.im.fa.ethernet_bridge.BridgeConfigAndStatus");
	  }
	  return numberOfPorts;
  }

}
