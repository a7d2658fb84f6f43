/*
 * Exposes the FM and PM alarm states and the trail trace strings of one STS_1 path resource as
 * attribute getters and setters. Each per-alarm getter asks an LtuAlarmHelper bound to this
 * object, and returns severity 6 when the helper reports the interface unavailable. The summary
 * methods fold those getters into one severity by keeping the lowest value, so a lower number
 * counts as more severe. The log variants of the summaries get the same kind of result from the
 * alarm log, reached through the AlarmHandlingStrategy service. Several reads first look up the
 * parent LTU_155_ANSI and return a fallback value when its AdminStatus equals 2.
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
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.poll.AlarmHandlingStrategy;

/**
 * STS_1 interface 
 *
 */
public class STS_1 extends Interface {
	/**
	 * Class-wide logger; the log-based summary methods write caught exceptions here instead of
	 * rethrowing them.
	 */
	static protected Logger log = Logger.getLogger();

	/**
	 * The serial version UID
	 */
	private static final long serialVersionUID = -6809907025570648250L;
	/**
	 * Return values of getIfType: ifTypeOne when the last index of the moi is 1, ifTypeTwo for any
	 * other index.
	 */
	private static final Integer ifTypeOne = 1;
	private static final Integer ifTypeTwo = 2;
	/**
	 * Created in the constructor with this instance, and every FM and PM getter below routes
	 * through it.
	 */
	private LtuAlarmHelper helper = null;
	

	// LTU_155_ANSI resource model moid deepth
	private static final int LTU_155_ANSI_DEEPTH =3;
	/**
	 * AdminStatus value of the parent LTU_155_ANSI that makes getPmViewStatus, getTransmit and
	 * getExpect return their fallback without reading the attribute.
	 */
	private static final int LTU_OUT_OF_SERVICE = 2;
	
	/**
	 * Constructor - takes an <code>MBeanInfo</code> as input parameter
	 * @param mBeanInfo, the <code>MBeanInfo</code> class
	 */
	public STS_1(MBeanInfo mBeanInfo) { 
		super(mBeanInfo);
		// The helper is given this object, so it is built only after super(mBeanInfo) has set up
		// the inherited state.
		helper = new LtuAlarmHelper(this);
	}
	
	
	// *************FM NE FAULT MANAGER FUNCTIONALITY *************

	public AxxEnum getLOP() {	
    	// When the helper reports the interface unavailable, each getter returns severity 6
    	// without reading; 6 is also the value the log-based summaries return when no alarm is
    	// found.
    	if (helper.isInterfaceAvailable()) {
    		return helper.getPathCurrentFMStatus("LOP");
    	} else {
    		return new AxxEnum(6, "MLCRAFT_SEVERITY");
    	}
	}
	
	public AxxEnum getAIS() {	
    	if (helper.isInterfaceAvailable()) {
    		return helper.getPathCurrentFMStatus("AIS");
    	} else {
    		return new AxxEnum(6, "MLCRAFT_SEVERITY");
    	}
	}

	public AxxEnum getRDI() {	
    	if (helper.isInterfaceAvailable()) {
    		return helper.getPathCurrentFMStatus("RDI");
    	} else {
    		return new AxxEnum(6, "MLCRAFT_SEVERITY");
    	}
	}

	public AxxEnum getUnequipped() {	
    	if (helper.isInterfaceAvailable()) {
    		return helper.getPathCurrentFMStatus("Unequipped");
    	} else {
    		return new AxxEnum(6, "MLCRAFT_SEVERITY");
    	}
	}

	public AxxEnum getPLM() {	
    	if (helper.isInterfaceAvailable()) {
    		return helper.getPathCurrentFMStatus("PLM");
    	} else {
    		return new AxxEnum(6, "MLCRAFT_SEVERITY");
    	}
	}

	public AxxEnum getTIM() {	
    	if (helper.isInterfaceAvailable()) {
    		return helper.getPathCurrentFMStatus("TIM");
    	} else {
    		return new AxxEnum(6, "MLCRAFT_SEVERITY");
    	}
	}

	public AxxEnum getDEG() {	
    	if (helper.isInterfaceAvailable()) {
    		return helper.getPathCurrentFMStatus("DEG");
    	} else {
    		return new AxxEnum(6, "MLCRAFT_SEVERITY");
    	}
	}

	public AxxEnum getLOM() {	
    	if (helper.isInterfaceAvailable()) {
    		return helper.getPathCurrentFMStatus("LOM");
    	} else {
    		return new AxxEnum(6, "MLCRAFT_SEVERITY");
    	}
	}


	// *************PM NE FAULT MANAGER FUNCTIONALITY *************

	public AxxEnum getES() {
    	if (helper.isInterfaceAvailable()) {
    		// PM getters pass the PathCurrentPMStatus group and a counter name to getPMStatus; the
    		// far-end getters below use getFarEndPMStatus with the FarEndPathCurrentPMStatus group
    		// instead.
    		return helper.getPMStatus("PathCurrentPMStatus", "ES");
    	} else {
    		return new AxxEnum(6, "MLCRAFT_SEVERITY");
    	}
	}

	public AxxEnum getSES() {
    	if (helper.isInterfaceAvailable()) {
    		return helper.getPMStatus("PathCurrentPMStatus", "SES");
    	} else {
    		return new AxxEnum(6, "MLCRAFT_SEVERITY");
    	}
	}

	public AxxEnum getCV() {
    	if (helper.isInterfaceAvailable()) {
    		return helper.getPMStatus("PathCurrentPMStatus", "CV");
    	} else {
    		return new AxxEnum(6, "MLCRAFT_SEVERITY");
    	}
	}

	public AxxEnum getUAS() {
    	if (helper.isInterfaceAvailable()) {
    		return helper.getPMStatus("PathCurrentPMStatus", "UAS");
    	} else {
    		return new AxxEnum(6, "MLCRAFT_SEVERITY");
    	}
	}

	public AxxEnum getFarEndES() {
    	if (helper.isInterfaceAvailable()) {
    		return helper.getFarEndPMStatus("FarEndPathCurrentPMStatus", "FarEndES");
    	} else {
    		return new AxxEnum(6, "MLCRAFT_SEVERITY");
    	}
	}

	public AxxEnum getFarEndSES() {
    	if (helper.isInterfaceAvailable()) {
    		return helper.getFarEndPMStatus("FarEndPathCurrentPMStatus", "FarEndSES");
    	} else {
    		return new AxxEnum(6, "MLCRAFT_SEVERITY");
    	}
	}

	public AxxEnum getFarEndCV() {
    	if (helper.isInterfaceAvailable()) {
    		return helper.getFarEndPMStatus("FarEndPathCurrentPMStatus", "FarEndCV");
    	} else {
    		return new AxxEnum(6, "MLCRAFT_SEVERITY");
    	}
	}
	
	public AxxEnum getFarEndUAS() {
    	if (helper.isInterfaceAvailable()) {
    		return helper.getFarEndPMStatus("FarEndPathCurrentPMStatus", "FarEndUAS");
    	} else {
    		return new AxxEnum(6, "MLCRAFT_SEVERITY");
    	}
	}
	
	public AxxEnum getFMAlarmStatusSummary() {
		// Running minimum over the eight FM getters, e.g. LOP 6, AIS 3, RDI 4 gives 6, then 3,
		// then stays 3. A getter whose value is lower is called a second time to take it, so it
		// reaches the helper twice.
		int maxSev = getLOP().value();
		maxSev = (getAIS().value() < maxSev) ? getAIS().value() : maxSev;
		maxSev = (getRDI().value() < maxSev) ? getRDI().value() : maxSev;
		maxSev = (getUnequipped().value() < maxSev) ? getUnequipped().value() : maxSev;
		maxSev = (getPLM().value() < maxSev) ? getPLM().value() : maxSev;
		maxSev = (getTIM().value() < maxSev) ? getTIM().value() : maxSev;
		maxSev = (getDEG().value() < maxSev) ? getDEG().value() : maxSev;
		maxSev = (getLOM().value() < maxSev) ? getLOM().value() : maxSev;
		
		return new AxxEnum(maxSev, "MLCRAFT_SEVERITY");
	}
	
	/**
	 * Finds the FM alarms for this STS_1 resource instance from AlarmLog and returns the highest
	 * severity value
	 * 
	 * @param moid - moid of the resource whose reported alarms are looked up
	 * @return AxxEnum with corresponding severity value.
	 */
	public AxxEnum getFMAlarmStatusSummaryFromLog(MOID moid) {
		// Starts at 6 and only moves down when a logged severity is lower, so 6 comes back when
		// none of the listed probable causes has an alarm.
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
			// For each name the strategy maps the resource class and attribute name to a probable
			// cause, then reads the single logged severity for that cause on this moid; a null
			// severity means no alarm and is skipped.
			for (String attributeName : alarmAttributeNameArray) {
				probCause = (String) ahs.mapAlarmAttribute(moid.getClassname(), attributeName, "probcauseq");

				Severity sev = ahs.retriveSingleAlarmSeverity(moid, probCause);

				if (sev != null) {
					highSeverity = (highSeverity < sev.value()) ? highSeverity : sev.value();
				}

			}

		} catch (Exception ex) {
			// An exception from the service lookup or from any mapping stops the loop; it is
			// logged and the minimum found up to that point is returned.
			log.error(ex);
		}

		return new AxxEnum(highSeverity, "MLCRAFT_SEVERITY");
	}
	
	/**
	 * the alarm status summary for the PM attributes
	 */
	public AxxEnum getPMAlarmStatusSummary() {
		// Same running minimum as the FM summary, taken over the seven PM getters called here;
		// e.g. ES 6, SES 4, CV 5 keeps 4.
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
	 * Finds the PM alarms for this STS_1 resource instance from AlarmLog and returns the highest
	 * severity value
	 * 
	 * @param moid - moid of the resource whose reported alarms are looked up
	 * @return AxxEnum with corresponding severity value.
	 */
	public AxxEnum getPMAlarmStatusSummaryFromLog(MOID moid) {
		// Same log search as getFMAlarmStatusSummaryFromLog, over the seven PM attribute names
		// below.
		int highSeverity = 6;
		String[] alarmAttributeNameArray = { "ES",
				"SES",
				"CV",
				"UAS",
				"FarEndSES",
				"FarEndCV",
				"FarEndUAS"};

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
	
	/**
	 * get the alarm status summary of the STS_1 attributes
	 */	
	public AxxEnum getAlarmStatusSummary() {
			// Delegates to the inherited getMostSevereAlarm; the FM and PM summaries of this class
			// are not combined here.
			return getMostSevereAlarm();
	}
	
	/**
	 * @param moid - moid of the resource whose reported alarms are looked up
	 * @return the highest severity, for the STS_1 summary alarm 
	 */
	public AxxEnum getAlarmStatusSummaryFromLog(MOID moid) {
		// The moid argument is not used; the result is the same as getAlarmStatusSummary.
		return getAlarmStatusSummary();
	}
	


	// *************PM VIEWIF FAULT MANAGER FUNCTIONALITY *************

	public AxxEnum getPmViewStatus() {
		
		// The out-of-service check runs first, so the helper is not consulted when the parent LTU
		// has AdminStatus 2.
		if (getLTUAdminStatus().value() == LTU_OUT_OF_SERVICE ) {
			return new AxxEnum(3, "PM_VIEW");
		}
		if (helper.isInterfaceAvailable()) {
    		return helper.getPmViewStatus("PmViewStatus");
    	} else {
    		return new AxxEnum(3, "ENABLE_STATUS");
    	}
	}

	private static final String ATTR_TRANSMIT = "Transmit";

	public String getTransmit() {
		if (getLTUAdminStatus().value() == LTU_OUT_OF_SERVICE ) {
			return "";
		}
		
		// resource and moid are inherited; a missing attribute reads as an empty string rather
		// than null, and a non-String value would fail the cast.
		Object retVal = resource.getAttribute(moid, ATTR_TRANSMIT);
		return retVal == null ? "" : (String) retVal;
    }
	public void setTransmit(String transmitValue) {
    	// Writes straight to the resource with no AdminStatus check, unlike the getter.
    	resource.setAttribute(moid, ATTR_TRANSMIT, transmitValue);
    }

	private final static String ATTR_EXPECT = "Expect";

	public String getExpect() {
		if (getLTUAdminStatus().value() == LTU_OUT_OF_SERVICE ) {
			return "";
		}
		
		Object retVal = resource.getAttribute(moid, ATTR_EXPECT);
		return retVal == null ? "" : (String) retVal;
	}
	public void setExpect(String expectValue) {
		resource.setAttribute(moid, ATTR_EXPECT, expectValue );
	}
	
	/**
	 * Returns the first STS_1 MOID found under this resource's oid without index
	 * @return the first matching MOID, or this MOID if the query returns nothing
	 */		
	public MOID getFirstIfMoid() { 
		MOID newMoid = moid;
		// The search pattern is this oid without its index followed by "*", limited to this moid's
		// resource id and the STS_1 class name.
		String oidWithoudIndex = MOIDUtil.getOidWithoutIndex(moid);
		
		MOID searchMoid = new MOID("com.ericsson.mlne.im.app.ltu.interfaces.STS_1", oidWithoudIndex + "*", moid.getResourceId()); 
		MOIDList result = context.getManagementServer().queryMBeans(searchMoid);
		// Only a null result keeps this moid; otherwise the first entry of the list is taken.
		if (result != null) {
			 newMoid = result.get(0);
		}	
		return newMoid;
	}

	/**
	 * Returns the interface type, 1 when the last index of the moi is 1, otherwise 2.
	 * @return the interface type for this resource instance
	 */		
	public Integer getIfType() {
		String moi = getMoi();
		// The moi is split on spaces and asterisks and the last piece parsed as an integer, e.g.
		// "1 2 3" ends in 3 and gives ifTypeTwo; a non-numeric last piece throws
		// NumberFormatException.
		String[] str = moi.split("[ *]");
		int firstIf = Integer.parseInt(str[str.length-1] );
		if (firstIf != 1) {
			return ifTypeTwo;
		}
		return ifTypeOne;
	}

	private AxxEnum getLTUAdminStatus() {
		MOIDList list = null;
		AxxEnum adminStatus = new AxxEnum();
		// Looks up LTU_155_ANSI ancestors with depth 3; AdminStatus is read only when exactly one
		// is found, otherwise the default-constructed AxxEnum is returned.
		list = searchParent(new String[] { "com.ericsson.mlne.im.app.ltu.physical.LTU_155_ANSI" }, LTU_155_ANSI_DEEPTH);
		if (list != null && list.size() == 1) {
			MOID ltu_155_ansi = list.get(0);
			adminStatus = (AxxEnum) getAttribute(ltu_155_ansi, "AdminStatus");
		}
		return adminStatus;
	}
	
	public String getConfigureAllVC_12MOID() {
		// Finds the LTU_155_ANSI parent with a depth argument of 4 and returns its MOID as a
		// string.
		MOID ltu155_ansi = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.ltu.physical.LTU_155_ANSI", 4);
		return ltu155_ansi.toString();
	}

}
