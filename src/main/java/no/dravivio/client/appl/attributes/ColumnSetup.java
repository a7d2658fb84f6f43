package no.dravivio.client.appl.attributes;

import java.util.Map;

import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.gui.table.TableManager;

/**
 * The table model and column constraints of one tab (one group) of the children view. The column
 * layout of a tab is stored and read through the TableManager under "AV-" and the tab name.
 */
public class ColumnSetup {
    /**
     * Prefix of the settings key, so the tab "Ports" is stored under "AV-Ports".
     */
    private static final String TABLE_ID = "AV-";

    private AxxTableModel model;

    /**
     * Null until setConstraints is called.
     */
    private Map constraints;

    public ColumnSetup(AxxTableModel model) {
        this.model = model;
    }

    public AxxTableModel getModel() {
        return model;
    }

    public Map getConstraints() {
        return constraints;
    }

    public void setConstraints(Map constraints) {
        this.constraints = constraints;
        // The model gets the same map, so this setup and its model keep one set of constraints.
        model.setConstraints(constraints);
    }

    /**
     * Shows this tab in the table: its model and its stored column layout.
     *
     * @param table the table of the children view
     * @param page  the name of the tab
     */
    public void set(AxxTable table, String page) {
        table.setModel(model);
        // The model is set first, so the stored layout is applied to this tab's columns.
        TableManager.getInstance().readTableSettings(TABLE_ID + page, null, table, true);
    }

    /**
     * Stores the column layout the table shows for this tab.
     *
     * @param table the table of the children view
     * @param page  the name of the tab
     */
    public void update(AxxTable table, String page) {
        TableManager.getInstance().storeTableSettings(TABLE_ID + page, table, true);
    }
}
