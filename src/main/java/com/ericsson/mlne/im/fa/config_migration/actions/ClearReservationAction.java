/*
 * Tears down the migrated configuration of one slot per call and, at the end of a run, warns which
 * usages were lost. It expects to be called once for each row ticked in the selection column of a
 * form table. The first call counts those rows as the session length and fetches the usages per
 * slot. Each call runs every migrator's teardown on its slot, and the call that reaches the count
 * shows the collected warning and clears the entity cache. All of this state lives in instance
 * fields, so the calls of one run must share this instance and arrive in sequence.
 */
package com.ericsson.mlne.im.fa.config_migration.actions;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCacheIf;
import com.ericsson.mlne.im.common.interfaces.DS1;
import com.ericsson.mlne.im.common.interfaces.E1;
import com.ericsson.mlne.im.fa.config_migration.migrator.IMigrator;
import com.ericsson.mlne.im.fa.config_migration.migrator.MigratorManager;
import com.ericsson.mlne.utils.InterfaceUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.nodes.Table;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;

import org.apache.commons.lang.StringUtils;

public class ClearReservationAction extends AxxAction {
	private static final long serialVersionUID = -1579913829441268390L;
	private static final Logger FORM_LOGGER = ExportAction.FORM_LOGGER;
	private Map<String, Set<String>> messages = null;

	protected final RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();

	/**
	 * session is the cached row count, where MIN_VALUE means recount on the next call, and counter
	 * is the 1-based position of the current call within that count.
	 */
	private int session = Integer.MIN_VALUE;
	private int counter = 1;
	private boolean showMessage = false;
	private Set<String> usageSlot = null;
	private Set<String> usages = new HashSet<String>();
	private boolean pause = false;

	@Override
	public AxxResult execute(AxxParam p) {
		InterfaceUtil<E1, DS1> x1_util = InterfaceUtil.createX1Util();
		boolean start = demarcateSession(p);

		if (start) {
			messages = x1_util.findUsages();
			usageSlot = messages.keySet();
		}

		// A slot with no usages skips teardown, and the counter still advances in
		// demarcateSession.
		// tear down
		if (usageSlot.contains(((ClearReservationActionParam) p).slot.toString()) && !pause) {
			Iterator<IMigrator> iter = MigratorManager.instance(FORM_LOGGER, appContext).iterator();
			while (iter.hasNext()) {
				IMigrator m = iter.next();
				try {
					// Each returned usage is removed from the slot's set, so only usages no
					// migrator handled remain for the warning. A failing migrator is logged and
					// the next one still runs.
					String usage = m.doTeardown(new String[] { ((ClearReservationActionParam) p).slot.toString() });
					messages.get(((ClearReservationActionParam) p).slot.toString()).remove(InterfaceUtil.buildUsage(usage));
				} catch (Exception e) {
					Logger.getLogger().warn(e);
					Logger.getLogger().error("Teardown fails", e);
				}
			}
		}
		// process result
		return exitSession(p);
	}

	/**
	 * Adds the slot's remaining usages to the accumulated set. On the last call it nulls messages
	 * so the next run refetches, replaces the entity cache with a cleared one, and warns with one
	 * or all lost usages before emptying the set.
	 */
	private AxxResult exitSession(AxxParam p) {
		Set<String> usage = messages.get(((ClearReservationActionParam) p).slot.toString());
		if (usage == null) {
			usage = new HashSet<String>();
		}
		if (showMessage) {
			messages = null;
			usageSlot = null;

			AxxResult result = pause ? AxxResult.error("Pending Clear Reservation") : null;

			MLNE_EntityCacheIf cache = MLNE_EntityCache.instance(neRID);
			cache = cache.entity_clear();
			MLNE_EntityCache.instance(neRID, cache.getAdapter());

			showMessage = false;
			usages.addAll(usage);

			if (!pause) {
				String msg = null;
				if (usages.size() > 1) {
					msg = StringUtils.join(usages.iterator(), '\n');
					msg += "\n\nThese configurations are lost.";
				} else if (usages.size() > 0) {
					msg = usages.toArray(new String[0])[0] + "\n\nThe configuration is lost.";
				}
				if (msg != null) {
					appContext.showWarningDialog(msg);
				}
			}
			pause = false;
			usages.clear();
			return result;
		} else {
			usages.addAll(usage);
			return pause ? AxxResult.error("Pending Clear Reservation") : null;
		}
	}

	private int oldSession = Integer.MIN_VALUE;

	/**
	 * Returns true when the count differs from the previous call's. E.g. with three ticked rows,
	 * call 1 counts 3 and counter goes to 2, and call 2 moves it to 3. Call 3 finds counter == 3,
	 * resets session and counter, and sets showMessage. Since oldSession then holds MIN_VALUE, the
	 * next call starts a new session.
	 */
	private boolean demarcateSession(AxxParam p) {
		session = getSession((ClearReservationActionParam) p);
		boolean newSession = oldSession != session;

		if (counter == session) {
			session = Integer.MIN_VALUE;
			counter = 1;
			showMessage = true;
		} else {
			++counter;
			showMessage = false;
		}

		oldSession = session;
		return newSession;
	}

	/**
	 * Reuses the cached count while a session runs; otherwise it counts the rows whose selection
	 * column parses as true.
	 */
	private int getSession(ClearReservationActionParam param) {
		if (session != Integer.MIN_VALUE) {
			return session;
		}

		AxxFormModel model = ((MLCraftFormViewer) ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class))
				.getModel();
		Table table = (Table) model.getNode(param.table.value());
		AxxMBTableModel tableModel = (AxxMBTableModel) table.getValue();
		Map<?, ?>[] mr = tableModel.getRows();
		int i = 0;
		for (Map<?, ?> r : mr) {
			Object selected = r.get(param.selectCol.value());
			if (selected != null && Boolean.parseBoolean(selected.toString())) {
				++i;
			}
		}
		return i;
	}

	public static class ClearReservationActionParam extends AxxParam {
		public AxxInteger slot = AxxInteger.create(-1, null, "slot number");
		public AxxString jumpping = AxxString.create("true", null, "Jumpping to Exporting.");
		public AxxString table = AxxString.create("SlotStatusTable", null, ""); // Table
																				// name
		public AxxString selectCol = AxxString.create("ClearReservation", null, ""); // Column
																						// name
	}
}
