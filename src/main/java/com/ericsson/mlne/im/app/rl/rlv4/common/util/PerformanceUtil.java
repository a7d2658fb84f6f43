/*
 * Turns raw performance-monitoring values into display text for the node. getTime and getDate both
 * rely on getTimeInSecs, which reads the node's SystemClock and works back to the start of a
 * 900-second interval from an elapsed time and the object's index. The trans* methods rewrite an
 * AttributeList in place: each value that matches its sentinel becomes "Invalid", the rest get a
 * unit suffix, or every value is marked "Invalid". The sentinel tables and the unit table are
 * static maps filled once when the class loads and only read after that.
 */
package com.ericsson.mlne.im.app.rl.rlv4.common.util;

import com.ericsson.mlcraft.common.util.MLNEUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributesNullValueException;
import no.dravivio.mgt.MOID;

public class PerformanceUtil
{
	private static TranslationManager tm= TranslationManager.getInstance();
	private final static int NO_INTERVAL_SECS = 900;	
	private static Logger log = Logger.getLogger();

	private static final String LANG_DBM =  "dBm";
	private static final String LANG_INVALIDE = "Invalid";
	

	/**
	 * Maps an attribute name to the unit suffix that handleInvalidFromAttributes appends to a
	 * valid value. Names missing from this map, such as RLMin, are left without a unit.
	 */
	private static HashMap<String,String> mannualUnitAddAtts= new HashMap<String,String>();

	static{

		mannualUnitAddAtts.put("RLTS1", "s");
		mannualUnitAddAtts.put("RLTS2", "s");
		mannualUnitAddAtts.put("TLTS1", "s");
		mannualUnitAddAtts.put("TLMin", LANG_DBM);
		mannualUnitAddAtts.put("TLMax", LANG_DBM);
		mannualUnitAddAtts.put("CurrentRFOut", LANG_DBM);
		mannualUnitAddAtts.put("CurrentRFIn", LANG_DBM);
		mannualUnitAddAtts.put("MaxRFLast7Out", LANG_DBM);
		mannualUnitAddAtts.put("MinRFLast7Out", LANG_DBM);
		mannualUnitAddAtts.put("MaxRFSinceResetOut",LANG_DBM );
		mannualUnitAddAtts.put("MinRFSinceResetOut", LANG_DBM);
		
	}

	
    public static String getTime(long elapsedTime, MOID ifMoid)
    {
        // The pattern comes from the translation key on each call, so the output follows the
        // current language resources.
        SimpleDateFormat format = new SimpleDateFormat(tm.getString("$MLCraftCommon.TIME_FORMAT_SHORT"));
        java.util.Calendar cal = java.util.Calendar.getInstance();        
        cal.setTimeInMillis(getTimeInSecs(elapsedTime,ifMoid)*1000);       
        return format.format(cal.getTime());    
    }

    public static String getDate(long elapsedTime,MOID ifMoid)
    {
    	
        SimpleDateFormat format = new SimpleDateFormat(tm.getString("$MLCraftCommon.DATE_FORMAT"));
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTimeInMillis(getTimeInSecs(elapsedTime,ifMoid)*1000);
        return format.format(cal.getTime());    	 
        
      
    }

    
	/**
	 * Returns epoch seconds for the start of the interval the object refers to. If reading
	 * SystemClock fails, the clock counts as 0 and the result is still computed from 0. Example:
	 * clock 10000 s, elapsedTime 100, id "x.3": 100 + 2*900 = 1900; 10000 - 1900 = 8100; rounded
	 * down to a multiple of 900 gives 8100; minus 900 gives 7200.
	 */
	private static long getTimeInSecs(long elapsedTime, MOID objectMoid)
	{
		MOID neMoid = MLNEUtil.getMoid();
		long currentTimeInSecs = 0;
		try {
			currentTimeInSecs = ((Date)MgtUtil.getInstance().getAttribute(neMoid, "SystemClock")).getTime() / 1000;;
		} catch (Exception e) {
			log.error("getTimeInSecs() got exception.", e);
		}
		
		// The index is the numeric suffix after the last '.'. Without a dot it is 0, which
		// subtracts one interval (-900) from elapsedTime. A suffix that is not a number makes
		// Long.parseLong throw NumberFormatException.
		String index = objectMoid.getObjectId().getId();
		if (index.contains(".")) {
			index = index.substring(index.lastIndexOf(".") + 1);
		}
		else {
			index = "0";
		}
		
		elapsedTime += (Long.parseLong(index) - 1) * NO_INTERVAL_SECS;
		currentTimeInSecs = currentTimeInSecs - elapsedTime;
		// Rounds down to a 900-second boundary, and the next line steps back one full interval.
		currentTimeInSecs = currentTimeInSecs - currentTimeInSecs % NO_INTERVAL_SECS;		
		currentTimeInSecs = currentTimeInSecs - NO_INTERVAL_SECS;

		
		
		return currentTimeInSecs;

	}
	/**
	 * Sentinel raw values for interval PM attributes. A value whose first space-separated token
	 * equals the sentinel is shown as "Invalid".
	 */
	private static HashMap<String, String> pmInvalidValueMap;

	static {
		pmInvalidValueMap=new HashMap<String, String>(7);
		pmInvalidValueMap.put("RLTS1", "-1");
		pmInvalidValueMap.put("RLTS2", "-1");
		pmInvalidValueMap.put("TLTS1", "-1");
		pmInvalidValueMap.put("RLMin", "0.0");
		pmInvalidValueMap.put("RLMax", "0.0");
		pmInvalidValueMap.put("TLMin", "25.5");
		pmInvalidValueMap.put("TLMax", "25.5");
	
	}
	/**
	 * Sentinel raw values for RF power attributes. Out attributes use "255" and In attributes use
	 * "0.0".
	 */
	private static HashMap<String, String> rfPowerInvalidMap;

	static {
		rfPowerInvalidMap=new HashMap<String, String>(7);
		rfPowerInvalidMap.put("MaxRFLast7Out", "255");
		rfPowerInvalidMap.put("MinRFLast7Out", "255");
		rfPowerInvalidMap.put("MaxRFSinceResetOut", "255");
		rfPowerInvalidMap.put("MinRFSinceResetOut", "255");
		rfPowerInvalidMap.put("MeanLevelLastMinute",  "0.0");
		rfPowerInvalidMap.put("MaxRFLast7In",  "0.0");
		rfPowerInvalidMap.put("MinRFLast7In", "0.0");
		rfPowerInvalidMap.put("MaxRFSinceResetIn","0.0");
		rfPowerInvalidMap.put("MinRFSinceResetIn", "0.0");	
	}	
	public static void transValuesForPMIntervalData(AttributeList attList) {
		handleInvalidFromAttributes(attList,pmInvalidValueMap);
	}

	/**
	 * Replaces invalid values with "Invalid" and appends units to the rest.
	 */
	private static void handleInvalidFromAttributes(AttributeList attList, HashMap<String, String> invalidValueMap) {
		for (int i = 0; i < attList.size(); i++) {
			Attribute att = attList.get(i);
			String name = att.getName();
			Object value = att.getValue();
			if (value != null) {
				// Only the first token is compared, so a value that already has trailing text
				// after a space still matches its sentinel.
				String[] valueStrs = value.toString().split(" ");
				String mapValue = invalidValueMap.get(name);
				if (value instanceof AttributesNullValueException
						|| (mapValue != null && mapValue.equals(valueStrs[0]))) {
					value =LANG_INVALIDE;
				} else {
					if (mannualUnitAddAtts.containsKey(name) ) {
						value = value.toString() + " "
								+ mannualUnitAddAtts.get(name);
					}
				
			}
			}
			// Every attribute is written back, including null values, which stay unchanged.
			attList.set(name, value);
		}
	}
	public static void transValuesForRFPowerData(AttributeList attList) {
		handleInvalidFromAttributes(attList,rfPowerInvalidMap);

		
	}
	/**
	 * Overwrites every attribute in the list with "Invalid" without looking at its value.
	 */
	public static void transInValidAttForPreviousData(AttributeList attList) {
		for (int i = 0; i < attList.size(); i++) {
			Attribute att = attList.get(i);
			String name = att.getName();
			attList.set(name, LANG_INVALIDE);
		}
		
	}
}
