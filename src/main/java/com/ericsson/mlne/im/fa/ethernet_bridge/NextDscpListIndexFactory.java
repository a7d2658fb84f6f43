package com.ericsson.mlne.im.fa.ethernet_bridge;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

/**
 * Dynamic constraint factory that queries the NextDscpListIndex attribute of BridgeConfigAndStatus and
 * creates a constraint holding that value.
 * 
 */
public class NextDscpListIndexFactory extends ResourceConstraintFactory {

	private static String ATTR_BRIDGE_CONFIG_AND_STATUS = "BridgeConfigAndStatus";
	private static String ATTR_NEXT_DSCP_LIST_INDEX = "NextDscpListIndex";

	/**
	 * Returns null unless exactly one switch exists and NextDscpListIndex could be read.
	 */
	@Override
	public AxxValueConstraint createConstraint(ManagedResource res, ConstraintRepository repository) {
		
		AxxIntConstraint c = null;

		// get the EthernetSwitch MOID, there should be only one.
		MOIDList switches = res.queryMBeans(new MOID(
				"com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", "LAN:*", res.getRID()));
		
		// With zero or several switches, no constraint is built.
		if (switches.size()==1) {
			Integer next = null;
			// get the needed attribute
			MOID amoid = (MOID)res.getAttribute(switches.get(0), ATTR_BRIDGE_CONFIG_AND_STATUS);
			try {
				// Read errors are only logged; next stays null and the method returns null.
				next = (Integer)MgtUtil.getInstance().getMgtService().getAttribute(amoid, ATTR_NEXT_DSCP_LIST_INDEX);
			} catch (MBeanException e) {
				Logger.getLogger().error(e);
			} catch (OperationException e) {
				Logger.getLogger().error(e);
			}
			
			// if a value was retrieved successfully create the constraint.
			if (next != null) {
				c = new AxxIntConstraint(super.getConstraintId());
				// If adding the value fails, the constraint is still returned without that value.
				try {
					c.addValue(next.longValue(), null);
				} catch (Exception e) {
					Logger.getLogger().warn(e);
				}				
			}				
		}
		
		return c;		
	}

}
