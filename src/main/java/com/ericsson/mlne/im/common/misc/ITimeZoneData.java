package com.ericsson.mlne.im.common.misc;

import no.dravivio.common.val.AxxEnum;

public interface ITimeZoneData {
	/** Get cities belonging to a continent.
	 * @param continent The continent.
	 * @return A list of cities belonging to continent
	 */
	public AxxEnum getTimeContinentList(String continent);
	
	/** Get city Cid from continent and city Mid.
	 * @param continent The continent.
	 * @param city The city.
	 * @return The city Cid
	 */
	public AxxEnum getTimeCityList(String continent, String city);
}
