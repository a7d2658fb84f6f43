package no.dravivio.mgt.notification;

import no.dravivio.mgt.MBeanNotificationInfo;

/**
* Defines constants for different notification types
*/
public class NotificationType{
    /* Object lifecycle changes */
    public static final int NT_OBJECT_CREATION = 0;
    public static final int NT_OBJECT_DELETION = 1;

    /* Attribute value change notifications */
    public static final int NT_ATTRIBUTE_VALUE_CHANGE = 2;
    public static final int NT_STATE_CHANGE = 3;
    public static final int NT_PROTECTION_SWITCH = 5;

    /* Alarm */
    public static final int NT_ALARM= 7;


    /* Trap notification */
    public static final int NT_EVENT = 9;


    /* Relation Service notifications (returned following
       relation update operations) */
    public static final int RS_RELATION_CREATED = 10;
    public static final int RS_RELATION_DELETED = 11;
    public static final int RS_MO_ADDED = 12;
    public static final int RS_MO_REMOVED = 13;

    /**
     * Product specific notifications
     * All of theese notifications can be used when sending client to client
     * notifications
     */

    /* NE Device status */
    public static final int NT_DEVICE_STATUS = 20;
 
    /* Resync completed */
    public static final int NT_RESYNC = 21;

    /* Ne management status notification */
    public static final int NT_NE_MGT = 22;

    /* Logging notification */
    public static final int NT_LOGGING = 23;

    /* EMS Management status notification */
    public static final int NT_SYS_MGT = 24;

    /* Audit notification */
    public static final int NT_AUDIT = 25;

    /* Callback notification */
    public static final int NT_CALLBACK = 26;

    /* Security change notification */
    public static final int NT_SECURITY = 27;

    /* G.826 data availaible */
    public static final int NT_G826 = 28;

    /* Tables alterd */
    public static final int NT_TABLE_ALTERED =29;
    
    /* PM samples available */
    public static final int NT_PM_SAMPLE = 30;

    /* Session Creation and Deletion */
    public static final int NT_SESSION = 31;

    /* The database is modified */
    public static final int NT_DB_RES_MOD = 32;
    
    /* NE avaliable */
    public static final int NT_NE_AVC = 33;

    /* EMS Initialized */
    public static final int NT_EMS_INIT = 34;

    /* Idle Timer Update */
    public static final int NT_IDLE_TIMER_UPDATE = 35;
    
    public static final int NT_NE_NAME_UPDATE = 36;
    
    /** 
     * Returns a Notification Type for a given integer
     *  
     * @param type the type of notification
     */
    public static String getType(int type) {
        
        // Constants without a case here fall to the default text, and NT_NE_AVC (33) is one of
        // them.
        switch (type) {
            
            case NT_OBJECT_CREATION:
                return "Object Creation";

            case NT_OBJECT_DELETION:
                return "Object Deletion";

            /* Attribute value change notifications */
            case NT_ATTRIBUTE_VALUE_CHANGE:
                return "Attribute Value Change";
            case NT_STATE_CHANGE:
                return "State Change";
            // The numbers have gaps (4, 6, 8, 14 to 19), so a value from a gap also gets the
            // default text.
            case NT_PROTECTION_SWITCH:
                return "Notification for Protection Switch";

            /* Alarm */
            case NT_ALARM:
                return  "Alarm";


            /* Trap notification */
            case NT_EVENT:
                return "Event";


            /* Relation Service notifications (returned following
            relation update operations) */
            case RS_RELATION_CREATED:
                return "Relation Created";
            case RS_RELATION_DELETED:
                return "Relation Deleted";
            case RS_MO_ADDED:
                return "Relation Altered, Mo added";
            case RS_MO_REMOVED:
                return "Relation Altered, Mo removed";

            /*
            * Product specific notifications
            * Can be used when sending client to client notifications
            */

            /* NE Device status */
            case NT_DEVICE_STATUS:
                return "Device Status";
    
            /* Resync completed */
            case NT_RESYNC:
                return  "Notification Resync";
                
            /* NE management */
            case NT_NE_MGT:
                return  "Notification for management of NE";

            /* Logging notification */
            case NT_LOGGING:
                return  "Logging event";
            /* EMS Management status notification */
            case NT_SYS_MGT:
                return  "Notification for management of system";

            /* Audit notification */
            case NT_AUDIT:
                return  "Notification for audit data";

            /* Callback notification */
            case NT_CALLBACK:
                return  "User callback event";

            /* Security change notification */
            case NT_SECURITY:
                return "Security Change Event";
                
            /* G.826 data available */
            case NT_G826:
                return "Notification for G.826 data";
                
            /* Tables alterd */
            case NT_TABLE_ALTERED:
                return "Notification creation and deletion of rows";
                
            /* PM samples available */
            case NT_PM_SAMPLE:
                return "Notification for PM sample data";
                
            /* Session creation and Deletion */
            case NT_SESSION:
                return "Notification for cration and deletion of session";
            /*
             * The database is modified 
             */
            case NT_DB_RES_MOD:
                return "Resource modified in the database notification";

            case NT_EMS_INIT :
                return "EMS initialized";
 
                
            case NT_IDLE_TIMER_UPDATE :
                return "Idle timer value updated";
            case NT_NE_NAME_UPDATE :
            	return "Ne name updated";
            // A caller cannot tell an unknown code from a valid one except by comparing against
            // this exact default string.
            default:                
                return  "Unknown notification";
                        
        }        
    }


    /**
     * Builds the notification info for the object creation, object deletion,
     * attribute value change, state change and alarm notifications.
     *
     * @return This should return a array of notifications and a description
     */

    public static MBeanNotificationInfo[] getNotificationTypes() {

        // The types, classNames and desc arrays are matched by index, so they must keep the same
        // length and order. An entry added to one array needs a matching entry in the other two.
        String[] types = 
        { 
                NotificationType.getType(NotificationType.NT_OBJECT_CREATION),
                NotificationType.getType(NotificationType.NT_OBJECT_DELETION),
                NotificationType.getType(NotificationType.NT_ATTRIBUTE_VALUE_CHANGE),
                NotificationType.getType(NotificationType.NT_STATE_CHANGE),
                NotificationType.getType(NotificationType.NT_ALARM)

        };

        String[] classNames = 
        { 
                "OCNotification",
                "ODNotification",
                "AVCNotification",
                "SCNotification",
                "AlarmNotification"

        };

        String[] desc =
        {
          "Sent when a object is created.",
          "Sent when a object is deleted.",
          "Sent when the value of some attribute is changed.",
          "Sent when a state transition has occured.",
          "Sent when an SNMPTrap is detected."

        };

        // The result length comes from types, so a shorter classNames or desc array would throw
        // ArrayIndexOutOfBoundsException.
        MBeanNotificationInfo[] returnInfo = new MBeanNotificationInfo[types.length];

        for(int i = 0; i < returnInfo.length; i++) {
            // Each info lists exactly one notification class name.
            String[] notifs = new String[1];
            notifs[0] = classNames[i];
            returnInfo[i] = new MBeanNotificationInfo(types[i],notifs,desc[i]);
        }

        return returnInfo;

    }


}
