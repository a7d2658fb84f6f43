/*
 * Reports the alarm severity of a protection switch interface. getAlarm reads the bit-encoded
 * AlarmStatusBits attribute from the management server and turns one bit into a severity, using a
 * static map from alarm name to bit position. getSummaryAlarm returns that unable-to-protect
 * severity, or 0 when the summary is indeterminate. getSummaryAlarmFromLog instead maps
 * UnableToProtect to a probable-cause qualifier and asks the fault manager for the most severe
 * logged alarm that matches it.
 */
package com.ericsson.mlne.im.app.rl.sdh.interfaces;

import com.ericsson.mlcraft.alarmhandling.AlarmHandlingHelper;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlne.im.app.rl.common.interfaces.Protected_IF_RL;

import java.util.HashMap;

import no.dravivio.bs.BSLookup;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.poll.AlarmHandlingStrategy;

/**
 * Protection switch
 *
 */

public class LPS extends Protected_IF_RL {
	private static final long serialVersionUID = -6492921746554703206L;
	protected static Logger log = Logger.getLogger();
	private static final String ALARM_STATUS_BITS_ATTR = "AlarmStatusBits";
	private static final String UNABLE_TO_PROTECT_ATTR = "unableToProtect";
    /**
     * Static map shared by every instance; each constructor puts the same key again, so the entry
     * is overwritten rather than duplicated.
     */
    private static HashMap<String, Integer> alarmToBitPosMapper = new HashMap<String, Integer>();

    public LPS(MBeanInfo info) {
        super(info);
        alarmToBitPosMapper.put(UNABLE_TO_PROTECT_ATTR, new Integer(4));
    }

    
    private AxxEnum getAlarm (String name) {
    	// Severity 6 is the value returned when the bits come back null or the read throws; in
    	// both cases the problem is only logged.
    	AxxEnum alarm = new AxxEnum(6, "MLCRAFT_SEVERITY");
    	try {
    		ByteArray alarmBits = (ByteArray) context.getManagementServer().getAttribute(moid, ALARM_STATUS_BITS_ATTR);
    		if (alarmBits != null) {
    			// The bit position comes from the shared map, and only UNABLE_TO_PROTECT_ATTR is
    			// mapped, to position 4.
    			alarm = BitsWrap.getSeverityFromBits(alarmBits, alarmToBitPosMapper.get(name));
    		} else {
    			log.error("LPS " + "failed to read alarm bits.");
    		}	
    	} catch (OperationException e) {
			log.error(e);
		} catch (MBeanException e) {
			log.error(e);
		}
		return alarm;    	
    }
    
    public AxxEnum getUnableToProtect() {
    	return getAlarm(UNABLE_TO_PROTECT_ATTR);
    }
    
	public long getIfNo() {
		// The SNMP index helper returns -1 when it has no interface number, and that is reported
		// as 0.
		long ifNo = StaticSnmpIdxHelper.instance().getIfNr(getIndex());
		if (ifNo == -1) {
			ifNo = 0;
		}
		return ifNo;
	}
	
    public AxxEnum getSummaryAlarm(){
        int maxSev = 0;
        // When the summary is indeterminate, 0 is returned without reading any alarm bits.
        if (IsSummaryAlarmIndeterminate()){
            maxSev = 0;
        }else{
            maxSev = getUnableToProtect().value();
        }
        return new AxxEnum(maxSev, "MLCRAFT_SEVERITY");
    }

    public AxxEnum getSummaryAlarmFromLog(MOID realMoid) {
        // Stays 5 if no probable cause is mapped or no logged alarm matches; a severity found in
        // the fault manager replaces it.
        int maxSev = 5;
        if (IsSummaryAlarmIndeterminate()){
            maxSev = 0;
        }else{
            String probcause = null;
            try{
                AlarmHandlingStrategy strategy = (AlarmHandlingStrategy)ServiceLocator.getInstance().lookup(AlarmHandlingStrategy.class.getSimpleName(), true);
                // Any exception from the strategy lookup or the mapping is logged, which leaves
                // probcause null and keeps the default severity.
                probcause = (String)strategy.mapAlarmAttribute(moid.getClassname(), "UnableToProtect", "probcauseq");
            }catch (Exception e) {
                log.error(e);
            }
            if (probcause != null) {
            	// The filter is built on realMoid rather than this object's moid, so the caller
            	// chooses whose alarm log is searched.
            	Severity sev = BSLookup.getFaultManager().getMostSevereAlarm(AlarmHandlingHelper.createAlarmFilterByProbcauseq(realMoid, new String[]{probcause}));
                maxSev = (sev != null ? sev.value() : maxSev);
            }
        }
        return new AxxEnum(maxSev, "MLCRAFT_SEVERITY");
    }      
}
