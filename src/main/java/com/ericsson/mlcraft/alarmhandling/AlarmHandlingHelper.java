/*
 * Gathers alarm-handling lookups that go through the ManagementServer obtained from the
 * ServiceLocator. These lookups find a class's parent class, get a proxy for the first
 * FaultManager bean, and build an alarm filter from a source and its probable causes.
 * AlarmHandlingStrategyImpl uses the parent lookup to walk up class hierarchies, and uses the
 * proxy and filter to query active alarms.
 */
package com.ericsson.mlcraft.alarmhandling;

import java.util.Set;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.javacc.ParseException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.Mo;
import no.dravivio.mgt.notification.filter.NotExprFilter;

/**
 * The purpose of this helper is to put alarm handling related methods to one place
 * 
 */
public class AlarmHandlingHelper {

    private static Logger logger = Logger.getLogger();

    /**
     * Get super class by class name
     * 
     * @param classname
     * @return
     * @throws Exception
     */
    static String getSuperClass(String classname) throws Exception {
        // Stays null when the class has no parent classes, which ends the superclass walk in the
        // caller.
        String result = null;

        MOID moid = new MOID(classname, null, null);
        ManagementServer mgtSrv = (ManagementServer) ServiceLocator.getInstance().lookup("ManagementServer", true);
        try {
            MBeanInfo mbeanInfo = mgtSrv.getMBeanInfo(moid);

            Set<?> parent = mbeanInfo.getParentClasses();
            if (parent != null && !parent.isEmpty()) {
                // Takes the first element in the set's iteration order as the parent.
                result = (String) parent.iterator().next();
            }

        } catch (Exception e) {
            logger.error("Failed to get super class of " + classname, e);
            throw e;
        }

        return result;
    }

    static Mo getFaultManager() throws ClassNotFoundException {
        // Queries by the second MOID field only; the first match is used, and null is returned
        // when nothing matches.
        MOID query = new MOID(null, "FaultManager", null);
        ManagementServer mgtSrv = (ManagementServer) ServiceLocator.getInstance().lookup("ManagementServer", true);
        MOIDList list = mgtSrv.queryMBeans(query);
        MOID result = null;
        if (!list.isEmpty())
            result = list.get(0);

        Mo proxy = null;
        if (result != null) {
            try {
                proxy = MBeanProxy.createInstance(result, mgtSrv);
            } catch (ClassNotFoundException e) {
                logger.error("Failed creating proxy for " + result, e);
                throw e;
            }
        }
        return proxy;
    }
    
    /**
     * Returns null when the arguments are null or empty, or when the expression fails to parse.
     * For example, source M with causes A and B gives Source='M' AND (ProbCauseQ='A' OR
     * ProbCauseQ='B').
     */
    public static NotExprFilter createAlarmFilterByProbcauseq(MOID moid, String[] probcauseq) {
    	NotExprFilter result = null;
    	
    	if (probcauseq != null && probcauseq.length >= 1 && moid != null) {
    		StringBuffer buffer = new StringBuffer();
			buffer.append("Source='" + moid + "' AND (");
			buffer.append("ProbCauseQ='" + probcauseq[0] + "'");
			for(int i =1; i< probcauseq.length; i++) {
				buffer.append(" OR ProbCauseQ='" + probcauseq[i] + "'"); 
			}
			buffer.append(")");
			try {
				result = new NotExprFilter();
				result.setFilter(buffer.toString());
			} catch (ParseException e) {
				logger.error("Parse Exception for NotExprFilter");
			}
			
		} else {
			logger.error("Illegal arguments");
		}
    	
    	return result;
    }
}
