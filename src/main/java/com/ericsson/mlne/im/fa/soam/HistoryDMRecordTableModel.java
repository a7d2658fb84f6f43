/*
 * Fills a client-side table with history delay measurement records and reloads it whenever the
 * shared record store reports a change. setMOID must be called first. It creates the table bean
 * proxy, tries to attach a business rule, derives the row MOID and registers the model as a store
 * listener, replacing an earlier model with the same row MOID. load clears the rows, pulls records
 * from the bean in batches and adds each as an ordered name-to-value map, reporting progress to a
 * desktop window when one is given. Cache events call load with no window.
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.client.appl.soam.HistoryDMRecordDataStore;
import com.ericsson.mlne.im.fa.ethernet.ethpm.cache.CacheEvent;
import com.ericsson.mlne.im.fa.ethernet.ethpm.cache.ICacheListener;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.SwingUtilities;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributesNullValueException;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;

public class HistoryDMRecordTableModel extends AxxMBTableModel implements ICacheListener {
    private static final long serialVersionUID = 6765273282120282373L;
    /**
     * Built in setMOID from the table's row class name and object id. It is compared by string to
     * find a model already registered for the same rows.
     */
    private MOID rowMoid;

    public MOID getRowMoid() {
        return rowMoid;
    }

    public HistoryDMRecordTableModel() {}

    @Override
    public void load(final DesktopWindow app) throws Exception {
        // Rows are cleared before the null checks, so a missing bean or iterator leaves an empty
        // table.
        super.removeAll();
        if (mbtable != null) {
            final AxxIterator<?> iter = mbtable.getRowIterator(null);
            if (iter == null) {
                return;
            }
            int num = iter.size();
            int soFar = 0;

            final int batch = iter.getPreferredBatchSize();
            boolean orgMonitorAdd = isMonitoringAdd();

            if (app != null) {
                // Progress is set to 5 percent before any batch is read.
                SwingUtilities.invokeLater(new StatusRunnable(app, 5));
            }

            // Add monitoring is switched off while rows are bulk-added, and the finally block
            // restores the original setting even if the iterator throws.
            setMonitorAdd(false);
            inProgress = true;
            try {
            // The loop also stops once inProgress becomes false, so clearing it ends loading after
            // the current batch.
            while (iter.hasNext() && inProgress) {
                final Object[] rows = iter.next_n(batch);
                // A size of -2 is read again after the first batch. If it then comes back as -1,
                // the window gets a status of -2 and no percentages are reported.
                if (num == -2) {
                    num = iter.size();
                    if ((app != null) && (num == -1)) {
                        SwingUtilities.invokeLater(new StatusRunnable(app, -2));
                    }
                }
                for (int i = 0; i < rows.length; i++) {
                    final AttributeList row = (AttributeList) rows[i];
                    final int size = row.size();
                    LinkedHashMap<String, Object> line = new LinkedHashMap<String, Object>();
                    for (int j = 0; j < size; j++) {
                        final Attribute att = row.getAttribute(j);
                        final String name = att.getName();
                        Object value = att.getValue();
                        // MOID values are wrapped as GUIMOID for display. Attributes carrying an
                        // AttributesNullValueException are left out of the row map.
                        if (value instanceof MOID) {
                            value = GUIMOID.getInstance((MOID) value);
                        }
                        if (!(value instanceof AttributesNullValueException)) {
                            line.put(name, value);
                        }
                    }
                    add(line, getRowCount());
                }

                if ((app != null) && (num != -1)) {
                    soFar += rows.length;

                    // For example, 50 of 200 rows loaded reports 25 percent.
                    SwingUtilities.invokeLater(new StatusRunnable(app, (int) (((double) soFar / (double) num) * 100.0)));
                }
            }
            } finally {
                iter.close();
                inProgress = false;
                setMonitorAdd(orgMonitorAdd);
            }

            // After all rows are added, business rules are evaluated and the status reset on the
            // Swing event thread.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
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

    public void setMOID(MOID moid) {
        if ((moid == null) || (moid.getObjectId() == null)) {
            return;
        }

        try {
            mbtable = (AxxMBTableMBean) MBeanProxy.createInstance(moid, MgtUtil.getInstance()
                    .getMgtService());
            // If the business rule cannot be fetched or listened to, the model is left without one
            // but still loads rows.
            try { // init the business rule if there is any
                String cls = mbtable.getRowClassname();
                MOID ruleMoid = new MOID(cls, null, moid.getResourceId());
                rule = MgtUtil.getInstance().getBusinessRule(ruleMoid);
                rule.addPropertyChangeListener(ruleListener);
            } catch (Throwable t) {
                // ignore errors...
            }
        } catch (ClassNotFoundException e) {
            // Without a proxy the bean stays null and the model never registers as a listener, so
            // load does nothing.
            mbtable = null;
            Logger.getLogger().error("Unable set table MOID");
            return;
        }
        rowMoid = new MOID(mbtable.getRowClassname(), moid.getObjectId().toString(),
                moid.getResourceId());
        // Replace any listener already registered for the same row MOID
        List<ICacheListener> cacheListeners = HistoryDMRecordDataStore.getInstance().getCacheListeners();
        HistoryDMRecordTableModel cacheListener = null;
        Iterator<ICacheListener> iter = cacheListeners.iterator();
        while(iter.hasNext()){
            cacheListener = (HistoryDMRecordTableModel) iter.next();
            if(rowMoid.toString().equals(cacheListener.getRowMoid().toString())){
                iter.remove();
                break;
            }
        }
        // At most one earlier model per row MOID is removed, so the store does not keep reloading
        // an old model for the same rows.
        cacheListeners.add(this);

    }

    @Override
    public void onCacheEvent(CacheEvent e) {
        try {
            // Passing no window reloads without progress or status updates; errors are only
            // printed.
            load(null);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

}
