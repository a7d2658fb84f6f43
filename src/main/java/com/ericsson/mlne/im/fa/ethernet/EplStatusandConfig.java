/*
 * Presents one EPL service row: its two Ethernet interfaces, its link-loss-forward flag and its
 * WAN hold-off time. The row's MOID carries an index of the form "a.b", and getSubIndex splits it
 * so that the first number feeds getInterface1 and the second feeds getInterface2. Each interface
 * becomes a one-value enum labelled with the name from EplUtil's interface-name map. The hold-off
 * time is scaled by 100 between the stored WanHoldOffTime and the shown value.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;

public class EplStatusandConfig extends MrBean {

	private static final long serialVersionUID = 9104369580499257879L;

	protected static Logger log = Logger.getLogger();

	public EplStatusandConfig(final MBeanInfo info) {
		super(info);
	}

	/**
	 * Builds a constraint holding only this row's interface, so the GUI shows that name and
	 * nothing else can be chosen. A missing entry in the name map makes toString throw
	 * NullPointerException.
	 */
	public AxxEnum getInterface1() {
		final Integer index = new Integer(getSubIndex(moid, 1));
		final AxxEnumConstraint constraint = new AxxEnumConstraint("Interface1");
		final String ifName = EplUtil.getInstance().getEthernetIfNameData().get(index.toString()).toString();
		constraint.addValue(index.intValue(), ifName, null);
		return new AxxEnum(index.intValue(), constraint);
	}

	public AxxEnum getInterface2() {
		final Integer index = new Integer(getSubIndex(moid, 2));
		final AxxEnumConstraint constraint = new AxxEnumConstraint("Interface2");
		final String ifName = EplUtil.getInstance().getEthernetIfNameData().get(index.toString()).toString();
		constraint.addValue(index.intValue(), ifName, null);
		return new AxxEnum(index.intValue(), constraint);
	}

	public AxxStepInteger getLlfWanHoldOffTime() {
		// A null WanHoldOffTime is treated as 0, so the result is 0.
		Object attr = resource.getAttribute(moid, "WanHoldOffTime", true);
		if (attr == null) {
			attr = new Integer(0);
		}

		long t = ((Integer) attr).longValue();
		// Stored units are hundredths of the shown value: a stored 30 is shown as 3000.
		t *= 100;
		final AxxStepInteger result = new AxxStepInteger(t, "INTEGER_*_20000_3000");
		return result;
	}

	/**
	 * Accepts an AxxStepInteger or a Long. Any other type, including null, throws: null fails the
	 * instanceof tests, and value.getClass() then raises NullPointerException.
	 */
	public void setLlfWanHoldOffTime(final Object value) {
		int t = 0;
		if (value instanceof AxxStepInteger) {
			t = ((AxxStepInteger) value).value();
		} else if (value instanceof Long) {
			t = ((Long) value).intValue();
		} else {
			throw new AttributeOperationException("WanHoldOffTime", "Invalid type for LlfWanHoldOffTime: "
					+ value.getClass().toString());
		}
		// Integer division undoes the getter's scaling and drops any remainder, so 3000 is stored
		// as 30 and 150 is stored as 1.
		t /= 100;
		resource.setAttribute(moid, "WanHoldOffTime", new Integer(t));
	}

	public Object getLinkLossForward() {
		// NPU3 nodes get a text value instead of a Boolean, so callers must handle both types.
		if(isNPU3Node()) {
			return "Not Supported";
		}

		final AxxEnum enabledVal = (AxxEnum) getAttribute("LlfEnable");
		return new Boolean(enabledVal.value() == 1);
	}

	public void setLinkLossForward(final Boolean enabled) {
		try {
			// Enum value 1 means enabled and 2 means disabled. Write failures are only logged, so
			// the caller is not told that the set failed.
			setAttribute(new Attribute("LlfEnable", new AxxEnum(enabled.booleanValue() ? 1 : 2, "ENABLE_STATUS")));
		} catch (final OperationException e) {
			Logger.getLogger().warn(e);
		} catch (final MBeanException e) {
			Logger.getLogger().warn(e);
		}
	}

	/**
	 * Returns the text between the first ':' and the last ',' of the MOID string, or between the
	 * first and last ',' when there is no ':'. For example, "X:1.2,Y" gives "1.2".
	 */
	public static String getIndexString(final MOID moidValue) {
		final String moidStr = moidValue.toString();
		int idxStartPos = -2;
		int idxStopPos = -2;

		if (moidStr.contains(":")) {
			// TODO attention: check ","
			idxStartPos = moidStr.indexOf(":") + 1;
			idxStopPos = moidStr.lastIndexOf(",");
		} else {
			idxStartPos = moidStr.indexOf(",") + 1;
			idxStopPos = moidStr.lastIndexOf(",");
		}
		final String idxStr = moidStr.substring(idxStartPos, idxStopPos);
		return idxStr;
	}

	/**
	 * Index "3.7" gives 3 for indexNo 1 and 7 for indexNo 2. Falls back to the object id when the
	 * MOID has no index part.
	 */
	private static int getSubIndex(final MOID moidValue, final int indexNo) {
		String index = "-1";
		String indexStr = MOIDUtil.getIndexPart(moidValue);
		if (indexStr == null) {
			indexStr = moidValue.getObjectId().toString();
		}

		if (indexNo == 1) {
			final int indexStopPos = indexStr.indexOf(".");
			index = indexStr.substring(0, indexStopPos);
		} else if (indexNo == 2) {
			final int indexStartPos = indexStr.indexOf(".") + 1;
			index = indexStr.substring(indexStartPos);
		} else {
			throw new IllegalArgumentException("Index No. must be 1 or 2!!");
		}
		return Integer.valueOf(index).intValue();

	}

	/**
	 * Compares the exact NPU class name that EplUtil reports.
	 */
	protected boolean isNPU3Node() {
		String className = EplUtil.getInstance().getNpuClassName();
		if(className.equals("com.ericsson.mlne.im.barebone.npu.NPU3")) {
			return true;
		}

		return false;
	}
}
