/*
 * Table model that turns row creation, deletion and edits into batch calls on the cross-connect
 * fabric for one type. The inner row listener forwards each kind of change to the matching
 * protected method. Each of these methods converts the row maps into attribute lists, keeping the
 * row order, and calls the XCFabricMBean batch method with the desktop window. Cell edits also
 * refresh the owning panel's preview for the edited row.
 */
package no.dravivio.client.appl.xc;

import java.util.ArrayList;
import java.util.Map;

import no.dravivio.client.gui.table.AxxMultiTableRowListener;
import no.dravivio.client.gui.table.model.AxxMultiPersistenceTableModel;
import no.dravivio.client.util.ConvUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.fabric.IEntityDomainManager;
import no.dravivio.im.common.xc.XCFabricMBean;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MoAttributeList;

public class XcTableModel extends AxxMultiPersistenceTableModel {
    public static final String ID = "Id";
    private AbstractXcPanel panel;
    /**
     * Held as the domain-manager interface and cast to XCFabricMBean for each batch call.
     */
    protected IEntityDomainManager fabric;
    private int type = -1;
    private AxxMultiTableRowListener rowListener = new AxxMultiTableRowListener() {
        public AxxIterator createRows(ArrayList rows) throws Exception {
            return XcTableModel.this.createRows(rows);
        }

        public AxxIterator deleteRows(ArrayList rows) throws Exception {
            return XcTableModel.this.deleteRows(rows);
        }

        public AxxIterator setRows(ArrayList rows, ArrayList attributes) throws Exception {
            return XcTableModel.this.setRows(rows, attributes);
        }

        public void rowReplaced(Map oldRow, Map newRow) {
            XcTableModel.this.rowReplaced(oldRow, newRow);
        }
    };

    public XcTableModel(AbstractXcPanel panel, int type, IEntityDomainManager fabric) {
        this.panel = panel;
        this.fabric = fabric;
        this.type = type;
        addRowListener(rowListener);
    }

    /**
     * Builds one AttributeList per new row in the same order and creates them in a single batch
     * for this model's type.
     */
    protected AxxIterator createRows(ArrayList rows) throws Exception {
        AttributeList[] list = new AttributeList[rows.size()];
        for (int i = 0; i < list.length; i++) {
            list[i] = toAttributeList((Map) rows.get(i));
        }
        return ((XCFabricMBean) fabric).batchCreate(type, list, appContext.getDesktopWindow());
    }

    /**
     * Collects each row's "Id" MOID into one list and deletes them in a single batch.
     */
    protected AxxIterator deleteRows(ArrayList rows) throws Exception {
        MOIDList list = new MOIDList(rows.size());
        for (int i = 0, num = rows.size(); i < num; i++) {
            list.add((MOID) ((Map) rows.get(i)).get(ID));
        }
        return ((XCFabricMBean) fabric).batchDelete(list, Boolean.TRUE, appContext.getDesktopWindow());
    }

    /**
     * Expects rows and attributes to be parallel lists: entry i of attributes holds the changed
     * values of row i. Each change is keyed by the row's "Id" MOID.
     */
    protected AxxIterator setRows(ArrayList rows, ArrayList attributes) throws Exception {
        MoAttributeList[] list = new MoAttributeList[rows.size()];
        for (int i = 0; i < list.length; i++) {
            Map row = (Map) rows.get(i);
            MOID moid = (MOID) row.get(ID);
            list[i] = new MoAttributeList(moid);
            list[i].addAll(toAttributeList((Map) attributes.get(i)));
            // the AXXMETRO fabric also needs the layer of the row
            try {
                // Looked up by name so the layer is added only when that class is available and
                // the fabric is an instance of it. Without the class, the change is sent without
                // the layer.
                Class clazz = Class.forName("no.dravivio.im.AXXMETRO.xc.XCFabricMBean");
                if (clazz.isInstance(fabric))
                    list[i].add(new Attribute("Layer", ((AxxEnum) row.get("Layer")).getValue()));
            } catch (java.lang.ClassNotFoundException cnfe) {
            }
        }
        return ((XCFabricMBean) fabric).batchSet(list, appContext.getDesktopWindow());
    }

    /**
     * Does nothing here; the listener forwards replacements to it so subclasses can react.
     */
    protected void rowReplaced(Map oldRow, Map newRow) {
    }

    /**
     * After a successful update the panel preview shows the edited row. An
     * IllegalArgumentException from the update ends the call without a preview refresh.
     */
    public void setValueAt(Object value, int row, int column) {
        try {
            super.setValueAt(value, row, column);
            panel.showPreview(getRow(row));
        } catch (IllegalArgumentException e) {
        }
    }

    protected int getType() {
        return type;
    }

    /**
     * The batch size is whatever the fabric reports as its preferred size.
     */
    public int getBatchSize() {
        return fabric.getPreferredBatchSize();
    }

    /**
     * Row-to-attribute conversion is delegated to ConvUtil; subclasses can override it to change
     * what is sent for create and set.
     */
    protected AttributeList toAttributeList(Map row) {
        return ConvUtil.toAttributeList(row);
    }
}
