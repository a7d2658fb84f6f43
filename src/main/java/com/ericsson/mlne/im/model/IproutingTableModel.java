package com.ericsson.mlne.im.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.val.AxxEnum;

/**
 * Table model of the IP routing table that leaves out the routes set up by network management
 * (RouteProto 3); the rows left out are kept in a list so that new routes can be checked
 * against them.
 */
public class IproutingTableModel extends AxxMBTableModel {
    private static final long serialVersionUID = 1L;

    private static final int ROUTE_PROTO_NET_MGMT = 3;

    private ArrayList<LinkedHashMap<String, Object>> filteredList = new ArrayList<LinkedHashMap<String, Object>>();

    /**
     * Loads the rows, then moves the network management routes out of the table into the
     * filtered list.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void load(DesktopWindow app) throws Exception {
        // Cleared before the reload so that routes filtered by an earlier load are not kept a
        // second time.
        filteredList.clear();
        super.load(app);
        for (Map<?, ?> row : getRows()) {
            Object proto = row.get("RouteProto");
            // Rows whose RouteProto is missing or not an AxxEnum stay in the table.
            if (proto instanceof AxxEnum && ((AxxEnum) proto).value() == ROUTE_PROTO_NET_MGMT) {
                // A copy of the row, taken before removeRow, so the filtered list holds a map of
                // its own.
                filteredList.add(new LinkedHashMap<String, Object>((Map<String, Object>) row));
                removeRow(row);
            }
        }
    }

    /**
     * @return the rows left out of the table, one map of column id to value each
     */
    public ArrayList<LinkedHashMap<String, Object>> getFilteredList() {
        return filteredList;
    }
}
