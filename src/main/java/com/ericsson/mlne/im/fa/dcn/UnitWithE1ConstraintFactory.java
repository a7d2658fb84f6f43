/*
 * Builds drop-down constraints for choosing a unit and then one of its free E1 interfaces.
 * createConstraint must run first, because it caches the X1Factory singleton in the static field
 * that getModuleE1Constraint reads. It also prepares DCN E1 and PPP bookkeeping and lists every
 * module after a "<Select Unit>" entry at value 0. getModuleE1Constraint then keeps only that
 * module's X1s whose index is in the unused list, sorts them by label, and adds them after a
 * "<Select Interface>" entry at value 0.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.client.appl.x1util.X1Factory;
import com.ericsson.mlcraft.common.util.Util;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import no.dravivio.client.util.GUIMOID;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.common.val.InOrderAxxEnumConstraint;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

public class UnitWithE1ConstraintFactory extends ResourceConstraintFactory {
	/**
	 * Label of the value-0 placeholder entry in the E1 constraint.
	 */
	public static final String SELECTE_E1 = "<Select Interface>";
	private static final String NEW_UNIT_WITH_E1_ID = "New unit with E1 constraint";
	private static final Integer DEFAULT_INDEX = 0;
	/**
	 * Static and reassigned on every createConstraint call, so it is shared by all instances.
	 */
	private static X1Factory x1Factory = null;

	@Override
	public AxxValueConstraint createConstraint(ManagedResource resource, ConstraintRepository repository) {

		x1Factory = X1Factory.getInstance();
		// Refreshes DCN E1 and PPP index bookkeeping in DCNOverTrafficHelper each time the unit
		// constraint is built.
		DCNOverTrafficHelper.prepareDcnAssignedE1AndPPPIndex();
		AxxEnumConstraint unitConstraint = new AxxEnumConstraint(NEW_UNIT_WITH_E1_ID);

		unitConstraint.addValue(DEFAULT_INDEX, "<Select Unit>", "");
		MOIDList ModuleList = X1Factory.getInstance().getModuleList();

		for (MOID module : ModuleList) {
			// Each module's value is its index from Util.getIndex, its label comes from its
			// GUIMOID, and its description is the MOID text. Every entry in the module list must
			// be a GUIMOID or the cast fails.
			unitConstraint.addValue(Util.getIndex(module), ((GUIMOID)module).getLabel(), module.toString());
		}
		return unitConstraint;
	}

	/**
	 *
	 * @param moduleSlotNo		Module slot number
	 * @return           Module's E1 list
	 */
	public static AxxEnumConstraint getModuleE1Constraint(long moduleSlotNo) {
		//Filter to get free X1 List
		AxxEnumConstraint tmpModuleX1Constraint = new AxxEnumConstraint();
		// Indices of free X1s; a module X1 is offered only if its index appears in this list.
		List<Long> unusedX1List = x1Factory.getUnUsedX1List();
		MOIDList moduleX1List = x1Factory.getModuleX1List(moduleSlotNo);
		for (MOID x1Moid : moduleX1List) {
			long x1Index = Util.getIndex(x1Moid);
			if (unusedX1List.contains(x1Index)) {
				GUIMOID x1GUIMoid = x1Factory.createGUIMOID(x1Moid);
				tmpModuleX1Constraint.addValue(Util.getIndex(x1GUIMoid), x1GUIMoid.getLabel(), x1GUIMoid.toString());
			}
		}

		// Sorted entries are added here after the placeholder, ordered by plain string label
		// comparison, so "E1 10" sorts before "E1 2".
		AxxEnumConstraint destModuleX1Constraint = new InOrderAxxEnumConstraint();
		destModuleX1Constraint.addValue(DEFAULT_INDEX, SELECTE_E1, "Please select an E1 interface from drop down list.");
		AxxEnum[] enums = tmpModuleX1Constraint.getAxxValueSet();
		Arrays.sort(enums, new Comparator<AxxEnum>() {

			@Override
			public int compare(AxxEnum o1, AxxEnum o2) {
				return o1.getLabel().compareTo(o2.getLabel());
			}

		});
		for (AxxEnum e : enums) {
			// The value is parsed back from the enum's value text, so it must be an integer
			// string; label, description and id are carried over.
			destModuleX1Constraint.addValue(Integer.parseInt(e.getValue().toString()), e.getLabel(), e.getDescription(),
					e.getId());
		}

		return destModuleX1Constraint;
	}
}
