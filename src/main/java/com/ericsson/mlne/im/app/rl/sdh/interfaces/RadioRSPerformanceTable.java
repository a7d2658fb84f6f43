/*
 * Represents one row of a radio RS performance table, where the last dotted part of the object id
 * is the interval number. getValid turns the resource's Valid attribute into text. getTime and
 * getDate share getTimeInSecs, which combines the network element's system clock, the parent row's
 * Time attribute and the interval number, then aligns the result to 900-second steps. The result
 * is then formatted as either a short time or a date.
 */
package com.ericsson.mlne.im.app.rl.sdh.interfaces;

import com.ericsson.mlne.AC;
import com.ericsson.mlne.im.common.MrBean;

import java.util.Calendar;
import java.util.Date;

import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.util.AxxDateFormat;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class RadioRSPerformanceTable extends MrBean implements AC {
	private static final long serialVersionUID = 3094004750222428160L;

	// Attributes
	MOID newMOID = null;

	protected static Logger log = Logger.getLogger();
	private static TranslationManager tm = TranslationManager.getInstance();

	/**
	 * Length of one interval in seconds, which is 15 minutes.
	 */
	private static final int NO_INTERVAL_SECS = 900;

	// Text
	private static final String MSG_NA = "NA";
	private static final String MSG_VALID = "Valid";
	private static final String MSG_INVALID = "Invalid";

	public RadioRSPerformanceTable(MBeanInfo mbi) {
		super(mbi);
	}

	/**
	 * For example, an object id "3.1.5" gives interval 5; a non-numeric last part makes parseLong
	 * throw NumberFormatException.
	 */
	public Long getInterval() {
		String index = moid.getObjectId().getId();
		index = index.substring(index.lastIndexOf(".") + 1);
		return new Long(Long.parseLong(index));
	}

	public String getValid() {
		Object test = resource.getAttribute(moid, "Valid");
		// A missing value returns "0" rather than one of the text constants.
		if (test == null) {
			return "0";
		}
		// An Exception object returned in place of a value is reported as "NA"; any Integer other
		// than 1 counts as invalid.
		if (test instanceof Exception) {
			return MSG_NA;
		}
		int valid = ((Integer) test).intValue();
		if (valid == 1)
			return MSG_VALID;
		else
			return MSG_INVALID;
	}

	public String getTime() {
		return formatTimeString(getTimeInSecs(), false);
	}

	public String getDate() {
		return formatTimeString(getTimeInSecs(), true);
	}

	private long getTimeInSecs() {
		// Strips the last id component, so "3.1.5" becomes "3.1", which names the parent row.
		if (newMOID == null) {
			String oid = moid.getObjectId().getId();
			oid = oid.substring(0, oid.lastIndexOf("."));
			newMOID = new MOID(moid.getClassname(), oid, moid.getResourceId());
		}

		MOID mediationMOID = IMUtil.getInstance().getNe(moid);

		long currentTimeInSecs = 0L;
		try {
			currentTimeInSecs = ((Date) context.getManagementServer().getAttribute(mediationMOID, "SystemClock")).getTime() / 1000L;
		} catch (Exception e) {
			// If the clock cannot be read, the current time stays 0 and the result is computed
			// from that.
			log.error(e);
		}

		long timeInSecs = ((Integer) resource.getAttribute(newMOID, "Time")).longValue();
		// Worked example: Time 1000 at interval 3 gives 1000 + 2 × 900 = 2800.
		timeInSecs = timeInSecs + (getInterval().longValue() - 1L) * NO_INTERVAL_SECS;

		currentTimeInSecs = currentTimeInSecs - timeInSecs;
		// With a clock of 100500, 100500 − 2800 = 97700; subtracting 97700 % 900 (500) gives
		// 97200, and the next line gives 96300.
		currentTimeInSecs = currentTimeInSecs - currentTimeInSecs % NO_INTERVAL_SECS;
		currentTimeInSecs = currentTimeInSecs - NO_INTERVAL_SECS;

		return currentTimeInSecs;
	}

	/**
	 * The time is taken as seconds and converted to milliseconds; the Calendar uses the default
	 * time zone.
	 */
	private String formatTimeString(long time, boolean showDate) {

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time * 1000L);

		AxxDateFormat dateFormat = null;
		if (showDate)
			dateFormat = new AxxDateFormat(AxxDateFormat.Format.DATE_FORMAT);
		else
			dateFormat = new AxxDateFormat(AxxDateFormat.Format.TIME_FORMAT_SHORT);

		return dateFormat.format(cal.getTime());
	}

}
