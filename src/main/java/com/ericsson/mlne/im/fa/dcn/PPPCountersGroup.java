/*
 * Builds the field layout of a counters table for a list of PPP interfaces, with one row per PPP
 * interface or one row per interface's ML-PPP bundles. addFieldInfo adds the header labels first,
 * then sorts the MOIDs and adds the content cells in the same column order as the headers. ML-PPP
 * rows find their bundle MOIDs through MLPPPUtil and fill gaps with "-" labels. The counter
 * attribute names come from four protected getters.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class PPPCountersGroup extends AttributeGroupHelper {
	/**
	 * isPPP selects PPP interface rows over ML-PPP rows; ipv6Supported adds the IPv6 ML-PPP name
	 * column in ML-PPP mode.
	 */
	private boolean isPPP, ipv6Supported;

	/**
	 * Bundle MOIDs of the interface being resolved; they are reassigned for each MOID in
	 * resolveMLPPPContentFieldInfo, so afterwards they hold the last interface's values.
	 */
	protected MOID mlppp = null;
	protected MOID ml6ppp = null;

	/**
	 * Header labels use the options built with true; content text and "-" placeholders use the
	 * other sets.
	 */
	LabelOptions headerOptions = null;
	LabelOptions labelOptions = null;
	ValueOptions valueOptions = null;
	LabelOptions showLabelOptions = null;
	/**
	 * 
	 * @param id
	 * @param title
	 * @param isPPPCounter
	 *            - true for PPP interface counters, false for ML-PPP counters
	 * @param isIPv6Supported
	 * @param moids
	 *            - the PPP interfaces to show
	 * @param context
	 */
	public PPPCountersGroup(String id, String title, boolean isPPPCounter, boolean isIPv6Supported,
			MOIDList moids, MBeanContext context) {
		super(id, title, moids, context);

		this.isPPP = isPPPCounter;
		this.ipv6Supported = isIPv6Supported;

		headerOptions = new LabelOptions(true, 0, 1.0, null);
		labelOptions = new LabelOptions(false);
		showLabelOptions = new LabelOptions(false, 0, 1.0, null);
		valueOptions = new ValueOptions(false, 0, 1.0, null);
	}

	/**
	 * Headers do not depend on the MOIDs, so only the content pass follows the sorted order.
	 */
	protected void addFieldInfo(List<FieldInfo> fieldInfo) {

		resolveHeaderFieldInfo(fieldInfo);
		
		sortAlphaNumeric(moids);
		resolveContentFieldInfo(fieldInfo);
	}

	
	/**
	 * PPP mode gives five headers; ML-PPP mode gives five, or six when IPv6 is supported.
	 */
	protected void resolveHeaderFieldInfo(List<FieldInfo> fieldInfo) {
		if (this.isPPP) {
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "PPP Interface", headerOptions));
		} else {
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "IPv4 ML-PPP Name", headerOptions));
		}
		if (!this.isPPP && this.ipv6Supported) {
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "IPv6 ML-PPP Name", headerOptions));
		}
		fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Octets", headerOptions));
		fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Unicast", headerOptions));
		fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Discarded", headerOptions));
		fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Error", headerOptions));
	}

	protected void resolveContentFieldInfo(List<FieldInfo> fieldInfo) {
		if (isPPP) {
			for (MOID pppMoid : moids) {
				resolvePPPContentFieldInfo(fieldInfo, pppMoid);
			}
		} else {
			for (MOID pppMoid : moids) {
				resolveMLPPPContentFieldInfo(fieldInfo, pppMoid);
			}
		}
	}

	/**
	 * Five cells per interface, matching the five PPP headers: the Moi name followed by four
	 * counters.
	 */
	protected void resolvePPPContentFieldInfo(List<FieldInfo> fieldInfo, MOID pppMoid) {

		fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, pppMoid, "Moi", null, labelOptions, valueOptions));

		fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, pppMoid, getOctetsAttrName(), null, labelOptions,
				valueOptions));

		fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, pppMoid, getUnicastAttrName(), null, labelOptions,
				valueOptions));

		fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, pppMoid, getDiscardedAttrName(), null, labelOptions,
				valueOptions));

		fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, pppMoid, getErrorAttrName(), null, labelOptions, valueOptions));
	}

	protected void resolveMLPPPContentFieldInfo(List<FieldInfo> fieldInfo, MOID pppMoid) {

		mlppp = MLPPPUtil.getMlpppMoid(pppMoid, false, context);
		// Without IPv6 support ml6ppp is not looked up and keeps its value, which this class
		// leaves null.
		if (!this.isPPP && this.ipv6Supported) {
			ml6ppp = MLPPPUtil.getMlpppMoid(pppMoid, true, context);
		}

		// Cells per interface: both bundles give Moi, DisplayName and four counters (6); only the
		// IPv4 bundle with IPv6 support gives Moi, "-" and four counters (6), or 5 without IPv6;
		// only the IPv6 bundle gives "-", DisplayName and four "-" (6); neither bundle adds
		// nothing.
		if (mlppp != null) {
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, mlppp, "Moi", null, labelOptions, valueOptions));
		} else {
			if (ml6ppp != null) {
				fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "-", null, null, null, showLabelOptions, valueOptions));
			}
		}

		if (ml6ppp != null) {
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, ml6ppp, "DisplayName", null, labelOptions, valueOptions));
		} else {
			if (mlppp != null && this.ipv6Supported) {
				fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "-", null, null, null, showLabelOptions, valueOptions));
			}
		}

		if (mlppp != null) {
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, mlppp, getOctetsAttrName(), null, labelOptions,
					valueOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, mlppp, getUnicastAttrName(), null, labelOptions,
					valueOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, mlppp, getDiscardedAttrName(), null, labelOptions,
					valueOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, mlppp, getErrorAttrName(), null, labelOptions,
					valueOptions));
		} else if (ml6ppp != null) {
			// Four placeholders stand in for the counters when only an IPv6 bundle exists.
			for (int i = 0; i < 4; i++) {
				fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "-", null, null, null, showLabelOptions, valueOptions));
			}
		}
	}


	/**
	 * Counter cells take their attribute names from these four getters, which return an empty
	 * string in this class; being protected, they can be overridden with real names.
	 */
	protected String getOctetsAttrName() {
		return "";
	}

	protected String getUnicastAttrName() {
		return "";
	}

	protected String getDiscardedAttrName() {
		return "";
	}

	protected String getErrorAttrName() {
		return "";
	}

}
