package no.dravivio.mgt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import no.dravivio.common.Logger;
import no.dravivio.mgt.db.DBErrorException;

/**
 * Helpers for keeping the MBeans of table rows in the container of a resource in step with the
 * rows the resource has.
 */
public class TableUtil {

	private static Logger log = Logger.getLogger(TableUtil.class);

	/**
	 * No instances; all helpers are static.
	 */
	private TableUtil() {
	}

	/**
	 * Returns the rows of allRows that are not in currentRows, in the order of allRows.
	 *
	 * @param currentRows the rows known so far
	 * @param allRows the rows there are now
	 * @return the new rows
	 */
	public static MOID[] getNewEntries(MOID[] currentRows, MOID[] allRows) {
		return subtract(allRows, currentRows);
	}

	/**
	 * Returns the rows of currentRows that are not in allRows, in the order of currentRows.
	 *
	 * @param currentRows the rows known so far
	 * @param allRows the rows there are now
	 * @return the rows that are gone
	 */
	public static MOID[] getObsoleteEntries(MOID[] currentRows, MOID[] allRows) {
		return subtract(currentRows, allRows);
	}

	/**
	 * Keeps the entries of from that are not in remove, in the order of from and with duplicates
	 * kept. For example, from {a, b, c, a} with remove {b} gives {a, c, a}. Either array being
	 * null throws NullPointerException.
	 */
	private static MOID[] subtract(MOID[] from, MOID[] remove) {
		// Membership goes by MOID equals and hashCode. The set makes the cost about from.length +
		// remove.length rather than their product.
		Set<MOID> removeSet = new HashSet<MOID>(Arrays.asList(remove));
		List<MOID> result = new ArrayList<MOID>();
		for (int i = 0; i < from.length; i++) {
			if (!removeSet.contains(from[i])) {
				result.add(from[i]);
			}
		}
		// The array is sized to fit, so toArray fills it directly; an empty result gives an empty
		// array.
		return result.toArray(new MOID[result.size()]);
	}

	/**
	 * Creates the MBean of the row in the container of the resource of the context, unless it is
	 * there already. A failure is logged.
	 */
	public static void create(MBeanContext context, MOID row) {
		try {
			// InstanceAlreadyExistsException is caught first, so a row that is already there is
			// only logged at debug. Any other exception is logged and swallowed, so one bad row
			// does not stop the array form.
			context.getResource().getContainerDB().create(row);
		} catch (InstanceAlreadyExistsException e) {
			if (log.isDebugEnabled()) {
				log.debug("Row MBean exists already: " + row);
			}
		} catch (Exception e) {
			log.warn("Could not create row MBean " + row, e);
		}
	}

	/**
	 * Creates the MBeans of the rows, see {@link #create(MBeanContext, MOID)}.
	 */
	public static void create(MBeanContext context, MOID[] rows) {
		// An empty array does nothing. A null array throws NullPointerException.
		for (int i = 0; i < rows.length; i++) {
			create(context, rows[i]);
		}
	}

	/**
	 * Deletes the MBean of the row from the container of the resource of the context. A failure
	 * is logged.
	 */
	public static void delete(MBeanContext context, MOID row) {
		try {
			// Only DBErrorException is caught. A runtime exception from the container reaches the
			// caller and stops the array form at that row.
			context.getResource().getContainerDB().delete(row);
		} catch (DBErrorException e) {
			log.warn("Could not delete row MBean " + row, e);
		}
	}

	/**
	 * Deletes the MBeans of the rows, see {@link #delete(MBeanContext, MOID)}.
	 */
	public static void delete(MBeanContext context, MOID[] rows) {
		// Rows are deleted one by one in array order.
		for (int i = 0; i < rows.length; i++) {
			delete(context, rows[i]);
		}
	}
}
