/*
 * Exposes the FM and PM alarm states of one VT_1_5 resource, in the same pattern as STS_1 but
 * reading the VT groups through the helper. Each per-alarm getter goes through an LtuAlarmHelper
 * bound to this object and returns severity 6 when the interface is unavailable. The summaries
 * keep the lowest severity value. getAlarmStatusSummary and its log variant combine the FM and PM
 * summaries, after first checking the parent LTU_155_ANSI AdminStatus and the helper, either of
 * which can yield 5. Two setters write the trail trace strings straight to the resource.
 */
package com.ericsson.mlne.im.app.ltu.interfaces;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.app.ltu.common.LtuAlarmHelper;
import com.ericsson.mlne.im.common.interfaces.Interface;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.poll.AlarmHandlingStrategy;

/**
 * VT_1_5 interface 
 *
 */
public class VT_1_5 extends Interface { 

	/**
	 * The serial version UID
	 */
	private static final long serialVersionUID = -8405292584473310144L;

	/**
	 * This variable defines the constant used for accessing the SDHsonetMediumTrailTraceExpect
	 * attribute of this VT_1_5 resource instance
	 */
	public static final String ATTR_VT_1_5_SDHSONETMEDIUMTRAILTRACEEXPECT = "SDHsonetMediumTrailTraceExpect";

	/**
	 * This variable defines the constant used for accessing the SDHsonetMediumTrailTraceTransmit
	 * attribute of this VT_1_5 resource instance
	 */
	public static final String ATTR_VT_1_5_SDHSONETMEDIUMTRAILTRACETRANSMIT = "SDHsonetMediumTrailTraceTransmit";

	/**
	 * Class-wide logger that receives the exceptions absorbed by the log-based summary methods.
	 */
	static protected Logger log = Logger.getLogger();
	
	/**
	 * Built in the constructor with this instance; every FM and PM getter and both combined
	 * summaries depend on it.
	 */
	private LtuAlarmHelper helper = null;
	
	// LTU_155_ANSI resource model moid deepth
	private static final int LTU_155_ANSI_DEEPTH = 4;

	/**
	 * AdminStatus value of the parent LTU_155_ANSI that makes the combined summaries return 5 and
	 * getPmViewStatus return 3 without asking the helper.
	 */
	private static final int LTU_OUT_OF_SERVICE = 2;
	
	
	/**
	 * Constructor - takes an MBeanInfo as input parameter
	 * @param mBeanInfo, the MBeanInfo class
	 */
	public VT_1_5(MBeanInfo mBeanInfo) { 
		super(mBeanInfo);
		helper = new LtuAlarmHelper(this);
	}
	
	// *************FM VT NE FAULT MANAGER FUNCTIONALITY *************

	public AxxEnum getLOP() {		
		if (helper.isInterfaceAvailable()) {
    		// FM states come from getVTCurrentFMStatus; the fallback 6 matches the value the log
    		// searches return when they find no alarm.
    		return helper.getVTCurrentFMStatus("LOP");
    	} else {
    		return new AxxEnum(6, "MLCRAFT_SEVERITY");
    	}
	}

	public AxxEnum getAIS() {		
		if (helper.isInterfaceAvailable()) {
			return helper.getVTCurrentFMStatus("AIS");
		} else {
			return new AxxEnum(6, "MLCRAFT_SEVERITY");
		}
	}

	public AxxEnum getRDI() {		
		if (helper.isInterfaceAvailable()) {
			return helper.getVTCurrentFMStatus("RDI");
		} else {
			return new AxxEnum(6, "MLCRAFT_SEVERITY");
		}
	}

	public AxxEnum getUnequipped() {		
		if (helper.isInterfaceAvailable()) {
			return helper.getVTCurrentFMStatus("Unequipped");
		} else {
			return new AxxEnum(6, "MLCRAFT_SEVERITY");
		}
	}

	public AxxEnum getPLM() {		
		if (helper.isInterfaceAvailable()) {
			return helper.getVTCurrentFMStatus("PLM");
		} else {
			return new AxxEnum(6, "MLCRAFT_SEVERITY");
		}
	}

	public AxxEnum getTIM() {		
		if (helper.isInterfaceAvailable()) {
			return helper.getVTCurrentFMStatus("TIM");
		} else {
			return new AxxEnum(6, "MLCRAFT_SEVERITY");
		}
	}

	public AxxEnum getDEG() {		
		if (helper.isInterfaceAvailable()) {
			return helper.getVTCurrentFMStatus("DEG");
		} else {
			return new AxxEnum(6, "MLCRAFT_SEVERITY");
		}
	}


	// *************PM VT NE FAULT MANAGER FUNCTIONALITY *************

	public AxxEnum getES() {		
		if (helper.isInterfaceAvailable()) {
			// PM getters pass the VtCurrentPMStatus group to getPMStatus; the far-end getters use
			// getFarEndPMStatus with FarEndVtCurrentPMStatus.
			return helper.getPMStatus("VtCurrentPMStatus", "ES");
		} else {
			return new AxxEnum(6, "MLCRAFT_SEVERITY");
		}
	}

	public AxxEnum getSES() {		
		if (helper.isInterfaceAvailable()) {
			return helper.getPMStatus("VtCurrentPMStatus", "SES");
		} else {
			return new AxxEnum(6, "MLCRAFT_SEVERITY");
		}
	}

	public AxxEnum getCV() {		
		if (helper.isInterfaceAvailable()) {
			return helper.getPMStatus("VtCurrentPMStatus", "CV");
		} else {
			return new AxxEnum(6, "MLCRAFT_SEVERITY");
		}
	}

	public AxxEnum getUAS() {		
		if (helper.isInterfaceAvailable()) {
			return helper.getPMStatus("VtCurrentPMStatus", "UAS");
		} else {
			return new AxxEnum(6, "MLCRAFT_SEVERITY");
		}
	}
	
	public AxxEnum getFarEndES() {		
		if (helper.isInterfaceAvailable()) {
			return helper.getFarEndPMStatus("FarEndVtCurrentPMStatus", "FarEndES");
		} else {
			return new AxxEnum(6, "MLCRAFT_SEVERITY");
		}
	}

	public AxxEnum getFarEndSES() {		
		if (helper.isInterfaceAvailable()) {
			return helper.getFarEndPMStatus("FarEndVtCurrentPMStatus", "FarEndSES");
		} else {
			return new AxxEnum(6, "MLCRAFT_SEVERITY");
		}
	}

	public AxxEnum getFarEndCV() {		
		if (helper.isInterfaceAvailable()) {
			return helper.getFarEndPMStatus("FarEndVtCurrentPMStatus", "FarEndCV");
		} else {
			return new AxxEnum(6, "MLCRAFT_SEVERITY");
		}
	}
	
	public AxxEnum getFarEndUAS() {		
		if (helper.isInterfaceAvailable()) {
			return helper.getFarEndPMStatus("FarEndVtCurrentPMStatus", "FarEndUAS");
		} else {
			return new AxxEnum(6, "MLCRAFT_SEVERITY");
		}
	}
	
	public AxxEnum getFMAlarmStatusSummary() {
		// Running minimum over the seven FM getters; a getter that lowers the minimum is called
		// again to fetch its value, so it reaches the helper twice.
		int maxSev = getLOP().value();
		maxSev = (getAIS().value() < maxSev) ? getAIS().value() : maxSev;
		maxSev = (getRDI().value() < maxSev) ? getRDI().value() : maxSev;
		maxSev = (getUnequipped().value() < maxSev) ? getUnequipped().value() : maxSev;
		maxSev = (getPLM().value() < maxSev) ? getPLM().value() : maxSev;
		maxSev = (getTIM().value() < maxSev) ? getTIM().value() : maxSev;
		maxSev = (getDEG().value() < maxSev) ? getDEG().value() : maxSev;
		
		return new AxxEnum(maxSev, "MLCRAFT_SEVERITY");
	}
	
	/**
	 * Finds the FM alarms for this VT_1_5 resource instance from AlarmLog and returns the highest
	 * severity value
	 * 
	 * @param moid - moid of the resource whose reported alarms are looked up
	 * @return AxxEnum with corresponding severity value.
	 */
	public AxxEnum getFMAlarmStatusSummaryFromLog(MOID moid) {
		// Starts at 6 and moves down only for a lower logged severity; 6 is returned when none of
		// the eight mapped probable causes has an alarm.
		int highSeverity = 6;
		String[] alarmAttributeNameArray = { "LOP",
				"AIS",
				"RDI",
				"Unequipped",
				"PLM",
				"TIM",
				"DEG",
				"LOM" };

		try {
			AlarmHandlingStrategy ahs = (AlarmHandlingStrategy) ServiceLocator.getInstance().lookup("AlarmHandlingStrategy", true);
			String probCause = "";
			// Each name is mapped, with the resource class, to a probable cause, and the single
			// logged severity for that cause on this moid is read; a null severity is skipped.
			for (String attributeName : alarmAttributeNameArray) {
				probCause = (String) ahs.mapAlarmAttribute(moid.getClassname(), attributeName, "probcauseq");

				Severity sev = ahs.retriveSingleAlarmSeverity(moid, probCause);

				if (sev != null) {
					highSeverity = (highSeverity < sev.value()) ? highSeverity : sev.value();
				}

			}

		} catch (Exception ex) {
			// Any exception ends the loop; it is logged and the minimum found so far is returned.
			log.error(ex);
		}

		return new AxxEnum(highSeverity, "MLCRAFT_SEVERITY");
	}
	
	public AxxEnum getPMAlarmStatusSummary() {
		// Same running minimum over the seven PM getters called here, e.g. ES 6, SES 4, CV 5 keeps
		// 4.
		int maxSev = getES().value();
		maxSev = (getSES().value() < maxSev) ? getSES().value() : maxSev;
		maxSev = (getCV().value() < maxSev) ? getCV().value() : maxSev;
		maxSev = (getUAS().value() < maxSev) ? getUAS().value() : maxSev;
		maxSev = (getFarEndSES().value() < maxSev) ? getFarEndSES().value() : maxSev;
		maxSev = (getFarEndCV().value() < maxSev) ? getFarEndCV().value() : maxSev;
		maxSev = (getFarEndUAS().value() < maxSev) ? getFarEndUAS().value() : maxSev;
		
		return new AxxEnum(maxSev, "MLCRAFT_SEVERITY");
	}
	
	/**
	 * Finds the PM alarms for this VT_1_5 resource instance from AlarmLog and returns the highest
	 * severity value
	 * 
	 * @param moid - moid of the resource whose reported alarms are looked up
	 * @return AxxEnum with corresponding severity value.
	 */
	public AxxEnum getPMAlarmStatusSummaryFromLog(MOID moid) {
		// Same log search as the FM version, over the seven PM names below.
		int highSeverity = 6;
		String[] alarmAttributeNameArray = { "ES",
				"SES",
				"CV",
				"UAS",
				"FarEndSES",
				"FarEndCV",
				"FarEndUAS" };

		try {
			AlarmHandlingStrategy ahs = (AlarmHandlingStrategy) ServiceLocator.getInstance().lookup("AlarmHandlingStrategy", true);
			String probCause = "";
			for (String attributeName : alarmAttributeNameArray) {
				probCause = (String) ahs.mapAlarmAttribute(moid.getClassname(), attributeName, "probcauseq");

				Severity sev = ahs.retriveSingleAlarmSeverity(moid, probCause);

				if (sev != null) {
					highSeverity = (highSeverity < sev.value()) ? highSeverity : sev.value();
				}

			}

		} catch (Exception ex) {
			log.error(ex);
		}

		return new AxxEnum(highSeverity, "MLCRAFT_SEVERITY");
	}
	
	// the alarm status summary of the VT_1_5 attributes
	public AxxEnum getAlarmStatusSummary() {
		// Returns 5 without reading alarms when the parent is out of service; a failed parent
		// lookup sets -1 in getLTUAdminStatus, which never matches here.
		if (getLTUAdminStatus().value() == LTU_OUT_OF_SERVICE ) {
			return new AxxEnum(5, "MLCRAFT_SEVERITY");
		}
		
		if (helper.isInterfaceAvailable()) {
			// Minimum of the FM and PM summaries, e.g. FM 3 and PM 4 gives 3; when PM is lower,
			// its whole summary is computed twice.
			int maxSev = getFMAlarmStatusSummary().value();
			maxSev = (getPMAlarmStatusSummary().value() < maxSev) ? getPMAlarmStatusSummary().value() : maxSev;
			return new AxxEnum(maxSev, "MLCRAFT_SEVERITY");
		} else {
			return new AxxEnum(5, "MLCRAFT_SEVERITY");
		}
	}
	
	public AxxEnum getAlarmStatusSummaryFromLog(MOID moid) {
		
		if (getLTUAdminStatus().value() == LTU_OUT_OF_SERVICE ) {
			return new AxxEnum(5, "MLCRAFT_SEVERITY");
		}
		if (helper.isInterfaceAvailable()) {
			// The PM log search runs before the FM one; each logs and absorbs its own exceptions,
			// so a failure in one does not stop the other.
			int highSeverity = getPMAlarmStatusSummaryFromLog(moid).value();
			int fmSummary = getFMAlarmStatusSummaryFromLog(moid).value();
			highSeverity = (highSeverity < fmSummary) ? highSeverity : fmSummary;
			return new AxxEnum(highSeverity, "MLCRAFT_SEVERITY");
		} else {
			return new AxxEnum(5, "MLCRAFT_SEVERITY");
		}
	}
	

	// *************PM VIEWIF FAULT MANAGER FUNCTIONALITY *************

	public AxxEnum getPmViewStatus() {
		// The out-of-service and unavailable cases both return 3 of PM_VIEW; only an available
		// interface reaches the helper.
		if (getLTUAdminStatus().value() == LTU_OUT_OF_SERVICE ) {
			return new AxxEnum(3, "PM_VIEW");
		}
		
    	if (helper.isInterfaceAvailable()) {
    		return helper.getPmViewStatus("PmViewStatus");
    	} else {
    		return new AxxEnum(3, "PM_VIEW");
    	}
	}

	public String getConfigureAllVT1_5MOID() { 
		// Finds the LTU_155_ANSI parent with a depth argument of 5 and returns its MOID as a
		// string.
		MOID ltu155_ansi = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.ltu.physical.LTU_155_ANSI", 5);
		return ltu155_ansi.toString();
	}
	
	/**
	 * Sets the value for the SDHsonetMediumTrailTraceTransmit attribute of this VT_1_5 resource
	 * instance
	 * 
	 * @param sDHsonetMediumTrailTraceTransmit - the new value for the
	 *            SDHsonetMediumTrailTraceTransmit attribute
	 */
	public void setSDHsonetMediumTrailTraceTransmit(String sDHsonetMediumTrailTraceTransmit) {
		// Written straight to the resource with no AdminStatus or availability check.
		resource.setAttribute(moid, ATTR_VT_1_5_SDHSONETMEDIUMTRAILTRACETRANSMIT, sDHsonetMediumTrailTraceTransmit);
	}

	/**
	 * Sets the value for the SDHsonetMediumTrailTraceExpect attribute of this VT_1_5 resource
	 * instance
	 * 
	 * @param sDHsonetMediumTrailTraceExpect - the new value for the SDHsonetMediumTrailTraceExpect
	 *            attribute
	 */
	public void setSDHsonetMediumTrailTraceExpect(String sDHsonetMediumTrailTraceExpect) {
		resource.setAttribute(moid, ATTR_VT_1_5_SDHSONETMEDIUMTRAILTRACEEXPECT, sDHsonetMediumTrailTraceExpect);
	}

	private AxxEnum getLTUAdminStatus() {
		MOIDList list = null;
		AxxEnum adminStatus = new AxxEnum();
		// Searches with depth 4; AdminStatus is read only when exactly one LTU_155_ANSI match is
		// found.
		list = searchParent(new String[] { "com.ericsson.mlne.im.app.ltu.physical.LTU_155_ANSI" }, LTU_155_ANSI_DEEPTH);
		if (list != null && list.size() == 1) {
			MOID ltu_155_ansi = list.get(0);
			adminStatus = (AxxEnum) getAttribute(ltu_155_ansi, "AdminStatus");
		} else {
			// Any other result sets -1, which never equals LTU_OUT_OF_SERVICE, so callers carry on
			// as if the parent were in service.
			adminStatus.setValue(-1);
		}
		return adminStatus;
	}
}
