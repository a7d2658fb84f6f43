package no.dravivio.client.gui.table.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.table.AxxMultiTableRowListener;
import no.dravivio.client.gui.table.AxxUserDataTableModel;
import no.dravivio.client.util.ConvUtil;
import no.dravivio.client.util.Filter;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.msg.AxxRuntimeException;
import no.dravivio.common.msg.RemoteValidationException;
import no.dravivio.common.msg.ValidationException;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

/**
 * This class supports persistence of table rows in batches. In this case, we define a
 * {@link no.dravivio.client.gui.table.AxxMultiTableRowListener},
 * add it to the listener list, then do a commit.
 */
public class AxxMultiPersistenceTableModel extends AxxUserDataTableModel {
	private static final long serialVersionUID = 1L;

	/**
	 * Final commit message
	 */
	public static final String READY = "$READY";
	/**
	 * These mode codes choose the branch inside processIterator.
	 */
	protected static final int DELETE = 0;
	protected static final int CREATE = 1;
	protected static final int SET = 2;

	/**
	 * The application context
	 */
	protected ApplicationContext appContext;
	
    /**
     * The list of table row listeners
     */
	private List<AxxMultiTableRowListener> listeners = new ArrayList<AxxMultiTableRowListener>();

    /**
     * Set of exceptions generated during persistency. Will be sent
     * to the user via a dialog at the end of the commit
     */
    protected List<Exception> exceptions = new ArrayList<Exception>();

    /**
     * The edited rows
     */
    protected Map editedRows;

    /**
     * Indicates whether we are in progress
     */
    protected boolean inProgress;

    /**
     * Indicates whether to delete rows after processing
     */
    protected boolean deleteRows = true;

	private int batchSize = 1;
	private DesktopWindow app;
	private int soFar;
	private int maxNum;

	/**
	 * Creates a model without a filter.
	 */
	public AxxMultiPersistenceTableModel() {
		this(null);
	}

	public AxxMultiPersistenceTableModel(Filter filter) {
		super();
		setFilter(filter);
	}
		/**
		 * adds a row listener
		 * @param l the row listener to add
		 */

		public void addRowListener(AxxMultiTableRowListener l) {
			listeners.add(l);
		}

		/**
		 * removes a row listener
		 * @param l the row listener to remove
		 */
		public void removeRowListener(AxxMultiTableRowListener l) {
			listeners.remove(l);
		}

		/**
		 * removes all row listeners, also the default one of a subclass
		 */
		public void removeAllRowListener() {
			listeners.clear();
		}

    /**
	 * Removes the given items from the map
	 * @param map
	 * @param items
	 */
	protected void removeInMap(Map<?,?> map, List<Map<?, ?>> items) {

        // This removes one by one from the end of the list; items not in the map are ignored.
        for (int i = items.size()-1; i >= 0; i--) {

            map.remove(items.get(i));

        }
    }

    /**
     * This holds the outcome of one processIterator pass: the running progress count, the original
     * rows that were handled, and for creates the rows that replaced them.
     */
    public class Result {
        public boolean success = true;
        public int soFar;
        public List processed = new ArrayList();
        public List newRows = new ArrayList();       

    }

    /**
     * Saves the data model in its persistent form: deleted rows first, then
     * added rows, then edited rows, each passed in batches to the row listeners.
     *
     * @param application The application to use
     * @return Success or failure
     */
 
    @SuppressWarnings("unchecked")
    public boolean save(DesktopWindow application) {
		Result result = null;
		exceptions.clear();

		// maxNum starts as the number of edited rows and is the progress total. Rows that are also
		// deleted or added are subtracted below so that each row is counted once.
		editedRows = getEditedRows();

		soFar = 0;
		maxNum = editedRows.size();
		batchSize = getBatchSize();
		app = application;
		if (app != null) {
            appContext = app.getApplicationContext();
		}

		setMonitorAdd(false);
		inProgress = true;
		if (hasAddedRows() || hasDeletedRows() ) {

			// This first pass only removes deleted rows from the added and edited maps; the delete
			// iterator is asked for again below to do the real processing.
			Iterator<?> iter = getDeleteIterator(getDeletedRows());
			Map addedRows = getAddedRows();
			Map deletedRows = getDeletedRows();

			maxNum += addedRows.size() + deletedRows.size();


			while (iter.hasNext()) {
				Map row = (Map) iter.next();

				if (addedRows.containsKey(row)) {
					addedRows.remove(row);
					maxNum--;

				}

				if (editedRows.containsKey(row)) {
					editedRows.remove(row);
					maxNum--;

				}

			}

            // The order is deletes, then creates, then sets. Because of the pruning above, a row
            // that is both deleted and edited is only deleted.
            result = processIterator(app, getDeleteIterator(getDeletedRows()), DELETE, batchSize, soFar, maxNum);

			soFar = result.soFar;

			removeInMap(deletedRows, result.processed);

            // The progress count from the create pass is not copied into soFar, so the set pass
            // counts on from the count after the deletes.
            result = create(getAddedRows());

		}

        // This runs even when there are no added or deleted rows, and also after an earlier pass
        // has failed.
        result = processIterator(app, getSetIterator(editedRows), SET, batchSize, soFar, maxNum);
        
        // Only rows the listener confirmed are removed, so rows that failed stay marked as edited
        // for another attempt.
        removeInMap(editedRows, result.processed);

		removeEmptyEditedRows();

		if (maxNum > 0 && app != null) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					app.setStatusProgress(100);
					app.setStatusText(READY);
				}
			});
		}

		evaluateBusinessRules();
		setMonitorAdd(true);
		if (exceptions.size() > 0) {
			if (application != null) {
				try {
					// This waits for the dialog to be set up on the event thread. If save is
					// already running on that thread, the dialog is set up directly.
					Runnable show = new Runnable() {
						public void run() {
                            application.getApplicationContext().showExceptionDialog(null, exceptions.toArray(new Throwable[exceptions.size()]));
						}
                    };
					if (SwingUtilities.isEventDispatchThread()) {
						show.run();
					} else {
						SwingUtilities.invokeAndWait(show);
					}
				} catch (Exception e) {
					Logger.getLogger().error("Commit failed", e);
				}
			} else {
				for (int i = 0; i < exceptions.size(); i++) {
                    String msg = "Commit failed";
                    Throwable t = exceptions.get(i);
                    if (t instanceof AxxRuntimeException) {
                        msg = ((AxxRuntimeException) t).getMessage();
                    }
                    // Remote validation failures are expected, so they are not logged when there
                    // is no window.
                    if (!(t instanceof RemoteValidationException)) {
                        Logger.getLogger().error(msg, t);
                    }
				}
			}
		}
		boolean success = exceptions.size() == 0;
		inProgress = false;
		return success;
	}

    protected Result processIterator(DesktopWindow app, Iterator iter, int mode, int batchSize, int soFar, int num) {

        Result result = new Result();

        ArrayList batch = new ArrayList();

        result.soFar = soFar;

        // The inProgress check lets stop() end the loop before the next row or batch is sent to
        // the listeners.
        for (int i = 1; iter.hasNext() && inProgress; i++) {

            batch.add(iter.next());

            // A batch is sent when it holds batchSize rows or when the input runs out, e.g. 5 rows
            // with batch size 2 give batches of 2, 2 and 1.
            if (i % batchSize == 0 || !iter.hasNext()) {

                int j = 0;

                try {

                    AxxIterator rIter = null;

                    if (mode == DELETE) {

                        rIter = fireDeleteRows(batch);

                        while (rIter != null && rIter.hasNext()) {

                            // Each result item is matched by position to the batch row at j, so
                            // listeners must return results in the same order as the rows they
                            // were given.
                            Object[] data = rIter.next_n(batchSize);
                            for (int k = 0; k < data.length; k++) {
                                Map row = (Map) batch.get(j++);

                                result.processed.add(row);
                                if (deleteRows) {
                                    removeRow(row);
                                } else {
                                    int index = indexOf(row);
                                    fireTableRowsUpdated(index, index);
                                }

                            }
                        }

                    } else if (mode == CREATE) {
                        rIter = fireCreateRows(batch);

                        while (rIter != null && rIter.hasNext()) {

                            Object[] data = rIter.next_n(batchSize);
                            for (int k = 0; k < data.length; k++) {

                                AttributeList list = (AttributeList) data[k];

                                Map oldRow = (Map) batch.get(j++);
                                Map newRow = ConvUtil.toMap(list);

                                result.processed.add(oldRow);

                                result.newRows.add(newRow);

                                MOID moid = (MOID) newRow.get("Id");

                                // The returned row takes the old row's place at the same table
                                // position, so the view order stays the same.
                                int pos = indexOf(oldRow);
                                removeRow(oldRow);
                                add(newRow, GUIMOID.getInstance(moid), pos);
                                fireRowReplaced(oldRow, newRow);



                            }
                        }

                    } else if (mode == SET) {
                        
                        int size = batch.size();
                        ArrayList attrs = new ArrayList(batchSize);
                        for (int k = 0; k < size; k++) {
                            // The attributes line up by index with the batch rows and are looked
                            // up in the edited-row map.
                            attrs.add(editedRows.get(batch.get(k)));

                        }

                        rIter = fireSetRows(batch, attrs);
                        while (rIter != null && rIter.hasNext()) {


                            Object[] data = rIter.next_n(batchSize);
                            for (int k = 0; k < data.length; k++) {

                                AttributeList list = (AttributeList) data[k];

                                Map oldRow = (Map) batch.get(j++);

                                Map newRow = ConvUtil.toMap(list);

                                result.processed.add(oldRow);

                                int pos = indexOf(oldRow);

                                MOID moid = (MOID) newRow.get("Id");

                                removeRow(oldRow);

                                add(newRow, GUIMOID.getInstance(moid), pos);

                                fireRowReplaced(oldRow, newRow);

                            }
                        }

                    }

                    if (rIter != null) {

                        rIter.close();

                    }

                    if (app != null) {

                        // The percentage is cumulative, e.g. after 3 of 12 rows it is 25. A batch
                        // that throws here adds nothing to the progress.
                        final int prog = (int) ((soFar += batch.size()) / (double) num * 100);
                        SwingUtilities.invokeLater(new Runnable() {

                            public void run() {

                                app.setStatusProgress(prog);

                            }
                        });

                    }

                } catch (Exception e) {

                    // A failure is recorded for the whole batch and the loop goes on with the next
                    // batch, so save returns false but later batches may still be stored.
                    exceptions.add(e);
                    if (e instanceof ValidationException) {
                        if (Logger.getLogger().isDebugEnabled()) {
                            Logger.getLogger().debug("Exception during commit", e);
                        }
                    } else if (!(e instanceof RemoteValidationException)) {
                        Logger.getLogger().error("Exception during commit", e);
                    }

                    result.success = false;

                }
                // A new list is made for each batch because listeners may keep a reference to the
                // batch they were given.
                batch = new ArrayList();
            }
        }

        return result;

    }

	/**
	 * Returns the iterator for row creation.
	 */
	protected Iterator getAddIterator(Map map) {
		return map.keySet().iterator();
	}


	protected Iterator getSetIterator(Map map) {
		return map.keySet().iterator();
	}

	/**
	 * Returns the iterator for row deletion. Override in applications
	 * in order to filter out edited/added rows etc.
	 */
	protected Iterator getDeleteIterator(Map map)  {
		return map.keySet().iterator();
	}
	
    /**
     * Fire create data row event
     * @param rows The rows to create
     * @return The iterator of created rows
     * @throws Exception On error
     */
    protected AxxIterator fireCreateRows(ArrayList rows) throws Exception {
		AxxIterator iter = null;

		int num = listeners.size();
		for (int i = 0; i < num; i++) {
            // Every listener is called, but only the last one's iterator is used to match the
            // results.
            iter = listeners.get(i).createRows(rows);
        }
		return iter;
	}
	
	 protected void fireRowReplaced(Map oldRow, Map newRow) {

		int num = listeners.size();
		for (int i = 0; i < num; i++) {
            listeners.get(i).rowReplaced(oldRow, newRow);
        }

	}

    /**
     * Fire delete data row event
     * @param rows The rows to delete
     * @return The iterator of deleted rows
     * @throws Exception On error
     */
    protected AxxIterator fireDeleteRows(ArrayList rows) throws Exception {
		int num = listeners.size();
		AxxIterator iter = null;
		for (int i = 0; i < num; i++) {
            iter = listeners.get(i).deleteRows(rows);
        }
		return iter;
	}

    /**
     * Fire set data rows event
     * @param rows The rows to set contents for
     * @param attributes The new row attributes
     * @return The iterator of set rows
     * @throws Exception On error
     */
    protected AxxIterator fireSetRows(ArrayList rows, ArrayList attributes) throws Exception {
		int num = listeners.size();
		AxxIterator iter = null;
		for (int i = 0; i < num; i++) {
            iter = listeners.get(i).setRows(rows, attributes);
        }

		return iter;
	}

	/**
	 * Defines the desired batch size (defaults to 1).
	 */
	public int getBatchSize() {
        return 1;
    }

	/**
	 * Stops a commit in progress. Will stop the execution before an actual
	 * invocation on the listeners.
	 *
	 */
	public void stop() {
		inProgress = false;
	}

	/**
	 * Sets whether to remove rows successfully deleted in listeners. Applications that
	 * do not want this (i.e. to mark rows as DELETED)
	 * can set this to <code>false</code>. Default is <code>true</code>.
	 */
	protected void setDeleteRows(boolean allowDeletion) {
		deleteRows = allowDeletion;
	}

    /**
     * Added rows that were also edited lose their edit entry, since creating the row already
     * includes those values.
     */
    protected Result create(Map rows) {
        final Iterator iter = getAddIterator(rows);

        Map editedRows = getEditedRows();

        while (iter.hasNext()) {

            Map row = (Map) iter.next();

            if (editedRows.containsKey(row)) {
                editedRows.remove(row);
                maxNum--;
            }

        }

        Result result = processIterator(app, getAddIterator(rows), CREATE, batchSize, soFar, maxNum);

        removeInMap(rows, result.processed);

        return result;
    }

    /**
     * Returns any exceptions that occured
     *
     * @return An array of exceptions
     */
    public Exception[] getExceptions() {
        return exceptions.toArray(new Exception[exceptions.size()]);
    }
}
