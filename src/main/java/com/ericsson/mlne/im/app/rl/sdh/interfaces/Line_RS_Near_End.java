/*
 * Near-end line RS interface that adds line-loop control, laser mode, manual restart and several
 * alarm summaries. Each summary first finds the parent MMU object, searching up to 6 levels, and
 * uses its equipment summary as an early exit. It then folds the four line alarms from the linked
 * LineRSAlarms object into one severity. Live summaries keep the highest XF_SEVERITY value.
 * Log-based summaries start at 5, keep the lowest severity found per mapped probable cause, and
 * fall back to a live summary on an exception.
 */
package com.ericsson.mlne.im.app.rl.sdh.interfaces;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.alarmhandling.AlarmHandlingHelper;
import com.ericsson.mlcraft.common.util.BitsWrap;

import no.dravivio.bs.BSLookup;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.poll.AlarmHandlingStrategy;

public class Line_RS_Near_End extends Line_RS implements IMC {
	/**  Serial Version UID*/
	private static final long serialVersionUID = 2592319036769526614L;
	private static final Logger log = Logger.getLogger();
	private static final String ATTR_SONET_LOOP = "SonetMediumLoopbackConfig";
	private static final String ATTR_MANUAL_RESTART = "ManualRestart";
	private static final int LINE_LOOP = 1;
	private static final String LINE_RS_ALARMS = "LineRSAlarms";
	
	public Line_RS_Near_End(MBeanInfo info) {
		super(info);
		super.enableAVC();
	}

	public AxxEnum getLineLoop() {
		ByteArray bits = (ByteArray) super.resource.getAttribute(moid, ATTR_SONET_LOOP, true);
		// Reads bit position 1 of the same loopback attribute whose position 2 Line_RS uses for
		// the local loop.
		boolean loop = BitsWrap.getBitValue(bits.byteValue(), LINE_LOOP);
		if (loop) {
			return new AxxEnum(2, "EXT_ENABLE_STATUS");
		} 
		return new AxxEnum(3, "EXT_ENABLE_STATUS");
	}

	public void setLineLoop(AxxEnum newEnum) {
		ByteArray bits = (ByteArray) super.resource.getAttribute(moid, ATTR_SONET_LOOP, true);
		byte[] byteArr = bits.byteValue();
		int res;
		if (newEnum.value() == 2) {
			// Value 2 sets mask 0x40 and clears 0x80; for example, 0x80 becomes 0xC0 and then
			// 0x40. Unlike setLocalLoop, no change notification is sent.
			res = (byteArr[0] | 0x40) & 0xFF;
			res = res & 0x7F;
			byteArr[0] = (byte) res;
		} else if (newEnum.value() == 3) {
			res = (byteArr[0] & 0xBF) & 0xFF;
			// Clearing 0x40 can leave the byte zero, and then 0x80 is stored instead; for example,
			// 0x40 becomes 0 and then 0x80. Enum values other than 2 and 3 write the byte back
			// unchanged.
			if (res == 0) {
				res = 0x80;
			}
			byteArr[0] = (byte) res;
		}
		super.resource.setAttribute(moid, ATTR_SONET_LOOP, new ByteArray(byteArr));
	}

	public AxxEnum getTxSummaryAlarm() {
		MOIDList list = this.searchParent(new String[]{"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU"}, 6);
		// Takes the first MMU ancestor found within 6 levels of the parent search.
		MOID mmuMoid = list.get(0);
		//first the easiest one - equip status
		AxxEnum ae = (AxxEnum) this.getAttribute(mmuMoid, "SummaryAlarm");
		//bail out
		if (ae.value() == 1) {
			return ae;
		}
		String[] alarmList = new String[]{"TimLineSide", "LofL2r", "LosL2r", "SfpLos"};
		int highSev = 0;
		// TODO: use attributes directly without MMU?
		try {
			// The LineRSAlarms attribute holds the MOID of the alarm object; its four severities
			// are fetched in one batch.
			MOID alarmsMoid = (MOID) super.resource.getAttribute(moid, "LineRSAlarms");
			AttributeList alarmsAttrList = super.context.getManagementServer().getAttributes(alarmsMoid, alarmList);
			int val=0;
			for (int i=0; i<alarmList.length; i++) {
				val = ((AxxEnum) alarmsAttrList.getValue(alarmList[i])).value();
				// Keeps the highest value. On a management-server exception the error is logged,
				// and the maximum reached so far is returned (0 if no value was read).
				if (val > highSev) {
					highSev = val;
				}
			}
		} catch (MBeanException e) {
			log.error(e);
		} catch (OperationException e) {
			log.error(e);
		}
		return new AxxEnum(highSev, "XF_SEVERITY");
	}	

	public AxxEnum getTxSummaryAlarmFromLog(MOID realMoid) {
		MOIDList list = this.searchParent(new String[]{"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU"}, 6);
		MOID mmuMoid = list.get(0);
		//first the easiest one - equip status
		String[] alarmList = new String[]{"TimLineSide", "LofL2r", "LosL2r", "SfpLos"};
		// Here a lower number wins, so the search starts at 5 and keeps the minimum; for example,
		// the values 5, 3 and 4 give 3.
		int highSev = 5;
		// TODO: use attributes directly without MMU?
		try {
			AxxEnum ae = (AxxEnum) super.context.getManagementServer().invoke(mmuMoid, "getSummaryAlarmFromLog", new Object[] {mmuMoid}, new String[] {MOID.class.getName()});
			// bail out
			if (ae.value() == 0) {
				return ae;
			}
			MOID alarmsMoid = (MOID) super.resource.getAttribute(moid, "LineRSAlarms");	
			// map alarm attributes to their probable cause
			int val = 0;
			AlarmHandlingStrategy strategy = (AlarmHandlingStrategy)ServiceLocator.getInstance().lookup(AlarmHandlingStrategy.class.getSimpleName(), true);
			for (int i=0; i<alarmList.length; i++) {
				String probcauseq = (String)strategy.mapAlarmAttribute(alarmsMoid.getClassname(), alarmList[i], "probcauseq");
				if (probcauseq == null) {
					// With no probable cause mapped for an alarm, its live value read through this
					// object's getAttribute is used instead of the log.
					AxxEnum e = (AxxEnum) this.getAttribute(moid, alarmList[i]);
					val = (Integer)e.getValue();
				} else {					
					Severity sev = BSLookup.getFaultManager().getMostSevereAlarm(AlarmHandlingHelper.createAlarmFilterByProbcauseq(realMoid, new String[]{probcauseq}));
					if (sev == null) {
						// A cause with no logged alarm is skipped, so it cannot lower the minimum.
						continue;
					}
					val = sev.value();
				}
				highSev = (val < highSev ? val : highSev);
			}	
		} catch (Exception e) {
			// Any exception, including a failed MMU invoke or a bad cast, falls back to the live
			// getTxSummaryAlarm result.
			return this.getTxSummaryAlarm();
		}
		return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
	}	
	
	/**
	 * Gives the same result as getTxSummaryAlarm, except that a null enum for an alarm counts as 0
	 * instead of throwing.
	 */
	public AxxEnum getSummaryAlarm() {
		MOIDList list = this.searchParent(new String[]{"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU"}, 6);
		MOID mmuMoid = list.get(0);
		//first the easy one - equip status
		AxxEnum ae = (AxxEnum) this.getAttribute(mmuMoid, "SummaryAlarm");
		// bail out
		if (ae.value() == 1) {
			return ae;
		}	
		int highSev = 0;
		String[] lineAlarmList = new String[] {"TimLineSide", "LofL2r", "LosL2r", "SfpLos"};
		MOID lineRSAlarmMoid = (MOID) super.resource.getAttribute(moid, LINE_RS_ALARMS);
		try {
			AttributeList alarmsAttrList = super.context.getManagementServer().getAttributes(lineRSAlarmMoid, lineAlarmList);
			int val = 0;
			AxxEnum axxEnum;
			for (int i=0; i < lineAlarmList.length; i++) {
				axxEnum = (AxxEnum) alarmsAttrList.getValue(lineAlarmList[i]);
				// Reset for each alarm, so a missing entry neither raises the maximum nor carries
				// over the previous alarm's value.
				val = 0;
				if (axxEnum != null) {
					val = axxEnum.value();
					if (val > highSev) {
						highSev = val;
					}
				}
			}
		} catch (OperationException e1) {
			log.error(e1);
		} catch (MBeanException e1) {
			log.error(e1);
		}
		return new AxxEnum(highSev, "XF_SEVERITY");
	}	

    public AxxEnum getSummaryAlarmFromLog(MOID realMoid)
    {
        // The log-based summary and the transmit log summary share one computation.
        return getTxSummaryAlarmFromLog(realMoid);
    }
	
	/**
	 * Always reports value 0; the device's restart state is not read.
	 */
	public AxxEnum getManualRestart() {
		// return dummy value
		return new AxxEnum(0x0, "MANUAL_RESTART");
	}
	
	public void setManualRestart(AxxEnum ae) {
		//return immediately, nothing to restart
		if (ae.value() == 0) {
			return;
		}
		// Only nonzero requests reach the resource, which receives the enum's raw value.
		super.resource.setAttribute(moid, ATTR_MANUAL_RESTART, ae.getValue());
	}
	
	public AxxEnum getLaserMode() {
		Integer laserMode = (Integer) super.resourceGetAttribute(moid, "LaserMode");
		//modes 5, 6 and 7 are shown as 4
		if (laserMode.intValue() == 5 || laserMode.intValue() == 6 || laserMode.intValue() == 7) {
			laserMode = 4;
		}
		return new AxxEnum(laserMode.intValue(), "LASER_MODE");
	}
	
	@Override
	public AxxEnum getMostSevereAlarm() {
		MOIDList list = this.searchParent(new String[]{"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU"}, 6);
		MOID mmuMoid = list.get(0);
		//first the easy one - equip status
		AxxEnum ae = (AxxEnum) this.getAttribute(mmuMoid, "SummaryAlarm");
		// bail out
		if (ae.value() == 1) {
			return ae;
		}	
		int highSev = 0;
		String[] lineAlarmList = new String[] {"TimLineSide", "LofL2r", "LosL2r", "SfpLos"};
		MOID lineRSAlarmMoid = (MOID) super.resource.getAttribute(moid, LINE_RS_ALARMS);
		try {
			AttributeList alarmsAttrList = super.context.getManagementServer().getAttributes(lineRSAlarmMoid, lineAlarmList);
			int val = 0;
			AxxEnum axxEnum;
			for (int i=0; i < lineAlarmList.length; i++) {
				axxEnum = (AxxEnum) alarmsAttrList.getValue(lineAlarmList[i]);
				val = 0;
				if (axxEnum != null) {
					val = axxEnum.value();
					if (val > highSev) {
						highSev = val;
					}
				}
			}
		} catch (OperationException e1) {
			log.error(e1);
		} catch (MBeanException e1) {
			log.error(e1);
		}
		return new AxxEnum(highSev, "XF_SEVERITY");
	}
	
	@Override
	public AxxEnum getMostSevereAlarmFromLog(MOID realMoid) {
		MOIDList list = this.searchParent(new String[]{"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU"}, 6);
		MOID mmuMoid = list.get(0);
		//first the easiest one - equip status
		AxxEnum ae = null;
		try {
			ae = (AxxEnum) super.context.getManagementServer().invoke(mmuMoid, "getSummaryAlarmFromLog", new Object[] {mmuMoid}, new String[] {MOID.class.getName()});
		} catch (Exception e3) {
			// A failed MMU invoke is only logged and leaves ae null, so the line alarms are still
			// checked; getTxSummaryAlarmFromLog falls back to the live summary in that case
			// instead.
			log.error(e3);
		}
		// bail out
		if (ae != null && ae.value() == 0) {
			return ae;
		}
		int highSev = 5;
		String[] lineAlarmList = new String[] {"TimLineSide", "LofL2r", "LosL2r", "SfpLos"};
		MOID lineRSAlarmMoid = (MOID) super.resource.getAttribute(moid, LINE_RS_ALARMS);
		try {
			// map alarm attributes to their probable cause
			int val = 0;
			AlarmHandlingStrategy strategy = (AlarmHandlingStrategy)ServiceLocator.getInstance().lookup(AlarmHandlingStrategy.class.getSimpleName(), true);
			AxxEnum axxEnum;
			for (int i = 0; i < lineAlarmList.length; i++) {
				String probcauseq = (String)strategy.mapAlarmAttribute(lineRSAlarmMoid.getClassname(), lineAlarmList[i], "probcauseq");
				if (probcauseq == null) {
					axxEnum = (AxxEnum) this.getAttribute(moid, lineAlarmList[i]);
					val = (Integer)axxEnum.getValue();
				} else {
					Severity sev = BSLookup.getFaultManager().getMostSevereAlarm(AlarmHandlingHelper.createAlarmFilterByProbcauseq(realMoid, new String[]{probcauseq}));
					if (sev == null) {
						continue;
					}
					val = sev.value();
				}
				// Keeps the lowest severity, which ranks highest in this scale; for example, the
				// logged values 4 and 2 give 2.
				highSev = (val < highSev ? val : highSev);
			}
		} catch (Exception e1) {
			// Any exception inside the loop falls back to the live getMostSevereAlarm result.
			return this.getMostSevereAlarm();
		}
		return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
	}
}
