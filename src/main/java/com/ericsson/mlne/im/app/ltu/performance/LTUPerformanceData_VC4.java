package com.ericsson.mlne.im.app.ltu.performance;

import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

/**
 * LTU performance data VC4
 */
public class LTUPerformanceData_VC4 extends LTUPerformanceData {

	private static final long serialVersionUID = -6390333718098298254L;

	public LTUPerformanceData_VC4(MBeanInfo mbeaninfo) {
		super(mbeaninfo);
	}

	/**
	 * Method to fetch BBER. Can be errored block ratio (ebr) or block error
	 * ratio (ber) depending the used parameters.
	 */
	@Override
	protected String getBBER(MOID moid, String bbeName,
			String elapsedTimeName, String uasName, String sesName) {

		String bberStr = "";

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

			// UAS and SES are both taken away, e.g. 900 - 50 - 50 leaves 800 s.
			double availTime = timeElapsed - uas - ses;

			if (bbe == 0) {
				return formatter.format(bbe);
			} else {
				if (availTime == 0) {
					return "Invalid";
				} else {
					// calculate bber
					double bber = bbe / (availTime * 8000);

					// For example, BBE 6400 over 800 s gives 6400 / (800 * 8000) = 1.000E-3.
					bberStr = formatter.format(bber);

				}
			}
		} else {
			return "Invalid";
		}

		return bberStr;
	}

	/**
	 * Method to fetch Recent 15 min BBER from LTU performance data.
	 */
	@Override
	public String getRecent15MinNE_BBER() {
		// The recent 15 min interval is taken as a fixed 900 s, and no SES name is passed to
		// getRatio.
		String elapsedTime = "900";
		return getRatio(getP15MOID(), "Recent15MinNE_BBE", elapsedTime,
				"Recent15MinNE_UAS");
	}

}
