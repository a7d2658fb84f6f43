/*
 * Builds the list of RPS slots a user may pick, as a bit-integer constraint. The RPS object's
 * AvailableSlots and SelectedSlots byte arrays are turned into bit strings and parsed into slot
 * numbers, with slot "14" dropped. The two lists are merged into a sorted set without duplicates.
 * Only slots found in a static position map are offered, labelled with the map's value. That map
 * is filled once, from the chassis type, on the first call and then shared by all instances. When
 * nothing qualifies, a single disabled "No available slots" entry is returned.
 */
package com.ericsson.mlne.im.app.rps;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import no.dravivio.common.Logger;
import no.dravivio.common.msg.SystemException;
import no.dravivio.common.val.AxxBitIntegerConstraint;
import no.dravivio.common.val.AxxBitsString;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.im.common.ByteArray;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

/**
 * Constraint for adding slot to an RPS mgt object.
 *
 */
public class RPSSlotConstraintFactory extends ResourceConstraintFactory {

	/**
	 * Filled lazily by initMapping and never rebuilt, so a later change of chassis type is not
	 * picked up.
	 */
	private static HashMap<Integer, String> RPS_POS_MAPPING;
	private static final String STR_PRCHANNEL_SLOT_NO = "14";
	private static final int INT_HEX_BITS_LEN = 8;

	/**
	 * Creates a constraint for RPS slot number.
	 *
	 * @param resource
	 * @param repository
	 * @return a <code>AxxValueConstraint</code> constraint.
	 */
	@Override
	public AxxValueConstraint createConstraint(ManagedResource resource,
			ConstraintRepository repository) {

		// init mapping
		initMapping();
		// Addresses the RPS object on the same resource as the given one, so both slot attributes
		// are read from it.
		MOID moid = new MOID(
				"com.ericsson.mlne.im.app.rps.physical.RPS", "RPS", resource.getRID());
		AxxBitIntegerConstraint constraint = new AxxBitIntegerConstraint(getConstraintId());

		Object objAvailableSlotsBit = null;
		Object objSelectedSlotsBit = null;
		try {
			// If the second read throws, the first value may already be set and is still used
			// below.
			objAvailableSlotsBit = resource.getAttribute(moid, "AvailableSlots");
			objSelectedSlotsBit = resource.getAttribute(moid, "SelectedSlots");
		}
		catch (SystemException se) {
			MOID neMoid = IMUtil.getInstance().getNe(
					new MOID(null, "eqroot", moid.getResourceId()));

			MOIDList moids = RelationSearchUtil
					.getChildren(neMoid, "com.ericsson.mlne.im.app.rps.physical.RPS");

			// Only the first RPS child of the network element is looked at.
			MOID rpsMOID = moids.get(0);
			Object operStatusObj = resource.getAttribute(rpsMOID, "OperStatus");

			// OperStatus 3 with no available-slots value ends at once with the disabled
			// placeholder; any other case logs the error and falls through.
			if (operStatusObj != null)
				if (((Integer) operStatusObj).intValue() == 3)
					if (null == objAvailableSlotsBit) {
						constraint.addValue(0, "No available slots");
						constraint.setAllEnabled(false);
						return constraint;
					}

			Logger.getLogger().error(se.getMessage());
		}
		// A missing AvailableSlots value, from an exception or from the resource, gives the
		// disabled placeholder.
		if (null == objAvailableSlotsBit) {
			constraint.addValue(0, "No available slots");
			constraint.setAllEnabled(false);
			return constraint;
		}

		/*
		 * Both Available Slots and Selected slots have to be merged.
		 */
		ByteArray availableSlotsBit = (ByteArray) objAvailableSlotsBit;
		// Whitespace is stripped from the hex text, and the bit length is 8 bits per byte; a
		// 3-byte array gives 24 bits.
		AxxBitsString availableSlots = new AxxBitsString(availableSlotsBit.toString().replaceAll(
				"\\s", ""), INT_HEX_BITS_LEN * availableSlotsBit.length());

		ByteArray selectedSlotsBit = (ByteArray) objSelectedSlotsBit;

		List<Integer> availableSlotsList = getAvailableSlotsList(availableSlots);
		List<Integer> selectedSlotsList = new ArrayList<Integer>();
		// SelectedSlots is optional; without it only the available slots are merged.
		if (null != selectedSlotsBit) {
			AxxBitsString selectedSlots = new AxxBitsString(selectedSlotsBit.toString().replaceAll(
					"\\s", ""), INT_HEX_BITS_LEN * selectedSlotsBit.length());
			selectedSlotsList = getAvailableSlotsList(selectedSlots);
		}
		Set<Integer> finalSlotsSet = new HashSet<Integer>();
		finalSlotsSet.addAll(availableSlotsList);
		finalSlotsSet.addAll(selectedSlotsList);

		List<Integer> finalSlotsList = new ArrayList<Integer>(finalSlotsSet);
		Collections.sort(finalSlotsList);

		// Slots are walked from highest to lowest, but the constraint index i still counts every
		// slot, so an unmapped slot leaves its index unused. On chassis type 15 with slots [2,3]:
		// i=0 gives "AMM Pos 3 - OP2" and i=1 gives "AMM Pos 2 - OP1".
		for (int i = 0; i < finalSlotsList.size(); i++) {
			int slot = finalSlotsList.get(finalSlotsList.size() - i - 1);
			if (null != RPS_POS_MAPPING.get(slot)) {
				constraint.addValue(i, "AMM Pos " + slot + " - " + RPS_POS_MAPPING.get(slot));
			}

		}

		// Covers the case where every merged slot was missing from the position map.
		if (constraint.getEntries().size() == 0) {
			constraint.addValue(0, "No available slots");
			constraint.setAllEnabled(false);
		}

		return constraint;
	}

	/**
	 * Slot allocation specific mapping
	 */
	private void initMapping() {
		if (RPS_POS_MAPPING == null) {
			RPS_POS_MAPPING = new HashMap<Integer, String>();
			AxxEnum chassisType = new AxxEnum();
			try {
				chassisType = Util.getChassisType();
			}
			catch (Exception e) {
				Logger.getLogger().warn(e);
			}

			// For any chassis type other than 15 or 18 the map stays empty, so createConstraint
			// only ever offers the disabled placeholder.
			switch ((Integer) chassisType.getValue()) {
			case 15:
				RPS_POS_MAPPING.put(2, "OP1");
				RPS_POS_MAPPING.put(3, "OP2");
				break;

			case 18:
				RPS_POS_MAPPING.put(20, "OP1");
				RPS_POS_MAPPING.put(18, "OP2");
				RPS_POS_MAPPING.put(16, "OP3");
				RPS_POS_MAPPING.put(8, "OP4");
				RPS_POS_MAPPING.put(6, "OP5");
				RPS_POS_MAPPING.put(4, "OP6");
				RPS_POS_MAPPING.put(2, "OP7");
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Returns list of the available slots.
	 *
	 * @param availableSlots AxxBitString
	 * @return list of available slots
	 */
	private ArrayList<Integer> getAvailableSlotsList(AxxBitsString availableSlots) {

		ArrayList<Integer> newList = new ArrayList<Integer>();
		// A null or "--none--" string gives an empty list; otherwise the text is read as
		// comma-separated slot numbers.
		if (null != availableSlots.toString() && !"--none--".equals(availableSlots.toString())) {
			String[] slotsArr = availableSlots.toString().split(",");

			for (String slot : slotsArr) {
				// Slot "14" is never returned; any other token that is not a number makes parseInt
				// throw NumberFormatException.
				if (!slot.equals(STR_PRCHANNEL_SLOT_NO)) {
					newList.add(Integer.parseInt(slot));
				}
			}

			return newList;
		}

		return newList;
	}
}
