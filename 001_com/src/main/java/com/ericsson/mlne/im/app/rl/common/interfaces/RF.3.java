package com.ericsson.mlne.im.app.rl.common.interfaces;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.AC;
import com.ericsson.mlne.im.common.interfaces.Interface;

import javax.management.BadAttributeValueExpException;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.poll.AlarmHandlingStrategy;

public class RF extends Interface implements AC, IMC
{
    private static final String RF_PERFORMANCE_CONFIG_DUAL_CARRIER_MBEAN = "com.ericsson.mlcraft.im.app.rlv4.common.config.RFPerformanceConfig_DualCarrier";

	private static final long serialVersionUID = 6766865398684398216L;

	// Cache the MOID.
	private MOID rfAlarmsMoid = null;

	// Cache the MOID.
	private MOID rfStatusMoid = null;

	protected static final Logger log = Logger.getLogger();

	public static final String ATTR_CURRENT_STEP_SIZE = "StepSize";
	public static final String ATTR_STEP_MIN = "StepLimitLow";
	public static final String ATTR_STEP_MAX = "StepLimitHigh";
	
	public final int MAX = 0xFE;
	public final int UNAVAILABLE = 0xFF;

	public static final String MSG_OFF = "Off";
	public static final String MSG_STANDBY = "Stby";
	public static final String MSG_ON = "On";

	private static final String MODEM_SDC = "ModemSDC";
	private static final String RF_STATUS = "RFStatus";
	private static final String RF_ALARMS = "RFAlarms";

	private MOID sdcMoid = null;

	private final String INVALID = "-";
	
	public RF(final MBeanInfo mbeanInfo)
	{
		super(mbeanInfo);
	}

	/**
	 * All frequency values are in MHz and are returned in GHz. For example, base 17700 with step
	 * 10 of size 7 gives (17700 + 70) / 1000 = "17.77". A step number of 0 returns "0.0" without
	 * reading the step size.
	 */
	public String getTxFrequency()
	{
		// 1. Retrieve the Base Frequency DFI_STEPF_GHz
		// 2. Retrieve the STEP_SIZE
		// 3. Get and Freq from string.
		long baseTxFrequency = (Long) resource.getAttribute(moid, "BaseTxFrequency", true);
		final long currentStepNumber = (Long) resource.getAttribute(moid, "CurrentStepNumber", true);
		if (currentStepNumber == 0)
		{
			return Double.toString(0.0D);
		}
		final long stepSize = (Long) resource.getAttribute(moid, ATTR_CURRENT_STEP_SIZE, true);

		// Step size is given in MHz, convert to GHz
		final double txFrequency = (baseTxFrequency + ((double)currentStepNumber * stepSize)) / 1000.00d;

		return Double.toString(txFrequency);
	}

	public String getDuplexFreq()
	{
		final Object duplexFreqObj = resource.getAttribute(moid, "DuplexFreq", true);

		if (duplexFreqObj != null && duplexFreqObj instanceof Integer)
		{
			final Integer duplexFreq = (Integer)duplexFreqObj;

			return String.valueOf((duplexFreq / 1000.00d));
		}
		else
		{
			return "0.0";
		}
	}

	public Integer getDuplexConfig()
	{
		final Integer duplexConfig = (Integer) resource.getAttribute(moid, "DuplexConfig", true);

		return duplexConfig;
	}

	public Integer getDuplexType()
	{
		final Integer duplexType = (Integer) resource.getAttribute(moid, "DuplexType", true);

		return duplexType;
	}

	/**
	 * The step size is in MHz and is returned in GHz, so 7 gives "0.007".
	 */
	public String getStepSize()
	{
		final long stepSize = (Long) resource.getAttribute(moid, ATTR_CURRENT_STEP_SIZE, true);
		final double val = stepSize / 1000.00d;

		return String.valueOf(val);
	}
	
	public String getStepSizeRx()
	{
		final long stepSize = (Long) resource.getAttribute(moid, "StepSizeRx", true);
		final double val = stepSize / 1000.00d;

		return String.valueOf(val);
	}

	/**
	 * Uses the Rx limits and step size when Rx configuration is supported, and the Tx ones
	 * otherwise. The base is always BaseRxFrequency.
	 */
	public String getRxFrequencyMin()
	{
		long stepMin = 0;
		long stepSize = 0;
		if (RFUtils.isRxConfigurationSupported(moid))
		{
			stepMin = (Long) resource.getAttribute(moid, "StepLimitLowRx", true);
			stepSize = (Long) resource.getAttribute(moid, "StepSizeRx", true);
		} else {
			stepMin = (Long) resource.getAttribute(moid, ATTR_STEP_MIN, true);
			stepSize = (Long) resource.getAttribute(moid, ATTR_CURRENT_STEP_SIZE, true);
		}
		
		final long baseTxFrequency = (Long) resource.getAttribute(moid, "BaseRxFrequency", true);

		// Step size is given in MHz, convert to GHz
		final double minFrequency = (baseTxFrequency + (stepMin * (double)stepSize)) / 1000.00d;

		return String.valueOf(minFrequency);
	}

	public String getRxFrequencyMax()
	{
		long stepMax = 0;
		long stepSize = 0;
		if (RFUtils.isRxConfigurationSupported(moid))
		{
			stepMax = (Long) resource.getAttribute(moid, "StepLimitHighRx", true);
			stepSize = (Long) resource.getAttribute(moid, "StepSizeRx", true);
		} else {
			stepMax = (Long) resource.getAttribute(moid, ATTR_STEP_MAX, true);
			stepSize = (Long) resource.getAttribute(moid, ATTR_CURRENT_STEP_SIZE, true);
		}
		final long baseTxFrequency = (Long) resource.getAttribute(moid, "BaseRxFrequency", true);

		// Step size is given in MHz, convert to GHz
		final double maxFrequency = (baseTxFrequency + (stepMax * (double)stepSize)) / 1000.00d;

		return String.valueOf(maxFrequency);
	}

	public String getTxFrequencyMin()
	{
		final long stepMin = (Long) resource.getAttribute(moid, ATTR_STEP_MIN, true);
		final long baseTxFrequency = (Long) resource.getAttribute(moid, "BaseTxFrequency", true);
		final long stepSize = (Long) resource.getAttribute(moid, ATTR_CURRENT_STEP_SIZE, true);

		// Step size is given in MHz, convert to GHz
		final double minFrequency = (baseTxFrequency + (stepMin * (double)stepSize)) / 1000.00d;

		return String.valueOf(minFrequency);
	}
	
	/**
	 * Dual-carrier MMUs address the performance MBean by this RF's own object id. All others use
	 * the PM interface from getPmIfMoid.
	 */
	public AttRef getRFPerformanceConfig()
	{
		MOID mmuMoid = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 4);
		boolean isCarrierMMU = RelationSearchUtil.isCarrierMMU(mmuMoid);
		MOID pm_if = this.getPmIfMoid(isCarrierMMU);
		
		if (isCarrierMMU)
		{
			return new AttRef(new MOID(RF_PERFORMANCE_CONFIG_DUAL_CARRIER_MBEAN, moid.getObjectId().getId(), moid.getResourceId()));
		}
		return new AttRef(new MOID("com.ericsson.mlcraft.im.app.rl.common.config.RFPerformanceConfig", pm_if.getObjectId().getId(), pm_if.getResourceId()));
	}
	
	public AttRef getRFPerformanceData()
	{
		MOID mmuMoid = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 4);
		boolean isCarrierMMU = RelationSearchUtil.isCarrierMMU(mmuMoid);
		MOID pm_if = this.getPmIfMoid(isCarrierMMU);
		
		if (isCarrierMMU)
		{
			String pmDataMbeanClass = "com.ericsson.mlne.im.app.rl.rlv4.common.perf.DualCarrierRFPerformanceData";
			return new AttRef(new MOID(pmDataMbeanClass, moid.getObjectId().getId(), moid.getResourceId()));
		}
		return new AttRef(new MOID("com.ericsson.mlcraft.im.app.rl.common.perf.RFPerformanceData", pm_if.getObjectId().getId(), pm_if.getResourceId()));
	}

	public AttRef getRFPerformanceAlarms()
	{
		MOID pm_if = this.getPmIfMoid(false);				// Always return RFPerformanceAlarms
		
		return new AttRef(new MOID("com.ericsson.mlcraft.im.app.rl.common.perf.RFPerformanceAlarms", pm_if.getObjectId().getId(), pm_if.getResourceId()));
	}
	
    public AttRef getDualCarrierRFPerformanceAlarms()
    {
        // Always return DualCarrierRFPerformanceAlarms
        MOID pm_if = this.getPmIfMoid(true);
        String dualAlarmsMbeanClass = "com.ericsson.mlne.im.app.rl.rlv4.common.perf.DualCarrierRFPerformanceAlarms";

        return new AttRef(new MOID(dualAlarmsMbeanClass,
                pm_if.getObjectId().getId(), pm_if.getResourceId()));
    }
	
	/**
	 * Finds the PM interface for this RF. It takes the first RF_Near_End match with the same id
	 * and resource, then the RAU_IF under that entry's MMU. When the MMU cannot be read as
	 * protected, or dualCarrier is set, RAU_IF itself is returned. Otherwise the Switch child is
	 * returned, Far_End or Near_End to match the RAU_IF class name.
	 */
	private MOID getPmIfMoid(boolean dualCarrier)
	{
		MOID lsRFMoid = null;
		// Objects will be both 1+1 and 1+0
		final MOID searchMoid = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End", moid.getObjectId().getId(), moid.getResourceId());

		final MOIDList ml = context.getManagementServer().queryMBeans(searchMoid);
		lsRFMoid = (MOID) ml.get(0);
		
		MOID mmu = RelationSearchUtil.getParent(lsRFMoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
		boolean protection = false;
		if (mmu != null)
		{
			try
			{
				// If reading IsProtected fails, protection stays false and RAU_IF is returned.
				protection= (Boolean)context.getManagementServer().getAttribute(mmu, "IsProtected");
			}
			catch (OperationException | MBeanException e)
			{
				log.error(e);
			}
		}

		final MOID rauif = RelationSearchUtil.getChild( mmu, "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF");
		MOID answer;
		if (!protection || dualCarrier)
		{
			// return RAU_IF
			answer = rauif;
		}
		else
		{
			answer = RelationSearchUtil.getChild(rauif, rauif.getClassname().toString().contains("Far_End")?"com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End":
				"com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End");
		}
		
		return answer;
	}
	
	public String getTxFrequencyMax()
	{
		final long stepMax = (Long) resource.getAttribute(moid, ATTR_STEP_MAX, true);
		final long baseTxFrequency = (Long) resource.getAttribute(moid, "BaseTxFrequency", true);
		final long stepSize = (Long) resource.getAttribute(moid, ATTR_CURRENT_STEP_SIZE, true);

		// Step size is given in MHz, convert to GHz
		final double maxFrequency = (baseTxFrequency + (stepMax * (double)stepSize)) / 1000.00d;

		return String.valueOf(maxFrequency);
	}

	/**
	 * A bad attribute value is logged as an error and a RemoteException is rethrown. Any other
	 * failure is logged at debug level only, so callers get no error.
	 */
	public void setTxFrequency (final String txFrequency)
	{
		try
		{
			final Long cde = (Long) RFUtils.getTxStepNumberFromFrequency(moid, txFrequency);
			resource.setAttribute(moid, "CurrentStepNumber", cde);
		}
		catch (final BadAttributeValueExpException e)
		{
			Logger.getLogger().error (e.getMessage ());
		}
		catch (final RemoteException e)
		{
			//
			// RemoteExceptions are passed on to the caller.
			//
			System.out.println("  Exception: " + e.toString());
			throw e;
		}
		catch (final Exception e)
		{
			//
			// Any other failure, e.g. an invalid Tx frequency, is only logged.
			//
			log.debug ("Failed to set the Tx Frequency", e);
		}
	}

	public String getRxFrequency()
	{
		// 1. Retrieve the Base Frequency DFI_STEPF_GHz 
		// 2. Retrieve the STEP_SIZE
		// 3. Get and Freq from string.
		long baseRxFrequency = (Long)resource.getAttribute(moid, "BaseRxFrequency", true);
		long currentStepNumber = 0;
		long stepSize = 0;
		// Radios with separate Rx configuration use the Rx step number and step size; others share
		// the Tx attributes.
		if (RFUtils.isRxConfigurationSupported(moid))
		{
			currentStepNumber = (Long)resource.getAttribute(moid, "RFCurrentStepNumber", true);
			stepSize = (Long)resource.getAttribute(moid, "StepSizeRx", true);
		} else {
			currentStepNumber = (Long)resource.getAttribute(moid, "CurrentStepNumber", true);
			stepSize = (Long)resource.getAttribute(moid, ATTR_CURRENT_STEP_SIZE, true);
		}
		
		if(currentStepNumber == 0)
		{
			return Double.toString(0.0D);
		}
		
		// Step size is given in MHz, convert to GHz
		double rxFrequency = ((double)(baseRxFrequency + (currentStepNumber * stepSize))) / 1000.00d;

		return Double.toString(rxFrequency);
	}

	/**
	 * The step number is always range-checked against the Rx limits, even when it is written to
	 * the shared CurrentStepNumber. Out-of-range values are only logged.
	 */
	public void setRxFrequency (final String rxFrequency)
	{
		final Long cde = (Long) RFUtils.getRxStepNumberFromFrequency(moid, rxFrequency);
		long stepMax = (Long) resource.getAttribute(moid, "StepLimitHighRx", true);
		long stepMin = (Long) resource.getAttribute(moid, "StepLimitLowRx", true);
		
		if(cde <= stepMax && cde >= stepMin)
		{
			try
			{
				if (RFUtils.isRxConfigurationSupported(moid))
				{
					resource.setAttribute(moid, "RFCurrentStepNumber", cde);
				} else {
					resource.setAttribute(moid, "CurrentStepNumber", cde);
				}
			}
			catch (final RemoteException e)
			{
				//
				// RemoteExceptions are passed on to the caller.
				//
				throw e;
			}
			catch (final Exception e)
			{
				//
				// Any other failure is only logged.
				//
				log.debug ("Failed to set the Rx Frequency", e);
			}
		}
		else
		{
			log.error ("Failed to set the the Rx Frequency because the radio does not support the selected frequency");
		}
	}

	/**
	 * 0xFE (MAX) stands for maximum power and is replaced by the MaxOutputPower reading.
	 */
	public java.lang.Integer getSelectedOutputPower ()
	{
		Integer selectedOutputPower = (Integer)resource.getAttribute(moid, "SelectedOutputPower", true);
		
		if (selectedOutputPower == MAX)
		{
		    selectedOutputPower = (Integer)resource.getAttribute(moid, "MaxOutputPower", true);
		}

		return selectedOutputPower;
	}

	public java.lang.Integer getAtpcMaxOutputPower ()
	{
		Integer atpcMaxOutputPower = (Integer)resource.getAttribute(moid, "AtpcMaxOutputPower", true);
		
		if (atpcMaxOutputPower == MAX)
		{
		    atpcMaxOutputPower = (Integer)resource.getAttribute(moid, "MaxOutputPower", true);
		}

		return atpcMaxOutputPower;
	}

	/**
	 * Summary on the XF_SEVERITY scale, where a higher value is worse, so each loop keeps the
	 * maximum. Only the first RAU parent within depth 2 is used. A read failure is logged and the
	 * severity gathered so far is returned.
	 */
	public AxxEnum getSummaryAlarm()
	{
		//
		// Get the notification attribute, and the list of RAUs. If the
		// notification is 2, or if the slot's alarm severity
		// is cleared, we return 1.
		//
		final Integer notification = (Integer)resource.getAttribute(moid, "Notifications");

		final MOIDList list = searchParent(new String[]{"com.ericsson.mlne.im.app.rl.common.physical.rau.RAU"}, 2);

		final AxxEnum ae = (AxxEnum)
		getAttribute((MOID) list.get(0), "ModuleSeverity");

		// A cleared module (severity 0) or a Notifications value of 2 short-circuits to severity 1
		// without reading any alarms.
		if ( ae.value() == 0 || notification.intValue() == 2)
		{
			return new AxxEnum (1, "XF_SEVERITY");
		}

		//
		// Otherwise, determine the summary based on the severity
		// of the RF status and alarm attributes.
		//
		int highSev = 0;

		//
		// Get the list of attributes for the tx and rx attributes.
		//
		final boolean isUnprotectSD = (Boolean)getAttribute((MOID) list.get(0), "IsUnprotectedSD");
		String[] stsList = null, alarmList = null;

		// For an unprotected SD module in the high slot, TxOff and TxFrequency are left out of the
		// lists, matching the override in getTxOffAlarm.
		if (isUnprotectSD && isHighSlot())
		{
			stsList = new String[]{"RfLoop"};
			alarmList = new String[]{"RxFrequency", "RfOutputLevel", "RxAfc",
							"RfInputLevel", "RfInputLevelMain", "RfInputLevelDiv", "RfInputThreshold"};
		}
		else
		{
			stsList = new String[]{"RfLoop", "TxOff"};
			if(isATPCFallbackEnabled())
			{
				alarmList = new String [] {	"TxFrequency",
					"RxFrequency", "RfOutputLevel", "RxAfc",
					"RfInputLevel", "RfInputLevelMain", "RfInputLevelDiv", "RfInputThreshold", "RfOutputLevelATPC"};
			}
			else
			{
				// IfCableDamaged is only included for the near-end class.
				alarmList = isNearEnd() ? new String [] { "TxFrequency",
					"RxFrequency", "RfOutputLevel", "RxAfc",
					"RfInputLevel", "RfInputLevelMain", "RfInputLevelDiv", "RfInputThreshold", "IfCableDamaged"}
			: new String [] { "TxFrequency",
				"RxFrequency", "RfOutputLevel", "RxAfc",
				"RfInputLevel", "RfInputLevelMain", "RfInputLevelDiv", "RfInputThreshold"};
			}
		}

		try
		{
			final MOID rfStatusMoid = (MOID)resource.getAttribute(moid, "RFStatus");
			final AttributeList stsAttrList = context.
			getManagementServer().getAttributes (rfStatusMoid, stsList);
			//
			// Cycle though the list of attributes and determine the highest severity.
			//
			AxxEnum ae2;
			int val = 0;
			for (int i = 0; i < stsList.length; i++)
			{
				ae2 = (AxxEnum) stsAttrList.getValue (stsList[i]);

				val = ae2.value();
				highSev = Math.max(val, highSev);
			}

			final MOID rfAlarmMoid = (MOID)resource.getAttribute(moid, "RFAlarms");
			final AttributeList alarmAttrList = context.
			getManagementServer().getAttributes (rfAlarmMoid, alarmList);
			//
			// Cycle though the list of attributes and determine the highest severity.
			//
			for (int i = 0; i < alarmList.length; i++)
			{
				ae2 = (AxxEnum) alarmAttrList.getValue (alarmList[i]);

				val = ae2.value();

				highSev = Math.max(val, highSev);
			}

			if (getIsRFPerformanceCountersSupported())
			{
				// Retrieve the performance alarms, and determine the summary.
				alarmList = new String [] {
						"RLTS1Counter15m", "RLTS1Counter24h",
						"RLTS2Counter15m", "RLTS2Counter24h",
						"RLTMCounter15m", "RLTMCounter24h",
						"TLTS1Counter15m", "TLTS1Counter24h",
						"TLTMCounter15m", "TLTMCounter24h"};

				// The performance alarm attribute is chosen by carrier support, and its values are
				// mapped from MLCraft labels to XF_SEVERITY before being compared.
				final AttRef pfmAlarms = (AttRef)context.
				getManagementServer().getAttribute(moid, 
						(this.getIsCarrierSupported().booleanValue()) ? "DualCarrierRFPerformanceAlarms" : "RFPerformanceAlarms");

				final AttributeList alarmAttrList2 = context.
				getManagementServer().getAttributes (pfmAlarms.getMoid(), alarmList);

				for (int i = 0; i < alarmList.length; i++)
				{
					ae2 = mlcraftToXfSeverity((AxxEnum) alarmAttrList2.getValue (alarmList[i]));

					val = ae2.value();

					highSev = Math.max(val, highSev);
				}
			}
		}
		catch (final MBeanException e)
		{	  
			log.error ("Exception occurs when getSummaryAlarm in RF", e);
		}
		catch (final OperationException e)
		{	  
			log.error ("Exception occurs when getSummaryAlarm in RF", e);
		}

		return new AxxEnum (highSev, "XF_SEVERITY");
	}
	
	private Boolean isNearEnd()
	{
		return moid.getClassname().contains ("Near_End");
	}

	/**
	 * Matches by label only. A label with no XF counterpart is returned unchanged with its
	 * original constraint.
	 */
	private AxxEnum mlcraftToXfSeverity(AxxEnum ae)
	{
		// Severity labels differ between MLCraft and Xf.
		// This method uses label of MLCraft severity to find corresponding Xf
		// severity constraint value to be used in XF_SEVERITY axxenum.
		AxxEnumConstraint xfSevCons = (AxxEnumConstraint)ConstraintRepositoryImpl.getInstance().getConstraint("XF_SEVERITY");

		String mlcAlarmLabel = ae.getLabel();
		for (AxxEnum xfSev : xfSevCons.getAxxValueSet())
		{
			if (mlcAlarmLabel.equals(xfSev.getLabel()))
			{
				return new AxxEnum(xfSev.value(), "XF_SEVERITY");
			}
		}

		// No matching label: return the original value unchanged.
		return ae;
	}

	/**
	 * Alarm-log variant of getSummaryAlarm. Here a lower value is a worse severity, so the loops
	 * keep the minimum, and the result is on the MLCRAFT_SEVERITY scale. Any exception falls back
	 * to getSummaryAlarm, which returns an XF_SEVERITY value, so callers can receive either scale.
	 */
	public AxxEnum getSummaryAlarmFromLog(MOID realMoid)
	{
		final MOIDList list = searchParent(new String[]{"com.ericsson.mlne.im.app.rl.common.physical.rau.RAU"}, 2);
		final AxxEnum ae = (AxxEnum)
		getAttribute((MOID) list.get(0), "ModuleSeverity");

		//
		// If the severity is eqModuleCleared (0) then return eqModuleNotEquipped (1).
		//
		if ( ae.value() == 0)
		{
			return new AxxEnum (1, "XF_SEVERITY");
		}

		//
		// Get the list of attributes for the tx and rx attributes.
		//
		final boolean isUnprotectSD = (Boolean)getAttribute((MOID) list.get(0), "IsUnprotectedSD");
		String[] stsList = null, alarmList = null;

		if (isUnprotectSD && isHighSlot())
		{
			stsList = new String[]{"RfLoop"};
			alarmList = new String[]{"RxFrequency", "RfOutputLevel", "RxAfc",
							"RfInputLevel", "RfInputLevelMain", "RfInputLevelDiv", "RfInputThreshold"};
		}
		else
		{
			stsList = new String[]{"RfLoop", "TxOff"};
			if(isATPCFallbackEnabled())
			{
				alarmList = new String [] {	"TxFrequency", "RxFrequency", "RfOutputLevel",
						"RxAfc", "RfInputLevel", "RfInputLevelMain", "RfInputLevelDiv", "RfInputThreshold", "RfOutputLevelATPC"};
			}
			else
			{
				alarmList = new String [] {	"TxFrequency", "RxFrequency", "RfOutputLevel",
					"RxAfc", "RfInputLevel", "RfInputLevelMain", "RfInputLevelDiv", "RfInputThreshold"};
			}
		}

		// Start at 5 and keep the lowest value found, the lowest
		// being the worst severity in the list.
		int highSeverity = 5;

		try
		{
			final MOID rfStatusMoid = (MOID)resource.getAttribute(moid, "RFStatus");
			//
			// Cycle though the list of attributes and determine the highest severity.
			//
			final AlarmHandlingStrategy strategy = (AlarmHandlingStrategy) ServiceLocator.getInstance().lookup ("AlarmHandlingStrategy", true);

			String prob;
			AxxEnum e;
			Severity sev;
			int val;
			for (final String s : stsList)
			{
				// Attributes with no mapped probable cause are read from this RF's own
				// "<name>Alarm" attribute. Mapped ones are looked up in the alarm log for
				// realMoid, and a cause with no logged severity is skipped.
				prob = (String) strategy.mapAlarmAttribute(rfStatusMoid.getClassname(), s, "probcauseq");
				if (prob == null)
				{
					e = (AxxEnum)getAttribute(moid, s + "Alarm");
					val = (Integer) e.getValue();
				}
				else
				{
					sev = strategy.retriveSingleAlarmSeverity(realMoid, prob);
					if (sev == null)
						continue;
					val = sev.value();
				}

				// Keeps the lower value, which is the worse severity on this scale.
				highSeverity = (highSeverity < val) ? highSeverity : val;
			}

			final MOID rfAlarmMoid = (MOID)resource.getAttribute(moid, "RFAlarms");
			//
			// Cycle though the list of attributes and determine the highest severity.
			//
			for (final String s : alarmList)
			{
				prob = (String) strategy.mapAlarmAttribute(rfAlarmMoid.getClassname(), s, "probcauseq");
				if (prob == null)
				{
					e = (AxxEnum)getAttribute(moid, s + "Alarm");
					val = (Integer) e.getValue();
				}
				else
				{
					sev = strategy.retriveSingleAlarmSeverity(realMoid, prob);
					if (sev == null)
						continue;
					val = sev.value();
				}

				highSeverity = (highSeverity < val) ? highSeverity : val;
			}
		}
		catch (final Exception e)
		{
			return getSummaryAlarm();
		}

		return new AxxEnum (highSeverity, "MLCRAFT_SEVERITY");
	}

	private boolean isHighSlot()
	{
		return RFUtils.isHighSlot(moid);
	}

	public AxxEnum getTxSummaryAlarm()
	{
		//
		// Get the list of RAUs associated with the RF.
		//
		final MOIDList list = searchParent(new String[]{"com.ericsson.mlne.im.app.rl.common.physical.rau.RAU"}, 2);

		//
		// Use the first RAU found, if any.
		//
		if (list.size() > 0)
		{
			final AxxEnum ae = (AxxEnum)
			getAttribute((MOID) list.get(0), "ModuleSeverity");

			//
			// If the severity is eqModuleCleared (0) then return eqModuleNotEquipped (1).
			//
			if ( ae.value() == 0)
			{
				return new AxxEnum (1, "XF_SEVERITY");
			}
		}

		//
		// Get the list of attributes for the tx attributes.
		//
		final String[] alarmList = new String [] {
				"TxFrequency",
				"RfOutputLevel"};

		int highSev = 0;

		try
		{
			//
			// Cycle though the list of attributes and determine the highest severity.
			//
			final MOID rfAlarmsMoid = (MOID)resource.getAttribute(moid, "RFAlarms");
			final AttributeList alarmAttrList = context.
			getManagementServer().getAttributes (rfAlarmsMoid, alarmList);

			AxxEnum ae;
			int val = 0;
			for (int i = 0; i < alarmList.length; i++)
			{
				ae = (AxxEnum) alarmAttrList.getValue (alarmList[i]);

				val = ae.value();
				if (val > highSev)
				{
					highSev = val;
				}
			}
		}
		catch (final MBeanException e)
		{
			log.error ("MBeanException|OperationException occurs when getTxSummaryAlarm in RF", e);
		}
		catch (final OperationException e)
		{
			log.error ("MBeanException|OperationException occurs when getTxSummaryAlarm in RF", e);
		}

		return new AxxEnum (highSev, "XF_SEVERITY");
	}

	public AxxEnum getTxSummaryAlarmFromLog(MOID realMoid)
	{
		final MOIDList list = searchParent(new String[]{"com.ericsson.mlne.im.app.rl.common.physical.rau.RAU"}, 2);

		final AxxEnum ae = (AxxEnum)
		getAttribute((MOID) list.get(0), "ModuleSeverity");

		//
		// If the severity is eqModuleCleared (0) then return eqModuleNotEquipped (1).
		//
		if ( ae.value() == 0)
		{
			return new AxxEnum (1, "XF_SEVERITY");
		}

		//
		// Get the list of attributes for the tx attributes.
		//
		final String[] alarmList = new String [] {
				"TxFrequency",
				"RfOutputLevel"};

		// Start at 5 and keep the lowest value found, the lowest
		// being the worst severity in the list.
		int highSeverity = 5;

		try
		{
			final MOID rfAlarmsMoid = (MOID)resource.getAttribute(moid, "RFAlarms");
			//
			// Cycle though the list of attributes and determine the highest severity.
			//
			final AlarmHandlingStrategy strategy = (AlarmHandlingStrategy) ServiceLocator.getInstance().lookup ("AlarmHandlingStrategy", true);

			String prob;
			// Unlike getSummaryAlarmFromLog, there is no branch for an unmapped attribute. The
			// cause is passed straight to the log lookup, and a null severity is simply skipped.
			for (final String s : alarmList)
			{
				prob = (String) strategy.mapAlarmAttribute(rfAlarmsMoid.getClassname(), s, "probcauseq");
				Severity sev = strategy.retriveSingleAlarmSeverity(realMoid, prob);
				if (sev == null)
					continue;
				highSeverity = (highSeverity < sev.value()) ? highSeverity : sev.value();
			}
		}
		catch (final Exception e)
		{
			return getTxSummaryAlarm();
		}

		return new AxxEnum (highSeverity, "MLCRAFT_SEVERITY");
	}

	public AxxEnum getRxSummaryAlarm()
	{
		//
		// Use the first RAU found, if any.
		//
		final MOIDList list = searchParent(new String[]{"com.ericsson.mlne.im.app.rl.common.physical.rau.RAU"}, 2);
		if (list.size() > 0)
		{
			AxxEnum ae = (AxxEnum)
			getAttribute((MOID) list.get(0), "ModuleSeverity");

			//
			// If the severity is eqModuleCleared (0) then return eqModuleNotEquipped (1).
			//
			if ( ae.value() == 0)
			{
				return new AxxEnum (1, "XF_SEVERITY");
			}
		}

		//
		// Get the list of attributes for the rx attributes.
		//
		final String[] alarmList = new String [] {
				"RxFrequency", "RxAfc", "RfInputLevel",
				"RfInputLevelMain", "RfInputLevelDiv", "RfInputThreshold"};

		int highSev = 0;

		try
		{
			//
			// Cycle though the list of attributes and determine the highest severity.
			//
			final MOID rfAlarmsMoid = (MOID)resource.getAttribute(moid, "RFAlarms");
			final AttributeList alarmAttrList = context.
			getManagementServer().getAttributes (rfAlarmsMoid, alarmList);

			AxxEnum ae;
			int val = 0;
			for (int i = 0; i < alarmList.length; i++)
			{
				ae = (AxxEnum) alarmAttrList.getValue (alarmList[i]);

				val = ae.value();
				if (val > highSev)
				{
					highSev = val;
				}
			}
		}
		catch (final MBeanException e)
		{
			log.error (e);
		}
		catch (final OperationException e)
		{
			log.error (e);
		}

		return new AxxEnum (highSev, "XF_SEVERITY");
	}

	public AxxEnum getRxSummaryAlarmFromLog(MOID realMoid)
	{
		final MOIDList list = searchParent	(new String[]{"com.ericsson.mlne.im.app.rl.common.physical.rau.RAU"}, 2);

		final AxxEnum ae = (AxxEnum)	getAttribute((MOID) list.get(0), "ModuleSeverity");

		//
		// If the severity is eqModuleCleared (0) then return eqModuleNotEquipped (1).
		//
		if ( ae.value() == 0)
		{
			return new AxxEnum (1, "XF_SEVERITY");
		}

		//
		// Get the list of attributes for the rx attributes.
		//
		final String[] alarmList = new String [] {
				"RxFrequency", "RxAfc", "RfInputLevel",
				"RfInputLevelMain", "RfInputLevelDiv", "RfInputThreshold"};

		// Start at 5 and keep the lowest value found, the lowest
		// being the worst severity in the list.
		int highSeverity = 5;

		try
		{
			final MOID rfAlarmsMoid = (MOID)resource.getAttribute(moid, "RFAlarms");
			//
			// Cycle though the list of attributes and determine the highest severity.
			//
			final AlarmHandlingStrategy strategy = (AlarmHandlingStrategy) ServiceLocator.getInstance().lookup ("AlarmHandlingStrategy", true);

			String prob;
			for (final String s : alarmList)
			{
				prob = (String) strategy.mapAlarmAttribute(rfAlarmsMoid.getClassname(), s, "probcauseq");
				final Severity sev = strategy.retriveSingleAlarmSeverity(realMoid, prob);
				if (sev == null)
					continue;
				highSeverity = (highSeverity < sev.value()) ? highSeverity : sev.value();
			}
		}
		catch (final Exception e)
		{
			return getRxSummaryAlarm();
		}

		return new AxxEnum (highSeverity, "MLCRAFT_SEVERITY");
	}

	/**
	 * An id with no part after ':' shows an empty value. TxOperStatus 2 shows "Off" and 4 shows
	 * "Stby". A CurrentOutputPower of -128 shows only "On"; any other value is printed as a
	 * decimal. A read failure gives "".
	 */
	public String getTxPower ()
	{
		try
		{
		    // Entities not present in the configuration show no value
		    final String[] idArray = moid.getObjectId().getId().split(":");
		    // if mo_id is not eqro/i we should have two or more elements
		    if (idArray.length < 2 || idArray[1].isEmpty())
		    {
		        return "";
		    }
		    
			final AxxEnum transmitter = (AxxEnum)context.getManagementServer().getAttribute(moid, "TxOperStatus");

			if (transmitter.value() == 2)
			{
				return "Off";
			}
			if (transmitter.value () == 4)
			{
				return "Stby";
			}

			final java.lang.Integer pwr = (java.lang.Integer)resource.getAttribute(moid, "CurrentOutputPower");
			if (pwr.intValue() == -128)
			{
				return "On";
			}
			else
			{
			    return (new Double (pwr.doubleValue ())).toString ();
			}
		}
		catch (final MBeanException e)
		{
			log.error(e);
		}
		catch (final OperationException e)
		{
			log.error(e);
		}

		return "";
	}

	/**
	 * The raw input power is in tenths, so -455 gives "-45.5". The value -1000 is shown as the
	 * whole number "-100". A String value is returned unchanged, and null or any other type gives
	 * "".
	 */
	public String getRxPower () 
	{
		final Object ipwrObj = resource.getAttribute(moid, "CurrentInputPower");

		if (ipwrObj == null)
		{
			return "";
		}

		if (ipwrObj.getClass().equals(String.class))
		{
			return (String) ipwrObj;
		}

		if (ipwrObj.getClass().equals(Integer.class))
		{
			final java.lang.Integer ipwr = (java.lang.Integer)ipwrObj;
			final java.lang.Double dpwr = new java.lang.Double (ipwr.doubleValue () / 10);
			return ((dpwr.intValue() == -100 ? Integer.toString(dpwr.intValue()) : dpwr.toString()));
		}

		return "";
	}

	public String getRxPowerMain ()
	{
		String ret = "N/A";
		
		if (getIsMMUSdcSupported())
		{
	    	// Same tenths conversion as getRxPower. It is only read when MMU SDC is supported;
	    	// otherwise the result is "N/A".
	    	final java.lang.Integer ipwr = (java.lang.Integer)resource.getAttribute(moid, "CurrentInputPowerSdcMain");
	    	final java.lang.Double dpwr = new java.lang.Double (ipwr.doubleValue () / 10);
	        if (dpwr.intValue() == -100)
	        {
	    		ret = Integer.toString(dpwr.intValue());
	        }
	        else
	        {
	    		ret = dpwr.toString();
	    	}    		
		}

		return ret;
	}
	
	public String getRxPowerDiv ()
	{
		String ret = "N/A";

		if (getIsMMUSdcSupported())
		{

	    	final java.lang.Integer ipwr = (java.lang.Integer)resource.getAttribute(moid, "CurrentInputPowerSdcDiv");
	    	final java.lang.Double dpwr = new java.lang.Double (ipwr.doubleValue () / 10);
	        if (dpwr.intValue() == -100)
	        {
	    		ret = Integer.toString(dpwr.intValue());
	        }
	        else
	        {
	    		ret = dpwr.toString();
	    	}    		
		}

		return ret;
	}
	
	/**
	 * Formats a counter for display. A null value becomes -9999, so it only matches a limit of
	 * -9999. A value equal to limit is the "no value" marker and shows as "-". With div the raw
	 * value is in tenths, so 253 gives "25.3"; without div it is printed as a whole number, so 12
	 * gives "12". The suffix is appended either way.
	 */
	private String genericReturn(java.lang.Integer val, int limit, String suffix, boolean div)
	{
    	final int tmpVal = (val != null)?val.intValue():-9999;
    	
		Object r_value = new java.lang.Double(tmpVal);
		
		// The limit is compared before any scaling, so limits are given in raw device units (0,
		// 0xFF or 2000 in the callers).
		if (limit == tmpVal)
		{
			return INVALID;
		}
		
		if (div)
		{
			r_value = (java.lang.Double)r_value/10d;
		}
		else
		{
			r_value = new java.lang.Integer(tmpVal);
		}
		
    	return r_value + suffix;
	}
	
    public String getMaxPastWeek ()
    {
    	final java.lang.Integer ipwr = (java.lang.Integer)resource.getAttribute(moid, "MaxPastWeek", true);
    	return genericReturn(ipwr, 0, "", true);
    }

    public String getMaxOutPastWeek ()
    {
    	final java.lang.Integer val = (java.lang.Integer)resource.getAttribute(moid, "MaxOutPastWeek", true);
    	return genericReturn(val, 0xFF, "", false);
    }

    public String getMinOutPastWeek ()
    {
    	final java.lang.Integer val = (java.lang.Integer)resource.getAttribute(moid, "MinOutPastWeek", true);
    	return genericReturn(val, 0xFF, "", false);
    }

    public String getMeanInputPower1m ()
    {
    	final java.lang.Integer val = (java.lang.Integer)resource.getAttribute(moid, "MeanInputPower1m", true);
    	return genericReturn(val, 0, "", true);
    }

    public String getMaxSNIRPastWeek ()
    {
    	final java.lang.Integer val = (java.lang.Integer)resource.getAttribute(moid, "MaxSNIRPastWeek", true);
    	return genericReturn(val, 2000, "", true);
    }

    public String getMinSNIRPastWeek ()
    {
    	final java.lang.Integer val = (java.lang.Integer)resource.getAttribute(moid, "MinSNIRPastWeek", true);
    	return genericReturn(val, 2000, "", true);
    }

    public String getMaxXPIPastWeek ()
    {
    	final java.lang.Integer val = (java.lang.Integer)resource.getAttribute(moid, "MaxXPIPastWeek", true);
    	return genericReturn(val, 2000, "", true);
    }

    public String getMinXPIPastWeek ()
    {
    	final java.lang.Integer val = (java.lang.Integer)resource.getAttribute(moid, "MinXPIPastWeek", true);
    	return genericReturn(val, 2000, "", true);
    }

    public String getMaxOutSinceReset ()
    {
    	final java.lang.Integer val = (java.lang.Integer)resource.getAttribute(moid, "MaxOutSinceReset", true);
    	return genericReturn(val, 0xFF, "", false);
    }

    public String getMinOutSinceReset ()
    {
    	final java.lang.Integer val = (java.lang.Integer)resource.getAttribute(moid, "MinOutSinceReset", true);
    	return genericReturn(val, 0xFF, "", false);
    }

    public String getMinPastWeek ()
    {
    	final java.lang.Integer ipwr = (java.lang.Integer)resource.getAttribute(moid, "MinPastWeek", true);
    	return genericReturn(ipwr, 0, "", true);
    }

    public String getMaxSinceReset ()
    {
    	final java.lang.Integer ipwr = (java.lang.Integer)resource.getAttribute(moid, "MaxSinceReset", true);

    	return genericReturn(ipwr, 0, "", true);
    }

    public String getMinSinceReset ()
    {
    	final java.lang.Integer ipwr = (java.lang.Integer)resource.getAttribute(moid, "MinSinceReset", true);

    	return genericReturn(ipwr, 0, "", true);
    }

    public AxxEnum getRfInputLevelMainAlarm()
    {
        return getAlarm("RfInputLevelMain");
    }

    public AxxEnum getRemoteRfIfHigestSeverityAlarm()
    {
        return getAlarm("RemoteRfIfHighestSeverity");
    }

	public AxxEnum getRfInputLevelDivAlarm()
	{
		return getAlarm("RfInputLevelDiv");
	}

	public AxxEnum getRfLoopAlarm()
	{
        return getStatus("RfLoop");
	}

	/**
	 * Unprotected SD in the high slot reports 5 on the MLCRAFT scale instead of the TxOff status.
	 */
	public AxxEnum getTxOffAlarm()
	{
		// Special handling to filter out RAU primary alarm "TxOffPrimary"
		// Primary alarm will be degraded to "Cleared" if module is unprotected SD
		// This method mirrors getSummaryAlarm when SD is unprotected
		MOIDList list = searchParent(new String[] { "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU" }, 2);

		Object isUnprotectSD = getAttribute((MOID) list.get(0), "IsUnprotectedSD");
		if (isUnprotectSD != null && (Boolean) isUnprotectSD == true && isHighSlot())
		{
			return new AxxEnum(5, "MLCRAFT_SEVERITY");
		}
		else
		{
			// behave as before
        	return getStatus("TxOff");
		}
	}

	/**
	 * When no RFCT MOID exists and the high-slot ATPC fallback is not 3, the severity is forced to
	 * 6.
	 */
	public AxxEnum getRfOutputATPCAlarm()
	{
		AxxEnum getRfOutputATPCAlarm = getAlarm("RfOutputLevelATPC");

		// Override the alarm severity if RFCT is not found and ATPC fallback is not set to 3
		if (RFUtils.getCtMoid(moid).equals(MOID.NULL))
		{
			Integer enabled = getEnableHighSlotATPCFallback();
			if (enabled == null || enabled != 3)
			{
				getRfOutputATPCAlarm.setValue(6);
			}
		}

		return getRfOutputATPCAlarm;
	}

	/**
	 * The RFAlarms MOID is fetched once and cached. The result is converted from XF to MLCraft
	 * severity, and it is null if the read fails.
	 */
	private AxxEnum getAlarm(String alarmName)
	{
		if (rfAlarmsMoid == null)
			rfAlarmsMoid = (MOID) resource.getAttribute(moid,
					RF_ALARMS);

		AxxEnum result = null;

		try
		{
			final AxxEnum xfSeverity = (AxxEnum) context.getManagementServer()
					.getAttribute(rfAlarmsMoid, alarmName);
			result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
		}
		catch (final MBeanException e)
		{
			log.error(e);
		}
		catch (final OperationException e)
		{
			log.error(e);
		}

		return result;
	}

	/**
	 * Same lazy caching and conversion as getAlarm, using the RFStatus MOID.
	 */
	protected AxxEnum getStatus(String statusName)
	{
		if (rfStatusMoid == null)
			rfStatusMoid = (MOID) resource.getAttribute(moid,
					RF_STATUS);

		AxxEnum result = null;

		try
		{
			final AxxEnum xfSeverity = (AxxEnum) context.getManagementServer()
					.getAttribute(rfStatusMoid, statusName);
			result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
		}
		catch (final MBeanException e)
		{
			log.error(e);
		}
		catch (final OperationException e)
		{
			log.error(e);
		}

		return result;
	}

	private MOID getMMUMOID()
	{
		return RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 4);
	}

	public String getMMUmoc()
	{
		final MOID mmuMoid = getMMUMOID();

		String moc = "";
		if (mmuMoid != null)
		{
			moc = (String) getAttribute(mmuMoid, "Moc");
		}
		return moc;
	}

	public MOID getTerminalID()
	{
		return RelationSearchUtil.getTerminal(RelationSearchUtil.getParent(this.moid, "com.ericsson.mlne.im.common.physical.Module"));
	}

	public Integer getEnableHighSlotATPCFallback()
	{
		Integer i = ((Integer)resource.getAttribute(moid, "EnableHighSlotATPCFallback"));
		return i;
	}

	public Integer getEnableLowSlotATPCFallback()
	{
		Integer i = ((Integer)resource.getAttribute(moid, "EnableLowSlotATPCFallback"));
		return i;
	}

	public Boolean getIsCarrierSupported()
	{		
		MOID mmuMoid = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
		return RelationSearchUtil.isCarrierMMU(mmuMoid);
	}

	/**
	 * Dual-carrier MMUs always report support. Otherwise both the NE flag and the MMU flag must be
	 * true. Any exception gives false.
	 */
	public boolean getIsRFPerformanceCountersSupported()
	{
		Boolean supported = false;
		final MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", moid.getResourceId()));
		try
		{
			final MOID mmuMoid = getMMUMOID();
			if (getIsCarrierSupported())
			{
				supported = true;
			}
			else if ((Boolean)MgtUtil.getInstance().getAttribute (neMoid, "IsRFPerformanceCountersSupported") && null != mmuMoid)
			{	
				supported = (Boolean)getAttribute(mmuMoid, "IsRFPCountersSupported");
			}
		}
		catch (Exception e)
		{
			log.error(e);
		}

		return supported;
	}

	/**
	 * Returns false when no SDC MOID was resolved or any read fails. When the oper status is an
	 * AxxEnum it must also equal 2.
	 */
	public boolean getIsMMUSdcSupported()
	{
		Boolean isSdcSupported = null;
		if (sdcMoid != null)
		{
			try
			{
				isSdcSupported = (Boolean)MgtUtil.getInstance().getAttribute(sdcMoid, "IsMMUSdcSupported");
				Object o = MgtUtil.getInstance().getAttribute(sdcMoid, "MMUSdcOperStatus");
				if (o instanceof AxxEnum)
				{
					isSdcSupported = isSdcSupported && ((AxxEnum)o).value() == 2; 
				}
			}
			catch (Exception e)
			{
				isSdcSupported = false;
			}
		}
		return (isSdcSupported == null)?false:isSdcSupported;
	}

	private boolean isTrx(String oid)
	{
		return oid != null && oid.contains("TRX");
	}

	/**
	 * Walks the SNMP containment chain twice: RAU index to slot index, then slot index to MMU
	 * index. The ModemSDC id is "ModemSDC." plus the RAU oid without its index, plus the MMU
	 * index. It returns null for non-TRX RAUs or when either containment lookup is missing.
	 */
	private MOID getSdcMoid()
	{
		MOID parentMoid = null;
		MOID id = RelationSearchUtil.getParent(this.moid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU", 2);
		if (id != null && isTrx(MOIDUtil.getOidWithoutIndex(id)))
		{
			String physicalContainedIn = "entPhysicalContainedIn.";
			SnmpAdapter snmpAdapter = ((SnmpResource)resource).getAdapter();
			Integer slotIndex = (Integer)snmpAdapter.getAttribute(physicalContainedIn + MOIDUtil.getIndexPart(id), null);
			if (slotIndex != null)
			{
				Integer mmuIndex = (Integer)snmpAdapter.getAttribute(physicalContainedIn + slotIndex, null);
				if (mmuIndex != null)
				{
					String oid = MODEM_SDC + "." + MOIDUtil.getOidWithoutIndex(id);
					parentMoid = new MOID("com.ericsson.mlne.im.app.rl.common.physical.rau.ModemSDC", oid + mmuIndex, id.getResourceId());
				}
			}
		}
		return parentMoid;
	}

	/**
	 * sdcMoid is resolved before super.onCreate, so getIsMMUSdcSupported already sees it during
	 * creation.
	 */
	@Override
	public void onCreate()
	{
		this.sdcMoid = getSdcMoid();
		super.onCreate();
	}

	protected boolean isATPCFallbackEnabled()
	{
		return RFUtils.isAtpcFallbackEnabled(this.moid);
	}

	public AxxEnum getRemoteRfIfHighestSeverityAlarm()
	{
		return getAlarm("RemoteRfIfHighestSeverity");
	}

    /**
     * Support is inferred from the presence of the SNMP status entry for the monitoring index. Any
     * exception counts as not supported.
     */
    public Boolean getIsIFCableMonitoringSupported()
    {
    	try
		{
            AttRef rfIfCableMonitoring = (AttRef) getAttribute("RfIfCableMonitoring");
            if(rfIfCableMonitoring != null && rfIfCableMonitoring.getMoid() != null)
            {
                String oid = MOIDUtil.getIndexPart(rfIfCableMonitoring.getMoid());
                if(((SnmpResource) resource).getAdapter().getAttribute("xfRFIFCMStatus." + oid, null) != null)
                {
                   return true;
                }
            }
		}
		catch (Exception e)
		{
			// Treated as not supported.
		}
		return false;
    }
}
