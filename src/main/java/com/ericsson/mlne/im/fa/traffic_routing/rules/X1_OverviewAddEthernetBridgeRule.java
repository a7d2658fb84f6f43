package com.ericsson.mlne.im.fa.traffic_routing.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Shows ADD_TO_ETHERNET_BRIDGE only when side B is 0, an NPU2 or NPU3 module runs in EPLMode 2,
 * and exactly one Bridge exists.
 */
public class X1_OverviewAddEthernetBridgeRule extends EnhancedAbstractDefaultRule {

	/** The source property uses this context for value retrieval. */
	private static final String SOURCES[] = { "InterfaceTypeSideB" };

	/** The destination property uses this context for value setting. */
	private static final String DESTINATION = "ADD_TO_ETHERNET_BRIDGE";

	private static final String NPU2 = "NPU2";
	
	private static final String NPU3 = "NPU3";

	
	/**
	 * EPLMode value that allows the bridge action.
	 */
	private static final int SW_BASED = 2;

	public X1_OverviewAddEthernetBridgeRule() {
		super(DESTINATION, SOURCES); // Pegs this rule to attribute change
										// events
	}

	/**
	 * Will be called on change in the first source attrs. value.
	 * 
	 * @param context
	 *            The context object of the change.
	 * @param avListChanged
	 *            The attribute and value list.
	 * @param provider
	 *            The callback to use for MOID and context resolution.
	 * @param userData
	 *            The user, stored as data object, supplied on instance creation.
	 */
	public AttributeList evaluate(Object context, AttributeList avListChanged, IContextProvider provider, Object userData) {

		// Reads the first and only source attribute; assumes it is present with a non-null value.
		AxxEnum InterfaceTypeSideB = (AxxEnum) avListChanged.getAttribute(SOURCES[0]).getValue();

		boolean visible = false;

		// For any other side B value nothing is looked up and the property is hidden.
		if (InterfaceTypeSideB.getValue().equals(0)) {
			
			RelationService service = MgtUtil.getInstance().getRelationService();
			// Relies on the equipment MOID having been stored in Env beforehand.
			MOID ne = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
			
			RelationResult[] relData = null;
			String[] toClass = { "com.ericsson.mlne.im.common.physical.Module" };
			
			try {
				
				RelationResult[] chassisRelationResult = null;
				// Only the first chassis found is used; an empty result throws an index exception
				// that the catch below does not handle.
				chassisRelationResult = service.getReferencedMBeans("*", "parent", ne, "child", new String[]{"com.ericsson.mlne.im.barebone.chassis.Chassis"}, 1);
				
				// Searches up to two relation levels under the chassis for modules.
				relData = service.getReferencedMBeans("AXXRelation","parent", chassisRelationResult[0].getMOID(), "child", toClass, 2);
				
				for (int i = 0; i < relData.length; i++) {
					String mocString = relData[i].getMOID().getObjectId().getId();
					
					// Matches on a substring of the object id, so any id containing NPU2 or NPU3
					// qualifies.
					if (mocString.contains(NPU2) || mocString.contains(NPU3)) {
						
						MOID unitMoid = relData[i].getMOID();
						
						try {
							//Verify the NPU mode
							AxxEnum eplMode = (AxxEnum) MgtUtil.getInstance().getAttribute(unitMoid, "EPLMode");
							// Every matching module is checked; any one of them makes the property
							// visible.
							if(eplMode.getValue().equals(SW_BASED)) {
								
								MOIDList bridgeList = MgtUtil.getInstance().getAllMOIDsOfType("com.ericsson.mlne.im.common.interfaces.Bridge");
								// Counts Bridge objects system-wide rather than under this unit;
								// zero or several bridges leave the property hidden.
								if (bridgeList != null && bridgeList.size() == 1) {
									// Make property visible
									visible = true;
								}								
							}
						} catch (Exception e) {
							// A failed attribute read on one module is logged, and the loop goes
							// on to the next one.
							Logger.getLogger().warn(e);
						}
					}
				}

			} catch (RelationNotFoundException e) {
				// A missing relation stops the whole search and leaves the property hidden.
				Logger.getLogger().error("Unable to fetch modules", e);
			}
			
		}
		
		propertyVisibilityChange(context, visible, userData);

		return (null);
	}
}
