package no.dravivio.mgt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeSet;

import no.dravivio.common.AbstractAxxIterator;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.common.Logger;
import no.dravivio.common.ThrowableAxxIterator;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.msg.AxxRuntimeException;
import no.dravivio.common.msg.SystemException;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.mgt.impl.CachedResource;
import no.dravivio.mgt.impl.EnsureContainerIdClosure;
import no.dravivio.mgt.impl.MBeanContextImpl;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.SequenceNumberGenerator;
import no.dravivio.mgt.notification.TableAlteredNotification;

import org.apache.commons.collections.Closure;

/**
 * Class holding the runtime table data. This class resolves an array of MOIDs
 * telling which rows are contained in the enclosing table. It sends
 * notifications when rows are added or deleted
 * 
 */
public class AxxMBTable extends DefaultMo implements AxxMBTableMBean {

	private static Logger cat = Logger.getLogger(AxxMBTable.class);

	/**
	 * MOIDs identifying each row
	 */
	private MOID[] rowArray = new MOID[0];

	/**
	 * The RowProvider asked for rows when a get is issued on the rows attribute
	 * of this table
	 */
	private RowProvider rowProvider;

	/**
	 * Used to not have to fetch it from management server continously
	 */
	private transient MBeanInfo rowBeanInfo = null;

	private int operationAccess = 0;

	private int maximumRows = -1;

	/**
	 * Attributenames and default values of table rows
	 */
	private Map<String, Object> defaultValues = null;

	/**
	 * Creates an empty table
	 */
	public AxxMBTable() {
		super();
	}

	/**
	 * Creates a table provided by the given RowProvider, supporting the given
	 * operation access. Maximum rows will be -1 thus no limitation of number
	 * of rows.
	 */
	public AxxMBTable(RowProvider rowProvider, int tableOpAccess) {
		this(rowProvider, tableOpAccess, null, -1);
	}

	/**
	 * Creates a table provided by the given RowProvider, supporting the given
	 * operation access and containing the given rows. Maximum rows will be -1
	 * thus no limitation of number of rows.
	 */
	public AxxMBTable(RowProvider rowProvider, int tableOpAccess,
			MOID[] initialRows) {
		this(rowProvider, tableOpAccess, initialRows, -1);
	}

	/**
	 * Creates a table provided by the given RowProvider, supporting the given
	 * operation access, containing the given rows and sets the maximum number
	 * of rows possible to insert into the table.
	 */
	public AxxMBTable(RowProvider rowProvider, int tableOpAccess,
			MOID[] initialRows, int maxrows) {
		this.rowProvider = rowProvider;
		this.operationAccess = tableOpAccess;
		this.maximumRows = maxrows;
		if (initialRows != null) {
			rowArray = initialRows;
		}
	}

	/**
	 * Builds the attribute-name to default-value map for new rows. Without a row provider or row
	 * class name, defaultValues stays null.
	 */
	private void resolveDefaultValues() throws Exception {
		if (rowProvider != null && rowProvider.getRowClassname() != null) {
			defaultValues = new HashMap<String, Object>();
			MBeanInfo info = getRowBeanInfo();
			if (info != null) {
				MBeanAttributeInfo attInfo[] = info.getAttributes();
				for (int i = 0; i < attInfo.length; i++) {
					// A resolved pattern overwrites the default value on the shared attribute
					// info. A null result keeps any static default.
					if (attInfo[i].getDefaultValuePattern() != null) {
						final String value = DefaultPatternResolver
								.resolvePattern(
										attInfo[i].getDefaultValuePattern(),
										moid);
						if (value != null) {
							attInfo[i].setDefaultValue(value);
						}
					}
					if (attInfo[i].getDefaultValue() != null) {
						defaultValues.put(attInfo[i].getName(),
								attInfo[i].getDefaultValue());
					}
				}

			}
		}
	}

	/**
	 * Returns the single table access of this table @see MBTableAccess
	 * 
	 * @return the table access (MBTableAccess)
	 */
	public int getAccess() {
		return operationAccess;
	}

	/**
	 * Returns the maximum number of rows possible to insert into this table
	 * 
	 * @return number of rows
	 */
	public int getMaximumRows() {
		return maximumRows;
	}

	/**
	 * Iterates the whole table, adding row id and synchronizing
	 * added/deleted rows before returning all row id's 
	 * 
	 * @return the id's of all rows in the table
	 */
	public MOID[] getRows() {
		AxxIterator rowIterator = getRowIterator(null);
		final List<MOID> list = new ArrayList<MOID>();
		while (rowIterator.hasNext()) {
			// Rows are pulled in chunks of 10; each item is expected to be a MoAttributeList.
			Object[] array = rowIterator.next_n(10);
			for (int i = 0; i < array.length; i++) {
				MoAttributeList atts = (MoAttributeList) array[i];
				list.add(atts.getMOID());
			}
		}
		// The MOID[] cast is valid because toArray is given a typed array. allRows is never null
		// here, so the else branch below cannot run.
		MOID[] allRows = list.toArray(new MOID[list.size()]);
		if (allRows != null) {
			if (rowArray != null) {
				// Get row id's of rows being obsoleted
				MOID[] obsoleteRows = TableUtil.getObsoleteEntries(rowArray,
						allRows);
				// Remove container resources associated with obsolete rows
				TableUtil.delete(context, obsoleteRows);
				MOID[] newRows = TableUtil.getNewEntries(rowArray, allRows);
				// Create container resources associated with new rows
				TableUtil.create(context, newRows);
			} else {
				TableUtil.create(context, allRows);
			}
			rowArray = allRows;
		} else {
			// Bad resource implementation
			cat
					.warn("RowProvider returned null as row array, cannot update table content");
		}
		return rowArray;
	}

	/**
	 * Returns an iterator of selected columns in MoAttributeLists
	 * 
	 * @param fields
	 *            Columns to be returned in list.
	 * @return a AxxIterator
	 */
	
	public AxxIterator getRowIterator(String[] fields) {
		return getRowIterator(fields, false);
	}

	public AxxIterator getRowIterator(String[] fields, boolean throwException) {
		// This resolves the proper attributenames
		if (fields == null) {
			ArrayList<String> holder = new ArrayList<String>();
			final MBeanInfo info = getRowBeanInfo();
			if (info == null) {
				cat.error("getRowIterator : No MBeanInfo for rowclass! ["
						+ moid + "]");
				fields = new String[0];
			} else {
				final MBeanAttributeInfo attInfo[] = info.getAttributes();
				if (attInfo == null) {
					cat
							.error("getRowIterator : No attributes for rowclass! ["
									+ moid + "]");
				} else {
					for (int i = 0; i < attInfo.length; i++) {
						if (attInfo[i].isReadable()) {
							holder.add(attInfo[i].getName());
						}
					}
					fields = new String[holder.size()];
					fields = holder.toArray(fields);
				}
			}
		}
		// rowProvider is dereferenced without a null check, so a table built with the no-argument
		// constructor fails here. Note that fields may be an empty array when no row bean info was
		// found.
		AxxIterator iter = rowProvider.getRowIterator(resource, fields);
		TableRowIterator tableIter = new TableRowIterator(iter);
		// Every row handed out passes through GetAttributesClosure, so the caller sees attributes
		// computed by the row MBean rather than the raw values from the provider. TableRowIterator
		// sits underneath and records each MOID for the sync done in close().
		return (AxxIterator) new AxxIteratorWrapper(tableIter,
				new GetAttributesClosure(fields, throwException));

	}

	public AxxIterator getAttributes(String[] fields) {
		ManagementServer server = context.getManagementServer();
		MBeanTableIterator tblIt = new MBeanTableIterator(this, server,
				fields);
		return tblIt;
	}

	public static class MBeanTableIterator extends AbstractAxxIterator {

		private MOID[] rows = null;
		private String[] fields = null;
		private int currentCount = 0;
		private boolean closed = false;
		private AxxMBTableMBean table = null;
		private ManagementServer server = null;

		public MBeanTableIterator(AxxMBTableMBean table,
				ManagementServer server, String[] fields) {
			this.table = table;
			this.server = server;
			this.fields = fields;
		}

		public Object[] next_n(int n) {
			if (closed) {
				throw new IllegalStateException("Iterator is closed");
			}
			// The row set is captured from table.getRows() once, on first use, and stays fixed for
			// the iterator's lifetime.
			if (rows == null) {
				rows = table.getRows();
			}
			List<AttributeList> retList = new ArrayList<AttributeList>(n);
			int count = 0;
			// The loop starts at the shared cursor and stops after n readable rows. Unreadable
			// rows advance the cursor but do not count toward n, so one call may consume more than
			// n rows. A row read as null counts but is not returned.
			for (int i = currentCount; i < rows.length && count < n; i++) {
				MOID row = rows[i];
				try {
					AttributeList list = server.getAttributes(row, fields);
					if (list != null) {
						retList.add(list);
					}
					count++;
					currentCount++;
				} catch (SystemException se) {
					throw se;
				} catch (Exception e) {
					// Skip rows that cannot be read
					currentCount++;
				}
			}
			return retList.toArray();
		}

		public boolean hasNext() {
			if (closed) {
				throw new IllegalStateException("Iterator is closed");
			}
			if (rows == null) {
				rows = table.getRows();
			}
			return currentCount < rows.length;
		}

		public int size() {
			if (closed) {
				throw new IllegalStateException("Iterator is closed");
			}
			if (rows == null) {
				rows = table.getRows();
			}
			return rows.length;
		}

		/**
		 * After close every other method throws IllegalStateException; close itself may be called
		 * repeatedly.
		 */
		public void close() {
			closed = true;
			rows = null;
			table = null;
			server = null;
			fields = null;
		}		
		
	}

	/**
	 * Sets the rows supported by this table. Be aware that if the table content
	 * is generated based upon resource pages, there probably need to be
	 * something setting the entire table's rows. Thus this method may be
	 * unfunctional.
	 * 
	 * @param newRows
	 */
	public void setRows(MOID[] newRows) {
		this.rowArray = newRows;
	}

	/**
	 * Calls editRows on the resource of the context, passing an array of
	 * MoAttributeLists
	 * 
	 * @param setParams
	 *            Specifies which rows to edit and the attribute values to set
	 */
	public AxxIterator editRows(MoAttributeList[] setParams) {
		return context.getResource().editRows(setParams);
	}

	/**
	 * Method passing table and row id to handleNotifications method on
	 * NotificationHandler
	 * 
	 * @param table
	 *            The table being altered
	 * @param row
	 *            The row being altered
	 * @param notificationType
	 */
	private void sendTableAlteredNotification(MOID table, MOID row,
			int notificationType) {
		NotificationHandler nh = context.getNotificationHandler();
		long seq = SequenceNumberGenerator.getInstance().getSequnceNumber();
		TableAlteredNotification notification = new TableAlteredNotification(
				table, row, notificationType, seq);
		nh.handleNotification(notification, null);
	}

	/**
	 * Adds a new moid to the array of rows in this table
	 * 
	 * @param m
	 *            An object identifying the row
	 */
	private void addRow(MOID m) {
		// Create a collection holding current rows
		final Collection<MOID> c = new ArrayList<MOID>(rowArray.length);
		// Add current rows
		c.addAll(Arrays.asList(rowArray));
		// Add the new row
		c.add(m);
		// Now create a new array of MOIDS, identifying all row
		rowArray = c.toArray(new MOID[c.size()]);
		// Send table altered notification, 0 = row added
		sendTableAlteredNotification(this.getId(), m, 0);
	}

	/**
	 * Calls addRow on the enclosing resource
	 * 
	 * @param alist
	 *            A list of attributes describing what row to be created
	 * @return an MOID representing the new row
	 * @exception MBeanException
	 * @exception OperationException
	 */
	public MOID addRow(AttributeList alist) throws MBeanException,
			OperationException {
		// Resolve default values and append to attribute list
		Map<String, Object> def = getDefaultValues();
		if (def != null) {
			// Iterate all default values
			Iterator<String> defaultIterator = def.keySet().iterator();
			while (defaultIterator.hasNext()) {
				final String aName = defaultIterator.next();
				// Get current value for attribute
				if (alist.getAttribute(aName) == null) {
					// Attribute has no current value, add the entire attribute
					alist.add(new Attribute(aName, def.get(aName)));
				}
			}
		}
		String rowClassname = rowProvider.getRowClassname();
		// Remove attributes that may not be set when creating a row
		ListIterator<Attribute> iter = alist.listIterator();
		// info is dereferenced without a check, so a missing row bean info makes this throw
		// NullPointerException.
		final MBeanInfo info = getRowBeanInfo();
		while (iter.hasNext()) {
			Attribute att = iter.next();
			final MBeanAttributeInfo attInfo = info
					.getAttribute(att.getName());
			if (attInfo != null) {
				if (attInfo.isCreateable() == false) {
					if (cat.isDebugEnabled()) {
						cat.debug("Will not include " + att.getName()
								+ " when creating row");
					}
					iter.remove();
				}
			}
		}

		MOID newRow = resource.addRow(this.getId(), alist, rowClassname);
		// Check if new row has been created
		if (newRow != null) {
			// Row has been created, create memory objects defined for row under
			// current resource
			TableUtil.create(context, newRow);
			// Add the new row to the array holding all rows
			addRow(newRow);
		}
		return newRow;
	}

	public AxxIterator addRows(AttributeList[] attLists) {
		String[] getAttList = null;
		// Check validity of all
		ArrayList<AttributeList> processed = new ArrayList<AttributeList>();
		// The names of the first list decide which attributes are fetched back for every created
		// row. prepareAddRow also validates each list before anything is sent to the resource, so
		// one invalid list aborts the whole call.
		for (int i = 0; i < attLists.length; i++) {
			if (getAttList == null) {
				getAttList = attLists[i].getNames();
			}
			AttributeList nextList = prepareAddRow(attLists[i]);
			processed.add(nextList);
		}
		Batch allBatch = new Batch();
		ArrayList<Object> holder = new ArrayList<Object>();
		ArrayList<Object> fails = new ArrayList<Object>();
		String rowClassname = rowProvider.getRowClassname();
		AxxIterator iter = resource.addRows(this.getId(), processed,
				rowClassname);
		AxxRuntimeException raisedException = null;
		try {
			// Start iterating results
			while (iter.hasNext()) {
				Object[] next_n = iter.next_n(getBatchSize());
				for (int i = 0; i < next_n.length; i++) {
					Object next = next_n[i];
					if (next instanceof MOID) {
						try {
							final MOID nextMoid = (MOID) next;
							TableUtil.create(context, nextMoid);
							allBatch.getAttributes(nextMoid, getAttList);
						} catch (MBeanException mbex) {
							cat.error("addRows", mbex);
							fails.add(mbex);
						}
					} else if (next instanceof AxxRuntimeException) {
						if (raisedException == null) {
							raisedException = (AxxRuntimeException) next;
						} else {
							fails.add(next);
						}
					} else {
						fails.add(next);
					}
				}
			}
		}
		catch (AxxRuntimeException are) {
			raisedException = are;
		}
		try {
			// Rows are registered in rowArray and announced after their attributes have been
			// fetched in the batch.
			context.getManagementServer().executeBatch(allBatch);
			// Iterate batch results, retrieving rows
			Iterator<BatchOp> batch_iter = allBatch.getBatchList().iterator();
			while (batch_iter.hasNext()) {
				BatchGet next_get = (BatchGet) batch_iter.next();
				MOID ngm = next_get.getMoid();
				AttributeList nga = (AttributeList) next_get.getResult();
				MoAttributeList nextMoAttList = new MoAttributeList(ngm, nga);
				holder.add(nextMoAttList);
				// This one method addRow configures the newly created Mo for use
				// in context
				addRow(ngm);
			} // End while
		} catch (AxxRuntimeException are) {
			cat.error("AddRows, batch failed!", are);
			holder.add(are);
		} catch (Exception ex) {
			cat.error("AddRows, batch failed!", ex);
			// The rows were created all the same, so those not yet registered are added, and the
			// failure is passed on as an exception that the iterator throws.
			for (BatchOp op : allBatch.getBatchList()) {
				if (!Arrays.asList(rowArray).contains(op.getMoid())) {
					addRow(op.getMoid());
				}
			}
			AxxRuntimeException failure = new AxxRuntimeException("AddRows, batch failed: " + ex);
			failure.initCause(ex);
			holder.add(failure);
		}

		// The result lists successful rows first, then the raised exception, then the other
		// failures, and ThrowableAxxIterator surfaces the throwables to the caller.
		if (raisedException != null) {
			holder.add(raisedException);
		}
		if (fails.size() > 0) {
			holder.addAll(fails);
		}
		return (AxxIterator) new ThrowableAxxIterator(holder.iterator());
	}

	private AttributeList prepareAddRow(AttributeList alist) {
		// Resolve default values and append to attribute list
		Map<String, Object> def = getDefaultValues();
		if (def != null) {
			// Iterate all default values
			Iterator<String> defaultIterator = def.keySet().iterator();
			while (defaultIterator.hasNext()) {
				final String aName = defaultIterator.next();
				// Get current value for attribute
				if (alist.getAttribute(aName) == null) {
					// Attribute has no current value, add the entire attribute
					alist.add(new Attribute(aName, def.get(aName)));
				}
			}
		}
		// Remove attributes that may not be set when creating a row
		ListIterator<Attribute> iter = alist.listIterator();
		final MBeanInfo info = getRowBeanInfo();
		while (iter.hasNext()) {
			Attribute att = iter.next();
			final MBeanAttributeInfo attInfo = info
					.getAttribute(att.getName());
			if (attInfo != null) {
				if (attInfo.isCreateable() == false) {
					if (cat.isDebugEnabled()) {
						cat.debug("Will not include " + att.getName()
								+ " when creating row");
					}
					iter.remove();
				}
			}
		}

		validate(info, alist);
		return alist;
	}

	/**
	 * Deletes one row from the managed table
	 * 
	 * @param childMoid
	 *            Object describing the table row
	 * @see MOID
	 * @exception MBeanException
	 * @exception OperationException
	 */
	public void deleteRow(MOID childMoid) throws MBeanException,
			OperationException {
		String rowClassname = rowProvider.getRowClassname();
		// The resource delete runs first. If it throws, rowArray, the container and the listeners
		// are left unchanged.
		resource.deleteRow(childMoid, rowClassname);
		// A temporary collection holding all the rows currently know by this table
		Collection<MOID> c = new ArrayList<MOID>(Arrays.asList(rowArray));
		// Removes the deleted row from the temporary collection
		c.remove(childMoid);
		// Get the array of rows from the collection
		rowArray = c.toArray(new MOID[c.size()]);
		// Delete all resources associated with deleted row at once
		TableUtil.delete(context, childMoid);
		// Send an event of row deleted, 1 = row deleted
		sendTableAlteredNotification(this.getId(), childMoid, 1);
	}

	/**
	 * Calls deleteRows on the enclosing resource
	 * 
	 * @param toDelete
	 *            MOIDList selecting row entries
	 * @see MOIDList
	 */
	public AxxIterator deleteRows(MOIDList toDelete) {
		ArrayList<Object> holder = new ArrayList<Object>();
		String rowClassname = rowProvider.getRowClassname();
		AxxIterator iter = resource.deleteRows(toDelete, rowClassname);
		// convert row array into collection
		Collection<MOID> c = new ArrayList<MOID>(Arrays.asList(rowArray));
		while (iter.hasNext()) {
			Object[] next_n = iter.next_n(getBatchSize());
			for (int i = 0; i < next_n.length; i++) {
				Object next = next_n[i];
				holder.add(next);
				if (next instanceof MOID) {
					MOID childMoid = (MOID) next;
					// Remove the deleted row from the collection
					c.remove(childMoid);
					// Delete all resources associated with deleted row at once
					TableUtil.delete(context, childMoid);
					// Send an event of row deleted, 1 = row deleted
					sendTableAlteredNotification(this.getId(), childMoid,
							1);
				}
			}
		}
		rowArray = c.toArray(new MOID[c.size()]);
		return (AxxIterator) new ThrowableAxxIterator(holder.iterator());
	}

	public int getBatchSize() {
		return resource.getMultipleOperationsSize();
	}

	/**
	 * Release all resources from all currently known rows
	 * 
	 * @see #deleteRow(MOID)
	 */
	public void clear() throws MBeanException, OperationException {
		// A snapshot is taken because deleteRow replaces rowArray on each call. One failure stops
		// the loop, leaving the remaining rows in place.
		MOID[] rows = rowArray;
		for (int i = 0; i < rows.length; i++) {
			deleteRow(rows[i]);
		}
	}

	/*
	 * "Life cycle" methods
	 */

	public void onCreate() {
		super.onCreate();
	}

	public void onDelete() {
		super.onDelete();
		// Remove all childs/rows from container
		MOID[] moids = rowArray;
		// Only container resources are released here; the resource's rows themselves are not
		// deleted.
		TableUtil.delete(context, moids);
	}

	private final MBeanInfo getRowBeanInfo() {
		if (rowBeanInfo == null) {
			ServiceLocator sl = ServiceLocator.getInstance();
			ManagementServer ms = (ManagementServer) sl.lookup(
					"ManagementServer", true);
			String clName = rowProvider.getRowClassname();
			try {
				// The row class's MBeanInfo is looked up with a MOID made of the row class name
				// and this table's resource id. Failures are swallowed, and a null result is not
				// cached, so the lookup is retried on the next call.
				rowBeanInfo = ms
						.getMBeanInfo(new MOID(clName, null, getId()
								.getResourceId()));
			} catch (Exception e) {
			}
			if (rowBeanInfo == null) {
				cat.warn("Could not find bean info for " + clName);
			}
		}
		return rowBeanInfo;
	}

	public String getRowClassname() {
		String rowClassname = null;
		if (rowProvider != null) {
			rowClassname = rowProvider.getRowClassname();
		}
		return rowClassname;
	}

	public AxxIntConstraint getRowsConstraint() {
		AxxIntConstraint rowConstraints = null;
		if (rowProvider != null) {
			rowConstraints = rowProvider.getRowsConstraint();
		}
		return rowConstraints;
	}

	public Map<String, Object> getDefaultValues() {
		// When resolution fails or there is no row class, the map stays null or partly filled. A
		// null map is resolved again on the next call.
		if (defaultValues == null) {
			try {
				resolveDefaultValues();
			} catch (Exception e) {
				cat.error("resolveDefaultValues", e);
			}
		}
		return defaultValues;
	}

	public class TableRowIterator extends AbstractAxxIterator {

		private AxxIterator wrapped;
		private ArrayList<MOID> allMoids = new ArrayList<MOID>();

		public TableRowIterator(AxxIterator iter) {
			this.wrapped = iter;
		}

		public Object[] next_n(int n) {
			Object[] next_n = wrapped.next_n(n);
			for (int i = 0; i < next_n.length; i++) {
				MoAttributeList list = (MoAttributeList) next_n[i];
				allMoids.add(list.getMOID());
			}
			return next_n;
		}

		public boolean hasNext() {
			return wrapped.hasNext();
		}

		public int size() {
			return wrapped.size();
		}

		public int getPreferredBatchSize() {
			return wrapped.getPreferredBatchSize();
		}

		public void close() {
			// Exhaustion is checked before the wrapped iterator is closed. Only a fully consumed
			// iteration may treat the collected MOIDs as the complete table and drop rows that are
			// missing from it.
			boolean cleanUp = !hasNext();
			wrapped.close();
			MOID[] allRows = new MOID[allMoids.size()];
			allRows = allMoids.toArray(allRows);
			if (cleanUp == true) {
				// Required, full iteration, sync table using MOID[]
				if (allRows != null) {
					if (rowArray != null) {
						// Get row id's of rows being obsoleted
						MOID[] obsoleteRows = TableUtil.getObsoleteEntries(
								rowArray, allRows);
						for (int i = 0; i < obsoleteRows.length; i++) {
							if (cat.isDebugEnabled()) {
								cat.debug("Obsolete row. Deleting : "
										+ obsoleteRows[i]);
							}
						}
						// Remove container resources associated with obsolete
						// rows
						TableUtil.delete(context, obsoleteRows);
					}
					// After a full iteration rowArray takes the provider's order. A partial
					// iteration instead leaves it sorted by MOID through the TreeSet below.
					rowArray = allRows;
				} else {
					// Bad resource implementation
					cat
							.warn("TableRowIterator returned null as row array, cannot update table content");
				}
			} else {
				// Not required to iterate all, append current moids (allRows)
				// to rows (rowArray)
				MOID[] newRows = TableUtil.getNewEntries(rowArray, allRows);
				if (newRows != null && newRows.length > 0) {
					TreeSet<MOID> sorted = new TreeSet<MOID>();
					for (int i = 0; i < rowArray.length; i++) {
						sorted.add(rowArray[i]);
					}
					for (int i = 0; i < newRows.length; i++) {
						sorted.add(newRows[i]);
					}
					rowArray = sorted
							.toArray(new MOID[sorted.size()]);
				}
			}

		}

	}

	public class GetAttributesClosure implements Closure {

		private MBeanContext newCtx;
		private CachedResource cached;
		private String[] filter;

		public GetAttributesClosure(String[] filter, boolean throwException) {
			this.filter = filter;
			cached = new CachedResource(resource);
			newCtx = new MBeanContextImpl(cached, context
					.getNotificationHandler(), context.getManagementServer(),
					context.getRelationService());
		}

		public void execute(Object item) {
			Mo instance = null;
			MoAttributeList attList = (MoAttributeList) item;
			MOID m = attList.getMOID();
			try {
				instance = context.getResource().getContainerDB().getMBean(m);
			} catch (InstanceNotFoundException infe) {
				// A row with no MBean in the container yet, for example one added outside this
				// table, is created on demand and looked up again.
				TableUtil.create(context, m);
				try {
					instance = context.getResource().getContainerDB()
							.getMBean(m);
				} catch (InstanceAlreadyExistsException iaee) {
					cat.error("Unable to create " + m, iaee);
				} catch (Throwable t) {
					cat.error("GetAttributesClosure : execute caught " + t.getClass().getName(),
							t);
				}
			}
			if (instance != null) {
				if (attList.getAttributeList() != null) {
					// The cache is filled before the bean reads from it; otherwise the bean would
					// see no prefetched values.
					cached.putInCache(m, attList.getAttributeList());
				}
				if (instance instanceof DefaultDynamicMBean) {
					DefaultDynamicMBean bean = (DefaultDynamicMBean) instance;

					// The bean is pointed at a context backed by CachedResource, so getAttributes
					// is answered from the values just fetched and not from the resource again.
					// The real context is put back afterwards, also when getAttributes throws.
					bean.context = newCtx;
					bean.resource = cached;
					AttributeList newAtts = null;
					try {
						newAtts = bean.getAttributes(filter);
					} finally {
						bean.setContext(context);
					}
					attList.clear();
					attList.addAll(newAtts);
					EnsureContainerIdClosure.ensureContainerIds(context
							.getResource(), attList);
				} else {
					cat.warn(instance.getId()
							+ " was not DefaultDynamicMBean");
				}

			}
		}

	}

	/**
	 * <p>
	 * This interface allows for plugging in different row implementors. The
	 * table may be implemented as a fully filled table of MOIDs (rows). Can
	 * also be implemented as a 'paged' row providing for a table which is a
	 * scrollable row set and not a fully filled table of rows.
	 * </p>
	 * <p>
	 * A provided iterator will be iterated by AxxMBTable thus a instantaneous
	 * 'cost' will be transferred to the threads issuing a request for the rows
	 * attribute. The AxxMBTable caches the rowArray being constructed while
	 * iterating the iterator.
	 * </p>
	 * 
	 */
	public interface RowProvider {
		public MOID[] getRows(ManagedResource resource);

		public AxxIterator getRowIterator(ManagedResource resource,
				String[] attributeNames);

		/**
		 * Returns the classname which to use when instanitaing row objects. If
		 * not set there will not be possible to create rows when addRow is
		 * called on AxxMBTable.
		 */
		public String getRowClassname();

		/**
		 * Returns the constraints limiting the number of rows a implemented
		 * AxxMBTable may have.
		 * 
		 * @return the number of rows a implemented AxxMBTable may have.
		 * @see AxxMBTable#addRow(AttributeList)
		 */
		public AxxIntConstraint getRowsConstraint();

		public AxxIterator getAttributes(ManagedResource resource,
				String[] fields);
	}

}
