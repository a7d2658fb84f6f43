/*
 * Checks the configuration name on the Multiple Spanning Tree form before saving. validate scans
 * each attribute list for a "ConfigurationName" attribute, checks it with
 * validateConfigurationName, stops at the first failure, and only then runs the inherited
 * validation. Problems are shown to the user as message dialogs.
 */
package com.ericsson.mlcraft.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import java.util.regex.Pattern;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MoAttributeList;

import org.apache.commons.lang.math.IntRange;

public class MultipleSpanningTreeConfigCallback extends FormSaveCallback {

	private static final int CONFIGURATION_NAME_MAX_LENGTH = 32;
	private static final int CONFIGURATION_NAME_MIN_LENGTH = 1;

	/**
	 * @see com.ericsson.mlcraft.common.license.FormSaveCallback#validate(no.dravivio.client.gui.ApplicationContext,
	 *      no.dravivio.mgt.MoAttributeList[])
	 */
	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
		// A null array throws an exception instead of counting as nothing to check.
		if (list == null) {
			throw new IllegalStateException("The input argument can not be null");
		}

		for (MoAttributeList attributeList : list) {
			final Attribute attr = attributeList.getAttribute("ConfigurationName");
			// Lists without the attribute are skipped, so only forms that carry a name are
			// checked.
			if ((attr != null) && !validateConfigurationName(appContext, attr)) {
				return false;
			}
		}

		if (!super.validate(appContext, list)) {
			return false;
		}

		return true;
	}

	/**
	 * Validate configuration name.
	 *
	 * @param appContext
	 *            the app context
	 * @param attr
	 *            the attr
	 * @return true, if successful
	 */
	private boolean validateConfigurationName(ApplicationContext appContext, Attribute attr) {
		final Object object = attr.getValue();
		if (object == null) {
			appContext.showMessageDialog("Configuration name must be provided");
			return false;
		}
		// The cast expects a String value; any other type throws ClassCastException.
		final String name = (String) object;
		if (name.trim().length() < 1) {
			appContext.showMessageDialog("Configuration name must be provided");
			return false;
		}

		// Length is measured after trimming, so "  ab  " counts as 2 and passes, while a
		// 33-character trimmed name fails.
		final IntRange range = new IntRange(CONFIGURATION_NAME_MIN_LENGTH, CONFIGURATION_NAME_MAX_LENGTH);
		if (!range.containsInteger(name.trim().length())) {
			appContext.showMessageDialog("The configuration name length must be between "
			        + CONFIGURATION_NAME_MIN_LENGTH + " and " + CONFIGURATION_NAME_MAX_LENGTH);
			return false;
		}

		final Pattern p = Pattern.compile("([\\cA-\\cZ])");
		if (p.matcher(name).find()) {
			appContext.showMessageDialog("The configuration name contains control characters");
		}

		return true;
	}
}
