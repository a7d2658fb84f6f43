/*
 * Radio performance view for the near-end RF of an MMU. setSelectedMoid must run first: it finds
 * the parent MMU, takes the first near-end RF below it, caches its UnitId and MocMoi, and resolves
 * the terminal moid. The getters then read live values from that RF and format them with a dBm
 * unit. Server errors are logged and turned into null or empty results instead of being thrown.
 */
package com.ericsson.mlcraft.im.app.rl.mc;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.app.rl.common.perf.RFPerfConstants;

import no.dravivio.common.Logger;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class ViewRadioPerformance_CS extends ViewRadioPerformance implements IMC, RFPerfConstants {
	/**
	 * Cleared on each selection so the next getConfigureRadioPerformance call reads it again.
	 */
	AttRef radioPerformance;
	private static final String ATTR_RESET = "Reset";
	private static final long serialVersionUID = -2455960682764066201L;

	public ViewRadioPerformance_CS(MBeanInfo info) {
		super(info);
	}

	/**
	 * Set by setSelectedMoid; while lsRFMoid is null, the LS getters return null or an empty
	 * string.
	 */
	private MOID lsRFMoid = null;
	private MOID termMoid = null;
	private String unitId = null;
	private String rfMocMoi = null;
	private final String LANG_DBM = " dBm";
	private final String NO_DATA = "-";
	
	private static final String MSG_ON = "On";
	
	public Class<?> getTerminalClass(){
		return PerformanceTerminal_CS.class;
	}

	@Override
	public void setSelectedMoid(MOID moid) {
		final MOID mmuMoid = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 4);
		// If several RF objects match, only the first is used.
		final MOIDList moidList = searchChildren(mmuMoid, new String[] { "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC" }, 4);
		if(moidList.size() > 0) {
			lsRFMoid = moidList.get(0);
		} else {
			// When no RF is found, lsRFMoid is cleared and the attribute reads below are skipped.
			lsRFMoid = null;
			Logger.getLogger().error("Error in ViewRadioPerformance_CS: MOID not found.");
		}
		try {
			// If reading UnitId throws, MocMoi is not read and rfMocMoi keeps its value from the
			// previous selection.
			this.unitId = lsRFMoid == null ? null : (String)context.getManagementServer().getAttribute(lsRFMoid, "UnitId");
			this.rfMocMoi = lsRFMoid == null ? null : (String)context.getManagementServer().getAttribute(lsRFMoid, "MocMoi");
		} catch (MBeanException e) {
			Logger.getLogger().error("onCreate() got MBeanException.", e);
		} catch (OperationException e) {
			Logger.getLogger().error("onCreate() got OperationException.", e);
		}
		// Resolved from the MMU even when no RF was found.
		termMoid = RelationSearchUtil.getTerminal(mmuMoid);
		radioPerformance = null;
		
		// The parent is called last, after this class's fields reflect the new selection.
		super.setSelectedMoid(moid);
	}
	
	/**
	 * Reads ConfigureRadioPerformance from selectedMoid once per selection; on error it stays null
	 * and is retried on the next call.
	 */
	public AttRef getConfigureRadioPerformance() {
		if (radioPerformance == null) {

			String index = moid.getObjectId().getId();
			index += ":" + "nearEnd";

			try {
				radioPerformance = (AttRef) context
						.getManagementServer()
						.getAttribute(selectedMoid,
								"ConfigureRadioPerformance");
			} catch (MBeanException e) {
				log.error(e);
			} catch (OperationException e) {
				log.error(e);
			}
		}
		return radioPerformance;
	}

	/**
	 * Returns the value cached at selection time, whereas getLSMocMoi reads it from the server on
	 * each call.
	 */
	public synchronized String getMocMoi() {
		return rfMocMoi;
	}
	
	public synchronized void onCreate() {
	}

	public synchronized String getUnitId() {
		return this.unitId;
	}

	/**
	 * Read from the terminal on every call; on error, null is returned.
	 */
	public synchronized String getTermId() {
		String retVal = null;
		try {
			retVal = (String)context.getManagementServer().getAttribute(termMoid, "TermId");
		} catch (MBeanException e) {
			Logger.getLogger().error("getTermId() got MBeanException.", e);
		} catch (OperationException e) {
			Logger.getLogger().error("getTermId() got OperationException.", e);
		}
		return retVal;
	}

	public synchronized String getLSMocMoi() {
		return getStringAttr(lsRFMoid, "MocMoi");
	}

	/**
	 * The raw value is in tenths, e.g. -655 becomes "-65.5 dBm".
	 */
	public synchronized String getLSCurrentRFIn() {
		final Integer val = getIntegerAttr(lsRFMoid, "CurrentInputPower");
		if(val != null) {
			return Double.toString(val.floatValue() / 10.0) + LANG_DBM;
		} else {
			return "";
		}
	}
	
	public synchronized String getLSCurrentRFOut() {
		final Integer val = getIntegerAttr(lsRFMoid, "CurrentOutputPower");
		if(val != null) {
			// -128 is reported as "On" instead of a number; other values are whole numbers, e.g. 5
			// gives "5 dBm".
			if(val == -128) {
				return MSG_ON;
			}
			return val + LANG_DBM;
		} else {
			return "";
		}
	}
	
	public synchronized String getLSMax7() {
		String val = getStringAttr(lsRFMoid, "MaxPastWeek");
		// The no-data marker "-" and null are returned without the unit.
		if (val != null && !val.equals(NO_DATA)) {
			val += LANG_DBM;
		}

		return val;
	}
	
	public synchronized String getLSMin7() {
		String val = getStringAttr(lsRFMoid, "MinPastWeek");
		if(val != null && !val.equals(NO_DATA)) {
			val += LANG_DBM;
		}
		return val;
	}
	
	public synchronized String getLSMaxReset() {
		String val = getStringAttr(lsRFMoid, "MaxSinceReset");
		// Unlike the weekly values, "-" here still gets the unit appended.
		if(val != null) {
			val += LANG_DBM;
		}
		return val;
	}
	
	public synchronized String getLSMinReset() {
		String val = getStringAttr(lsRFMoid, "MinSinceReset");
		if(val != null) {
			val += LANG_DBM;
		}
		return val;
	}

	/**
	 * Writes Reset = 1 whatever the argument.
	 */
	public synchronized void setLSReset(Boolean reset) {
		try {
			context.getManagementServer().setAttribute(lsRFMoid, new Attribute(ATTR_RESET, 1));
		} catch (MBeanException e) {
			Logger.getLogger().error("setLSReset() got MBeanException.", e);
		} catch (OperationException e) {
			Logger.getLogger().error("setLSReset() got OperationException.", e);
		}
	}

	/**
	 * A null moid returns null without contacting the server; errors are logged and also give
	 * null.
	 */
	private String getStringAttr(final MOID theMoid, final String attr) {
		String retVal = null;
		if (theMoid != null) {
			try {
				retVal = (String)context.getManagementServer().getAttribute(theMoid, attr);
			} catch (MBeanException e) {
				Logger.getLogger().error("getStringAttr() got MBeanException.", e);
			} catch (OperationException e) {
				Logger.getLogger().error("getStringAttr() got OperationException.", e);
			}
		}
		return retVal;
	}
	
	/**
	 * Same as getStringAttr, but the value is cast to Integer.
	 */
	private Integer getIntegerAttr(final MOID theMoid, final String attr) {
		Integer retVal = null;
		if (theMoid != null) {
			try {
				retVal = (Integer)context.getManagementServer().getAttribute(theMoid, attr);
			} catch (MBeanException e) {
				Logger.getLogger().error("getIntegerAttr() got MBeanException.", e);
			} catch (OperationException e) {
				Logger.getLogger().error("getIntegerAttr() got OperationException.", e);
			}
		}
		return retVal;
	}
}
