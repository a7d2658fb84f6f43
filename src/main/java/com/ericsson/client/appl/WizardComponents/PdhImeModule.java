/*
 * Builds module components by grouping X1 objects on their getModuleId() value, one module per
 * distinct id, each created in the COMMITED state. Commit and validation always succeed, and the
 * summary and task list are null, because none of these methods does any work.
 */
package com.ericsson.client.appl.WizardComponents;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import no.dravivio.mgt.MOID;

public class PdhImeModule extends AbstractDataComponent {
	private static final long serialVersionUID = -3666316853316366954L;
	protected List<X1> x1s;

	protected PdhImeModule(final MOID moid, final String moi, final String mocMoi, final List<X1> x1s) {
		super(moid, moi, mocMoi, ConfigState.COMMITED);
		this.x1s = x1s;
	}

	@Override
	protected boolean commitDo() throws Exception {
		return true;
	}

	@Override
	public String getSummaryData() {
		return null;
	}

	public static synchronized List<PdhImeModule> getAll() {
		// If Cake.list() already has entries they are returned unchanged; otherwise that same list
		// object is filled below and then returned.
		List<PdhImeModule> list = Cake.list();
		if (list.size() > 0) {
			return list;
		} else {
			// Group the X1 links by the module they belong to
			Map<String, List<X1>> x1Map = new HashMap<String, List<X1>>();
			for (final X1 x1 : X1.getAll()) {
				final String key = x1.getModuleId();
				if (!x1Map.containsKey(key)) {
					x1Map.put(key, new LinkedList<X1>());
				}
				x1Map.get(key).add(x1);
			}
			for (String key : x1Map.keySet()) {
				// The module MOID is taken from the first X1 in each group, and the group key is
				// used as both moi and mocMoi. HashMap iteration means modules are added in no
				// fixed order.
				list.add(new PdhImeModule(x1Map.get(key).get(0).getModule(), key, key, x1Map.get(key)));
			}
		}
		return list;
	}

	@Override
	public String getCommitFinishedInformation() {
		StringBuilder sb = new StringBuilder();
		return sb.toString();
	}

	@Override
	public String[] getTasks() {
		return null;
	}

	@Override
	public boolean isValid() {
		return true;
	}
}
