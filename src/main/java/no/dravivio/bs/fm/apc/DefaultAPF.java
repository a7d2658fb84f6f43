package no.dravivio.bs.fm.apc;

import java.util.Iterator;
import java.util.List;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.DefaultMo;
import no.dravivio.mgt.notification.Notification;

public class DefaultAPF extends DefaultMo implements APF {

    /** Denotes the standard output, used when execmanager.invokeOutput() is called. */
    public static final String DEFAULT_OUTPUT = "";
    protected ExeManager exeManager = null;
    private final String ENUM_ENABLE = "no.dravivio.bs.fm.io:NAInput";
    private AxxEnum enabled = null;
    private String apfName = "NA";

    public void handleNotification(Notification notification, Object handback) {
        // By default every notification goes on unchanged to the targets wired to the output named
        // "".
        exeManager.invokeOutput(DEFAULT_OUTPUT, notification);
    }
    
    public void handleNotifications(List notifications, Object handback) {
        for (Iterator it = notifications.iterator(); it.hasNext();) {
            handleNotification((Notification) it.next(), handback);
        }
    }

    /**
     * Returns the enabled.
     * @return AxxEnum
     */
    public AxxEnum getEnabled() {
        // The default value is created lazily on first read and then kept.
        if (enabled == null) {
            enabled = new AxxEnum(0, "no.dravivio.bs.fm.io:NAInput");
        }
        return enabled;
    }

    /**
     * Sets the enabled.
     * @param enabled The enabled to set
     */
    public void setEnabled(AxxEnum enabled) {
        this.enabled = enabled;
    }

    /**
     * Sets the executionManager.
     * @param executionManager The executionManager to set
     */
    public void setExecutionManager(ExeManager executionManager) {
        this.exeManager = executionManager;
    }

    /**
     * Returns the executionManager.
     * @return ExeManager
     */
    public ExeManager getExecutionManager() {
        return exeManager;
    }

    /**
     * Gets the apfName.
     * @return Returns a String
     */
    public String getApfName() {
        return apfName;
    }

    /**
     * Sets the apfName.
     * @param apfName The apfName to set
     */
    public void setApfName(String apfName) {
        this.apfName = apfName;
    }

    /**
     * Does nothing by default; subclasses override it to start work once the circuit is running.
     */
    public void onCircuitResolved() {

    }

    /**
     * Call should return the group it belongs to.
     * @return String containing the APF group type.
     */
    public String getGroup() {
        return GROUP_UNDEFINED;
    }
}
