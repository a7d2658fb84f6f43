/*
 * Derives a radio unit's state from the managed objects around it, reading their attributes
 * through the management server. The unit finds its parent MMU, then the radio-link terminal
 * cross-related to that MMU, then the terminal's near-end or far-end protection child. Low/high
 * and near/far position come from parsing the numeric SNMP index at the end of the object id.
 * Alarm summaries combine the equipment status summary with three alarm-status attributes, taken
 * either from live attributes or from the fault manager. getSDCInfo fills the four SDC status
 * fields that SdcOperStatusPreparation reads, so it must run first.
 */
package com.ericsson.mlne.im.app.rl.common.physical.rau;

import com.ericsson.mlcraft.alarmhandling.AlarmHandlingHelper;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlne.im.common.physical.Module;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import no.dravivio.bs.BSLookup;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.msg.SystemException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.ByteArray;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributeNotFoundException;
import no.dravivio.mgt.AttributesNullValueException;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.poll.AlarmHandlingStrategy;

public class RAU extends Module implements MLCraftConstants {
	private static final long serialVersionUID = 4000572928688420433L;
	private static final String PROTECTION_ATTR = "Protection";
	MOID equipmentStatusMoid = null;
	private static final String ATTR_MOC = "Moc";
	private static final String ATTR_MOI = "Moi";
	private static final String ATTR_RAU_ALARM_STATUS = "RAUAlarmStatus";
	/**
	 * The four SDC status fields are written only by getSDCInfo and are never cleared. A value
	 * from an earlier call stays when a later table has no row for that position. All four at zero
	 * is read as "no data".
	 */
	private int nELsSdcOperStatus = 0;
	private int nEHsSdcOperStatus = 0;
	private int fELsSdcOperStatus = 0;
	private int fEHsSdcOperStatus = 0;

	public RAU(MBeanInfo info) {
		super(info);
	}

	/**
	 * Returns BOOLEAN 1 only when terminal Protection is not 2 and the protection object's
	 * ActiveTxRadio matches this unit's side. A value of 1 matches a low RAU and 2 matches a high
	 * RAU. For example, a high RAU with ActiveTxRadio 2 gets 1. Any management error is logged and
	 * leaves 0.
	 */
	public AxxEnum getActiveTx() {
		AxxEnum retVal = new AxxEnum(0, "BOOLEAN");
		try {
			AxxEnum termProt = (AxxEnum) getContext().getManagementServer()
					.getAttribute(getTerminalMOID(), PROTECTION_ATTR);
			if (termProt.value() != 2) {
				AxxEnum activeTx = (AxxEnum) getContext()
						.getManagementServer().getAttribute(
								getProtectionMOID(), "ActiveTxRadio");
				if (activeTx.value() == 1 && isLowRau()) {
					retVal = new AxxEnum(1, "BOOLEAN");
				} else if (activeTx.value() == 2 && !isLowRau()) {
					retVal = new AxxEnum(1, "BOOLEAN");
				}
			}
		} catch (OperationException e) {
			log.error(e);
		} catch (MBeanException e) {
			log.error(e);
		}
		return retVal;
	}

	/**
	 * Same rule as getActiveTx, using ActiveRxRadio. A null attribute value gives 0 rather than
	 * failing.
	 */
	public AxxEnum getActiveRx() {
		AxxEnum retVal = new AxxEnum(0, "BOOLEAN");
		try {
			AxxEnum termProt = (AxxEnum) getContext().getManagementServer()
					.getAttribute(getTerminalMOID(), PROTECTION_ATTR);
			if (termProt.value() != 2) {
				AxxEnum activeRx = (AxxEnum) getContext()
						.getManagementServer().getAttribute(
								getProtectionMOID(), "ActiveRxRadio");
				if (activeRx != null && activeRx.value() == 1 && isLowRau()) {
					retVal = new AxxEnum(1, "BOOLEAN");
				} else if (activeRx != null && activeRx.value() == 2
						&& !isLowRau()) {
					retVal = new AxxEnum(1, "BOOLEAN");
				}
			}
		} catch (MBeanException e) {
			log.error(e);
		} catch (OperationException e) {
			log.error(e);
		}
		return retVal;
	}

	public AxxEnum getType() {
		return (new AxxEnum(39, "PLUGIN_UNIT"));
	}

	public AxxEnum getSummaryAlarm() {
		String[] list = { "AtpcCapability", "SdcDadeCalibrationMismatch",
				"InsufficientResourceRauXpic" };
		int highSev = 0;
		try {
			// Check that the Equipment status is Equipped
			AxxEnum ae = (AxxEnum) context.getManagementServer().getAttribute(
					moid, "EquipmentStatusSummary");
			// Equipment status summary 1 short-circuits to severity 1 without reading the alarm
			// attributes. Otherwise the result is the largest of esSum and the three alarm values.
			// For example, alarms 2, 4 and 3 with esSum 2 give 4. On an exception, the maximum
			// reached so far (possibly 0) is returned.
			int esSum = ae.value();
			if (esSum == 1) {
				return new AxxEnum(1, "XF_SEVERITY");
			}
			// Equipment status is equipped, check active alarm
			MOID rauasMoid = (MOID) resource.getAttribute(moid, "RAUAlarmStatus");
			AttributeList attrList = context.getManagementServer().getAttributes(rauasMoid,
					list);
			int val = 0;
			for (int i = 0; i < list.length; i++) {
				val = ((AxxEnum) attrList.getValue(list[i])).value();
				if (val > highSev) {
					highSev = val;
				}
			}
			// Find highest severity
			if (esSum > highSev)
				highSev = esSum;

		} catch (MBeanException e) {
			log.error(e);
		} catch (OperationException e) {
			log.error(e);
		}
		return (new AxxEnum(highSev, "XF_SEVERITY"));
	}

	public AxxEnum getSummaryAlarmFromLog(MOID realMoid) {
		String[] list = { "AtpcCapability", "SdcDadeCalibrationMismatch",
				"InsufficientResourceRauXpic" };
		// The scale runs the other way here (5 means none, 0 means critical), so the result starts
		// at 5 and keeps the smallest value seen.
		int highSev = 5;
		try {
			// Check that the Equipment status is Equipped
			AxxEnum ae = getEquipmentStatusSummaryFromLog(realMoid);
			// esSum 0 returns 0 at once. Otherwise each alarm attribute is mapped to a
			// probable-cause qualifier, and the fault manager's most severe logged alarm for
			// realMoid under that qualifier is compared. For example, one alarm at 3 with esSum 5
			// gives 3. Attributes without a mapping or without a logged alarm are skipped.
			int esSum = ae.value();
			if (esSum == 0) {
				return new AxxEnum(0, "MLCRAFT_SEVERITY");
			}
			// Equipment status is equipped, check active alarm
			MOID rauasMoid = (MOID) resource.getAttribute(moid, "RAUAlarmStatus");
			AlarmHandlingStrategy strategy = (AlarmHandlingStrategy) ServiceLocator.getInstance()
                    .lookup(AlarmHandlingStrategy.class.getSimpleName(), true);
			int val = 0;
			for (int i = 0; i < list.length; i++) {
				String probcause = (String) strategy.mapAlarmAttribute(rauasMoid.getClassname(), list[i], "probcauseq");
				if (probcause != null){
					Severity sev = BSLookup.getFaultManager().getMostSevereAlarm(AlarmHandlingHelper.createAlarmFilterByProbcauseq(realMoid, new String[]{probcause}));
					if (sev != null){
						val = sev.value(); // value 0 = critical, 5 = nonalarmed
						if (val < highSev) { // we want smallest
							highSev = val;
						}
					}
				}
			}
			// Find highest severity
			if (esSum < highSev)
				highSev = esSum;
		} catch (Exception e) {
			log.error(e);
		}
		return (new AxxEnum(highSev, "MLCRAFT_SEVERITY"));
	}
	// Attribute not supported
	public AxxEnum getOutputPowerMode() {
		return (new AxxEnum("NAEnum"));
	}

	@Override
	public String getLabel() {
		// The label is Moc then Moi, separated by a space.
		String moi = (String) resource.getAttribute(moid, ATTR_MOI, true);
		String moc = (String) resource.getAttribute(moid, ATTR_MOC, true);
		return moc + " " + moi;
	}

	@Override
	public String getHelpContext() {
		String label = getLabel();
		String res = "";
		// Outside the ML66xx family the help id is empty. A particular label substring selects the
		// variant id.
		if (MLNEUtil.isML66xx()) {
			res = "MMU1002";
			if (label.contains("MINI-LINK 6363")) {
				res = "MMU1002_ML6363";
			}
		}
		return res;
	}
	
	public AxxEnum getLoopsRauType() {
		return (new AxxEnum(7, "LOOPS_MODULE_TYPE"));
	}
	
	/**
	 * Makes up to five attempts (i runs 0 to 4). Each attempt re-resolves the terminal and takes
	 * the first child, within depth 2, of the protection class that matches this unit's end.
	 * Returns null if every attempt finds nothing.
	 */
	protected MOID getProtectionMOID() {
		MOID ProtMoid = null;
		int i = 0;
		while (ProtMoid == null && i++ < 5) {
			MOID rlh = getTerminalMOID();
			String toClass = null;
			if (isFarEnd()) {
				toClass = "com.ericsson.mlne.im.app.rl.common.logical.protection.RL_Protection_Far_End";
			} else {
				toClass = "com.ericsson.mlne.im.app.rl.common.logical.protection.RL_Protection_Near_End";
			}
			MOIDList ProtMoidList = RelationSearchUtil.getChildren(rlh,
					toClass, 2);
			if (!ProtMoidList.isEmpty()) {
				ProtMoid = ProtMoidList.get(0);
			} else {
				if (rlh == null) {
					Logger.getLogger().error("ProtMoidList isEmpty rlh is null");
				}
			}
		}
		return ProtMoid;
	}

	/**
	 * Returns null at once when there is no parent MMU. Otherwise it tries up to five times to
	 * follow the MLCCrossRelation from the MMU to either terminal class, taking the first hit.
	 */
	protected MOID getTerminalMOID() {
		MOID mmuMoid = RelationSearchUtil
				.getParent(
						moid,
						"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
		String[] toClasses = {
				"com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal",
				"com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Hop_Ex" };
		if (mmuMoid == null) {
			return mmuMoid;
		}
		MOID termMoid = null;
		int i = 0;
		while (termMoid == null && i++ < 5) {
			MOIDList m = searchRelation(mmuMoid,
					"MLCCrossRelation", "phys_role", "log_role", toClasses, 5);
			if (!m.isEmpty()) {
				termMoid = m.get(0);
			} else {
 				// When the cross-relation search is empty, RelationSearchUtil.getTerminal is
 				// tried. A non-null result is returned directly; otherwise the failure is logged
 				// and the loop retries.
 				MOID rltHopEx = RelationSearchUtil.getTerminal(mmuMoid,null); 
				if(rltHopEx != null) return rltHopEx;
				Logger.getLogger().error("RAU:getTerminalMoid was null for moid " + moid.toString());
			}
		}
		return termMoid;

	}

	protected boolean isFarEnd() {
		// The text after the last ':' in the object id must parse as a long, otherwise
		// Long.parseLong throws. Only SNMP prefix 7 counts as near end; every other prefix is far
		// end.
		String index = moid.getObjectId().getId();
		index = index.substring(index.lastIndexOf(":") + 1);
		long idx = Long.parseLong(index);
		long Prefix = StaticSnmpIdxHelper.instance().getPrefix(idx);
		boolean isFarEnd = true;
		if (Prefix == 7L) {
			isFarEnd = false;
		}
		return isFarEnd;
	}

	protected boolean isLowRau() {
		String index = moid.getObjectId().getId();
		index = index.substring(index.lastIndexOf(":") + 1);
		long idx = Long.parseLong(index);
		// Prefix 7 is low for an even slot and high for an odd one, so slot 3 is high. Prefix 6 is
		// low and prefix 5 is high. Any other prefix keeps the default of low.
		long Prefix = StaticSnmpIdxHelper.instance().getPrefix(idx);
		boolean isLow = true;
		if (Prefix == 7L) {
			isLow = (StaticSnmpIdxHelper.instance().getSlotNo(idx) % 2 == 0) ? true
					: false;
		} else if (Prefix == 6L) {
			isLow = true;
		} else if (Prefix == 5L) {
			isLow = false;
		}
		return isLow;

	}

	public Boolean getIsHC() {
		Boolean isHC = Boolean.FALSE;
		// Takes the first MMU ancestor within depth 3. The result is TRUE when the management
		// server reports it as an instance of any of the ten listed classes, and FALSE otherwise.
		MOIDList list = searchParent(new String[] { "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU" }, 3);
		MOID mmuMoid = list.get(0);
		ManagementServer ms = context.getManagementServer();
		if (ms.isInstanceOf(mmuMoid,
				"com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E")) {
			isHC = Boolean.TRUE;
		} else if (ms
				.isInstanceOf(mmuMoid,
						"com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E_Far_End")) {
			isHC = Boolean.TRUE;
		} else if (ms.isInstanceOf(mmuMoid,
				"com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F")) {
			isHC = Boolean.TRUE;
		} else if (ms
				.isInstanceOf(mmuMoid,
						"com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F_Far_End")) {
			isHC = Boolean.TRUE;
		} else if (ms.isInstanceOf(mmuMoid,
				"com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B")) {
			isHC = Boolean.TRUE;
		} else if (ms
				.isInstanceOf(mmuMoid,
						"com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B_Far_End")) {
			isHC = Boolean.TRUE;
		} else if (ms.isInstanceOf(mmuMoid,
				"com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU4_A")) {
			isHC = Boolean.TRUE;
		} else if (ms.isInstanceOf(mmuMoid,
				"com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1002")) {
			isHC = Boolean.TRUE;
		} else if (ms.isInstanceOf(mmuMoid,
				"com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1001")) {
			isHC = Boolean.TRUE;
		} else if (ms.isInstanceOf(mmuMoid,
				"com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.PNM_1001_SC")) {
			isHC = Boolean.TRUE;
		}

		return isHC;

	}

	public AxxEnum getAtpcCapabilityAlarm() {
		MOID rauAlarmsMoid = (MOID) resource.getAttribute(moid,
				"RAUAlarmStatus");
		AxxEnum result = null;
		try {
			AxxEnum xfSeverity = (AxxEnum) context.getManagementServer()
					.getAttribute(rauAlarmsMoid, "AtpcCapability");
			// The raw attribute value is converted to the MLCRAFT severity scale by
			// MLNEUtil.xf2MLCraftSeverity. On error, null is returned.
			result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
		} catch (MBeanException e) {
			log.error(e);
		} catch (OperationException e) {
			log.error(e);
		}
		return result;
	}

	public AxxEnum getSdcDadeCalibrationMismatchAlarm() {
		MOID rauAlarmsMoid = (MOID) resource.getAttribute(moid,
				"RAUAlarmStatus");
		AxxEnum result = null;
		try {
			AxxEnum xfSeverity = (AxxEnum) context.getManagementServer()
					.getAttribute(rauAlarmsMoid, "SdcDadeCalibrationMismatch");
			// A null attribute value maps straight to MLCRAFT severity 0 instead of being
			// converted.
			if (xfSeverity == null) {
				return new AxxEnum(0, "MLCRAFT_SEVERITY");
			}
			result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
		} catch (MBeanException e) {
			log.error(e);
		} catch (OperationException e) {
			log.error(e);
		}
		return result;
	}

	public String getTemperatureWithUnit() {
		String retVal = null;
		Integer etsiTemp = null;
		Integer ansiTemp = null;

		// Only the near end checks IsAvailable and reports "N/A". A far-end unit always goes on to
		// read the temperature.
		if (!isFarEnd()) {
			Boolean isavailable = (Boolean) this.getAttribute(moid, "IsAvailable");

			if (!isavailable) {
				return "N/A";
			}
		}

		MOID neMoid = IMUtil.getInstance().getNe(moid);
		AxxEnum systemType = (AxxEnum) this.getAttribute(neMoid, "SystemType");
		etsiTemp = (Integer) this.getAttribute(moid, "Temprature");

		if (systemType.value() == 2) {
			// We are in the ANSI system.
			// RAU temparature is reported in ETSI units.
			// It must be converted to ANSI units.
			int celsius = etsiTemp.intValue();
			// The cast truncates toward zero. For example, 25 °C gives 77, and -3 °C gives 26.6,
			// shown as 26.
			int fahrenheit = (int) (1.8 * celsius + 32);
			ansiTemp = new Integer(fahrenheit);
			retVal = ansiTemp.toString() + MLC_ANSI_TEMP_NOTATION + "  ("
					+ etsiTemp.toString() + MLC_ETSI_TEMP_NOTATION + ")";
		} else {
			// We are in the ETSI system.
			// RAU temparature is reported in ETSI units.
			retVal = etsiTemp.toString() + MLC_ETSI_TEMP_NOTATION;
		}

		return retVal;
	}

	/**
	 * Gives 1 when a terminal is found and its Protection is not 2. A missing Protection attribute
	 * quietly gives 0, while other errors are logged and also give 0.
	 */
	public AxxEnum getHasProtection() {
		AxxEnum retVal = new AxxEnum(0, "BOOLEAN");
		AxxEnum termProt = null;
		try {
			MOID m = getTerminalMOID();
			if (m != null) {
				termProt = (AxxEnum) getContext().getManagementServer()
						.getAttribute(m, PROTECTION_ATTR);
				if (termProt.value() != 2) { // No(2) means unprotected.
					retVal = new AxxEnum(1, "BOOLEAN");
				}
			}
		} catch (AttributeNotFoundException e) {
			// return false
		} catch (OperationException e) {
			log.error(e);
		} catch (MBeanException e) {
			log.error(e);
		}

		return retVal;
	}

	public String getMMUmoc() {
		MOID mmuMoid = RelationSearchUtil
				.getParent(
						moid,
						"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU",
								2);
		// An empty string means no MMU ancestor was found within depth 2.
		String moc = "";
		if (mmuMoid != null) {
			moc = (String) this.getAttribute(mmuMoid, "Moc");
		}
		return moc;
	}

	public Boolean getIsDualCarrierSupported() {
		MOID mmuMoid = RelationSearchUtil
				.getParent(
						moid,
						"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU",
						2);
		return RelationSearchUtil.isDualCarrierMMU(mmuMoid);
	}
	
	public Boolean getIsSingleCarrierSupported() {
		MOID mmuMoid = RelationSearchUtil
				.getParent(
						moid,
						"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU",
						2);
		return RelationSearchUtil.isSingleCarrierMMU(mmuMoid);
	}
	
	/**
	 * True only when a terminal exists, its class is not the exact rlv4 RadioLinkTerminal class,
	 * and its Protection value is 5.
	 */
	protected Boolean isUnitUnProtectedSD(){
		boolean retVal = false;
		try {
			MOID m = getTerminalMOID();
			if (m != null && !isRlv4Terminal(m)) {
				AxxEnum termProt = (AxxEnum) getContext().getManagementServer()
						.getAttribute(m, PROTECTION_ATTR);
				return termProt.value() == 5;
			}
			
		} catch (OperationException e) {
			log.error(e);
		} catch (MBeanException e) {
			log.error(e);
		}
		return retVal;
	}
	
	public Object getRxCapability() {
		 return resource.getAttribute(moid, "RxCapability", true);
	}
	
	public Integer getContainedIndex() {
		Integer o = null;
		try {
			 // A returned value whose runtime class name contains "Exception" is treated as
			 // missing and gives null. The three caught exceptions also give null.
			 Object value = resource.getAttribute(moid, "ContainedIndex");
			 if (value.getClass().toString().contains("Exception"))
			 {
				 o=null;
			 }
			 else
			 {
				 o = (Integer) value;
			 }
			 return o;
		} catch (AttributesNullValueException e) {
			return null;
		} catch (NullPointerException ne) {
			return null;
		} catch (SystemException e) {
			return null;
		}
		
	}
	
	public AxxEnum getInsufficentResourcesAlarm() {
		// Without a contained index the default 5 is returned.
		Integer containedIndex = getContainedIndex();
		SnmpAdapter snmpAdapter = ((SnmpResource) resource).getAdapter();
		int severity = 5;
		if (containedIndex != null){
			SnmpTable dataTable = null;
	
			// The whole xfContainerEquipmentStatus column is fetched. The row is then found
			// through the index table.
			dataTable = snmpAdapter.getTable("xfContainerEntry",
					new String[] { "xfContainerEquipmentStatus" }, -1,
					null);
	
			SnmpTable indexTable = dataTable.getIndexTable();
			int rowByContainedIndex = getRowByContainedIndex(indexTable, containedIndex);
			ByteArray statusValue = (ByteArray) dataTable.getValueAt(
					rowByContainedIndex, "xfContainerEquipmentStatus");
			// Reads two 3-bit fields of the status bytes, at positions 2 and 3. A
			// reserved-position value of 5 is treated as 0 before the larger of the two is taken.
			// For example, reserved 5 with insufficient 3 gives max(0, 3) = 3.
			int severityReservedPosition = BitsWrap.get3BitValue(
					statusValue.byteValue(), 2);

			if (severityReservedPosition == 5)
				severityReservedPosition = 0;

			int severityInsufficentResource = BitsWrap.get3BitValue(
					statusValue.byteValue(), 3);

			severity = (severityReservedPosition >= severityInsufficentResource) ? severityReservedPosition : severityInsufficentResource;
		}
		return new AxxEnum( severity, "XF_SEVERITY");
	}
	
	public AxxEnum getInsufficientResourceRauXpic() {
		MOID rauAlarmsMoid = (MOID) resource.getAttribute(moid,"RAUAlarmStatus");
		AxxEnum result = null;
		try {
			AxxEnum xfSeverity = (AxxEnum) context.getManagementServer().getAttribute(rauAlarmsMoid, "InsufficientResourceRauXpic");
			result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
		} catch (MBeanException e) {
			log.error(e);
		} catch (OperationException e) {
			log.error(e);
		}
		return result;
	}
	
	/**
	 * Returns the raw position-2 field without the 5-to-0 remapping that
	 * getInsufficentResourcesAlarm applies. With no contained index it returns 5.
	 */
	public AxxEnum getReservedPosition() {
		Integer containedIndex = getContainedIndex();
		SnmpAdapter snmpAdapter = ((SnmpResource) resource).getAdapter();
		int severity = 5;
		if (containedIndex != null){
			SnmpTable dataTable = null;
	
			dataTable = snmpAdapter.getTable("xfContainerEntry",
					new String[] { "xfContainerEquipmentStatus" }, -1,
					null);
	
			SnmpTable indexTable = dataTable.getIndexTable();
			int rowByContainedIndex = getRowByContainedIndex(indexTable, containedIndex);
			ByteArray statusValue = (ByteArray) dataTable.getValueAt(
					rowByContainedIndex, "xfContainerEquipmentStatus");
			severity = BitsWrap.get3BitValue(
					statusValue.byteValue(), 2);
			
		}
		return new AxxEnum( severity, "XF_SEVERITY");
	}
	
	/**
	 * Only CN units get a name. A companion CN gives Ra1A or Ra1B by low/high. Otherwise a
	 * protected terminal gives Ra1 or Ra2. Everything else gets an empty string.
	 */
	public String getCompanionRAUInfor(){
			if(isMLCN()){
				
				if(isCompanionCN()) 
					return isLowRau()?"Ra1A":"Ra1B";
				else if(isTermInProtection())
					return isLowRau()?"Ra1":"Ra2";
			}
		
		return "";
	}
	
	private boolean isMLCN() {
        // A unit counts as CN if MMUUtil says so or if the MMU's Moc contains "CN".
        return MMUUtil.isCN(moid)||getMMUmoc().contains("CN");
    }
	
	private boolean isCompanionCN() {
        return getMMUmoc().contains("MMU CN 810");
    }
	
	private boolean isTermInProtection() {
		try {
			MOID m = getTerminalMOID();
			if (m == null) {
				return false;
			}
			
			AxxEnum termProt = (AxxEnum) getContext().getManagementServer().getAttribute(m, PROTECTION_ATTR);
		
			// A missing terminal or any error gives false, so the unit is treated as unprotected.
			return (termProt.value() != 2); // No(2) means unprotected.
			
		} catch (OperationException e) {
			log.error(e);
		} catch (MBeanException e) {
			log.error(e);
		}
		return false;
	}

	private int getRowByContainedIndex(SnmpTable indexTable,
			Integer containedIndex) {
		// Compares the first index column, as text, with the decimal form of containedIndex.
		for (int row = 0; row < indexTable.getRowCount(); row++) {
			List<Object> rowData = indexTable.getRow(row);
			String instance = (String) rowData.get(0);
			if (instance.equals(containedIndex.toString())) {
				return row;
			}
		}
		// When no row matches, row 0 is used, so the caller reads the first container's status.
		return 0;
	}
	
	@Override
	public AttributeList setAttributes(AttributeList attributes)
			throws MBeanException, OperationException {

		final String attrName = "AdminStatus";
		// An AdminStatus holding an AxxEnum is removed from the caller's list and set only after
		// all other attributes are applied. The returned list comes from the bulk set and so does
		// not include AdminStatus.
		Attribute adminStatus = attributes.getAttribute(attrName);
		if (adminStatus != null && adminStatus.getValue() instanceof AxxEnum) {
			attributes.remove(adminStatus);
			AttributeList result = super.setAttributes(attributes);
			setAttribute(adminStatus);
			return result;
		} else {
			return super.setAttributes(attributes);
		}
	}
	
	/**
	 * Refreshes the four SDC fields before evaluating the low-slot status.
	 */
	public Boolean getIsUnprotectedSDLow(){
		getSDCInfo();
		return SdcOperStatusPreparation( true);
	}
	
	public Boolean getIsUnprotectedSDHigh(){
		getSDCInfo();
		return SdcOperStatusPreparation( false);
	}
	
	private boolean IsTRX(final String oid) {
		return (oid != null) && oid.contains("TRX");
	}
	
	private void getSDCInfo(){
		// Runs only when the object id text contains "TRX". Otherwise the fields keep their
		// previous values.
		if (IsTRX(moid.getObjectId().toString())){
			SnmpAdapter snmpAdapter = null;
			snmpAdapter = getSnmpResource().getAdapter();
			SnmpTable xfModemSdcTable = snmpAdapter.getIndexTable("xfModemSdcEntry", null);
			if (xfModemSdcTable != null && xfModemSdcTable.getRowCount() != 0)
			{
				for(int i = 0; i < xfModemSdcTable.getRowCount(); i++){
					// The first dot-separated part of each modem index is the physical index. It
					// is classified low/high with the same prefix and slot rule as isLowRau.
					String[] modemIndex = ((String) xfModemSdcTable.getValueAt(i, 0)).split("\\.");
					long idx = Long.parseLong(modemIndex[0]);
					long Prefix = StaticSnmpIdxHelper.instance().getPrefix(idx);
					boolean isLow = true;
					if (Prefix == 7L) {
						isLow = (StaticSnmpIdxHelper.instance().getSlotNo(idx) % 2 == 0) ? true : false;
					} else if (Prefix == 6L) {
						isLow = true;
					} else if (Prefix == 5L) {
						isLow = false;
					}
					String NameStr = "xfMMUSdcOperStatus." + idx;
					Integer value = (Integer)snmpAdapter.getAttribute(NameStr, Boolean.valueOf( true ));
					final StaticSnmpIdxHelper ssih = StaticSnmpIdxHelper.instance();
					// Near/far here comes from isFarEndPhysIdx, not from the prefix test in
					// isFarEnd. A later row for the same position overwrites an earlier one.
					boolean isFarEnd = ssih.isFarEndPhysIdx(idx);
					if(!isFarEnd){
						if(isLow)
							nELsSdcOperStatus = value;
						else
							nEHsSdcOperStatus = value;
					}
					else{
						if(isLow)
							fELsSdcOperStatus = value;
						else
							fEHsSdcOperStatus = value;
					}
				}
			}
		}
	}
	
	private boolean SdcOperStatusPreparation( boolean isLowSlot){
		// With no data in any field, the unit is reported as not unprotected.
		if( nELsSdcOperStatus == 0 && nEHsSdcOperStatus == 0 && fELsSdcOperStatus == 0 && fEHsSdcOperStatus == 0)
			return false;

		// The field is chosen by exact class name and slot. A status of 1 gives false and any
		// other value, including 0, gives true. For example, near-end low 1 gives false and
		// near-end low 2 gives true.
		if(!moid.getClassname().equals("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End")){
			if(isLowSlot){
				if(nELsSdcOperStatus == 1)
					return false;	
				return true;
			}
			if(nEHsSdcOperStatus == 1)
				return false;
			return true;
		}
		if(isLowSlot){
			if(fELsSdcOperStatus == 1)
				return false;	
			return true;
		}
		if(fEHsSdcOperStatus == 1)
			return false;
		return true;
	}
	
	private SnmpResource getSnmpResource(){
		// Returns the first SnmpResource in the container's resources, or null if there is none.
		MBeanContainer c = (MBeanContainer)ServiceLocator.getInstance().lookup(MBeanContainer.class.getSimpleName(),false);
		Collection<ManagedResource> resources = c.getMResources();
		if(resources != null) {
	    	Iterator<ManagedResource> iterator = resources.iterator();
	    	while(iterator.hasNext()){
	    		ManagedResource resource = iterator.next();
	    		if(resource instanceof SnmpResource){
	    			return (SnmpResource)resource;
	    		}
	    	}
		}
		return null;
	}
	
	private boolean isRlv4Terminal(MOID terminal) {
		// This is an exact class-name match, so subclasses of the rlv4 terminal do not count.
		return (terminal.getClassname().equals("com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal"));
	}
}
