/*
 * Fills a Swing table with performance-monitoring rows read through a PmMBTableMBean proxy, and
 * reloads them when the shared PmDataStore cache reports a change. setMOID must be called first:
 * it creates the proxy, sets the default intervals, derives the row MOID and registers the model
 * as a cache listener. load reads rows in batches from the proxy's row iterator, turns each
 * AttributeList into an ordered name-to-value map, appends it, and reports progress when a desktop
 * window is given. onCacheEvent calls load again on a clear event, or on a ready event for this
 * row MOID after applying that event's interval range.
 */
package com.ericsson.client.appl.table;

import com.ericsson.mlne.im.fa.ethernet.ethpm.cache.CacheClearEvent;
import com.ericsson.mlne.im.fa.ethernet.ethpm.cache.CacheEvent;
import com.ericsson.mlne.im.fa.ethernet.ethpm.cache.CacheReadyEvent;
import com.ericsson.mlne.im.fa.ethernet.ethpm.cache.ICacheListener;
import com.ericsson.mlne.im.fa.ethernet.ethpm.cache.PmDataStore;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.Filter;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributesNullValueException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;

public class PmMBTableModel extends AxxMBTableModel implements ICacheListener {
    /**
     * <p/>
     * Table model for PM data
     *
     */
    private static final long serialVersionUID = -1958287980463798238L;
    /**
     * Set on each load from the window passed in, and left null when load runs without a window.
     */
    private ApplicationContext appContext;

    private MOID rowMoid; //use to filter cacheEvents

    /**
     * setMOID compares this by its string form to find an older listener for the same rows.
     */
    public MOID getRowMoid() {
        return rowMoid;
    }

    /**
     * Null until setMOID creates the proxy; load and the ready-event branch of onCacheEvent do
     * nothing while it is null.
     */
    private PmMBTableMBean mbtable;

    // default intervals
    private static final int STARTINTERVAL = 96;
    private static final int ENDINTERVAL = 0;

    /**
     * Constructs an <CODE>PmMBTableModel</CODE> as empty table
     */
    public PmMBTableModel() {
        super(null, null);
    }

    /**
     * Constructs an <CODE>PmMBTableModel</CODE> with symbolic filter
     */
    public PmMBTableModel(Filter filter) {
        super(null, filter);
    }

    /**
     * Set Managed Object ID for model
     */
    public void setMOID(MOID moid) {
        if (moid != null) {
            try {
                mbtable = (PmMBTableMBean) MBeanProxy.createInstance(moid, MgtUtil.getInstance().getMgtService());
            } catch (ClassNotFoundException e) {
                mbtable = null;
                Logger.getLogger().error("Unable set table MOID");
                return;
            }

            if (mbtable != null) {
                //Default values
                mbtable.setIntervals(STARTINTERVAL, ENDINTERVAL);
            }

            // The row MOID pairs the table's row class name with the table's own object and
            // resource ids, so cache events can be matched against it.
            rowMoid = new MOID(mbtable.getRowClassname(), moid.getObjectId().toString(), moid.getResourceId());

            List<ICacheListener> cacheListeners = PmDataStore.getInstance().getCacheListeners();
            Iterator<ICacheListener> iter = cacheListeners.iterator();

            // Only the first listener whose row MOID string matches is removed, so a second model
            // for the same rows takes the place of the first instead of both receiving events.
            while (iter.hasNext()) {
                PmMBTableModel cacheListener = (PmMBTableModel) iter.next();
                if (rowMoid.toString().equals(cacheListener.getRowMoid().toString())) {
                    iter.remove();
                    break;
                }
            }

            cacheListeners.add(this);
        }
    }

    /* (non-Javadoc)
     * @see no.dravivio.client.gui.table.AxxMBTableModel#load(no.dravivio.client.gui.DesktopWindow)
     */
    public void load(final DesktopWindow app) throws Exception {
        // Existing rows are cleared before the null checks, so a load with no proxy or no data
        // leaves the table empty.
        super.removeAll();
        if (mbtable != null) {
            final AxxIterator<?> iter = mbtable.getRowIterator(null);

            if (iter == null) {
                return;

            }
            int num = iter.size();
            int soFar = 0;
            // A size of -2 is read again after the first batch; -1 means the total is unknown, and
            // then no percentage is reported.
            int batch = iter.getPreferredBatchSize();
            boolean orgMonitorAdd = isMonitoringAdd();

            appContext = null;
            if (app != null) {
                appContext = app.getApplicationContext();
                SwingUtilities.invokeLater(new StatusRunnable(app, 5));
            }

            // Rows are added with add-monitoring off; the finally block restores the previous
            // setting and closes the iterator even if reading fails.
            setMonitorAdd(false);
            inProgress = true;
            try {
            // inProgress is checked before each batch, so clearing it stops loading between
            // batches.
            while (iter.hasNext() && inProgress) {
                Object[] rows = iter.next_n(batch);
                if (num == -2) {
                    num = iter.size();
                    if (app != null && num == -1) {
                        SwingUtilities.invokeLater(new StatusRunnable(app, -2));
                    }
                }
                for (int i = 0; i < rows.length; i++) {
                    AttributeList row = (AttributeList) rows[i];
                    int size = row.size();
                    // A LinkedHashMap keeps the attributes in the row's order.
                    Map<String, Object> line = new LinkedHashMap<String, Object>();

                    for (int j = 0; j < size; j++) {
                        Attribute att = row.getAttribute(j);
                        String name = att.getName();
                        Object value = att.getValue();

                        if (value instanceof MOID) {
                            value = GUIMOID.getInstance((MOID) value);
                        }
                        // An attribute whose value is an AttributesNullValueException is left out,
                        // so that cell has no entry rather than holding the exception.
                        if (!(value instanceof AttributesNullValueException)) {
                            line.put(name, value);
                        }
                    }
                    add(line, getRowCount());
                }

                // For example, with num 200 and a first batch of 50 rows, soFar becomes 50 and the
                // window shows 25 percent.
                if (app != null && num != -1) {
                    SwingUtilities.invokeLater(new StatusRunnable(app, (int) ((double) (soFar += rows.length) / num
                            * 100)));
                }
            }
            } finally {
                iter.close();
                inProgress = false;
                setMonitorAdd(orgMonitorAdd);
            }

            // Business rules and the final status run later on the Swing event thread, after all
            // rows have been added.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    PmMBTableModel.this.evaluateBusinessRules();

                    if (app != null) {
                        app.setStatusProgress(100);
                        app.setStatusText("$READY");
                    }
                }
            });

        }
    }

    //ICacheListener method
    @SuppressWarnings("unchecked")
    public void onCacheEvent(CacheEvent e) {
        // A clear event reloads without checking which rows it concerns.
        if (e instanceof CacheClearEvent) {
            try {
                load(null);
            } catch (Exception ex) {
                Logger.getLogger().error(ex);
            }
            return;
        }

        CacheReadyEvent event;

        try {
            event = (CacheReadyEvent) e;

            if (null != mbtable) {
                if (rowMoid.equals(event.getMoid())) {
                    Map<String, Object> valueMap = event.getValueMap();

                    if (null != valueMap && !valueMap.isEmpty()) {
                        // A missing key gives null, and unboxing it throws; that error, like a
                        // failed cast to CacheReadyEvent, is caught below and logged.
                        int fileStartInterval = (Integer) (valueMap.get("FileStartInterval"));
                        int fileEndInterval = (Integer) (valueMap.get("FileEndInterval"));

                        mbtable.setIntervals(fileStartInterval, fileEndInterval);

                        load(null);
                    }
                }
            }
        } catch (Exception ex) {
            Logger.getLogger().error("Unable to get intervals parameters!");
        }

    }

}
