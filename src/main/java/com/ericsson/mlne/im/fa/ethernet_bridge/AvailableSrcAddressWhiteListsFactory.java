/*
 * Builds the enumerated list of source-address whitelists offered for a resource. It finds the
 * single LAN Ethernet switch, follows that switch's bridge config object to the whitelist table,
 * and adds each table row as an entry keyed by its row index, after a translated default entry at
 * value 0. Lookup failures are logged rather than thrown.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.util.Util;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

public class AvailableSrcAddressWhiteListsFactory extends ResourceConstraintFactory {

	private static String ATTR_BRIDGE_CONFIG_AND_STATUS = "BridgeConfigAndStatus";
	
	private static String ATTR_SRC_ADDRESS_WHITE_LIST_TABLE = "SourceAddressWhitelistTable";
	
	private static TranslationManager tm = TranslationManager.getInstance();
	
	private static Logger log = Logger.getLogger();
	
	public AxxValueConstraint createConstraint(ManagedResource resource, ConstraintRepository repository) {
		AxxEnumConstraint constraint = null;		
		MOIDList list = resource.queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch","LAN:*", resource.getRID()));
		
		// Unless exactly one switch matches, no constraint is built and null is returned.
		if(list.size() == 1){
				
			TableRef srcAddressTable = null;
			MOID config = (MOID)resource.getAttribute(list.get(0), ATTR_BRIDGE_CONFIG_AND_STATUS);
			try {
				// A failed read is logged and leaves the table null, which also yields a null
				// result.
				srcAddressTable = (TableRef)MgtUtil.getInstance().getMgtService().getAttribute(config, ATTR_SRC_ADDRESS_WHITE_LIST_TABLE);
			} catch (MBeanException e) {
				log.error(e);
			} catch (OperationException e) {
				log.error(e);
			}
			
			if(srcAddressTable != null){	
				constraint = new AxxEnumConstraint(super.getConstraintId());
				constraint.addValue(0, tm.getString("$ETHERNET.CONFIG_MAC_WHITE_LIST_DEFAULT"), null);
				
				try {
					// A failure here is logged and stops the loop, keeping only the rows already
					// added.
					MOID[] moids =(MOID[])MgtUtil.getInstance().getMgtService().getAttribute(srcAddressTable.getMoid(), "Rows");
					if(moids != null){
						for(int i =0; i < moids.length; i++){
							MOID m =moids[i];
							// Names are cast directly to String, and empty names are added as they
							// are.
							String name = (String)MgtUtil.getInstance().getMgtService().getAttribute(m,"Name");
							constraint.addValue(Util.getIndex(m), name, null);
						}
					}
				} catch (MBeanException e) {
					log.error(e);
				} catch (OperationException e) {
					log.error(e);
				}
			}
			

		}	
		return constraint;
	}
}
