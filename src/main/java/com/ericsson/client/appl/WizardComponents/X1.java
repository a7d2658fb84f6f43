package com.ericsson.client.appl.WizardComponents;

import com.ericsson.client.appl.x1util.X1Factory;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import no.dravivio.client.util.GUIMOID;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

/**
 * This class represents an X1 interface (E1 on ETSI nodes, DS1 on ANSI nodes) in the wizards,
 * e.g. one that can be assigned to a PDH-IME. It knows the module that holds it. The X1s of the
 * node are found through {@link X1Factory} and cached.
 */
public class X1 extends AbstractOverviewComponent {

	private static final long serialVersionUID = -1962279730585245006L;

	private final MOID module;
	private final String moduleId;

	private X1(MOID moid, String moi, String friendlyName, MOID module, String moduleId) {
		super(moid, moi, friendlyName, ConfigState.COMMITED);
		this.module = module;
		this.moduleId = moduleId;
	}

	/**
	 * @return the MOID of the module holding this X1, or null if it is not known
	 */
	public MOID getModule() {
		return module;
	}

	/**
	 * @return the name of the module holding this X1, which tells the modules apart
	 */
	public String getModuleId() {
		return moduleId;
	}

	/**
	 * An X1 used by a PDH-IME must be in service: its admin status is set to up.
	 */
	@Override
	protected boolean commitDo() throws Exception {
		AxxEnum adminStatus = (AxxEnum) load(moid, "AdminStatus");
		if (adminStatus == null || adminStatus.value() != 1) {
			save(moid, "AdminStatus", new AxxEnum(1, "IF_ADMIN_STATUS"));
		}
		return true;
	}

	@Override
	public Overviewable getParent() {
		return null;
	}

	@Override
	public String getSummaryData() {
		return friendlyName;
	}

	@Override
	public String getCommitFinishedInformation() {
		return friendlyName + "\nAMM pos: " + getAmmPositions();
	}

	@Override
	public String[] getTasks() {
		return null;
	}

	/**
	 * Gets all the X1s of the node, each with its module. The list is cached until the cache is
	 * cleared.
	 * @return the X1s
	 */
	public static synchronized List<X1> getAll() {
		boolean hasCached = Cake.isExistedCrumble();
		List<X1> list = Cake.list();
		if (!list.isEmpty() || hasCached) {
			return list;
		}
		X1Factory factory = X1Factory.getInstance();

		// The module of each X1: the module in the slot of the X1, else its parent module
		Map<MOID, MOID> modules = new HashMap<MOID, MOID>();
		for (MOID m : factory.getModuleList()) {
			try {
				long slot = StaticSnmpIdxHelper.instance().getSlotNo(Long.parseLong(MOIDUtil.getIndexPart(m)));
				for (MOID x1 : factory.getModuleX1List(slot)) {
					modules.put(x1, m);
				}
			} catch (NumberFormatException e) {
				log.warn("Unexpected module index: " + m, e);
			}
		}

		for (MOID x1 : factory.getAllX1List()) {
			MOID m = modules.get(x1);
			if (m == null) {
				MOID parent = RelationSearchUtil.getParent(x1, "com.ericsson.mlne.im.common.physical.Module");
				m = parent == null ? null : GUIMOID.getInstance(parent);
			}
			String moduleId = null;
			if (m != null) {
				moduleId = (m instanceof GUIMOID) ? ((GUIMOID) m).getLabel() : m.getObjectId().toString();
			}
			list.add(new X1(x1, factory.getMoi(x1), factory.getMocMoi(x1), m, moduleId));
		}
		return list;
	}

	/**
	 * @param index the interface index of an X1
	 * @return the X1, or null if there is none with that index
	 */
	public static X1 getByIndex(int index) {
		return getByIndex(String.valueOf(index));
	}

	/**
	 * @param index the interface index of an X1, as text
	 * @return the X1, or null if there is none with that index
	 */
	public static X1 getByIndex(String index) {
		for (X1 x1 : getAll()) {
			if (index.equals(MOIDUtil.getIndexPart(x1.getMoid()))) {
				return x1;
			}
		}
		return null;
	}

	/**
	 * Gets the X1s assigned to a PDH-IME.
	 * @param pdhIme the MOID of the PDH-IME
	 * @return its X1s, in the order of the node
	 */
	public static List<X1> getByPdhIme(MOID pdhIme) {
		List<X1> list = new LinkedList<X1>();
		for (Long index : X1Factory.getInstance().getSelectedPDHX1List(Long.valueOf(Util.getIndex(pdhIme)))) {
			X1 x1 = getByIndex(String.valueOf(index));
			if (x1 != null) {
				list.add(x1);
			}
		}
		return list;
	}
}
