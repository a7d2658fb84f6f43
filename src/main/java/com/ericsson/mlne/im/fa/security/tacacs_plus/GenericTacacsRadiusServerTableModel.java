/*
 * Before new rows are created, removes the Address entry from each row, so the parent's create
 * receives only the remaining columns.
 */
package com.ericsson.mlne.im.fa.security.tacacs_plus;

import java.util.Iterator;
import java.util.Map;

import no.dravivio.client.gui.table.model.AxxMultiPersistenceTableModel;

public class GenericTacacsRadiusServerTableModel extends TacacsRadiusServerTableModel {
    private static final long serialVersionUID = 7586691633411982731L;

    @Override
    protected AxxMultiPersistenceTableModel.Result create(Map rows) {
        // The keys of rows are the row maps, which are changed in place.
        Iterator<?> iterator = rows.keySet().iterator();
        while (iterator.hasNext()) {
            Map<?, ?> row = (Map<?, ?>) iterator.next();
            row.remove("Address");
        }
        return super.create(rows);
    }
}
