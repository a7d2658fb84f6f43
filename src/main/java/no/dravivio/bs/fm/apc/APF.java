package no.dravivio.bs.fm.apc;

import no.dravivio.mgt.notification.NotificationListener;

/**
 * Every APF is also a notification listener, so managers can pass notifications to it directly.
 */
public interface APF extends NotificationListener {

    /** Constant indicating a symbolic APF name belonging to the extension group. */
    public static final String GROUP_EXTENSION = "ext";
    /** Constant indicating a symbilic APF name belonging to the input group. */
    public static final String GROUP_INPUT = "in";
    /** Constnat indicating a symbilic APF name belonging to the output group. */
    public static final String GROUP_OUTPUT = "out";
    /** Constant indicating a symbilic APF name belonging to the synchronization group. */
    public static final String GROUP_SYNCHRONIZATION = "synch";
    /** Constant indicating that APF belongs to no group at all. */
    public static final String GROUP_UNDEFINED = "";

    /**
     * Singnals that all APFs are initialized and the APC is running. Build code must be kept at a minimum in the same.
     */
    public void onCircuitResolved();
    

    /**
     * Sets the name (the APF symbolic name).
     * @param apfName The APF name
     */
    public void setApfName(String apfName);

    /**
     * Method to return the name of this APF.
     * @return The name of the implementing APF
     */
    public String getApfName();
    

    /**
     * Sets the executionManager.
     * @param executionManager The executionManager to set
     */
    public void setExecutionManager(ExeManager executionManager);

    /**
     * Returns the executionManager.
     * @return ExeManager
     */
    public ExeManager getExecutionManager();
    
    /**
     * Method used for returning the group type.
     * @return The class implementing the <b>APF</b> interface should return <b>GROUP_UNDEFINED</b> by default.
     */
    public String getGroup();
}
