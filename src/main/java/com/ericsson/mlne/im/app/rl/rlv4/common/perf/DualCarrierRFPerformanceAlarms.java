/*
 * Info bean that reports RF performance alarm severities for a dual-carrier interface. Values are
 * decoded by BitsWrap from the PerfAlarmStatusBits byte array of a performance-alarm entry, using
 * each name's position in ALARM_ATRIBUTES. isPerformanceAlarmsAvailable gates every read; when it
 * fails, each requested name gets the MLCRAFT_SEVERITY enum with value 6. getAttributes finds the
 * entry through GetPerfMoid and, when a protected RAU switch exists, uses the switch's
 * PerformanceAlarms reference. It replaces every value with that same enum when ViewPerformance is
 * off.
 */
package com.ericsson.mlne.im.app.rl.rlv4.common.perf;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.MOIDHelper;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.app.rl.common.interfaces.RFUtils;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;

/**
 * @asg.InfoBean nls="PerformanceAlarmsTab.infobeanLabel"
 */

public class DualCarrierRFPerformanceAlarms extends MrBean implements IMC,
		MLCraftConstants {

	protected static Logger log = Logger.getLogger();

	private static final long serialVersionUID = 1245489305014735027L;

	private static final String PERF_ALARMS_STATUS_BITS = "PerfAlarmStatusBits";

	public DualCarrierRFPerformanceAlarms(MBeanInfo info) {
		super(info);
		// Each construction refills the shared static map with the same pairs, so each name maps
		// to its index in ALARM_ATRIBUTES.
		for (int i = 0; i < ALARM_ATRIBUTES.length; i++)
			attributeToPosMapper.put(ALARM_ATRIBUTES[i], new Integer(i));

	}

	/**
	 * Order matters here, because a name's index is the position BitsWrap uses to decode it;
	 * reordering the array changes which bits each name reads.
	 */
	public static String[] ALARM_ATRIBUTES = { "RLTS1Counter15m",
			"RLTS2Counter15m", "RLTMCounter15m", "TLTS1Counter15m",
			"TLTMCounter15m", "RLTS1Counter24h", "RLTS2Counter24h",
			"RLTMCounter24h", "TLTS1Counter24h", "TLTMCounter24h"

	};

	/**
	 * This map is shared by all instances and filled only in the constructor, so it is empty until
	 * the first instance is built.
	 */
	private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

	/**
	 * Returns true only when three conditions hold: the object id contains a colon, exactly one
	 * Interface MBean matches the text after the last colon, and the PerformanceType of that
	 * interface, or of its protected RAU switch, has value 1, 4 or 5. No colon, zero or several
	 * matches, a null type or an empty switch query all give false.
	 */
	private boolean isPerformanceAlarmsAvailable() {
		int idx = moid.getObjectId().toString().lastIndexOf(":");
		if (idx != -1) {
			String ifIdx = moid.getObjectId().toString().substring(idx + 1);
			/* we need to search moid if we do not know class(interface) */
			MOID searchMoid = new MOID(
					"com.ericsson.mlne.im.common.interfaces.Interface", "*:"
							+ ifIdx, moid.getResourceId());
			MOIDList mList = context.getManagementServer().queryMBeans(
					searchMoid);
			if (mList.size() == 1) {
				MOID switch_moid = Util.getProtectedRauSwitch(context,
						mList.get(0));
				if (switch_moid != null) {
					mList = context.getManagementServer().queryMBeans(
							switch_moid);
				}
				AxxEnum perfType;
				try {
					perfType = (AxxEnum) getAttribute(mList.get(0),
							"PerformanceType");
					if (perfType == null)// for cases when we have several
						// interface map to rfmmu(e.g. in dual carrier)
						return false;
					else if ((perfType.value() == 4 || perfType.value() == 1 || perfType
							.value() == 5)) {
						return true;
					} else {
						return false;
					}
				} catch (IndexOutOfBoundsException e) {
					log.error(e);
					return false;
				}
			} else {
				return false;

			}
		} else {// new ifindex ie cnInterface
			return false;
		}
	}

	/**
	 * A single-name lookup goes through getAttributes so that it gets the same decoding and
	 * masking. Availability is then checked a second time inside getAttributes.
	 */
	public Object getAttribute(String name) {
		// overwriting is done for the case if getAttributes is not called
		// before
		if (isPerformanceAlarmsAvailable()) {
			AttributeList list = getAttributes(new String[] { name });
			return list.getValue(name);
		} else {
			return new AxxEnum(6, "MLCRAFT_SEVERITY");
		}
	}

	/**
	 * An id containing "RLP IF" is used as it is. Any other id is mapped to a
	 * DualCarrierRFPerformanceAlarms MOID "RF:<index>" on the same resource, using the RF index
	 * derived from this bean's interface index.
	 */
	private MOID GetPerfMoid() {
		MOID rf_moid = getId();
		if (!rf_moid.getObjectId().toString().contains("RLP IF")) {// map to
			// the RF performance alarms entry
			String rauIF_index = MOIDHelper.Instance().getIdxString(getId());
			String idx = RFUtils.getRfIndex(rauIF_index,
					(SnmpResource) SnmpUtil.getSnmpResource());
			rf_moid = new MOID(
					"com.ericsson.mlne.im.app.rl.rlv4.common.perf.DualCarrierRFPerformanceAlarms",
					"RF:" + idx, moid.getResourceId());
		}
		return rf_moid;
	}

	/**
	 * @asg.ComputeAttributes includeAll="true"
	 */
	public AttributeList getAttributes(String[] attributes) {
		AttributeList result = new AttributeList();
		if (isPerformanceAlarmsAvailable()) {
			MOID rf_moid = GetPerfMoid();
			// The index part of the entry is used to look up the matching interface MBean.
			String idx = MOIDUtil.getIndexPart(rf_moid);
			result = calculateResult(attributes, rf_moid);
			MOID searchMoid = new MOID(
					"com.ericsson.mlne.im.common.interfaces.Interface", "*:"
							+ idx, moid.getResourceId());
			MOIDList list = context.getManagementServer().queryMBeans(
					searchMoid);
			// With zero or several matching interfaces, the values decoded from rf_moid are
			// returned without masking.
			if (list.size() == 1) {// can be more depending on mgt structure of
				// RAU
				MOID pd_moid;
				MOID switch_moid = Util.getProtectedRauSwitch(context,
						list.get(0));
				// When a protected RAU switch exists, its PerformanceAlarms reference replaces the
				// entry decoded above. ViewPerformance is then read from the switch instead of the
				// interface.
				if (switch_moid != null) {
					list = context.getManagementServer().queryMBeans(
							switch_moid);
					pd_moid = ((AttRef) getAttribute(switch_moid,
							"PerformanceAlarms")).getMoid();
					result = calculateResult(attributes, pd_moid);
				}
				// If the switch query is empty, list.get(0) throws IndexOutOfBoundsException to
				// the caller. A null ViewPerformance throws NullPointerException when unboxed.
				Boolean pmViewEnabled = (Boolean) getAttribute(list.get(0),
						"ViewPerformance");
				if (!pmViewEnabled.booleanValue()) {
					// bits are not converted to enum if ViewPerformance is not
					// enabled
					AttributeList unknownResult = new AttributeList();
					// Names are kept and every value is replaced, so each decoded entry remains
					// but shows the value 6 severity.
					for (int i = 0; i < result.size(); i++) {
						Attribute attr = result.getAttribute(i);
						unknownResult.add(new Attribute(attr.getName(), new AxxEnum(
								6, "MLCRAFT_SEVERITY")));
					}
					result = unknownResult;

				}
			}

		} else {
			// When alarms are unavailable, each requested name gets exactly one entry with
			// severity value 6.
			for (int i = 0; i < attributes.length; i++)
				result.add(new Attribute(attributes[i], new AxxEnum(
						6, "MLCRAFT_SEVERITY")));

		}
		return result;
	}

	private AttributeList calculateResult(String[] attributes, MOID moid) {
		// The moid parameter shadows the bean's own field, so the bits are read from the entry
		// passed in, not from this bean.
		ByteArray bits = (ByteArray) resourceGetAttribute(moid,
				PERF_ALARMS_STATUS_BITS);
		AttributeList result = BitsWrap.getMlCraftSeveritiesfromBits(
				attributes, bits, attributeToPosMapper);
		return result;
	}

}
