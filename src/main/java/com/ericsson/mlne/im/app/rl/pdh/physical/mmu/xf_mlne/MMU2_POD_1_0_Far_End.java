/*
 * Far-end unit with getType AxxEnum(66, "PLUGIN_UNIT") that computes alarm summaries as
 * MLCRAFT_SEVERITY values. The SFP and RMM summaries take the smallest MostSevereAlarm among the
 * child objects returned by RelationSearchUtil.getChildren. The POD summary goes to the RAU_IF,
 * RAU and RF objects, reads each one's alarm bit array and decodes fixed bit positions through
 * static name-to-position maps. The constructor fills those maps. Every summary starts at 5 and
 * can only lower that value.
 */
package com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Far_End;

import java.util.HashMap;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class MMU2_POD_1_0_Far_End extends MMU2_X_Far_End {
	private static final long serialVersionUID = 2024883503355740655L;
	
	/**
	 * Starting value for every summary; results keep the smallest severity number seen, so 5
	 * remains only when nothing lower is reported.
	 */
	private static final int MLCRAFT_HIGHEST_SEVERITY = 0x05;
	/**
	 * The SFP and RMM summaries return this when no matching child is found; the same constant 0
	 * is also compared against the child count there.
	 */
	private static final int MLCRAFT_INDETERMINATE_SEVERITY = 0x00;

	//RAU IF
	private static final String ATTR_RAU_IF_DMOD_CLOCK 	= 		"DmodClock";
	private static final String  ATTR_RAU_IF_LOS 	= 		"LOS";
	private static final String ATTR_RAU_IF_RX_IF_INPUT = "RxIFInput";
	private static final String ATTR_RAU_IF_TX_IF_INPUT = "TxIFInput";
	private static final String ATTR_RAU_IF_RADIO_FRAME = "RadioFrame" ;
	private static final String ATTR_RAU_IF_BER = "BER" ;
	private static final String ATTR_RAU_IF_RAIDO_ID = "RadioId";
	private static final String ATTR_RAU_IF_MOD_INX = "ModIndex"; 
	private static final String ATTR_RAU_IF_AIS_RECEIVED = "AisReceived"; 
	private static final String ATTR_RAU_IF_CARRIER_REC_LOSS = "CarrierRecoveryLoss";
	private static final String ATTR_RAU_IF_WST_LOSL2R  = "WstLosL2R";
	private static final String ATTR_RAU_IF_WSL_LOSR2L = "WstLosR2L";
	private static final String ATTR_RAU_IF_LOFR2L = "LofR2L";
	private static final String ATTR_RAU_IF_IF_LOSL2R = "IfLosL2R";
	private static final String ATTR_RAU_IF_IF_LOSL2L = "IfLosR2L"; 
	private static final String ATTR_RAU_IF_EARLY_WARNING = "EarlyWarning"; 
	private static final String ATTR_RAU_IF_LBER = "Lber"; 
	private static final String ATTR_RAU_IF_HBER = "Hber";
		
	/**
	 * Array order fixes the bit positions: the constructor maps each name to its index, so
	 * DmodClock is position 0, LOS is 1 and Hber is 17.
	 */
	private static final String[] RAU_IF_ALARM_ATTR_NAME = {ATTR_RAU_IF_DMOD_CLOCK, ATTR_RAU_IF_LOS, ATTR_RAU_IF_RX_IF_INPUT, ATTR_RAU_IF_TX_IF_INPUT,
		ATTR_RAU_IF_RADIO_FRAME, ATTR_RAU_IF_BER, ATTR_RAU_IF_RAIDO_ID, ATTR_RAU_IF_MOD_INX, ATTR_RAU_IF_AIS_RECEIVED, ATTR_RAU_IF_CARRIER_REC_LOSS,
		ATTR_RAU_IF_WST_LOSL2R, ATTR_RAU_IF_WSL_LOSR2L, ATTR_RAU_IF_LOFR2L, ATTR_RAU_IF_IF_LOSL2R, ATTR_RAU_IF_IF_LOSL2L, ATTR_RAU_IF_EARLY_WARNING,
		ATTR_RAU_IF_LBER, ATTR_RAU_IF_HBER};
		
	/**
	 * Shared by all instances, and every constructor call rewrites it with the same pairs.
	 */
	private static HashMap<String, Integer> attributeRAU_IFMapper  = new HashMap<String, Integer>();
				
	//RAU
	private static final String ATTR_RAU_ATPC_CAPABILITY = "AtpcCapability"; 

	/**
	 * A single name, mapped to position 0.
	 */
	private static final String[] RAU_ALARM_ATTR_NAME = {
		ATTR_RAU_ATPC_CAPABILITY
	};
	
	private static HashMap<String, Integer> attributeRAUMapper  = new HashMap<String, Integer>();


	//RF
	private static final String ATTR_RF_TX_FREQUENCY = "TxFrequency";
	private static final String  ATTR_RF_RX_FREQUENCY = "RxFrequency";
	private static final String  ATTR_RF_RF_OUTPUT_LEVEL = "RfOutputLevel"; 
	private static final String  ATTR_RF_RX_AFC = "RxAfc";
	private static final String ATTR_RF_RF_INPUT_LEVEL = "RfInputLevel";
	private static final String ATTR_RF_RF_INPUT_THRESHOLD = "RfInputThreshold"; 
	private static final String  ATTR_RF_RF_OUTPUT_LEVEL_ATPC = "RfOutputLevelATPC"; 


	private static final String[] RF_ALARM_ATTR_NAME = {
		ATTR_RF_TX_FREQUENCY, ATTR_RF_RX_FREQUENCY, ATTR_RF_RF_OUTPUT_LEVEL, ATTR_RF_RX_AFC, 
		ATTR_RF_RF_INPUT_LEVEL, ATTR_RF_RF_INPUT_THRESHOLD, ATTR_RF_RF_OUTPUT_LEVEL_ATPC
	};
	private static HashMap<String, Integer> attributeRFMapper  = new HashMap<String, Integer>();

	
    public MMU2_POD_1_0_Far_End( MBeanInfo info )
    {
        
    	super( info );
    	// This index serves both loops; put replaces existing keys, so repeated construction
    	// leaves each map with the same entries.
    	int i;
    	//RAU IF
    	for (i = 0; i < RAU_IF_ALARM_ATTR_NAME.length; i++) {
    		attributeRAU_IFMapper.put(RAU_IF_ALARM_ATTR_NAME[i], new Integer(i));
    	}    	
    	
    	//RAU
    	attributeRAUMapper.put(RAU_ALARM_ATTR_NAME[0], new Integer(0));   	
    
    	
    	//RF
    	for (i = 0; i < RF_ALARM_ATTR_NAME.length; i++) {
    		attributeRFMapper.put(RF_ALARM_ATTR_NAME[i], new Integer(i));
    	}
    
    }

	public AxxEnum getType() {
		return new AxxEnum(66, "PLUGIN_UNIT");
    }

    protected boolean isHcMMU()
    {
        return false;
    }
    

	/*
		SFPAlarmSummary Level
	*/
	public AxxEnum getSFPAlarmSummary() {
		// Example: SFP children reporting 4 and 2 give 2. A child whose read throws is logged and
		// skipped, so if every read fails the result stays 5.
		int highSev = MLCRAFT_HIGHEST_SEVERITY;

		String[] toClasses = { "com.ericsson.mlne.im.common.physical.SFP" };		
		MOIDList m = RelationSearchUtil.getChildren(moid, toClasses,
				4);

		//if no SFP installed, return indeterminate
		if( m.size() == MLCRAFT_INDETERMINATE_SEVERITY ){
			// A child count of zero turns the starting value into 0, and the loop below then does
			// nothing.
			highSev = MLCRAFT_INDETERMINATE_SEVERITY;
		}
	
		for (int i = 0; i < m.size(); i++) {
			MOID sfpMoid = m.get(i);
			try {
				AxxEnum sev = (AxxEnum) this.context.getManagementServer()
						.getAttribute(sfpMoid, "MostSevereAlarm");
				int sevVal = sev.value();

				if (sevVal < highSev)
					highSev = sevVal;

			} catch (OperationException e) {
				log.error(e);
			} catch (MBeanException e) {
				log.error(e);
			}
		}
			
		return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
	}


	/*
		RMMAlarmSummary Level
	*/
	public AxxEnum getRMMAlarmSummary() {
		// Same scheme as the SFP summary, applied to RMM children: an empty list gives 0;
		// otherwise the result is the smallest MostSevereAlarm, with failed reads logged and
		// ignored.
		int highSev = MLCRAFT_HIGHEST_SEVERITY;

		String[] toClasses = { "com.ericsson.mlne.im.barebone.npu.RMM" };		
		MOIDList m = RelationSearchUtil.getChildren(moid, toClasses,
				4);

		//if no RMM installed, return indeterminate
		if( m.size() == MLCRAFT_INDETERMINATE_SEVERITY ){
			highSev = MLCRAFT_INDETERMINATE_SEVERITY;
		}
	
		for (int i = 0; i < m.size(); i++) {
			MOID rmmMoid = m.get(i);
			try {
				AxxEnum sev = (AxxEnum) this.context.getManagementServer()
						.getAttribute(rmmMoid, "MostSevereAlarm");
				int sevVal = sev.value();

				if (sevVal < highSev)
					highSev = sevVal;

			} catch (OperationException e) {
				log.error(e);
			} catch (MBeanException e) {
				log.error(e);
			}
		}
			
		return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
	}




	/*
		PODAlarmSummary Level
	*/
	public AxxEnum getPODAlarmSummary() {
		// getRadioLinkAlarmSummary never returns more than 5, so the comparison below leaves its
		// value unchanged; for example, 3 stays 3.
		int highSev = MLCRAFT_HIGHEST_SEVERITY;

		int radioLinkSev = getRadioLinkAlarmSummary();
		
		highSev = (radioLinkSev<highSev)?radioLinkSev:highSev;
		
		return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
	}	



	/*
		Radio Link Alarm Level
	*/
	private int getRadioLinkAlarmSummary() {
		// Each of the three module severities defaults to 5, so a module whose lookup returns null
		// does not lower the result.
		int highSev = MLCRAFT_HIGHEST_SEVERITY;

		int rauIfSev = highSev;
		int rauSev = highSev;
		int rfSev = highSev;
			
		//Get RAU_IF
		MOID rauIfMoid = RelationSearchUtil.getChild(moid, "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF", 3);
		if (rauIfMoid != null) {
			rauIfSev = getModuleAlarms(rauIfMoid, "RAUIFAlarms", attributeRAU_IFMapper, "RAUIFAlarmsBits", RAU_IF_ALARM_ATTR_NAME);			
		}

		//Get RAU
		MOID rauMoid = RelationSearchUtil.getChild(moid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU" ,3);
		if (rauMoid != null) {
			rauSev = getModuleAlarms(rauMoid, "RAUAlarmStatus", attributeRAUMapper, "RAUAlarmBits", RAU_ALARM_ATTR_NAME);			
		}

		//Get RF
		MOID rfMoid = RelationSearchUtil.getChild(rauMoid, "com.ericsson.mlne.im.app.rl.common.interfaces.RF" ,3);
		if (rfMoid != null) {
			rfSev = getModuleAlarms(rfMoid, "RFAlarms", attributeRFMapper, "RFAlarmsBits", RF_ALARM_ATTR_NAME);			
		}

		// The smallest of the three wins: for RAU_IF 2, RAU 5 and RF 4, the method returns 2.
		highSev = (rauIfSev<highSev)?rauIfSev:highSev;
		highSev = (rauSev<highSev)?rauSev:highSev;
		highSev = (rfSev<highSev)?rfSev:highSev;
		
		return highSev;
	}


	/*
		Module alarm level
	*/
	private int getModuleAlarms(MOID moduleMOID, String MOIDAttr, HashMap<String, Integer> alarmToBitPosMapper, String alarmAttriName, String[] alarmName) {
		// Follows MOIDAttr to an AttRef on the management server and reads the ByteArray named
		// alarmAttriName from that reference's MOID through resource. It then decodes one severity
		// for each name in alarmName at the position given by alarmToBitPosMapper and keeps the
		// smallest. A null reference or a null bit array leaves 5. An exception is printed, and
		// whatever minimum was reached so far is returned.
		int highSev = MLCRAFT_HIGHEST_SEVERITY;	
		// This starting value is replaced by the first decoded severity before it is ever
		// compared.
		AxxEnum alarm = new AxxEnum( 6, "MLCRAFT_SEVERITY");
		
		try {
			AttRef attriRet = (AttRef) this.context.getManagementServer().getAttribute(moduleMOID, MOIDAttr);
			if (attriRet != null) {		
				MOID attriMOID = attriRet.getMoid();		
				ByteArray bits = (ByteArray) this.resource.getAttribute(attriMOID, alarmAttriName);
				if (bits != null) {
					// Each caller passes a map built from the same array it passes as alarmName,
					// so every name is found; the check only skips names that have no position.
					for(int i =0; i<alarmName.length; i++){
						//check if bitPos exist
						if(alarmToBitPosMapper.containsKey(alarmName[i])){		
							alarm = BitsWrap.getSeverityFromBits(bits,alarmToBitPosMapper.get(alarmName[i]));
							if (alarm.value() < highSev) {
								highSev = alarm.value();
							}			
						}				
					}				
				}
			}
		} catch (OperationException e1) {
			e1.printStackTrace();
		} catch (MBeanException e1) {
			e1.printStackTrace();
		}
		return highSev;
	}
	
}
