/*
 * Presents one row of an interval performance table: the row index and the date and time parts of
 * the "GfpPmIntervalPeriodEndTime" attribute. getDate and getTime read the same attribute and
 * choose between two decodings. If the value is colon-separated hex, and the class name's last
 * segment contains "VCG", dateAndTimeConverter parses the hex fields. Otherwise each character of
 * the string is treated as one raw octet. Date order on the raw path follows the translated
 * DATE_FORMAT setting.
 */
package com.ericsson.mlne.im.app.sxu.interfaces;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.MBeanInfo;

public class VCGGfpPmIntervalTable extends MrBean {
	private static final long serialVersionUID = 4517013650238450031L;
	/**
	 * Shared by all instances; used only to look up the configured date format.
	 */
	private static TranslationManager tm = TranslationManager.getInstance();

	public VCGGfpPmIntervalTable(MBeanInfo info)
	{
		super(info);
	}
	
	/**
	 * Getting the row-id (or index) of the current row
	 * @return The Index of the Interval
	 */
	public String getInterval()
	{
		String oid = moid.getObjectId().toString();
		String index = oid.replaceFirst(".*\\.", "");

		return index;
	}
	
	/**
	 * Date part of the interval end time. Year is stored in the first two
	 * octets, followed by month and day.
	 */
	public String getDate(){
	
		Object attribute = getAttribute(moid,"GfpPmIntervalPeriodEndTime");
		
		String myString = (String) attribute;
		boolean isDate = true;
		
		// The hex path is taken only when there are at least two colon-separated fields and every
		// field parses as hex.
		if(isHexadecimal(myString)){
			String clazzName = moid.getClassname().substring(moid.getClassname().lastIndexOf(".") + 1);
		    if (clazzName != null && clazzName.contains("VCG"))
		    	return dateAndTimeConverter(myString, isDate);
		}
		
		// Raw path: the year is chars[0]*256 + chars[1], for example 7*256 + 232 = 2024. The
		// string needs at least four characters here.
		char[] chars = myString.toCharArray();
		
		// The comparison is made case-insensitive by upper-casing. Any other format value falls
		// through to year-first output.
		if(tm.getString("$MLCraftCommon.DATE_FORMAT").toUpperCase().equals("MM-DD-YYYY"))
			return String.format("%02d-%02d-%04d",(chars[2] + 0), (chars[3] + 0), (chars[0]*256 + chars[1]));
		else
			return String.format("%04d-%02d-%02d",(chars[0]*256 + chars[1]), (chars[2] + 0), (chars[3] + 0));
		
	}
	
	/**
	 * 00:00:00 
	 */
	public String getTime(){
		
		Object attribute = getAttribute(moid,"GfpPmIntervalPeriodEndTime");
		
		String myString = (String) attribute;
		boolean isDate = false;
		
		if(isHexadecimal(myString)){
			String clazzName = moid.getClassname().substring(moid.getClassname().lastIndexOf(".") + 1);
		    if (clazzName != null && clazzName.contains("VCG"))
		    	return dateAndTimeConverter(myString, isDate);
		}
		
		char[] chars = myString.toCharArray();
		
		// Characters 4 to 6 hold hour, minute and second, so the raw string needs at least seven
		// characters.
		return String.format("%02d:%02d:%02d",(chars[4] + 0), (chars[5] + 0), (chars[6] + 0));		
	}

	/**
	 * Needs at least seven hex fields. The first two are joined before parsing, so "07" and "E8"
	 * give 0x07E8 = 2024. Date output is always year-first with an unpadded year, whatever
	 * DATE_FORMAT says.
	 */
	private String dateAndTimeConverter(String periodEndTime, boolean isDate) {
		String[] s = periodEndTime.split(":");
		
		int year 	= Integer.valueOf(s[0] + s[1], 16);
		int month	= Integer.valueOf(s[2], 16);
		int day 	= Integer.valueOf(s[3], 16);
		int hour 	= Integer.valueOf(s[4], 16);
		int minute 	= Integer.valueOf(s[5], 16);
		int second 	= Integer.valueOf(s[6], 16);
		
		if(isDate)
			return year+"-"+ dateAndTimeFormatter(month)+"-"+dateAndTimeFormatter(day);
		else
			return dateAndTimeFormatter(hour)+":"+dateAndTimeFormatter(minute)+":"+dateAndTimeFormatter(second);
		
	}
	
	private String dateAndTimeFormatter(int num){
		String formattedStr = "";
		
		// Pads single-digit values, so 7 becomes "07" and 12 stays "12".
		if(num < 10)
			formattedStr = "0"+num;
		else
			formattedStr = String.valueOf(num);
		
		return formattedStr;
	}
	
	private boolean isHexadecimal(String value) {
		String[] input = value.split(":");
		
		// A value without ':' splits into a single field, so it is rejected and handled as raw
		// octets. An empty field such as in "a::b" fails parsing and also gives false.
		if(input != null && input.length > 1){
			for (String s : input) {
				try{
					Integer.parseInt(s, 16);
				}catch (NumberFormatException e) {
					return false;
				}
			}
			return true;
		}
		return false;	
	}

}
