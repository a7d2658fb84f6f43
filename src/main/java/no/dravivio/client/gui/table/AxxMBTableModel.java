package no.dravivio.client.gui.table;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.table.model.AxxMultiPersistenceTableModel;
import no.dravivio.client.util.ConvUtil;
import no.dravivio.client.util.Filter;
import no.dravivio.client.util.GUIAttRef;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.client.util.OfflineTableRef;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.EmptyIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.OrderedMap;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributesNullValueException;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.TableRef;

import org.apache.commons.collections.Predicate;

/**
 * Model for use with tables built on AxxMBTable.
 */
public class AxxMBTableModel extends AxxMultiPersistenceTableModel
{
	private static final long serialVersionUID = -5604527382875111925L;
	/**
     * Default batch size.
     */
    public static final int DEFAULT_BATCH_SIZE = -1;

    /**
     * MBean interface with AxxMBTable
     */
    protected AxxMBTableMBean mbtable;
    /**
     * DEFAULT_BATCH_SIZE (-1) doubles as the "not set" marker, so an explicit setBatchSize(-1)
     * falls back to the table's own suggested size.
     */
    private int batchSize = DEFAULT_BATCH_SIZE;
    private ApplicationContext appContext;

    /**
     * Posts one progress value to the desktop window's status bar; instances are handed to
     * SwingUtilities.invokeLater so the update runs on the event dispatch thread.
     */
    protected class StatusRunnable implements Runnable {
        private DesktopWindow app;
        private int value = 0;

        public StatusRunnable(DesktopWindow app, int value) {
            this.app = app;
            this.value = value;
        }

        public void run() {
            app.setStatusProgress(value);
        }
    }

    /**
     * Empty, unpersisted table with default batch size.
     */
    public AxxMBTableModel() {
        this(null, null);
    }
    /**
     * Empty, unpersisted table with default batch size and specified filter.
     */
    public AxxMBTableModel(Filter filter) {
        this(null, filter);
    }

    /**
     * Table backed by the given AxxMBTable, with default batch size and filter.
     * @param moid MOID to backing AxxMBTable (AxxMBTableServer as mbean)
     * @param filter Filter applied to table. May be null.
     */
    public AxxMBTableModel(MOID moid, Filter filter) {
        super(filter);
        setMOID(moid);
        addRowListener(rowListener);
    }

    /**
     * Sets table MOID and fetches the business rule for the row class, if any.
     * @param moid MOID to backing AxxMBTable (AxxMBTableServer as mbean). May be null.
     */
    public void setMOID(MOID moid) {
        // A null MOID, or one without an object id, leaves mbtable unchanged; load and getMOID
        // then act on whatever table was set before, or do nothing.
        if (moid != null && moid.getObjectId() != null) {
            try {
                mbtable = (AxxMBTableMBean)MBeanProxy.createInstance(moid, MgtUtil.getInstance().getMgtService());
                // Business rule lookup is optional; any failure is swallowed so the table still
                // works without rule evaluation.
                try { // Try get business rules
                    String cls = mbtable.getRowClassname();
                    MOID rowClassMoid = new MOID(cls, null, moid.getResourceId());
                    rule = MgtUtil.getInstance().getBusinessRule(rowClassMoid);
                    rule.addPropertyChangeListener(ruleListener);
                } catch (Throwable t) {
                }
            } catch (ClassNotFoundException e) {
                mbtable = null;
                Logger.getLogger().error("Unable set table MOID");
            }
        }
    }

    public Map addTemporaryRow(Map constraints, Filter filter) {
        Map m = super.addTemporaryRow(constraints, filter);
        // The new row is the last one, so its index is getRowCount() - 1; its "Id" may be null for
        // a row not yet stored.
        evaluateBusinessRule(m, m.get("Id"), getRowCount() - 1);
        return m;
    }

    /**
     * Gets MOID of backing AxxMBTable (AxxMBTableServer as mbean).
     * @return MOID of backing AxxMBTable (AxxMBTableServer as mbean), or null.
     */
    public MOID getMOID() {
        if (mbtable != null)
            return mbtable.getId();

        return null;
    }

    /**
     * Loads data from backing AxxMBTable (AxxMBTableServer as mbean)
     * into table.
     * @param app DesktopWindow - May be null.
     * @throws Exception
     */
    public void load(DesktopWindow app) throws Exception {
        if (mbtable != null) {
            AxxIterator iter = mbtable.getRowIterator(null);
            int num = iter.size();
            int soFar = 0;
            int batch = iter.getPreferredBatchSize();
            boolean orgMonitorAdd = isMonitoringAdd();
            // The context is reset on every load and kept only when a window is given; the row
            // listener later commits references with it, possibly as null.
            appContext = null;
            if (app != null) {
                appContext = app.getApplicationContext();
                SwingUtilities.invokeLater(new StatusRunnable(app, 5));
            }

            // Add monitoring is switched off while loaded rows are inserted so they are not
            // treated as user additions; the original setting is restored after the loop.
            setMonitorAdd(false);
            inProgress = true;

            // Clearing inProgress through stop() ends the loop after the current batch; rows
            // already added stay in the table.
            try {
            while (iter.hasNext() && inProgress) {
                Object rows[] = iter.next_n(batch);
                // A size of -2 means the count was not yet known before the first fetch; it is
                // asked again after one batch. If it is still -1, the status bar is sent -2
                // instead of a percentage.
                if (num == -2) {
                    num = iter.size();
                    if (app != null && num == -1)
                        SwingUtilities.invokeLater(new StatusRunnable(app, -2));
                }

                for (int i=0; i<rows.length; i++) {
                    MoAttributeList row = (MoAttributeList)rows[i];
                    AttributeList list  = row.getAttributeList();
                    int size            = list.size();
                    OrderedMap line     = new OrderedMap();
                    MOID moid           = null;

                    for (int j=0; j<size; j++) {
                        Attribute att = list.getAttribute(j);
                        String name = att.getName();
                        Object value = att.getValue();

                        // MOID values are wrapped as GUIMOID before the "Id" check, so the row's
                        // user data is the wrapped instance.
                        if (value instanceof MOID)
                            value = GUIMOID.getInstance((MOID)value);

                        // Attributes whose value is an AttributesNullValueException are left out
                        // of the row map entirely rather than stored as null.
                        if (!(value instanceof AttributesNullValueException)) {
                            if (name.equals("Id")) {
                                moid = (MOID)value;
                            }

                            line.put(name, value);
                        }
                    }

                    add(line, moid);
                }

                // Progress is the share of rows read so far; with 250 of 1000 rows it reports 25.
                // No percentage is sent while the total is unknown (-1).
                if (app != null && num != -1)
                    SwingUtilities.invokeLater(new StatusRunnable(app, (int)(((double)(soFar+=rows.length)/(double)num) * 100)));
            }
            } finally {
                iter.close();

                inProgress = false;
                setMonitorAdd(orgMonitorAdd);
            }
            // Rules are evaluated once for all rows after loading, on the event dispatch thread,
            // instead of per row during the load.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    evaluateBusinessRules();
                    if (app != null) {
                        app.setStatusProgress(100);
                        app.setStatusText("$READY");
                    }
                }
            });
        }
    }

    /**
     * Stops load progress
     */
    public void stop() {
        inProgress = false;
    }

    /**
     * Number of rows to retrieve at a time from backing AxxMBTable (AxxMBTableServer as mbean).
     * Reports the suggested size from the AxxMBTable, unless the user has previously set
     * a size using {@link AxxMBTableModel#setBatchSize AxxMBTableModel.setBatchSize}.
     * @return the number of rows
     * @see #setBatchSize
     */
    public int getBatchSize() {
        // An explicit batch size wins; otherwise the backing table's suggestion, and only with no
        // table the superclass value.
        if (batchSize != DEFAULT_BATCH_SIZE)
            return batchSize;

        if (mbtable != null)
            return mbtable.getBatchSize();

        return super.getBatchSize();
    }

    /**
     * Number of rows to retrieve from backing AxxMBTable (AxxMBTableServer as mbean) at a time.
     * Override of {@link AxxMBTableModel#getBatchSize getBatchSize}.
     * @param size The number of rows
     * @see #getBatchSize
     */
    public void setBatchSize(int size) {
        batchSize = size;
    }

    /**
     * TableRowListener
     */
    private AxxMultiTableRowListener rowListener = new AxxMultiTableRowListener() {
        /**
         * Adds rows to backing AxxMBTable (AxxMBTableServer as mbean).
         * @param rows List of rows
         * @return Iterator with completed batches
         * @throws Exception
         */
        public AxxIterator createRows(ArrayList rows) throws Exception {
            int num = rows.size();
            AttributeList list[]   = new AttributeList[num];

            for (int i=0; i<num; i++)
                list[i] = ConvUtil.toAttributeList((Map)rows.get(i));

            // Relies on mbtable being set; the listener is registered even for a model built
            // without a MOID.
            return mbtable.addRows(list);
        }

        /**
         * Delete rows in backing AxxMBTable (AxxMBTableServer as mbean)
         * @param rows List of rows
         * @return Iterator with completed batches
         * @throws Exception
         */
        public AxxIterator deleteRows(ArrayList rows) throws Exception {
            int num = rows.size();
            MOIDList list = new MOIDList();

            for (int i=0; i<num; i++) {
                Map row = (Map)rows.get(i);
                // Each row must carry its MOID under "Id"; rows without one add null to the delete
                // list.
                MOID moid = (MOID)row.get("Id");
                list.add(moid);
            }

            return mbtable.deleteRows(list);
        }

        /**
         * Called when a row has been replaced; commits offline detail tables.
         * @param oldRow Existing row
         * @param newRow New row (May be same as oldRow)
         */
        public void rowReplaced(Map oldRow, Map newRow) {
            AxxMBTableModel.this.rowReplaced(oldRow, newRow);
        }

        /**
         * Remove empty objects in object array
         * @param list List to remove empty from
         * @return Purged list
         */
        private MoAttributeList[] removeEmpty(MoAttributeList[] list) {
            List<MoAttributeList> nonEmpty = new ArrayList<MoAttributeList>();
            for (int i=0; i<list.length; i++) {
                if (list[i] != null) {
                    nonEmpty.add(list[i]);
                }
            }

            return nonEmpty.toArray(new MoAttributeList[0]);
        }

        // Filters out GUIAttRef values so references are not sent as plain attributes in editRows;
        // they are committed one by one below.
        private Predicate predicate = new Predicate() {
            public boolean evaluate(Object value) {
                return !(value instanceof GUIAttRef);
            }
        };

        /**
         * Change existing rows in table (Re-set attributes). Also commits edited
         * attribute references other than offline tables.
         * @param rows Rows to change
         * @param attributes Attributes to set
         * @return Iterator with completed batches
         * @throws Exception
         */
        public AxxIterator setRows(ArrayList rows, ArrayList attributes) throws Exception {
            int num = rows.size();
            MoAttributeList list[] = new MoAttributeList[num];
            boolean edited = false;

            for (int i=0; i<num; i++) {
                Map row = (Map)rows.get(i);
                MOID moid = (MOID)row.get("Id");
                Map attr  = (Map)attributes.get(i);
                AttributeList alist = ConvUtil.toAttributeList(attr, predicate);

                // Rows with no plain attributes left get no entry and stay null in the array until
                // removeEmpty drops them.
                if (alist.size() > 0) {
                    list[i] = new MoAttributeList(moid);
                    list[i].addAll(alist);
                    edited = true;
                }
            }

            Map editedRows = getEditedRows();

            /** Remove empty rows and commit new object. */
            list = this.removeEmpty(list);
            AxxIterator iter;
            // With nothing to edit, the table is not called and an empty iterator stands for the
            // completed batches.
            if (!edited) {
                iter = EmptyIterator.getInstance();
            } else
                iter = mbtable.editRows(list);

            /** Loop through edited rows and commit attribute references other than offline tables. */
            for (int i=0; i<num; i++) {
                Map row = (Map)rows.get(i);
                Map editedAttributes = (Map)editedRows.get(row);
                ArrayList remove = new ArrayList();
                if (editedAttributes != null) {
                    Iterator iter2 = editedAttributes.keySet().iterator();
                    while (iter2.hasNext()) {
                        Object name = iter2.next();
                        Object value = editedAttributes.get(name);
                        // Offline detail tables are skipped here; they are committed in
                        // rowReplaced once the new row's table reference is known.
                        if (value instanceof GUIAttRef && !(value instanceof OfflineTableRef)) {
                            remove.add(name);
                            ((GUIAttRef)value).commit(appContext);
                        }
                    }
                }

                // Committed names are removed after iterating, since removing during keySet
                // iteration would break the iterator.
                int count = remove.size();
                if (editedAttributes != null) {
                    for (int j=0; j<count; j++)
                        editedAttributes.remove(remove.get(j));
                }
            }

            return iter;
        }
    };

    protected void rowReplaced(Map oldRow, Map newRow) {
        Iterator<String> iter = oldRow.keySet().iterator();
        while (iter.hasNext()) {
            String id = iter.next();
            Object value = oldRow.get(id);
            // For each offline detail table, the detail model is pointed at the table reference
            // from the new row before committing, so its rows go to the stored parent.
            if (value instanceof OfflineTableRef) {
                AxxMBTableModel model = (AxxMBTableModel)((OfflineTableRef)value).get(id);
                TableRef ref = (TableRef)newRow.get(id);
                if (model != null && ref != null) {
                    model.setMOID(ref.getMoid());
                    try {
                        ((OfflineTableRef)value).commit(appContext);
                    } catch (Exception e) {
                        Logger.getLogger().error("Unable to commit detail-table", e);
                    }
                }
            }
        }
    }

    public boolean setValueAt(Object value, String columnId, int rowIndex) {
        boolean result = super.setValueAt(value, columnId, rowIndex);

        /**
         * Evaluate business rule for this row
         */
        if (rule != null && rule.isValidAttribute(columnId)) {
            try {
                Map row = (Map)data.get(rowIndex);
                Object id = row.get("Id");
                // A row not yet stored has no "Id"; its row index is used as the key instead.
                if (id == null)
                    id = new Integer(rowIndex);
                AttributeList list = ConvUtil.toAttributeList(row);

                //try to perfom automatic initilization of row if values are availble for mandatory attributes
                if (rule.isMandatoryAttributesAvailable(list)){
                            rule.evaluate(row, list, this, null);
                }else{
                    Logger.getLogger().debug("Mandatory attributes not available for rule " +
                                                      rule.getDestinationAttributeName());
                }
            } catch(Throwable t) {
                Logger.getLogger().error("Unable to evaluate business rule", t);
            }
        }

        return result;
    }

    /**
     * Gets MBTable backing this model
     * @return MBTableServer as AxxMBTableMBean or null.
     */
    public AxxMBTableMBean getTableMBean() {
        return mbtable;
    }
}
