package no.dravivio.bs.fm.apc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.dravivio.common.config.ConfigContainer;
import no.dravivio.common.config.ConfigManager;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationListener;

import org.apache.log4j.Category;

/**
 * The ExecutionManager handles the dataflow besides the circuit. It contains all the connection info between the apf bens and directs
 * the incoming data according to the apf config. ExecutionManager is one of the back bones of FaultManager
 * 
 * It makes use of {@link ExeManager} and {@link DefaultAPF} or classes who implements {@link APF} to work.
 * <br>
 * 
 */
public class ExeManager implements NotificationListener {
    private static Category cat = Category.getInstance("bs.fm.apc.ExeManager");

    private String apfName = null;
    private String apfClassName = null;
    private APF apf = null;
    private ExeManager extExeManager = null;
    /**
     * Each output name maps to a list that holds names after loading and ExeManagers after the APC
     * resolves the circuit.
     */
    private Map outputMap = new HashMap();
    private List extensionList = new ArrayList(5);

    /**
     * Returns the configuration for this ExecutionManager. The config is loaded via the configuration manager with a defined
     * type and id.
     * @return The ConfigContainer associated with the ExeManager.
     */
    public ConfigContainer getConfiguration() {
        // The config type is the lower-cased simple class name of the APF
        String className = apf.getClass().getName();
        // A class name without a package is refused because it gives no separate simple name.
        int idx = className.lastIndexOf('.');
        if (idx == -1) {
            throw new OperationException("Config type is invalid : " + className);
        }
        
        // For example a class "a.b.AlarmFilter" with name "f1" loads config type "alarmfilter", id
        // "f1".
        String configType = className.substring(className.lastIndexOf('.') + 1).toLowerCase();
        String configId = apf.getApfName();

        ConfigManager cm = ConfigManager.Default.lookup();
        ConfigContainer cc = cm.getContainer(configType, configId, true);
        return cc;
    }

    /**
     * Returns the apfName.
     * @return String
     */
    public String getApfName() {
        return apfName;
    }

    /**
     * Returns the outputMap.
     * @return Map
     */
    public Map getOutputMap() {
        return outputMap;
    }

    /**
     * Returns the extensionList.
     * @return List
     */
    public List getExtensionList() {
        return extensionList;
    }

    /**
     * Adds an APF to the output list. If the list does not exists, it will be created. Multiple outputs to the same
     * <b>outputName</b> will result in a distribution of the notifications.
     * @param outputName The output name.
     * @param apfName The APF to associate the output with.
     */
    public void addOutput(String outputName, String apfName) {
        List outputList = (List) outputMap.get(outputName);
        if (outputList == null) {
            outputList = new ArrayList(5);
            outputMap.put(outputName, outputList);
        }
        outputList.add(apfName);
    }

    /**
     * Adds an extension APF to this execution manager.
     * @param apfName The name of the APF to add.
     */
    public void addExtension(String apfName) {
        extensionList.add(apfName);
    }

    /**
     * Invokes the output process for the specified <b>outputName</b>.
     * @param outputName The name of the output process to call.
     * @param notification The notification to propagate to subsequent APFs.
     */
    public void invokeOutput(String outputName, Notification notification) {
        List outputList = (List) outputMap.get(outputName);
        // An output name with no targets is logged as a circuit error and the notification is
        // dropped.
        if (outputList != null) {
            int size = outputList.size();
            for (int i = 0; i < size; i++) {
                ExeManager em = (ExeManager) outputList.get(i);
                // The calling manager is passed as handback to the next manager.
                em.handleNotification(notification, this);
            }
        }else {
            cat.error("Circuit error. Referred Alarm Processing Function '" + outputName + "' referred by '" + apfName + "' function not found");
        }
    }
    
    /**
     * Adds support for re-propagating updates through the circuit.
     * @param outputName The name of the output to invoke.
     * @param notification The updated notification.
     * @param source The execution manager that sent the update. Used to locate the extension list to traverse.
     */
    public void notifyUpdate(String outputName, Notification notification, ExeManager source) {
        ExeManager extMan = getExtendedExeManager();
        // Updates climb to the top manager of the extension chain so that later extensions and the
        // output run from there.
        if (extMan != null) {
            extMan.notifyUpdate(outputName, notification, source);
        } else {
            // indexOf relies on equals, which compares APF names.
            int idx = extensionList.indexOf(source);
            if (idx != -1) {
                // Continue with the extensions following the source
                idx++;
                for (int i = idx; i < extensionList.size(); i++) {
                    try {
                        ExeManager extEm = (ExeManager) extensionList.get(i);
                        extEm.handleNotification(notification, this);
                    } catch (Throwable t) {
                        cat.error("APF '" + getApfName() + "' could not process update with id " + notification.getSequenceNumber(), t);                        
                    }
                }
            }
            // The output is invoked even when the source is not among the extensions.
            invokeOutput(outputName, notification);
        }
    }
    
    
    /**
     * Handles a incoming notification.
     * @param notification The incoming notification.
     * @param handback Handback, this argument is the responsibility of the APF.
     */
    public void handleNotification(Notification notification, Object handback) {
        // Allow notifications to be handled by APFs that are extensions to this ExecuteionManager.
        int extListSize = extensionList.size();
        // Extensions run in configured order before this manager's own APF.
        for (int i = 0; i < extListSize; i++) {
            ExeManager extEm = (ExeManager) extensionList.get(i);
            try {
                extEm.handleNotification(notification, handback);
                // A suppressed notification needs no further processing.
                if (notification.isSuppressed()) {
                    break;
                }
            } catch (Throwable t) {
                cat.error("APF '" + getApfName() + "' could not process notification with id " + notification.getSequenceNumber(), t);
                // An error in one extension does not stop the remaining extensions.
            }
        }

        // If a notification is suppressed no APF handles it.
        if (!notification.isSuppressed()) {
            // The main APF runs only if no extension suppressed the notification.
            apf.handleNotification(notification, handback);
        }
	}
    
    public boolean equals(Object obj) {
        if (obj instanceof ExeManager) {
            ExeManager anotherExeMan = (ExeManager) obj;
            // Two managers are equal when their APF names are equal; a null name here throws.
            return getApfName().equals(anotherExeMan.getApfName());
        }
        return false;
    }

    public ExeManager getExtension(String apfName) {
        int extListSize = extensionList.size();
        for (int i = 0; i < extListSize; i++) {
            ExeManager extEm = (ExeManager) extensionList.get(i);
            if (extEm.getApfName().equals(apfName)) {
                return extEm;
            }
        }
        return null;
    }

    public void handleNotifications(List notifications, Object handback) {
        int size = notifications.size();
        for (int i = 0; i < size; i++) {
            Notification not = (Notification) notifications.get(i);
            handleNotification(not, handback);
        }
    }

    

    //----- plain and boring -----
    public String toString() {
        return "ExeInfo[apf=" + apfName + ";className=" + apfClassName + ";output=" + outputMap.toString() + ";extension="
                + extensionList.toString() + "]";
    }
    /**
     * Sets the apfName.
     * @param apfName The apfName to set
     */
    public void setApfName(String apfName) {
        this.apfName = apfName;
    }

    /**
     * Returns the apfClassName.
     * @return String
     */
    public String getApfClassName() {
        return apfClassName;
    }

    /**
     * Sets the apfClassName.
     * @param className The apfClassName to set
     */
    public void setApfClassName(String className) {
        apfClassName = className;
    }

    /**
     * Returns the apf.
     * @return APF
     */
    public APF getApf() {
        return apf;
    }

    /**
     * Sets the apf.
     * @param apf The apf to set
     */
    public void setApf(APF apf) {
        this.apf = apf;
    }

    /**
     * Returns a reference to the extended ExecutionManager.
     * @return Returns the extended ExecutionManager.
     */
    public ExeManager getExtendedExeManager() {
        return extExeManager;
    }

    /**
     * Sets the extended ExecutionManager.
     * @param extExeManager The extended ExecutionManager.
     */
    public void setExtendedExeManager(ExeManager extExeManager) {
        this.extExeManager = extExeManager;
    }

    /**
     * Method for asserting that a APF implements a specified interface.
     */
    private boolean implementsInterface(APF apf, Class theInterface) {
        // Interfaces that the class declares itself count, and so do those of superclasses and
        // inherited interfaces.
        return theInterface.isAssignableFrom(apf.getClass());
    }

    /**
     * Locates the first extension that implements the specified <b>theInterface</b>.
     */
    public APF getExtensionByInterface(Class theInterface) {
        // The manager's own APF is preferred over its extensions.
        if (implementsInterface(getApf(), theInterface)) {
            return getApf();
        } else {
            int extListSize = extensionList.size();
            for (int i = 0; i < extListSize; i++) {
                ExeManager extEm = (ExeManager) extensionList.get(i);
                APF extApf = extEm.getApf();
    			if (implementsInterface(extApf, theInterface)) {
    				return extApf;
    			}
    		}
    		return null;
    	}
    }

    /**
     * Finds a interface dependency.
     * @param theInterface The class model the implementing APF has a depedency with.
     * @return Returns a APF implementing the <b>theInterface</b>.
     */
    public APF getDependency(Class theInterface) {
        // The search goes up one level only, to the extended manager, and throws when nothing
        // there matches.
        APF extApf = getExtensionByInterface(theInterface);
        if (extApf == null) {
            ExeManager extExeMan = getExtendedExeManager();
            if (extExeMan != null) {
                APF apf = extExeMan.getExtensionByInterface(theInterface);
                if (apf != null) {
                    return apf;
                } else {
                    throw new OperationException("Could not resolve dependecy for : " + theInterface.getName());
                }
            } else {
                throw new OperationException("Could not resolve dependecy for : " + theInterface.getName());
            }
        } else {
            return extApf;
        }
    }
}
