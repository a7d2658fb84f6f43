/*
 * Exposes one performance history record: its interval index, taken from the object id, and the
 * date and time of its IntervalEndTime attribute. That attribute arrives as a String in one of two
 * shapes. Colon-separated hex fields on classes whose simple name contains "LTU2" are parsed by
 * dateAndTimeConverter; every other value is read as raw octets, one per character.
 */
package com.ericsson.mlcraft.im.common.performance;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.MBeanInfo;

public class BasicPerformanceDataHistory extends MrBean {
	private static final long serialVersionUID = -6414528958810376167L;

	public BasicPerformanceDataHistory(MBeanInfo info) {
		super(info);
	}

	/**
	 * Keeps the text after the last dot of the object id, so "1.4.12" gives "12"; an id without a
	 * dot is returned whole.
	 */
	public String getInterval() {
		String oid = moid.getObjectId().toString();
		String index = oid.replaceFirst(".*\\.", "");
		return index;
	}

	public String getDate() {
		Object test = resource.getAttribute(moid, "IntervalEndTime");
		String myString = (String) test;
		boolean isDate = true;
		// The hex path is taken only for LTU2 classes; a hex string on any other class falls
		// through to the octet reading.
		if (isHexadecimal(myString)) {
			String clazzName = moid.getClassname().substring(
					moid.getClassname().lastIndexOf(".") + 1);
			if (clazzName != null && clazzName.contains("LTU2")) {
				return dateAndTimeConverter(myString, isDate);
			}
		}
		// The year is the first two octets read as a big-endian number, followed by month and day.
		// The translated DATE_FORMAT puts the month first when it reads MM-DD-YYYY, and the year
		// first otherwise.
		char[] chars = myString.toCharArray();
		// 0x0d 0xe9 0x0b 0x05 0x08 0x12 0x15 0x00
		// Date: 0xd 0xe9 0xb 0x5
		// Time: 0x8 0x12 0x15 0x0
		// YYYY-MM-DD
		if (tm.getString("$MLCraftCommon.DATE_FORMAT").toUpperCase().equals("MM-DD-YYYY"))
			return String.format("%02d-%02d-%04d", chars[2] + 0, chars[3] + 0, chars[0] * 256 + chars[1]);
		return String.format("%04d-%02d-%02d", chars[0] * 256 + chars[1], chars[2] + 0, chars[3] + 0);

	}

	public String getTime() {
		Object test = resource.getAttribute(moid, "IntervalEndTime");
		String myString = (String) test;
		boolean isDate = false;
		if (isHexadecimal(myString)) {
			String clazzName = moid.getClassname().substring(
					moid.getClassname().lastIndexOf(".") + 1);
			if (clazzName != null && clazzName.contains("LTU2")) {
				return dateAndTimeConverter(myString, isDate);
			}
		}
		// Octets 4 to 6 are the hour, minute and second.
		char[] chars = myString.toCharArray();
		// 0x0d 0xe9 0x0b 0x05 0x08 0x12 0x15 0x00
		// Date: 0xd 0xe9 0xb 0x5
		// Time: 0x8 0x12 0x15 0x0
		return String.format("%02d:%02d:%02d", chars[4] + 0, chars[5] + 0, chars[6] + 0);
	}

	/**
	 * Shared translation lookup, used by getDate to pick the date order.
	 */
	private static TranslationManager tm = TranslationManager.getInstance();

	/**
	 * Fields 0 and 1 are joined before parsing, so the year is one hex number spread over two
	 * fields. Every field is parsed in base 16, so the time fields "0A:1E:05" give 10:30:05.
	 */
	private String dateAndTimeConverter(String timeString, boolean isDate) {
		String[] s = timeString.split(":");
		int year = Integer.valueOf(s[0] + s[1], 16);
		int month = Integer.valueOf(s[2], 16);
		int day = Integer.valueOf(s[3], 16);
		int hour = Integer.valueOf(s[4], 16);
		int minute = Integer.valueOf(s[5], 16);
		int second = Integer.valueOf(s[6], 16);
		if (isDate) {
			return year + "-" + dateAndTimeFormatter(month) + "-"
					+ dateAndTimeFormatter(day);
		} else {
			return dateAndTimeFormatter(hour) + ":"
					+ dateAndTimeFormatter(minute) + ":"
					+ dateAndTimeFormatter(second);
		}
	}

	/**
	 * Pads to two digits: 5 becomes "05", and 12 stays "12".
	 */
	private String dateAndTimeFormatter(int num) {
		String formattedStr = "";
		if (num < 10) {
			formattedStr = "0" + num;
		} else {
			formattedStr = String.valueOf(num);
		}
		return formattedStr;
	}

	/**
	 * True only when there are at least two colon-separated fields and all of them parse as hex.
	 * "0A:1E" passes, while "0A" and "0A::1E" do not.
	 */
	private boolean isHexadecimal(String text) {
		String[] input = text.split(":");
		if (input != null && input.length > 1) {
			for (String s : input) {
				try {
					Integer.parseInt(s, 16);
				} catch (NumberFormatException e) {
					return false;
				}
			}
			return true;
		}
		return false;
	}
}
