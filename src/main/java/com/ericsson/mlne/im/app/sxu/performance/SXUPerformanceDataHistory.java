/*
 * Exposes one performance history row: getInterval returns the last dot-separated part of the
 * object id, and getDate and getTime both decode the IntervalEndTime attribute. A colon-separated
 * hex value is parsed by dateAndTimeConverter, but only when isHexadecimal accepts it and the
 * bean's simple class name contains "SXU". In every other case the characters are read as raw
 * octets, and only this path honours the translated DATE_FORMAT setting.
 */
package com.ericsson.mlne.im.app.sxu.performance;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.MBeanInfo;

public class SXUPerformanceDataHistory extends MrBean {

	private static final long serialVersionUID = 2072991096786579022L;
	
	private static TranslationManager tm = TranslationManager.getInstance();

	public SXUPerformanceDataHistory(MBeanInfo info) {
		super(info);
	}

	public String getInterval() {
		String oid = moid.getObjectId().toString();
		String index = oid.replaceFirst(".*\\.", "");
		return index;
	}

	public String getDate() {
		Object test = getAttribute(moid, "IntervalEndTime");
		String myString = ((String) test);
		boolean isDate = true;
		if(isHexadecimal(myString)){
			String clazzName = moid.getClassname().substring(moid.getClassname().lastIndexOf(".")+1); //getting the last class name
			if(clazzName!=null && clazzName.contains("SXU")){
				return dateAndTimeConverter(myString, isDate);
			}
		}
		char[] chars = myString.toCharArray();
		// The raw path needs at least four characters, and the year is the first octet times 256
		// plus the second, so octets 7 and 10 give 1802.
		if(tm.getString("$MLCraftCommon.DATE_FORMAT").toUpperCase().equals("MM-DD-YYYY")){
			return String.format("%02d-%02d-%04d", chars[2] + 0, chars[3] + 0, chars[0] * 256 + chars[1]);
		}else{
			return String.format("%04d-%02d-%02d", chars[0] * 256 + chars[1], chars[2] + 0, chars[3] + 0);			
		}

	}

	public String getTime() {
		Object test = getAttribute(moid, "IntervalEndTime");
		String myString = ((String) test);
		boolean isDate = false;
		if(isHexadecimal(myString)){
			String clazzName = moid.getClassname().substring(moid.getClassname().lastIndexOf(".")+1); //getting the last class name
			if(clazzName!=null && clazzName.contains("SXU")){
				return dateAndTimeConverter(myString, isDate);
			}
		}
		// Hour, minute and second come from characters 4 to 6, so the raw string needs at least
		// seven characters.
		char[] chars = myString.toCharArray();
		return String.format("%02d:%02d:%02d", chars[4] + 0, chars[5] + 0,
				chars[6] + 0);
	}
	
	/**
	 * Converts a colon separated hexadecimal timestamp into a date or time string.
	 * 
	 * @param str
	 * @param isDate
	 * @return String
	 * */
	private String dateAndTimeConverter (String str, boolean isDate){
		String[] s = str.split(":");
		// The two year fields are joined before parsing, so "07" and "0A" give 0x070A = 1802; at
		// least seven fields are required.
		int year = Integer.valueOf(s[0]+s[1],16);
		int month = Integer.valueOf(s[2],16);
		int day = Integer.valueOf(s[3],16);
		int hour = Integer.valueOf(s[4],16);
		int minute = Integer.valueOf(s[5],16);
		int second = Integer.valueOf(s[6],16);
		
		if(isDate){
			return year+"-"+dateAndTimeFormatter(month)+"-"+dateAndTimeFormatter(day);
		}else{
			return dateAndTimeFormatter(hour)+":"+dateAndTimeFormatter(minute)+":"+dateAndTimeFormatter(second);
		}
	}
	
	private String dateAndTimeFormatter(int num){
		String formattedStr = "";
		if(num<10){
			formattedStr = "0" + num;
		}else{
			formattedStr = String.valueOf(num);
		}
		return formattedStr;
	}
	
	private boolean isHexadecimal(String str){
		String[] input = str.split(":");	
		// Returns true only when there are two or more parts and every part parses as hex: "7:A"
		// passes, while a string with no colon, or with an empty part as in "7::A", fails.
		if(input!=null && input.length>1){
              for(String s:input){
                    try{ 
                        Integer.parseInt(s, 16); 
                    }
                    catch(NumberFormatException e){ 
                        return false; 
                    }
              }
        } else {
        	return false;
        }
		return true;
	}

}
