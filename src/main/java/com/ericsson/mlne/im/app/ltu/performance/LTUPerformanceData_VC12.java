package com.ericsson.mlne.im.app.ltu.performance;

import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

/**
 * LTU performance data VC12
 */
public class LTUPerformanceData_VC12 extends LTUPerformanceData {

	private static final long serialVersionUID = -7817012929516472292L;

	/**
	 * Constructor 
	 * @param mbeaninfo
	 */
	public LTUPerformanceData_VC12(MBeanInfo mbeaninfo) {
		super(mbeaninfo);
	}

	/**
	 * Method to fetch BBER. Can be errored block ratio (ebr).
	 * 
	 * @param moid - moid
	 * @param bbeName - string bbe name
	 * @param elapsedTimeName - string elapsed time name
	 * @param uasName - string uas name
	 * @param sesName - string ses name
	 * 
	 * @return errored block ratio
	 */
	@Override
	protected String getBBER(MOID moid, String bbeName,
			String elapsedTimeName, String uasName, String sesName) {

		String bberStr = "";

		// Every attribute has to be present, otherwise the result is "Invalid"; the elapsed time
		// comes from the named attribute and is not fixed.
		Integer timeElapsedLong = getTimeElapsedLong(elapsedTimeName);
		Long bbeLong = (Long) resource.getAttribute(moid, bbeName);
		Long uasLong = (Long) resource.getAttribute(moid, uasName);
		Long sesLong = (Long) resource.getAttribute(moid, sesName);

		if (bbeLong != null && timeElapsedLong != null && uasLong != null
				&& sesLong != null) {

			double bbe = bbeLong.doubleValue();
			double timeElapsed = timeElapsedLong.doubleValue();
			double uas = uasLong.doubleValue();
			double ses = sesLong.doubleValue();

			// Both UAS and SES are taken away from the elapsed time, e.g. 900 - 100 - 50 leaves
			// 750 s.
			double availTime = timeElapsed - uas - ses;

			// A zero BBE gives "0.000E0" without checking the available time.
			if (bbe == 0) {
				return formatter.format(bbe);
			} else {
				if (availTime == 0) {
					return "Invalid";
				} else {
					// calculate bber
					double bber = bbe / (availTime * 2000);

					// For example, BBE 1500 over 750 s gives 1500 / (750 * 2000) = 1.000E-3.
					bberStr = formatter.format(bber);

				}
			}
		} else {
			return "Invalid";
		}

		return bberStr;
	}
}
