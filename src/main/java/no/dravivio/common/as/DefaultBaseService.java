package no.dravivio.common.as;

import java.util.Properties;

/**
 * Default implementation of life-cycle methods for service implementers.
 */
public class DefaultBaseService implements BaseService {
    // Service states
    public static final int NOT_READY = 0;
    public static final int STARTUP_IN_PROGRESS = 1;
    public static final int SHUTDOWN_IN_PROGRESS = 2;
    public static final int IS_READY = 3;
    /**
     * State of this Service implementation.
     */
    protected int state = NOT_READY;

    /**
     * The Service configuration properties.
     */
    private Properties properties = null;

    /**
     * Moves the service to STARTUP_IN_PROGRESS; it is not ready until startup() runs.
     */
    public void init(Properties props) {
        this.properties = props;
        state = STARTUP_IN_PROGRESS;
    }
    
    /**
     * Subclasses that start asynchronously should set IS_READY only when they are done, because
     * ServiceLocator.lookup with wait polls isReady().
     */
    public void startup() {
        //not asynchronous like this implementer might
        //be as we want to have it simple here.
        state = IS_READY;
    }
    
    public void shutdown() {
        state = NOT_READY;
    }

    public boolean isReady() {
        return state == IS_READY;
    }

    public Properties getProperties() {
        return properties;
    }

    /**
     * Returns null unless the properties passed to init were a ServiceProperties.
     */
    public String getName() {
        String name = null;
        if (properties != null && properties instanceof ServiceProperties) {
            name = ((ServiceProperties)properties).getName();
        }
        return name;
    }
}
