package com.ericsson.mlne.im.common.software;

/**
 * Language constants used by the common software package.
 */
public interface ICommonSoftwareLang
{
    
   	/**
     * Message to be displayed if the version of MLCraft is too old for the version of the product.
     */
    public static final String LANG_MLCRAFT_VERSION_TOO_OLD = "$CommonSoftware.MLCRAFT_VERSION_TOO_OLD";

    /**
     * Message to be displayed if the version of the node is too old for this version of MLCraft.
     */
    public static final String LANG_NODE_VERSION_TOO_OLD = "$CommonSoftware.NODE_VERSION_TOO_OLD";  
    
    /**
     * Message to be displayed on the warning screen.
     */
    public static final String LANG_WARNING_TITLE = "$CommonSoftware.WARNING_TITLE";
    
    /**
     * Message to be displayed if the node is in installation mode.
     */
    public static final String LANG_NODE_INSTALLATION_MODE = "$CommonSoftware.NODE_INSTALLATION_MODE";  
    
    /**
     * Message to be displayed if the node is in fault mode.
     */
    public static final String LANG_NODE_FAULT_MODE = "$CommonSoftware.NODE_FAULT_MODE";   
    
    /**
     * Shows that the application start up process has been aborted.
     */
    public final static String LANG_STARTUP_ABORTED = "$CommonSoftware.STARTUP_ABORTED";

    /**
     * Error that the chassis type could not be found.
     */
    public final static String ERROR_CHASSIS_TYPE_NOT_FOUND = "$CommonSoftware.ERROR_CHASSIS_TYPE_NOT_FOUND";

    /**
     * Error that the software for the module could not be found.
     */
    public final static String ERROR_MODULE_SOFTWARE_NOT_FOUND = "$CommonSoftware.ERROR_MODULE_SOFTWARE_NOT_FOUND";
}
