package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.fa.ethernet.PortUtil;

import java.util.Iterator;
import java.util.Objects;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxBitIntegerConstraint;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

public class ForbiddenEgressPortsFactory extends ResourceConstraintFactory implements IMC{
	/**
	 * A cache of the constraint for the last resource built. It is rebuilt for another resource or
	 * after clearForbiddenEgressPortsCache resets it.
	 */
	private static AxxBitIntegerConstraint con = null;
	private static RID conRID = null;

  public AxxBitIntegerConstraint createConstraint(ManagedResource resource, ConstraintRepository repository) {
  	// The cached constraint is returned only when it was built for the same resource.
  	if (con != null && Objects.equals(conRID, resource.getRID()))
  	  return con;
  	
    con = new AxxBitIntegerConstraint(this.getConstraintId());
    conRID = resource.getRID();

    MOIDList switchPorts = getSwitchPorts(resource.getRID());
    Iterator<?> iter = switchPorts.iterator();
    while(iter.hasNext())
    {
    	MOID switchPort = (MOID)iter.next();
    	MOID switchPortConfig = (MOID)resource.getAttribute(switchPort, "SwitchPortsConfigAndStatus");
    	String connectedInterfaceName = (String)getAttribute(switchPortConfig, "ConnectedInterfaceName");
    	AxxEnum portRole = (AxxEnum)getAttribute(switchPortConfig, "PortRole");
    	// A port role value of 6 marks a Layer 1 port; the LAG check on the next line takes
    	// priority over it.
    	boolean isLayer1Port = ((Integer)portRole.getValue()).intValue()==6;
    	AxxEnum lagUsage = (AxxEnum)getAttribute(switchPortConfig, "LagUsage");
    	// Example: index "3", not a LAG, role not 6, interface "eth1" gives the label " - Switch
    	// Port 3 - eth1".
    	String portName = (lagUsage.value()==2)?" - LAG ":isLayer1Port?" - Layer1 Port ":" - Switch Port ";
    	  
    	String index = MOIDUtil.getIndexPart(switchPortConfig);   	
    	
    	// The index has to be numeric, otherwise parseInt throws and the cache is left holding a
    	// partly built constraint.
    	con = PortUtil.getConstraint(con, Integer.parseInt(index), index, portName + index
      		+ " - "+ connectedInterfaceName);
    }
    return con;
  }

  private MOIDList getSwitchPorts(RID rid) {
  	 return RelationSearchUtil.getChildren(
				new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", "EthernetSwitch", rid),
				"com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort", 1);

	}
  
  /**
	 * Small helper method for accessing attributes in a fail safe way
	 * @param moid
	 * @param attrName
	 * @return the value read from the node or null if not able to read
	 */
	private Object getAttribute(MOID moid, String attrName) {
		try {
			return MgtUtil.getInstance().getAttribute(moid, attrName);
		} catch (Exception e) {
			Logger.getLogger().error(e);
		}
	
		return null;
	}
  
  /**
   * Package-private so that only the form handler in this package resets the cache.
   */
  static void clearForbiddenEgressPortsCache()
  {
  	con = null;
  }
}
