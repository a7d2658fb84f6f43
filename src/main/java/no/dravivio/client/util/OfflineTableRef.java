package no.dravivio.client.util;

import java.util.Map;

import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;

/**
 * The detail table of a table row that does not exist yet. The table is held
 * offline, as an empty AxxMBTableModel that the user can fill; when the row has
 * been created, the model is pointed at the row's table and committed.
 */
public class OfflineTableRef extends GUIAttRef {

    static final long serialVersionUID = 1L;

    private static Logger log = Logger.getLogger(OfflineTableRef.class);

    /**
     * Transient, so it is not written when the reference is serialized.
     */
    private transient AxxFormNode source;
    private String id;

    /**
     * @param source the node of the (parent) table the row belongs to
     * @param id the column of the row that holds the detail table
     */
    public OfflineTableRef(AxxFormNode source, String id) {
        super(null, true);
        this.source = source;
        this.id = id;
    }

    /**
     * Create the empty detail table, typed by the column's constraint.
     */
    public void resolveContext() throws Exception {
        // Repeated calls keep the model already created, with whatever the user has put in it.
        if (get(id) != null) {
            return;
        }
        PropertyConstraint pc = null;
        Map tableConstraints = source.getPropertyConstraint() != null ?
                source.getPropertyConstraint().getTableConstraints() : null;
        if (tableConstraints != null) {
            pc = (PropertyConstraint) tableConstraints.get(id);
        }
        MOID parent = source.getMOID();
        // Without the column's constraint the table type is unknown. The detail table is then left
        // out and only a warning is logged.
        if (pc == null || parent == null) {
            log.warn("No constraint for detail table " + id);
            return;
        }
        // The table is typed by the column, under the parent's resource id.
        add(id, createTableModel(new MOID(pc.getType(), null, parent.getResourceId())));
    }

    /**
     * Nothing is stored yet, so there is nothing to fetch.
     */
    public boolean isFetched() {
        return true;
    }
}
