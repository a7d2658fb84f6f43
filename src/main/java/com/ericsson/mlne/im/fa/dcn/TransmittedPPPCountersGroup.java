package com.ericsson.mlne.im.fa.dcn;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOIDList;

/**
 * This class is to handle the Transmitted counters in PPP
 *
 */
public class TransmittedPPPCountersGroup extends PPPCountersGroup {

	/**
	 * Constructor
	 *
	 * @param id
	 *            the id
	 * @param title
	 *            the title
	 * @param isPPPCounter
	 *            is PPP counter
	 * @param isIPv6Supported
	 * 			is ipv6 supported
	 * @param moidListIPv4v6Agnostic
	 * 			MOIDList
	 * @param context
	 *            the context
	 */
	public TransmittedPPPCountersGroup(
			String id,
			String title,
			boolean isPPPCounter,
			boolean isIPv6Supported,
			MOIDList moidListIPv4v6Agnostic,
			MBeanContext context) {
		// Passes everything through unchanged; only the attribute names below differ.
		super(id,
				title,
				isPPPCounter,
				isIPv6Supported,
				moidListIPv4v6Agnostic,
				context);
	}

	/**
	 * These names pick the transmitted (Out*) counters of the PPP counter group.
	 */
	@Override
	protected String getOctetsAttrName() {
		return "OutOctets";
	}

	@Override
	protected String getUnicastAttrName() {

		return "OutUnicast";
	}

	@Override
	protected String getDiscardedAttrName() {

		return "OutDiscarded";
	}

	@Override
	protected String getErrorAttrName() {

		return "OutError";
	}
}
