/*
 * Backs a radio-link RF performance view. It finds the RF_Near_End object that shares this bean's
 * object id and, when the MMU's terminal has an RL_Protection child, a second RF object under the
 * other of two RAUs, naming the pair LS and HS. onCreate fills these MOIDs, the terminal and the
 * ModemSDC MOID, and refresh repeats the RF and terminal search before getTermId reads. Each
 * getter reads one attribute through getStringAttr or getIntegerAttr and appends a dBm or dB unit
 * unless the value is missing or the "-" no-data marker. Reset setters write to an RF object only
 * while its parent RAU is in service.
 */
package com.ericsson.mlcraft.im.app.rl.common.perf;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLTN_EEMLaunchHelper;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;

/**
 * Every getter depends on onCreate having run first, since lsRFMoid, hsRFMoid and termMoid start
 * null; getters handed a null MOID return null.
 */
public class RFPerformance extends MrBean implements RFPerfConstants, IMC {

	private static final long serialVersionUID = -2455960682764066201L;

	/**
	 * Which of these two is LS depends on the module's slot parity, checked in onCreate and
	 * refresh; hsRFMoid stays null when no protection pair was found.
	 */
	private MOID lsRFMoid = null;
	private MOID hsRFMoid = null;

	/**
	 * Terminal of the LS RF's MMU; refresh looks it up again before getTermId reads TermId from
	 * it.
	 */
	private MOID termMoid = null;

	/**
	 * Caches filled together by onCreate, getMocMoi or getUnitId; once non-null they are not
	 * queried again.
	 */
	private String unitId = null;
	private String rfMocMoi = null;

	/**
	 * Unit suffixes carry their leading space, so callers append them straight onto the numeric
	 * text.
	 */
	private final String LANG_DBM = " dBm";
	private final String LANG_DB = " dB";
	/**
	 * Callers compare against this marker and return it unchanged, without a unit.
	 */
	private final String NO_DATA = "-"; // No data available
    
	private static final String MODEM_SDC="ModemSDC";
	/**
	 * Shown instead of a number when an SDC main or diversity input power reads 0.
	 */
	private static final String SDC_NOT_AVAILABLE = "SDC not available";

    
	/**
	 * Returns whether the MMU SDC is supported and operational
	 * @return
	 */
	public boolean getIsMMUSdcSupported() {
    	// Starts null so that a missing sdcMoid falls through to false at the return.
    	Boolean isSdcSupported = null;
    	if(sdcMoid!=null)
    	{
			try {
				isSdcSupported = (Boolean) MgtUtil.getInstance().getAttribute(sdcMoid, "IsMMUSdcSupported");
				// The support flag stays true only when the operational status is an AxxEnum with
				// value 2; a status of any other type leaves the flag as read.
				Object obj = MgtUtil.getInstance().getAttribute(sdcMoid, "MMUSdcOperStatus");
				if (obj instanceof AxxEnum) {
					isSdcSupported = isSdcSupported && ((AxxEnum) obj).value() == 2;
				}
			} catch (Exception e) {
				// Any exception from either read reports unsupported.
				isSdcSupported = false;
			}
    	}
    	return isSdcSupported == null ? false : isSdcSupported.booleanValue();
    }
	
    /**
     * True when the OID text contains "TRX" anywhere; null gives false.
     */
    private boolean IsTRX(String oid){
    	return oid!=null && oid.contains("TRX");
    }
    
    //The ModemSDC is indexed with the entity index of the MMU that contains the RAU's slot
    private MOID sdcMoid = null;
    /**
     * Finds the RAU two levels above the given MOID and, only for a TRX RAU, follows
     * entPhysicalContainedIn twice over SNMP: from the RAU's index to its slot, then from the slot
     * to the MMU. The object id is "ModemSDC.", then the RAU OID without its index, then the MMU
     * index appended directly, so an MMU index of 7 makes the id end in 7. Returns null if the RAU
     * is missing, not TRX, or either hop gives null.
     */
    private MOID GetSDC_MOID(MOID tmpMoid)
    {
    	MOID parentMoid = null;
    	MOID id = RelationSearchUtil.getParent(tmpMoid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU", 2);
		if(id!=null && IsTRX(MOIDUtil.getOidWithoutIndex(id)))
		{
			final String physicalContainedIn="entPhysicalContainedIn.";
	    	SnmpAdapter snmpAdapter = ((SnmpResource)resource).getAdapter();
	    	Integer slotIndex = (Integer)snmpAdapter.getAttribute(physicalContainedIn+MOIDUtil.getIndexPart(id),null);
	    	if(slotIndex!=null)
	    	{
		    	Integer mmuIndex = (Integer) snmpAdapter.getAttribute(physicalContainedIn + slotIndex,null);
		    	if(mmuIndex!=null)
		    	{
		    		String oid = MODEM_SDC + "."+ MOIDUtil.getOidWithoutIndex(id);
		    		parentMoid = new MOID("com.ericsson.mlne.im.app.rl.common.physical.rau.ModemSDC",oid + mmuIndex, id.getResourceId());
		    	}
	    	}
		}
		return parentMoid;
    }
    
	public RFPerformance(MBeanInfo info) {
		super(info);
	}

	public String getMocMoi() {
		// Resolves MocMoi and UnitId together on first use, from the first RF_Near_End match with
		// this bean's object and resource ids; if onCreate or getUnitId already set rfMocMoi, no
		// query runs.
		if (rfMocMoi == null) {
			MOID rfMoid = null;
			MOID searchMoid = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End", moid.getObjectId().getId(), moid.getResourceId());

			// Get RF_Near_End objects using Search MOID
			MOIDList ml = context.getManagementServer().queryMBeans(searchMoid);

			if (ml.size() > 0) {
				rfMoid = ml.get(0);
			} else {
				Logger.getLogger().error("Error in RFPerformance: MOID not found.");
			}
			
			try {
				unitId = (String) context.getManagementServer().getAttribute(rfMoid, "UnitId");
				rfMocMoi = (String) context.getManagementServer().getAttribute(rfMoid, "MocMoi");
			} catch (MBeanException e) {
				Logger.getLogger().error("getMocMoi() got MBeanException.", e);
			}
		}

		return rfMocMoi;
	}

	@Override
	public void onCreate() {
		// Search key: an RF_Near_End MOID built from this bean's own object id and resource id.
		MOID searchMoid = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End", moid.getObjectId().getId(), moid.getResourceId());
		MOID mmuMoid;

		// Get LS RF_Near_End objects using Search MOID
		MOIDList ml = context.getManagementServer().queryMBeans(searchMoid);

		if (ml.size() > 0) {
			lsRFMoid = ml.get(0);
		
			// The SDC MOID is resolved only here, from the LS RF before any LS/HS swap; refresh
			// does not recompute it.
			sdcMoid = GetSDC_MOID(lsRFMoid);

		} else {
			Logger.getLogger().error("Error in RFPerformance: MOID not found.");
		}

		try {
			unitId = (String) context.getManagementServer().getAttribute(lsRFMoid, "UnitId");
			rfMocMoi = (String) context.getManagementServer().getAttribute(lsRFMoid, "MocMoi");
		} catch (MBeanException e) {
			Logger.getLogger().error("onCreate() got MBeanException.", e);
		}

		// Get LS MMU
		mmuMoid = RelationSearchUtil.getParent(lsRFMoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
		// Termination
		termMoid = RelationSearchUtil.getTerminal(mmuMoid);

		// A protection child under the terminal triggers the search for a second RF; without it
		// hsRFMoid stays null and no swap happens.
		MOID protMoid = RelationSearchUtil.getChild(termMoid, "com.ericsson.mlne.im.app.rl.common.logical.protection.RL_Protection");

		if (protMoid != null) {
			// Get HS RF object
			MOIDList rauList = null;
			rauList = searchChildren(termMoid, new String[] { "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU" }, 3);
			// The HS search runs only when exactly two RAUs are found within three levels; any
			// other count leaves hsRFMoid unset.
			if (rauList.size() == 2) {
				for (int i = 0; i < 2; i++) {
					MOIDList rfList = searchChildren(rauList.get(i), new String[] { "com.ericsson.mlne.im.app.rl.common.interfaces.RF" }, 2);
					for (int j = 0; j < rfList.size(); j++) {
						// Takes the first RF under each RAU and keeps it as HS if it differs from
						// the LS one, so the later RAU wins when both qualify; an RAU with no RF
						// is skipped.
						if (!rfList.get(0).equals(lsRFMoid)) {
							hsRFMoid = rfList.get(0);
						}
					}
				}
			}

			// Determine which module is for "LS" and which is for "HS"
			@SuppressWarnings("deprecation")
			int idx = MLTN_EEMLaunchHelper.instance((SnmpResource) resource).getIndex(moid.getObjectId().getId());
			// The slot number is derived from the SNMP index of this bean's object id.
			long slotNo = StaticSnmpIdxHelper.instance().getSlotNo(idx);

			// An odd slot swaps the pair: slot 3 gives 3 % 2 == 1, so the queried RF becomes HS
			// and the other becomes LS; slot 4 keeps them. If no HS was found, the swap leaves
			// lsRFMoid null.
			if ((slotNo % 2) == 1) {
				// Switch "LS" and "HS" objects
				MOID tmp = lsRFMoid;
				lsRFMoid = hsRFMoid;
				hsRFMoid = tmp;
			}
		}
	}

	public String getUnitId() {
		// Same lazy lookup as getMocMoi, gated on unitId instead; it fills both caches.
		if (unitId == null) {
			MOID rfMoid = null;
			MOID searchMoid = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End", moid.getObjectId().getId(), moid.getResourceId());

			// Get RF_Near_End objects using Search MOID
			MOIDList ml = context.getManagementServer().queryMBeans(searchMoid);

			if (ml.size() > 0) {
				rfMoid = ml.get(0);
			} else {
				Logger.getLogger().error("Error in RFPerformance: MOID not found.");
			}
			try {
				unitId = (String) context.getManagementServer().getAttribute(rfMoid, "UnitId");
				rfMocMoi = (String) context.getManagementServer().getAttribute(rfMoid, "MocMoi");
			} catch (MBeanException e) {
				Logger.getLogger().error("getUnitId() got MBeanException.", e);
			}
		}

		return unitId;
	}

	public String getTermId() {
		String retVal = null;
		
		// Re-runs the RF and terminal search so TermId comes from the current terminal, not the
		// one found at creation.
		refresh();
		
		try {
			retVal = (String) context.getManagementServer().getAttribute(termMoid, "TermId");
		} catch (MBeanException e) {
			Logger.getLogger().error("getTermId() got MBeanException.", e);
		}

		return retVal;
	}

	public String getLSMocMoi() {
		return getStringAttr(lsRFMoid, "MocMoi");
	}

	public String getHSMocMoi() {
		// Without an HS RF the HS getters return an empty string, not null.
		if (!hasHighSlotRF()) {
			return "";
		}

		return getStringAttr(hsRFMoid, "MocMoi");
	}

	public String getLSCurrentRFIn() {
		return GetCurrentRFIn(lsRFMoid, "CurrentInputPower");
	}

	public String getHSCurrentRFIn() {
		if (!hasHighSlotRF()) {
			return "";
		}

		return GetCurrentRFIn(hsRFMoid, "CurrentInputPower");
	}
	
	/*
	* GetCurrentRFInMain
	*/	
	public String getLSCurrentRFInMain() {
		return GetCurrentRFIn(lsRFMoid, "CurrentInputPowerSdcMain");
	}

	public String getHSCurrentRFInMain() {
		if (!hasHighSlotRF()) {
			return "";
		}

		return GetCurrentRFIn(hsRFMoid, "CurrentInputPowerSdcMain");
	}
	
	/*
	* GetCurrentRFInDiv
	*/
	public String getLSCurrentRFInDiv() {
		return GetCurrentRFIn(lsRFMoid, "CurrentInputPowerSdcDiv");
	}

	public String getHSCurrentRFInDiv() {
		if (!hasHighSlotRF()) {
			return "";
		}

		return GetCurrentRFIn(hsRFMoid, "CurrentInputPowerSdcDiv");
	}	
	
    public String GetCurrentRFIn(MOID moid, String attribute) {
        Integer val = getIntegerAttr(moid, attribute);
        // Values are tenths of dBm: -453 becomes -453 / 10.0 = -45.3, giving "-45.3 dBm". A 0 from
        // an SDC main or diversity attribute becomes "SDC not available"; a 0 from
        // CurrentInputPower prints "0.0 dBm". A missing value or MOID gives "".
        String res = (val != null) ? IsValid(val, attribute) : "";
        if ((val != null) && (res=="")) {
            res = Double.toString(val.floatValue()/10.0) + LANG_DBM;
        }
        
        return res;
    }
	
    public String getLSCurrentRFOut() {
        String val = getStringAttr(lsRFMoid, "TxPower");
        // The unit is added only when the text contains a digit, so "12" becomes "12 dBm" while
        // "-" or other text without digits is returned unchanged.
        if(val != null && val.matches(".*[0-9].*"))
            val += LANG_DBM;
        return val;
    }

	public String getHSCurrentRFOut() {
		if (!hasHighSlotRF()) {
			return "";
		}

		String val = getStringAttr(hsRFMoid, "TxPower");
		if(val != null && val.matches(".*[0-9].*"))
			val += LANG_DBM;
		return val;
	}

	public String getLSMIP1m() {
		String val = getStringAttr(lsRFMoid, "MeanInputPower1m");
		// Null or the "-" marker pass through without a unit; "-62" becomes "-62 dBm".
		if ((val != null) && !val.equals(NO_DATA)) {
			val += LANG_DBM;
		}
		return val;
	}

	public String getHSMIP1m() {
		// Unlike the other HS getters, a missing HS RF yields the "-" marker rather than an empty
		// string.
		String val = NO_DATA;
		if (hsRFMoid != null) {
			val = getStringAttr(hsRFMoid, "MeanInputPower1m");
			if ((val != null) && !val.equals(NO_DATA)) {
				val += LANG_DBM;
			}
		}

		return val;
	}

	public String getLSSNIRMax7() {
		String val = getStringAttr(lsRFMoid, "MaxSNIRPastWeek");
		// The SNIR and XPI getters append dB, while the power getters append dBm.
		if ((val != null) && !val.equals(NO_DATA)) {
			val += LANG_DB;
		}
		return val;
	}

	public String getHSSNIRMax7() {
		if (!hasHighSlotRF()) {
			return "";
		}

		String val = getStringAttr(hsRFMoid, "MaxSNIRPastWeek");
		if ((val != null) && !val.equals(NO_DATA)) {
			val += LANG_DB;
		}

		return val;
	}

	public String getLSXPIMax7() {
		String val = getStringAttr(lsRFMoid, "MaxXPIPastWeek");
		if ((val != null) && !val.equals(NO_DATA)) {
			val += LANG_DB;
		}

		return val;
	}

	public String getHSXPIMax7() {
		if (!hasHighSlotRF()) {
			return "";
		}

		String val = getStringAttr(hsRFMoid, "MaxXPIPastWeek");
		if ((val != null) && !val.equals(NO_DATA)) {
			val += LANG_DB;
		}

		return val;
	}

	public String getLSSNIRMin7() {
		String val = getStringAttr(lsRFMoid, "MinSNIRPastWeek");
		if ((val != null) && !val.equals(NO_DATA)) {
			val += LANG_DB;
		}
		return val;
	}

	public String getHSSNIRMin7() {
		if (!hasHighSlotRF()) {
			return "";
		}

		String val = getStringAttr(hsRFMoid, "MinSNIRPastWeek");
		if ((val != null) && !val.equals(NO_DATA)) {
			val += LANG_DB;
		}

		return val;
	}

	public String getLSXPIMin7() {
		String val = getStringAttr(lsRFMoid, "MinXPIPastWeek");
		if ((val != null) && !val.equals(NO_DATA)) {
			val += LANG_DB;
		}

		return val;
	}

	public String getHSXPIMin7() {
		if (!hasHighSlotRF()) {
			return "";
		}

		String val = getStringAttr(hsRFMoid, "MinXPIPastWeek");
		if ((val != null) && !val.equals(NO_DATA)) {
			val += LANG_DB;
		}

		return val;
	}

	public String getLSMax7() {
		String val = getStringAttr(lsRFMoid, "MaxPastWeek");
		if ((val!=null) && !val.equals(NO_DATA)) {
			val += LANG_DBM;
		}
		return val;
	}

	public String getHSMax7() {
		if (!hasHighSlotRF()) {
			return "";
		}

		String val = getStringAttr(hsRFMoid, "MaxPastWeek");
		if ((val != null) && !val.equals(NO_DATA)) {
			val += LANG_DBM;
		}

		return val;
	}

	public String getLSMin7() {
		String val = getStringAttr(lsRFMoid, "MinPastWeek");
		if ((val != null) && !val.equals(NO_DATA)) {
			val += LANG_DBM;
		}
		return val;
	}

	public String getHSMin7() {
		if (!hasHighSlotRF()) {
			return "";
		}

		String val = getStringAttr(hsRFMoid, "MinPastWeek");
		if ((val != null) && !val.equals(NO_DATA)) {
			val += LANG_DBM;
		}

		return val;
	}

	public String getLSMaxReset() {
		String val = getStringAttr(lsRFMoid, "MaxSinceReset");
		if ((val != null) && !val.equals(NO_DATA)) {
			val += LANG_DBM;
		}

		return val;
	}

	public String getHSMaxReset() {
		if (!hasHighSlotRF()) {
			return "";
		}

		String val = getStringAttr(hsRFMoid, "MaxSinceReset");
		if ((val != null) && !val.equals(NO_DATA)) {
			val += LANG_DBM;
		}

		return val;
	}

	public String getLSMinReset() {
		String val = getStringAttr(lsRFMoid, "MinSinceReset");
		if ((val != null) && !val.equals(NO_DATA)) {
			val += LANG_DBM;
		}

		return val;
	}

	public String getHSMinReset() {
		if (!hasHighSlotRF()) {
			return "";
		}

		String val = getStringAttr(hsRFMoid, "MinSinceReset");
		if ((val != null) && !val.equals(NO_DATA)) {
			val += LANG_DBM;
		}

		return val;
	}

	public String getLSOutMax7() {
		String val = getStringAttr(lsRFMoid, "MaxOutPastWeek");
		if ((val != null) && !val.equals(NO_DATA)) {
			val += LANG_DBM;
		}

		return val;
	}

	public String getHSOutMax7() {
		if (!hasHighSlotRF()) {
			return "";
		}

		String val = getStringAttr(hsRFMoid, "MaxOutPastWeek");
		if ((val != null) && !val.equals(NO_DATA)) {
			val += LANG_DBM;
		}

		return val;
	}

	public String getLSOutMin7() {
		String val = getStringAttr(lsRFMoid, "MinOutPastWeek");
		if ((val != null) && !val.equals(NO_DATA)) {
			val += LANG_DBM;
		}

		return val;
	}

	public String getHSOutMin7() {
		if (!hasHighSlotRF()) {
			return "";
		}

		String val = getStringAttr(hsRFMoid, "MinOutPastWeek");
		if ((val != null) && !val.equals(NO_DATA)) {
			val += LANG_DBM;
		}

		return val;
	}

	public String getLSOutMaxReset() {
		String val = getStringAttr(lsRFMoid, "MaxOutSinceReset");
		if ((val != null) && !val.equals(NO_DATA)) {
			val += LANG_DBM;
		}

		return val;
	}

	public String getHSOutMaxReset() {
		if (!hasHighSlotRF()) {
			return "";
		}

		String val = getStringAttr(hsRFMoid, "MaxOutSinceReset");
		if ((val != null) && !val.equals(NO_DATA)) {
			val += LANG_DBM;
		}

		return val;
	}

	public String getLSOutMinReset() {
		String val = getStringAttr(lsRFMoid, "MinOutSinceReset");
		if ((val != null) && !val.equals(NO_DATA)) {
			val += LANG_DBM;
		}

		return val;
	}

	public String getHSOutMinReset() {
		if (!hasHighSlotRF()) {
			return "";
		}

		String val = getStringAttr(hsRFMoid, "MinOutSinceReset");
		if ((val != null) && !val.equals(NO_DATA)) {
			val += LANG_DBM;
		}

		return val;
	}

	@Override
	public String getHelpContext() {
        // Maps the MMU's Moc text to a help context key. The exact MMU2 E/F 155 test runs first,
        // then substring tests in the written order, and the first match wins.
        final String MODULE_MMUE = "MMU2E";
        final String MODULE_MMU1 = "MMU1001";
        final String MODULE_MMU2 = "MMU1002";
        final String MODULE_MMUA = "MMU3A";
        final String MODULE_MMUB = "MMU3B";
        final String MODULE_MMUC = "MMU4A";

		MOID mmuMoid = getMMUMOID();
		String moc = "";
		if (mmuMoid != null) {
			// A missing MMU or a null Moc becomes "", which matches no test and returns null.
			moc = (String) getAttribute(mmuMoid, "Moc");
			if (moc == null) {
				moc = "";
			}
		}

		// MMUE /////////////////////////
		if (moc.equals("MMU2 E 155") || moc.equals("MMU2 F 155")) {
			return MODULE_MMUE;
		}
		// MMUA /////////////////////////
		else if (moc.contains("MMU3 A")) {
			return MODULE_MMUA;
		}
		// MMUB /////////////////////////
		else if (moc.contains("MMU3 B")) {
			return MODULE_MMUB;
		}
		// MMUC /////////////////////////
		else if (moc.contains("MMU4 A")) {
			return MODULE_MMUC;
		}
		else if(moc.contains("MMU 1002")){
			return MODULE_MMU2;
		}
		
		else if(moc.contains("MMU 1001")){
			return MODULE_MMU1;
		}

		else {
			return null;
		}
	}

	public void setLSReset(Boolean reset) {
		// Writes Reset = 1 to the LS RF only while its RAU is in service; otherwise nothing is
		// written and nothing is logged.
		if (rauInService(lsRFMoid)) {
			try {
				context.getManagementServer().setAttribute(lsRFMoid, new Attribute("Reset", 1));
			} catch (OperationException | MBeanException e) {
				Logger.getLogger().error("setLSReset failed.", e);
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	public void setHSReset(Boolean reset) {
		try {
			if (rauInService(hsRFMoid)) {
				context.getManagementServer().setAttribute(hsRFMoid, new Attribute("Reset", 1));
			}
		} catch (OperationException | MBeanException e) {
			Logger.getLogger().error("setHSReset() failed.", e);
		}
	}
	
	public void setLSOutReset(Boolean reset) {
		try {
			if (rauInService(lsRFMoid)) {
				// Same in-service guard as setLSReset, but writes ResetOutput = 1.
				context.getManagementServer().setAttribute(lsRFMoid, new Attribute("ResetOutput", 1));
			}
		} catch (OperationException | MBeanException e) {
			Logger.getLogger().error("setLSResetOutput() failed. ", e);
		}
	}

	public void setHSOutReset(Boolean reset) {
		try {
			if (rauInService(hsRFMoid)) {
				context.getManagementServer().setAttribute(hsRFMoid, new Attribute("ResetOutput", 1));
			}
		} catch (OperationException | MBeanException e) {
			Logger.getLogger().error("setHSResetOutput() failed. ", e);
		}
	}

	// Get parent RAU and if this is in service, return true
	private boolean rauInService(MOID rfMOID) {
		MOID rauMoid;
		boolean inService = false;
		try {
			// Searches for the RAU up to three levels above the RF. In service means an OperStatus
			// value of 1 and UnitInRepair false; a missing RAU or a failed management read gives
			// false.
			rauMoid = RelationSearchUtil.getParent(rfMOID, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU", 3);
			if ((rauMoid != null) && (1 == ((AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(rauMoid, "OperStatus")).value())
					&& ((Boolean) MgtUtil.getInstance().getMgtService().getAttribute(rauMoid, "UnitInRepair") == false)) {
				inService = true;
			}
		} catch (OperationException | MBeanException e) {
			Logger.getLogger().error("rauInService failed()", e);
		}

		return inService;
	}

	private String getStringAttr(MOID theMoid, String attr) {
		String retVal = null;

		// A null MOID or a failed read both give null, which callers treat as no value.
		if (theMoid!=null) {
			try {
				retVal = (String) context.getManagementServer().getAttribute(theMoid, attr);
			} catch (MBeanException e) {
				Logger.getLogger().error("getStringAttr() got MBeanException.", e);
			}
		}

		return retVal;
	}

	private Integer getIntegerAttr(MOID theMoid, String attr) {
		Integer retVal = null;

		if (theMoid!=null) {
			try {
				// Same null rules as getStringAttr; the value is cast to Integer.
				retVal = (Integer) context.getManagementServer().getAttribute(theMoid, attr);
			} catch (MBeanException e) {
				Logger.getLogger().error("getIntegerAttr() got MBeanException.", e);
			}
		}

		return retVal;
	}

	private boolean hasHighSlotRF() {
		return hsRFMoid != null;
	}
	
	private String IsValid(int val, String attribute )
	{
		// 0 counts as invalid only for the SDC main and diversity attributes. The empty string
		// means valid, and GetCurrentRFIn tests for it.
		return (val==0 && (attribute=="CurrentInputPowerSdcMain" || attribute=="CurrentInputPowerSdcDiv")) ? SDC_NOT_AVAILABLE : "";
	}

	/*Method to refresh the value of termMoid, lsRFMoid and hsRFMoid */
	private void refresh() {
		// Repeats onCreate's RF and terminal search. Unlike onCreate, it clears hsRFMoid when no
		// protection is found and leaves sdcMoid, unitId and rfMocMoi untouched. If the query
		// finds nothing, lsRFMoid keeps its previous value.
		MOID searchMoid = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End", moid.getObjectId().getId(), moid.getResourceId());

		MOID mmuMoid;

		// Get LS RF_Near_End objects using Search MOID
		MOIDList ml = context.getManagementServer().queryMBeans(searchMoid);

		if (ml.size() > 0) {
			lsRFMoid = ml.get(0);
		} else {
			Logger.getLogger().error("Error in RFPerformance: MOID not found.");
		}

		// Get LS MMU
		mmuMoid = RelationSearchUtil.getParent(lsRFMoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
		// Termination
		termMoid = RelationSearchUtil.getTerminal(mmuMoid);

		MOID protMoid = RelationSearchUtil.getChild(termMoid, "com.ericsson.mlne.im.app.rl.common.logical.protection.RL_Protection");

		if (protMoid != null) {
			// Get HS RF object
			MOIDList rauList = null;
			rauList = searchChildren(termMoid, new String[] { "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU" }, 3);
			if (rauList.size() == 2) {
				for (int i = 0; i < 2; i++) {
					MOIDList rfList = searchChildren(rauList.get(i), new String[] { "com.ericsson.mlne.im.app.rl.common.interfaces.RF" }, 2);
					for (int j = 0; j < rfList.size(); j++) {
						if (!rfList.get(0).equals(lsRFMoid)) {
							hsRFMoid = rfList.get(0);
						}
					}
				}
			}

			// Determine which module is for "LS" and which is for "HS"
			@SuppressWarnings("deprecation")
			int idx = MLTN_EEMLaunchHelper.instance((SnmpResource) resource).getIndex(moid.getObjectId().getId());
			long slotNo = StaticSnmpIdxHelper.instance().getSlotNo(idx);

			if ((slotNo % 2) == 1) {
				// Switch "LS" and "HS" objects
				MOID tmp = lsRFMoid;
				lsRFMoid = hsRFMoid;
				hsRFMoid = tmp;
			}
		} else {
			hsRFMoid = null;
		}
	}

	/**
	 * Gets the parent MMU and return MOID
	 * 
	 * @return
	 */
	private MOID getMMUMOID() {
		// Starts from the current lsRFMoid, so after an odd-slot swap it searches above the
		// swapped RF.
		MOID mmuMoid = RelationSearchUtil.getParent(lsRFMoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
		return mmuMoid;
	}

    public boolean getIsRFPerformanceCountersSupported() {
        Boolean supported = false;
    	// The NE is looked up from an eqroot MOID on this bean's resource.
    	MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", moid.getResourceId()));
        
        try {
            // getting attribute IsRFPerformanceCountersSupported from under NE
            if((Boolean)MgtUtil.getInstance().getAttribute(neMoid, "IsRFPerformanceCountersSupported")){
                // getting attribute IsRFPCountersSupported from MMU/ILA of the module
                MOID mmuMoid = getMMUMOID();
                // Counters are reported as supported only when both the NE-level flag and the
                // MMU's own flag are true; a missing MMU keeps false.
                if(null!=mmuMoid){
                    supported = (Boolean)getAttribute(mmuMoid, "IsRFPCountersSupported");
                }
            }
            
        } catch (Exception e) {
           // Any exception, such as an unboxing failure on a null NE flag, is logged and the
           // method reports false.
           log.error(e);
        }
        // TRUE.equals also turns a null MMU flag into false.
        return Boolean.TRUE.equals(supported);
    }
	
}
