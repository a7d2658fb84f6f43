package com.ericsson.mlne.im.fa.traffic_routing.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Shows ADD_TO_PDH_IME only when side B is 0, an NPU3 module runs in EPLMode 1, and it has exactly
 * one PdhIme child.
 */
public class X1_OverviewAddPdhImeRule extends EnhancedAbstractDefaultRule {

	/** The source property uses this context for value retrieval. */
	private static final String SOURCES[] = { "InterfaceTypeSideB" };

	/** The destination property uses this context for value setting. */
	private static final String DESTINATION = "ADD_TO_PDH_IME";

	private static final String NPU2 = "NPU2";
	
	private static final String NPU3 = "NPU3";

	
	/**
	 * EPLMode value that allows the PDH IME action.
	 */
	private static final int HW_BASED = 1;

	public X1_OverviewAddPdhImeRule() {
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

		// Assumes InterfaceTypeSideB is present with a non-null value.
		AxxEnum InterfaceTypeSideB = (AxxEnum) avListChanged.getAttribute(SOURCES[0]).getValue();

		boolean visible = false;

		// For any other side B value nothing is looked up and the property is hidden.
		if (InterfaceTypeSideB.getValue().equals(0)) {
			
			RelationService service = MgtUtil.getInstance().getRelationService();
			MOID ne = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
			
			RelationResult[] relData = null;
			String[] toClass = { "com.ericsson.mlne.im.common.physical.Module" };
			
			try {
				
				RelationResult[] chassisRelationResult = null;
				// Only the first chassis is used; an empty result throws an unhandled index
				// exception.
				chassisRelationResult = service.getReferencedMBeans("*", "parent", ne, "child", new String[]{"com.ericsson.mlne.im.barebone.chassis.Chassis"}, 1);
				
				// Searches up to two relation levels under the chassis for modules.
				relData = service.getReferencedMBeans("AXXRelation", "parent", chassisRelationResult[0].getMOID(), "child", toClass, 2);
				
				for (int i = 0; i < relData.length; i++) {
					String mocString = relData[i].getMOID().getObjectId().getId();
					
					// Unlike the Ethernet bridge rule, NPU2 modules do not qualify here.
					if (mocString.contains(NPU3)) {
						
						MOID unitMoid = relData[i].getMOID();
						
						try {
							//Verify the NPU mode
							AxxEnum eplMode = (AxxEnum) MgtUtil.getInstance().getAttribute(unitMoid, "EPLMode");
							
							// A module in any other EPL mode is skipped.
							if(eplMode.getValue().equals(HW_BASED)) {
								//Verify that exactly one pdh ime exists under the unit
								RelationResult[] result = service.getReferencedMBeans("*", "parent", unitMoid, "child", new String[]{"com.ericsson.mlne.im.fa.ethernet_im.PdhIme"}, 1);
								
								// A null result, no PdhIme, or more than one all leave the
								// property hidden.
								if (result != null && result.length == 1) {
									// Make property visible
									visible = true;
								}								
							}
						} catch (Exception e) {
							// A failure on one module is logged, and the loop goes on to the next
							// one.
							Logger.getLogger().warn(e);
						}
					}
				}

			} catch (RelationNotFoundException e) {
				// A missing chassis or module relation stops the search and leaves the
				// property hidden.
				Logger.getLogger().error("Unable to fetch modules", e);
			}
			
		}
		
		propertyVisibilityChange(context, visible, userData);

		return (null);
	}
}
