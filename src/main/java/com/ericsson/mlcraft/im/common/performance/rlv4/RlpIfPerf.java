/*
 * Serves performance attributes for one radio link protection interface object, building some
 * values that are not read directly from the resource. getAttributes takes the continuous error
 * ratios and the protection switch counter out of the request and fetches the rest through the
 * superclass. It then appends the switch counter of the radio link termination whose interface
 * relation matches this object's index, and post-processes the list in a fixed order: ACM time
 * tables, error ratios, elapsed-time wrapping, then null-value replacement. The four ACM row lists
 * are instance state that is cleared and refilled on each call, so calls on one instance should
 * not overlap.
 */
package com.ericsson.mlcraft.im.common.performance.rlv4;

import com.ericsson.mlcraft.im.common.performance.RadioPerfErrRatioCalculator;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.app.rl.rlv4.logical.ct.ACMProfileHelper;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.im.common.TimeElapsed15Min;
import no.dravivio.im.common.TimeElapsed24Hours;
import no.dravivio.im.common.TimeElapsedDays;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributesNullValueException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class RlpIfPerf extends MrBean {
	private static final String INVALID = "Invalid";
	private static final String BBE = "BBE";
	private static final String ELAPSEDTIME = "ElapsedTime";
	private static final String BBER = "BBER";

	private static final String BB = "BB";
	private static final String ES = "ES";
	private static final String ESR = "ESR";
	private static final String SES = "SES";
	private static final String SESR = "SESR";
	private static final String UAS = "UAS";

	private static final String C15M_INTERVAL_POSTFIX = "_C15M";
	private static final String C24H_INTERVAL_POSTFIX = "_C24H";

	private static final String CONTINUOUS_INTERVAL_POSTFIX = "_Continuous";

	private static final String RLP_SWITCH_COUNTER = "RLTNumOfRLPSwitch";

	/**
	 * Carrier termination reference, filled on first lookup and then returned as is on every later
	 * call; nothing resets it.
	 */
	private AttRef ct_ref;

	/**
	 * Each entry is a two-element row {ACM label, formatted time or "Invalid"}, rendered later by
	 * displayAcm.
	 */
	private List<String[]> acm_c15mList = new ArrayList<String[]>();

	private List<String[]> acm_c24hList = new ArrayList<String[]>();

	private List<String[]> acm_p15mList = new ArrayList<String[]>();

	private List<String[]> acm_p24hList = new ArrayList<String[]>();

	// error ratio
	private static final String[] errorRatioNames = { BBER, ESR, SESR };

	// intervals
	private static final String[] intervals = { C15M_INTERVAL_POSTFIX, C24H_INTERVAL_POSTFIX, CONTINUOUS_INTERVAL_POSTFIX };

	/**
	 * Scans every known radio link termination, so if several match the index part of this
	 * object's MOID, the last one wins; returns 0 when none match.
	 */
	private int getRLTLogicalIndex() {
		int rltId = 0;
		String rlpIfIndex = MOIDUtil.getIndexPart(moid);
		for (IRadioLinkTermNode rlt : RadioLinkModelStructure.getInstance().getRLTs().values()) {
			if (String.valueOf(rlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.INTERFACE)).equals(rlpIfIndex)) {
				rltId = rlt.getIndex();
			}
		}
		return rltId;
	}

	public RlpIfPerf(MBeanInfo info) {
		super(info);
	}

	/**
	 * Returns the first non-null carrier termination assigned to the matching link termination, or
	 * null when none is assigned.
	 */
	public AttRef getCarrierTermination() {
		if (ct_ref != null) {
			return ct_ref;
		}

		int index = getRLTLogicalIndex();
		for (ICarrierTermNode ct : RadioLinkModelStructure.getInstance().getRLT(index).getAssignedCTs()) {
			if (ct != null) {
				ct_ref = new AttRef(ct.getMOID());
				return ct_ref;
			}
		}
		return ct_ref;
	}

	public AttributeList getAttributes(String[] attributes) {
		List<String> attrList = Arrays.asList(attributes);
		Set<String> attrNameList = new HashSet<String>(attrList);

		// remove the attributes which need to be composed
		for (String errorRatio : errorRatioNames) {
			// Continuous ratios are produced by handleErrorRatio, which first tries the resource
			// and only then calculates them.
			attrNameList.remove(errorRatio + CONTINUOUS_INTERVAL_POSTFIX);
		}

		attrNameList.remove(RLP_SWITCH_COUNTER);

		AttributeList atts = super.getAttributes(attrNameList.toArray(new String[0]));
		// The switch counter is appended on every call, whether or not the caller asked for it.
		atts.add(getRLTNumOfRLPSwitch());

		handleAcm(atts);

		// Must run before handleElapsedTime, because calcErrorRatio only reads elapsed times that
		// are still Long; once wrapped, they would count as 0.
		handleErrorRatio(atts);

		handleElapsedTime(atts);

		// Runs last so that values added by the steps above are also covered.
		handleNull(atts);

		return atts;
	}

	private Attribute getRLTNumOfRLPSwitch() {
		String oid = moid.getObjectId().toString();
		// Keeps the object id up to and including the first ':' and replaces the rest with the
		// link termination index, e.g. "A:7" with index 3 becomes "A:3"; with no ':' the result is
		// just "3".
		oid = oid.substring(0, oid.indexOf(":") + 1) + getRLTLogicalIndex();
		MOID m = new MOID(moid.getClassname(), oid, moid.getResourceId());
		return new Attribute(RLP_SWITCH_COUNTER, resource.getAttribute(m, "RLTNumOfRLPSwitch"));
	}

	private void handleErrorRatio(AttributeList atts) {
		for (String name : errorRatioNames) {
			for (String interval : intervals) {
				// Only the continuous interval prefers a stored resource value; the 15-minute and
				// 24-hour ratios are always calculated from the counters in the list.
				if (interval.equals(CONTINUOUS_INTERVAL_POSTFIX)) {
					// if can not find attribute, then calculate it
					Object errorRatioAttr = null;
					try {
						// Read failures are ignored here, and the ratio is then calculated below.
						errorRatioAttr = resource.getAttribute(moid, name + interval);
					} catch (Exception e) {
					}
					if (errorRatioAttr == null) {
						errorRatioAttr = calcErrorRatio(atts, name, interval);
					}
					atts.add(new Attribute(name + interval, errorRatioAttr.toString()));
				} else {
					atts.add(new Attribute(name + interval, calcErrorRatio(atts, name, interval)));
				}
			}
		}
	}

	/**
	 * Each counter that is missing or not a Long counts as 0, so an empty list passes all zeros to
	 * the calculator; any ratio name other than the three known ones yields "0.0".
	 */
	private String calcErrorRatio(AttributeList atts, String errorRadioStr, String postfix) {
		Long bbe = 0L;
		Long es = 0L;
		Long ses = 0L;
		Long bb = 0L;
		Long uas = 0L;
		Long timeElapsed = 0L;
		Object o = null;

		o = atts.getValue(BBE + postfix);
		if (o instanceof Long) {
			bbe = (Long) o;
		}

		o = atts.getValue(ES + postfix);
		if (o instanceof Long) {
			es = (Long) o;
		}

		o = atts.getValue(SES + postfix);
		if (o instanceof Long) {
			ses = (Long) o;
		}

		o = atts.getValue(BB + postfix);
		if (o instanceof Long) {
			bb = (Long) o;
		}

		o = atts.getValue(UAS + postfix);
		if (o instanceof Long) {
			uas = (Long) o;
		}

		o = atts.getValue(ELAPSEDTIME + postfix);
		if (o instanceof Long) {
			timeElapsed = (Long) o;
		}

		String result = null;
		switch (errorRadioStr) {
		case BBER:
			result = RadioPerfErrRatioCalculator.calcBBERadio(bbe, ses, uas, bb, timeElapsed);
			break;
		case ESR:
			result = RadioPerfErrRatioCalculator.calcESRadio(es, uas, timeElapsed);
			break;
		case SESR:
			result = RadioPerfErrRatioCalculator.calcSESRadio(ses, uas, timeElapsed);
			break;
		default:
			result = "0.0";
			break;

		}
		return result;
	}

	/**
	 * Replaces entries in place through the list iterator, so order and size stay the same; null
	 * entries are skipped.
	 */
	private void handleNull(AttributeList atts) {
		ListIterator<Attribute> iter = atts.listIterator();
		while (iter.hasNext()) {
			Attribute att = iter.next();
			if (att != null && att.getValue() instanceof AttributesNullValueException) {
				iter.set(new Attribute(att.getName(), INVALID));
			}
		}
	}

	/**
	 * Null or text containing "Value NA" gives 0; any other value is parsed from its string form,
	 * and non-numeric text throws NumberFormatException.
	 */
	private Integer getIntegerValue(Object val) {
		Integer res = 0;
		if (val == null || val.toString().contains("Value NA")) {
			res = 0;
		} else {
			res = Integer.valueOf(val.toString());
		}
		return res;
	}

	private void handleElapsedTime(AttributeList atts) {
		Integer elapsedTime_c15m_snirxpi = getIntegerValue(atts.getValue("ElapsedTime_C15M_SNIRXPI"));
		atts.set("ElapsedTime_C15M_SNIRXPI", new TimeElapsed15Min(elapsedTime_c15m_snirxpi));

		Integer elapsedTime_c15m = getIntegerValue(atts.getValue("ElapsedTime_C15M"));
		atts.set("ElapsedTime_C15M", new TimeElapsed15Min(elapsedTime_c15m));

		Integer elapsedTime_c24h = getIntegerValue(atts.getValue("ElapsedTime_C24H"));
		atts.set("ElapsedTime_C24H", new TimeElapsed24Hours(elapsedTime_c24h));

		Integer elapsedTime_continuous = elapsedTime_c24h = getIntegerValue(atts.getValue("ElapsedTime_Continuous"));
		atts.set("ElapsedTime_Continuous", new TimeElapsedDays(elapsedTime_continuous));
	}

	/**
	 * A radio frame id of 0 gives placeholder texts. Any exception, including a null carrier
	 * termination reference, is only logged, and the ACM attributes keep whatever the list already
	 * held.
	 */
	private void handleAcm(AttributeList atts) {
		try {
			MOID ctMoid = getCarrierTermination().getMoid();
			Integer frameId = (Integer) resource.getAttribute(ctMoid, "RadioFrameId");
			if (frameId == 0) {
				atts.set("AcmConstraint_Str", "<Unknown>");
				atts.set("Acm_C15M_Str", "");
				atts.set("Acm_C24H_Str", "");
				atts.set("Acm_P15M_Str", "");
				atts.set("Acm_P24H_Str", "");
			} else {
				atts.set("AcmConstraint_Str", "OK");
				Integer minACM = (Integer) resource.getAttribute(ctMoid, "SelectedMinACM");
				Integer maxACM = (Integer) resource.getAttribute(ctMoid, "SelectedMaxACM");

				// Takes the second index part of the carrier termination MOID as the near-end
				// index for the constraint helpers.
				String nearEndCtIndex = MOIDUtil.getIndexAt(ctMoid, 1);
				ACMProfileHelper.buildMinAcmCons(nearEndCtIndex, frameId);
				AxxEnumConstraint cons = ACMProfileHelper.buildMaxAcmCons(new AxxEnum(minACM), nearEndCtIndex);

				// Fills the four instance lists that are rendered just below.
				calcAcm(minACM, maxACM, cons);

				atts.set("Acm_C15M_Str", displayAcm(acm_c15mList));
				atts.set("Acm_C24H_Str", displayAcm(acm_c24hList));
				atts.set("Acm_P15M_Str", displayAcm(acm_p15mList));
				atts.set("Acm_P24H_Str", displayAcm(acm_p24hList));
			}
		} catch (Exception e) {
			log.error("Cannot receive RadioFrameId", e);
		}
	}

	/**
	 * The lists are cleared first so that rows from an earlier request do not carry over.
	 */
	private void calcAcm(Integer min, Integer max, AxxEnumConstraint acmCons) {
		acm_c15mList.clear();
		acm_c24hList.clear();
		acm_p15mList.clear();
		acm_p24hList.clear();
		getAvailableAcm(min, max, acmCons);
	}

	/**
	 * The moid argument is a format template; a failed read or a null value gives "Invalid".
	 */
	private String getAcmCounter(String moid, String acmIndex, String rauifIndex, String attrName) {
		String realMoid = String.format(moid, acmIndex, rauifIndex);
		Object value = null;
		try {
			value = resource.getAttribute(new MOID(realMoid), attrName);
		} catch (Exception e) {
		}
		return value == null ? INVALID : value.toString();
	}

	private void getAvailableAcm(Integer minACM, Integer maxACM, AxxEnumConstraint acmCons) {
		AxxEnum[] vs = acmCons.getAxxValueSet();
		for (int i = 0; i < vs.length; i++) {
			// Bounds are inclusive: with min 2 and max 5, the constraint values 2, 3, 4 and 5 each
			// get a row, in the constraint's own order.
			if (vs[i].value() >= minACM && vs[i].value() <= maxACM) {
				AxxEnum obj = vs[i];
				int index = obj.value();
				handleElapsedTime(index, obj.getLabel());
			}
		}
	}

	/**
	 * Builds one row for each of the four ACM lists for a single ACM level, reading its counters
	 * from a per-level MOID.
	 */
	private void handleElapsedTime(int index, String label) {
		int acmIndex = index;
		String oid = moid.getObjectId().toString();
		String rauifIndex = oid.substring(oid.indexOf(':') + 1);
		// The template puts the ACM index at %1$s and this object's index at %2$s, e.g. level 4 on
		// object id "A:12" gives "ACM:4.12".
		String acmMoidStr = "MOID[" + this.getClass().getCanonicalName() + ",ACM:%1$s.%2$s," + moid.getResourceId().toString() + "]";
		String acm_c15m = getAcmCounter(acmMoidStr, acmIndex + "", rauifIndex, "Acm_C15M");
		String acm_c24h = getAcmCounter(acmMoidStr, acmIndex + "", rauifIndex, "Acm_C24H");
		String acm_p15m = getAcmCounter(acmMoidStr, acmIndex + "", rauifIndex, "Acm_P15M");
		String acm_p24h = getAcmCounter(acmMoidStr, acmIndex + "", rauifIndex, "Acm_P24H");

		// cut the label at the first '('
		if (label.indexOf('(') > 0) {
			// A '(' at position 0 leaves the label whole, because the test needs an index greater
			// than zero.
			label = label.substring(0, label.indexOf('('));
		}

		// "Invalid" passes through unchanged; other values are parsed as integers and shown as
		// 15-minute times here, or 24-hour times for the 24H lists.
		acm_c15mList.add(new String[] {
				label,
				INVALID.equals(acm_c15m) ? INVALID : new TimeElapsed15Min(Integer.valueOf(acm_c15m)).toString() });
		acm_c24hList.add(new String[] {
				label,
				INVALID.equals(acm_c24h) ? INVALID : new TimeElapsed24Hours(Integer.valueOf(acm_c24h)).toString() });
		acm_p15mList.add(new String[] {
				label,
				INVALID.equals(acm_p15m) ? INVALID : new TimeElapsed15Min(Integer.valueOf(acm_p15m)).toString() });
		acm_p24hList.add(new String[] {
				label,
				INVALID.equals(acm_p24h) ? INVALID : new TimeElapsed24Hours(Integer.valueOf(acm_p24h)).toString() });
	}

	/**
	 * Renders the rows as an HTML table, with the label right-aligned, a spacer cell and the value
	 * left-aligned; an empty list gives an empty table.
	 */
	private String displayAcm(List<String[]> list) {
		StringBuffer buffer = new StringBuffer();

		buffer.append("<html><table border='0'>");

		Iterator<String[]> it = list.iterator();

		while (it.hasNext()) {
			String[] ent = it.next();
			// The cast spreads the two-element row into the two format arguments instead of
			// passing it as one object.
			buffer.append(String.format("<tr><td align='right'>%1$s</td><td>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</td><td align='left'>%2$s</td></tr>", (Object[]) ent));
		}
		buffer.append("</table></html>");

		return buffer.toString();
	}

}
