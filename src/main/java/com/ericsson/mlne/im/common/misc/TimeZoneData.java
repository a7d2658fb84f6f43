package com.ericsson.mlne.im.common.misc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;

/**
 * Class for holding time zone information.
 */
public class TimeZoneData {
	/** 
	 * The string used when "No continent" is selected.
	 */
	private static final String SELECT_CONTINENT = "<Select Continent>";

	/** 
	 * The string used when "No city" is selected.
	 */
	private static final String SELECT_CITY = "<Select City>";

	protected static Logger        log = Logger.getLogger();

	/** 
	 * The SnmpResource where data is fetched from.
	 */
	private SnmpResource snmpResource = null;
	
	/** 
	 * The enum used when fetching
	 */
	private AxxEnumConstraint timeContinents = null;

	/** 
	 * The enum used when fetching
	 */
	private AxxEnumConstraint[] timeCities = null;

	/** 
	 * True if data has been fetched
	 */
	private boolean dataFetched = false;


	/**
	 * The constructor of the TimeZoneData class.
	 * @param resource SnmpResource to fetch data from
	 */
	public TimeZoneData(SnmpResource resource) {
		snmpResource = resource;
	}


	/**
	 * Fetches information about time-zones.
	 */
	private void createTimeZoneData() {
		if (!dataFetched) {
			timeContinents = new AxxEnumConstraint("TimeContinents");
			String[] cols = {	"xfTimeContinentName" };
			SnmpTable timeContinentsTable = null;
			List<String> timeContinentsList = null;
			String continent = null;
			int noOfContinents = 0;

			try {
				SnmpAdapter adapter = snmpResource.getAdapter();
				// Value 0 is reserved for the no-selection entry; real continents are numbered
				// from 1 in sorted order.
				timeContinents.addValue(0, SELECT_CONTINENT, "");
				timeContinentsTable = adapter.getTable("xfTimeContinentTable", cols, -1, null);				
				noOfContinents = timeContinentsTable.getIndexTable().getRowCount();
				
				if (noOfContinents > 0) {
					timeContinentsList = timeContinentsTable.getColumn(0);
					// Sorting before numbering makes continent values follow alphabetical order.
					Collections.sort(timeContinentsList);
					Iterator<String> itr = timeContinentsList.iterator();
					int i = 1;
					while ( itr.hasNext() ) {
						continent = itr.next();
						timeContinents.addValue(i, continent, continent);
						i++;
					}
				}
				
				// One slot per continent plus slot 0, so timeCities index matches the continent
				// value in timeContinents, where 0 is the "<Select Continent>" entry.
				timeCities = new AxxEnumConstraint[noOfContinents + 1];
				// Fetch all cities.
				cols = new String[] { "xfTimeCityName" };
				SnmpTable timeCitiesTable = null;
				List<String> timeCitiesListUnsorted = null;
				List<String> timeCitiesList = null;
				timeCities[0] = new AxxEnumConstraint("TimeCities");
				timeCities[0].addValue(0, SELECT_CITY, "");
				for (int i = 1; i <= noOfContinents; i++) {
					timeCities[i] = new AxxEnumConstraint("TimeCities" + timeContinents.getLabel(i));
					timeCities[i].addValue(0, SELECT_CITY, "");
				}
				
				timeCitiesTable = adapter.getTable("xfTimeCityTable", cols, -1, null);
				if (timeCitiesTable.getIndexTable().getRowCount() > 0) {
					// City names are read from the row index, not a column; each index encodes
					// continent and city as length-prefixed byte values.
					timeCitiesListUnsorted = timeCitiesTable.getIndexTable().getColumn(0);

					String continentAndCityTmp = null;
					String[] continentAndCity = new String[2];
					String city = null;
					int continentValue = 0;
					int cityValue = 0;
					Iterator<String> itr = timeCitiesListUnsorted.iterator();
					timeCitiesList = new ArrayList<String>();
					while ( itr.hasNext() ) {
						continentAndCityTmp = getContinentAndCityFromIndex(itr.next());
						timeCitiesList.add(continentAndCityTmp);
					}

					// Sort the list using first the Continent and then the "GMT" in city as key.
					Collections.sort(timeCitiesList, new TimeZoneComparator());

					itr = timeCitiesList.iterator();
					while ( itr.hasNext() ) {
						continentAndCityTmp = itr.next();
						// Splitting on the first ":" only, so a city name containing a colon
						// is kept whole.
						continentAndCity = continentAndCityTmp.split(":", 2);
						continent = continentAndCity[0];
						city = continentAndCity[1];
						// A continent in the city table that is not among the fetched continents
						// depends on what getValue returns for an unknown label.
						continentValue = timeContinents.getValue(continent);
						// The next city value is the current label count, so cities get 1, 2, 3
						// and so on after the "<Select City>" entry at 0.
						cityValue = timeCities[continentValue].getLabels().length;
						timeCities[continentValue].addValue(cityValue, city, city);
					}
				}
				// Set only after a complete fetch, so a failed fetch is retried on the next call.
				dataFetched = true;
			} catch (Exception e) {
				log.error(e);
			} 
		}
	}


	/**
	 * Fetches continent and city.
	 * @param snmpIndex The SNMP index from an xfTimeCityTable row which is used to split and find out the city and continent.
	 * @return String containing both continent and city, separated by a colon.
	 */
	private String getContinentAndCityFromIndex(String snmpIndex) {
		// Index layout is length, bytes, length, bytes; for example "2.69.85.3.79.83.76" gives
		// continent "EU" and city "OSL".
		String[] asciiValueArray = snmpIndex.split("\\.");
		int continentStrLen = new Integer(asciiValueArray[0]);
		// The city length sits right after the continent bytes, at position continentStrLen + 1.
		int cityStrLen = new Integer(asciiValueArray[continentStrLen + 1]);
		byte[] continentAscii = new byte[continentStrLen];
		byte[] cityAscii = new byte[cityStrLen];
		int index = 0;
		for (int i = 1; i <= continentStrLen; i++) {
			continentAscii[index++] = new Integer(asciiValueArray[i]).byteValue();
		}
		index = 0;
		for (int i = continentStrLen + 2; i < asciiValueArray.length; i++) {
			cityAscii[index++] = new Integer(asciiValueArray[i]).byteValue();
		}
		// Bytes are decoded with the platform default charset.
		String continentAndCity = new String(continentAscii) + ":" + new String(cityAscii);
		
		return continentAndCity;
	}
	
	
	/**
	 * The function returns time continents. If no continents has been fetched yet, they will be fetched.
	 * @return Time continents
	 */
	public AxxEnumConstraint getTimeContinents() {
		if (!dataFetched) {
			createTimeZoneData();
		}
		return timeContinents;
	}


	/**
	 * The function returns time cities. If no cities has been fetched yet, they will be fetched.
	 * @return Time cities
	 */
	public AxxEnumConstraint[] getTimeCities() {
		if (!dataFetched) {
			createTimeZoneData();
		}
		return timeCities;
	}

	
	/**
	 * Internal helper class for comparing the time zone data.
	 */
	private final class TimeZoneComparator implements Comparator<Object> {

	    @Override
	    public int compare(Object o1, Object o2) {
	    	String s1 = (String) o1;
	    	String s2 = (String) o2;
	    	
	    	// Needs a zero in front of the single digit hours. So that the String sorting works on the whole "GMT-/+HH:mm" String
	    	int gmtIdx1 = s1.indexOf("GMT");
	    	int gmtIdx2 = s2.indexOf("GMT");
	    	// Padding applies only when both strings contain "GMT" after position 0; otherwise
	    	// plain string order is used.
	    	if (gmtIdx1 > 0 && gmtIdx2 > 0) {
	    		// A five-character tail such as "GMT+1" is a single-digit hour; inserting "0"
	    		// after the sign gives "GMT+01" so it sorts before "GMT+10".
	    		if (s1.substring(gmtIdx1).length() == 5) {
	    			s1 = s1.substring(0, gmtIdx1 + 4) + "0" + s1.substring(gmtIdx1 + 4);
	    		}
	    		if (s2.substring(gmtIdx2).length() == 5) {
	    			s2 = s2.substring(0, gmtIdx2 + 4) + "0" + s2.substring(gmtIdx2 + 4);
	    		}
	    	}
	    	
	        return s1.compareTo(s2);
	    }
	}

}
