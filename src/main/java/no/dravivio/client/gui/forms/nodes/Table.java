/*
 * Binds a table-valued attribute to a table model. fetch works out the table's own MOID from the
 * node's MOID and id, loads its constraints and builds the model. It then installs the model as
 * the node's value and loads its rows. commit saves the rows and rethrows the first save error. A
 * listener keeps the node's edited flag in step with the model's pending changes.
 */
package no.dravivio.client.gui.forms.nodes;

import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.util.Filter;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.TableRef;

/**
 * <p/>
 * A table node represents a resource attribute of type table.
 * </p>
 */
public class Table extends AxxFormNode {
    /**
     * SAVING is TRUE only while commit saves, and ACCESS holds the access rights read in fetch.
     */
    public static final String SAVING = "Table.saving";
    public static final String ACCESS = "Table.access";
    public static final String MAX_ROWS = "Table.maxRows";

    // key of the row id column
    private static final String ID = "Id";

    /** the table model */
    private AxxTableModel t_model;

    /**
     * Marks the node edited whenever the model reports a change, and unedited once the model has
     * no changes.
     */
    private TableModelListener modelListener = new TableModelListener() {
        public void tableChanged(TableModelEvent e) {
            AxxTableModel model = (AxxTableModel) e.getSource();
            if (model != null) {
                setEdited(model.hasChanges());
            }
        }
    };

    public Table() {
        setTag("table");
    }

    public void commitEdit() {
        firePropertyChange("editingStopNow", null, true);
    }

    public void addModelListener(TableModelListener listener) {
        // t_model is set only by fetch, so listeners can be added only after a successful fetch.
        t_model.addTableModelListener(listener);
    }

    public boolean fetch(AxxFormModel model) throws Exception {

        firePropertyChange("editingStopped", null, true);

        String id = getId();

        MOID moid = getMOID();
        if (moid != null) {

            Map parentConstraints = MgtUtil.getInstance().getConstraints(moid);
            // Nothing is loaded unless the parent's constraints have an entry for this node's id.
            if (id != null && parentConstraints.get(id) != null) {
                // With no object id, the table MOID is built from the constraint's type and the
                // resource id. Otherwise the parent's attribute must be a TableRef pointing at the
                // table.
                if (moid.getObjectId() == null) {
                    PropertyConstraint pc = (PropertyConstraint) parentConstraints.get(id);
                    moid = new MOID(pc.getType(), null, moid.getResourceId());
                } else {
                    moid = ((TableRef) MgtUtil.getInstance().getAttribute(moid, id)).getMoid();
                }

                Map constraints = MgtUtil.getInstance().getConstraints(moid);

                AxxMBTableModel tableModel = getTableModel(constraints, moid);
                t_model = tableModel;

                int access = MgtUtil.getInstance().getTableAccessRights(moid);
                getPropertyConstraint().setTableConstraints(constraints);
                tableModel.setConstraints(constraints);

                // Detaches the listener from the previous model so that model's changes no longer
                // mark this node edited.
                TableModel orgModel = (TableModel)getValue();
                if(orgModel != null) {
                    orgModel.removeTableModelListener(modelListener);
                }

                setValue(tableModel);

                tableModel.load(null);
                setProperty(ACCESS, new Integer(access));
                Object selectedRow;
                // The selected property is set again with its own value, so it is reapplied after
                // the new rows are loaded.
                selectedRow = getProperty("selected");
                if (selectedRow != null) {
                    setProperty("selected", selectedRow);
                }

                String track = (String) getProperty("track");
                // Tracking is on unless the track property is present and false.
                if (track == null || FormUtil.getBoolean(track)) {
                    ((TableModel) getValue()).addTableModelListener(modelListener);
                    tableModel.setMonitorAdd(true);
                }
            }

        } else if (getValue() != null) {
            ((AxxTableModel) getValue()).removeAll();
        }

        return true;
    }

    protected AxxMBTableModel getTableModel(Map constraints, MOID moid) throws Exception {
        String modelClassName = (String) getProperty("model");
        Filter filter = new Filter(0, constraints);
        if (modelClassName != null) {
            // The model property may name an AxxMBTableModel subclass with a public no-argument
            // constructor; it gets the same filter and MOID as the default model.
            AxxMBTableModel model = (AxxMBTableModel) Class.forName(modelClassName).newInstance();
            model.setFilter(filter);
            model.setMOID(moid);
            return model;

        }
        return new AxxMBTableModel(moid, filter);

    }

    public boolean commit(AxxFormModel model) throws Exception {
        setProperty(SAVING, Boolean.TRUE);
        AxxMBTableModel tableModel = (AxxMBTableModel) getValue();
        firePropertyChange("editingStopped", null, true);

        // Rows are saved only when the node has a MOID, but errors collected by the model are
        // checked either way.
        if (tableModel != null && getMOID() != null) {
            tableModel.save(null);
        }

        setProperty(SAVING, Boolean.FALSE);
        if (tableModel != null) {
            Exception[] exceptions = tableModel.getExceptions();
            // SAVING is already FALSE here, and the rows stay marked when an exception is thrown.
            if (exceptions.length != 0) throw exceptions[0];
            tableModel.clearMarkedRows();
        }
        return true;
    }

    public void setMOID(MOID moid) {
        super.setMOID(moid);
        // Runs only when the node is not part of a form model. The current table's row ids are
        // mapped to the table of the new parent, and all rows are then marked as edited.
        if (getModel() == null) {
            try {
                String id = getId();
                AxxMBTableModel model = (AxxMBTableModel) getValue();
                if (model != null) {
                    AxxMBTableMBean mbean = model.getTableMBean();
                    MOID[] sourceMOIDs = mbean.getRows();
                    Object value = MgtUtil.getInstance().getAttribute(moid, id);
                    MOID tableMoid = ((TableRef) value).getMoid();
                    model.setMOID(tableMoid);
                    mbean = model.getTableMBean();
                    MOID[] destMOIDs = mbean.getRows();
                    assert (sourceMOIDs.length == destMOIDs.length);
                    replaceMOIDs(model, sourceMOIDs, destMOIDs);
                    model.markAllAsEdited();
                }
            } catch (Exception e) {
                Logger.getLogger().error("Unable to resolve context", e);
            }
        }
    }

    /**
     * Maps each row's Id by position: with source [a, b] and dest [c, d], a row with Id b gets d.
     */
    private void replaceMOIDs(AxxMBTableModel model, MOID[] source, MOID[] dest) {
        Map[] rows;

        rows = model.getRows();
        for (Map row : rows) {
            MOID id = (MOID) row.get(ID);
            int index = getIndex(source, id);
            MOID newId = dest[index];
            row.put(ID, newId);
        }

    }


    private int getIndex(MOID[] array, MOID moid) {
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(moid)) return i;
        }
        return -1;
    }
}
