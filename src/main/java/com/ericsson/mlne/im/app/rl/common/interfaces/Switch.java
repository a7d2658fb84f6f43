/*
 * Exposes switch alarm and protection attributes for a radio-link managed object by reading alarm
 * bits and Notifications and walking the MMU, terminal and protection relations. Each per-alarm
 * getter goes through getAlarm or its own bit read. Both return the default severity value 6 when
 * notifications are off. The Tx and remote Tx getters then force 6 again when the protection
 * object reports RemoteTxSwitchOver as 2. getSummaryAlarm and getSummaryAlarmFromLog fold the
 * per-alarm values into one by keeping the numerically smallest. setResetTxSwitchOver uses
 * getResetTxSwitchOver as its guard, and getProtectionMOID depends on getTerminalMOID and
 * isFarEnd.
 */
package com.ericsson.mlne.im.app.rl.common.interfaces;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;

import java.util.HashMap;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.poll.AlarmHandlingStrategy;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;

public class Switch extends Protected_IF_RL {

	private static final long serialVersionUID = 1651006261775434186L;
	protected static Logger log = Logger.getLogger();
	private static final String ALARM_STATUS_BITS_ATTR = "AlarmStatusBits";
	private static final String UNABLE_TO_PROTECT_ALARM_STATUS_BITS_ATTR =
	        "UnableToProtectAlarmStatusBits";
	protected static final String HITLESS_PHASE_ATTR = "hitlessPhase";
	private static final String UNABLE_TO_PROTECT_ATTR = "unableToProtect";
	private static final String TX_SWITCH_OVER_ATTR = "txSwitchOver";
	private static final String REMOTE_TX_SWITCH_OVER_ATTR = "remoteTxSwitchOver";
	private static final String RF_INPUT_THRESHOLD_PROTECTION_ATTR =
	        "rfInputThresholdProtection";
	protected static final String ATTR_PERFORMANCE_ALARMS = "PerformanceAlarms";
	protected static final String ATTR_PROTECTION = "Protection";
	
	/**
	 * Maps each alarm attribute name to its bit position. hitlessPhase and unableToProtect both
	 * use position 0, but getAlarm reads hitlessPhase from AlarmStatusBits while
	 * getUnableToProtect reads UnableToProtectAlarmStatusBits. The map is static and shared, and
	 * every constructor puts the same entries, so repeated construction leaves it unchanged.
	 */
	private static HashMap<String, Integer> alarmToBitPosMapper =
	        new HashMap<String, Integer>();
	
	public Switch(MBeanInfo info) {
		super(info);
		// Filling the map here still precedes every read, because getAlarm and getUnableToProtect
		// are instance methods and need a constructed object.
		alarmToBitPosMapper.put(UNABLE_TO_PROTECT_ATTR, new Integer(0));
		alarmToBitPosMapper.put(HITLESS_PHASE_ATTR, new Integer(0));
		alarmToBitPosMapper.put(TX_SWITCH_OVER_ATTR, new Integer(1));
		alarmToBitPosMapper.put(REMOTE_TX_SWITCH_OVER_ATTR, new Integer(2));
		alarmToBitPosMapper.put(RF_INPUT_THRESHOLD_PROTECTION_ATTR, new Integer(3));
	}
	
	public boolean getIsProtected() {
		boolean isProtected = false;
		try {
			// Searches up to three levels along AXXRelation, from this object's child role to an
			// MMU parent; only the first match is consulted.
			RelationResult[] result =
			        context.getRelationService().getReferencedMBeans("AXXRelation",
			                                                         "child",
			                                                         moid,
			                                                         "parent",
			                                                         new String[] { "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU" },
			                                                         3);
			if (result.length > 0) {
				isProtected =
				        (Boolean) getAttribute(result[0].getMOID(), "IsProtected");
			}
		} catch (RelationNotFoundException e) {
			// When the relation is missing, the trace is printed and the method returns false.
			e.printStackTrace();
		}
		return isProtected;
	}

	/**
	 * This function checks the Notifications attribute and then returns true/false
	 * accordingly.
	 * 
	 * @return true if Notifications attribute is ON.
	 * @return false if Notifications attribute is OFF.
	 */
	private boolean isNotificationEnable() {
		// Reads Notifications from the resource; only the value 1 counts as enabled, and any other
		// integer suppresses the alarm reads.
		Integer notifications = null;
			notifications =
			        (Integer) resource.getAttribute(moid,
			                                        "Notifications");
		return notifications.intValue() == 1;
	}

	/**
	 * This function returns the alarm severity of the given attribute. Returns empty
	 * enum(severity) if any exception occurs.
	 * 
	 * @param name
	 *            string
	 * @return the alarm severity
	 */
	protected AxxEnum getAlarm(final String name) {
		// Starts from severity value 6, which is returned unchanged when notifications are off,
		// when the bits are missing or when the read throws.
		AxxEnum alarm = new AxxEnum(6, "MLCRAFT_SEVERITY");
		if (isNotificationEnable() == false)
			return alarm;
		try {
			ByteArray alarmBits =
			        (ByteArray) context.getManagementServer().getAttribute(moid,
			                                                               ALARM_STATUS_BITS_ATTR);
			// The bit position comes from alarmToBitPosMapper, so name must be one of its keys;
			// for example, txSwitchOver reads bit 1 and rfInputThresholdProtection reads bit 3 of
			// AlarmStatusBits.
			if (alarmBits != null)
				alarm =
				        BitsWrap.getSeverityFromBits(alarmBits,
				                                     alarmToBitPosMapper.get(name).intValue());
			else {
				log.error("SWITCH failed to read alarm bits.");
			}
		} catch (MBeanException e) {
			log.error(e);
		} catch (OperationException e) {
			log.error(e);
		}
		return alarm;
	}

	/**
	 * Get the alarm
	 * 
	 * @return the alarm severity
	 */
	public AxxEnum getTxSwitchOver() {
		AxxEnum alarm = getAlarm(TX_SWITCH_OVER_ATTR);
		// When the protection object reports RemoteTxSwitchOver as 2, the severity is overwritten
		// with 6 whatever the bits say.
		if (isTxRemoteTxSwitchOverDisabled()) {
			alarm.setValue(6);
		}
		return alarm;
	}
	
	/**
	 * Get the alarm
	 * 
	 * @return the alarm severity
	 */
	public AxxEnum getRemoteTxSwitchOver() {
		AxxEnum alarm = getAlarm(REMOTE_TX_SWITCH_OVER_ATTR);
		// Same override as getTxSwitchOver, driven by the same protection attribute.
		if (isTxRemoteTxSwitchOverDisabled()) {
			alarm.setValue(6);
		}
		return alarm;
	}
	
	/**
	 * Get the alarm
	 * 
	 * @return the alarm severity
	 */
	public AxxEnum getRFInputThresholdProtection() {
		return getAlarm(RF_INPUT_THRESHOLD_PROTECTION_ATTR);
	}
	
	/**
	 * This function returns the alarm.
	 * 
	 * @return the alarm severity
	 */
	public AxxEnum getUnableToProtect() {
		AxxEnum alarm = new AxxEnum(6, "MLCRAFT_SEVERITY");
		if (isNotificationEnable() == false)
			return alarm;
		try {
			// Unlike getAlarm, reads a separate attribute and takes bit 0 of
			// UnableToProtectAlarmStatusBits.
			ByteArray alarmBits =
			        (ByteArray) context.getManagementServer().getAttribute(moid,
			                                                               UNABLE_TO_PROTECT_ALARM_STATUS_BITS_ATTR);
			if (alarmBits != null)
				alarm =
				        BitsWrap.getSeverityFromBits(alarmBits,
				                                     alarmToBitPosMapper.get(UNABLE_TO_PROTECT_ATTR).intValue());
			else {
				log.error("SWITCH failed to read alarm bits.");
			}
		} catch (OperationException e) {
			log.error(e);
		} catch (MBeanException e) {
			log.error(e);
		}
		return alarm;
	}
	
	/**
	 * This function calculates the summary alarm severity and then returns an object
	 * of AxxEnum.
	 * 
	 * @return an object of AxxEnum, containing severity.
	 */
	public AxxEnum getSummaryAlarm() {
		int maxSev = 0;
		// An indeterminate summary short-circuits to 0 without reading any alarm.
		if (IsSummaryAlarmIndeterminate()) {
			maxSev = 0;
		} else {
			// Keeps the smallest value of the four alarms, so a lower number wins; for example,
			// values 6, 3, 6, 4 give 3.
			maxSev = getUnableToProtect().value();
			maxSev = getTxSwitchOver().value() < maxSev ? getTxSwitchOver().value() : maxSev;
			maxSev = getRemoteTxSwitchOver().value() < maxSev ? getRemoteTxSwitchOver().value() : maxSev;
			maxSev = getRFInputThresholdProtection().value() < maxSev ? getRFInputThresholdProtection().value() : maxSev;
		}
		return new AxxEnum(maxSev, "MLCRAFT_SEVERITY");
	}
	
	/**
	 * This function calculates the summary alarm severity and then returns an object
	 * of AxxEnum.
	 * 
	 * @return an object of AxxEnum, containing severity.
	 */
	public AxxEnum getSummaryAlarmFromLog(MOID realMoid) {
		// Starts at 5, or at 0 when indeterminate, and each non-null logged severity can only
		// lower it.
		int highSeverity = 5;
		if (IsSummaryAlarmIndeterminate())
			highSeverity = 0;
		// Capitalises the first letter of each alarm attribute name, so that txSwitchOver becomes
		// TxSwitchOver, forming the names passed to mapAlarmAttribute.
		String[] attrs =
		    new String[] { UNABLE_TO_PROTECT_ATTR.substring(0, 1).toUpperCase() +
		                           UNABLE_TO_PROTECT_ATTR.substring(1),
		            TX_SWITCH_OVER_ATTR.substring(0, 1).toUpperCase() +
			                    TX_SWITCH_OVER_ATTR.substring(1), 
			                    REMOTE_TX_SWITCH_OVER_ATTR.substring(0, 1).toUpperCase() +
			                    REMOTE_TX_SWITCH_OVER_ATTR.substring(1),
			                    RF_INPUT_THRESHOLD_PROTECTION_ATTR.substring(0, 1).toUpperCase() +
			                    RF_INPUT_THRESHOLD_PROTECTION_ATTR.substring(1)};
		try {
			AlarmHandlingStrategy strategy =
			        (AlarmHandlingStrategy) ServiceLocator.getInstance().lookup("AlarmHandlingStrategy",
			                                                                    true);
			for (String attr : attrs) {
				// Maps the attribute of this object's class to its probable cause, then looks up
				// the logged severity for that cause on realMoid, which need not equal moid.
				Object prob =
				        strategy.mapAlarmAttribute(moid.getClassname(),
				                                   attr,
				                                   "probcauseq");
				Severity sev =
				        strategy.retriveSingleAlarmSeverity(realMoid, (String) prob);
				// Keeps the smaller value; logged severities 4 and 2 leave 2, and a null severity
				// leaves the value untouched.
				if (sev != null)
					highSeverity =
					        highSeverity <= sev.value() ? highSeverity : sev.value();
			}
		} catch (Exception e) {
			// Any failure, including the service lookup, is logged, and the value reached so far
			// is returned.
			log.error(e);
		}
		return new AxxEnum(highSeverity, "MLCRAFT_SEVERITY");
	}
	
	/**
	 * get if no.
	 * 
	 * @return ifNo
	 */
	public long getIfNo() {
		long ifNo =
		        StaticSnmpIdxHelper.instance().getIfNr(getIndex());
		// A lookup result of -1 is reported as interface number 0.
		if (ifNo == -1) {
			ifNo = 0;
		}
		return ifNo;
	}
	
	/**
	 * Get the reset tx switch over attribute.
	 * 
	 * @return true if the terminal protection value is 3, otherwise false
	 */
	public Boolean getResetTxSwitchOver() {
		Boolean retVal = Boolean.FALSE;
		MOIDList mmuList =
		        searchParent(new String[] { "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU" },
		                     5);
		// Locates the terminal from the first MMU found within five levels above this object.
		MOID termMoid = RelationSearchUtil.getTerminal(mmuList.get(0));
		if (termMoid != null) {
			final AxxEnum protection =
			        (AxxEnum) getAttribute(termMoid, ATTR_PROTECTION);
			// Only a Protection value of 3 on the terminal yields true; a missing terminal yields
			// false.
			if (protection.value() == 3) {
				retVal = Boolean.TRUE;
			}
		}
		return retVal;
	}
	
	/**
	 * Sets the reset tx switch over attribute to on in order to make a protection switch.
	 * 
	 * @param b
	 */
	public void setResetTxSwitchOver(Boolean b) {
		try {
			MOIDList mmuList =
			        searchParent(new String[] { "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU" },
			                     5);
			MOID termMoid = RelationSearchUtil.getTerminal(mmuList.get(0));
			// Lists the MMU children one level below the terminal; on the near-end path
			// SlotPosition is read from the first two entries.
			MOIDList list =
			        RelationSearchUtil.getChildren(termMoid,
			                                       "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU",
			                                       1);
			Integer slotNo0 = -1;
			Integer slotNo1 = -1;
			
			// For an RL_XF_MLE far-end terminal the slot positions are not read and both stay -1,
			// so the comparison below is false and the second MMU is chosen.
			if (termMoid.getClassname().equals("com.ericsson.mlne.im.app.rl.pdh.logical.terminal.xf_mle.RL_XF_MLE_Terminal_Far_End") == false) {
				slotNo0 =
				        (Integer) context.getManagementServer().getAttribute(list.get(0),
				                                                             "SlotPosition");
				slotNo1 =
				        (Integer) context.getManagementServer().getAttribute(list.get(1),
				                                                             "SlotPosition");
			}
			
			MOID theMMUMoid = null;
			// Picks the MMU with the lower slot position, and equal positions pick the second
			// entry; for example, slots 3 and 1 select list.get(1).
			if (slotNo0 < slotNo1) {
				theMMUMoid = list.get(0);
			} else {
				theMMUMoid = list.get(1);
			}
			// Addresses this object's class under the chosen MMU's object id, keeping the current
			// resource id.
			final MOID setMoid =
			        new MOID(moid.getClassname(),
			                 theMMUMoid.getObjectId().getId(),
			                 moid.getResourceId());
			// Writes only when the terminal's Protection is 3; getResetTxSwitchOver repeats the
			// MMU and terminal lookup to decide this.
			if (getResetTxSwitchOver()) {
				resource.setAttribute(setMoid,
				                      "ResetTxSwitchOver",
				                      new Integer(1));
			}
			try {
				// Waits at least 2001 ms even when nothing was written; an interrupt ends the wait
				// silently.
				Util.sleepAtLeast(2001);
			} catch (InterruptedException e1) {
			}
		} catch (MBeanException e) {
			log.error(e);
		} catch (OperationException e) {
			log.error(e);
		}
	}
	
	
	/**
	 * This method gets the MMU MOC.
	 * 
	 * @return the MMU MOC.
	 */
	public String getMMUmoc() {
		// Looks for an MMU up to three levels above; when none is found, the result is the empty
		// string.
		MOID mmuMoid =
		        RelationSearchUtil.getParent(moid,
		                                     "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU",
		                                     3);
		String moc = "";
		if (mmuMoid != null) {
			moc = (String) getAttribute(mmuMoid, "Moc");
		}
		return moc;
	}
	
	/**
	 * This method gets the Terminal.
	 * 
	 * @return the Terminal.
	 */
	public MOID getTerminal() {
		// Uses the first MMU within three levels; when there is none, it logs and returns null.
		MOIDList list =
		        searchParent(new String[] { "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU" },
		                     3);
		MOID terminal = null;
		if (!list.isEmpty()) {
			final MOID MMU = list.get(0);
			terminal = RelationSearchUtil.getTerminal(MMU);
		} else {
			Logger.getLogger().info("RAU_IF has no parent MMU!");
		}
		return terminal;
	}
	
	
	
	/**
	 * Gets the rl protection object belonging to this terminal
	 * 
	 * @return the protection MOID, or null if none was found
	 */
	protected MOID getProtectionMOID() {
		MOID ProtMoid = null;
		int i = 0;
		// Tries at most five times, because the post-increment tests 0 through 4. Each pass
		// re-resolves the terminal, which retries five times itself, so a persistent miss costs up
		// to 25 relation searches.
		while (ProtMoid == null && (i++) < 5) {
			final MOID rlh = getTerminalMOID();
			String toClass = null;
			// The protection class follows the end this object is on, as decided from its class
			// name.
			if (isFarEnd()) {
				toClass =
				        "com.ericsson.mlne.im.app.rl.common.logical.protection.RL_Protection_Far_End";
			} else {
				toClass =
				        "com.ericsson.mlne.im.app.rl.common.logical.protection.RL_Protection_Near_End";
			}
			final MOIDList ProtMoidList =
			        RelationSearchUtil.getChildren(rlh, toClass, 2);
			if (!ProtMoidList.isEmpty()) {
				ProtMoid = ProtMoidList.get(0);
			} else if (rlh == null) {
				Logger.getLogger().error("ProtMoidList isEmpty rlh is null");
			}
		}
		return ProtMoid;
	}
	
	/**
	 * Gets the radio link terminal MOID of the parent MMU
	 * 
	 * @return the terminal MOID, or null if none was found
	 */
	protected MOID getTerminalMOID() {
		MOID termMoid;
		// The MMU parent is found without a depth argument, then crossed to its
		// Radio_Link_Terminal via MLCCrossRelation from the physical to the logical role.
		final MOID mmuMoid =
		        RelationSearchUtil.getParent(moid,
		                                     "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
		String[] toClasses =
		        new String[] { "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal" };
		termMoid = null;
		int i = 0;
		// Retries the relation search up to five times, logging each empty result, and returns
		// null if every attempt finds nothing.
		while (termMoid == null && (i++) < 5) {
			final MOIDList m =
			        searchRelation(mmuMoid,
			                       "MLCCrossRelation",
			                       "phys_role",
			                       "log_role",
			                       toClasses,
			                       5);
			if (!m.isEmpty()) {
				termMoid = m.get(0);
			} else
				Logger.getLogger()
				        .error("SWITCH:getTerminalMoid was null for moid " +
				               moid.toString());
		}
		return termMoid;
	}
	
	/**
	 * @return true if this is the far end otherwise false
	 */
	protected boolean isFarEnd() {
		final String className = moid.getClassname();
		// A class name containing Near after its first character is near end. Anything else,
		// including the plain Switch class name, counts as far end, so Switch_Far_End gives true.
		final int index = className.lastIndexOf("Near");
		if (index > 0) {
			return false;
		}
		return true;
	}
	
	
	/**
	 * @return boolean confirming if Remote_Tx_Switch_Over has been disabled from the element
	 */
	protected boolean isTxRemoteTxSwitchOverDisabled() {
		// Reads RemoteTxSwitchOver from the protection object; only the value 2 means disabled.
		final MOID protectionMoid = getProtectionMOID();
		Object result = null;
		try {
			result =
			        context.getManagementServer().getAttribute(protectionMoid,
			                                                        "RemoteTxSwitchOver");
		} catch (OperationException e) {
			Logger.getLogger()
			        .warn("Failed to get the Tx and Remote Tx Switch Over", e);
		} catch (MBeanException e) {
			Logger.getLogger()
			        .warn("Failed to get the Tx and Remote Tx Switch Over", e);
		}
		final AxxEnum status = (AxxEnum) result;
		// A failed read leaves result null, which is treated as not disabled.
		if (result == null) {
			return Boolean.FALSE;
		} else if (status.value() == 2) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}
	
}
