package no.dravivio.bs.fm.apc.wm;

import no.dravivio.bs.fm.apc.DefaultAPF;
import no.dravivio.common.config.ConfigContainer;
import no.dravivio.common.config.ConfigContainerImpl;
import no.dravivio.common.config.ConfigUpdateEvent;
import no.dravivio.common.config.ConfigUpdateListener;
import no.dravivio.common.javacc.ParseException;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationType;
import no.dravivio.mgt.notification.filter.NotExprFilter;

import org.apache.log4j.Category;

/**
 * Acknowledges a certain set of alarms based on a given
 * condition. The correspondent config file is config/res/fm/<apf_name>.apc.xml
 *
 */
public class AutoAck extends DefaultAPF implements AutoAckMBean, ConfigUpdateListener {
	private static Category cat = Category.getInstance("bs.fm.apc.io.AutoAck");

    private String ackCondition = null;
    private String signature = null;
    
    /** The parsed version of the condition */
    private NotExprFilter notExpFilter = null;

	public void onCircuitResolved() {
        try {
            // Read config and add itself as a listener for config updates
            ConfigContainerImpl cc = (ConfigContainerImpl)exeManager.getConfiguration();
        
            cc.addConfigUpdateListener(this);            

            loadConfig(cc);
        } catch (ParseException e) {
            cat.warn(
                "Failed when parsing Auto-acknowledge condition '" +
                ackCondition +
                "'. No alarms will be auto-acknowledged",
                e
            );
        }
	}
	
    
	/**
	 * Load the auto-ack config
	 */
	private synchronized void loadConfig(ConfigContainer cc) throws ParseException {
	    // The raw condition expression
        ackCondition = (String) cc.get("condition");
        
        // The signature to acknowledge with
        signature = (String) cc.get("signature");
        
        // Parse the raw expression if one has been set
        if (ackCondition != null && !ackCondition.equals("")) {
            notExpFilter = new NotExprFilter(ackCondition);
        } else {
            notExpFilter = null;
        }
	}


	public void handleNotification(Notification notification, Object handback) {
        // Only alarm notifications are auto-acknowledged
        if (notification.getTypeId() == NotificationType.NT_ALARM) {
            AlarmNotification alarm = (AlarmNotification) notification;
            
            if (acknowledge(alarm)) {
                alarm.getManagementInfo().setAcked(true);
                alarm.getManagementInfo().setAckSign(signature);
                alarm.getManagementInfo().setAckTime(System.currentTimeMillis());
            }
        }
	}
    
    /**
     * Check if we should auto-ack this alarm based on
     * an expression.
     * 
     * @param alarm
     * @return true if we should, otherwise false.
     */
    private synchronized boolean acknowledge(AlarmNotification alarm) {
        return notExpFilter != null && notExpFilter.match(alarm);
    }


    /**
     * Reloads the config; loading is synchronized.
     */
    public void configUpdated(ConfigUpdateEvent evt) {
        try {
            loadConfig(exeManager.getConfiguration());
        } catch (ParseException e) {
            cat.warn(
                "Failed when updating auto-acknowledge condition '" +
                ackCondition +
                "'. Keeping old auto-acknowledge condition : '" +
                ackCondition +
                "'",
                e
            );
        }
        
        if (ackCondition != null && !ackCondition.equals("")) {
            cat.info("Auto-acknowledge condition set to : '" + ackCondition + "'");            
        } else {
            cat.info("Auto-acknowledge turned OFF");
        }
    }

	
    /*
     * Begin MBean API
     */
    
    /**
     * Contains the condition string, or "None" if no condition is set
     */
    public String getAutoAckCondition() {
        return ackCondition == null ? "None" : ackCondition;
    }
    
    public String getDescription() {
        return "Auto-acknowledges alarms based on a condition specified in " +
			"config/res/fm/" + getApfName() + ".apc.xml";
    }
}
