/*
 * Builds the enumerated list of DSCP-to-PCP profiles offered for a resource. It finds the single
 * LAN Ethernet switch, follows that switch's bridge config object to the profile table, and adds
 * one entry per table row, keyed by row index, after a translated default entry at value 0. Lookup
 * failures are logged, not thrown.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.util.Util;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxString;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

public class AvailableDscpMapsFactory extends ResourceConstraintFactory {

	private static String ATTR_BRIDGE_CONFIG_AND_STATUS = "BridgeConfigAndStatus";
	
	private static String ATTR_DSCP_MAPS_TABLE = "DscpToPcpProfileList";
	
	private static String EMPTYSTRING="";
	
	private static String INVISIBLESTRING="\t";
	
	private static TranslationManager tm = TranslationManager.getInstance();
	
	public AxxValueConstraint createConstraint(ManagedResource resource, ConstraintRepository repository) {
		AxxEnumConstraint constraint = null;		
		MOIDList list = resource.queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch","LAN:*", resource.getRID()));
		
		// Zero or several matching switches yield null rather than a constraint, and so does a
		// failed table read below.
		if(list.size() == 1){
				
			TableRef dscpMapsTable = null;
			MOID config = (MOID)resource.getAttribute(list.get(0), ATTR_BRIDGE_CONFIG_AND_STATUS);
			try {
				dscpMapsTable = (TableRef)MgtUtil.getInstance().getMgtService().getAttribute(config, ATTR_DSCP_MAPS_TABLE);
			} catch (MBeanException e) {
				Logger.getLogger().error(e);
			} catch (OperationException e) {
				Logger.getLogger().error(e);
			}
			
			if(dscpMapsTable != null){	
				constraint = new AxxEnumConstraint(super.getConstraintId());
				// Value 0 is held for the default, and each row uses its own table index as its
				// value.
				constraint.addValue(0, tm.getString("$ETHERNET.CONFIG_DSCP_MAPPING_DEFAULT"), null);
				
				try {
					// A failure while reading rows is logged and ends the loop, so the constraint
					// keeps only the entries added before it.
					MOID[] moids =(MOID[])MgtUtil.getInstance().getMgtService().getAttribute(dscpMapsTable.getMoid(), "Rows");
					if(moids != null){
						for(int i =0; i < moids.length; i++){
							MOID m =moids[i];
							String name = ((AxxString)MgtUtil.getInstance().getMgtService().getAttribute(m,"Name")).toString();
							// An empty profile name is listed as a single tab character instead.
							if(EMPTYSTRING.equals(name))
								  name=INVISIBLESTRING;
							constraint.addValue(Util.getIndex(m), name, null);
						}
					}
				} catch (MBeanException e) {
					Logger.getLogger().error(e);
				} catch (OperationException e) {
					Logger.getLogger().error(e);
				}
			}
			

		}	
		return constraint;
	}
}
