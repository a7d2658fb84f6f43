/*
 * Table model that can hand out map keys in the sorted order of their values and can append a row
 * at the end of the table. transformMaptoLinkedMap sorts the map's values and rebuilds the keys in
 * that order, and getAddIterator walks those keys. addLast stores a row's visible and hidden parts
 * at the same index, and tags the row with a rising counter when add monitoring is on.
 */
package com.ericsson.mlne.im.fa.ces.model;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import no.dravivio.client.gui.table.AxxMBTableModel;

public class PwBasicConfigTableModel extends AxxMBTableModel {

	private static final long serialVersionUID = -178895522766513958L;
	/**
	 * Next number handed to a row recorded in the added-rows map; it only increases.
	 */
	private int addRowIndex=0;
	/**
	 * " Method Name : transformMaptoLinkedMap Method Description : this class
	 * using LinkedHashMap for save order "
	 */

	public LinkedHashMap<Object, ?> transformMaptoLinkedMap(Map<?, ?> map) {
		LinkedHashMap<Object, Object> templinkedmap = new LinkedHashMap<Object, Object>();
		Object rowindex[] = map.values().toArray();
		Arrays.sort(rowindex);
		for (int i = 0; i < rowindex.length; i++) {
			Iterator<?> tempiterator = map.keySet().iterator();
			while (tempiterator.hasNext()) {
				Object key = tempiterator.next();
				// For each sorted value the first key with an equal value is kept, so if two keys
				// share a value the same key is found twice and the map keeps one entry for it.
				if (map.get(key).equals(rowindex[i])) {
					templinkedmap.put(key, null);
					break;
				}
			}
		}
		return templinkedmap;
	}
	@SuppressWarnings("rawtypes")
	public int addLast(Map row)
    {
        Map<?, ?> visible = getVisibleData(row);
        int pos = 0;

        if (isAutoAdd())
            addColumns(visible);

        data.add(visible);
        hiddenData.add(getHiddenData(row));
        pos = data.size() - 1;

        if (isMonitoringAdd())
            getAddedRows().put(visible, addRowIndex++);
        fireTableRowsInserted(pos, pos);
        return pos;
    }

	protected Iterator getAddIterator(Map map) {
		return transformMaptoLinkedMap(map).keySet().iterator();
	}
}
